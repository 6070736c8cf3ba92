/*
 * Shows one mall order's details and lets the user confirm receipt. On each onResume the details
 * presenter is asked for the order whose id came in the launching intent. Its callback
 * setMyOrderDetailsView fills the views, keeps the logistics number, order number and service
 * phone in fields, and shows or hides the confirm button by status. The confirm button sends
 * userId and the kept orderNo to the put presenter, whose callback setPutMyOrderView reloads the
 * details. The express icon opens ExpressUI with a query link built from the kept logistics
 * number.
 */
package com.elsanix.honourfamily.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.MyOrderDetailsBean;
import com.elsanix.honourfamily.pop.WatchRecordClearDialog;
import com.elsanix.honourfamily.presenter.mine.GetMyOrderDetailsP;
import com.elsanix.honourfamily.presenter.mine.GetPutMyOrder;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import java.util.List;

/**
 * 活动商城，订单详情界面
 *
 */
@ContentView(R.layout.ui_my_order_details)
public class MyOrderStoreDetailUI extends BaseUI implements GetMyOrderDetailsP.getMyOrderDetailsView, GetPutMyOrder.GetPutMyOrderView {

    /**
     * Preference key under which setControlBasis reads the logged-in user's id.
     */
    private static final String Login_ONLY_SIGN = "c";

    @ViewInject(R.id.tv_order_details_price)
    TextView tv_order_details_price;
    @ViewInject(R.id.tv_order_details_exchangeNum)
    TextView tv_order_details_exchangeNum;
    @ViewInject(R.id.tv_order_details_quantity)
    TextView tv_order_details_quantity;
    @ViewInject(R.id.iv_order_details_img)
    ImageView iv_order_details_img;
    @ViewInject(R.id.tv_order_details_sign)
    TextView tv_order_details_sign;

    @ViewInject(R.id.tv_order_details_logisticsNo)
    TextView tv_order_details_logisticsNo;
    @ViewInject(R.id.tv_order_details_title)
    TextView tv_order_details_title;
    @ViewInject(R.id.tv_order_details_orderNo)
    TextView tv_order_details_orderNo;
    @ViewInject(R.id.tv_order_details_createTime)
    TextView tv_order_details_createTime;
    @ViewInject(R.id.tv_order_details_serviceTel)
    RelativeLayout tv_order_details_serviceTel;

    @ViewInject(R.id.tv_order_details_add_name)
    TextView tv_order_details_add_name;
    @ViewInject(R.id.tv_order_details_add_tel)
    TextView tv_order_details_add_tel;
    @ViewInject(R.id.tv_order_details_add_address)
    TextView tv_order_details_add_address;

    /**
     * Base of the tracking link; the logistics number and a "#result" fragment are appended to it
     * when the express icon is clicked.
     */
    private String express = "http://m.kuaidi100.com/index_all.html?type=yundakuaidi&postid=";//快递单号查询页面
    @ViewInject(R.id.iv_query_express)
    ImageView iv_query_express;//点击之后查看快递状态
    @ViewInject(R.id.tv_order_details_status)
    TextView tv_order_details_status;
    @ViewInject(R.id.bt_my_order_put)
    Button bt_my_order_put;
    @ViewInject(R.id.rl_kuaidi_code)
    RelativeLayout rl_kuaidi_code;


    private GetMyOrderDetailsP mGetMyOrderDetailsP;
    private String userId;
    private String orderId;
    private String serviceTel;
    /**
     * Only setMyOrderDetailsView assigns this and orderNo, so both stay null until the first
     * details response arrives.
     */
    public String mLogisticsNo;
    private String orderNo;
    private GetPutMyOrder mGetPutMyOrder;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("订单详情");
        // userId, orderId and both presenters are set up here, before onResume uses them to load
        // the details.
        userId = SPUtils.getString(this, Login_ONLY_SIGN);
        // The extra key must match the one toActivity writes.
        orderId = getIntent().getStringExtra("orderid");
        mGetMyOrderDetailsP = new GetMyOrderDetailsP(this);
        mGetPutMyOrder = new GetPutMyOrder(this);
        bt_my_order_put.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms receipt using the orderNo from the latest details response, so a tap
                // before that response sends a null order number.
                mGetPutMyOrder.getPutMyOrder(userId, orderNo);
            }
        });
        tv_order_details_serviceTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the service phone row only shows a toast from a fixed string resource;
                // it does not dial.
                ToastUtils.showToast(getResources().getString(R.string.mine_tel));
            }
        });
        iv_query_express.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with logistics number 123 the opened page is the base link followed by
                // 123#result.
                ExpressUI.toActivity(MyOrderStoreDetailUI.this, express + mLogisticsNo + "#result");
            }
        });

    }

    //点击拨打服务电话
    private void pop() {
        // Builds a confirm dialog titled with serviceTel. The positive button dismisses it and
        // starts an ACTION_CALL intent for tel: plus serviceTel only when CALL_PHONE is already
        // granted; otherwise the tap just closes the dialog.
        WatchRecordClearDialog.Builder builder = new WatchRecordClearDialog.Builder(this);
        builder.setTitle("确定拨打：" + serviceTel);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //用intent启动拨打电话
                //实例化Intent
                android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_CALL);
                //根据uri实例化Intent
                android.net.Uri data = android.net.Uri.parse("tel:" + serviceTel);
                //设置数据
                intent.setData(data);
                //这个if判断看特别点，是用来检测运行时权限的。
                if (ActivityCompat.checkSelfPermission(MyOrderStoreDetailUI.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    //启动
                    startActivity(intent);
                }

            }
        });
        builder.creates().show();
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the order is fetched again and the views
        // refreshed, for example after coming back from ExpressUI.
        mGetMyOrderDetailsP.getMyOrderDetailsView(userId, orderId);
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Starts this screen for one order, passing the id under "orderid", the key setControlBasis
     * reads.
     */
    public static void toActivity(Context context, String orderid) {
        Intent intent = new Intent(context, MyOrderStoreDetailUI.class);
        intent.putExtra("orderid", orderid);
        context.startActivity(intent);
    }

    @Override
    public void setMyOrderDetailsView(MyOrderDetailsBean result) {

        // Status 1 is awaiting shipment, 2 shipping and 3 completed. Only status 1 hides the
        // express row. Only status 2 shows the confirm button, while 1 and 3 make it invisible but
        // keep its space. Any other value leaves the status text and the button as they were.
        int status = result.getStatus();
        if (status == 1) {
            rl_kuaidi_code.setVisibility(View.GONE);
            bt_my_order_put.setVisibility(View.INVISIBLE);
            tv_order_details_status.setText("待发货");
        }
        if (status == 2) {
            tv_order_details_status.setText("发货中");
            bt_my_order_put.setVisibility(View.VISIBLE);

        }
        if (status == 3) {
            tv_order_details_status.setText("已完成");
            bt_my_order_put.setVisibility(View.INVISIBLE);
        }

        List<MyOrderDetailsBean.GoodsInfoBean> goodsInfoBeanList = result.getGoodsInfo();
        // Every goods item writes into the same single set of views, so the last item wins: with
        // two items priced 10 and 20 the price line ends as 消耗荣币20. An empty list leaves these
        // views unchanged.
        for (MyOrderDetailsBean.GoodsInfoBean goodsInfoBean : goodsInfoBeanList) {
            tv_order_details_price.setText("消耗荣币" + goodsInfoBean.getPrice());
            tv_order_details_exchangeNum.setText(goodsInfoBean.getExchangeNum() + "人兑换");
            tv_order_details_quantity.setText("x" + goodsInfoBean.getQuantity());
            // The image is loaded only when an icon is present; otherwise the image view keeps
            // what it showed before.
            if (goodsInfoBean.getIcon() != null) {
                ImageLoaderUtils.getInstance().loadImage(iv_order_details_img, goodsInfoBean.getIcon());
            }

            tv_order_details_sign.setText(goodsInfoBean.getDescription());
        }
        // These fields feed the express link, the confirm request and the phone dialog.
        mLogisticsNo = result.getLogisticsNo();//快递单号
        orderNo = result.getOrderNo();
        tv_order_details_logisticsNo.setText("快递单号: " + mLogisticsNo);
        tv_order_details_title.setText(result.getTitle());
        tv_order_details_orderNo.setText("订单编号: " + orderNo);
        tv_order_details_createTime.setText("成交时间: " + result.getCreateTime());
        serviceTel = result.getServiceTel();


        tv_order_details_add_name.setText(result.getName());
        tv_order_details_add_tel.setText(result.getTel());

        String province = result.getProvince();
        String city = result.getCity();
        String area = result.getArea();
        String address = result.getAddress();
        // The four address parts are joined with no separator between them.
        tv_order_details_add_address.setText(province + city + area + address);
    }

    @Override
    public void setPutMyOrderView(String result) {
        // After a successful confirmation the details are fetched again, so the status text and
        // button reflect the new state.
        ToastUtils.showToast("收货成功");
        mGetMyOrderDetailsP.getMyOrderDetailsView(userId, orderId);
    }
}
