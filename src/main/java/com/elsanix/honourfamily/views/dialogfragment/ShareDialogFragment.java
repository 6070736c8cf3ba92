/*
 * Shows a share panel for the link held in a ShareBean and runs one share through the social share
 * SDK. newInstance stores the bean in the arguments, and onViewCreated reads it back and routes
 * every tile's click to onClick. The QR-code tile opens ShareTwoCodeUI and closes the panel. Any
 * other tile is mapped to a target through sDialogFramgentShareMap and passed to share, which
 * builds a web card and starts the share with this fragment as callback. The callbacks drive a
 * progress dialog and toasts. After a success, SharePresenter may record the share count before
 * the panel closes.
 */
package com.elsanix.honourfamily.views.dialogfragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.presenter.homepage.SharePresenter;
import com.elsanix.honourfamily.ui.mine.ShareTwoCodeUI;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;

/**
 * 分享
 */

public class ShareDialogFragment extends BaseDialogFragment implements View.OnClickListener,
        UMShareListener ,SharePresenter.ShareView{

    FrameLayout fl_share_qq ;
    FrameLayout fl_share_wx;
    FrameLayout fl_share_qr_code;
    FrameLayout fl_share_friend_circle;
    FrameLayout fl_share_sina;
    FrameLayout fl_share_qzone;


    public static final int SHARE_TYPE_LIVE = 1;
    public static final int SHARE_TYPE_VIDEO = 2;

    /**
     * Read by share and onResult. onViewCreated overwrites it with the argument bean, so a value
     * given through setShareBean lasts only until the view is created.
     */
    ShareBean mShareBean;

    /**
     * Built with this fragment as its ShareView, so the outcome of recordShareCount comes back to
     * setUpdateShareCountSuccessResult or setUpdateSahreCountFailResult.
     */
    SharePresenter mSharePresenter = new SharePresenter(this);

    public static SparseArray<SHARE_MEDIA> sLiveShareMap = new SparseArray<>();

    /**
     * Maps this dialog's tile ids to targets for onClick. The QR-code tile has no entry because
     * its click never reaches share.
     */
    public static SparseArray<SHARE_MEDIA> sDialogFramgentShareMap = new SparseArray<>();

    /**
     * Both maps index into this array in the same order. Entries at the same index, such as
     * fl_share_wx and iv_live_close_live_share_wx at index 3, therefore share to the same target.
     */
    public static SHARE_MEDIA[] sShareMediaArray =
            new SHARE_MEDIA[]{SHARE_MEDIA.QQ,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.SINA};

    static {

        sLiveShareMap.put(R.id.iv_live_close_live_share_qq,sShareMediaArray[0]);
        sLiveShareMap.put(R.id.iv_live_close_live_share_friend_circle,sShareMediaArray[1]);
        sLiveShareMap.put(R.id.iv_live_close_live_share_qq_zone,sShareMediaArray[2]);
        sLiveShareMap.put(R.id.iv_live_close_live_share_wx,sShareMediaArray[3]);
        sLiveShareMap.put(R.id.iv_live_close_live_share_sina,sShareMediaArray[4]);

        sDialogFramgentShareMap.put(R.id.fl_share_qq,sShareMediaArray[0]);
        sDialogFramgentShareMap.put(R.id.fl_share_friend_circle,sShareMediaArray[1]);
        sDialogFramgentShareMap.put(R.id.fl_share_qzone,sShareMediaArray[2]);
        sDialogFramgentShareMap.put(R.id.fl_share_wx,sShareMediaArray[3]);
        sDialogFramgentShareMap.put(R.id.fl_share_sina,sShareMediaArray[4]);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_share,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        mShareBean = (ShareBean)arguments.getSerializable("share_bean");
        fl_share_qq = (FrameLayout) view.findViewById(R.id.fl_share_qq);
        fl_share_wx = (FrameLayout) view.findViewById(R.id.fl_share_wx);
        fl_share_qr_code = (FrameLayout) view.findViewById(R.id.fl_share_qr_code);
        fl_share_friend_circle = (FrameLayout) view.findViewById(R.id.fl_share_friend_circle);
        fl_share_sina = (FrameLayout) view.findViewById(R.id.fl_share_sina);
        fl_share_qzone = (FrameLayout) view.findViewById(R.id.fl_share_qzone);

        fl_share_qq.setOnClickListener(this);
        fl_share_wx.setOnClickListener(this);
        fl_share_qr_code.setOnClickListener(this);
        fl_share_friend_circle.setOnClickListener(this);
        fl_share_sina.setOnClickListener(this);
        fl_share_qzone.setOnClickListener(this);

    }

    /**
     * Packs the bean into the arguments Bundle, which is why ShareBean is Serializable, so that
     * onViewCreated can read it back.
     */
    public static ShareDialogFragment newInstance(ShareBean shareBean){
        Bundle bundle = new Bundle();
        bundle.putSerializable("share_bean",shareBean);
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        shareDialogFragment.setArguments(bundle);
        return shareDialogFragment;
    }

    @Override
    public void onClick(View v) {
        // The QR-code tile shares nothing: it opens ShareTwoCodeUI and closes the panel without
        // any share callback firing.
        if(v.getId() == R.id.fl_share_qr_code){
            ShareTwoCodeUI.toActivity(v.getContext());
            dismiss();
        }else {
            share(getActivity(), sDialogFramgentShareMap.get(v.getId()),this);
        }

    }

    public ShareDialogFragment setShareBean(ShareBean shareBean){
        mShareBean = shareBean;
        return this;
    }

    /**
     * Builds a web card from mShareBean's url, title and description and starts the share on the
     * given target. Progress and outcome arrive through callBack's onStart, onResult, onError and
     * onCancel.
     */
    public void share(Activity activity,SHARE_MEDIA shareMedia, UMShareListener callBack ) {
        UMWeb umWeb = new UMWeb(mShareBean.getShareUrl());
        umWeb.setTitle(mShareBean.getShareTitle());
        umWeb.setDescription(mShareBean.getShareDesc());
        // TextUtils.isEmpty is true for both null and an empty string, and in either case the app
        // launcher icon becomes the thumbnail. Otherwise the icon string goes to UMImage.
        if(TextUtils.isEmpty(mShareBean.getShareIcon())){
            umWeb.setThumb(new UMImage(activity, R.mipmap.ic_launcher));
        }else {
            umWeb.setThumb(new UMImage(activity,mShareBean.getShareIcon()));
        }

        ShareAction shareAction = new ShareAction(activity)
                .withMedia(umWeb)
                .setPlatform(shareMedia)
                .setCallback(callBack);
        shareAction.share();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        showLoadingProgressDialog("分享中...");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        hideLoadingProgressDialog();
        ToastUtils.showToast("分享成功.");
        // A -1 in type or targetId means nothing is counted, so the panel closes at once.
        // Otherwise it stays open until the presenter reports back; for example, targetId 7 and
        // type 2 call recordShareCount(7, 2). A bean whose ids were never set holds 0 in both and
        // takes the recording branch.
        if(mShareBean.getType() == -1 || mShareBean.getTargetId() == -1){
            dismiss();
        }else{
            mSharePresenter.recordShareCount(mShareBean.getTargetId(),mShareBean.getType());
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        hideLoadingProgressDialog();
        ToastUtils.showToast("分享失败.");
        dismiss();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        // Unlike onError, a cancel leaves the panel open so another target can be picked.
        hideLoadingProgressDialog();
        ToastUtils.showToast("取消分享.");
    }

    @Override
    public void setUpdateShareCountSuccessResult() {
        dismiss();
    }

    @Override
    public void setUpdateSahreCountFailResult() {
        dismiss();
    }




    /**
     * Carries the link data through the fragment arguments. Its setters return this so a bean can
     * be built in one chained expression; targetId and type start at 0.
     */
    public static class ShareBean implements Serializable{

        String shareTitle;
        String shareUrl;
        String shareDesc;
        String shareIcon;
        int targetId;
        int type;

        public String getShareIcon() {
            return shareIcon;
        }

        public ShareBean setShareIcon(String shareIcon) {
            this.shareIcon = shareIcon;
            return this;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public ShareBean setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
            return this;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public ShareBean setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public ShareBean setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
            return this;
        }

        public int getTargetId() {
            return targetId;
        }

        public ShareBean setTargetId(int targetId) {
            this.targetId = targetId;
            return this;
        }

        public int getType() {
            return type;
        }

        public ShareBean setType(int type) {
            this.type = type;
            return this;
        }
    }
}
