/*
 * Shows one family group fetched by id and lets the user act on it from a single confirm button.
 * setControlBasis reads the gid extra, registers for bus events and asks FamilyUpdateGroupsP for
 * the group. The presenter answers through getGroupMes, which fills the views, keeps the bean and
 * the membership value isExist, and only then wires the button. A click either opens FamilyChatUI
 * or sends a join request whose reply arrives in updateGroups. When a chat screen posts
 * "family_finish_chat", the group is fetched again so the button shows the new membership.
 */
package com.elsanix.honourfamily.ui.family;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyGetGroupByGidBean;
import com.elsanix.honourfamily.presenter.family.FamilyUpdateGroupsP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家族群申请管理
 */
@ContentView(R.layout.ui_family_apply_for_group)
public class FamilyApplyForGroupUI extends BaseUI implements View.OnClickListener, FamilyUpdateGroupsP.UpdateGroupView {

    @ViewInject(R.id.ll_apply_for_group)
    LinearLayout llApplyForGroup;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.bt_confirm)
    Button btConfirm;
    @ViewInject(R.id.tv_group_number)
    TextView tvGroupNumber;
    @ViewInject(R.id.tv_group_type)
    TextView tvGroupNameType;
    @ViewInject(R.id.iv_group_icon)
    ImageView ivGroupIcon;
    @ViewInject(R.id.tv_public_group_name)
    TextView tvGroupName;
    @ViewInject(R.id.tv_group_description)
    TextView tvGroupDescription;
    /**
     * Intent extra key that toActivity writes and setControlBasis reads.
     */
    public static final String GID = "gid";
    private FamilyUpdateGroupsP familyUpdateGroupsP;
    /**
     * Read from the intent with a default of 0, so a missing extra still requests group "0".
     */
    private int gid;
    private String public_group_type;
    /**
     * Null until getGroupMes runs. onClick reads it, which can only happen after getGroupMes has
     * set the button listener.
     */
    private FamilyGetGroupByGidBean familyGetGroupByGidBean;
    /**
     * Membership value from the server. getGroupMes maps 2 to the enter text, 1 to the pending
     * text and 0 to the join text, and leaves the button text unchanged for any other value.
     */
    private int isExist;

    @Override
    protected void back() {
        // The bus delivers this on the main thread to every registered subscriber, this screen
        // included, so it also starts another fetch here before the page closes.
        EventBus.getDefault().post("family_finish_chat");
        finish();
    }

    @Override
    protected void setControlBasis() {
        // Registration here is paired with the unregister call in onDestroy. Without that call the
        // bus would keep a reference to the finished screen.
        EventBus.getDefault().register(this);
        gid = getIntent().getIntExtra(GID, 0);
        familyUpdateGroupsP = new FamilyUpdateGroupsP(this);
        // The reply comes back through getGroupMes.
        familyUpdateGroupsP.getFamilyGroupByGid(String.valueOf(gid));
        ivBack.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishChat(String event) {
        switch (event) {
            case "family_finish_chat":
                // Refreshes isExist and the button text after a chat screen posts this event, for
                // example when FamilyChatUI closes after a group update.
                familyUpdateGroupsP.getFamilyGroupByGid(String.valueOf(gid));
                break;
        }
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void netWork() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View getLoadingTargetView() {
        return llApplyForGroup;
    }

    public static void toActivity(final Context context, int gid) {
        Intent intent = new Intent(context, FamilyApplyForGroupUI.class);
        intent.putExtra(GID, gid);
        // NEW_TASK lets callers start this screen from a context that is not an activity.
        // EXCLUDE_FROM_RECENTS keeps the screen out of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                // A value of 2 means the user is already in the group, so the button opens the
                // public group chat. A value of 1 means an application is pending, so nothing is
                // sent. Any other value sends a join request.
                if (isExist == 2) {
                    String im_id = familyGetGroupByGidBean.getIm_id();
                    String name = familyGetGroupByGidBean.getName();
                    String logo = familyGetGroupByGidBean.getLogo();
                    int gid = familyGetGroupByGidBean.getId();
                    // Opens the public group chat with the group's chat id as the chat target and
                    // its numeric id as gid.
                    FamilyChatUI.toActivity(getBaseContext(), "group_public_chat", im_id, name, String.valueOf(gid), logo);
                } else if (isExist != 1) {
                    int groupId = familyGetGroupByGidBean.getId();
                    // Sends action "1" with the group id, and the other four fields empty. On
                    // success updateGroups marks the request as pending.
                    familyUpdateGroupsP.getFamilyUpdateGroups("1", String.valueOf(groupId), "", "", "", "");
                }
                break;
            case R.id.iv_back:
                EventBus.getDefault().post("family_finish_chat");
                finish();
                break;
        }
    }

    @Override
    public void updateGroups(String result) {
        // The application is now pending, so isExist is set to the pending value.
        isExist = 1;
        ToastUtils.showToast(getResources().getString(R.string.family_apply_success_wait));
        btConfirm.setText(getResources().getString(R.string.family_apply_success_wait));
    }

    @Override
    public void getGroupMes(FamilyGetGroupByGidBean familyGetGroupByGidBean) {
        // Keeps the bean for onClick, which reads its id, chat id, name and logo.
        this.familyGetGroupByGidBean = familyGetGroupByGidBean;
        isExist = familyGetGroupByGidBean.getIsExist();

        tvTitle.setText(familyGetGroupByGidBean.getName());

        tvGroupName.setText(familyGetGroupByGidBean.getName());
        tvGroupNameType.setText(familyGetGroupByGidBean.getGroupTypeName());
        tvGroupNumber.setText(String.valueOf(familyGetGroupByGidBean.getPeople_num()));
        tvGroupDescription.setText(getResources().getString(R.string.family_group_description) + familyGetGroupByGidBean.getDescription());
        ImageLoaderUtils.getInstance().loadImage(ivGroupIcon, familyGetGroupByGidBean.getDetailImg());
        // The button gets its listener only here, so onClick never runs with a null bean.
        btConfirm.setOnClickListener(this);

        // With isExist 1, for example, the button shows the pending text, and a click sends
        // nothing.
        if (isExist == 2) {
            btConfirm.setText(getResources().getString(R.string.family_enter_group));
        } else if (isExist == 1) {
            btConfirm.setText(getResources().getString(R.string.family_apply_success_wait));
        } else if (isExist == 0) {
            btConfirm.setText(getResources().getString(R.string.family_apply_join));
        }
    }
}
