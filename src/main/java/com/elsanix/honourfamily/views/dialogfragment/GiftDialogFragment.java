/*
 * Bottom dialog for picking and sending a gift. The gift list from arguments is split by
 * Utils.splitList with size 8, and each sublist becomes a GiftFragment page in the ViewPager with
 * one indicator dot. It requests the diamond balance with a string event and receives it as a
 * LiveEvent. It learns the selected gift from LiveEvent selection events. It posts the chosen gift
 * as a LiveEvent or VideoEvent depending on the flag. It lowers the shown balance when a
 * send-success string arrives. It stays subscribed from onCreate until onDestroy.
 */
package com.elsanix.honourfamily.views.dialogfragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.live.GiftViewPagerAdapter;
import com.elsanix.honourfamily.beans.live.GiftBean;
import com.elsanix.honourfamily.ui.live.GiftFragment;
import com.elsanix.honourfamily.ui.mine.RechargeDiamondUI;
import com.elsanix.honourfamily.utils.SpannableStringUtlis;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.Utils;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;
import com.elsanix.honourfamily.utils.eventbus.VideoEvent;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftDialogFragment extends BaseBottomDialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, OnCheckListener {

    ViewPager vp_gift;
    LinearLayout ll_gift;
    TextView tv_gift_recharge;
    TextView tv_gift_send_btn;
    TextView tv_gift_diamond_balance;

    /**
     * 1 sends through LiveEvent and 2 through VideoEvent; any other value makes the send button
     * post nothing.
     */
    int mFlag;

    ArrayList<GiftBean> mDatas;
    List<Fragment> mFragmentList;
    GiftViewPagerAdapter mViewPagerAdapter;

    /**
     * Set and cleared only by onGiftSelected. While null, the send button is grey and shows a
     * toast when tapped.
     */
    GiftBean mSelectedGiftBean;

    /**
     * Local copy of the balance, set from the balance response and lowered after each successful
     * send; the send check compares against it.
     */
    int mBalanceDiamond = 0;

    CheckClickListener mCheckClickListener = new CheckClickListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Assumes ll_gift holds only the dots added in initViewAndEvent, one per page, so child i
        // matches page i.
        for (int i = 0; i < ll_gift.getChildCount(); i++) {
            if (i == position) {
                ((ImageView) ll_gift.getChildAt(i)).setImageResource(R.drawable.live_gift_indicator_selected);
            } else {
                ((ImageView) ll_gift.getChildAt(i)).setImageResource(R.drawable.live_gift_indicator_unselected);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public int getContentViewResID() {
        return R.layout.dialog_fragment_live_gift;
    }

    @Override
    public void initViewAndEvent(View contentView) {
        mDatas = (ArrayList<GiftBean>) getArguments().getSerializable("gift_list");

        mFlag = getArguments().getInt("gift_flag");

        vp_gift = (ViewPager) contentView.findViewById(R.id.vp_pop_gift);
        ll_gift = (LinearLayout) contentView.findViewById(R.id.ll_gift);
        tv_gift_send_btn = (TextView) contentView.findViewById(R.id.tv_gift_send_btn);
        tv_gift_diamond_balance = (TextView) contentView.findViewById(R.id.tv_gift_diamond_balance);
        tv_gift_recharge = (TextView) contentView.findViewById(R.id.tv_gift_recharge);
        tv_gift_recharge.setOnClickListener(this);
        tv_gift_send_btn.setOnClickListener(this);
        mFragmentList = new ArrayList<>();
        // One page fragment and one dot are made for each sublist splitList returns.
        List<List> giftList = Utils.splitList(mDatas, 8);
        for (List list : giftList) {
            // Each sublist is copied into a new ArrayList before going to
            // GiftFragment.newInstance.
            mFragmentList.add(GiftFragment.newInstance(new ArrayList<>(list)));
        }

        mViewPagerAdapter = new GiftViewPagerAdapter(getChildFragmentManager(), mFragmentList);
        vp_gift.setAdapter(mViewPagerAdapter);

        // 设置indicator
        for (int i = 0; i < mFragmentList.size(); i++) {
            ImageView ivDot = new ImageView(getContext());
            // Raw sizes of 10 are rescaled by AutoUtils.auto below before the dot is added.
            AutoLinearLayout.LayoutParams layoutParams = new AutoLinearLayout.LayoutParams(10, 10);
            layoutParams.rightMargin = 10;
            ivDot.setLayoutParams(layoutParams);
            // The ViewPager opens on page 0, so only the first dot starts selected.
            if (i == 0) {
                ivDot.setImageResource(R.drawable.live_gift_indicator_selected);
            } else {
                ivDot.setImageResource(R.drawable.live_gift_indicator_unselected);
            }
            AutoUtils.auto(ivDot);
            ll_gift.addView(ivDot);
        }
        // The listener is added after the dots exist, so onPageSelected has them to restyle.
        vp_gift.addOnPageChangeListener(this);

        // 直播获取余额
        EventBus.getDefault().post("constant_event_live_get_dialond_balance_request");
        tv_gift_recharge.setText(SpannableStringUtlis.setUnderLine("充值", 0, 2));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (event.equals("constant_event_close_live_gift_dialog_fragment")) {
            dismiss();
        } else if (event.equals("constant_event_live_send_gift_success")) {
            // The balance is updated locally from the selected gift's price instead of being
            // requested again; 100 after a 30-diamond gift shows 70.
            mBalanceDiamond = mBalanceDiamond - mSelectedGiftBean.getPrice();
            tv_gift_diamond_balance.setText("钻石: " + mBalanceDiamond);
        }
    }

    /**
     * EventBus matches on the raw LiveEvent class, so this method and
     * onMessageEvent(LiveEvent<String>) both receive every LiveEvent, including the ones this
     * dialog posts. The type checks keep each handler to its own payload. Other types leave the
     * selection as it was but still restyle the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftSelected(LiveEvent<GiftBean> event) {
        if (event.getEventType() == LiveEvent.EVENT_TYPE_SELECTED_GIFT) {
            mSelectedGiftBean = event.getData();
        } else if (event.getEventType() == LiveEvent.EVENT_TYPE_UNSELECTED_GIFT) {
            mSelectedGiftBean = null;
        }
        setupSendBtn();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LiveEvent<String> event) {
        if (event.getEventType() == LiveEvent.EVENT_TYPE_GET_DIAMOND_BALANCE) {
            // A non-numeric balance string throws NumberFormatException here. The label shows the
            // raw string while the field holds the parsed value.
            mBalanceDiamond = Integer.valueOf(event.getData());
            tv_gift_diamond_balance.setText("钻石: " + event.getData());
        }
    }

    /**
     * Styles the send button from mSelectedGiftBean alone, so it must run after every selection
     * change.
     */
    private void setupSendBtn() {
        if (mSelectedGiftBean != null) {
            tv_gift_send_btn.setTextColor(Color.WHITE);
            tv_gift_send_btn.setBackgroundResource(R.drawable.shape_pop_gift_select_send_bg);
        } else {
            tv_gift_send_btn.setTextColor(Color.parseColor("#999999"));
            tv_gift_send_btn.setBackgroundResource(R.drawable.shape_pop_gift_no_select_send_bg);
        }
    }

    /**
     * Stores the list and flag under the keys initViewAndEvent reads back.
     */
    public static GiftDialogFragment newInstance(ArrayList<GiftBean> list, int flag) {
        Bundle args = new Bundle();
        args.putSerializable("gift_list", list);
        args.putInt("gift_flag", flag);
        GiftDialogFragment fragment = new GiftDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_gift_recharge) {
            // 充值钻石
            Intent intent = new Intent(getContext(), RechargeDiamondUI.class);
            // The balance is passed as a string extra under "honourBalance".
            intent.putExtra("honourBalance", String.valueOf(mBalanceDiamond));
            getContext().startActivity(intent);
        } else if (v.getId() == R.id.tv_gift_send_btn) {
            if (mSelectedGiftBean != null) {
                // A price equal to the balance is allowed: 10 against 10 sends, while 11 against
                // 10 shows the top-up toast.
                if (mSelectedGiftBean.getPrice() > mBalanceDiamond) {
                    ToastUtils.showToast("余额不够,请充值钻石.");
                } else {
                    // The dialog stays open after posting, and the balance changes only when the
                    // success event arrives.
                    if (mFlag == 1) {
                        EventBus.getDefault().post(new LiveEvent<GiftBean>().setData(mSelectedGiftBean).setEventType(23124));
                    } else if (mFlag == 2) {
                        EventBus.getDefault().post(new VideoEvent<GiftBean>().setData(mSelectedGiftBean).setEventType(23139));
                    }
                }
            } else {
                ToastUtils.showToast("请选择礼物.");
            }
        }
    }

    @Override
    public void onAllChekSuccess(View view) {

    }
}
