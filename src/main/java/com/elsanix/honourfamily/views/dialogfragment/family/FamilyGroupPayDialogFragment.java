/*
 * Shows a payment dialog for a group purchase. The caller passes a PayParam and a group id through
 * newInstance, the user picks WeChat or zfb and confirms, and FamilyGroupPayP requests a signed
 * order that comes back through setPayLiveOrVideoResult and is handed to PayUtils. PayUtils
 * reports the outcome through the PayCallBack methods: success posts the event registered for the
 * PayParam's runtime class and closes the dialog, and a close without a recorded success posts a
 * failure string on the default EventBus. PayUtils registers with EventBus in onViewCreated and
 * unregisters in onDestroy, so its callbacks arrive only while the dialog exists.
 */
package com.elsanix.honourfamily.views.dialogfragment.family;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyGetGroupByGidBean;
import com.elsanix.honourfamily.beans.family.FamilyInvitedTutorBean;
import com.elsanix.honourfamily.presenter.family.FamilyGroupPayP;
import com.elsanix.honourfamily.utils.Constant;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.eventbus.BaseEvent;
import com.elsanix.honourfamily.utils.eventbus.FamilyAcquisitionGroupRoomEvent;
import com.elsanix.honourfamily.utils.eventbus.FamilyInvitationTutorEvent;
import com.elsanix.honourfamily.utils.pay.PayParam;
import com.elsanix.honourfamily.utils.pay.PayUtils;
import com.elsanix.honourfamily.utils.pay.WxPayUtils;
import com.elsanix.honourfamily.views.dialogfragment.BaseDialogFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 支付弹框
 */

public class FamilyGroupPayDialogFragment extends BaseDialogFragment
        implements View.OnClickListener, PayUtils.PayCallBack, FamilyGroupPayP.FamilyGroupPayView {
    LinearLayout ll_pay_zfb;
    LinearLayout ll_pay_wx;
    TextView tv_pay_confirm_pay;
    TextView tv_pay_hint;
    ImageView iv_pay_wx_selected;
    ImageView iv_pay_zfb_selected;
    /**
     * Set from the "pay_param" argument; its runtime class selects both the pay type sent to the
     * server and the success event.
     */
    PayParam mPayParam;
    FamilyGroupPayP mFamilyGroupPayP;
    PayUtils mPayUtils;
    // 支付方式：2 微信，1 支付宝
    private int mPayMethod = Constant.Common.PAY_METHOD_WX;
    /**
     * Format templates: the first %s takes an amount, and the tutor template takes a second value
     * after it.
     */
    public static final String PAY_ACQUISITION_MEMORY_HINT = "您需支付%s元购买2GB储存空间，\n请您选择以下方式支付";
    public static final String PAY_INVITATION_VIDEO_HINT = "您需支付%s元才能下载视频，\n请您选择以下方式支付";
    public static final String PAY_INVITATION_TUTOR_HINT = "您需支付%s元才能邀请%s导师，\n请您选择以下方式支付";
    private static final String GROUP_ID = "group_id";
    /**
     * Both static maps are filled once when the class loads and are keyed by the exact runtime
     * class of the PayParam, so a subclass of a registered bean finds no entry.
     */
    private static Map<Class, BaseEvent> sEventHashMap = new HashMap<>();
    private static Map<Class, Integer> sPayTypeHashMap = new HashMap<>();

    static {
        // 对应bean需要发送的event
        sEventHashMap.put(FamilyGetGroupByGidBean.class,
                new FamilyAcquisitionGroupRoomEvent()
                        .setEventType(2938));
        // Each event object is created once and shared by every dialog instance;
        // postPaySuccessEvent overwrites its data before each post.
        sEventHashMap.put(FamilyInvitedTutorBean.class,
                new FamilyInvitationTutorEvent()
                        .setEventType(2937));

        //对应bean需要传的支付类型
        sPayTypeHashMap.put(FamilyGetGroupByGidBean.class, Constant.Common.PAY_TYPE_GROUPROOM);
        sPayTypeHashMap.put(FamilyInvitedTutorBean.class, Constant.Common.PAY_TYPE_INVITATION);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_pay, container, false);
        return view;
    }

    /**
     * 创建当前类实例
     *
     * @return 当前类实例
     */
    public static FamilyGroupPayDialogFragment newInstance(PayParam payParam, String groupId) {
        // Arguments travel in a Bundle so the system can recreate the fragment with them, which is
        // why PayParam must be Serializable.
        Bundle args = new Bundle();
        args.putSerializable("pay_param", payParam);
        args.putString(GROUP_ID, groupId);
        FamilyGroupPayDialogFragment fragment = new FamilyGroupPayDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPayParam = (PayParam) getArguments().getSerializable("pay_param");
        groupId = getArguments().getString(GROUP_ID);
        initViewsAndEvents(view);
        mFamilyGroupPayP = new FamilyGroupPayP(this);
        // The callback is set right after registration so that any result PayUtils delivers
        // reaches this dialog.
        mPayUtils = new PayUtils(getActivity());
        mPayUtils.registerEventBus();
        mPayUtils.setPayCallBack(this);
        tv_pay_hint.setText(mPayParam.getPayHintString());
    }

    private String groupId;

    private void initViewsAndEvents(View rootView) {
        ll_pay_zfb = (LinearLayout) rootView.findViewById(R.id.ll_pay_zfb);
        ll_pay_wx = (LinearLayout) rootView.findViewById(R.id.ll_pay_wx);
        tv_pay_confirm_pay = (TextView) rootView.findViewById(R.id.tv_pay_confirm_pay);
        tv_pay_hint = (TextView) rootView.findViewById(R.id.tv_pay_hint);
        iv_pay_wx_selected = (ImageView) rootView.findViewById(R.id.iv_pay_wx_selected);
        iv_pay_zfb_selected = (ImageView) rootView.findViewById(R.id.iv_pay_zfb_selected);
        ll_pay_zfb.setOnClickListener(this);
        ll_pay_wx.setOnClickListener(this);
        tv_pay_confirm_pay.setOnClickListener(this);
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
            case R.id.tv_pay_confirm_pay:
                confirmPay();
                break;
            default:
                break;
        }
    }

    private void confirmPay() {
        // The app-installed check applies to WeChat only; the zfb path goes straight to the server
        // request.
        if (mPayMethod == Constant.Common.PAY_METHOD_WX && !WxPayUtils.isWeixinAvilible(getActivity())) {
            ToastUtils.showToast("微信未安装");
        } else {
            // Example: with a FamilyInvitedTutorBean the pay type is PAY_TYPE_INVITATION, and the
            // product id is converted to an Integer before the presenter sends the request
            // together with the group id.
            mFamilyGroupPayP.FamilyGroupPay(mPayMethod, sPayTypeHashMap.get(mPayParam.getClass()), Integer.valueOf(mPayParam.getProductId()), groupId);
        }
    }

    @Override
    public void setPayLiveOrVideoResult(String sign) {
        // The sign is routed by the method selected when this callback runs; a JSONException from
        // either pay call shows a toast and leaves the dialog open.
        try {
            if (mPayMethod == Constant.Common.PAY_METHOD_WX) {
                mPayUtils.wechatPay(sign);
            } else if (mPayMethod == Constant.Common.PAY_METHOD_ZFB) {
                mPayUtils.aliPay(sign);
            }
        } catch (JSONException e) {
            ToastUtils.showToast("支付失败,签名获取失败.");
        }
    }


    @Override
    public void setPayFailure() {
        // A failed server request closes the dialog, and onDismiss then posts the failure event
        // unless PayUtils recorded a success.
        ToastUtils.showToast("支付失败.");
        // dismissAllowingStateLoss lets the close go ahead even after the activity has saved its
        // state.
        this.dismissAllowingStateLoss();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any close without success, including the user backing out, is reported as a plain String
        // event rather than a typed one.
        if (!mPayUtils.isPaySuccess()) {
            EventBus.getDefault().post("constant_event_pay_failure");
        }
    }


    /**
     * 发送支付成功event
     */
    private void postPaySuccessEvent() {
        // The event chosen for the bean's class carries the PayParam as its data, so subscribers
        // receive the purchased item along with the notice.
        BaseEvent event = sEventHashMap.get(mPayParam.getClass());
        event.setData(mPayParam);
        EventBus.getDefault().post(event);
        this.dismissAllowingStateLoss();
    }

    @Override
    public void aliPaySuccess() {
        postPaySuccessEvent();
    }

    @Override
    public void aliPayFailure() {
        // After a zfb or WeChat failure or cancel the dialog stays open, so the user can choose
        // again and retry.
        ToastUtils.showToast("支付宝支付失败.");
    }

    @Override
    public void wechatPaySuccess() {
        // The success event is posted from a new background thread, so EventBus delivers it on
        // that thread unless a subscriber requests another thread mode.
        new Thread(new Runnable() {
            @Override
            public void run() {
                postPaySuccessEvent();
            }
        }).start();
    }

    @Override
    public void wechatPayFailure() {
        ToastUtils.showToast("微信支付失败.");
    }

    @Override
    public void wechatPayCancel() {
        ToastUtils.showToast("取消支付.");
    }
}
