package com.elsanix.honourfamily.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EncodeUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.GetUserInfoBean;
import com.elsanix.honourfamily.presenter.homepage.UnReadMessagePresenter;
import com.elsanix.honourfamily.presenter.mine.GetMyUserInfoP;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.ui.homepage.MessageUI;
import com.elsanix.honourfamily.ui.login.LoginEntryUI;
import com.elsanix.honourfamily.ui.mine.SystemSetting.SystemSettingUI;
import com.elsanix.honourfamily.utils.NetUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的首页
 */
public class MineFragment extends BaseLazyFragment implements View.OnClickListener, GetMyUserInfoP.getMyUserInfoView,
        UnReadMessagePresenter.UnReadMessageView {


    @ViewInject(R.id.iv_mine_headlc) //我的头像
            ImageView iv_mine_headlc;
    @ViewInject(R.id.iv_sex) //性别
            ImageView iv_sex;
    @ViewInject(R.id.iv_is_vip) //VIP
            ImageView iv_is_vip;
    @ViewInject(R.id.tv_mine_name) //姓名
            TextView tv_mine_name;
    @ViewInject(R.id.tv_mine_sign) //签名
            TextView tv_mine_sign;
    @ViewInject(R.id.tv_mine_isReal) //是否认证
            TextView tv_mine_isReal;
    @ViewInject(R.id.tv_mess_num) //未读消息条数
            TextView tv_mess_num;
    /**
     * Kept from the last profile response so onClick can decide on the approve screen. It stays 0
     * until a response arrives.
     */
    private int isReal;

    @ViewInject(R.id.iv_system_message)
    //消息
            LinearLayout iv_system_message;
    @ViewInject(R.id.iv_system_setting)
    //设置
            ImageView iv_system_setting;
    @ViewInject(R.id.iv_sign_in)
    //签到
            ImageView iv_sign_in;
    @ViewInject(R.id.ll_login) //个人资料
            LinearLayout llLogin;
    @ViewInject(R.id.tv_mine_follows) //关注
            TextView tv_mine_follows;
    @ViewInject(R.id.tv_mine_fans) //粉丝
            TextView tv_mine_fans;
    @ViewInject(R.id.rl_attention) //关注RelativeLayout
            RelativeLayout rl_attention;
    @ViewInject(R.id.rl_fans) //粉丝RelativeLayout
            RelativeLayout rl_fans;

    @ViewInject(R.id.tv_mine_vip) //VIP时间
            TextView tv_mine_vip;

    @ViewInject(R.id.ll_my_cache)//缓存
            LinearLayout ll_my_cache;
    @ViewInject(R.id.ll_watch_record)//观看记录
            LinearLayout ll_watch_record;
    @ViewInject(R.id.ll_my_account)//我的账户
            LinearLayout ll_my_account;
    @ViewInject(R.id.ll_my_order)//我的订单
            LinearLayout ll_my_order;
    @ViewInject(R.id.ll_my_2code)//我的二维码
            LinearLayout ll_my_2code;
    @ViewInject(R.id.ll_my_approve)//我的认证
            LinearLayout ll_my_approve;
    @ViewInject(R.id.ll_my_vip)//开通VIP
            LinearLayout ll_my_vip;
    @ViewInject(R.id.ll_my_address)//地址管理
            LinearLayout ll_my_address;
    @ViewInject(R.id.ll_my_dingyue)//我的定阅
            LinearLayout ll_my_dingyue;
    @ViewInject(R.id.ll_my_buy)//我买到的
            LinearLayout ll_my_buy;
    @ViewInject(R.id.ll_my_shop_store)//商城仓库
            LinearLayout ll_my_shop_store;


    //是否登录
    private boolean isLogin;
    //控制器
    private GetMyUserInfoP myUserInfoP;
    private UnReadMessagePresenter unReadMessagePresenter;

    //判断是否登录
    private static final String Login_IS_LOGIN = "isLogin";
    //判断学生or如化生
    private static final String Login_USER_ISTEACH = "isTeach";
    //判断用户性别
    private static final String Login_USER_SEX = "sex";
    //判断用户唯一标识
    private static final String Login_ONLY_SIGN = "c";
    //用户真实姓名
    private static final String Login_USER_REALNAME = "RealName";

    //男
    private static final String IV_SEX_BOY = "1";
    //女
    private static final String IV_SEX_GIRL = "2";
    /**
     * Kept from the last profile response and handed to the store screen. It is 0 until a response
     * arrives.
     */
    private int vip;

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onUserVisible() {
        // Reloads on each return to the tab, so a login or logout made elsewhere shows up here.
        initData();
    }

    @Override
    protected void onFirstUserVisible() {
        initData();
    }

    @Override
    protected void onFirstUserInVisible() {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Runs on every visibility change, so login state and cached profile values are re-read each
     * time. Both presenters are rebuilt on each call.
     */
    private void initData() {
        // Only the "isLogin" flag picks the branch below. The profile and unread-count requests
        // answer later through setMyUserInfoView and setUnReadMessageCount.
        isLogin = SPUtils.getBoolean(getContext(), Login_IS_LOGIN);
        String c = SPUtils.getString(getContext(), Login_ONLY_SIGN);
        String sex = SPUtils.getString(getContext(), Login_USER_SEX);
        myUserInfoP = new GetMyUserInfoP(this);
        unReadMessagePresenter = new UnReadMessagePresenter(this);
        if (isLogin) {
            myUserInfoP.getMyUserInfoView(c, "", 1, "1");
            unReadMessagePresenter.getUnReadMessageCount();
            // Only the values "1" and "2" pick an icon. Any other value keeps the previous image
            // but still makes the view visible.
            if (sex.equals(IV_SEX_BOY)) {
                iv_sex.setImageResource(R.drawable.boy);
            }
            if (sex.equals(IV_SEX_GIRL)) {
                iv_sex.setImageResource(R.drawable.girl);
            }
            iv_sex.setVisibility(View.VISIBLE);
            tv_mine_sign.setVisibility(View.VISIBLE);
            tv_mine_isReal.setVisibility(View.VISIBLE);
            tv_mine_vip.setVisibility(View.VISIBLE);
        } else {
            tv_mine_name.setText("请登录");
            tv_mine_isReal.setVisibility(View.GONE);
            tv_mine_vip.setVisibility(View.GONE);
            iv_sex.setVisibility(View.GONE);
            tv_mess_num.setVisibility(View.GONE);
            iv_is_vip.setVisibility(View.GONE);
            tv_mine_sign.setVisibility(View.INVISIBLE);
            iv_mine_headlc.setImageDrawable(getResources().getDrawable(R.drawable.no_login));
            tv_mine_follows.setText("0");
            tv_mine_fans.setText("0");
        }
    }

    @Override
    public void setMyUserInfoView(GetUserInfoBean datas, int page) {
        ImageLoaderUtils.getInstance().loadImage(iv_mine_headlc,
                datas.getUserInfo().getUserIcon(), ImageLoaderOptions.createLoad2CircleImageViewOptions());
        String serverTel = datas.getUserInfo().getServerTel();
        // Cached under "serverTel" so other screens can read it without another request.
        SPUtils.put(getContext(), "serverTel", serverTel);
        tv_mine_follows.setText(String.valueOf(datas.getUserInfo().getFollows()));
        tv_mine_fans.setText(String.valueOf(datas.getUserInfo().getFans()));
        isReal = datas.getUserInfo().getIsReal();
        int type = datas.getUserInfo().getType();
        vip = datas.getUserInfo().getVip();
        // Only status codes 0, 1, 2 and 5 change the label. Any other code leaves the previous
        // text in place.
        if (isReal == 0) {
            tv_mine_isReal.setText(getResources().getString(R.string.mine_attestation_off));
        } else if (isReal == 1) {
            tv_mine_isReal.setText(getResources().getString(R.string.mine_attestation_oning));
        } else if (isReal == 2) {
            tv_mine_isReal.setText(getResources().getString(R.string.mine_attestation_oning_off));
        } else if (isReal == 5) {
            tv_mine_isReal.setText(getResources().getString(R.string.mine_attestation_on));
        }
        // Type 1 shows the real name and caches it under "RealName". Other types show the
        // UTF-8-decoded nickname, or the default name when it is empty.
        if (type == 1) {
            tv_mine_name.setText(datas.getUserInfo().getRealName());
            SPUtils.put(MineFragment.this.getContext(), Login_USER_REALNAME,
                    datas.getUserInfo().getRealName());
        } else {
            if (!TextUtils.isEmpty(datas.getUserInfo().getNickname())) {
                tv_mine_name.setText(EncodeUtils.uTF8Decode(datas.getUserInfo().getNickname()));
            } else {
                tv_mine_name.setText(getResources().getString(R.string.mine_default_username));
            }
        }
        if (!TextUtils.isEmpty(datas.getUserInfo().getSign())) {
            tv_mine_sign.setText(EncodeUtils.uTF8Decode(datas.getUserInfo().getSign()));
        } else {
            tv_mine_sign.setText(getResources().getString(R.string.mine_default_sign));
        }
        // A vip of 0 shows the open-VIP prompt and hides the badge. Otherwise vipTime is expected
        // to hold at least 10 characters, and only the first 10 are shown; a 19-character value is
        // cut to its first 10.
        if (vip == 0) {
            tv_mine_vip.setText(getResources().getString(R.string.mine_dredge_vip));
            iv_is_vip.setVisibility(View.GONE);
        } else {
            String vipTime = datas.getUserInfo().getVipTime();
            tv_mine_vip.setText(vipTime.substring(0, 10));
            iv_is_vip.setVisibility(View.VISIBLE);
        }

        // The user type is stored under "isTeach" for other screens to read.
        SPUtils.put(getContext(), Login_USER_ISTEACH, datas.getUserInfo().getType());

    }

    @Override
    protected void initViewsAndEvents() {
        iv_system_message.setOnClickListener(this); //消息
        iv_system_setting.setOnClickListener(this); //设置
        iv_sign_in.setOnClickListener(this); //签到
        llLogin.setOnClickListener(this);
        ll_my_cache.setOnClickListener(this); //缓存
        ll_watch_record.setOnClickListener(this); //观看记录
        ll_my_account.setOnClickListener(this); //我的账户
        ll_my_order.setOnClickListener(this); //我的订单
        ll_my_2code.setOnClickListener(this); //我的二维码
        ll_my_approve.setOnClickListener(this); //我的认证
        ll_my_vip.setOnClickListener(this); //开通VIP
        ll_my_address.setOnClickListener(this); //地址管理
        ll_my_dingyue.setOnClickListener(this); //我的定阅
        ll_my_buy.setOnClickListener(this); //我买到的
        ll_my_shop_store.setOnClickListener(this); //商城仓库
        rl_attention.setOnClickListener(this);
        rl_fans.setOnClickListener(this);
    }

    /**
     * A logged-out user is sent to login whatever was tapped. A logged-in user is checked for
     * network before any navigation.
     */
    @Override
    public void onClick(View v) {
        if (isLogin) {
            if (!NetUtils.isNetworkAvailable(v.getContext())) {
                ToastUtils.showNoNetWorkToast();
            } else {
                if (v.getId() == R.id.ll_login) {
                    MyPersonMessageUI.toActivity(v.getContext());
                }
                if (v.getId() == R.id.iv_system_message) {
                    MessageUI.toActivity(v.getContext());
                }
                if (v.getId() == R.id.iv_system_setting) {
                    SystemSettingUI.toActivity(v.getContext());
                }
                if (v.getId() == R.id.iv_sign_in) {
                    SignInUI.toActivity(v.getContext());
                }
                if (v.getId() == R.id.rl_attention) {
                    MyAttentionUI.toActivity(v.getContext());
                }
                if (v.getId() == R.id.rl_fans) {
                    MyFansUI.toActivity(v.getContext());
                }
                if (v.getId() == R.id.ll_my_cache) {
                    MyCacheUI.toActivity(v.getContext());
                }
                if (v.getId() == R.id.ll_watch_record) {
                    WatchRecordUI.toActivity(v.getContext());
                }
                if (v.getId() == R.id.ll_my_account) {
                    MyAccountUI.toActivity(v.getContext());
                }
                if (v.getId() == R.id.ll_my_order) {
                    MyOrderUI.toActivity(v.getContext());
                }
                if (v.getId() == R.id.ll_my_2code) {
                    ShareTwoCodeUI.toActivity(v.getContext());
                }
                if (v.getId() == R.id.ll_my_approve) {
                    // Status 0 or 2 opens the authentication screen. For 1, 5 or any other code
                    // the tap does nothing.
                    if (isReal == 0 || isReal == 2) {
                        NameAuthenTicationUI.toActivity(v.getContext());
                    }
                }
                if (v.getId() == R.id.ll_my_vip) {
                    // The VIP tab is switched through an EventBus string, so its subscriber must
                    // post-match this exact text.
                    EventBus.getDefault().post("constant_event_vip_tab");
                }
                if (v.getId() == R.id.ll_my_address) {
                    ShopAddressUI.toActivity(v.getContext());
                }
                if (v.getId() == R.id.ll_my_dingyue) {
                    MySubscibeUI.toActivity(v.getContext());
                }
                if (v.getId() == R.id.ll_my_buy) {
                    MyBuyUI.toActivity(v.getContext());
                }
                if (v.getId() == R.id.ll_my_shop_store) {
                    // The cached vip value goes along, so the store sees 0 until profile data has
                    // loaded.
                    ShoppingStoreUI.toActivity(v.getContext(), vip);
                }
            }
        } else {
            LoginEntryUI.toActivity(v.getContext());
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mine;
    }

    /**
     * The arguments Bundle is set but left empty.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUnReadMessageCount(int count) {
        // Any count of three or more digits is capped at "99". For example, 150 shows "99" and 42
        // shows "42".
        tv_mess_num.setVisibility(View.VISIBLE);
        if (String.valueOf(count).length() > 2) {
            tv_mess_num.setText("99");
        } else {
            tv_mess_num.setText(String.valueOf(count));
        }
    }

    @Override
    public void setUnReadMessageCountZero() {
        tv_mess_num.setVisibility(View.GONE);
    }
}
