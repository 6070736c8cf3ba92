/*
 * Shows a user profile page: the viewer's own profile when no user id extra is passed, or another
 * user's profile otherwise. Each onResume reads login state from SPUtils and asks GetMyUserInfoP
 * for a page of profile data numbered by mPage. The presenter answers through setMyUserInfoView,
 * which fills the header and then builds either a three-tab ViewPager of fragments or a paged
 * RecyclerView of lives, depending on the isReal and type fields. Refresh, load more and deletion
 * all set mPage and call onResume again, so onResume is the single reload path. Follow and
 * unfollow go through AddAttentionP, and EventBus delivers purchase results that open a live.
 */
package com.elsanix.honourfamily.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EncodeUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.mine.MyMessageAdapter;
import com.elsanix.honourfamily.adapter.mine.MyUserInfoLiveAdapter;
import com.elsanix.honourfamily.beans.mine.GetUserInfoBean;
import com.elsanix.honourfamily.beans.mine.PayForLiveBean;
import com.elsanix.honourfamily.presenter.mine.AddAttentionP;
import com.elsanix.honourfamily.presenter.mine.DeleteLiveP;
import com.elsanix.honourfamily.presenter.mine.GetMyUserInfoP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.ui.family.FamilyChatUI;
import com.elsanix.honourfamily.ui.live.LiveUI;
import com.elsanix.honourfamily.ui.login.LoginEntryUI;
import com.elsanix.honourfamily.ui.mine.MyMessageFragment.MyVideoFragment;
import com.elsanix.honourfamily.ui.mine.MyMessageFragment.MyliveForeshowFragment;
import com.elsanix.honourfamily.ui.mine.MyMessageFragment.MyliveFragment;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.views.CircleImageView;
import com.elsanix.honourfamily.views.dialogfragment.PayDialogFragment;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息页面
 */
@ContentView(R.layout.ui_my_person_message)
public class MyPersonMessageUI extends BaseUI implements View.OnClickListener, GetMyUserInfoP.getMyUserInfoView, AddAttentionP.getAddAttentionView, DeleteLiveP.deleteLiveView, MyRefreshLayoutListener {
    /**
     * Intent extra key that toActivity(Context, int) writes and setControlBasis reads; when it is
     * absent, userId stays null and the own-profile branch of onResume runs.
     */
    private static final String USER_INFO_USERID = "userId";//用户id
    private static final int USER_INFO_TWO = 2;
    private static final int USER_INFO_THREE = 3;
    /**
     * The isReal value that selects the tabbed or list layout in setMyUserInfoView; any other
     * value only shows tv_my_is_live.
     */
    private static final int USER_INFO_FIVE = 5;
    /**
     * Stored in type before a follow request, with USER_INFO_ZERO stored before an unfollow,
     * because setAddAttentionView only receives a result string and must learn from this field
     * which toast and visibility to apply.
     */
    private static final int USER_INFO_ONE = 1;
    private static final int USER_INFO_ZERO = 0;
    /**
     * Sent as the type argument of both the profile request and the follow requests.
     */
    private static final String USER_INFO_TYPE = "1";
    /**
     * SPUtils key of the login sign, which is passed to every presenter call as the caller's
     * identity.
     */
    private static final String Login_ONLY_SIGN = "c";//唯一标识
    private MyVideoFragment myVideoFragment;
    private MyliveFragment myliveFragment;
    private MyliveForeshowFragment myliveForeshowFragment;
    /**
     * Holds live, foreshow and video in that order; tab clicks use indexes 0 to 2 in this order,
     * and the page listener maps them back through changeTab(position + 1).
     */
    private List<Fragment> fragmentList;
    @ViewInject(R.id.iv_my_person_icon)
    CircleImageView iv_my_person_icon;
    @ViewInject(R.id.iv_my_is_vip)
    ImageView iv_my_is_vip;
    @ViewInject(R.id.iv_my_person_nickname)
    TextView iv_my_person_nickname;
    @ViewInject(R.id.iv_my_person_id)
    TextView iv_my_person_id;
    @ViewInject(R.id.iv_my_person_fans)
    TextView iv_my_person_fans;
    @ViewInject(R.id.iv_my_person_follows)
    TextView iv_my_person_follows;
    @ViewInject(R.id.iv_my_person_sign)
    TextView iv_my_person_sign;
    @ViewInject(R.id.vp_my_person_message)
    ViewPager vp_my_person_message;
    @ViewInject(R.id.view_line_live)
    View view_line_live;
    @ViewInject(R.id.view_line_live_foreshow)
    View view_line_live_foreshow;
    @ViewInject(R.id.view_line_video)
    View view_line_video;
    //我的
    @ViewInject(R.id.ll_person_message_edit)
    LinearLayout ll_person_message_edit;
    @ViewInject(R.id.ll_person_message_back)
    LinearLayout ll_person_message_back;
    @ViewInject(R.id.iv_attention_icon)
    ImageView iv_attention_icon;
    @ViewInject(R.id.iv_attention_icon_cancel)
    ImageView iv_attention_icon_cancel;
    @ViewInject(R.id.ll_attention_and_message)
    LinearLayout ll_attention_and_message;
    @ViewInject(R.id.iv_teach_private_chat)
    ImageView iv_teach_private_chat;
    //是老师所要加入的区域
    @ViewInject(R.id.ll_my_is_really_name)
    LinearLayout ll_my_is_really_name;
    @ViewInject(R.id.tv_my_is_live)
    TextView tv_my_is_live;
    @ViewInject(R.id.tv_mine_live)
    TextView tv_mine_live;
    @ViewInject(R.id.tv_mine_live_foreshow)
    TextView tv_mine_live_foreshow;
    @ViewInject(R.id.tv_mine_video)
    TextView tv_mine_video;
    @ViewInject(R.id.rl_left)
    RelativeLayout rl_left;
    @ViewInject(R.id.rl_middle)
    RelativeLayout rl_middle;
    @ViewInject(R.id.rl_right)
    RelativeLayout rl_right;
    @ViewInject(R.id.iv_my_teach_icon)
    ImageView iv_my_teach_icon;
    @ViewInject(R.id.rv_live_fragment)
    RecyclerView rv_live_fragment;
    @ViewInject(R.id.rl_message_adapter)
    MyRefreshLayout rl_message_adapter;
    @ViewInject(R.id.ll_my_not_data_penson)
    LinearLayout ll_my_not_data_penson;
    private String userId;
    private GetMyUserInfoP myUserInfoP;
    private AddAttentionP mAddAttentionP;
    private DeleteLiveP mDeleteLiveP;
    private boolean isLogin;
    private String loginSign;
    private String nickname;
    private String imId;
    private String userIcon;
    private MyUserInfoLiveAdapter myUserInfoLiveAdapter;
    /**
     * Pending follow action, either USER_INFO_ONE or USER_INFO_ZERO. setMyUserInfoView declares a
     * local variable with the same name, which never changes this field.
     */
    private int type;
    private PayDialogFragment mPayDialogFragment;
    /**
     * Page to request. It is reset to 1 on refresh, deletion and pause, increased on load more,
     * and reused by every onResume call.
     */
    int mPage = 1;
    private String message = "";

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        // Login state is also read again in onResume, so a login finished on another screen takes
        // effect when the user comes back.
        loginSign = SPUtils.getString(MyPersonMessageUI.this, Login_ONLY_SIGN);
        isLogin = SPUtils.getBoolean(MyPersonMessageUI.this, "isLogin");
        // This is null when the page is opened through toActivity(Context); every fragment below
        // receives the same value.
        userId = getIntent().getStringExtra(USER_INFO_USERID);
        fragmentList = new ArrayList<>();
        myliveFragment = MyliveFragment.newInstance(userId);
        myliveForeshowFragment = MyliveForeshowFragment.newInstance(userId);
        myVideoFragment = MyVideoFragment.newInstance(userId);
        fragmentList.add(myliveFragment);
        fragmentList.add(myliveForeshowFragment);
        fragmentList.add(myVideoFragment);
        myUserInfoP = new GetMyUserInfoP(MyPersonMessageUI.this);
        mAddAttentionP = new AddAttentionP(MyPersonMessageUI.this);
        mDeleteLiveP = new DeleteLiveP(MyPersonMessageUI.this);
        rl_message_adapter.setMyRefreshLayoutListener(MyPersonMessageUI.this);
        // Paired with unregister in onDestroy, so onBuyLiveSuccess stops receiving events once the
        // activity is destroyed.
        EventBus.getDefault().register(this);
        ll_person_message_back.setOnClickListener(MyPersonMessageUI.this);
        ll_person_message_edit.setOnClickListener(MyPersonMessageUI.this);
        iv_attention_icon.setOnClickListener(MyPersonMessageUI.this);
        iv_attention_icon_cancel.setOnClickListener(MyPersonMessageUI.this);
        iv_teach_private_chat.setOnClickListener(MyPersonMessageUI.this);
        rl_left.setOnClickListener(MyPersonMessageUI.this);
        rl_middle.setOnClickListener(MyPersonMessageUI.this);
        rl_right.setOnClickListener(MyPersonMessageUI.this);
    }

    @Override
    public void onClick(View v) {
        // Back works without a login; every other click requires isLogin, and without it the user
        // is sent to the login screen.
        if (v.getId() == R.id.ll_person_message_back) {
            finish();
            return;
        }
        if (isLogin) {
            if (v.getId() == R.id.ll_person_message_edit) {
                PersonMessageEditUI.toActivity(v.getContext());
            }
            if (v.getId() == R.id.rl_left) {
                // changeTab takes a 1-based tab number, while setCurrentItem takes a 0-based page
                // index.
                changeTab(1);
                vp_my_person_message.setCurrentItem(0);
            }
            if (v.getId() == R.id.rl_middle) {
                changeTab(2);
                vp_my_person_message.setCurrentItem(1);
            }
            if (v.getId() == R.id.rl_right) {
                changeTab(3);
                vp_my_person_message.setCurrentItem(2);
            }
            if (v.getId() == R.id.iv_attention_icon) {
                // The field is set before the request because the result callback cannot tell a
                // follow from an unfollow.
                type = USER_INFO_ONE;
                mAddAttentionP.getAddAttentionView(USER_INFO_TYPE, userId, "1");
            }
            if (v.getId() == R.id.iv_attention_icon_cancel) {
                type = USER_INFO_ZERO;
                mAddAttentionP.getAddAttentionView(USER_INFO_TYPE, userId, "0");
            }
            if (v.getId() == R.id.iv_teach_private_chat) {
                // imId, nickname and userIcon are filled by the latest setMyUserInfoView call;
                // before the first response they are still null.
                FamilyChatUI.toActivity(getBaseContext(), "private_chat", imId, nickname, userId, userIcon);
            }
        } else {
            LoginEntryUI.toActivity(v.getContext());
        }
    }

    @Override
    protected void prepareData() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting the page here makes the next onResume reload from page 1 rather than from the
        // last page that was loaded.
        mPage = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(MyPersonMessageUI.this);
    }


    @Override
    protected void netWork() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        loginSign = SPUtils.getString(MyPersonMessageUI.this, Login_ONLY_SIGN);
        isLogin = SPUtils.getBoolean(MyPersonMessageUI.this, "isLogin");
        // The list container is hidden before each request; setMyUserInfoView shows it again only
        // in the verified, non-type-1 branch.
        rl_message_adapter.setVisibility(View.GONE);
        // For the own profile the login sign goes first with an empty second argument; for another
        // user the target id goes first and the login sign second, and the tab labels switch to
        // the third-person strings.
        if (userId == null) {//主页
            ll_person_message_edit.setVisibility(View.VISIBLE);
            tv_my_is_live.setText("还没有直播哦~");
            myUserInfoP.getMyUserInfoView(loginSign, "", mPage, USER_INFO_TYPE);
        } else {//他人主页
            tv_mine_live.setText(getResources().getString(R.string.ta_person_live));
            tv_mine_live_foreshow.setText(getResources().getString(R.string.ta_person_live_foreshow));
            tv_mine_video.setText(getResources().getString(R.string.ta_person_video));
            myUserInfoP.getMyUserInfoView(userId, loginSign, mPage, USER_INFO_TYPE);

        }
    }

    /**
     * 加载更多和刷新的view
     *
     * @return
     */
    @Override
    protected View getLoadingTargetView() {
        return rv_live_fragment;
    }


    /**
     * 跳转至此界面
     *
     * @param context
     */
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, MyPersonMessageUI.class);
        context.startActivity(intent);
    }

    /**
     * 跳转页面携带参数
     *
     * @param context
     * @param userId
     */
    public static void toActivity(Context context, int userId) {
        Intent intent = new Intent(context, MyPersonMessageUI.class);
        // The int is stored as a String because setControlBasis reads it with getStringExtra.
        intent.putExtra(USER_INFO_USERID, String.valueOf(userId));
        context.startActivity(intent);
    }

    /**
     * 显示用户信息
     *
     * @param datas
     * @param pages
     */
    @Override
    public void setMyUserInfoView(GetUserInfoBean datas, int pages) {
        // Kept in a field so the private-chat click can pass it to FamilyChatUI.
        userIcon = datas.getUserInfo().getUserIcon();
        if (!TextUtils.isEmpty(userIcon)) {
            //头像
            ImageLoaderUtils.getInstance().loadImage(iv_my_person_icon, userIcon, ImageLoaderOptions.createLoad2CircleImageViewOptions());
        }
        //id
        String username = datas.getUserInfo().getUsername();
        nickname = datas.getUserInfo().getNickname();
        iv_my_person_id.setText("ID: " + username);
        int vip = datas.getUserInfo().getVip();
        int isReal = datas.getUserInfo().getIsReal();
        int isFollow = datas.getUserInfo().getIsFollow();
        int type = datas.getUserInfo().getType();
        // Follow controls appear only on another user's profile: isFollow 0 shows the follow icon,
        // and any other value shows the follow-and-message group. The view that is not chosen is
        // not hidden here, so it keeps whatever visibility it already had.
        if (!TextUtils.isEmpty(userId)) {
            if (isFollow == 0) {
                //关注
                iv_attention_icon.setVisibility(View.VISIBLE);
            } else {
                ll_attention_and_message.setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(datas.getUserInfo().getSign())) {
            // The signature and nickname are stored encoded and go through EncodeUtils.uTF8Decode,
            // while the real name shown for type 1 is set as received.
            iv_my_person_sign.setText(EncodeUtils.uTF8Decode(datas.getUserInfo().getSign()));
        } else {
            //此人很懒显示
            iv_my_person_sign.setText(getResources().getString(R.string.mine_default_sign));
        }
        if (type == 1) {
            iv_my_person_nickname.setText(datas.getUserInfo().getRealName());
        } else {
            //名字显示
            if (!TextUtils.isEmpty(datas.getUserInfo().getNickname())) {
                iv_my_person_nickname.setText(EncodeUtils.uTF8Decode(datas.getUserInfo().getNickname()));
            } else {
                iv_my_person_nickname.setText(getResources().getString(R.string.mine_default_username));
            }
        }
        if (vip == 0) {
            iv_my_is_vip.setVisibility(View.GONE);
        } else {
            iv_my_is_vip.setVisibility(View.VISIBLE);
        }
        //关注数
        iv_my_person_follows.setText(String.valueOf(datas.getUserInfo().getFollows()));
        //粉丝数
        iv_my_person_fans.setText(String.valueOf(datas.getUserInfo().getFans()));
        //判断是否认证=》显示个人主页
        if (isReal == USER_INFO_FIVE) {
            //老师页面
            if (type == 1) {
                // Verified type-1 account: the tab strip becomes visible, and the ViewPager gets a
                // page listener plus a fresh MyMessageAdapter over fragmentList. This happens on
                // every response, including reloads.
                ll_my_is_really_name.setVisibility(View.VISIBLE);
                iv_my_teach_icon.setVisibility(View.VISIBLE);
                vp_my_person_message.addOnPageChangeListener(new SwitchPageChangeListener());
                MyMessageAdapter myMessageAdapter = new MyMessageAdapter(getSupportFragmentManager(), fragmentList);
                vp_my_person_message.setAdapter(myMessageAdapter);
            } else {//学生状态
                // Any other verified account gets the paged live list instead of the fragments.
                rl_message_adapter.setVisibility(View.VISIBLE);
                if (datas.getUserLive().size() != 0) {
                    // A page after the first appends to myUserInfoLiveAdapter, which is created
                    // only by an earlier page-1 response. For example, onLoadMore raises mPage
                    // from 1 to 2, and the page-2 response is added to the existing rows.
                    if (pages != 1) {
                        rl_message_adapter.loadMoreComplete();
                        myUserInfoLiveAdapter.addAll(datas.getUserLive());
                    } else {
                        rl_message_adapter.refreshComplete();
                        rv_live_fragment.setVisibility(View.VISIBLE);
                        ll_my_not_data_penson.setVisibility(View.GONE);
                        rv_live_fragment.setLayoutManager(new LinearLayoutManager(MyPersonMessageUI.this));
                        // Page 1 builds a new adapter over the returned list, replacing the rows
                        // already shown.
                        myUserInfoLiveAdapter = new MyUserInfoLiveAdapter(MyPersonMessageUI.this, datas.getUserLive());
                        rv_live_fragment.setAdapter(myUserInfoLiveAdapter);
                        //删除直播
                        myUserInfoLiveAdapter.setDeleteLiveClickListener(new MyUserInfoLiveAdapter.MyDeleteLiveClickListener() {
                            @Override
                            public void myDeleteLive(String price, String LiveId, int status) {
                                // A price of "1" deletes the live at once using the login sign;
                                // any other price opens PayDialogFragment with a PayForLiveBean.
                                // Integer.parseInt throws NumberFormatException if LiveId is not
                                // numeric.
                                if (price.equals("1")) {
                                    mDeleteLiveP.deleteLive(loginSign, LiveId);
                                } else {
                                    PayForLiveBean payForLiveBean = new PayForLiveBean();
                                    payForLiveBean.setPrice(price);
                                    payForLiveBean.setLiveId(Integer.parseInt(LiveId));
                                    payForLiveBean.setStatus(status);
                                    mPayDialogFragment = PayDialogFragment.newInstance(payForLiveBean);
                                    mPayDialogFragment.show(getSupportFragmentManager());
                                }
                            }
                        });
                    }
                } else {
                    // An empty page 1 clears the list and shows the empty view; an empty later
                    // page leaves the loaded rows in place.
                    if (pages == 1) {
                        rv_live_fragment.setAdapter(null);
                        ll_my_not_data_penson.setVisibility(View.VISIBLE);
                    }
                }
                // Both completion calls run for every response in this branch, so the indicator
                // stops whether the request came from a refresh or from load more.
                rl_message_adapter.refreshComplete();
                rl_message_adapter.loadMoreComplete();
            }
        } else {
            // Accounts whose isReal is not USER_INFO_FIVE only get the no-live text, which
            // onResume set to a fixed message on the own profile.
            tv_my_is_live.setVisibility(View.VISIBLE);
        }
        imId = datas.getUserInfo().getImId();
        // On another user's profile, every returned live is marked with setIsMe("2"); the own
        // profile leaves the entries unmarked.
        if (datas.getUserLive().size() != 0) {
            if (!TextUtils.isEmpty(userId)) {
                for (int i = 0; i < datas.getUserLive().size(); i++) {
                    datas.getUserLive().get(i).setIsMe("2");
                }
            }
        }
        //默认选中第一个标签
        changeTab(1);
    }

    /**
     * 关注成功=》显示私信
     *
     * @param result
     */
    @Override
    public void setAddAttentionView(String result) {
        // The result string is ignored; the stored action alone decides the toast and which follow
        // control is shown.
        if (type == USER_INFO_ONE) {
            ToastUtils.showToast("关注成功");
            iv_attention_icon.setVisibility(View.GONE);
            ll_attention_and_message.setVisibility(View.VISIBLE);
        }
        if (type == USER_INFO_ZERO) {
            ToastUtils.showToast("取消关注成功");
            iv_attention_icon.setVisibility(View.VISIBLE);
            ll_attention_and_message.setVisibility(View.GONE);
        }
    }

    /**
     * 删除成功
     *
     * @param result
     */
    @Override
    public void setdeleteLiveView(String result) {
        ToastUtils.showToast("删除成功");
        // Reloads from page 1 so the list reflects the deletion.
        mPage = 1;
        onResume();
    }

    /**
     * 购买直播成功后进入直播
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyLiveSuccess(LiveEvent<PayForLiveBean> event) {
        // Only events carrying this type code are handled; the live id and status come from the
        // PayForLiveBean inside the event.
        if (event.getEventType() == 23134) {
            LiveUI.toLiveActivity(getActivity(), event.getData().getLiveId(), event.getData().getStatus());
        }
    }


    /**
     * 更换选中效果
     *
     * @param x
     */
    private void changeTab(int x) {
        // x is 1-based: 1 is live, 2 is foreshow, 3 is video. Each branch colours one label with
        // the primary colour, shows its underline and blacks out the other two; any other value
        // changes nothing.
        if (x == 1) {
            tv_mine_live.setTextColor(getResources().getColor(R.color.colorPrimary));
            view_line_live.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
            view_line_live.setVisibility(View.VISIBLE);
            tv_mine_video.setTextColor(getResources().getColor(R.color.black));
            view_line_video.setVisibility(View.INVISIBLE);
            tv_mine_live_foreshow.setTextColor(getResources().getColor(R.color.black));
            view_line_live_foreshow.setVisibility(View.INVISIBLE);
        } else if (x == 2) {
            tv_mine_live_foreshow.setTextColor(getResources().getColor(R.color.colorPrimary));
            view_line_live_foreshow.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
            tv_mine_live.setTextColor(getResources().getColor(R.color.black));
            view_line_live.setVisibility(View.INVISIBLE);
            tv_mine_video.setTextColor(getResources().getColor(R.color.black));
            view_line_video.setVisibility(View.INVISIBLE);
            view_line_live_foreshow.setVisibility(View.VISIBLE);
        } else if (x == 3) {
            tv_mine_video.setTextColor(getResources().getColor(R.color.colorPrimary));
            view_line_video.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
            tv_mine_live.setTextColor(getResources().getColor(R.color.black));
            view_line_live.setVisibility(View.INVISIBLE);
            tv_mine_live_foreshow.setTextColor(getResources().getColor(R.color.black));
            view_line_live_foreshow.setVisibility(View.INVISIBLE);
            view_line_video.setVisibility(View.VISIBLE);
        }
    }

    /**
     * fragment的滑动适配器
     *
     */
    private class SwitchPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // ViewPager positions start at 0, so page 1 (foreshow) maps to tab 2.
            changeTab(position + 1);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onRefresh(View view) {
        // Refreshing restarts at page 1 and reuses onResume for the request.
        mPage = 1;
        onResume();
    }

    @Override
    public void onLoadMore(View view) {
        // The page number is raised before onResume sends the request, so setMyUserInfoView
        // receives pages greater than 1 and appends instead of replacing.
        mPage++;
        onResume();
    }
}
