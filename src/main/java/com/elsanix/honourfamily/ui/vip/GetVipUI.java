/*
 * Membership purchase screen that builds its plan rows and privilege grids from the list that
 * GetVipPresenter returns to setVipListResult. The "is_renview_vip" extra decides whether each
 * plan button pays, renews or refuses. Paid plans open a PayDialogFragment, while an honour plan
 * priced "0" goes through a confirmation dialog to GetMyHonourVipP, whose success closes the
 * screen. An EventBus subscription, registered in setControlBasis and released in onDestroy, opens
 * privilege details. A protocol link fetches the terms text and shows it on another screen.
 */
package com.elsanix.honourfamily.ui.vip;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.vip.VipPrivilegeRecyclerViewAdapter;
import com.elsanix.honourfamily.beans.vip.VipListBean;
import com.elsanix.honourfamily.pop.PayForHouoneVipDialog;
import com.elsanix.honourfamily.presenter.vip.GetMyHonourVipP;
import com.elsanix.honourfamily.presenter.vip.GetVipPresenter;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.FullyGridLayoutManager;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.eventbus.VipEvent;
import com.elsanix.honourfamily.views.dialogfragment.PayDialogFragment;
import com.elsanix.honourfamily.views.dialogfragment.VipPrivilegeDetailDialogFragment;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员主页面
 */
@ContentView(R.layout.activity_get_vip)
public class GetVipUI extends BaseUI implements GetVipPresenter.GetVipView, OnCheckListener, GetMyHonourVipP.HonourVip {
    @ViewInject(R.id.sv_get_vip_content)
    ScrollView sv_get_vip_content;

    @ViewInject(R.id.ll_vip_combo)
    LinearLayout ll_vip_combo;

    @ViewInject(R.id.tv_get_vip_get_honour_vip)
    TextView tv_get_vip_get_honour_vip;

    @ViewInject(R.id.tv_get_vip_honour_vip_price)
    TextView tv_get_vip_honour_vip_price;

    @ViewInject(R.id.tv_get_vip_honour_vip_name)
    TextView tv_get_vip_honour_vip_name;

    @ViewInject(R.id.tv_vip_server_protoco)
    TextView tv_vip_server_protoco;

    @ViewInject(R.id.rv_vip_privileg)
    RecyclerView rv_vip_privileg;

    @ViewInject(R.id.rv_vip_honour_privileg)
    RecyclerView rv_vip_honour_privileg;

    GetVipPresenter mGetVipPresenter;
    VipPrivilegeRecyclerViewAdapter mHonourVipPrivilegeRecyclerViewAdapter;
    VipPrivilegeRecyclerViewAdapter mNormalVipPrivilegeRecyclerViewAdapter;
    private PayDialogFragment mPayDialogFragment;
    /**
     * Raw "is_renview_vip" extra: "0", "1" or any other value, null included, selects one of three
     * button behaviours in setVipListResult.
     */
    private String isReniew;
    private GetMyHonourVipP getMyHonourVipP;

    public static final String LOGIN_USER_VIP = "isVip";

    /**
     * 视频支付提示
     */
    public static final String PAY_VIDEO_AND_LIVE_HINT = "抱歉，您需支付%s元才可以购买%s，\n请您选择以下方式支付";

    @Override
    protected void back() {
        finish();
    }

    /**
     * Registers with EventBus here and unregisters in onDestroy; both privilege grids use a
     * four-column FullyGridLayoutManager.
     */
    @Override
    protected void setControlBasis() {
        isReniew = getIntent().getStringExtra("is_renview_vip");
        EventBus.getDefault().register(this);
        setTitle("开通VIP");
        rv_vip_privileg.setLayoutManager(new FullyGridLayoutManager(this, 4));
        rv_vip_honour_privileg.setLayoutManager(new FullyGridLayoutManager(this, 4));
        // mClickListener is set by a field initializer, so it already exists when this runs, even
        // though it is declared further down.
        tv_vip_server_protoco.setOnClickListener(mClickListener);
        MyApplication.getInstance().addDestoryActivity(this, "GetVipUI");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().destoryActivity("GetVipUI");
    }

    @Override
    protected void prepareData() {
        // Both presenters are created before getVipList is called, because their results come back
        // to this activity through setVipListResult and setGetMyHonourVip.
        mGetVipPresenter = new GetVipPresenter(this);
        getMyHonourVipP = new GetMyHonourVipP(this);
        mGetVipPresenter.getVipList();
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return sv_get_vip_content;
    }

    /**
     * isRenew is stored unchanged as the "is_renview_vip" extra and read back in setControlBasis.
     */
    public static void toActivity(Context context, String isRenew) {
        Intent intent = new Intent(context, GetVipUI.class);
        intent.putExtra("is_renview_vip", isRenew);
        context.startActivity(intent);
    }

    @Override
    public void setVipListResult(List<VipListBean.VipBean> vipList, List<VipListBean.VipPrivilegeBean> vipPrivilegeList) {
        for (final VipListBean.VipBean bean : vipList) {
            if (bean.getType() == 2) {
                //普通会员套餐
                FrameLayout vipCombo = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.item_vip_combo, ll_vip_combo, false);
                ((TextView) vipCombo.findViewById(R.id.tv_item_vip_name)).setText(bean.getVipName());
                ((TextView) vipCombo.findViewById(R.id.tv_item_vip_price)).setText("¥" + bean.getVipPrice());
                // With "0" the plan keeps its label and opens payment, and with "1" it only shows
                // a toast refusing the purchase. Any other value, null included, relabels it 续费
                // with the renew style and opens payment.
                if ("0".equals(isReniew)) {
                    vipCombo.findViewById(R.id.tv_item_vip_get).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPay(bean);
                        }
                    });
                } else if (!"1".equals(isReniew) && !"0".equals(isReniew)) {
                    ((TextView) vipCombo.findViewById(R.id.tv_item_vip_get)).setText("续费");
                    ((TextView) vipCombo.findViewById(R.id.tv_item_vip_get)).setTextColor(Color.WHITE);
                    vipCombo.findViewById(R.id.tv_item_vip_get).setBackgroundResource(R.drawable.shape_item_vip_renew_bg);
                    vipCombo.findViewById(R.id.tv_item_vip_get).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPay(bean);
                        }
                    });
                } else {
                    vipCombo.findViewById(R.id.tv_item_vip_get).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showToast("您只能续费当前等级会员或者更高等级会员");
                        }
                    });
                }
                ll_vip_combo.addView(vipCombo);
            } else if (bean.getType() == 1) {
                //荣耀会员
                tv_get_vip_honour_vip_name.setText(bean.getVipName());
                tv_get_vip_honour_vip_price.setText("¥" + bean.getVipPrice());
                // Only "1" restyles the honour button as a renewal; its click handler is set the
                // same way in every case.
                if ("1".equals(isReniew)) {
                    tv_get_vip_get_honour_vip.setText("续费");
                    tv_get_vip_get_honour_vip.setTextColor(Color.WHITE);
                    tv_get_vip_get_honour_vip.setBackgroundResource(R.drawable.shape_item_vip_renew_bg);
                }
                tv_get_vip_get_honour_vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the exact price string "0" takes the free path through initpop;
                        // "0.00" or any other text goes to the payment dialog.
                        if ("0".equals(bean.getVipPrice()))
                        {
                            //价格为0
                            initpop(bean.getVipId());
                        }
                        else
                        {
                            //buy_honour_vip
                            showPay(bean);
                        }
                    }
                });
            }
        }
        // Privileges are split by the same type codes, 1 for honour and 2 for normal, and any
        // other type appears in neither grid. Each call builds new adapters that replace the
        // previous ones.
        List<VipListBean.VipPrivilegeBean> honourVipPrivilegeList = new ArrayList<>();
        List<VipListBean.VipPrivilegeBean> normalVipPrivilegeList = new ArrayList<>();
        for (VipListBean.VipPrivilegeBean bean : vipPrivilegeList) {
            if (bean.getType() == 1) {
                honourVipPrivilegeList.add(bean);
            } else if (bean.getType() == 2) {
                normalVipPrivilegeList.add(bean);
            }
        }
        mNormalVipPrivilegeRecyclerViewAdapter = new VipPrivilegeRecyclerViewAdapter(normalVipPrivilegeList);
        mHonourVipPrivilegeRecyclerViewAdapter = new VipPrivilegeRecyclerViewAdapter(honourVipPrivilegeList);
        rv_vip_privileg.setAdapter(mNormalVipPrivilegeRecyclerViewAdapter);
        rv_vip_honour_privileg.setAdapter(mHonourVipPrivilegeRecyclerViewAdapter);
    }

    /**
     * Confirming sends the stored "c" preference and the plan id, as a string, to GetMyHonourVipP;
     * the reply arrives in setGetMyHonourVip.
     */
    private void initpop(final int vid) {
        final PayForHouoneVipDialog.Builder builder = new PayForHouoneVipDialog.Builder(this);
        builder.setTitle("抱歉，你还需要支付0元");
        builder.setPositiveButton("确认支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getMyHonourVipP.GetMyHonourVip(SPUtils.getString(getActivity(), "c"),String.valueOf(vid));
                dialog.dismiss();
            }
        });
        builder.creates().show();
    }

    private void showPay(VipListBean.VipBean bean) {
        // Each call creates a new dialog for the chosen plan, and mPayDialogFragment keeps only
        // the latest one.
        mPayDialogFragment = PayDialogFragment.newInstance(bean);
        mPayDialogFragment.show(getSupportFragmentManager());
    }

    @Override
    public void setVipServiceProtocolResult(String text) {
        VipServiceProtocolUI.toActivity(this, text);
    }

    /**
     * Runs on the main thread. A privilege-detail event opens a dialog fragment for the event's
     * data, a buy-success event only logs the plan type, and other event types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VipEvent<VipListBean.VipPrivilegeBean> event) {
        switch (event.getEventType()) {
            case VipEvent.EVENT_TYPE_VIP_PRIVILEGE_DETAIL:
                VipPrivilegeDetailDialogFragment.newInstance(event.getData()).show(getSupportFragmentManager());
                break;
            case VipEvent.EVENT_TYPE_BUY_VIP_SUCCESS:
                Log.e("GetVipUI", "vipType==" + event.getData().getType());
                break;
        }
    }

    /**
     * Constructed with this activity, which implements OnCheckListener and receives
     * onAllChekSuccess.
     */
    CheckClickListener mClickListener = new CheckClickListener(this);

    @Override
    public void onAllChekSuccess(View view) {
        // Only the protocol text view is handled; other view ids are ignored.
        switch (view.getId()) {
            case R.id.tv_vip_server_protoco:
                mGetVipPresenter.getVipServiceProtocol();
                break;
        }
    }

    @Override
    public void setGetMyHonourVip(String result) {
        ToastUtils.showToast("购买成功");
        finish();
    }
}
