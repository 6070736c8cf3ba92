/*
 * Shows a live-room profile card for the user bean and anchor flag passed in through the
 * arguments, and fills every view in onViewCreated. Taps lead to report, home page, private
 * message or follow actions. A follow tap only posts an event on the default EventBus. The button
 * changes when a String reply comes back through onMessageEvent, so mIsAttention is shared between
 * the click path and the reply path. The private message path first asks LiveChatGiftListPresenter
 * for the gift list, and setGiftList then opens the chat dialog with that list and closes this
 * card. The fragment stays registered on the bus from onCreate until onDestroy.
 */
package com.elsanix.honourfamily.views.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.live.GiftBean;
import com.elsanix.honourfamily.beans.mine.GetUserInfoBean;
import com.elsanix.honourfamily.presenter.live.LiveChatGiftListPresenter;
import com.elsanix.honourfamily.ui.mine.MyPersonMessageUI;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.utils.typeutils.AttentionTypeUtils;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveUserInfoDialogFragment extends BaseDialogFragment implements View.OnClickListener ,OnCheckListener
        , LiveChatGiftListPresenter.LiveChatGiftListView {

    /**
     * Read from the arguments in onViewCreated. It is the source of every displayed field, of the
     * follow event payload and of the chat dialog arguments.
     */
    GetUserInfoBean.UserInfoBean mData;
    private boolean isAnchor;
    /**
     * Starts from the bean's follow flag and changes only in onMessageEvent. onClick reads it to
     * choose between a follow request and an unfollow request.
     */
    private boolean mIsAttention;

    TextView tv_user_info_report;
    ImageView iv_user_info_sex;
    ImageView iv_user_info_head_image;
    ImageView iv_user_info_vip;
    TextView tv_user_info_id;
    TextView tv_user_info_money;
    TextView tv_user_info_sign;
    TextView tv_user_info_name;
    TextView tv_user_info_attention_number;
    TextView tv_user_info_fans_number;
    FrameLayout fl_user_info_home_page_btn;
    FrameLayout fl_user_info_private_message_btn;
    FrameLayout fl_user_info_attention_btn;
    TextView tv_user_info_attention_btn;

    LiveChatGiftListPresenter mLiveChatGiftListPresenter;
    CheckClickListener mCheckClickListener = new CheckClickListener(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_live_user_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before any listener is attached, so a private message tap always finds the
        // presenter.
        mLiveChatGiftListPresenter = new LiveChatGiftListPresenter(this);
        // Expects the "user_info" and "is_anchor" keys that newInstance writes.
        mData = (GetUserInfoBean.UserInfoBean) getArguments().getSerializable("user_info");
        isAnchor = getArguments().getBoolean("is_anchor");
        tv_user_info_report = (TextView) view.findViewById(R.id.tv_user_info_report);
        iv_user_info_sex = (ImageView) view.findViewById(R.id.iv_user_info_sex);
        iv_user_info_head_image = (ImageView) view.findViewById(R.id.iv_user_info_head_image);
        iv_user_info_vip = (ImageView) view.findViewById(R.id.iv_user_info_vip);
        tv_user_info_id = (TextView) view.findViewById(R.id.tv_user_info_id);
        tv_user_info_money = (TextView) view.findViewById(R.id.tv_user_info_money);
        tv_user_info_sign = (TextView) view.findViewById(R.id.tv_user_info_sign);
        tv_user_info_name = (TextView) view.findViewById(R.id.tv_user_info_name);
        tv_user_info_attention_number = (TextView) view.findViewById(R.id.tv_user_info_attention_number);
        tv_user_info_fans_number = (TextView) view.findViewById(R.id.tv_user_info_fans_number);
        fl_user_info_home_page_btn = (FrameLayout) view.findViewById(R.id.fl_user_info_home_page_btn);
        fl_user_info_private_message_btn = (FrameLayout) view.findViewById(R.id.fl_user_info_private_message_btn);
        fl_user_info_attention_btn = (FrameLayout) view.findViewById(R.id.fl_user_info_attention_btn);
        tv_user_info_attention_btn = (TextView) view.findViewById(R.id.tv_user_info_attention_btn);

        // getC() must hold a decimal integer string, or Integer.valueOf throws
        // NumberFormatException. When the ids match, the card is the viewer's own. None of the
        // four buttons gets a listener, and the report entry keeps the visibility set in the
        // layout.
        if (Integer.valueOf(MyApplication.getInstance().getC()) != mData.getUserId()) {
            tv_user_info_report.setVisibility(View.VISIBLE);
            tv_user_info_report.setOnClickListener(this);
            fl_user_info_attention_btn.setOnClickListener(this);
            fl_user_info_home_page_btn.setOnClickListener(this);
            fl_user_info_private_message_btn.setOnClickListener(this);
        }
        ImageLoaderUtils.getInstance().loadImage(iv_user_info_head_image, mData.getUserIcon(),
                ImageLoaderOptions.createLoad2CircleImageViewOptions());
        // Type 0 shows the nickname and every other type shows the real name.
        tv_user_info_name.setText(mData.getType() == 0 ? mData.getNickname() : mData.getRealName());
        tv_user_info_id.setText("ID:" + mData.getUsername());
        tv_user_info_money.setText("荣币:" + mData.getHonourCurrency());
        tv_user_info_sign.setText(mData.getSign());

        tv_user_info_attention_number.setText("关注\t\t" + mData.getFollows());
        tv_user_info_fans_number.setText("粉丝\t\t" + mData.getFans());
        // Any nonzero vip value shows the badge, for example 1 or 2.
        iv_user_info_vip.setVisibility(mData.getVip()!=0 ? View.VISIBLE : View.GONE );
        setupSex(mData.getSex());
        // The button drawing and mIsAttention both come from the same getIsFollow value, so they
        // start out in agreement.
        AttentionTypeUtils.setAttentionBtn(fl_user_info_attention_btn, tv_user_info_attention_btn, mData.getIsFollow());
        mIsAttention = AttentionTypeUtils.isAttention(mData.getIsFollow());
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration lasts until onDestroy, so follow replies are received for as long as
        // the card exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_user_info_report:
                dismiss();
                // The card is dismissed first, and the report dialog is then shown on the same
                // fragment manager.
                new LiveReportDialogFragment().show(getFragmentManager());
                break;
            case R.id.fl_user_info_home_page_btn:
                dismiss();
                MyPersonMessageUI.toActivity(v.getContext(), mData.getUserId());
                break;
            case R.id.fl_user_info_private_message_btn:
                // The chat dialog does not open here. It opens only when the presenter calls
                // setGiftList.
                mLiveChatGiftListPresenter.getGiftList();
                break;
            case R.id.fl_user_info_attention_btn:
                // The event carries mData in both non-anchor branches. For an anchor, a plain
                // String is posted instead and this event object is discarded.
                LiveEvent<GetUserInfoBean.UserInfoBean> liveEvent  = new LiveEvent<>();
                liveEvent.setData(mData);
                // mIsAttention is not flipped here. If the user taps again before the reply
                // arrives, the same request is posted a second time.
                if(mIsAttention){
                    if (isAnchor){
                        EventBus.getDefault().post("constant_event_live_cancel_attention_tutor");
                    }else {
                        liveEvent.setEventType(LiveEvent.EVENT_TYPE_CANCEL_ATTENTION_USER);
                        EventBus.getDefault().post(liveEvent);
                    }
                }else{
                    if (isAnchor){
                        EventBus.getDefault().post("constant_event_live_attention_tutor");
                    }else{
                        liveEvent.setEventType(LiveEvent.EVENT_TYPE_ATTENTION_USER);
                        EventBus.getDefault().post(liveEvent);
                    }
                }
                break;
        }
    }

    /**
     * The bean must be Serializable for putSerializable. The keys must match the ones read in
     * onViewCreated.
     */
    public static LiveUserInfoDialogFragment newInstance( GetUserInfoBean.UserInfoBean userInfoBean , boolean isAnchor){
        Bundle args = new Bundle();
        args.putSerializable("user_info", userInfoBean);
        args.putBoolean("is_anchor", isAnchor);
        LiveUserInfoDialogFragment fragment = new LiveUserInfoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @Description: 设置性别
     */
    public void setupSex(String sex) {
        // A null sex throws here. "0" hides the icon, "1" and "2" pick the two drawables, and any
        // other value leaves the image from the layout.
        if (sex.equals("0")) {
            iv_user_info_sex.setVisibility(View.GONE);
        } else if (sex.equals("1")) {
            iv_user_info_sex.setImageResource(R.drawable.pop_live_user_info_man);
        } else if (sex.equals("2")) {
            iv_user_info_sex.setImageResource(R.drawable.pop_live_user_info_woman);
        }
    }

    /**
     * 监听关注或者取消关注的事件，设置按钮的状态
     * @param message action
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // The follow reply sets the followed state and the unfollow reply the unfollowed state.
        // Every other String posted on the default bus leaves the button alone.
        if (message.equals("constant_event_live_attention_user")) {
            // 1 and 0 are passed as the same follow flag that onViewCreated reads from
            // getIsFollow.
            AttentionTypeUtils.setAttentionBtn(fl_user_info_attention_btn, tv_user_info_attention_btn, 1);
            mIsAttention = true;
        } else if (message.equals("constant_event_live_cancel_attention_user_response")) {
            AttentionTypeUtils.setAttentionBtn(fl_user_info_attention_btn, tv_user_info_attention_btn, 0);
            mIsAttention = false;
        }
    }

    @Override
    public void onAllChekSuccess(View view) {

    }

    @Override
    public void setGiftList(List<GiftBean> data) {
        // Presenter callback. The list is cast to ArrayList, so a presenter that passes any other
        // List type throws ClassCastException. Here type 1 selects the real name and every other
        // type the nickname. The user id is passed as a String. The chat dialog is shown before
        // this card is dismissed.
        LiveChatDialogFragment.newInstance(mData.getImId(), mData.getType() == 1 ? mData.getRealName() : mData.getNickname(), isAnchor, String.valueOf(mData.getUserId()), mData.getUserIcon(), (ArrayList<GiftBean>) data)
                .show(getFragmentManager());
        dismiss();
    }
}
