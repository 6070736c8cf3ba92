/*
 * Lets the user pick friends either to start a family group or to add to an existing one, with the
 * mode set by the CREATE_GROUP_TYPE extra. setControlBasis reads the mode and any current member
 * list, and prepareData asks FamilyCreateGroupP for friends. The getMyFriend callback drops
 * friends who are already members, and setListData then turns the remaining beans into sorted
 * EaseUser rows on a fresh PickContactAdapter. Picked uids are kept in checkedIds, so rebuilding
 * the rows for a search keeps the ticks. On the done tap the picks are joined into a comma list
 * and, by mode, returned to the caller, passed on to FamilyGroupSettingUI, or sent to the
 * presenter for gid.
 */
package com.elsanix.honourfamily.ui.family;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.family.PickContactAdapter;
import com.elsanix.honourfamily.beans.family.FamilyMyFriendListBean;
import com.elsanix.honourfamily.presenter.family.FamilyCreateGroupP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.IconUtils;
import com.elsanix.honourfamily.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 家族圈创建群的添加成员
 */
@ContentView(R.layout.ui_family_create_group)
public class FamilyCreateGroupUI extends BaseUI implements View.OnClickListener, FamilyCreateGroupP.FamilyCreateGroupView, TextView.OnEditorActionListener {
    private FamilyCreateGroupP familyCreateGroupP;
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_right_title)
    TextView tvRightTitle;

    /**
     * Intent extra key; its value is ADD_GROUP_NUM, CREATE_GROUP or CREATE_GROUP_ADD_NUM, and
     * setControlBasis and onClick branch on it.
     */
    public static final String CREATE_GROUP_TYPE = "create_group_type";
    public static final String CREATE_GROUP = "create_group";
    public static final String ADD_GROUP_NUM = "add_group_num";
    private String create_group_type;


    private List<FamilyMyFriendListBean> allFriends;
    /**
     * Current members passed in by the caller. It is read only in the two add modes and stays null
     * for CREATE_GROUP, whose branch in getMyFriend never touches it.
     */
    private ArrayList<FamilyMyFriendListBean> familyMyFriendListBeanS;
    public static final String FAMILY_MY_FRIEND_LIST_BEANS = "familyMyFriendListBeanS";
    public static final String CREATE_GROUP_ADD_NUM = "create_group_add_num";
    private String gid;
    @ViewInject(R.id.sidebar)
    EaseSidebar sidebar;
    @ViewInject(R.id.lv_list)
    ListView lvList;
    @ViewInject(R.id.et_search)
    EditText etSearch;
    /**
     * setListData appends to this list instead of replacing it, so every rebuild after the first
     * must clear it first, as onEditorAction and the done tap do.
     */
    private List<EaseUser> alluserList = new ArrayList<>();
    /**
     * Friends found among the passed-in members; getMyFriend removes them from allFriends so they
     * cannot be picked a second time.
     */
    private List<FamilyMyFriendListBean> equalList = new ArrayList<>();
    private PickContactAdapter contactAdapter;
    private List<FamilyMyFriendListBean> searchList = new ArrayList<>();
    /**
     * The uids of the picked rows. Every rebuild of the rows checks them again, so a search does
     * not lose the picks.
     */
    private List<String> checkedIds = new ArrayList<>();

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        familyCreateGroupP = new FamilyCreateGroupP(this);
        Intent intent = getIntent();
        create_group_type = intent.getStringExtra(CREATE_GROUP_TYPE);
        if (ADD_GROUP_NUM.equals(create_group_type)) {
            tvTitle.setText(getResources().getString(R.string.family_add_group_num));
            // Only the ADD_GROUP_NUM mode reads a gid, because only that mode calls the presenter
            // to add members to a saved group.
            gid = intent.getStringExtra("gid");
            Log.d("TAG", "gid" + gid);
            familyMyFriendListBeanS = intent.getParcelableArrayListExtra(FAMILY_MY_FRIEND_LIST_BEANS);
        } else if (CREATE_GROUP.equals(create_group_type)) {
            tvTitle.setText(getResources().getString(R.string.family_add_group));
        } else if (CREATE_GROUP_ADD_NUM.equals(create_group_type)) {
            tvTitle.setText(getResources().getString(R.string.family_add_group_num));
            familyMyFriendListBeanS = intent.getParcelableArrayListExtra(FAMILY_MY_FRIEND_LIST_BEANS);
        }
        tvRightTitle.setText("完成");

        etSearch.setOnEditorActionListener(this);
        tvRightTitle.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void prepareData() {
        // The friend list comes back asynchronously through the getMyFriend callback below.
        familyCreateGroupP.getMyFriend(1, 1000, true);
    }

    @Override
    protected void netWork() {

    }


    //获取要添加成员的id
    private List<String> getToIDBeAddMembers() {
        List<String> members = new ArrayList<String>();
        members.clear();
        if (contactAdapter!=null){
            int length = contactAdapter.isCheckedArray.length;
            for (int i = 0; i < length; i++) {
                contactAdapter.getItem(i);
                String username = contactAdapter.getItem(i).getUid();
                if (contactAdapter.isCheckedArray[i]) {
                    members.add(username);
                }
            }
        }

        return members;
    }

    /**
     * Same walk as getToIDBeAddMembers but returns the EaseUser rows, so index i in both results
     * refers to the same person.
     */
    private List<EaseUser> getToBeAddMembers() {
        List<EaseUser> members = new ArrayList<EaseUser>();
        members.clear();
        if (contactAdapter!=null) {

            int length = contactAdapter.isCheckedArray.length;
            for (int i = 0; i < length; i++) {
                contactAdapter.getItem(i);
                EaseUser username = contactAdapter.getItem(i);
                if (contactAdapter.isCheckedArray[i]) {
                    members.add(username);
                }
            }
        }

        return members;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled. It filters allFriends by a case-sensitive
        // substring of the nickname, so "an" matches "Dan" but not "AN", and empty text restores
        // the full list.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!alluserList.isEmpty()) {
                alluserList.clear();
            }
            if (!searchList.isEmpty()) {
                searchList.clear();
            }
            String name = etSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(name)) {
                for (int i = 0; i < allFriends.size(); i++) {
                    if (allFriends.get(i).getNickname().contains(name)) {
                        searchList.add(allFriends.get(i));
                    }
                }
                setListData(searchList);

            } else {
                setListData(allFriends);
            }
            // Returning true consumes the action so the editor does nothing further with it.
            return true;
        }
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return lvList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_title:
                // The rows a search hid are built again, so their picks are counted too.
                if (allFriends != null) {
                    alluserList.clear();
                    setListData(allFriends);
                }
                // Joins the picked uids with commas and no trailing comma: picks 12 and 7 become
                // "12,7", and no picks give "".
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
                Log.d("TAG", "添加人员:" + toBeAddMembers.toString());
                List<EaseUser> toBeAddUsers = getToBeAddMembers();
                ArrayList<FamilyMyFriendListBean> beans = new ArrayList<>();
                for (int i = 0; i < toBeAddUsers.size(); i++) {
                    // The uid string was made by String.valueOf(getId()) in setListData, so
                    // parseInt turns it back into the same id.
                    beans.add(new FamilyMyFriendListBean(Integer.parseInt(toBeAddUsers.get(i).getUid()),
                            toBeAddUsers.get(i).getNickname(), toBeAddUsers.get(i).getAvatar(),toBeAddUsers.get(i).getImid()));
                }
                if (create_group_type.equals(CREATE_GROUP_ADD_NUM)) {
                    if (toBeAddMembers.isEmpty()) {
                        finish();
                    } else {
                        Intent intent1 = new Intent();
                        intent1.putExtra("add_id", ids.toString());
                        intent1.putParcelableArrayListExtra("familyMyFriendListBeanS", beans);
                        setResult(Activity.RESULT_OK, intent1);
                        finish();
                    }
                } else if (create_group_type.equals(CREATE_GROUP)) {
                    // In this mode the joined uids go to the settings screen under the "gid" key,
                    // together with the picked beans. This happens even when nothing is picked.
                    Intent intent2 = new Intent(this, FamilyGroupSettingUI.class);
                    intent2.putExtra("setting_type", CREATE_GROUP);
                    intent2.putExtra("gid", ids.toString());
                    intent2.putParcelableArrayListExtra("familyMyFriendListBeanS", beans);
                    startActivity(intent2);
                    finish();
                } else if (create_group_type.equals(ADD_GROUP_NUM)) {
                    if (toBeAddMembers.isEmpty()) {
                        finish();
                    } else {
                        // The presenter reports success through setGroupMember, which closes this
                        // screen with RESULT_OK.
                        String uid = SPUtils.getString(this, "c");
                        familyCreateGroupP.setGroupMember(uid, "1", gid, ids.toString());
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * Sets only the mode extra, which suits CREATE_GROUP because the add modes also read a member
     * list. NEW_TASK lets a context that is not an Activity start the screen.
     */
    public static void toActivity(Context baseContext, String type) {
        Intent intent = new Intent(baseContext, FamilyCreateGroupUI.class);
        intent.putExtra(CREATE_GROUP_TYPE, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        baseContext.startActivity(intent);
    }

    @Override
    public void getMyFriend(List<FamilyMyFriendListBean> datas) {
        // Keeps the presenter's list by reference, so the removeAll below also changes that list.
        // For example, friends with ids 3, 5 and 8 and current members 5 leave rows 3 and 8.
        allFriends = datas;
        if (!CREATE_GROUP.equals(create_group_type)) {
            if (!familyMyFriendListBeanS.isEmpty()) {
                for (int i = 0; i < allFriends.size(); i++) {
                    int id1 = allFriends.get(i).getId();
                    for (int j = 0; j < familyMyFriendListBeanS.size(); j++) {
                        int id2 = familyMyFriendListBeanS.get(j).getId();
                        if (id1 == id2) {
                            equalList.add(allFriends.get(i));
                        }
                    }
                }
                allFriends.removeAll(equalList);
            }
        }
        Log.d("TAG", allFriends.toString());
        setListData(allFriends);

    }

    /**
     * The parameter shadows the field of the same name. Each bean becomes an EaseUser whose uid is
     * its id as a string and whose avatar is resolved through IconUtils.
     */
    private void setListData(List<FamilyMyFriendListBean> allFriends) {
        for (int i = 0; i < allFriends.size(); i++) {
            alluserList.add(new EaseUser(String.valueOf(allFriends.get(i).getId()), allFriends.get(i).getNickname(),
                    IconUtils.getPicUrl(getBaseContext(), allFriends.get(i).getUserIcon()), allFriends.get(i).getImId()));
        }
        // Sorts by initial letter, ties by nickname, with "#" always last. For example, initials
        // B, #, A order as A, B, #.
        Collections.sort(alluserList, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                    return lhs.getNick().compareTo(rhs.getNick());
                } else {
                    if ("#".equals(lhs.getInitialLetter())) {
                        return 1;
                    } else if ("#".equals(rhs.getInitialLetter())) {
                        return -1;
                    }else{
                        return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                    }
                }
            }
        });

        // With no rows, the empty view is shown. Otherwise the list comes back in its place and a
        // fresh adapter is built on every call.
        if (alluserList.isEmpty()) {
            showEmptyView("无数据");
        } else {
            hideLoadingView();
            contactAdapter = new PickContactAdapter(this, R.layout.em_row_contact_with_checkbox, alluserList);
            for (int i = 0; i < alluserList.size(); i++) {
                // Restores ticks by uid rather than by position, because sorting and filtering
                // change which row holds whom.
                contactAdapter.isCheckedArray[i] = checkedIds.contains(alluserList.get(i).getUid());
            }
            lvList.setClickable(false);
            lvList.setAdapter(contactAdapter);
            sidebar.setListView(lvList);
            lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
                    checkbox.toggle();
                    String uid = contactAdapter.getItem(position).getUid();
                    // Removing before the conditional add keeps each uid in checkedIds at most
                    // once, whichever way the box was toggled.
                    checkedIds.remove(uid);
                    if (checkbox.isChecked()) {
                        checkedIds.add(uid);
                    }
                }
            });
        }
    }

    @Override
    public void setGroupMember(String result) {
        // Callback from the presenter after members are added; it returns RESULT_OK with no data,
        // so the caller must reload on its own.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void refreshComplete() {

    }

    @Override
    public void loadMoreComplete() {

    }

    @Override
    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {

    }


}
