/*
 * A lazily loaded family home tab that shows a paged, pull-to-refresh list of public groups and
 * six header buttons leading to other family screens. Each time the tab becomes visible it
 * registers for EventBus and, if the saved login flag is set, reloads page 1 through
 * FamilyGetPublicGroupP; the first time it passes true as the presenter's show flag, later times
 * false. Until a saved flag records it, it also asks MySignRulesP for rule text and shows it once
 * in a dialog. Presenter callbacks fill mDatas and end the refresh or load-more state, and the
 * scan button first checks the camera permission.
 */
package com.elsanix.honourfamily.ui.family;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyPublicGroupBean;
import com.elsanix.honourfamily.beans.mine.SignRulesBean;
import com.elsanix.honourfamily.pop.VipFirstRuleDialog;
import com.elsanix.honourfamily.presenter.family.FamilyGetPublicGroupP;
import com.elsanix.honourfamily.presenter.mine.MySignRulesP;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;
import com.elsanix.honourfamily.views.mutiltype.family.PublicGroupNoItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家族  主页
 */
public class FamilyFragment extends BaseLazyFragment implements FamilyGetPublicGroupP.GetPublicGroupView, MyRefreshLayoutListener, MySignRulesP.MySignRulesView, OnCheckListener {

    /**
     * Views are injected by xUtils from the layout returned by getContentViewLayoutID.
     */
    @ViewInject(R.id.rl_family_group)
    MyRefreshLayout rlFamilyGroup;
    @ViewInject(R.id.rv_family_group)
    RecyclerView rvFamilyGroup;
    @ViewInject(R.id.iv_scan)
    ImageView ivScan;
    @ViewInject(R.id.iv_add_friend)
    ImageView ivAddFriend;
    @ViewInject(R.id.iv_create_group)
    ImageView ivCreateGroup;
    @ViewInject(R.id.family_chatting_records)
    RelativeLayout familyChattingRecords;
    @ViewInject(R.id.family_group)
    RelativeLayout familyGroup;
    @ViewInject(R.id.family_friend)
    RelativeLayout familyFriend;

    /**
     * Page sent to the presenter: reset to 1 by inData and onRefresh, incremented by onLoadMore.
     */
    int mPage = 1;

    private MultiTypeAdapter mAdapter;
    private Items mDatas;
    private PublicGroupNoItemViewBinder publicGroupItemViewBinder;
    private FamilyGetPublicGroupP familyGetPublicGroupP;
    private CheckClickListener checkClickListener;

    /**
     * Re-read from SPUtils on every inData call, so logging in or out between visits takes effect
     * on the next visit.
     */
    private boolean isLogin;
    private MySignRulesP mySignRulesP;
    /**
     * Rule text received in setSignRulesView and shown by inPop.
     */
    private String content;
    /**
     * Preference key: while SPUtils returns false for it, the rules are fetched and the dialog may
     * be shown; inPop sets it to true.
     */
    private final static String IS_FIRST_ACCESS_FAMILY = "is_first_access_family";
    /**
     * Matched in onRequestPermissionsResult to tell the camera request apart.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 6;

    /**
     * Unregisters while hidden so String events are not delivered to an invisible tab; the
     * isRegistered guard keeps repeated hide calls harmless.
     */
    @Override
    protected void onUserInvisible() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onUserVisible() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded on
        // each visibility change.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Later visits reload page 1 with false as the presenter's show flag; only the first visit
        // passes true.
        inData(false);
    }


    @Override
    protected void onFirstUserVisible() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inData(true);
    }

    @Override
    protected void onFirstUserInVisible() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Receives String events on the main thread; only the "receive_mes" value is matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUnreadMsgCount(String getUReadMsgCount) {
        if ("receive_mes".equals(getUReadMsgCount)) {
        }
    }

    /**
     * inData depends on the presenters built in initViewsAndEvents; if it ran before them, those
     * fields would be null. Nothing is requested when the login flag is false.
     */
    private void inData(boolean isShow) {
        mPage = 1;
        isLogin = SPUtils.getBoolean(getContext(), "isLogin");
        if (isLogin) {
            //是否是第一次查看
            if (!SPUtils.getBoolean(getContext(), IS_FIRST_ACCESS_FAMILY)) {
                // Asks for rules with argument "5"; the reply arrives in setSignRulesView, which
                // calls inPop.
                mySignRulesP.getMySignRules("5");
            }
            // Always restarts at page 1, so the reply replaces the list instead of appending to
            // it.
            familyGetPublicGroupP.getFamilyPublicGroupList(mPage, isShow);
        }

    }


    @Override
    protected View getLoadingTargetView() {
        return rvFamilyGroup;
    }


    /**
     * Builds the presenters, the click listener and the list adapter; the EventBus registration
     * and loading happen later in the visibility callbacks.
     */
    @Override
    protected void initViewsAndEvents() {
        familyGetPublicGroupP = new FamilyGetPublicGroupP(this);
        mySignRulesP = new MySignRulesP(this);
        checkClickListener = new CheckClickListener(this);

        //初始化点击事件
        initListener();
        rlFamilyGroup.setMyRefreshLayoutListener(this);
        rvFamilyGroup.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MultiTypeAdapter();
        publicGroupItemViewBinder = new PublicGroupNoItemViewBinder();
        // Only FamilyPublicGroupBean has a binder, so mDatas must hold only that type for the
        // adapter to render it.
        mAdapter.register(FamilyPublicGroupBean.class, publicGroupItemViewBinder);
        mDatas = new Items();
        // mDatas is the adapter's backing list; callbacks change it in place and then notify the
        // adapter.
        mAdapter.setItems(mDatas);
        rvFamilyGroup.setAdapter(mAdapter);
    }


    /**
     * All six views share one CheckClickListener built with this fragment as its OnCheckListener;
     * the work for each view is picked by id in onAllChekSuccess.
     */
    private void initListener() {
        ivScan.setOnClickListener(checkClickListener);
        ivCreateGroup.setOnClickListener(checkClickListener);
        ivAddFriend.setOnClickListener(checkClickListener);
        familyChattingRecords.setOnClickListener(checkClickListener);
        familyGroup.setOnClickListener(checkClickListener);
        familyFriend.setOnClickListener(checkClickListener);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_family;
    }

    /**
     * Page 1 replaces the list and any other page appends. For example, page 1 with 10 groups
     * gives 10 rows, page 2 with 10 more gives 20, and a refresh returns to 10.
     */
    @Override
    public void setPublicGroup(List<FamilyPublicGroupBean> list, int page) {
        //清除数据
        if (page == 1) {
            mDatas.clear();
        }
        mDatas.addAll(list);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Ends the refresh layout's pull-down state once the presenter has a result.
     */
    @Override
    public void refreshComplete() {
        rlFamilyGroup.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        rlFamilyGroup.loadMoreComplete();
    }

    /**
     * The presenter decides whether more pages can be loaded; the refresh layout only carries out
     * that decision.
     */
    @Override
    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {
        rlFamilyGroup.setIsLoadingMoreEnabled(isLoadingMoreEnabled);
    }

    /**
     * Resets to page 1 so that setPublicGroup clears the old rows.
     */
    @Override
    public void onRefresh(View view) {
        mPage = 1;
        familyGetPublicGroupP.getFamilyPublicGroupList(mPage, false);
    }

    @Override
    public void onLoadMore(View view) {
        // Incremented before the request, so from page 1 the next request asks for page 2.
        mPage++;
        familyGetPublicGroupP.getFamilyPublicGroupList(mPage, false);
    }

    /**
     * Creates the fragment with an empty argument Bundle; it reads no arguments itself.
     */
    public static FamilyFragment newInstance() {
        Bundle args = new Bundle();

        FamilyFragment fragment = new FamilyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setSignRulesView(SignRulesBean signRulesBean) {
        // Stores the text first, because inPop reads the field rather than taking a parameter.
        content = signRulesBean.getContent();
        inPop();
    }

    //首次查看家族
    private void inPop() {
        // Re-reads the flag so that once the dialog has been shown, any later rules reply does not
        // show it again.
        boolean isFirstAccessFamily = SPUtils.getBoolean(getContext(), IS_FIRST_ACCESS_FAMILY);
        if (!isFirstAccessFamily) {
            VipFirstRuleDialog.Builder builder = new VipFirstRuleDialog.Builder(getContext());
            builder.setTitle("家族规则");
            builder.setMessage(content);
            builder.creates().show();
            // Set right after show(), so the dialog appears at most once while this preference is
            // kept.
            SPUtils.put(getContext(), IS_FIRST_ACCESS_FAMILY, true);
        }
    }

    /**
     * Called by CheckClickListener with the clicked view; each id opens its own screen.
     */
    @Override
    public void onAllChekSuccess(View v) {
        switch (v.getId()) {
            case R.id.iv_scan:
                //扫描
                //动态权限
                int hasCamera = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
                // Without the camera permission it only requests it and stops; the scan screen is
                // then opened from onRequestPermissionsResult if the user grants it.
                if (hasCamera != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
                    break;
                }
                Intent intent = new Intent(getContext(), FamilyScanUI.class);
                startActivity(intent);
                break;
            case R.id.iv_create_group:
                //      创建家族
                FamilyCreateGroupUI.toActivity(getContext(), "create_group");
                break;
            case R.id.iv_add_friend:
                //添加好友
                FamilyAddFriendsUI.toActivity(getContext());
                break;
            case R.id.family_chatting_records:
                //聊天记录
                FamilyChattingRecordsUI.toActivity(getContext());
                break;

            case R.id.family_group:
                //我的群
                FamilyMyGroupUI.toActivity(getContext());
                break;
            case R.id.family_friend:
                //我的好友
                FamilyFriendUI.toActivity(getContext());
                break;
            default:
                break;
        }
    }


    /**
     * If the request is interrupted, grantResults can be empty, so the length is checked before
     * index 0 is read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getContext(), FamilyScanUI.class);
                    startActivity(intent);
                } else {
                    // Permission Denied
                    ToastUtils.showToast(getResources().getString(R.string.open_camera_jurisdiction));
                }
                break;
            default:
                break;
        }
    }
}
