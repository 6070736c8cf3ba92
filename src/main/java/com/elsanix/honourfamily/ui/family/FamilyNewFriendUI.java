/*
 * Shows incoming friend requests in a pull-to-refresh list that loads more pages on demand. Pages
 * come from the presenter into getFamilyNewFriend, which replaces the list for page 1 and appends
 * for later pages. Agree and reject taps on a row go to the presenter with a tag. getUpdateFriend
 * then removes an agreed row, or marks a rejected row with status 3. familyFriendNewBeanListS and
 * mDatas hold the same rows in the same order.
 */
package com.elsanix.honourfamily.ui.family;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyFriendNewBean;
import com.elsanix.honourfamily.presenter.family.FamilyNewFriendP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.views.mutiltype.family.FamilyNewFriendViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Description：新的朋友页面 逻辑控制层
 */
@ContentView(R.layout.ui_family_new_friend)
public class FamilyNewFriendUI extends BaseUI implements View.OnClickListener, FamilyNewFriendP.FamilyNewFriendView, MyRefreshLayoutListener {
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.rv_new_friend)
    RecyclerView rvNewFriend;
    @ViewInject(R.id.rl_new_friend)
    MyRefreshLayout rlNewFriend;


    /**
     * Mirrors mDatas item for item, so a position from the adapter indexes both lists.
     */
    List<FamilyFriendNewBean> familyFriendNewBeanListS = new ArrayList<>();
    private FamilyNewFriendViewBinder familyNewFriendViewBinder;
    private Items mDatas;
    private MultiTypeAdapter mAdapter;
    private FamilyNewFriendP familyNewFriendP;
    /**
     * The tag passed with each update and echoed back to getUpdateFriend, which uses it to choose
     * between removing the row and marking it.
     */
    public static final String REJECT = "reject";
    public static final String AGREE = "agree";
    /**
     * Current page number; refresh resets it to 1 and each load-more raises it by one before
     * requesting.
     */
    int page = 1;


    @Override
    protected void back() {
        // Tells the calling screen through RESULT_OK that the page was left through back().
        setResult(RESULT_OK);
        finish();
    }


    @Override
    protected void setControlBasis() {
        familyNewFriendP = new FamilyNewFriendP(this);
        ivBack.setOnClickListener(this);
        rlNewFriend.setMyRefreshLayoutListener(this);
        rvNewFriend.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        mAdapter = new MultiTypeAdapter();
        familyNewFriendViewBinder = new FamilyNewFriendViewBinder();
        mAdapter.register(FamilyFriendNewBean.class, familyNewFriendViewBinder);
        mDatas = new Items();
        mAdapter.setItems(mDatas);
        rvNewFriend.setAdapter(mAdapter);
    }

    @Override
    protected void prepareData() {
        // The first load requests page 1 with true; refresh and load-more pass false.
        familyNewFriendP.getFamilyNewFriend(page, true);
        //item中的view监听事件
        familyNewFriendViewBinder.setNewFriendClickListener(new FamilyNewFriendViewBinder.NewFriendClickListener() {
            @Override
            public void onAgreeClickListener(int position, int fromuid) {
                //同意
                familyNewFriendP.getUpdateFriend("3", String.valueOf(fromuid), position, AGREE);

            }

            @Override
            public void onRejectClickListener(int position, int fromuid) {
                //拒绝
                familyNewFriendP.getUpdateFriend("4", String.valueOf(fromuid), position, REJECT);
            }
        });
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return rvNewFriend;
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


    @Override
    public void getFamilyNewFriend(List<FamilyFriendNewBean> familyFriendNewBeanList, int page) {
        // Page 1 replaces both lists and later pages append, e.g. refresh then one load-more
        // leaves pages 1 and 2 in order.
        if (page == 1) {
            familyFriendNewBeanListS.clear();
            mDatas.clear();
        }
        familyFriendNewBeanListS.addAll(familyFriendNewBeanList);
        mDatas.addAll(familyFriendNewBeanList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getUpdateFriend(String result, int position, String mag) {
        if (AGREE.equals(mag)) {
            //如果同意则此条数据消失
            familyFriendNewBeanListS.remove(position);
            if (mDatas != null) {
                mDatas.clear();
            }
            mDatas.addAll(familyFriendNewBeanListS);
            mAdapter.notifyDataSetChanged();
        } else {
            //数据的状态变成3  已经拒绝
            FamilyFriendNewBean familyFriendNewBean = (FamilyFriendNewBean) mDatas.get(position);
            familyFriendNewBean.setStatus(3);
            mAdapter.notifyItemChanged(position);
        }


    }

    @Override
    public void refreshComplete() {
        rlNewFriend.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        rlNewFriend.loadMoreComplete();
    }

    @Override
    public void setIsLoadingMoreEnabled(boolean b) {
        rlNewFriend.setIsLoadingMoreEnabled(b);
    }

    /**
     * 下拉刷新
     *
     * @param view 布局
     */
    @Override
    public void onRefresh(View view) {
        // Resetting to 1 makes getFamilyNewFriend clear the old rows instead of appending.
        page = 1;
        familyNewFriendP.getFamilyNewFriend(page, false);
    }

    /**
     * 上拉加载更多
     *
     * @param view 布局
     */
    @Override
    public void onLoadMore(View view) {
        // The page moves on before the request, e.g. from 1 to 2; the rows that come back are
        // appended.
        page++;
        familyNewFriendP.getFamilyNewFriend(page, false);
    }
}
