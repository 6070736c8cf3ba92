/*
 * Shows the signed-in account's QR card and shares a link to it through UMeng. setControlBasis
 * reads the stored user id and wires the five share buttons. prepareData asks GetMyUserInfoP for
 * the profile, and setMyUserInfoView fills either the user card (type 0) or the teacher card (any
 * other type). Each share button builds the same web link from the service host and userId, and
 * ShareUtils shares it with this activity as listener. A result, an error or a cancel each close
 * the screen.
 */
package com.elsanix.honourfamily.ui.mine;

import android.content.Context;
import android.content.Intent;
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
import com.elsanix.honourfamily.beans.mine.GetUserInfoBean;
import com.elsanix.honourfamily.presenter.mine.GetMyUserInfoP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ShareUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享二维码
 */
@ContentView(R.layout.ui_share_two_code_user)
public class ShareTwoCodeUI extends BaseUI implements GetMyUserInfoP.getMyUserInfoView, View.OnClickListener,UMShareListener {
    @ViewInject(R.id.iv_user_headlc)
    ImageView iv_user_headlc;//用户头像
    @ViewInject(R.id.iv_user_2code)
    ImageView iv_user_2code;//用户二维码
    @ViewInject(R.id.tv_user_nickname)
    TextView tv_user_nickname;//用户昵称
    @ViewInject(R.id.tv_user_id)
    TextView tv_user_id;//用户id
    @ViewInject(R.id.iv_teach_2code)
    ImageView iv_teach_2code;//老师二维码
    @ViewInject(R.id.tv_teach_name)
    TextView tv_teach_name;//老师名称
    @ViewInject(R.id.iv_teach_img)
    ImageView iv_teach_img;//老师头像
    @ViewInject(R.id.tv_teach_id)
    TextView tv_teach_id;//老师id
    @ViewInject(R.id.rl_share_weixin_friend)
    RelativeLayout rl_share_weixin_friend;//朋友圈分享
    @ViewInject(R.id.rl_share_qq)
    RelativeLayout rl_share_qq;//QQ分享
    @ViewInject(R.id.rl_share_weixin)
    RelativeLayout rl_share_weixin;//微信分享
    @ViewInject(R.id.rl_share_qzone)
    RelativeLayout rl_share_qzone;//QQ空间分享
    @ViewInject(R.id.rl_share_sina)
    RelativeLayout rl_share_sina;//新浪分享
    @ViewInject(R.id.ll_share_teach)
    LinearLayout ll_share_teach;//老师布局
    @ViewInject(R.id.ll_share_user)
    LinearLayout ll_share_user;//用户布局

    /**
     * Read from SPUtils in setControlBasis. It is used both in the profile request and at the end
     * of the shared link.
     */
    private String userId;
    private static final String Login_ONLY_SIGN = "c";//登录成功获取用户标识
    private GetMyUserInfoP mGetMyUserInfoP;
    @Override
    protected void back() {
     finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("分享二维码");
        userId = SPUtils.getString(this, Login_ONLY_SIGN);
        mGetMyUserInfoP = new GetMyUserInfoP(this);
        rl_share_weixin_friend.setOnClickListener(this);
        rl_share_qq.setOnClickListener(this);
        rl_share_weixin.setOnClickListener(this);
        rl_share_qzone.setOnClickListener(this);
        rl_share_sina.setOnClickListener(this);
    }

    @Override
    protected void prepareData() {
        // The reply comes back through setMyUserInfoView; the other arguments are passed as fixed
        // values.
        mGetMyUserInfoP.getMyUserInfoView(userId, "",1, "");
    }


    @Override
    protected void netWork() {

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
        Intent intent = new Intent(context, ShareTwoCodeUI.class);
        context.startActivity(intent);
    }

    @Override
    public void setMyUserInfoView(GetUserInfoBean datas,int page) {
        // Type 0 fills the user card; every other value fills the teacher card. Only the visible
        // layout is populated.
        int type = datas.getUserInfo().getType();//获取用户类型
        if (type==0){//用户
            ll_share_teach.setVisibility(View.GONE);
            ll_share_user.setVisibility(View.VISIBLE);
            ImageLoaderUtils.getInstance().loadImage(iv_user_headlc, datas.getUserInfo().getUserIcon(), ImageLoaderOptions.createLoad2CircleImageViewOptions());//用户头像
            // An empty or null nickname falls back to the default string. A present one is decoded
            // by EncodeUtils.uTF8Decode before display, while the teacher's real name is shown as
            // stored.
            if (TextUtils.isEmpty(datas.getUserInfo().getNickname())) {//用户昵称
                tv_user_nickname.setText(getResources().getString(R.string.mine_default_username));
            } else {
                tv_user_nickname.setText(EncodeUtils.uTF8Decode(datas.getUserInfo().getNickname()));
            }
            tv_user_id.setText(datas.getUserInfo().getUsername());//用户id
            ImageLoaderUtils.getInstance().loadImage(iv_user_2code,datas.getUserInfo().getQrcode());
        }else {
            ll_share_user.setVisibility(View.GONE);
            ll_share_teach.setVisibility(View.VISIBLE);
            tv_teach_name.setText(datas.getUserInfo().getRealName());
            tv_teach_id.setText(datas.getUserInfo().getUsername());
            ImageLoaderUtils.getInstance().loadImage(iv_teach_2code,datas.getUserInfo().getQrcode());
            ImageLoaderUtils.getInstance().loadImage(iv_teach_img,datas.getUserInfo().getUserIcon());
        }
    }
    /*******************************第三方分享************************************************/
    @Override
    public void onClick(View v) {
        // The link is the service host string plus shareQrcode/ plus userId, so with userId 42 it
        // ends in shareQrcode/42. Only the platform matching the tapped view differs between
        // buttons.
        UMWeb mWeb = ShareUtils.creatUMWeb(this,getString(R.string.service_host_address)+"shareQrcode/"+userId,"荣耀家族",R.mipmap.ic_launcher,"识别图中二维码来找我哦~");
        if (v.getId()==R.id.rl_share_weixin_friend){//朋友圈分享
           ShareUtils.shareWebAction(this,SHARE_MEDIA.WEIXIN_CIRCLE,this,mWeb);
        }
        if (v.getId()==R.id.rl_share_qq){//QQ分享
            ShareUtils.shareWebAction(this,SHARE_MEDIA.QQ,this,mWeb);

        }
        if (v.getId()==R.id.rl_share_qzone){//QQ空间分享
            ShareUtils.shareWebAction(this,SHARE_MEDIA.QZONE,this,mWeb);

        }
        if (v.getId()==R.id.rl_share_weixin){//微信好友分享
            ShareUtils.shareWebAction(this,SHARE_MEDIA.WEIXIN,this,mWeb);

        }
        if (v.getId()==R.id.rl_share_sina){//新浪分享
            com.elsanix.honourfamily.utils.ShareUtils.shareWebAction(this, SHARE_MEDIA.SINA,this,mWeb);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMeng so a share that opened another app can finish and report
        // back through onResult, onError or onCancel.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases UMeng's resources held for this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
      // Success, error and cancel all show a toast and finish the activity, so one share attempt
      // always ends this page.
      ToastUtils.showToast("分享成功");
        finish();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtils.showToast("分享失败");
        finish();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.showToast("分享取消");
        finish();
    }
}
