/*
 * Pages a gift list, eight per page, in a ViewPager with one indicator dot per page. It tracks the
 * gift chosen and the diamond balance, and posts a send event only when the balance covers the
 * price. Its data comes over EventBus: during setup it posts a balance request string, then
 * receives the balance and gift-selection LiveEvents, and it dismisses itself on the close string
 * that LiveChatDialogFragment posts after a gift event. Bus registration lasts from onCreate to
 * onDestroy.
 */
package com.elsanix.honourfamily.views.dialogfragment;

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
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveChatGiftDialogFragment extends BaseBottomDialogFragment
        implements ViewPager.OnPageChangeListener, View.OnClickListener, OnCheckListener {
    CheckClickListener mCheckClickListener = new CheckClickListener(this);

    ArrayList<GiftBean> mDatas;
    List<Fragment> mFragmentList;

    GiftBean mGiftBean;//选中的一个礼物对象

    GiftViewPagerAdapter mViewPagerAdapter;
    /**
     * Stays 0 until the balance event arrives, so until then any gift priced above zero is refused
     * with a toast.
     */
    int mBalanceDiamond = 0;
    ViewPager vp_gift;
    LinearLayout ll_gift;
    TextView tv_gift_send_btn, tv_gift_diamond_balance, tv_gift_recharge;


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
        // Dot i belongs to page i, because initViewAndEvent adds exactly one dot per page in page
        // order.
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
        // The list must be non-null for the paging loop; LiveChatDialogFragment opens this dialog
        // only when it has a gift list.
        mDatas = (ArrayList<GiftBean>) getArguments().getSerializable("gift_list");
        vp_gift = contentView.findViewById(R.id.vp_pop_gift);
        ll_gift = contentView.findViewById(R.id.ll_gift);
        tv_gift_send_btn = contentView.findViewById(R.id.tv_gift_send_btn);
        tv_gift_diamond_balance = contentView.findViewById(R.id.tv_gift_diamond_balance);
        tv_gift_recharge = contentView.findViewById(R.id.tv_gift_recharge);
        tv_gift_recharge.setOnClickListener(this);
        tv_gift_send_btn.setOnClickListener(this);

        // The page loop always makes at least one page, because of the i == 0 test. For example,
        // 19 gifts give i = 0, 1, 2 (0, 8 and 16 are below 19) and stop at 3 (24), so the pages
        // hold 8, 8 and 3 gifts; an empty list gives one empty page.
        mFragmentList = new ArrayList<>();
        //根据数据的个数,设置viewpager的个数.
        for (int i = 0; i == 0 || i * 8 < mDatas.size(); i++) {
            ArrayList<GiftBean> giftList = new ArrayList<GiftBean>(8);
            // The gifts left from this page onward, capped at 8; for page 2 of 19 gifts this is 19
            // − 16 = 3.
            int maxIndex = mDatas.size() - i * 8;
            if (maxIndex > 8) {
                maxIndex = 8;
            }
            for (int j = 0; j < maxIndex; j++) {
                giftList.add(mDatas.get(i * 8 + j));
            }
            mFragmentList.add(GiftFragment.newInstance(giftList));
        }
        // 设置适配器
        mViewPagerAdapter = new GiftViewPagerAdapter(getChildFragmentManager(), mFragmentList);

        vp_gift.setAdapter(mViewPagerAdapter);
        //分页小圆圈,
        for (int i = 0; i < mFragmentList.size(); i++) {

            ImageView dot = new ImageView(getContext());
            // Each dot gets a 10×10 size and a right margin of 10 before AutoUtils.auto(dot) runs
            // on it.
            AutoLinearLayout.LayoutParams dotParam = new AutoLinearLayout.LayoutParams(10, 10);
            dotParam.rightMargin = 10;
            dot.setLayoutParams(dotParam);
            if (i == 0) {//默认第一个是选中状态
                dot.setImageResource(R.drawable.live_gift_indicator_selected);
            } else {
                dot.setImageResource(R.drawable.live_gift_indicator_unselected);
            }
            AutoUtils.auto(dot);
            ll_gift.addView(dot);
        }
        // The listener is attached after every dot exists, so onPageSelected always finds one dot
        // per page.
        vp_gift.addOnPageChangeListener(this);
        // The answer is expected back as a LiveEvent of type EVENT_TYPE_GET_DIAMOND_BALANCE in
        // onMessageEvent(LiveEvent<String>).
        EventBus.getDefault().post("constant_event_live_get_dialond_balance_request");

        // The underline covers characters 0 to 2, the whole two-character label.
        tv_gift_recharge.setText(SpannableStringUtlis.setUnderLine("充值", 0, 2));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // This subscriber receives every String posted on the bus, including this dialog's own
        // balance request, so it acts only on an exact match.
        if (event.equals("constant_event_close_live_gift_dialog_fragment")) {
            dismiss();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftSelected(LiveEvent<GiftBean> event) {
        // Because generic types are erased, both LiveEvent subscribers here receive every
        // LiveEvent; the event-type checks decide which one acts. Any other type leaves the
        // selection as it is but still refreshes the button.
        if (event.getEventType() == LiveEvent.EVENT_TYPE_SELECTED_GIFT) {
            mGiftBean = event.getData();
        } else if (event.getEventType() == LiveEvent.EVENT_TYPE_UNSELECTED_GIFT) {
            mGiftBean = null;
        }
        setupSendBtn();
    }

    //获取余额 返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LiveEvent<String> event) {
        if (event.getEventType() == LiveEvent.EVENT_TYPE_GET_DIAMOND_BALANCE) {
            // The balance arrives as text; Integer.valueOf throws on a non-numeric payload.
            mBalanceDiamond = Integer.valueOf(event.getData());
            tv_gift_diamond_balance.setText("钻石: " + event.getData());
        }
    }

    /**
     * A white label on the selected background means a gift is chosen; a grey one means none is.
     */
    private void setupSendBtn() {
        if (mGiftBean != null) {
            tv_gift_send_btn.setTextColor(0XFFFFFFFF);
            tv_gift_send_btn.setBackgroundResource(R.drawable.shape_pop_gift_select_send_bg);
        } else {
            tv_gift_send_btn.setTextColor(Color.parseColor("#999999"));
            tv_gift_send_btn.setBackgroundResource(R.drawable.shape_pop_gift_no_select_send_bg);
        }
    }

    public static LiveChatGiftDialogFragment newInstance(ArrayList<GiftBean> datas) {
        Bundle args = new Bundle();
        args.putSerializable("gift_list", datas);
        LiveChatGiftDialogFragment fragment = new LiveChatGiftDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_gift_recharge) {
            RechargeDiamondUI.toActivity(v.getContext());
        } else if (v.getId() == R.id.tv_gift_send_btn) {

            // Sending needs both a chosen gift and enough balance; each failure shows its own
            // toast.
            if (mGiftBean != null) {
                //检查余额
                if (mGiftBean.getPrice() > mBalanceDiamond) {
                    ToastUtils.showToast("余额不够,请充值钻石.");
                } else {
                    // The balance is reduced locally without waiting for a reply; for example, a
                    // balance of 100 and a price of 30 leave 70, while a price of 120 is refused.
                    mBalanceDiamond -= mGiftBean.getPrice();
                    mGiftBean.setFromPrivateChat(true);
                    // 剩余余额, 需要更新到画面上
                    EventBus.getDefault().post(new LiveEvent().setData(mGiftBean).setEventType(23124));
                    tv_gift_diamond_balance.setText("钻石: " + mBalanceDiamond);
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
