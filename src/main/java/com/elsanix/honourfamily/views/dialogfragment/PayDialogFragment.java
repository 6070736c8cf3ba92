/*
 * Collects a payment for one or more PayParam items through WeChat or Alipay. onViewCreated reads
 * the item list from the arguments, shows the first item's hint and wires a PayUtils instance with
 * this fragment as its callback. The confirm button goes through CheckClickListener to
 * onAllChekSuccess and then confirmPay. confirmPay asks PayPresenter for a signature, using the
 * pay type looked up from the first item's class and all product ids joined with commas.
 * setPayLiveOrVideoResult passes the signature to PayUtils, whose success callbacks post the event
 * for that class and close the dialog. A dismissal without a PayUtils success posts a failure
 * String.
 */
package com.elsanix.honourfamily.views.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.ActivityDetailBean;
import com.elsanix.honourfamily.beans.homepage.SubjectBean;
import com.elsanix.honourfamily.beans.homepage.VideoDetailBean;
import com.elsanix.honourfamily.beans.live.LiveDetailBean;
import com.elsanix.honourfamily.beans.mine.PayForLiveBean;
import com.elsanix.honourfamily.beans.mine.WatchDownLoadBean;
import com.elsanix.honourfamily.beans.vip.VipListBean;
import com.elsanix.honourfamily.presenter.homepage.PayPresenter;
import com.elsanix.honourfamily.utils.Constant;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.eventbus.BaseEvent;
import com.elsanix.honourfamily.utils.eventbus.HomePageEvent;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;
import com.elsanix.honourfamily.utils.eventbus.VideoEvent;
import com.elsanix.honourfamily.utils.pay.PayParam;
import com.elsanix.honourfamily.utils.pay.PayUtils;
import com.elsanix.honourfamily.utils.pay.WxPayUtils;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
* 支付
*/
public class PayDialogFragment extends BaseDialogFragment implements View.OnClickListener, PayPresenter.PayView, PayUtils.PayCallBack
        ,OnCheckListener {

    /**
     * Each format takes two %s arguments: the amount first, then the item.
     */
    public static final String PAY_VIDEO_AND_LIVE_HINT = "抱歉，您需支付%s元才可以观看%s，\n请您选择以下方式支付";
    public static final String PAY_VIDEO_AND_LIVE_HINT_DOWN = "抱歉，您需支付%s元才可以下载%s，\n请您选择以下方式支付";
    public static final String PAY_VIP_AND_VIP_HINT = "抱歉，您需支付%s元才可以购买%s，\n请您选择以下方式支付";
    /**
     * Holds one event instance per bean class. Because the map is static, the instances are shared
     * by all dialogs and are overwritten by setData on each success.
     */
    private static Map<Class, BaseEvent> sEventHashMap = new HashMap<>();
    /**
     * Looked up with the exact getClass(), so a subclass of a listed bean finds no entry.
     */
    private static Map<Class, Integer> sPayTypeHashMap = new HashMap<>();
    /**
     * WeChat stays selected until the Alipay row is tapped.
     */
    private int mPayMethod = Constant.Common.PAY_METHOD_WX;


    static {
        // WatchDownLoadBean reuses the VideoDetailBean event type, and PayForLiveBean reuses the
        // LiveDetailBean event type.
        sEventHashMap.put(LiveDetailBean.class, new LiveEvent<>().setEventType(23134));
        sEventHashMap.put(VideoDetailBean.class, new VideoEvent<>().setEventType(23135));
        sEventHashMap.put(ActivityDetailBean.class, new HomePageEvent<>().setEventType(3));
        sEventHashMap.put(VipListBean.VipBean.class, new HomePageEvent<>().setEventType(23333));
        sEventHashMap.put(SubjectBean.class, new VideoEvent<>().setEventType(23138));
        sEventHashMap.put(WatchDownLoadBean.class, new VideoEvent<>().setEventType(23135));
        sEventHashMap.put(PayForLiveBean.class, new LiveEvent<>().setEventType(23134));

        /**  1为观看视频,2为预约直播,5 为VIP支付 6 为活动支付 */
        sPayTypeHashMap.put(PayForLiveBean.class, Constant.Common.PAY_TYPE_LIVE);
        sPayTypeHashMap.put(LiveDetailBean.class, Constant.Common.PAY_TYPE_LIVE);
        sPayTypeHashMap.put(VideoDetailBean.class, Constant.Common.PAY_TYPE_VIDEO);
        sPayTypeHashMap.put(ActivityDetailBean.class, Constant.Common.PAY_TYPE_ACTIVITY);
        sPayTypeHashMap.put(VipListBean.VipBean.class, Constant.Common.PAY_TYPE_VIP);
        sPayTypeHashMap.put(SubjectBean.class, Constant.Common.PAY_TYPE_VIDEO);
        sPayTypeHashMap.put(WatchDownLoadBean.class, Constant.Common.PAY_TYPE_VIDEO);
    }

    ImageView iv_pay_wx_selected;
    ImageView iv_pay_zfb_selected;
    LinearLayout ll_pay_wx;
    LinearLayout ll_pay_zfb;
    TextView tv_pay_confirm_pay;
    TextView tv_pay_hint;

    PayPresenter mPayPresenter;
    PayUtils mPayUtils;
    ArrayList<PayParam> mPayParamList;

    CheckClickListener mCheckClickListener = new CheckClickListener(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_pay, container, false);
    }


    /**
     * The list must not be empty, because onViewCreated, confirmPay and postPaySuccessEvent all
     * read element 0.
     */
    public static PayDialogFragment newInstance(ArrayList<PayParam> payParam) {
        Bundle args = new Bundle();
        args.putSerializable("list_par_param", payParam);
        PayDialogFragment fragment = new PayDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wraps one item in a list of size 1, so the success event later carries the item itself
     * rather than a list.
     */
    public static PayDialogFragment newInstance(PayParam payParam) {
        ArrayList<PayParam> payParamList = new ArrayList<>(1);
        payParamList.add(payParam);
        return newInstance(payParamList);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPayParamList = (ArrayList<PayParam>) getArguments().getSerializable("list_par_param");
        initViewsAndEvents(view);
        mPayPresenter = new PayPresenter(this);
        mPayUtils = new PayUtils(getActivity());
        // Callbacks are wired before the user can start a payment. The matching unregister happens
        // in onDestroy.
        mPayUtils.registerEventBus();
        mPayUtils.setPayCallBack(this);
        tv_pay_hint.setText(mPayParamList.get(0).getPayHintString());
    }

    private void initViewsAndEvents(View rootView) {
        ll_pay_zfb = (LinearLayout) rootView.findViewById(R.id.ll_pay_zfb);
        ll_pay_wx = (LinearLayout) rootView.findViewById(R.id.ll_pay_wx);
        tv_pay_confirm_pay = (TextView) rootView.findViewById(R.id.tv_pay_confirm_pay);
        tv_pay_hint = (TextView) rootView.findViewById(R.id.tv_pay_hint);
        iv_pay_wx_selected = (ImageView) rootView.findViewById(R.id.iv_pay_wx_selected);
        iv_pay_zfb_selected = (ImageView) rootView.findViewById(R.id.iv_pay_zfb_selected);
        ll_pay_zfb.setOnClickListener(this);
        ll_pay_wx.setOnClickListener(this);
        // Confirm goes through mCheckClickListener rather than this, so onClick has no confirm
        // case and payment starts from onAllChekSuccess.
        tv_pay_confirm_pay.setOnClickListener(mCheckClickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPayUtils.unRegisterEventBus();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pay_wx:
                mPayMethod = Constant.Common.PAY_METHOD_WX;
                iv_pay_wx_selected.setImageResource(R.drawable.pop_pay_selected);
                iv_pay_zfb_selected.setImageResource(R.drawable.pop_pay_unselected);
                break;
            case R.id.ll_pay_zfb:
                mPayMethod = Constant.Common.PAY_METHOD_ZFB;
                iv_pay_zfb_selected.setImageResource(R.drawable.pop_pay_selected);
                iv_pay_wx_selected.setImageResource(R.drawable.pop_pay_unselected);
                break;
        }
    }

    /**
     * @Description: 调用支付方法
     */

    private void confirmPay() {
        // Only WeChat is checked for installation. If it is missing, only a toast appears and no
        // request is sent.
        if (mPayMethod == Constant.Common.PAY_METHOD_WX && !WxPayUtils.isWeixinAvilible(getActivity())) {
            ToastUtils.showToast("微信未安装");
        } else {
            // For example, items with product ids 12 and 15 send "12,15".
            mPayPresenter.payLiveOrVideo(mPayMethod, sPayTypeHashMap.get(mPayParamList.get(0).getClass()), spliceProductId(mPayParamList));
        }
    }

    /**
     * @param payLive 支付签名
     * @Description: 按所选支付方式用签名发起支付
     */

    @Override
    public void setPayLiveOrVideoResult(String payLive) {

        // A JSONException from either method shows a toast and leaves the dialog open. Any other
        // method value does nothing.
        try {
            if (mPayMethod == Constant.Common.PAY_METHOD_WX) {
                mPayUtils.wechatPay(payLive);
            } else if (mPayMethod == Constant.Common.PAY_METHOD_ZFB) {
                mPayUtils.aliPay(payLive);
            }
        } catch (JSONException e) {
            ToastUtils.showToast("支付失败,签名获取失败.");
        }
    }

    @Override
    public void setPayFailure() {
        ToastUtils.showToast("支付失败.");
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDismiss runs on every dismissal, including the one after success, so PayUtils' own
        // success flag decides whether the failure String is posted.
        if (!mPayUtils.isPaySuccess()){
            EventBus.getDefault().post("constant_event_pay_failure");
        }
    }

    private void postPaySuccessEvent(){
        // The shared event gets the single PayParam when there is one item, or the whole list when
        // there are more.
        BaseEvent event = sEventHashMap.get(mPayParamList.get(0).getClass());
        if(mPayParamList.size() == 1){
            event.setData(mPayParamList.get(0));
        }else{
            event.setData(mPayParamList);
        }
        EventBus.getDefault().post(event);
        // 如果是vip，关闭vip界面
        MyApplication.getInstance().destoryActivity("GetVipUI");
        // dismissAllowingStateLoss does not throw if the payment callback arrives after the host
        // has saved its state.
        dismissAllowingStateLoss();
    }


    @Override
    public void aliPaySuccess() {
        postPaySuccessEvent();
    }

    @Override
    public void aliPayFailure() {
        // Failures only show a toast. The dialog stays open so the user can retry or switch
        // method.
        ToastUtils.showToast("支付宝支付失败.");
    }

    @Override
    public void wechatPaySuccess() {
        postPaySuccessEvent();
    }

    @Override
    public void wechatPayFailure() {
        ToastUtils.showToast("微信支付失败.");
    }

    @Override
    public void wechatPayCancel() {
        ToastUtils.showToast("取消支付.");
    }

    @Override
    public void onAllChekSuccess(View view) {
        confirmPay();
    }

    /**
     * Puts commas only between ids, so one item gives "12" and an empty list gives "".
     */
    public static String spliceProductId(List<PayParam> datas){
        StringBuffer result = new StringBuffer();
        for (int i = 0 ; i < datas.size() ; i++){
            result.append(datas.get(i).getProductId());
            if(i < datas.size() - 1){
                result.append(",");
            }
        }
        return result.toString();
    }
}
