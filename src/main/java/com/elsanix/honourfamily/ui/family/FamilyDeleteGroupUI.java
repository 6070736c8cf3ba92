/*
 * Lets the user tick members to remove from a group member list passed in the intent.
 * setControlBasis reads the mode and the list and drops the current user's own entry, and
 * prepareData shows the list through FamilyDeleteGroupAdapter. The Enter key filters the list by
 * nickname. The done tap asks for confirmation in ExitGroupFragmentDialog, and on confirm the
 * ticked ids are joined. In CREATE_GROUP_DELETE mode the shortened list goes back to the caller;
 * otherwise the ids go to FamilyDeleteGroupP with gid, whose setGroupMember callback closes the
 * screen.
 */
package com.elsanix.honourfamily.ui.family;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.family.FamilyDeleteGroupAdapter;
import com.elsanix.honourfamily.beans.family.FamilyMyFriendListBean;
import com.elsanix.honourfamily.presenter.family.FamilyDeleteGroupP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.views.dialogfragment.family.ExitGroupFragmentDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除群成员
 */
@ContentView(R.layout.ui_family_delete_group)
public class FamilyDeleteGroupUI extends BaseUI implements View.OnClickListener, FamilyDeleteGroupP.FamilyDeleteGroupView, ExitGroupFragmentDialog.ConfirmExitGroupListener {
    private FamilyDeleteGroupP familyDeleteGroupP;
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.tv_right_title)
    TextView tvRightTitle;
    /**
     * Values of the DELETE_GROUP_TYPE extra. CREATE_GROUP_DELETE hands the edited list back to the
     * caller, and any other value removes members from the group gid through the presenter.
     */
    public static final String CREATE_GROUP_DELETE = "create_group_delete";
    public static final String SETTING_GROUP_DELETE = "setting_group_delete";

    @ViewInject(R.id.lv_delete_group)
    ListView ivDeleteGroup;
    public static final String DELETE_GROUP_TYPE = "delete_group_type";
    private String gid;
    private String uid;


    @ViewInject(R.id.et_search)
    EditText etSearch;
    private ArrayList<FamilyMyFriendListBean> searchList = new ArrayList<>();
    private FamilyDeleteGroupAdapter familyDeleteGroupAdapter;

    private String delete_group_type;


    /**
     * The members passed in by the caller. This list is changed in place: the current user's entry
     * is dropped at setup, and picked members are removed before it is returned.
     */
    private ArrayList<FamilyMyFriendListBean> familyMyFriendListBeanS;


    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        familyDeleteGroupP = new FamilyDeleteGroupP(this);
        Intent intent = getIntent();
        delete_group_type = intent.getStringExtra(DELETE_GROUP_TYPE);
        if (SETTING_GROUP_DELETE.equals(delete_group_type)) {
            gid = intent.getStringExtra("gid");
        }
        // Drops the entry whose id, as a string, equals the current user's uid, so the user cannot
        // tick themself.
        uid = MyApplication.getInstance().getC();
        familyMyFriendListBeanS = intent.getParcelableArrayListExtra("familyMyFriendListBeanS");
        for (int i = 0; i < familyMyFriendListBeanS.size(); i++) {
            if (uid.equals(String.valueOf(familyMyFriendListBeanS.get(i).getId()))) {
                familyMyFriendListBeanS.remove(i);
            }
        }
        // A row tap toggles its checkbox; the picks are later read from the adapter's
        // isCheckedArray.
        ivDeleteGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
                checkbox.toggle();
            }
        });
        tvRightTitle.setOnClickListener(this);
        ivBack.setOnClickListener(this);


    }

    /**
     * Builds a new adapter on each call, so a search replaces the rows that getToIDBeAddMembers
     * and getToBeAddMembers read. An empty list shows the empty view instead.
     */
    private void initList(ArrayList<FamilyMyFriendListBean> familyMyFriendListBeanS) {
        if (familyMyFriendListBeanS.isEmpty()) {
            showEmptyView("无数据");
        } else {
            familyDeleteGroupAdapter = new FamilyDeleteGroupAdapter(getBaseContext());
            familyDeleteGroupAdapter.setData(familyMyFriendListBeanS);
            ivDeleteGroup.setAdapter(familyDeleteGroupAdapter);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every Enter key event reaching the activity, both press and release, hides the keyboard
        // and reruns the case-sensitive nickname filter over the full member list.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }
            if (!searchList.isEmpty()) {
                searchList.clear();
            }
            String name = etSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(name)) {
                for (int i = 0; i < familyMyFriendListBeanS.size(); i++) {
                    if (familyMyFriendListBeanS.get(i).getNickname().contains(name)) {
                        searchList.add(familyMyFriendListBeanS.get(i));
                    }
                }
                initList(searchList);
            } else {
                initList(familyMyFriendListBeanS);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void prepareData() {
        //本地返回的值 显示
        initList(familyMyFriendListBeanS);
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return ivDeleteGroup;
    }

    /**
     * Returns the ticked ids, as strings, in adapter order. Only rows in the current adapter
     * count, so after a search only matching rows can be picked.
     */
    private List<String> getToIDBeAddMembers() {
        List<String> members = new ArrayList<>();
        int length = familyDeleteGroupAdapter.isCheckedArray.length;
        for (int i = 0; i < length; i++) {
            FamilyMyFriendListBean familyMyFriendListBean = familyDeleteGroupAdapter.getItem(i);
            int username = familyMyFriendListBean.getId();
            if (familyDeleteGroupAdapter.isCheckedArray[i]) {
                members.add(String.valueOf(username));
            }
        }
        return members;
    }

    private List<FamilyMyFriendListBean> getToBeAddMembers() {
        List<FamilyMyFriendListBean> members = new ArrayList<>();
        int length = familyDeleteGroupAdapter.isCheckedArray.length;
        for (int i = 0; i < length; i++) {
            FamilyMyFriendListBean familyMyFriendListBean = familyDeleteGroupAdapter.getItem(i);
            if (familyDeleteGroupAdapter.isCheckedArray[i]) {
                members.add(familyMyFriendListBean);
            }
        }
        return members;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_title:
                // Refuses to continue when no adapter exists or nothing is ticked, and shows a
                // toast instead of opening the dialog.
                if (familyDeleteGroupAdapter == null || getToBeAddMembers().isEmpty() || getToIDBeAddMembers().isEmpty()) {
                    ToastUtils.showToast("请选择要删除成员");
                } else {
                    ExitGroupFragmentDialog exitGroupFragmentDialog = new ExitGroupFragmentDialog("是否删除群成员");
                    exitGroupFragmentDialog.show(getSupportFragmentManager());
                    exitGroupFragmentDialog.setConfirmExitGroupListener(this);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void setGroupMember(String result) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onConfirmExitGroupListener() {
        // Runs after the dialog is confirmed. It joins the ticked ids with commas, so ids 4 and 9
        // give "4,9".
        List<String> toBeAddMembers = getToIDBeAddMembers();
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < toBeAddMembers.size(); i++) {
            if (i == toBeAddMembers.size() - 1) {
                ids.append(toBeAddMembers.get(i));
            } else {
                ids.append(toBeAddMembers.get(i));
                ids.append(",");
            }
        }
        if (delete_group_type.equals(CREATE_GROUP_DELETE)) {
            List<FamilyMyFriendListBean> familyMyFriendListBeans = getToBeAddMembers();
            // Takes the picked beans out of the passed-in list and returns what is left, together
            // with the joined ids, as the result.
            familyMyFriendListBeanS.removeAll(familyMyFriendListBeans);
            Intent intent = new Intent();
            intent.putExtra("delete_id", ids.toString());
            intent.putParcelableArrayListExtra("familyMyFriendListBeanS", familyMyFriendListBeanS);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // Removes the members from the saved group; setGroupMember then returns RESULT_OK and
            // closes the screen.
            familyDeleteGroupP.setGroupMember(uid, "2", gid, ids.toString());
        }
    }
}
