/*
 * Shows and edits a family group's settings in one of two modes chosen by the SETTING_TYPE extra.
 * In CREATE_GROUP mode every edit (name, introduction, classify, private flag, members) is only
 * kept locally in familyCreateGroupBean and the member list, then sent in one create call from the
 * bottom button. In GROUP_CHAT mode prepareData asks FamilyGroupSettingP for the group,
 * getGroupMes fills the screen, and each edit is sent through getFamilyUpdateGroups. The presenter
 * answers through updateGroups or updateGroupError, and most successful updates fetch the group
 * again so the screen is redrawn from server data. Member add/delete screens and the tutor and
 * library screens report back through onActivityResult by request code.
 */
package com.elsanix.honourfamily.ui.family;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.family.MyGridGroupNumberAdapter;
import com.elsanix.honourfamily.beans.family.FamilyCreateGroupBean;
import com.elsanix.honourfamily.beans.family.FamilyGetGroupByGidBean;
import com.elsanix.honourfamily.beans.family.FamilyGroupClassifyBean;
import com.elsanix.honourfamily.beans.family.FamilyMyFriendListBean;
import com.elsanix.honourfamily.chat.HonourFamilyHelper;
import com.elsanix.honourfamily.presenter.family.FamilyGroupSettingP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.eventbus.FamilyAcquisitionGroupRoomEvent;
import com.elsanix.honourfamily.utils.eventbus.FamilyGroupLeaveChatEvent;
import com.elsanix.honourfamily.utils.fileContent.FileUtils;
import com.elsanix.honourfamily.views.MyGridView;
import com.elsanix.honourfamily.views.dialog.SettingGroupIntroductionDialog;
import com.elsanix.honourfamily.views.dialog.SettingGroupNameDialog;
import com.elsanix.honourfamily.views.dialog_picker.DataPickerDialog;
import com.elsanix.honourfamily.views.dialogfragment.family.EnterGroupFileDialog;
import com.elsanix.honourfamily.views.dialogfragment.family.ExitGroupFragmentDialog;
import com.elsanix.honourfamily.views.dialogfragment.family.FamilyGroupPayDialogFragment;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentView(R.layout.ui_family_group_setting)
public class FamilyGroupSettingUI extends BaseUI implements AdapterView.OnItemClickListener, FamilyGroupSettingP.GroupClassifyView,
        OnCheckListener, View.OnClickListener {
    /**
     * Presenter that runs every network call of this screen and answers through the
     * GroupClassifyView callbacks below (setGroupType, createGroup, updateGroups,
     * updateGroupError, getGroupMes).
     */
    private FamilyGroupSettingP familyGroupSettingP;
    private CheckClickListener checkClickListener;
    private MyGridGroupNumberAdapter myGridGroupNumberAdapter;
    private SettingGroupNameDialog settingGroupNameDialog;
    private SettingGroupIntroductionDialog settingGroupIntroductionDialog;
    /**
     * Only created in CREATE_GROUP mode; collects the new group's name, summary, classify id,
     * private flag and members until initCreateGroup submits them.
     */
    private FamilyCreateGroupBean familyCreateGroupBean;
    private FragmentManager fragmentManager;
    /**
     * gid comes from the "gid" extra; in CREATE_GROUP mode it is used as the comma separated
     * member id string (extended on add, rebuilt on delete, passed to setMember), in GROUP_CHAT
     * mode it is the group id sent with every request. imId stays null until getGroupMes has run.
     */
    private String uid, settingType, gid, imId;
    private EnterGroupFileDialog enterGroupFileDialog;
    FamilyGetGroupByGidBean familyGetGroupByGidBean;
    /**
     * 1 marks the current user as group owner, 2 as a plain member; getGroupMes sets it from the
     * group's uid, and create mode keeps the default 1 so the creator can edit everything.
     */
    private int IS_GROUP_OWNER = 1;
    private static final String TAG = "FamilyGroupSettingUI";
    public static final int requestAddCodeA = 1;//新建群添加成员返回码
    public static final int requestAddCodeS = 2;//群设置增加成员返回码
    public static final int requestDeleteCodeA = 3;//新建群删除成员返回码
    public static final int requestDeleteCodeS = 4;//群设置删除成员返回码
    public static final int INVITATION_TUTOR = 5;//房间邀请家教老师
    public static final int GROUP_LIBRARY = 6;//群文件库
    public static final String GROUP_NUMBER_SHOW_TYPE_1 = "1";
    public static final String GROUP_NUMBER_SHOW_TYPE_2 = "2";
    public static final String CREATE_GROUP = "create_group";
    public static final String GROUP_CHAT = "group_chat";
    /**
     * Private flag of a loaded group: 0 is public (QR code offered), 1 is private; only meaningful
     * after getGroupMes.
     */
    private int is_private;
    public static final String UPDATE_GROUP_NAME = "update_group_name";
    public static final String UPDATE_GROUP_SUMMARY = "update_group_summary";
    public static final String UPDATE_GROUP_CLASSIFY = "update_group_classify";
    public static final String UPDATE_GROUP_IS_PRIVATE = "update_group_is_private";
    public static final String UPDATE_DISMISS_GROUP = "update_dismiss_group";
    public static final String UPDATE_EXIT_GROUP = "update_exit_group";
    @ViewInject(R.id.my_grid_group_number)
    MyGridView myGridGroupNumber;
    @ViewInject(R.id.tv_look_more)
    TextView tvLookMore;
    @ViewInject(R.id.rl_group_name)
    RelativeLayout rlGroupName;
    @ViewInject(R.id.rl_group_qr_code)
    RelativeLayout rlGroupQRCode;
    @ViewInject(R.id.rl_group_introduction)
    RelativeLayout rlGroupIntroduction;
    @ViewInject(R.id.rl_library_size)
    RelativeLayout rlLibrarySize;
    @ViewInject(R.id.rl_setting_group_type)
    RelativeLayout rlSettingGroupType;
    @ViewInject(R.id.rl_group_type)
    RelativeLayout rlGroupType;
    @ViewInject(R.id.rl_home_classroom)
    RelativeLayout rlHomeClassroom;
    @ViewInject(R.id.tv_group_name)
    TextView tvGroupName;
    @ViewInject(R.id.tv_group_introduction)
    TextView tvGroupIntroduction;
    @ViewInject(R.id.switch_btn)
    EaseSwitchButton switchButton;
    @ViewInject(R.id.tv_group_type)
    TextView tvGroupType;
    @ViewInject(R.id.tv_library_size)
    TextView TVLibrarySize;
    @ViewInject(R.id.tv_home_classroom)
    TextView tv_home_classroom;
    @ViewInject(R.id.bt_click_exit)
    Button btClickExit;
    @ViewInject(R.id.sl_group_setting)
    ScrollView slGroupSetting;
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.iv_group_introduction)
    ImageView iv_group_introduction;
    @ViewInject(R.id.iv_group_qr_code)
    ImageView iv_group_qr_code;
    public static final String SETTING_TYPE = "setting_type";
    /**
     * Threshold for the member grid: at this many members or more the grid is put in show type "1"
     * with the "look more" link visible, below it show type "2" is used.
     */
    public static final int SHOW_GROUP_MEMBER_NUMBER = 13;
    /**
     * Set only after a successful exit; onDestroy reads it to skip re-registering the
     * "group_change_listener".
     */
    public boolean IS_EXIT_GROUP = false;
    /**
     * Picker labels rebuilt from the classify list on each setGroupType call, in the same order as
     * that list.
     */
    List<String> groupTypes = new ArrayList<>();
    /**
     * Members shown in the grid; each load or result handler clears or appends to this same list
     * and then hands it to the adapter, so the grid always reflects it after notifyDataSetChanged.
     */
    ArrayList<FamilyMyFriendListBean> familyMyFriendListBeanS = new ArrayList<>();

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        // Registered here and unregistered in onDestroy, so the leave-chat and payment events are
        // only received while this screen exists.
        EventBus.getDefault().register(this);
        // Switched to the "setting_group_change_listener" name for the life of this screen;
        // onDestroy switches back to "group_change_listener" unless the user has left the group.
        HonourFamilyHelper.getInstance().registerGroupAndContactListener("setting_group_change_listener", false);
        familyGroupSettingP = new FamilyGroupSettingP(this);
        checkClickListener = new CheckClickListener(this);
        // Current user's id, compared in getGroupMes with the group's uid to decide ownership.
        uid = MyApplication.getInstance().getC();

        Intent intent = getIntent();
        settingType = intent.getStringExtra(SETTING_TYPE);
        gid = intent.getStringExtra("gid");
        fragmentManager = getFragmentManager();
        myGridGroupNumberAdapter = new MyGridGroupNumberAdapter(getBaseContext());
        myGridGroupNumber.setAdapter(myGridGroupNumberAdapter);
        // In create mode the members picked on the previous screen arrive as a parcelable list and
        // are shown at once; in chat mode the grid stays empty until getGroupMes fills it.
        if (CREATE_GROUP.equals(settingType)) {//设置类型
            IS_GROUP_OWNER = 1;
            familyCreateGroupBean = new FamilyCreateGroupBean();
            ArrayList<FamilyMyFriendListBean> familyMyFriendListBean = intent.getParcelableArrayListExtra("familyMyFriendListBeanS");
            initMerberData(familyMyFriendListBean);
        }//init成员
        myGridGroupNumber.setOnItemClickListener(this);
        rlGroupName.setOnClickListener(checkClickListener);
        rlGroupQRCode.setOnClickListener(checkClickListener);
        rlGroupIntroduction.setOnClickListener(checkClickListener);
        rlSettingGroupType.setOnClickListener(checkClickListener);
        rlGroupType.setOnClickListener(checkClickListener);
        rlLibrarySize.setOnClickListener(checkClickListener);
        rlHomeClassroom.setOnClickListener(checkClickListener);
        tvLookMore.setOnClickListener(checkClickListener);
        ivBack.setOnClickListener(this);
        btClickExit.setOnClickListener(checkClickListener);
    }

    /**
     * 退出群聊
     *
     * @param familyGroupLeaveMessageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLevaeChat(FamilyGroupLeaveChatEvent<String> familyGroupLeaveMessageEvent) {
        // imId is null before the group has loaded, so in create mode, or before the first load,
        // no leave event can close the screen; otherwise only an event for this group's IM id
        // finishes it.
        if (imId != null && familyGroupLeaveMessageEvent.getEventType() == FamilyGroupLeaveChatEvent.FAMILY_GROUP_LEAVE_CHAT) {
            if (imId.equals(familyGroupLeaveMessageEvent.getData())) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dismissed group does not set IS_EXIT_GROUP, so only a successful exit skips this
        // re-registration.
        if (!IS_EXIT_GROUP) {
            HonourFamilyHelper.getInstance().registerGroupAndContactListener("group_change_listener", false);
        }
        // Broadcasts a plain string event so other subscribers learn that the settings screen has
        // closed.
        EventBus.getDefault().post("exit_group_setting");
        EventBus.getDefault().unregister(this);
        // Restores the default owner flag on this instance.
        IS_GROUP_OWNER = 1;
    }

    private void initMerberData(ArrayList<FamilyMyFriendListBean> familyMyFriendListBean) {
        // Copies the given members into the shared list; a null list leaves the grid empty (show
        // type "2", "look more" hidden).
        if (!familyMyFriendListBeanS.isEmpty()) {
            familyMyFriendListBeanS.clear();
        }
        if (familyMyFriendListBean != null) {
            for (int i = 0; i < familyMyFriendListBean.size(); i++) {
                familyMyFriendListBeanS.add(familyMyFriendListBean.get(i));
            }
        }
        // Example: 13 picked members gives show type "1" with "look more" visible, 12 gives show
        // type "2" with it hidden.
        if (familyMyFriendListBeanS.size() >= SHOW_GROUP_MEMBER_NUMBER) {
            tvLookMore.setVisibility(View.VISIBLE);
            myGridGroupNumberAdapter.setData(familyMyFriendListBeanS, GROUP_NUMBER_SHOW_TYPE_1, IS_GROUP_OWNER);
        } else {
            tvLookMore.setVisibility(View.GONE);
            myGridGroupNumberAdapter.setData(familyMyFriendListBeanS, GROUP_NUMBER_SHOW_TYPE_2, IS_GROUP_OWNER);
        }
        myGridGroupNumberAdapter.notifyDataSetChanged();
    }

    @Override
    protected void prepareData() {
        if (CREATE_GROUP.equals(settingType)) {
            // New groups start public, matching the closed switch; the private-type row flips this
            // between "0" and "1".
            familyCreateGroupBean.setIsPrivate("0");
            btClickExit.setText(getResources().getString(R.string.family_create_group));
        } else {//获取群消息
            // Chat mode loads the group from the server; the answer arrives in getGroupMes.
            familyGroupSettingP.getFamilyGroupByGid(gid);
        }
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return slGroupSetting;
    }

    /**
     * 购买成功后刷新群信息
     *
     * @param familyAcquisitionGroupRoomEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPaySuccess(FamilyAcquisitionGroupRoomEvent<FamilyGetGroupByGidBean> familyAcquisitionGroupRoomEvent) {
        if (familyAcquisitionGroupRoomEvent.getEventType() == FamilyAcquisitionGroupRoomEvent.ACQUISITION_GROUP_ROOM_SUCCESS) {
            Log.d(TAG, "群id" + familyAcquisitionGroupRoomEvent.getData().getId());
            // The event's own group id is only logged; the refetch always uses this screen's gid.
            familyGroupSettingP.getFamilyGroupByGid(gid);
        }
    }

    @Override
    public void onAllChekSuccess(View v) {
        // Dispatched by CheckClickListener for every row registered in setControlBasis except the
        // back arrow, which uses onClick.
        switch (v.getId()) {
            case R.id.rl_home_classroom://邀请家教
                // Only the owner of an existing group may invite a tutor; the result comes back as
                // INVITATION_TUTOR and triggers a reload.
                if (IS_GROUP_OWNER == 1 && settingType.equals(GROUP_CHAT)) {
                    Intent intentHomeC = new Intent(getBaseContext(), FamilyGroupHomeClassroomUI.class);
                    intentHomeC.putExtra("gid", gid);
                    intentHomeC.putExtra("imId", imId);
                    startActivityForResult(intentHomeC, INVITATION_TUTOR);
                }
                break;
            case R.id.tv_look_more://查看更多
                // Switches the grid to show type "2" for the full list; the link stays hidden
                // until the next load or result resets the mode.
                tvLookMore.setVisibility(View.GONE);
                myGridGroupNumberAdapter.setData(familyMyFriendListBeanS, GROUP_NUMBER_SHOW_TYPE_2, IS_GROUP_OWNER);
                myGridGroupNumberAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_group_name://修改群名字
                String groupName = tvGroupName.getText().toString();
                if (IS_GROUP_OWNER == 1) {
                    // A new name dialog is built on each click, while the introduction dialog
                    // below is reused once created.
                    settingGroupNameDialog = new SettingGroupNameDialog();
                    if (TextUtils.isEmpty(groupName)) {
                        settingGroupNameDialog.setContext(getBaseContext(), "");
                    } else {
                        settingGroupNameDialog.setContext(getBaseContext(), groupName);
                    }
                    settingGroupNameDialog.show(fragmentManager, "settingGroupNameDialog");
                    settingGroupNameDialog.setBtClickConfirmListener(new SettingGroupNameDialog.BtClickConfirmListener() {
                        @Override
                        public void onBtClickConfirmListener(String groupName) {
                            // In chat mode the dialog stays open until updateGroups or
                            // updateGroupError dismisses it; in create mode the name is only
                            // stored locally and the dialog closes at once.
                            if (GROUP_CHAT.equals(settingType)) {
                                updateGroupName(groupName, UPDATE_GROUP_NAME);
                            } else {
                                tvGroupName.setText(groupName);
                                familyCreateGroupBean.setGroupName(groupName);
                                settingGroupNameDialog.dismiss();
                            }
                        }
                    });
                }
                break;
            case R.id.rl_group_qr_code://群地址二维码
                // Only loaded groups offer a QR code: public groups open the QR screen, private
                // groups show a toast, and create mode does nothing.
                if (GROUP_CHAT.equals(settingType) && is_private == 0) {
                    Intent intentGroupQRC = new Intent(getBaseContext(), FamilyGroupQRCodeImgUI.class);
                    intentGroupQRC.putExtra("gid", gid);
                    intentGroupQRC.putExtra("imId", familyGetGroupByGidBean.getIm_id());
                    startActivity(intentGroupQRC);
                } else if (GROUP_CHAT.equals(settingType) && is_private == 1) {
                    ToastUtils.showToast("私有群，无法提供二维码");
                }

                break;
            case R.id.rl_group_introduction://修改群简介
                String groupIntroduction = tvGroupIntroduction.getText().toString();
                if (IS_GROUP_OWNER == 1) {
                    // settingGroupIntroductionDialog is kept in a field because updateGroups and
                    // updateGroupError dismiss it after the server answers.
                    if (settingGroupIntroductionDialog == null) {
                        settingGroupIntroductionDialog = new SettingGroupIntroductionDialog();
                    }
                    if (TextUtils.isEmpty(groupIntroduction)) {
                        settingGroupIntroductionDialog.setContext(getBaseContext(), "");
                    } else {
                        settingGroupIntroductionDialog.setContext(getBaseContext(), groupIntroduction);
                    }
                    settingGroupIntroductionDialog.show(fragmentManager, "settingGroupIntroductionDialog");
                    settingGroupIntroductionDialog.setBtClickConfirmListener(new SettingGroupIntroductionDialog.BtClickConfirmListener() {
                        @Override
                        public void onBtClickConfirmListener(String groupIntroduction) {
                            if (GROUP_CHAT.equals(settingType)) {
                                updateGroupDescription(groupIntroduction, UPDATE_GROUP_SUMMARY);
                            } else {//修改群简介
                                tvGroupIntroduction.setText(groupIntroduction);
                                familyCreateGroupBean.setGroupSummary(groupIntroduction);
                                settingGroupIntroductionDialog.dismiss();
                            }
                        }
                    });
                }
                break;
            case R.id.rl_setting_group_type://修改群类型
                if (GROUP_CHAT.equals(settingType) && IS_GROUP_OWNER == 1) {
                    // Sends the opposite of the current is_private; the switch itself is only
                    // redrawn when getGroupMes runs after the update succeeds. A non-owner in chat
                    // mode gets no action.
                    updateGroupIsPrivate(is_private, UPDATE_GROUP_IS_PRIVATE);
                } else if (GROUP_CHAT.equals(settingType) && IS_GROUP_OWNER != 1) {
                } else if (CREATE_GROUP.equals(settingType)) {//设置群属性是否为私有
                    // Create mode toggles the switch and the bean flag together so they never
                    // disagree: open means "1" (private), closed means "0".
                    if (switchButton.isSwitchOpen()) {
                        switchButton.closeSwitch();
                        familyCreateGroupBean.setIsPrivate("0");
                    } else {
                        switchButton.openSwitch();
                        familyCreateGroupBean.setIsPrivate("1");
                    }
                }
                break;
            case R.id.rl_group_type://修改绑定群类型
                if (IS_GROUP_OWNER == 1) {
                    // Disabled until showPickerDialog has shown the picker, so a second tap cannot
                    // start another classify request meanwhile.
                    rlGroupType.setClickable(false);
                    familyGroupSettingP.getFamilyGroupClassify();
                }
                break;
            case R.id.rl_library_size:
                if (GROUP_CHAT.equals(settingType)) {
                    // Only for a loaded group; two of the dialog's callbacks open the file
                    // library, and the third opens the purchase dialog for the current group,
                    // whose success event reloads the group through getPaySuccess.
                    enterGroupFileDialog = new EnterGroupFileDialog();
                    enterGroupFileDialog.show(getSupportFragmentManager(), "enterGroupFileDialog");
                    enterGroupFileDialog.setConfirmExitGroupListener(new EnterGroupFileDialog.ConfirmExitGroupListener() {
                        @Override
                        public void onConfirmExitGroupListener() {
                            startGroupLibrary();
                            enterGroupFileDialog.dismiss();
                        }

                        @Override
                        public void onEnterGroupFile() {
                            enterGroupFileDialog.dismiss();
                            startGroupLibrary();
                        }

                        @Override
                        public void onAcquisition() {
                            enterGroupFileDialog.dismiss();
                            FamilyGroupPayDialogFragment.newInstance(familyGetGroupByGidBean, "").show(getSupportFragmentManager());
                        }
                    });
                }
                break;
            case R.id.bt_click_exit://退出群聊 解散群
                // The same button dismisses or leaves an existing group, and submits the new group
                // in create mode.
                if (GROUP_CHAT.equals(settingType)) {
                    exitGroupListener();
                } else {
                    initCreateGroup();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://退出
                finish();
                break;
        }
    }

    private void startGroupLibrary() {
        Intent intentGL = new Intent(getBaseContext(), FamilyGroupLibraryUI.class);
        intentGL.putExtra("imId", familyGetGroupByGidBean.getIm_id());
        intentGL.putExtra("gid", gid);
        startActivityForResult(intentGL, GROUP_LIBRARY);
    }

    private void exitGroupListener() {
        String hintContent;
        // The prompt text and the request action both depend on ownership: the owner's confirm
        // sends action "3" with UPDATE_DISMISS_GROUP, a member's sends "2" with UPDATE_EXIT_GROUP.
        if (IS_GROUP_OWNER == 1) {
            hintContent = "是否解散群组?";
        } else {
            hintContent = "是否退出群组?";
        }
        ExitGroupFragmentDialog exitGroupFragmentDialog = new ExitGroupFragmentDialog(hintContent);
        exitGroupFragmentDialog.show(getSupportFragmentManager());
        exitGroupFragmentDialog.setConfirmExitGroupListener(new ExitGroupFragmentDialog.ConfirmExitGroupListener() {
            @Override
            public void onConfirmExitGroupListener() {
                if (IS_GROUP_OWNER == 1) {//解散群
                    familyGroupSettingP.getFamilyUpdateGroups("3", gid, "", "", "", "", UPDATE_DISMISS_GROUP);
                } else {//退出群
                    familyGroupSettingP.getFamilyUpdateGroups("2", gid, "", "", "", "", UPDATE_EXIT_GROUP);
                }
            }
        });
    }

    //修改群名称
    private void updateGroupName(String groupName, String setType) {
        // Argument positions for getFamilyUpdateGroups as used in this class: action, group id,
        // name, introduction, classify id, private flag, and the setType tag echoed back to
        // updateGroups or updateGroupError; unused fields are sent as empty strings. Action "4"
        // carries the edits.
        familyGroupSettingP.getFamilyUpdateGroups("4", gid, groupName, "", "", "", setType);
    }

    //修改群简介
    private void updateGroupDescription(String groupIntroduction, String setType) {
        familyGroupSettingP.getFamilyUpdateGroups("4", gid, "", groupIntroduction, "", "", setType);
    }

    //修改是否私有群
    private void updateGroupIsPrivate(int is_private, String setType) {
        // Example: a public group (0) is sent "1" to become private; any other value is sent "0".
        if (is_private == 0) {
            familyGroupSettingP.getFamilyUpdateGroups("4", gid, "", "", "", "1", setType);
        } else {
            familyGroupSettingP.getFamilyUpdateGroups("4", gid, "", "", "", "0", setType);
        }
    }

    private void initCreateGroup() {//创建群聊
        String groupName = familyCreateGroupBean.getGroupName();
        String groupSummary = familyCreateGroupBean.getGroupSummary();
        String groupClassify = familyCreateGroupBean.getGroupClassify();
        String isPrivate = familyCreateGroupBean.getIsPrivate();
        // In create mode gid holds the chosen member ids, so it becomes the member list of the new
        // group.
        familyCreateGroupBean.setMember(gid);
        String member = familyCreateGroupBean.getMember();
        // Checks run in order name, introduction, classify; only the first missing one is reported
        // and nothing is sent. The private flag is never empty here because prepareData set it to
        // "0".
        if (TextUtils.isEmpty(groupName)) {
            ToastUtils.showToast(getResources().getString(R.string.family_input_group_name));
        } else if (TextUtils.isEmpty(groupSummary)) {
            ToastUtils.showToast(getResources().getString(R.string.family_input_group_summary));
        } else if (TextUtils.isEmpty(groupClassify)) {
            ToastUtils.showToast(getResources().getString(R.string.family_select_group_classify));
        } else {
            familyGroupSettingP.getFamilyCreateGroups(groupName, groupSummary, groupClassify, isPrivate, member);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Create-mode add: the returned ids are appended to gid with a comma and the returned
        // members to the grid list, so the two grow together.
        if (requestCode == requestAddCodeA && resultCode == RESULT_OK) {
            String addId = data.getStringExtra("add_id");
            gid = gid + "," + addId;
            ArrayList<FamilyMyFriendListBean> familyMyFriendListBeanR = data.getParcelableArrayListExtra("familyMyFriendListBeanS");
            for (int i = 0; i < familyMyFriendListBeanR.size(); i++) {
                familyMyFriendListBeanS.add(familyMyFriendListBeanR.get(i));
            }
            if (familyMyFriendListBeanS.size() >= SHOW_GROUP_MEMBER_NUMBER) {
                tvLookMore.setVisibility(View.VISIBLE);
                myGridGroupNumberAdapter.setData(familyMyFriendListBeanS, GROUP_NUMBER_SHOW_TYPE_1, IS_GROUP_OWNER);
            } else {
                tvLookMore.setVisibility(View.GONE);
                myGridGroupNumberAdapter.setData(familyMyFriendListBeanS, GROUP_NUMBER_SHOW_TYPE_2, IS_GROUP_OWNER);
            }
            myGridGroupNumberAdapter.notifyDataSetChanged();
        }
        // Chat-mode results (add, delete, tutor, library) only reload the group, since the server
        // already holds the change.
        if (requestCode == requestAddCodeS && resultCode == RESULT_OK) {
            familyGroupSettingP.getFamilyGroupByGid(gid);
        }
        if (requestCode == requestDeleteCodeA && resultCode == RESULT_OK) {
            if (!familyMyFriendListBeanS.isEmpty()) {
                familyMyFriendListBeanS.clear();
            }
            String delete_id = data.getStringExtra("delete_id");
            // Unlike the add branch, a delete result replaces the whole member list with what the
            // delete screen returned; delete_id holds the removed ids, so the id string is rebuilt
            // from the members left.
            gid = "";
            ArrayList<FamilyMyFriendListBean> familyMyFriendListBeanR = data.getParcelableArrayListExtra("familyMyFriendListBeanS");
            for (int i = 0; i < familyMyFriendListBeanR.size(); i++) {
                familyMyFriendListBeanS.add(familyMyFriendListBeanR.get(i));
                gid += (i == 0 ? "" : ",") + familyMyFriendListBeanR.get(i).getId();
            }
            // The list was cleared before refilling, so its size equals the returned list's size
            // and this threshold check matches the other handlers.
            if (familyMyFriendListBeanR.size() >= SHOW_GROUP_MEMBER_NUMBER) {
                tvLookMore.setVisibility(View.VISIBLE);
                myGridGroupNumberAdapter.setData(familyMyFriendListBeanS, GROUP_NUMBER_SHOW_TYPE_1, IS_GROUP_OWNER);
            } else {
                tvLookMore.setVisibility(View.GONE);
                myGridGroupNumberAdapter.setData(familyMyFriendListBeanS, GROUP_NUMBER_SHOW_TYPE_2, IS_GROUP_OWNER);
            }
            myGridGroupNumberAdapter.notifyDataSetChanged();
        }
        if (requestCode == requestDeleteCodeS && resultCode == RESULT_OK) {
            familyGroupSettingP.getFamilyGroupByGid(gid);
        }
        if (requestCode == INVITATION_TUTOR && resultCode == RESULT_OK) {//回调刷新群实体
            familyGroupSettingP.getFamilyGroupByGid(gid);
        }
        if (requestCode == GROUP_LIBRARY && resultCode == RESULT_OK) {
            familyGroupSettingP.getFamilyGroupByGid(gid);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The adapter's current show type decides where the add and delete cells are expected.
        String tag = myGridGroupNumberAdapter.getTag();
        // Example with 20 members in show type "1": position 13 adds and 14 deletes. After "look
        // more" (type "2") the same 20 members put add at position 20 and delete at 21. With
        // exactly 13 members the first test fails and the size-based branch treats position 13 as
        // add.
        if (GROUP_NUMBER_SHOW_TYPE_1.equals(tag) && familyMyFriendListBeanS.size() > SHOW_GROUP_MEMBER_NUMBER) {
            if (position == SHOW_GROUP_MEMBER_NUMBER) {
                if (CREATE_GROUP.equals(settingType)) {
                    createGroupAddMember();
                } else {
                    setCroupAddMember();
                }
            } else if (position == SHOW_GROUP_MEMBER_NUMBER + 1) {
                if (CREATE_GROUP.equals(settingType)) {
                    createGroupDeleteMember();
                } else {
                    setGroupDeleteMember();
                }
            }
        } else if (position == familyMyFriendListBeanS.size()) {
            if (CREATE_GROUP.equals(settingType)) {
                createGroupAddMember();
            } else {
                setCroupAddMember();
            }
        } else if (position == familyMyFriendListBeanS.size() + 1) {
            if (CREATE_GROUP.equals(settingType)) {
                createGroupDeleteMember();
            } else {
                setGroupDeleteMember();
            }
        }
    }

    /**
     * Chat-mode delete hands the current members and group id to the delete screen; its result
     * only triggers a reload.
     */
    private void setGroupDeleteMember() {
        Intent intent = new Intent(this, FamilyDeleteGroupUI.class);
        intent.putExtra("delete_group_type", "setting_group_delete");
        intent.putParcelableArrayListExtra("familyMyFriendListBeanS", familyMyFriendListBeanS);
        intent.putExtra("gid", gid);
        startActivityForResult(intent, requestDeleteCodeS);
    }

    private void setCroupAddMember() {
        Intent intent = new Intent(this, FamilyCreateGroupUI.class);
        intent.putExtra("create_group_type", "add_group_num");
        intent.putExtra("gid", gid);
        intent.putParcelableArrayListExtra("familyMyFriendListBeanS", familyMyFriendListBeanS);
        startActivityForResult(intent, requestAddCodeS);
    }

    /**
     * Create-mode delete sends no gid, because onActivityResult rebuilds the id string from the
     * members returned.
     */
    private void createGroupDeleteMember() {
        Intent intent = new Intent(this, FamilyDeleteGroupUI.class);
        intent.putExtra("delete_group_type", "create_group_delete");
        intent.putParcelableArrayListExtra("familyMyFriendListBeanS", familyMyFriendListBeanS);
        startActivityForResult(intent, requestDeleteCodeA);
    }

    private void createGroupAddMember() {
        Intent intent = new Intent(this, FamilyCreateGroupUI.class);
        intent.putExtra("create_group_type", "create_group_add_num");
        intent.putParcelableArrayListExtra("familyMyFriendListBeanS", familyMyFriendListBeanS);
        startActivityForResult(intent, requestAddCodeA);
    }

    @Override
    public void setGroupType(List<FamilyGroupClassifyBean> groupType) {
        // Called by the presenter after the classify request started by the group-type row; the
        // labels are handed to the picker together with the raw list so a picked label can be
        // mapped back to its id.
        if (!groupTypes.isEmpty()) {
            groupTypes.clear();
        }
        for (int i = 0; i < groupType.size(); i++) {
            String groupTypeName = groupType.get(i).getGroupTypeName();
            groupTypes.add(groupTypeName);
        }
        showPickerDialog(groupType, groupTypes);
    }

    @Override
    public void createGroup(String result) {
        // Re-enables the bottom button before closing the screen after the group is created.
        btClickExit.setClickable(true);
        ToastUtils.showToast("创建成功");
        finish();
    }

    @Override
    public void updateGroups(String result, String setType) {
        if (UPDATE_GROUP_NAME.equals(setType)) {
            familyGroupSettingP.getFamilyGroupByGid(gid);
            settingGroupNameDialog.dismiss();
        } else if (UPDATE_GROUP_SUMMARY.equals(setType)) {
            familyGroupSettingP.getFamilyGroupByGid(gid);
            settingGroupIntroductionDialog.dismiss();
        } else if (UPDATE_GROUP_IS_PRIVATE.equals(setType)) {
            familyGroupSettingP.getFamilyGroupByGid(gid);
        } else if (UPDATE_GROUP_CLASSIFY.equals(setType)) {
            familyGroupSettingP.getFamilyGroupByGid(gid);
        } else if (UPDATE_EXIT_GROUP.equals(setType)) {
            // Marks the exit so onDestroy skips the listener re-registration; the chat screen, if
            // still open, is closed too because the user no longer belongs to the group.
            IS_EXIT_GROUP = true;
            btClickExit.setClickable(true);
            if (FamilyChatUI.activityInstance != null) {
                FamilyChatUI.activityInstance.finish();
            }
            finish();
        } else if (UPDATE_DISMISS_GROUP.equals(setType)) {
            btClickExit.setClickable(true);
            if (FamilyChatUI.activityInstance != null) {
                FamilyChatUI.activityInstance.finish();
            }
            finish();
        }
    }

    @Override
    public void updateGroupError(String setType) {
        // On failure the name or introduction dialog is closed without reloading, so the screen
        // keeps the old values; privacy and classify failures change nothing, and exit or dismiss
        // failures only re-enable the button.
        if (UPDATE_GROUP_NAME.equals(setType)) {
            settingGroupNameDialog.dismiss();
        } else if (UPDATE_GROUP_SUMMARY.equals(setType)) {
            settingGroupIntroductionDialog.dismiss();
        } else if (UPDATE_GROUP_IS_PRIVATE.equals(setType) || UPDATE_GROUP_CLASSIFY.equals(setType)) {

        } else if (UPDATE_EXIT_GROUP.equals(setType)) {
            btClickExit.setClickable(true);
        } else if (UPDATE_DISMISS_GROUP.equals(setType)) {
            btClickExit.setClickable(true);
        }
    }

    /**
     * The relative-drawable calls used for non-owners need API 17, hence the API requirement on
     * this callback.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void getGroupMes(FamilyGetGroupByGidBean familyGetGroupByGidBean) {
        // Every load rebuilds the member list from the server, so results from earlier add or
        // delete screens never duplicate members.
        if (!familyMyFriendListBeanS.isEmpty()) {
            familyMyFriendListBeanS.clear();
        }
        // The owner's id is compared as text; any mismatch makes the user a plain member, and the
        // edit arrows and introduction icon are hidden for them.
        if (uid.equals(String.valueOf(familyGetGroupByGidBean.getUid()))) {//判断是否为群主
            IS_GROUP_OWNER = 1;
            btClickExit.setText(getResources().getString(R.string.family_dismiss_group));
        } else {
            IS_GROUP_OWNER = 2;
            btClickExit.setText(getResources().getString(R.string.family_exit_group));
            tvGroupName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvGroupType.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            iv_group_introduction.setVisibility(View.GONE);
            tv_home_classroom.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        this.familyGetGroupByGidBean = familyGetGroupByGidBean;
        // imId is first set here, which enables the leave-chat check and is passed on to the tutor
        // screen.
        imId = familyGetGroupByGidBean.getIm_id();
        List<FamilyGetGroupByGidBean.MemberBean> member = familyGetGroupByGidBean.getMember();
        for (int i = 0; i < member.size(); i++) {
            familyMyFriendListBeanS.add(new FamilyMyFriendListBean(member.get(i).getUid(), member.get(i).getNickname(),
                    member.get(i).getUserIcon(), member.get(i).getImId()));
        }
        if (familyMyFriendListBeanS.size() >= SHOW_GROUP_MEMBER_NUMBER) {
            tvLookMore.setVisibility(View.VISIBLE);
            myGridGroupNumberAdapter.setData(familyMyFriendListBeanS, GROUP_NUMBER_SHOW_TYPE_1, IS_GROUP_OWNER);
        } else {
            tvLookMore.setVisibility(View.GONE);
            myGridGroupNumberAdapter.setData(familyMyFriendListBeanS, GROUP_NUMBER_SHOW_TYPE_2, IS_GROUP_OWNER);
        }
        myGridGroupNumberAdapter.notifyDataSetChanged();
        // Pushes the server's group name to the chat SDK on each load.
        initGroupName(familyGetGroupByGidBean.getIm_id(), familyGetGroupByGidBean.getName());
        tvGroupName.setText(familyGetGroupByGidBean.getName());
        tvGroupIntroduction.setText(familyGetGroupByGidBean.getDescription());
        is_private = familyGetGroupByGidBean.getIs_private();
        // The switch and QR icon follow the loaded flag: 0 closes the switch and shows the QR
        // icon, any other value opens it and hides the icon.
        if (is_private == 0) {//公有群显示二维码
            switchButton.closeSwitch();
            iv_group_qr_code.setVisibility(View.VISIBLE);
        } else {
            switchButton.openSwitch();
            iv_group_qr_code.setVisibility(View.GONE);
        }
        tvGroupType.setText(familyGetGroupByGidBean.getGroupTypeName());
        int storage_max = familyGetGroupByGidBean.getStorage_max();
        String storage_num = familyGetGroupByGidBean.getStorage_num();
        // Used storage comes as a string and the maximum as whole gigabytes; example: storage_num
        // "0" with storage_max 5 shows "0/5G", any other value is first formatted by
        // FileUtils.formatGBForMB.
        if ("0".equals(storage_num)) {
            TVLibrarySize.setText("0/" + storage_max+"G");
        } else {
            TVLibrarySize.setText(FileUtils.formatGBForMB(storage_num) + "/" + storage_max+"G");
        }
    }

    /**
     * The SDK's rename call is made on a new background thread so it does not block the UI thread;
     * a HyphenateException is only printed and logged on the UI thread, and nothing is shown to
     * the user.
     */
    private void initGroupName(final String im_id, final String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().changeGroupName(im_id, name);
                } catch (final HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "HyphenateException" + e.toString());
                        }
                    });
                }
            }
        }).start();
    }

    private void showPickerDialog(final List<FamilyGroupClassifyBean> groupType, List<String> groupTypes) {
        // The picker always opens on the first classify entry, whatever the current type is.
        int defaultSelection = 0;
        final DataPickerDialog pickerDialog = new DataPickerDialog.Builder(FamilyGroupSettingUI.this)
                .setUnit("")
                .setData(groupTypes)
                .setSelection(defaultSelection)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue) {
                        // The label is shown at once; the id is found by matching names, so every
                        // classify entry with this exact name is acted on. In chat mode that sends
                        // an update whose success reloads the group; in create mode the id is only
                        // stored in the bean.
                        tvGroupType.setText(itemValue);
                        for (int i = 0; i < groupType.size(); i++) {
                            if (groupType.get(i).getGroupTypeName().equals(itemValue)) {
                                int groupClassifyID = groupType.get(i).getId();
                                if (GROUP_CHAT.equals(settingType)) {
                                    familyGroupSettingP.getFamilyUpdateGroups(
                                            "4", gid, "", "", String.valueOf(groupClassifyID), "", UPDATE_GROUP_CLASSIFY);
                                } else {
                                    familyCreateGroupBean.setGroupClassify(String.valueOf(groupClassifyID));
                                }
                            }
                        }
                    }
                }).create();

        pickerDialog.show();
        // Re-enables the row disabled by the group-type click, now that the picker is on screen.
        rlGroupType.setClickable(true);
    }

    /**
     * Entry point for callers holding only a Context; type should be CREATE_GROUP or GROUP_CHAT
     * and gid is passed through as the "gid" extra.
     */
    public static void toActivity(Context context, String type, String gid) {
        Intent intent = new Intent(context, FamilyGroupSettingUI.class);
        intent.putExtra(SETTING_TYPE, type);
        intent.putExtra("gid", gid);
        // FLAG_ACTIVITY_NEW_TASK is needed because Android refuses to start an activity from a
        // non-Activity context without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
