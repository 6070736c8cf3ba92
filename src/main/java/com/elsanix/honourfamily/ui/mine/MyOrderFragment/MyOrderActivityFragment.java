/*
 * Lists the user's activity orders in a paged, pull-to-refresh list and lets an order be refunded.
 * initViewsAndEvents creates the item list, the adapter and the presenters, and it wires the
 * refund click from the item binder to GetMyOrderRefund. GetMyActiOrdersListP fetches pages using
 * the stored login value c and reports back through getMyActiOrdersListView and the three
 * refresh-layout callbacks. A successful refund reloads page 1 and shows a confirmation dialog.
 */
package com.elsanix.honourfamily.ui.mine.MyOrderFragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.GetMyactiOrderListBean;
import com.elsanix.honourfamily.pop.WatchRecordClearDialog;
import com.elsanix.honourfamily.presenter.mine.GetMyActiOrdersListP;
import com.elsanix.honourfamily.presenter.mine.GetMyOrderRefund;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.views.mutiltype.mine.MyOrderActivityItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

//我的订单，活动
public class MyOrderActivityFragment extends BaseLazyFragment implements GetMyActiOrdersListP.getMyActiOrdersListView, MyRefreshLayoutListener, GetMyOrderRefund.GetMyOrderRefundView {

    @ViewInject(R.id.rv_order_activity)
    RecyclerView rv_order_activity;
    @ViewInject(R.id.rl_my_order_activity)
    MyRefreshLayout rl_my_order_activity;

    // 与登录有关的唯一标识符
    private static final String Login_ONLY_SIGN = "c";
    private String c;
    private GetMyActiOrdersListP myActiOrdersListP;
    private GetMyOrderRefund mGetMyOrderRefund;
    /**
     * Renders mItems, which is kept as one instance and changed in place, so notifyDataSetChanged
     * picks up every change.
     */
    MultiTypeAdapter mAdapter;
    Items mItems;

    private MyOrderActivityItemViewBinder myOrderActivityItemViewBinder;

    /**
     * Current page. It is reset to 1 on refresh and when reloading after a refund, and advanced
     * before each load-more request.
     */
    int mPage = 1;

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onFirstUserVisible() {
        // The first load passes true, while refresh, load-more and the reload after a refund pass
        // false.
        myActiOrdersListP.getMyActiOrdersListView(c, mPage, true);
    }

    @Override
    protected void onFirstUserInVisible() {
    }

    @Override
    protected View getLoadingTargetView() {
        return rv_order_activity;
    }

    @Override
    protected void initViewsAndEvents() {
        c = SPUtils.getString(getContext(), Login_ONLY_SIGN);
        mAdapter = new MultiTypeAdapter();
        mItems = new Items();

        myActiOrdersListP = new GetMyActiOrdersListP(this);
        mGetMyOrderRefund=new GetMyOrderRefund(this);

        rl_my_order_activity.setMyRefreshLayoutListener(this);


        myOrderActivityItemViewBinder=new MyOrderActivityItemViewBinder();
        //setItems需要加
        mAdapter.register(GetMyactiOrderListBean.class,myOrderActivityItemViewBinder);
        mAdapter.setItems(mItems);
        rv_order_activity.setLayoutManager(new LinearLayoutManager(mContext));
        rv_order_activity.setAdapter(mAdapter);

        //退款按钮点击事件
        myOrderActivityItemViewBinder.setMyOrderRefundClickListener(new MyOrderActivityItemViewBinder.MyOrderRefundClickListener() {
            @Override
            public void myOrderRefund(String orderid, String reason, String index) {
                mGetMyOrderRefund.getPutMyOrder(c,orderid,reason,index);
            }
        });

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_order_activity;
    }

    public static MyOrderActivityFragment newInstance() {
        Bundle args = new Bundle();
        MyOrderActivityFragment fragment = new MyOrderActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getMyActiOrdersListView(List<GetMyactiOrderListBean> datas, int page) {
        // Page 1 replaces the list and later pages append. With 10 rows per page, page 1 followed
        // by page 2 shows 20 rows, and a refresh brings the count back to 10.
        if (page == 1) {
            mItems.clear();
        }

        mItems.addAll(datas);
        // Redraws the whole list rather than only the newly inserted range.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void refreshComplete() {
        rl_my_order_activity.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        rl_my_order_activity.loadMoreComplete();
    }

    @Override
    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {
        rl_my_order_activity.setIsLoadingMoreEnabled(isLoadingMoreEnabled);
    }

    @Override
    public void onRefresh(View view) {
        mPage = 1;
        myActiOrdersListP.getMyActiOrdersListView(c, mPage, false);
    }

    @Override
    public void onLoadMore(View view) {
        // Raised before the request, so the first load-more asks for page 2.
        mPage++;
        myActiOrdersListP.getMyActiOrdersListView(c, mPage, false);
    }

    /**
     * 申请退款成功
     */
    @Override
    public void setMyOrderRefundView(String result) {
        // Reloads from page 1, so the response replaces what is shown. The success dialog opens at
        // once, without waiting for this reload.
        mPage = 1;
        myActiOrdersListP.getMyActiOrdersListView(c, mPage, false);
        initPopRefund();
    }

    private void initPopRefund() {
        // Builds a dialog with one button, and pressing that button only dismisses it.
        WatchRecordClearDialog.Builder builder = new WatchRecordClearDialog.Builder(getContext());
        builder.setTitle("申请成功,待审核完成后进行退款");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.creates().show();
    }

}
