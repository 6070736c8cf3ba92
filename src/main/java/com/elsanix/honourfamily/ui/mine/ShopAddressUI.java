/*
 * Shows the user's shipping addresses in a paged, pull-to-refresh list and, when opened with a
 * product id, lets the user pick one of them to complete an exchange purchase. setControlBasis
 * reads the intent extras and builds the three presenters. onResume, onRefresh and a successful
 * update each request page 1, onLoadMore requests the next page, and setAddressListView merges
 * each result into mAddressList. Adapter callbacks go to dataListener, which either sends an
 * update request (num 1) or opens a confirmation dialog (num 2). That dialog's positive button
 * places the exchange order, and its success closes the screen.
 */
package com.elsanix.honourfamily.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.mine.MyShoppingAddressAdapter;
import com.elsanix.honourfamily.beans.mine.AddressListBean;
import com.elsanix.honourfamily.pop.WatchRecordClearDialog;
import com.elsanix.honourfamily.presenter.mine.GetAddressListP;
import com.elsanix.honourfamily.presenter.mine.MyOrderExchangeP;
import com.elsanix.honourfamily.presenter.mine.UpdataAddressP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城地址
 *
 */
@ContentView(R.layout.ui_shopping_address)
public class ShopAddressUI extends BaseUI implements GetAddressListP.AddressListView, MyRefreshLayoutListener,
        UpdataAddressP.UpdataAddressView, MyOrderExchangeP.MyOrderExchangeView {
    /**
     * SPUtils key whose stored string is read into c once in setControlBasis and then passed to
     * every presenter request.
     */
    private static final String Login_ONLY_SIGN = "c";
    /**
     * Type argument sent with the update request that dataListener issues.
     */
    private static final String USER_INFO_TYPE_THREE = "3";
    /**
     * Fills the six trailing string arguments of that update request.
     */
    private static final String NULL = "";
    @ViewInject(R.id.rc_shop_address)
    ListView rc_shop_address;
    @ViewInject(R.id.bt_add_shop_address)
    Button bt_add_shop_address;
    @ViewInject(R.id.ll_background)
    LinearLayout ll_background;
    @ViewInject(R.id.rl_address)
    MyRefreshLayout rl_address;
    private String c;
    private GetAddressListP mGetAddressListP;
    private MyShoppingAddressAdapter myShoppingAddressAdapter;
    private List<AddressListBean> mAddressList = new ArrayList<AddressListBean>();
    private UpdataAddressP mUpdataAddressP;
    /**
     * Read from the "productId" extra. A non-empty value switches the title to selection mode, is
     * handed to every adapter, and is sent with the exchange order.
     */
    private String productId;
    private String num;
    private MyOrderExchangeP myOrderExchangeP;
    /**
     * Current page. Resume, refresh and a successful update reset it to 1, and load-more
     * increments it.
     */
    int mPage = 1;
    @Override
    protected void back() {
        finish();
    }


    @Override
    protected void setControlBasis() {
        productId = getIntent().getStringExtra("productId");
        num = getIntent().getStringExtra("num");
        // toActivity adds no extras, so a screen started through it has a null productId and shows
        // the plain title.
        if (TextUtils.isEmpty(productId)) {
            setTitle("收货地址");
        } else {
            setTitle("选择收货地址");
        }
        rl_address.setMyRefreshLayoutListener(this);
        mGetAddressListP = new GetAddressListP(this);
        mUpdataAddressP = new UpdataAddressP(this);
        myOrderExchangeP = new MyOrderExchangeP(this);
        c = SPUtils.getString(this, Login_ONLY_SIGN);
        bt_add_shop_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAddressUI.toActivity(v.getContext());
            }
        });
    }

    @Override
    protected void prepareData() {
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // White while loading. setAddressListView switches to light grey only when a non-empty
        // result arrives, so an empty list stays white.
        ll_background.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mPage = 1;
        // Only this resume load passes true. Refresh, load-more and post-update loads pass false.
        mGetAddressListP.getAddressList(c, mPage, true);
    }

    /**
     * Given to every new adapter. The num argument chooses the action: 1 sends the update with
     * type "3" and the uid, 2 opens the confirmation dialog, and any other value does nothing.
     */
    private MyShoppingAddressAdapter.CollDataChangedListener dataListener = new MyShoppingAddressAdapter.CollDataChangedListener() {
        @Override
        public void onListChanged(int uid, List<AddressListBean> collsList, int num) {
            if (num == 1) {
                mUpdataAddressP.UpdataAddress(c, USER_INFO_TYPE_THREE, uid, NULL, NULL,
                        NULL, NULL, NULL, NULL);
            }
            if (num == 2) {
                initpop(uid);
            }

        }
    };

    /**
     * The dialog only confirms. No request is sent until the positive button is pressed, which
     * then forwards productId, the uid as a string and num.
     */
    private void initpop(int uid) {
        WatchRecordClearDialog.Builder builder = new WatchRecordClearDialog.Builder(
                getActivity());

        builder.setTitle("确认兑换购买?");

        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        myOrderExchangeP.getMyOrderExchangeView(c, productId, String.valueOf(uid), num);
                        dialog.dismiss();
                    }
                });
        builder.creates().show();
    }

    @Override
    protected View getLoadingTargetView() {
        return rc_shop_address;
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, ShopAddressUI.class);
        context.startActivity(intent);
    }

    /**
     * A page-1 result starts a fresh list, so resume and refresh both rebuild it from scratch;
     * later pages are appended. Each result sets a new adapter over the whole list.
     */
    @Override
    public void setAddressListView(List<AddressListBean> result, int page) {
        if (result.size() > 0) {
            ll_background.setBackgroundColor(Color.parseColor("#EDEEEC"));
        }
        if (page == 1) {
            mAddressList = new ArrayList<AddressListBean>();
        }
        mAddressList.addAll(result);
        myShoppingAddressAdapter = new MyShoppingAddressAdapter(this, mAddressList, productId);
        rc_shop_address.setAdapter(myShoppingAddressAdapter);
        myShoppingAddressAdapter.setDataChangedListener(dataListener);

    }

    @Override
    public void refreshComplete() {
        rl_address.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        rl_address.loadMoreComplete();
    }

    @Override
    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {
        rl_address.setIsLoadingMoreEnabled(isLoadingMoreEnabled);
    }

    @Override
    public void onRefresh(View view) {
        mPage = 1;
        mGetAddressListP.getAddressList(c, mPage, false);
    }

    @Override
    public void onLoadMore(View view) {
        // The page advances before the request, e.g. after page 1 the first load-more asks for
        // page 2, and setAddressListView appends that result.
        mPage++;
        mGetAddressListP.getAddressList(c, mPage, false);
    }

    @Override
    public void setUpdataAddressView(String result) {
        ToastUtils.showToast("设置成功");
        // After a successful update, request the first page again so the list shows the changed
        // state.
        mPage = 1;
        mGetAddressListP.getAddressList(c, mPage, false);
    }

    @Override
    public void setMyOrderExchangeView(String result) {
        ToastUtils.showToast("兑换购买成功");
        // Closes the screen once the exchange succeeds, returning to whatever started it.
        finish();
    }
}
