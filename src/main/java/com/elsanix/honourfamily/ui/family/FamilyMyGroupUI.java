/*
 * Lists the groups the user belongs to and filters them by a search term. Both the initial load
 * and refreshes ask the presenter for page 1 with up to 500 rows, and load-more is switched off.
 * getMyGroup and getSearchGroup both feed setData, which rebuilds one shared Items list with
 * public groups before normal ones. Refreshes and group-dissolved or leave-chat events reload the
 * list. If the search box has text, the reload searches with it.
 */
package com.elsanix.honourfamily.ui.family;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyMyGroupBean;
import com.elsanix.honourfamily.beans.family.FamilyNormalGroupBean;
import com.elsanix.honourfamily.presenter.family.FamilyMyGroupP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.eventbus.FamilyGroupLeaveChatEvent;
import com.elsanix.honourfamily.views.mutiltype.family.NormalGroupItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.family.PublicGroupItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：我的群组页面 页面逻辑控制层
 */
@ContentView(R.layout.ui_family_my_group)
public class FamilyMyGroupUI extends BaseUI implements View.OnClickListener, MyRefreshLayoutListener, FamilyMyGroupP.MyGroupView, TextView.OnEditorActionListener {
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.rl_family_group)
    MyRefreshLayout rlFamilyGroup;
    @ViewInject(R.id.rl_my_group)
    RecyclerView rlMyGroup;
    @ViewInject(R.id.et_search)
    EditText etSearch;

    /**
     * Scratch lists used only inside setData, which empties them after copying, so results from
     * one response never carry into the next.
     */
    List<FamilyMyGroupBean> publicGroup = new ArrayList<>();
    List<FamilyNormalGroupBean> normalGroup = new ArrayList<>();

    /**
     * Only page 1 is ever requested with a limit of 500, so one response is the whole list up to
     * that size.
     */
    private static final int MY_GROUP_PAGE = 1;
    private static final int MY_GROUP_LIMIT = 500;
    /**
     * A single Items instance; setItems hands this same object to the adapter, so changes to it
     * show after a notify.
     */
    private Items mDatas;
    private FamilyMyGroupP familyMyGroupP;
    private MultiTypeAdapter myGroupAdapter;
    private PublicGroupItemViewBinder publicGroupItemViewBinder;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        EventBus.getDefault().register(this);
        familyMyGroupP = new FamilyMyGroupP(this);
        rlFamilyGroup.setIsLoadingMoreEnabled(false);//不设置加载更多，加载更多按钮
        rlFamilyGroup.setMyRefreshLayoutListener(this);
        rlMyGroup.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        myGroupAdapter = new MultiTypeAdapter();
        publicGroupItemViewBinder = new PublicGroupItemViewBinder();
        // The adapter picks a binder by item class, so a group's type decides which row layout it
        // gets.
        myGroupAdapter.register(FamilyMyGroupBean.class, publicGroupItemViewBinder);
        myGroupAdapter.register(FamilyNormalGroupBean.class, new NormalGroupItemViewBinder());
        mDatas = new Items();
        rlMyGroup.setAdapter(myGroupAdapter);
        ivBack.setOnClickListener(this);
        etSearch.setOnEditorActionListener(this);
    }

    /**
     * 搜索键
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean isOnEditorAction = false;
        // Only the search action is consumed; other actions return false and keep their default
        // handling.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            searchNetWork();
            isOnEditorAction = true;
        }
        return isOnEditorAction;
    }

    /**
     * 搜索逻辑
     */
    private void searchNetWork() {
        // Empties the list and redraws before the request, so old rows disappear while the new
        // results load.
        if (!mDatas.isEmpty()) {
            mDatas.clear();
        }
        myGroupAdapter.setItems(mDatas);
        myGroupAdapter.notifyDataSetChanged();
        String searchContent = etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(searchContent)) {
            // A non-empty trimmed term searches, passing true; an empty box reloads the full list,
            // passing false.
            familyMyGroupP.getFamilySearchGroup(searchContent, MY_GROUP_PAGE, MY_GROUP_LIMIT, true);
        } else {
            familyMyGroupP.getFamilyMyGroup(MY_GROUP_PAGE, MY_GROUP_LIMIT, false);
        }
    }

    /**
     * 解散群
     *
     * @param status 事件 解散群组
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishChat(String status) {
        // Any other String posted on the bus is ignored here.
        if ("family_finish_chat".equals(status)) {
            GroupNetWork();
        }
    }

    /**
     * 退出组
     *
     * @param familyGroupLeaveChatEvent 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLevaeChat(FamilyGroupLeaveChatEvent<String> familyGroupLeaveChatEvent) {

        // Any leave-chat event reloads the list, whichever group it names, so the group just left
        // drops out.
        int eventType = familyGroupLeaveChatEvent.getEventType();
        if (eventType == FamilyGroupLeaveChatEvent.FAMILY_GROUP_LEAVE_CHAT) {
            GroupNetWork();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新或者关闭页面从新请求我的群组数据
     */
    private void GroupNetWork() {
        // Reuses the current search term, so a refresh or event keeps the filtered view rather
        // than showing every group.
        String searchContent = etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(searchContent)) {
            familyMyGroupP.getFamilySearchGroup(searchContent, MY_GROUP_PAGE, MY_GROUP_LIMIT, false);
        } else {
            familyMyGroupP.getFamilyMyGroup(MY_GROUP_PAGE, MY_GROUP_LIMIT, false);
        }
    }

    @Override
    protected void prepareData() {
        // The first load passes true, unlike the reloads, which pass false.
        familyMyGroupP.getFamilyMyGroup(MY_GROUP_PAGE, MY_GROUP_LIMIT, true);
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return rlMyGroup;
    }

    /**
     * 给其他页面跳转到此页面
     *
     * @param context 页面
     */
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, FamilyMyGroupUI.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 下拉刷新
     *
     * @param view 布局
     */
    @Override
    public void onRefresh(View view) {
        GroupNetWork();
    }

    /**
     * 上拉加载更多
     *
     * @param view 布局
     */
    @Override
    public void onLoadMore(View view) {
        // Load-more is disabled in setControlBasis, so this only ends the load-more state.
        rlFamilyGroup.loadMoreComplete();
    }

    @Override
    public void getMyGroup(List<FamilyMyGroupBean> data) {
        setData(data);
    }

    /**
     * 设置加入群组后的数据源
     *
     * @param data 加入群组数据
     */
    private void setData(List<FamilyMyGroupBean> data) {
        if (!mDatas.isEmpty()) {
            mDatas.clear();
        }
        // Type 0 groups become FamilyNormalGroupBean rows, type 1 rows are kept as they are, and
        // other types are dropped; e.g. types [0, 1, 0] give [item 1, item 0, item 2].
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getGroupType() == 0) {
                normalGroup.add(new FamilyNormalGroupBean(
                        data.get(i).getGroupName(),
                        data.get(i).getMember(),
                        data.get(i).getGroupIm(),
                        data.get(i).getGid(),
                        data.get(i).getIsPrivate()
                ));
            } else if (data.get(i).getGroupType() == 1) {
                publicGroup.add(data.get(i));
            }
        }
        // setItems receives the same mDatas instance, so the rows added after it still reach the
        // adapter through the notify at the end.
        myGroupAdapter.setItems(mDatas);
        mDatas.addAll(publicGroup);
        mDatas.addAll(normalGroup);
        // Clearing here keeps the next response from adding these groups a second time.
        publicGroup.clear();
        normalGroup.clear();
        myGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void getSearchGroup(List<FamilyMyGroupBean> data) {
        setData(data);
    }

    @Override
    public void refreshComplete() {
        rlFamilyGroup.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        rlFamilyGroup.loadMoreComplete();
    }

    @Override
    public void setIsLoadingMoreEnabled(boolean b) {
        rlFamilyGroup.setIsLoadingMoreEnabled(b);
    }
}
