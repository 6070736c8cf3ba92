/*
 * Shows a paged, pull-to-refresh list of invitable tutors for the group whose gid comes from the
 * launching Intent. Tapping a row opens FamilyGroupPayDialogFragment for that tutor. When an
 * EventBus FamilyInvitationTutorEvent of type 2937 arrives, the tutor's id is sent to
 * FamilyInvitedTutorP.setGroupMember. Its reply sets RESULT_OK and finishes the screen. A
 * leave-chat event carrying this page's imId also closes it.
 */
package com.elsanix.honourfamily.ui.family;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyInvitedTutorBean;
import com.elsanix.honourfamily.presenter.family.FamilyInvitedTutorP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.eventbus.FamilyGroupLeaveChatEvent;
import com.elsanix.honourfamily.utils.eventbus.FamilyInvitationTutorEvent;
import com.elsanix.honourfamily.utils.pay.PayParam;
import com.elsanix.honourfamily.views.dialogfragment.family.FamilyGroupPayDialogFragment;
import com.elsanix.honourfamily.views.mutiltype.family.FamilyHomeClassroomViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentView(R.layout.ui_family_group_home_classroom)
public class FamilyGroupHomeClassroomUI extends BaseUI implements View.OnClickListener, MyRefreshLayoutListener, FamilyInvitedTutorP.InvitedTutorView {

    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.rv_home_classroom)
    RecyclerView rvHomeClassroom;
    @ViewInject(R.id.rl_home_classroom)
    MyRefreshLayout rlHomeClassroom;
    private MultiTypeAdapter mAdapter;
    private Items mDatas;
    /**
     * Page sent to getFamilyInvitedTutor: reset to 1 on refresh and incremented on load more.
     */
    int mPage = 1;
    private FamilyHomeClassroomViewBinder familyHomeClassroomViewBinder;
    private FamilyInvitedTutorP familyInvitedTutorP;
    /**
     * gid and imId are read from Intent extras in setControlBasis; either may be null if the
     * caller did not supply it.
     */
    private String gid;
    private String uid;
    private String imId;


    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void setControlBasis() {
        familyInvitedTutorP = new FamilyInvitedTutorP(this);
        // Registered here and unregistered in onDestroy, so both subscribers are active for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
        // Read once here and used as the first argument of setGroupMember.
        uid = MyApplication.getInstance().getC();
        gid = getIntent().getStringExtra("gid");
        imId = getIntent().getStringExtra("imId");
        rvHomeClassroom.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        rlHomeClassroom.setMyRefreshLayoutListener(this);
        mAdapter = new MultiTypeAdapter();
        familyHomeClassroomViewBinder = new FamilyHomeClassroomViewBinder();
        mAdapter.register(FamilyInvitedTutorBean.class, familyHomeClassroomViewBinder);
        mDatas = new Items();
        mAdapter.setItems(mDatas);
        rvHomeClassroom.setAdapter(mAdapter);
        ivBack.setOnClickListener(this);

    }

    //离开群聊时关闭本页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLevaeChat(FamilyGroupLeaveChatEvent<String> event) {
        // The null check keeps a page opened without an imId from reacting; it closes only when
        // the event type matches and the event's data equals this page's imId.
        if (imId != null && event.getEventType() == FamilyGroupLeaveChatEvent.FAMILY_GROUP_LEAVE_CHAT && imId.equals(event.getData())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //支付成功后把导师加入群
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPaySuccess(FamilyInvitationTutorEvent<FamilyInvitedTutorBean> event) {
        // Only event type 2937 is handled. The bean's numeric id is sent as a string together with
        // uid, "1" and gid.
        if (event.getEventType() == 2937) {
            FamilyInvitedTutorBean data = event.getData();
            int id = data.getId();
            familyInvitedTutorP.setGroupMember(uid, "1", gid, String.valueOf(id));
        }
    }

    @Override
    protected void prepareData() {
        // The first load passes true as the presenter's show flag, and refresh and load more pass
        // false.
        familyInvitedTutorP.getFamilyInvitedTutor(mPage, gid, true);
        familyHomeClassroomViewBinder.setItemClickListener(new FamilyHomeClassroomViewBinder.ItemClickListener() {
            @Override
            public void itemClickListener(int position) {
                // The cast works only because the rows in mDatas are FamilyInvitedTutorBean
                // objects that are also PayParam; any other row type would throw
                // ClassCastException.
                FamilyGroupPayDialogFragment.newInstance((PayParam) mDatas.get(position), gid).show(getSupportFragmentManager());
            }
        });
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return rvHomeClassroom;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setGroupType(List<FamilyInvitedTutorBean> invitedTutor, int page) {
        // Page 1 replaces the rows and later pages append, so 10 rows plus a page 2 of 10 gives
        // 20.
        if (page == 1) {
            //清除数据
            mDatas.clear();
        }
        mDatas.addAll(invitedTutor);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void setGroupMember(String result) {
        // RESULT_OK tells a caller that used startActivityForResult that the member was added
        // before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRefresh(View view) {
        mPage = 1;
        familyInvitedTutorP.getFamilyInvitedTutor(mPage, gid, false);
    }

    @Override
    public void onLoadMore(View view) {
        // Incremented before the request, so from page 1 the next request asks for page 2.
        mPage++;
        familyInvitedTutorP.getFamilyInvitedTutor(mPage, gid, false);
    }

    /**
     * Ends the refresh layout's pull-down state once the presenter has a result.
     */
    @Override
    public void refreshComplete() {
        rlHomeClassroom.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        rlHomeClassroom.loadMoreComplete();
    }

    @Override
    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {
        // The presenter decides whether more pages can be loaded; the refresh layout only carries
        // out that decision.
        rlHomeClassroom.setIsLoadingMoreEnabled(isLoadingMoreEnabled);
    }
}
