/*
 * Screen for starting a live broadcast: the user picks and crops a cover image, types a title and
 * chooses topics on another screen. The start and add-topic buttons go through a
 * CheckClickListener that calls back onAllChekSuccess. Start runs validate, then hands the title,
 * a comma-joined topic list and the cover path to StartLivePresenter. When setStartLive is called
 * with the result, the push screen opens with the returned live id and push URL and this one
 * finishes. The camera permission is requested during setup and checked again before starting.
 */
package com.elsanix.honourfamily.ui.live;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.live.LiveTopicBean;
import com.elsanix.honourfamily.beans.live.StartLiveBean;
import com.elsanix.honourfamily.presenter.live.StartLivePresenter;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.Constant;
import com.elsanix.honourfamily.utils.KeyBoardUtils;
import com.elsanix.honourfamily.utils.MyLengthInputFilter;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.views.autolayout.AutoFlowLayout;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

/**
 * UI:开始直播
 */
@ContentView(R.layout.activity_live_start_live)
public class StartLiveUI extends BaseUI implements View.OnClickListener, OnCheckListener, StartLivePresenter.StartLiveView {

    @ViewInject(R.id.fl_live_start_root)
    FrameLayout fl_live_start_root;

    @ViewInject(R.id.iv_live_start_img)
    ImageView iv_live_start_img;

    @ViewInject(R.id.et_live_start_title)
    EditText et_live_start_title;

    @ViewInject(R.id.iv_live_start_live_cancel)
    ImageView iv_live_start_live_cancel;

    @ViewInject(R.id.fl_start_live_topic)
    AutoFlowLayout fl_start_live_topic;

    @ViewInject(R.id.tv_live_start_live_start)
    TextView tv_live_start_live_start;

    @ViewInject(R.id.tv_live_start_live_add_topic)
    TextView tv_live_start_live_add_topic;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        // These two go through mCheckClickListener, which is built with this screen as its
        // OnCheckListener, so they reach onAllChekSuccess rather than onClick.
        tv_live_start_live_start.setOnClickListener(mCheckClickListener);
        tv_live_start_live_add_topic.setOnClickListener(mCheckClickListener);
        iv_live_start_live_cancel.setOnClickListener(this);
        iv_live_start_img.setOnClickListener(this);
        fl_live_start_root.setOnClickListener(this);
        mStartLivePresenter = new StartLivePresenter(this);

        // Caps the title with MyLengthInputFilter at a limit of 15, with the hint to show when the
        // limit is exceeded.
        et_live_start_title.setFilters(new InputFilter[]{new MyLengthInputFilter(15, "标题输入限15个汉字")});

        // The permission is only requested here. validate checks it again, so a denial blocks
        // starting the broadcast rather than this screen.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
        }
    }

    private void openPhoto() {
        // Without a cache directory there is nowhere to write the crop, so the picker is not
        // opened.
        String cachePath = BoxingFileHelper.getCacheDir(this);
        if (TextUtils.isEmpty(cachePath)) {
            ToastUtils.showToast(R.string.boxing_storage_deny);
            return;
        }
        // The crop output goes to a file in the cache directory named with the current time in
        // milliseconds plus .png, so each pick writes a new file.
        Uri destUri = new Uri.Builder()
                .scheme("file")
                .appendPath(cachePath)
                .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis())).build();

        // Single-image mode with a crop step and a camera entry in the picker.
        BoxingConfig singleCropImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                .withCropOption(new BoxingCropOption(destUri))
                .needCamera(R.drawable.ic_boxing_camera_white);
        // The picked image comes back in onActivityResult under REQUEST_CODE_BOXING.
        Boxing.of(singleCropImgConfig).withIntent(this, BoxingActivity.class).start(this, Constant.Common.REQUEST_CODE_BOXING);
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void netWork() {

    }

    @Override
    protected void onCreate() {
        setTranslucentStatus(true);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_live_start_live_cancel:
                finish();
                break;
            case R.id.iv_live_start_img:
                openPhoto();
                break;
            case R.id.fl_live_start_root:
                // Tapping outside the title field dismisses the keyboard.
                KeyBoardUtils.hideKeyBoard(this, et_live_start_title);
                break;
        }
    }

    CheckClickListener mCheckClickListener = new CheckClickListener(this);
    StartLivePresenter mStartLivePresenter;

    /**
     * 效验参数
     */
    private boolean validate() {
        // Checks run in order: cover, then title, then camera permission. The first failure shows
        // its toast and returns false, so each tap shows only one message.
        if (TextUtils.isEmpty(mCover)) {
            ToastUtils.showToast("请选择直播封面。");
            return false;
        }
        if (TextUtils.isEmpty(et_live_start_title.getText().toString().trim())) {
            ToastUtils.showToast(R.string.start_live_info_empty_hint);
            return false;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showToast("没有获取相机权限,无法开播.");
            return false;
        }
        return true;
    }

    /**
     * Local path of the chosen cover. It is null until a pick succeeds; validate requires it and
     * it is passed to the presenter.
     */
    String mCover;
    /**
     * Topics returned by AddTopicUI. The 3 is only the initial capacity, not a limit enforced
     * here.
     */
    ArrayList<LiveTopicBean> mAlreadySelectedTopicBean = new ArrayList<>(3);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constant.Common.REQUEST_CODE_BOXING) {
                ArrayList<BaseMedia> medias = Boxing.getResult(data);
                // Only the first returned item is used, matching the single-image picker mode.
                mCover = medias.get(0).getPath();
                ImageLoaderUtils.getInstance().loadImage(iv_live_start_img, medias.get(0).getPath(), ImageLoaderOptions.createLoadNativeImageOptions());
            } else if (requestCode == Constant.HomePage.REQUEST_CODE_ADD_TOPIC) {
                // The returned list replaces the previous selection entirely, and the chips are
                // then rebuilt from it.
                mAlreadySelectedTopicBean.clear();
                mAlreadySelectedTopicBean.addAll((Collection) data.getSerializableExtra("already_selected_topic_beans"));
                refreshFlowLayout();
            } else if (requestCode == 1) {
                // For request code 1, the image is decoded straight from the stored cover path.
                iv_live_start_img.setImageBitmap(BitmapFactory.decodeFile(mCover));
            }
        }
    }

    @Override
    public void setStartLive(StartLiveBean data) {
        ToastUtils.showToast("开播成功.");
        LiveUI.toPushActivity(this, data.getLiveId(), data.getPushUrl());
        finish();
    }

    private void refreshFlowLayout() {
        // Clears and rebuilds every chip from the list. For example, a topic "music" is shown as
        // "#music#".
        fl_start_live_topic.removeAllViews();
        for (LiveTopicBean bean : mAlreadySelectedTopicBean) {
            TextView topic = (TextView) LayoutInflater.from(this).inflate(R.layout.item_live_start_topic, fl_start_live_topic, false);
            topic.setText("#" + bean.getTopic() + "#");
            fl_start_live_topic.addView(topic);
        }
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, StartLiveUI.class);
        context.startActivity(intent);
    }

    @Override
    public void onAllChekSuccess(View view) {
        switch (view.getId()) {
            case R.id.tv_live_start_live_add_topic:
                // Passes the current selection along. The updated list returns under
                // REQUEST_CODE_ADD_TOPIC.
                AddTopicUI.toActivity((Activity) view.getContext(), mAlreadySelectedTopicBean, Constant.HomePage.REQUEST_CODE_ADD_TOPIC);
                break;
            case R.id.tv_live_start_live_start:
                if (validate()) {
                    String title = et_live_start_title.getText().toString().trim();
                    // Joins topics with commas and no trailing separator: topics a, b, c give
                    // "a,b,c", a single topic gives "a", and none gives an empty string.
                    StringBuffer topic = new StringBuffer();
                    for (int i = 0; i < mAlreadySelectedTopicBean.size(); i++) {
                        topic.append(mAlreadySelectedTopicBean.get(i).getTopic());
                        if (i != mAlreadySelectedTopicBean.size() - 1) {
                            topic.append(",");
                        }
                    }
                    mStartLivePresenter.startLive(title, topic.toString(), mCover);
                }
                break;
        }
    }

}
