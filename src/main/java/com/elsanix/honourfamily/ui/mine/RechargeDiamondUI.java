/*
 * Lets the signed-in user pick one of four diamond packs, shows its price, and pays for it by
 * WeChat, Alipay or balance. setControlBasis reads the stored user id, wires the pack rows,
 * creates the presenters, registers the pay helper and asks for the balance and the diamond
 * exchange rule. The rule reply sets money, which turns a pack size into a price. The pay button
 * opens a popup that sets mPayMethod, and confirming sends userId, the recharge type, mPayMethod
 * and mNum to PayDiamondP. Its signed reply goes to the matching pay SDK, and every success path
 * posts a balance-refresh event, shows a toast and closes the screen.
 */
package com.elsanix.honourfamily.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.GetBalanceBean;
import com.elsanix.honourfamily.beans.mine.SignRulesBean;
import com.elsanix.honourfamily.presenter.mine.GetBalanceP;
import com.elsanix.honourfamily.presenter.mine.MySignRulesP;
import com.elsanix.honourfamily.presenter.mine.PayDiamondP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.Constant;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.pay.PayUtils;
import com.elsanix.honourfamily.utils.pay.WxPayUtils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 充值
 */
@ContentView(R.layout.ui_recharge_diamond)
public class RechargeDiamondUI extends BaseUI implements View.OnClickListener, PayDiamondP.PayView, PayUtils.PayCallBack, MySignRulesP.MySignRulesView, GetBalanceP.MyBanlanceView {
    /**
     * The pay button opens the payment-method popup. The four LinearLayouts below are the pack
     * rows, and the four ImageViews are their marks, which onClick switches so the tapped row is
     * selected and the other three are cleared.
     */
    @ViewInject(R.id.bt_choose_recharge_for)
    Button bt_choose_recharge_for;
    @ViewInject(R.id.ll_fifth_diamond)
    LinearLayout ll_fifth_diamond;
    @ViewInject(R.id.ll_one_hundred_diamond)
    LinearLayout ll_one_hundred_diamond;
    @ViewInject(R.id.ll_two_hundred_diamond)
    LinearLayout ll_two_hundred_diamond;
    @ViewInject(R.id.ll_three_hundred_diamond)
    LinearLayout ll_three_hundred_diamond;;
    @ViewInject(R.id.cb_fifth)
    ImageView cb_fifth;
    @ViewInject(R.id.cb_one_hundred)
    ImageView cb_one_hundred;
    @ViewInject(R.id.cb_two_hundred)
    ImageView cb_two_hundred;
    @ViewInject(R.id.cb_three_hundred)
    ImageView cb_three_hundred;
    /**
     * Shows the price of the chosen pack, and keeps its layout text until the exchange rule
     * arrives.
     */
    @ViewInject(R.id.tv_payfor_money)
    TextView tv_payfor_money;
    /**
     * Read once from SPUtils under Login_ONLY_SIGN, then sent with the balance request and with
     * every pay request.
     */
    private String userId;
    private PayDiamondP mPayDiamondP;
    private static final int PAY_FOR_TYPE = Constant.Common.PAY_TYPE_RECHARGE;//购买钻石
    private static final int PAY_FOR_MONEY_FIFTH = 50;//50钻石
    private static final int PAY_FOR_MONEY_ONE_HUNDRED = 100;//100钻石
    private static final int PAY_FOR_MONEY_TWO_HUNDRED = 200;//200钻石
    private static final int PAY_FOR_MONEY_FIVE_HUNDRED = 500;//500钻石
    private static final String Login_ONLY_SIGN = "c";//userId
    private PayUtils mPayUtils;
    /**
     * Set by the popup and read twice: by confirmPay when the order is sent, and again by
     * setPayLiveOrVideoResult when the signed reply comes back. The balance row stores 3 here.
     */
    private int mPayMethod = Constant.Common.PAY_METHOD_WX;//支付方式
    /**
     * Diamond count sent with the order. It starts at the 50 pack, which is the row marked in
     * setControlBasis.
     */
    private int mNum = PAY_FOR_MONEY_FIFTH;//钻石数量
    private MySignRulesP mySignRulesP;
    /**
     * Diamonds per yuan from the exchange rule. It stays 0 until setSignRulesView runs, and
     * onClick checks it is above 0 before dividing by it.
     */
    private Double money=0.0;
    /**
     * The pattern ##0.00 always prints two decimals and at least one integer digit, so 5 prints as
     * 5.00 and 0.5 as 0.50.
     */
    private DecimalFormat decimalFormat;//格式化数据类
    private GetBalanceP getBalanceP;
    /**
     * Balance text from GetBalanceP. It is null until that reply arrives, and initPop then shows
     * an empty amount.
     */
    private String balance;
    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("充值");
        userId = SPUtils.getString(this, Login_ONLY_SIGN);
        cb_fifth.setImageResource(R.drawable.pop_pay_selected);//默认选择首行
        ll_fifth_diamond.setOnClickListener(this);//50钻石
        ll_one_hundred_diamond.setOnClickListener(this);//100钻石
        ll_two_hundred_diamond.setOnClickListener(this);//200钻石
        ll_three_hundred_diamond.setOnClickListener(this);//500钻石
        bt_choose_recharge_for.setOnClickListener(this);//充值
        mPayDiamondP = new PayDiamondP(this);
        mPayUtils = new PayUtils(this);
        mySignRulesP = new MySignRulesP(this);
        getBalanceP = new GetBalanceP(this);
        // Paired with unRegisterEventBus in onDestroy. The pay SDK outcomes come back through the
        // callbacks set on the next line.
        mPayUtils.registerEventBus();
        mPayUtils.setPayCallBack(this);

        // The replies to these two requests come back through setMyBanlanceView and
        // setSignRulesView.
        getBalanceP.getMyBanlance(userId);
        mySignRulesP.getMySignRules("9");
        decimalFormat=new DecimalFormat("##0.00");
    }

    @Override
    public void onClick(View v) {
        // Each pack branch sets mNum, marks its own row, clears the other three and, once a rate
        // is known, shows diamonds / money. For example, with money 10, picking the 200 row shows
        // ￥20.00.
        if (v.getId() == R.id.ll_fifth_diamond) {//50钻石
            mNum = PAY_FOR_MONEY_FIFTH;
            cb_fifth.setImageResource(R.drawable.pop_pay_selected);
            cb_one_hundred.setImageResource(R.drawable.pop_pay_unselected);
            cb_two_hundred.setImageResource(R.drawable.pop_pay_unselected);
            cb_three_hundred.setImageResource(R.drawable.pop_pay_unselected);
            if (money > 0) tv_payfor_money.setText("￥"+decimalFormat.format((PAY_FOR_MONEY_FIFTH)/money));
        }
        if (v.getId() == R.id.ll_one_hundred_diamond) {//100钻石
            mNum = PAY_FOR_MONEY_ONE_HUNDRED;
            cb_fifth.setImageResource(R.drawable.pop_pay_unselected);
            cb_one_hundred.setImageResource(R.drawable.pop_pay_selected);
            cb_two_hundred.setImageResource(R.drawable.pop_pay_unselected);
            cb_three_hundred.setImageResource(R.drawable.pop_pay_unselected);
            if (money > 0) tv_payfor_money.setText("￥"+decimalFormat.format((PAY_FOR_MONEY_ONE_HUNDRED)/money));
        }
        if (v.getId() == R.id.ll_two_hundred_diamond) {//200钻石
            mNum = PAY_FOR_MONEY_TWO_HUNDRED;
            cb_fifth.setImageResource(R.drawable.pop_pay_unselected);
            cb_one_hundred.setImageResource(R.drawable.pop_pay_unselected);
            cb_two_hundred.setImageResource(R.drawable.pop_pay_selected);
            cb_three_hundred.setImageResource(R.drawable.pop_pay_unselected);
            if (money > 0) tv_payfor_money.setText("￥"+decimalFormat.format((PAY_FOR_MONEY_TWO_HUNDRED)/money));
        }
        if (v.getId() == R.id.ll_three_hundred_diamond) {//500钻石
            mNum = PAY_FOR_MONEY_FIVE_HUNDRED;
            cb_fifth.setImageResource(R.drawable.pop_pay_unselected);
            cb_one_hundred.setImageResource(R.drawable.pop_pay_unselected);
            cb_two_hundred.setImageResource(R.drawable.pop_pay_unselected);
            cb_three_hundred.setImageResource(R.drawable.pop_pay_selected);
            if (money > 0) tv_payfor_money.setText("￥"+decimalFormat.format((PAY_FOR_MONEY_FIVE_HUNDRED)/money));
        }
        // Nothing is charged here; the order is only sent after a method is confirmed in the
        // popup.
        if (v.getId() == R.id.bt_choose_recharge_for) {//支付
            initPop();
        }

    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void netWork() {

    }

    /**
     * 选择支付方式
     */
    private void initPop() {
        // A new popup is inflated on every tap of the pay button. Its method listeners write into
        // the activity field mPayMethod, so the last choice outlives the popup.
        View popView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_my_recharge, null);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView iv_pop_recharge_diss = (ImageView) popView.findViewById(R.id.iv_pop_recharge_diss);//关闭弹框
        TextView tv_pop_my_withdraw = (TextView) popView.findViewById(R.id.tv_pop_my_withdraw);//确认充值
        LinearLayout ll_pop_recharge_wx = (LinearLayout) popView.findViewById(R.id.ll_pop_recharge_wx);//微信支付
        LinearLayout ll_pop_recharge_zfb = (LinearLayout) popView.findViewById(R.id.ll_pop_recharge_zfb);//支付宝支付
        LinearLayout ll_pop_recharge_balance = (LinearLayout) popView.findViewById(R.id.ll_pop_recharge_balance);//余额支付
        final ImageView iv_pop_pith_on = (ImageView) popView.findViewById(R.id.iv_pop_pith_on);//对号1
        final ImageView iv_pop_not_pith_on = (ImageView) popView.findViewById(R.id.iv_pop_not_pith_on);//对号2
        TextView tv_my_usable_money=(TextView)popView.findViewById(R.id.tv_my_usable_money);//余额
        final ImageView iv_pop_not_pith_on_balance=(ImageView)popView.findViewById(R.id.iv_pop_not_pith_on_balance);//对号3
        // Balances longer than seven characters are cut, so "12345.678" shows as (￥12345.6...).
        if (balance == null) {//余额尚未获取
            tv_my_usable_money.setText("(￥)");
        } else if (balance.length() > 7) {
            String substring = balance.substring(0, 7);
            tv_my_usable_money.setText("(￥" + substring + "...)");
        } else {
            tv_my_usable_money.setText("(￥" + balance + ")");
        }
        //微信支付
        ll_pop_recharge_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayMethod = Constant.Common.PAY_METHOD_WX;
                iv_pop_pith_on.setImageResource(R.drawable.pitch_on);
                iv_pop_not_pith_on.setImageResource(R.drawable.not_pitch_on);
                iv_pop_not_pith_on_balance.setImageResource(R.drawable.not_pitch_on);

            }
        });
        //支付宝支付
        ll_pop_recharge_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayMethod = Constant.Common.PAY_METHOD_ZFB;
                iv_pop_pith_on.setImageResource(R.drawable.not_pitch_on);
                iv_pop_not_pith_on.setImageResource(R.drawable.pitch_on);
                iv_pop_not_pith_on_balance.setImageResource(R.drawable.not_pitch_on);
            }
        });
        //余额支付
        ll_pop_recharge_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPayLiveOrVideoResult has no SDK branch for 3; for this value it posts success
                // directly after the server reply.
                mPayMethod = 3;
                iv_pop_pith_on.setImageResource(R.drawable.not_pitch_on);
                iv_pop_not_pith_on.setImageResource(R.drawable.not_pitch_on);
                iv_pop_not_pith_on_balance.setImageResource(R.drawable.pitch_on);
            }
        });
        //关闭弹框
        iv_pop_recharge_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //确认充值
        tv_pop_my_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is sent before the popup closes. Dismissing fires the listener that
                // restores the window alpha.
                confirmPay();
                popupWindow.dismiss();
            }
        });
        //popupWindow常用
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The activity is dimmed to 0.3 while the popup shows. The dismiss listener below puts it
        // back to 1 whichever way the popup closes.
        backgroundAlpha(0.3f);
        popupWindow.setAnimationStyle(R.style.PopupAnimaFade);
        popupWindow.showAtLocation((View) findViewById(R.id.ll_ui_recharge_diamond), Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    //设置屏幕透明
    public void backgroundAlpha(float bgAlpha) {
        // Changing alpha on the activity's window attributes dims the whole screen behind the
        // popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 支付
     */
    private void confirmPay() {
        // WeChat installation is checked before any order is created, so no request is sent when
        // it is missing. Alipay and balance go straight to the presenter.
        if (mPayMethod == Constant.Common.PAY_METHOD_WX && !WxPayUtils.isWeixinAvilible(getActivity())) {
            ToastUtils.showToast("微信未安装");
        } else {
            mPayDiamondP.payLiveOrVideo(userId,PAY_FOR_TYPE,mPayMethod,mNum);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /***
     * 跳转
     *
     * @param context
     */
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, RechargeDiamondUI.class);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPayUtils.unRegisterEventBus();
    }

    /************************************* 支付 *************************************/
    @Override
    public void setPayLiveOrVideoResult(String sign) {//返回签名
        // sign is the server's reply for the order. A JSONException thrown by either pay call is
        // reported as a signature failure.
        try {
            if (mPayMethod == Constant.Common.PAY_METHOD_WX) {
                mPayUtils.wechatPay(sign);
            } else if (mPayMethod == Constant.Common.PAY_METHOD_ZFB) {
                mPayUtils.aliPay(sign);
            }
        } catch (JSONException e) {
            ToastUtils.showToast("支付失败,签名获取失败.");
        }
        // No SDK is involved for the balance method, so the server reply alone counts as success.
        // This check runs after the try block, whatever happened inside it.
        if (mPayMethod==3){
            postPaySuccessEvent();
        }
    }

    @Override
    public void setPayFailure() {
        ToastUtils.showToast("支付失败");
    }

    @Override
    public void aliPaySuccess() {
        postPaySuccessEvent();
    }

    @Override
    public void aliPayFailure() {
        ToastUtils.showToast("支付失败");
    }

    @Override
    public void wechatPaySuccess() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                postPaySuccessEvent();
            }
        }).start();
    }

    /**
     * Shared by all success paths. It posts the balance-refresh string on the default EventBus,
     * shows a toast, then finishes this activity.
     */
    private void postPaySuccessEvent() {
        EventBus.getDefault().post("constant_event_live_get_dialond_balance_request");//充值成功刷新余额
        ToastUtils.showToast("支付成功");
        finish();
    }

    @Override
    public void wechatPayFailure() {
        ToastUtils.showToast("微信支付失败.");
    }

    @Override
    public void wechatPayCancel() {
        ToastUtils.showToast("取消支付.");
    }

    /**
     * 获取钻石兑换比例
     *
     * @param result
     */
    @Override
    public void setSignRulesView(SignRulesBean result) {
    // The content must be a numeric string, because Double.parseDouble throws
    // NumberFormatException otherwise. With "10", the 50 pack shows ￥5.00.
    String RulesMoney=result.getContent();
        money=Double.parseDouble(RulesMoney);
        tv_payfor_money.setText("￥"+decimalFormat.format((PAY_FOR_MONEY_FIFTH)/money));
    }

    @Override
    public void setMyBanlanceView(GetBalanceBean result) {
        // Only stored here; initPop reads it the next time the popup opens.
        balance=result.getBalance();
    }
}
