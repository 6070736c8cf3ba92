/*
 * Drives the overlay drawn above a live stream or its playback: anchor header, follow and viewer
 * counters, contributor avatars, the chat message list, gift animations, and controls that differ
 * for the anchor and for viewers. The live detail comes either from the arguments or from
 * LiveDetailPresenter, and setLiveDetailResult then fills the views, builds the dialogs, asks the
 * player side to start pulling the stream and joins the chat room. The rest of the screen is
 * reached only through EventBus: the fragment posts LiveEvents and plain strings, and it
 * subscribes to the same channels to run reports, gifts, follows and playback progress. Chat room
 * command messages arrive through the chat SDK listener between onResume and onStop; each one
 * refreshes the live info and is parsed into the message list or the gift layer. mLiveDetailBean,
 * mLiveId and mTutorId are set by the detail result, and the dialog fields and most handlers read
 * them, so they only work once a detail has arrived.
 */
package com.elsanix.honourfamily.ui.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatRoomListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.live.GiftBean;
import com.elsanix.honourfamily.beans.live.LiveDetailBean;
import com.elsanix.honourfamily.beans.live.LiveInfoBean;
import com.elsanix.honourfamily.beans.live.ReportBean;
import com.elsanix.honourfamily.beans.live.ReportListBean;
import com.elsanix.honourfamily.beans.live.message.BaseLiveMessageBean;
import com.elsanix.honourfamily.beans.live.message.GiftMessageBean;
import com.elsanix.honourfamily.beans.live.message.JoinOrQuitChatRoomMessageBean;
import com.elsanix.honourfamily.beans.live.message.NormalMessageBean;
import com.elsanix.honourfamily.beans.mine.GetUserInfoBean;
import com.elsanix.honourfamily.presenter.live.GiftPresenter;
import com.elsanix.honourfamily.presenter.live.LiveDetailPresenter;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.ChatRoomManager;
import com.elsanix.honourfamily.utils.Constant;
import com.elsanix.honourfamily.utils.KeyWoldUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.UserInfoUtils;
import com.elsanix.honourfamily.utils.eventbus.LiveChatEvent;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.utils.mediacontroller.VideoMediaController;
import com.elsanix.honourfamily.utils.typeutils.AttentionTypeUtils;
import com.elsanix.honourfamily.utils.typeutils.LiveTypeUtils;
import com.elsanix.honourfamily.views.dialogfragment.ConfirmCloseLiveDialogFragment;
import com.elsanix.honourfamily.views.dialogfragment.GiftDialogFragment;
import com.elsanix.honourfamily.views.dialogfragment.LiveAttentionDialogFragment;
import com.elsanix.honourfamily.views.dialogfragment.LiveBeautyDialogFragment;
import com.elsanix.honourfamily.views.dialogfragment.LiveUserInfoDialogFragment;
import com.elsanix.honourfamily.views.dialogfragment.RecentContacterDialogFragment;
import com.elsanix.honourfamily.views.dialogfragment.ShareDialogFragment;
import com.elsanix.honourfamily.views.giftlayout.GiftLayout;
import com.elsanix.honourfamily.views.itemdecoration.LiveMessageItemDecoration;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;
import com.elsanix.honourfamily.views.mutiltype.live.JoinRoomMessageItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.live.NormalMessageItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.live.PresentGiftMessageItemViewBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 画面层的Fragment
 * <p>
 * <p>
 * 通过EventBus接收发送本类需要处理的消息
 */

public class LiveLayerFragment extends BaseLazyFragment implements View.OnClickListener,
        LiveDetailPresenter.LiveDetailView, EMMessageListener, TextView.OnEditorActionListener,
        OnCheckListener, GiftPresenter.GiftView, SeekBar.OnSeekBarChangeListener {
    @ViewInject(R.id.iv_live_close)
    ImageView iv_live_close;

    @ViewInject(R.id.ll_live_honour_money)
    LinearLayout ll_live_honour_money;
    @ViewInject(R.id.tv_live_honour_money)
    TextView tv_live_honour_money;
    @ViewInject(R.id.tv_live_attention_btn)
    TextView tv_live_attention_btn;
    @ViewInject(R.id.tv_live_attention_number)
    TextView tv_live_attention_number;
    @ViewInject(R.id.iv_live_tutor_head_image)
    ImageView iv_live_tutor_head_image;
    @ViewInject(R.id.tv_live_tutor_name)
    TextView tv_live_tutor_name;
    @ViewInject(R.id.tv_live_tutor_sign)
    TextView tv_live_tutor_sign;
    @ViewInject(R.id.tv_live_look_number)
    TextView tv_live_look_number;
    @ViewInject(R.id.iv_live_record_screen)
    ImageView iv_live_record_screen;
    @ViewInject(R.id.iv_live_change_camera)
    ImageView iv_live_change_camera;
    @ViewInject(R.id.iv_live_beauty)
    ImageView iv_live_beauty;
    @ViewInject(R.id.iv_live_recent_contacter)
    ImageView iv_live_recent_contacter;
    @ViewInject(R.id.rv_live_message)
    RecyclerView rv_live_message;
    @ViewInject(R.id.iv_live_user_one)
    ImageView iv_live_user_one;
    @ViewInject(R.id.iv_live_user_two)
    ImageView iv_live_user_two;
    @ViewInject(R.id.iv_live_user_three)
    ImageView iv_live_user_three;
    @ViewInject(R.id.iv_live_user_four)
    ImageView iv_live_user_four;
    @ViewInject(R.id.iv_live_user_five)
    ImageView iv_live_user_five;
    @ViewInject(R.id.et_live_content)
    EditText et_live_content;
    @ViewInject(R.id.iv_live_gift)
    ImageView iv_live_gift;
    @ViewInject(R.id.iv_live_share)
    ImageView iv_live_share;
    @ViewInject(R.id.iv_live_pause_btn)
    ImageView iv_live_pause_btn;
    @ViewInject(R.id.fl_live_attention_btn)
    FrameLayout fl_live_attention_btn;
    /**
     * Progress is driven on a per-mille scale: onRefreshProgressEvent writes position * 1000 /
     * duration, and user drags report the raw progress back out.
     */
    @ViewInject(R.id.sb_live_progress)
    SeekBar sb_live_progress;
    @ViewInject(R.id.ll_live_play_back_progress)
    LinearLayout ll_live_play_back_progress;
    @ViewInject(R.id.tv_live_current_time)
    TextView tv_live_current_time;
    @ViewInject(R.id.tv_live_total_time)
    TextView tv_live_total_time;
    /**
     * Animation layer fed from two places: gifts this user sends (setSendGift) and gift command
     * messages from the room (parseCmdMessage), including gifts sent from private chat.
     */
    @ViewInject(R.id.gl_live_gift_list)
    GiftLayout gl_live_gift_list;

    /**
     * Multi-type adapter that maps each message bean class to its own item binder, registered in
     * initViewsAndEvents.
     */
    MultiTypeAdapter mAdapter;

    /**
     * Built in initialDialogFragment from the stored detail, so it stays null until the first
     * detail result; the record-screen click posts it even when null.
     */
    ShareDialogFragment.ShareBean mShareBean;

    /**
     * Backing list shared with mAdapter; it is only appended to, inside refreshRecyclerView's
     * posted Runnable, so every change happens on the main thread.
     */
    Items mItems;


    LiveDetailPresenter mLiveDetailPresenter;
    LiveAttentionDialogFragment mLiveAttentionDialogFragment;
    LiveBeautyDialogFragment mLiveBeautyDialogFragment;
    ConfirmCloseLiveDialogFragment mConfirmCloseLiveDialogFragment;
    ShareDialogFragment mShareDialogFragment;
    /**
     * First detail received; setLiveDetailResult assigns it only while null, and refreshLiveDetail
     * is the one place that replaces it with a new bean.
     */
    LiveDetailBean mLiveDetailBean;
    /**
     * Anchor's user id, taken from the detail; the follow and unfollow calls for the anchor use
     * it, and setUserInfoResult treats 0 as not loaded yet.
     */
    int mTutorId;
    int mLiveId;
    boolean mIsAnchor;
    GiftPresenter mGiftPresenter;
    /**
     * Slots are filled in reverse of the layout names: index 0 is iv_live_user_five and index 4 is
     * iv_live_user_one, so the first contributor lands in the "five" view.
     */
    ImageView[] mUserImageViewArray = new ImageView[5];
    /**
     * Follow state for the anchor, copied from the detail and then set to 1 or 0 by the follow and
     * unfollow results; the attention button toggles on it.
     */
    int isAttention = 0;

    /**
     * Views that are routed through this wrapper rather than straight to onClick have their action
     * run in onAllChekSuccess, because the fragment is handed to it as the OnCheckListener.
     */
    CheckClickListener mCheckClickListener = new CheckClickListener(this);

    /**
     * The lazy-visibility hooks are left empty; setup is done in initViewsAndEvents and in the
     * lifecycle overrides.
     */
    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {
    }


    @Override
    protected void onFirstUserInVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Reads the arguments, sets up anchor or viewer controls, wires the listeners and the message
     * list, then either applies a passed-in detail or requests one by id.
     */
    @Override
    protected void initViewsAndEvents() {
        // When the fragment was built from a LiveDetailBean there is no "live_id" argument, so
        // this reads 0 until the id is taken from the bean below.
        mLiveId = getArguments().getInt("live_id");
        mIsAnchor = getArguments().getBoolean("is_anchor", false);
        mLiveDetailBean = (LiveDetailBean) getArguments().getSerializable("live_detail");
        setupIsAnchor();
        // Reversed order pairs with setupUserImageView's index-based loop; see the array field.
        mUserImageViewArray[0] = iv_live_user_five;
        mUserImageViewArray[1] = iv_live_user_four;
        mUserImageViewArray[2] = iv_live_user_three;
        mUserImageViewArray[3] = iv_live_user_two;
        mUserImageViewArray[4] = iv_live_user_one;

        // Close, contacts, camera, beauty and record-screen clicks go straight to onClick; the
        // pause button is added later, only for viewers watching a playback.
        iv_live_close.setOnClickListener(this);
        iv_live_recent_contacter.setOnClickListener(this);
        iv_live_change_camera.setOnClickListener(this);
        iv_live_beauty.setOnClickListener(this);
        et_live_content.setOnEditorActionListener(this);
        iv_live_record_screen.setOnClickListener(this);
        // Gift, share, honour money and attention clicks first pass through mCheckClickListener
        // and are then handled in onAllChekSuccess.
        iv_live_gift.setOnClickListener(mCheckClickListener);
        iv_live_share.setOnClickListener(mCheckClickListener);
        ll_live_honour_money.setOnClickListener(mCheckClickListener);
        tv_live_attention_btn.setOnClickListener(mCheckClickListener);
        // Only viewers can open the anchor's profile from the head image; for the anchor, a click
        // on it does nothing.
        if (!mIsAnchor) {
            iv_live_tutor_head_image.setOnClickListener(mCheckClickListener);
        }

        mAdapter = new MultiTypeAdapter();

        mItems = new Items();

        // Each bean class needs a registered binder before it is added to mItems; parsed messages
        // of any other class could not be shown.
        mAdapter.register(JoinOrQuitChatRoomMessageBean.class, new JoinRoomMessageItemViewBinder());
        mAdapter.register(GiftMessageBean.class, new PresentGiftMessageItemViewBinder());
        mAdapter.register(NormalMessageBean.class, new NormalMessageItemViewBinder());
        mAdapter.setItems(mItems);

        rv_live_message.setLayoutManager(new LinearLayoutManager(mContext));
        rv_live_message.addItemDecoration(new LiveMessageItemDecoration());
        rv_live_message.setAdapter(mAdapter);

        // The presenters are given this fragment as their view; the set... callbacks below are the
        // view side of that contract.
        mLiveDetailPresenter = new LiveDetailPresenter(this);
        mGiftPresenter = new GiftPresenter(this);
        // A passed-in bean is applied at once and its id overrides the argument; otherwise the
        // detail is fetched with both flags false, unlike the reload in onReLoadLiveDetailEvent.
        if (mLiveDetailBean != null) {
            mLiveId = mLiveDetailBean.getLiveId();
            setLiveDetailResult(mLiveDetailBean);
        } else
            mLiveDetailPresenter.getLiveDetail(mLiveId, false, false);
    }

    /**
     * The anchor gets beauty, camera switch and recent contacts and loses record screen and
     * follow; viewers get gift, record screen and the text input. Views not named here keep their
     * visibility from the layout.
     */
    private void setupIsAnchor() {
        if (mIsAnchor) {
            iv_live_record_screen.setVisibility(View.GONE);
            iv_live_beauty.setVisibility(View.VISIBLE);
            iv_live_change_camera.setVisibility(View.VISIBLE);
            iv_live_recent_contacter.setVisibility(View.VISIBLE);
            fl_live_attention_btn.setVisibility(View.GONE);
            tv_live_attention_btn.setVisibility(View.GONE);
        } else {
            iv_live_gift.setVisibility(View.VISIBLE);
            iv_live_record_screen.setVisibility(View.VISIBLE);
            et_live_content.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The chat message listener is added on resume and removed in onStop, so command messages are
     * handled only while the fragment is started.
     */
    @Override
    public void onResume() {
        super.onResume();
        //注册环信消息回调
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    /**
     * EventBus registration spans onCreate to onDestroy, longer than the chat listener, so bus
     * events still arrive while the fragment is stopped.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Leaving the chat room is tied to destruction, so the room is kept across stop and resume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        quitChatRoom();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_live_layer;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_live_close:
                // The anchor must confirm through a dialog that exists only after the first detail
                // result; a viewer leaves at once, and setQuitLiveRoom finishes the activity.
                if (mIsAnchor) {
                    mConfirmCloseLiveDialogFragment.show(getChildFragmentManager());
                } else {
                    //退出直播
                    mLiveDetailPresenter.quitLiveRoom(mLiveId);
                }
                break;
            case R.id.iv_live_pause_btn:
                pauseOrPlay(v);
                break;
            case R.id.iv_live_record_screen:
                // The share bean is handed to whoever handles screen recording; it is null if no
                // detail has arrived yet.
                EventBus.getDefault().post(new LiveEvent<>().setEventType(LiveEvent.EVENT_TYPE_RECORD_SCREEN).setData(mShareBean));
                break;
            case R.id.iv_live_recent_contacter:
                //最近联系人
                RecentContacterDialogFragment recentContacterPopupWindow = new RecentContacterDialogFragment();
                recentContacterPopupWindow.show(getChildFragmentManager(), "RecentContacterDialogFragment");
                break;
            case R.id.iv_live_beauty:
                //美颜
                mLiveBeautyDialogFragment.show(getChildFragmentManager());
                break;
            case R.id.iv_live_change_camera:
                //切换前后摄像头
                EventBus.getDefault().post("constant_event_live_switch_camera");
                break;

            default:
                break;
        }
    }

    /**
     * Flips a playback button that keeps its state in its tag. Tag "pause" posts the pause event,
     * sets the tag to "play" and shows video_detail_play; any other tag posts the play event, sets
     * "pause" and shows video_detail_pause. A null tag throws.
     */
    private void pauseOrPlay(View view) {
        String event;
        if (view.getTag().equals("pause")) {
            event = "constant_event_live_play_back_pause";
        } else {
            event = "constant_event_live_play_back_play";
        }
        // The icon is chosen from the new tag, so after pausing it shows the play image as the
        // next action.
        view.setTag(view.getTag().equals("pause") ? "play" : "pause");
        ((ImageView) view).setImageResource(view.getTag().equals("pause") ? R.drawable.video_detail_pause : R.drawable.video_detail_play);

        EventBus.getDefault().post(event);
    }

    /**
     * 创建直播间的Fragment
     *
     * @param liveId   直播间ID
     * @param isAnchor 是否是主播
     * @return 返回LiveLayerFragment
     */
    public static LiveLayerFragment newInstance(int liveId, boolean isAnchor) {

        // Used when only the id is known; the detail is fetched in initViewsAndEvents.
        Bundle args = new Bundle();
        args.putInt("live_id", liveId);
        args.putBoolean("is_anchor", isAnchor);
        LiveLayerFragment fragment = new LiveLayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used when the detail is already loaded; no "live_id" is stored, and initViewsAndEvents takes
     * the id from the bean instead.
     */
    public static LiveLayerFragment newInstance(LiveDetailBean liveDetailBean, boolean isAnchor) {
        Bundle args = new Bundle();
        args.putSerializable("live_detail", liveDetailBean);
        args.putBoolean("is_anchor", isAnchor);
        LiveLayerFragment fragment = new LiveLayerFragment();
        fragment.setArguments(args);
        return fragment;

    }


    /**
     * Applies a detail to the overlay, builds the dialogs, sets up follow and playback controls
     * for viewers, fills the contributor avatars and joins the chat room. It is reached from
     * initViewsAndEvents, from a presenter result and from refreshLiveDetail, and each call joins
     * the room and posts a join message again.
     */
    @Override
    public void setLiveDetailResult(LiveDetailBean data) {
        // Keeps the first stored detail; later calls show the argument's values in the views but
        // leave mLiveDetailBean, which the dialogs and chat calls read, unchanged.
        if (mLiveDetailBean == null) {
            mLiveDetailBean = data;
        }
        //老师的用户信息
        isAttention = data.getIsFollow();
        mTutorId = data.getAnchorUid();
        // Must run before the follow button is used, since it creates the dialogs the click
        // handlers show.
        initialDialogFragment();
        ImageLoaderUtils.getInstance().loadImage(iv_live_tutor_head_image, data.getAnchorIcon(), ImageLoaderOptions.createLoad2CircleImageViewOptions());
        tv_live_tutor_name.setText(data.getAnchorName());
        LiveTypeUtils.setAnchorName(tv_live_tutor_sign, data.getType());
        tv_live_attention_number.setText(String.valueOf(data.getFollowNum()));
        tv_live_look_number.setText(String.valueOf(data.getOnlineNum()));
        tv_live_honour_money.setText(String.valueOf(data.getTotalMoney()));

        // The attention controls are hidden again here because setupIsAnchor runs before any
        // detail exists.
        if (mIsAnchor) {
            tv_live_attention_btn.setVisibility(View.GONE);
            fl_live_attention_btn.setVisibility(View.GONE);
        } else {
            // Playback is judged from the stored detail's status, which may differ from data's
            // when a later detail is applied through a presenter result.
            if (LiveTypeUtils.isPlayBack(mLiveDetailBean.getStatus())) {
                et_live_content.setVisibility(View.GONE);
                ll_live_play_back_progress.setVisibility(View.VISIBLE);
                sb_live_progress.setOnSeekBarChangeListener(this);
                iv_live_pause_btn.setOnClickListener(this);
            }
            // Only viewers ask for a stream pull; the anchor pushes instead, and that is handled
            // outside this fragment.
            EventBus.getDefault().post(new LiveEvent<>().setEventType(LiveEvent.EVENT_TYPE_START_PULL_STREAM).setData(data));
            setupIsAttention(data.getIsFollow());
        }
        //贡献用户头像
        setupUserImageView(data.getContributionViewers());
        //加入聊天室
        joinChatRoom();
    }


    /**
     * Creates the close, share, follow-prompt and beauty dialogs from the stored detail and shares
     * the share bean over EventBus. It is rebuilt on every detail result, replacing the previous
     * instances.
     */
    private void initialDialogFragment() {
        //结束直播
        mConfirmCloseLiveDialogFragment = ConfirmCloseLiveDialogFragment.newInstance(mLiveId);
        //分享
        mShareBean = new ShareDialogFragment.ShareBean();
        mShareBean.setShareUrl(mLiveDetailBean.getShareLive());
        mShareBean.setShareTitle(mLiveDetailBean.getTitle());
        mShareBean.setShareDesc(mLiveDetailBean.getAnchorSign());
        mShareBean.setShareIcon(mLiveDetailBean.getCover());
        mShareBean.setType(ShareDialogFragment.SHARE_TYPE_LIVE);
        mShareBean.setTargetId(mLiveId);
        mShareDialogFragment = ShareDialogFragment.newInstance(mShareBean);
        //关注
        mLiveAttentionDialogFragment = LiveAttentionDialogFragment.newInstance(mLiveDetailBean.getAnchorIcon(), mLiveDetailBean.getAnchorName());
        //美颜
        mLiveBeautyDialogFragment = LiveBeautyDialogFragment.newInstance();

        // A viewer who does not follow the anchor is prompted at once; setAttentionResult
        // dismisses the prompt when a follow succeeds.
        if (!AttentionTypeUtils.isAttention(mLiveDetailBean.getIsFollow()) && !mIsAnchor)
            mLiveAttentionDialogFragment.show(getChildFragmentManager());

        // Other parts of the screen receive the share data through this event rather than from a
        // getter.
        EventBus.getDefault().post(new LiveEvent<>().setEventType(LiveEvent.EVENT_TYPE_SHARE_BEAN).setData(mShareBean));
    }

    /**
     * On a reconnect check, a finished live closes the screen: the anchor is forced to stop
     * pushing, while a viewer asks for the live to be removed. Any other status asks for a
     * reconnect.
     */
    @Override
    public void setReconnectResult(LiveDetailBean data, boolean isAnchor) {
        if (data.getStatus() == Constant.Live.LIVE_STATUS_OVER) {
            //直播已经停止
            if (isAnchor) {
                EventBus.getDefault().post("constant_event_constraint_close_push_stream");
                ToastUtils.showToast("本直播间涉嫌违法强制退出");
            } else {
                ToastUtils.showToast("直播已经结束.");
                // Sticky, so a subscriber that registers after this activity finishes still
                // receives the removal of this live id.
                EventBus.getDefault().postSticky(new LiveEvent<>().setEventType(LiveEvent.EVENT_TYPE_REMOVE_LIVE).setData(mLiveId));
            }
            getActivity().finish();

        } else {
            EventBus.getDefault().post("constant_event_reconnect_live");
        }
    }

    /**
     * Followed state hides the frame button and relabels the text button; unfollowed shows the
     * frame and attaches the check listener each time.
     */
    public void setupIsAttention(int isAttention) {
        //关注
        if (AttentionTypeUtils.isAttention(isAttention)) {
            fl_live_attention_btn.setVisibility(View.GONE);
            tv_live_attention_btn.setText("已关注");
        } else {
            fl_live_attention_btn.setVisibility(View.VISIBLE);
            tv_live_attention_btn.setText("+关注");
            fl_live_attention_btn.setOnClickListener(mCheckClickListener);
        }
    }

    /**
     * Places each contributor's icon in the slot of the same index and opens that viewer's profile
     * on click. The list must be non-null and hold at most five entries; slots past its size keep
     * what they showed before.
     */
    public void setupUserImageView(List<LiveDetailBean.ContributionViewersBean> datas) {
        if (!datas.isEmpty()) {
            // Walking backwards with index i still pairs entry i with slot i, so the order of the
            // loop does not change the placement.
            for (int i = datas.size() - 1; i >= 0; i--) {
                final LiveDetailBean.ContributionViewersBean data = datas.get(i);
                mUserImageViewArray[i].setVisibility(View.VISIBLE);
                ImageLoaderUtils.getInstance().loadImage(mUserImageViewArray[i], data.getUserIcon(), ImageLoaderOptions.createLoad2CircleImageViewOptions());
                mUserImageViewArray[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLiveDetailPresenter.getUserInfo(data.getViewerId(), false);
                    }
                });
            }
        }
    }

    /**
     * A failed detail request ends the whole screen, not just this overlay.
     */
    @Override
    public void setLiveDetailFailure() {
        getActivity().finish();
    }

    /**
     * Any successful follow shows the toast and posts the generic event; only a follow of the
     * anchor also updates the state, the counter and the prompt.
     */
    @Override
    public void setAttentionResult(int type) {
        ToastUtils.showToast("关注成功");
        if (type == LiveDetailPresenter.TYPE_ATTENTION_TUTOR) {
            isAttention = 1;
            setupIsAttention(1);
            // The counter is read back from its own text and incremented, e.g. "12" becomes "13";
            // it relies on the text still holding a plain integer.
            tv_live_attention_number.setText(String.valueOf(Integer.valueOf(tv_live_attention_number.getText().toString()) + 1));
            // The prompt may never have been shown (already following or anchor), so it is
            // dismissed only when attached.
            if (mLiveAttentionDialogFragment.isAdded())
                mLiveAttentionDialogFragment.dismiss();
        }
        EventBus.getDefault().post("constant_event_live_attention_user");
    }

    /**
     * Mirror of setAttentionResult; only an unfollow of the anchor clears the state and decrements
     * the shown count, e.g. "13" becomes "12".
     */
    @Override
    public void setCancelAttentionResult(int type) {
        ToastUtils.showToast("取消关注成功");
        if (type == LiveDetailPresenter.TYPE_ATTENTION_TUTOR) {
            isAttention = 0;
            setupIsAttention(0);
            tv_live_attention_number.setText(String.valueOf(Integer.valueOf(tv_live_attention_number.getText().toString()) - 1));
        }
        EventBus.getDefault().post("constant_event_live_cancel_attention_user_response");
    }

    /**
     * The user id is written into the returned bean before display, since the dialog reads it from
     * there.
     */
    @Override
    public void setUserInfoResult(int userId, GetUserInfoBean.UserInfoBean data, boolean isAnchor) {
        data.setUserId(userId);
        // The profile dialog opens only once both the live id and the anchor id are known, i.e.
        // after a detail result.
        if (mLiveId != 0 && mTutorId != 0) {
            LiveUserInfoDialogFragment.newInstance(data, isAnchor).show(getChildFragmentManager());
        }
    }

    /**
     * The report list is not shown here; it is passed on for a subscriber to display.
     */
    @Override
    public void setReportListResult(ReportListBean data) {
        LiveEvent<ReportListBean> liveEvent = new LiveEvent<>(LiveEvent.EVENT_TYPE_GET_REPORT_LIST, data);
        EventBus.getDefault().post(liveEvent);
    }

    /**
     * Generic types are erased, so EventBus delivers every posted LiveEvent to each LiveEvent
     * subscriber of this class, including ones this fragment posts itself; each handler must
     * filter on the event type. With no thread mode this one runs on the posting thread.
     */
    @Subscribe
    public void refreshLiveDetail(LiveEvent<Object> liveEvent) {
        // An Integer payload reloads the live by id through the presenter; a LiveDetailBean
        // payload replaces the stored detail and is applied at once.
        if (liveEvent.getEventType() == LiveEvent.EVENT_TYPE_REFRESH_LIVE) {
            if (liveEvent.getData() instanceof Integer) {
                mLiveId = (int) liveEvent.getData();
                mLiveDetailPresenter.getLiveDetail(mLiveId, false, false);
            } else if (liveEvent.getData() instanceof LiveDetailBean) {
                mLiveDetailBean = (LiveDetailBean) liveEvent.getData();
                setLiveDetailResult(mLiveDetailBean);
            }
        }
    }

    @Override
    public void setReportResult() {
        ToastUtils.showToast("举报成功.");
        EventBus.getDefault().post("constant_event_live_report_reponse");
    }

    @Override
    public void setGiftList(List<GiftBean> data) {
        // The presenter's list must be an ArrayList, as the dialog factory takes that type; any
        // other List implementation fails the cast.
        GiftDialogFragment.newInstance((ArrayList<GiftBean>) data, Constant.Common.GIFT_FLAG_LIVE).show(getChildFragmentManager());
    }

    /**
     * The balance is only relayed over EventBus for the gift dialog side to pick up.
     */
    @Override
    public void setDiamondBalance(String diamondBalance) {
        EventBus.getDefault().post(new LiveEvent<>().setData(diamondBalance).setEventType(LiveEvent.EVENT_TYPE_GET_DIAMOND_BALANCE));
    }

    /**
     * The stored detail travels with the close event so a subscriber can show the end-of-live
     * result.
     */
    @Override
    public void setEndLiveResult() {
        EventBus.getDefault().post(new LiveEvent<>().setData(mLiveDetailBean).setEventType(LiveEvent.EVENT_TYPE_CLOSE_LIVE));
    }

    /**
     * Runs after the presenter confirms a sent gift: refreshes the live counters, builds a gift
     * message from the locally saved user profile, sends it to the room, and shows it in the list
     * or the private chat plus the gift animation.
     */
    @Override
    public void setSendGift(String gifName, String giftIcon, String giftId, boolean isFromPrivateChat) {
        //更新直播信息
        mLiveDetailPresenter.getLiveInfo(mLiveId);

        // The sender's id comes from the application object while the icon and nickname come from
        // shared preferences; all three end up in the message.
        String currentUserId = MyApplication.getInstance().getC();
        String currentUserHeadImage = SPUtils.getString(getActivity(), "headlc");
        String currentUserNickName = SPUtils.getString(getActivity(), "nickname");
        //发送礼物
        GiftMessageBean messageBean = new GiftMessageBean();
        messageBean.setUserIcon(currentUserHeadImage);
        messageBean.setGiftIcon(giftIcon);
        messageBean.setUserId(currentUserId);
        messageBean.setContent(gifName);
        messageBean.setUserName(currentUserNickName);
        messageBean.setFromPrivateChat(isFromPrivateChat);
        messageBean.setGiftId(giftId);
        // The message goes out to the room before the local display, so other members see it even
        // if the local list update is skipped.
        ChatRoomManager.sendGiftMessage(messageBean, mLiveDetailBean.getChatroomId());

        // Gifts sent from private chat stay out of the room's message list and go to the private
        // chat as a LiveChatEvent; both kinds still animate below.
        if (!messageBean.isFromPrivateChat()) {
            refreshRecyclerView(messageBean);
        } else {
            EventBus.getDefault().post(new LiveChatEvent<>().setData(gifName).setEventType(LiveChatEvent.EVENT_TYPE_LIVE_CHAT_GIFT));

        }
        gl_live_gift_list.addGift(messageBean);
    }

    @Override
    public void setQuitLiveRoom() {
        // The activity can already be gone when the quit result arrives, so the null check avoids
        // finishing a detached fragment.
        if (getActivity() != null)
            getActivity().finish();
    }

    /**
     * Copies the fresh counters into the stored detail and the views and redraws the contributor
     * avatars; it needs a stored detail, since it writes into mLiveDetailBean.
     */
    @Override
    public void setLiveInfoResult(LiveInfoBean liveInfoBean) {

        mLiveDetailBean.setTotalMoney(liveInfoBean.getTotalMoney());
        mLiveDetailBean.setOnlineNum(liveInfoBean.getOnlineNum());
        // The follower count comes from getFollowMin and is stored as the detail's follow number,
        // so a later check sees the same value the view shows.
        mLiveDetailBean.setFollowNum(liveInfoBean.getFollowMin());

        tv_live_look_number.setText(String.valueOf(liveInfoBean.getOnlineNum()));
        tv_live_honour_money.setText(liveInfoBean.getTotalMoney());
        tv_live_attention_number.setText(String.valueOf(liveInfoBean.getFollowMin()));

        setupUserImageView(liveInfoBean.getContributionViewers());
    }


    /**
     * Main-thread delivery; follows or unfollows the viewer named in the payload, unlike the
     * string events, which act on the anchor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionOrCancelAttentionEvent(LiveEvent<GetUserInfoBean.UserInfoBean> event) {
        switch (event.getEventType()) {
            case LiveEvent.EVENT_TYPE_ATTENTION_USER:
                mLiveDetailPresenter.attention(event.getData().getUserId(), LiveDetailPresenter.TYPE_ATTENTION_USER);
                break;
            case LiveEvent.EVENT_TYPE_CANCEL_ATTENTION_USER:
                mLiveDetailPresenter.cancelAttention(event.getData().getUserId(), LiveDetailPresenter.TYPE_ATTENTION_USER);
                break;

            default:
                break;
        }
    }

    /**
     * Forwards a report of this live with the cause and opinion picked in the report dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportEvent(LiveEvent<ReportBean> event) {
        if (event.getEventType() == LiveEvent.EVENT_TYPE_REPORT) {
            mLiveDetailPresenter.reportTutor(mLiveId, event.getData().getCause(), event.getData().getOpinion());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendGift(LiveEvent<GiftBean> event) {
        if (event.getEventType() == LiveEvent.EVENT_TYPE_LIVE_SEND_GIFT) {
            //发送礼物
            EventBus.getDefault().post("constant_event_live_send_gift_success");
            // The success event is posted before the gift request is sent, not after its result.
            // The text passed is "送出一" joined with the gift's unit and title, and the result comes
            // back through setSendGift.
            mGiftPresenter.sendGift(event.getData().getGiftId(), mLiveDetailBean.getAnchorUid(), mLiveId, "送出一" + event.getData().getUnit().concat(event.getData().getTitle()), event.getData().getIcon(), "0", event.getData().isFromPrivateChat());
        }
    }


    /**
     * Receives every String posted on the bus, including the strings this fragment posts;
     * unmatched strings fall through the switch without effect.
     */
    @Subscribe
    public void onStringEvent(String event) {
        switch (event) {
            case "constan_event_live_get_report_list_request":
                // 获取举报列表
                mLiveDetailPresenter.getReportList();
                break;

            case "constant_event_live_get_dialond_balance_request":
                mGiftPresenter.getDiamondBalance();
                break;
            case "constant_event_close_live":
                //结束直播
                mLiveDetailPresenter.endLive(mLiveId);
                break;
            case "constant_event_live_anchor_press_back":
                // The anchor's back press gets the same confirmation as the close icon.
                mConfirmCloseLiveDialogFragment.show(getChildFragmentManager());
                break;
            case "constant_event_quit_live_room":
                mLiveDetailPresenter.quitLiveRoom(mLiveId);
                break;
            case "constant_event_live_attention_tutor":
                mLiveDetailPresenter.attention(mTutorId, LiveDetailPresenter.TYPE_ATTENTION_TUTOR);
                break;
            case "constant_event_live_cancel_attention_tutor":
                mLiveDetailPresenter.cancelAttention(mTutorId, LiveDetailPresenter.TYPE_ATTENTION_TUTOR);
                break;
        }
    }

    /**
     * Updates the seek bar and both time labels from a (position, duration) pair.
     */
    @Subscribe
    public void onRefreshProgressEvent(LiveEvent<Pair<Long, Long>> event) {
        if (event.getEventType() == LiveEvent.EVENT_TYPE_PLAY_BACK_PROGRESS) {
            long position = event.getData().first;
            long duration = event.getData().second;
            // A zero or negative duration leaves the bar as it was but still updates both labels.
            // Example: position 30000 and duration 120000 give 1000 * 30000 / 120000 = 250, a
            // quarter of the bar.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                sb_live_progress.setProgress((int) pos);
            }
            tv_live_current_time.setText(VideoMediaController.generateTime(position));
            tv_live_total_time.setText(VideoMediaController.generateTime(duration));
        }
    }

    @Subscribe
    public void onRefreshCurrentTimeEvent(LiveEvent<String> event) {
        // The instanceof check guards against a LiveEvent of the same type but with a different
        // payload, since erasure lets any payload through.
        if (event.getEventType() == LiveEvent.EVENT_TYPE_PLAY_BACK_REFRESH_CURRENT_TIME && event.getData() instanceof String) {
            tv_live_current_time.setText(event.getData());
        }
    }

    @Subscribe
    public void onReLoadLiveDetailEvent(LiveEvent<Boolean> event) {
        if (event.getEventType() == LiveEvent.EVENT_TYPE_GET_LIVE_DETAIL_IS_CLOSE && event.getData() instanceof Boolean) {
            // The first flag is always true here, and the second is taken from the event's
            // payload.
            mLiveDetailPresenter.getLiveDetail(mLiveId, true, event.getData());
        }
    }

    /**
     * Plain chat messages are not handled in this overlay; only command messages drive it.
     */
    @Override
    public void onMessageReceived(List<EMMessage> list) {

    }

    /**
     * Both branches call parseCmdMessage once per message, so an empty list does nothing.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        if (list.size() == 1) {
            EMMessage emMessage = list.get(0);
            parseCmdMessage(emMessage);
        } else if (list.size() > 1) {
            for (EMMessage emMessage : list) {
                parseCmdMessage(emMessage);
            }
        }
    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }

    /**
     * 解析CMD消息
     * <p>
     * 统一刷新主播信息
     */
    private void parseCmdMessage(final EMMessage emMessage) {
        // Each command message also fetches fresh live info, so a batch of n messages sends n
        // requests.
        mLiveDetailPresenter.getLiveInfo(mLiveId);
        boolean isShouldRefreshRecyclerView = true;
        // The parsed bean may be null, in which case only the refresh above takes effect.
        final BaseLiveMessageBean messageBean = ChatRoomManager.parseMessage(emMessage);
        if (messageBean instanceof GiftMessageBean) {
            // 私聊送出的礼物不加入消息列表
            if (((GiftMessageBean) messageBean).isFromPrivateChat())
                isShouldRefreshRecyclerView = false;

            // The GiftLayout is changed through post so that it is updated on the main thread
            // whatever thread delivered the callback.
            gl_live_gift_list.post(new Runnable() {
                @Override
                public void run() {
                    gl_live_gift_list.addGift((GiftMessageBean) messageBean);

                }
            });
        }
        // A gift from private chat still animates above but is kept out of the message list.
        if (isShouldRefreshRecyclerView && messageBean != null) {
            refreshRecyclerView(messageBean);
        }
    }


    /**
     * Sends the typed text as a room message on search, send or Enter. Empty or blank input shows
     * a toast and returns false, leaving the event to the default handling; a sent message clears
     * the field and consumes the event.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_SEND)) {
            if (TextUtils.isEmpty(et_live_content.getText().toString().trim())) {
                ToastUtils.showToast("请输入发送内容.");
            } else {
                String content = et_live_content.getText().toString().trim();
                String userName = SPUtils.getString(getActivity(), "nickname");
                // Both the text and the sender's nickname pass through KeyWoldUtils before being
                // sent, so the room and the local list get the processed versions.
                content = KeyWoldUtils.getNewContent(getActivity(), content);
                userName = KeyWoldUtils.getNewContent(getActivity(), userName);
                // The bean returned by the send call is appended locally, so the sender sees the
                // message without waiting for it to come back from the room.
                refreshRecyclerView(ChatRoomManager.sendNormalMessage(content, userName, mLiveDetailBean.getChatroomId()));
                et_live_content.setText("");
                return true;
            }
        }
        return false;
    }

    /**
     * The same listener instance is given to both joinChatRoom and quitChatRoom, so the two calls
     * refer to the one registration.
     */
    EaseChatRoomListener mChatRommChangeListener = new EaseChatRoomListener() {
    };

    /**
     * Joins the detail's room and shows the user's own join message locally; it needs the stored
     * detail and runs on every detail result.
     */
    private void joinChatRoom() {
        ChatRoomManager.joinChatRoom(mLiveDetailBean.getChatroomId(), mChatRommChangeListener);
        refreshRecyclerView(ChatRoomManager.sendJoinRoomMessage(UserInfoUtils.getUserNameByUserType(getActivity()), mLiveDetailBean.getChatroomId()));

    }

    private void quitChatRoom() {
        // The quit message needs the chat room id, so it is skipped when no detail ever arrived.
        // Leaving the room itself always runs.
        if (mLiveDetailBean != null)
            ChatRoomManager.sendQuitRoomMessage(UserInfoUtils.getUserNameByUserType(getActivity()), mLiveDetailBean.getChatroomId());

        ChatRoomManager.quitChatRoom(mLiveDetailBean == null ? null : mLiveDetailBean.getChatroomId(), mChatRommChangeListener);

    }


    /**
     * All list changes are posted to the RecyclerView's thread, so callers on any thread can use
     * this; the lock only guards the call that posts.
     */
    synchronized private void refreshRecyclerView(final BaseLiveMessageBean messageBean) {
        rv_live_message.post(new Runnable() {
            @Override
            public void run() {
                mItems.add(messageBean);
                // The list is never empty after the add, so this is always the last index; e.g.
                // the first message gives size 1 and is inserted and scrolled to at 0.
                mAdapter.notifyItemInserted(mItems.size() == 0 ? 0 : mItems.size() - 1);
                rv_live_message.scrollToPosition(mItems.size() - 1);
            }
        });
    }


    /**
     * Actions for the views wired through mCheckClickListener; they use the stored detail and
     * dialogs, which exist only after the first detail result.
     */
    @Override
    public void onAllChekSuccess(View view) {
        switch (view.getId()) {
            case R.id.iv_live_tutor_head_image:
                mLiveDetailPresenter.getUserInfo(mLiveDetailBean.getAnchorUid(), true);
                break;
            case R.id.fl_live_attention_btn:
                //关注老师
                mLiveDetailPresenter.attention(mTutorId, LiveDetailPresenter.TYPE_ATTENTION_TUTOR);
                break;
            case R.id.ll_live_honour_money:
                // 贡献榜单
                ContributionListUI.toActivity(getContext(), mLiveId, mLiveDetailBean.getAnchorUid());
                break;
            case R.id.tv_live_attention_btn:
                // The text button toggles on the local follow state, while the frame button above
                // always follows.
                if (AttentionTypeUtils.isAttention(isAttention)) {
                    mLiveDetailPresenter.cancelAttention(mTutorId, LiveDetailPresenter.TYPE_ATTENTION_TUTOR);
                } else {
                    mLiveDetailPresenter.attention(mTutorId, LiveDetailPresenter.TYPE_ATTENTION_TUTOR);
                }
                break;
            case R.id.iv_live_share:
                //分享
                mShareDialogFragment.show(getChildFragmentManager());
                break;
            case R.id.iv_live_gift:
                //选择礼物
                mGiftPresenter.getGiftList();
                break;
        }
    }

    /**
     * Only drags by the user are reported; progress set from onRefreshProgressEvent is ignored, so
     * those updates do not echo back as seek requests.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            EventBus.getDefault().post(new LiveEvent<>().setData(progress).setEventType(LiveEvent.EVENT_TYPE_PLAY_BACK_PROGRESS_CHANGED));
        }
    }

    /**
     * Posted when a drag starts; the string names stopping progress refreshing, which would
     * otherwise move the bar under the finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        EventBus.getDefault().post("constant_event_live_play_back_stop_refresh_progress");
    }

    /**
     * The final per-mille position is posted once, when the drag ends.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        EventBus.getDefault().post(new LiveEvent<Integer>().setEventType(LiveEvent.EVENT_TYPE_PLAY_BACK_STOP_TRACKING_TOUCH).setData(seekBar.getProgress()));
    }
}
