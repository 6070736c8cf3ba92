/*
 * Shows today's and total revenue plus a paged, pull-to-refresh list of income and expense records
 * for the stored user. Each request goes to GetMyUserAccountInfoP with the page number and the
 * fixed type string "1", and the presenter's reply arrives in setMyUserAccountInfoView. That
 * method formats both revenue figures, then either replaces the adapter for page one or appends
 * later pages. mPage is shared between onRefresh, onLoadMore and showEmptyView, while
 * initViewsAndEvents must have set userId and the presenter before any request is made.
 */
package com.elsanix.honourfamily.ui.mine.MyAccountFragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.MyUserAccountInfoBean;
import com.elsanix.honourfamily.presenter.mine.GetMyUserAccountInfoP;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.math.BigDecimal;

public class MyNcomeAndExpensesFragment extends BaseLazyFragment implements GetMyUserAccountInfoP.getMyUserAccountInfoView, MyRefreshLayoutListener {

    @ViewInject(R.id.tv_my_todayRevenue)
    TextView tv_my_todayRevenue;//今日收入
    @ViewInject(R.id.tv_my_totalRevenue)
    TextView tv_my_totalRevenue;//总收入
    @ViewInject(R.id.ll_my_not_data)
    LinearLayout ll_my_not_data;//空白页
    /**
     * Key under which SPUtils is read for the user id.
     */
    private static final String Login_ONLY_SIGN="c";
    private String userId;//用户id
    private GetMyUserAccountInfoP mGetMyUserAccountInfoP;
    @ViewInject(R.id.rv_my_ncome_and_expenses)
    RecyclerView rv_my_ncome_and_expenses;
    /**
     * Page counter: reset to 1 by refresh, incremented before each load-more request, and read by
     * showEmptyView.
     */
    int mPage = 1;
    private MyAccountAdapter myAccountAdapter;
    @ViewInject(R.id.rl_my_ncome_and_expenses)
    MyRefreshLayout rl_my_ncome_and_expenses;

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        // This fragment makes its first request only here, not in initViewsAndEvents, and it
        // always asks for page 1.
        mGetMyUserAccountInfoP.getMyUserAccountInfo(userId, 1, "1");
    }

    @Override
    protected void onFirstUserInVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return rv_my_ncome_and_expenses;
    }

    @Override
    protected void initViewsAndEvents() {
        // Every request method uses userId and the presenter, so this setup has to run before any
        // of them.
        userId= SPUtils.getString(getContext(),Login_ONLY_SIGN);
        mGetMyUserAccountInfoP = new GetMyUserAccountInfoP(this);
        rv_my_ncome_and_expenses.setLayoutManager(new LinearLayoutManager(mContext));
        rl_my_ncome_and_expenses.setMyRefreshLayoutListener(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_my_ncome_and_expenses;
    }

    public static MyNcomeAndExpensesFragment newInstance() {
        Bundle args = new Bundle();

        MyNcomeAndExpensesFragment fragment = new MyNcomeAndExpensesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setMyUserAccountInfoView(MyUserAccountInfoBean datas, int page) {
        // Figures longer than four characters are shown in units of 万 (ten thousand), rounded away
        // from zero to two decimals. For example, 12345 becomes 1.2345, which prints as "1.24万",
        // and 10000 prints as "1.00万". A value of 9999 is shown unchanged.
        if (Integer.valueOf(datas.getTodayRevenue()).toString().length() > 4) {
            BigDecimal mData = new BigDecimal(String.valueOf(Double.valueOf(datas.getTodayRevenue()) / 10000)).setScale(2, BigDecimal.ROUND_UP);
            tv_my_todayRevenue.setText(mData + "万");
        } else {
            tv_my_todayRevenue.setText(String.valueOf(datas.getTodayRevenue()));
        }
        // Same five-character threshold and rounding, applied to the total revenue.
        if (Integer.valueOf(datas.getTotalRevenue()).toString().length() > 4) {
            BigDecimal mData = new BigDecimal(String.valueOf(Double.valueOf(datas.getTotalRevenue()) / 10000)).setScale(2, BigDecimal.ROUND_UP);
            tv_my_totalRevenue.setText(mData + "万");
        } else {
            tv_my_totalRevenue.setText(String.valueOf(datas.getTotalRevenue()));
        }
        if (datas.getRecords().size() != 0) {
            ll_my_not_data.setVisibility(View.GONE);
            // Later pages are appended, or start the list if no earlier page made the adapter.
            if (page != 1) {
                rl_my_ncome_and_expenses.loadMoreComplete();
                if (myAccountAdapter == null) {
                    myAccountAdapter = new MyAccountAdapter(getContext(), datas.getRecords());
                    rv_my_ncome_and_expenses.setAdapter(myAccountAdapter);
                } else {
                    myAccountAdapter.addAll(datas.getRecords());
                }
            } else {
                // A page-one reply discards earlier pages by building a fresh adapter around the
                // new records.
                rl_my_ncome_and_expenses.refreshComplete();
                myAccountAdapter = new MyAccountAdapter(getContext(), datas.getRecords());
                rv_my_ncome_and_expenses.setAdapter(myAccountAdapter);
            }
        } else {
            // The blank page is shown for an empty reply of any page. Both completion calls are
            // made because the request could have come from either a refresh or a load-more.
            ll_my_not_data.setVisibility(View.VISIBLE);
            rl_my_ncome_and_expenses.loadMoreComplete();
            rl_my_ncome_and_expenses.refreshComplete();
        }
    }

    @Override
    public void showEmptyView() {
        // Decided by mPage rather than by the reply's page, so an empty later page leaves the
        // blank view hidden.
        if (mPage == 1) {
            ll_my_not_data.setVisibility(View.VISIBLE);
        } else {
            ll_my_not_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(View view) {
        // Resets to page 1 so the reply rebuilds the list from scratch.
        mPage = 1;
        mGetMyUserAccountInfoP.getMyUserAccountInfo(userId, mPage, "1");
    }

    @Override
    public void onLoadMore(View view) {
        // mPage is advanced before the request is sent, so the reply's page is always the new
        // value.
        mPage++;
        mGetMyUserAccountInfoP.getMyUserAccountInfo(userId, mPage, "1");
    }
}
