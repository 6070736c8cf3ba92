/*
 * Hosts four file-picking pages (photo album, video, document, audio) in a ViewPager with a tab
 * indicator, and hands the selection on the visible page to the upload screen. setControlBasis
 * registers for EventBus events, builds the fragments, reads the group and chat ids from the
 * launching Intent, and wires the pager and tabs. It then starts a ContentDataLoadTask once read
 * permission is held. The task reports back through onStartLoad and onFinishLoad, which show and
 * hide a progress dialog. Tapping the right title saves the visible page's selected files to the
 * upload store and opens FamilyUploadFileUI.
 */
package com.elsanix.honourfamily.ui.family;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.family.UploadFileAdapter;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.ui.family.fragment.FamilyAudioFragment;
import com.elsanix.honourfamily.ui.family.fragment.FamilyDocumentFragment;
import com.elsanix.honourfamily.ui.family.fragment.FamilyPhotoAlbumFragment;
import com.elsanix.honourfamily.ui.family.fragment.FamilyVideoFragment;
import com.elsanix.honourfamily.utils.WatchHistoryDBUtils;
import com.elsanix.honourfamily.utils.eventbus.FamilyGroupLeaveChatEvent;
import com.elsanix.honourfamily.utils.fileContent.ContentDataControl;
import com.elsanix.honourfamily.utils.fileContent.ContentDataLoadTask;
import com.elsanix.honourfamily.utils.fileContent.FileItem;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 承载Docuement Fragment
 */
@ContentView(R.layout.ui_family_group_upload_document)
public class GroupUploadDocumentUI extends BaseUI implements ContentDataLoadTask.OnContentDataLoadListener, View.OnClickListener {

    /**
     * Created only after READ_EXTERNAL_STORAGE is granted, and cleared in onDestroy.
     */
    private ContentDataLoadTask mContentDataLoadTask;
    /**
     * Created on the first onStartLoad and reused afterwards; onFinishLoad uses its null check to
     * tell whether loading ever started.
     */
    private ProgressDialog mProgressDialog;
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.tv_right_title)
    TextView tvRightTitle;
    @ViewInject(R.id.mi_upload)
    MagicIndicator miUpload;
    @ViewInject(R.id.vp_upload)
    ViewPager vpUpload;
    private UploadFileAdapter uploadFileAdapter;
    /**
     * Page fragments in tab order. The adapter receives this list, so initView must fill it before
     * the adapter is built.
     */
    private List<Fragment> fragment = new ArrayList<>();
    /**
     * Tab titles. Their index order must match the fragment list and the case numbers in
     * uploadFileData.
     */
    String[] mTitles = {"相册", "视频", "文档", "音频"};
    private FamilyPhotoAlbumFragment familyPhotoAlbumFragment;
    private FamilyVideoFragment familyVideoFragment;
    private FamilyDocumentFragment familyDocumentFragment;
    private FamilyAudioFragment familyAudioFragment;
    /**
     * Static so getSelectNumber can read them without an instance; they hold the values of
     * whichever screen ran setControlBasis last.
     */
    private static String uid;
    private static String gid;
    private String imId;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        // Needed for onLevaeChat; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Must run before the adapter below is created, because the adapter is handed the fragment
        // list.
        initView();
        uid = MyApplication.getInstance().getC();
        Intent intent = getIntent();
        gid = intent.getStringExtra("gid");
        imId = intent.getStringExtra("imId");
        uploadFileAdapter = new UploadFileAdapter(getSupportFragmentManager(), fragment);
        vpUpload.setAdapter(uploadFileAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(getBaseContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Fixed at four, the length of mTitles and of the fragment list.
                return 4;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#333333"));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.colorPrimary));
                colorTransitionPagerTitleView.setText(mTitles[index]);
                colorTransitionPagerTitleView.setTypeface(sChinese_Typeface);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking a tab moves the pager; ViewPagerHelper.bind keeps the indicator
                        // in step when the pager is swiped.
                        vpUpload.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.colorPrimary));
                indicator.setLineHeight(3);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                AutoUtils.auto(indicator);
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Equal weights in adjust mode spread the four tabs evenly across the width.
                return 1.0f;
            }
        });
        miUpload.setNavigator(commonNavigator);
        ViewPagerHelper.bind(miUpload, vpUpload);
        // Loading starts here if permission is already held, otherwise after the prompt through
        // onRequestPermissionsResult.
        startLoadData();
        ivBack.setOnClickListener(this);
        tvRightTitle.setOnClickListener(this);
    }

    /**
     * Closes this screen only when a leave-chat event carries this screen's chat id. If the Intent
     * had no imId, it never closes this way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLevaeChat(FamilyGroupLeaveChatEvent<String> event) {
        if (imId != null && event.getEventType() == FamilyGroupLeaveChatEvent.FAMILY_GROUP_LEAVE_CHAT && imId.equals(event.getData())) {
            finish();
        }
    }

    /**
     * Returns how many picks remain out of nine: nine minus the files already stored for this user
     * and group, so three stored gives 6. A null list counts as none stored, and more than nine
     * stored gives a negative number. It reads the static ids, so it reflects the last screen that
     * was set up.
     */
    public static int getSelectNumber() {
        List<FileItem> imgFileList = WatchHistoryDBUtils.getUploadDocument(uid, gid);
        if (imgFileList == null)
            return 9;
        return 9 - imgFileList.size();
    }


    /**
     * Creates one instance of each page in the same order as mTitles; uploadFileData keeps its own
     * typed references to them.
     */
    private void initView() {
        familyPhotoAlbumFragment = new FamilyPhotoAlbumFragment();
        familyVideoFragment = new FamilyVideoFragment();
        familyDocumentFragment = new FamilyDocumentFragment();
        familyAudioFragment = new FamilyAudioFragment();
        fragment.add(familyPhotoAlbumFragment);
        fragment.add(familyVideoFragment);
        fragment.add(familyDocumentFragment);
        fragment.add(familyAudioFragment);
    }

    @Override
    protected void prepareData() {

    }

    /**
     * Request code 1 is matched in onRequestPermissionsResult. Without the permission only the
     * prompt is shown. Once the permission is granted, the task is created and executed with this
     * screen as its listener.
     */
    private void startLoadData() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        } else {
            mContentDataLoadTask = new ContentDataLoadTask(MyApplication.getInstance());
            mContentDataLoadTask.setmOnContentDataLoadListener(this);
            mContentDataLoadTask.execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries only on a grant. A denial, or an empty result from a cancelled prompt, leaves
        // nothing loaded.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLoadData();
        }
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onStartLoad() {
        // One dialog is reused across loads.
        if (mProgressDialog == null)
            mProgressDialog = new ProgressDialog(this);
        mProgressDialog.show();
    }

    @Override
    public void onFinishLoad() {
        // Acts only if onStartLoad ran. The string is posted on the default EventBus for any
        // subscriber waiting on the dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            EventBus.getDefault().post("family_dialog_dismiss");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the content data held by ContentDataControl, the same holder the page fragments
        // query, then closes a dialog that is still showing.
        ContentDataControl.destroy();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mContentDataLoadTask = null;
        // Pairs with the register call in setControlBasis.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The back icon and the right title share this listener.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_title:
                uploadFileData();
                break;
        }
    }

    /**
     * 保存当前页选中的文件并跳转到上传页
     */
    private void uploadFileData() {
        // Only the visible page's selection is saved; selections on the other pages are left
        // untouched. The upload screen opens whether or not anything was selected.
        int currentItem = vpUpload.getCurrentItem();
        switch (currentItem) {
            case 0:
                // Each selected file is stored with the group and user ids. Photos pass an empty
                // string for the time field.
                List<FileItem> imgFileList = familyPhotoAlbumFragment.getToBeAddMembers();
                if (!imgFileList.isEmpty()) {
                    for (int i = 0; i < imgFileList.size(); i++) {
                        WatchHistoryDBUtils.saveUploadDocument(imgFileList.get(i).getmFileId(), imgFileList.get(i).getmFilePath(), imgFileList.get(i).getmFileName(), imgFileList.get(i).getmFileSize(), "", imgFileList.get(i).getType(), gid, uid);
                    }
                    FamilyUploadFileUI.toActivity(this, gid, imId);
                } else {
                    FamilyUploadFileUI.toActivity(this, gid, imId);
                }
                // Clears the page's selection after saving so the next tap does not store the same
                // files again.
                familyPhotoAlbumFragment.setDeleteAddMembers();
                break;
            case 1:
                List<FileItem> videoFileList = familyVideoFragment.getToBeAddMembers();
                if (!videoFileList.isEmpty()) {
                    for (int i = 0; i < videoFileList.size(); i++) {
                        // Video and document items pass their time value, while audio and photos
                        // pass an empty string.
                        WatchHistoryDBUtils.saveUploadDocument(videoFileList.get(i).getmFileId(), videoFileList.get(i).getmFilePath(), videoFileList.get(i).getmFileName(), videoFileList.get(i).getmFileSize(), videoFileList.get(i).getmFileTime(), videoFileList.get(i).getType(), gid, uid);
                    }
                    FamilyUploadFileUI.toActivity(this, gid, imId);
                } else {
                    FamilyUploadFileUI.toActivity(this, gid, imId);
                }
                familyVideoFragment.setDeleteAddMembers();
                break;
            case 2:
                List<FileItem> fileList = familyDocumentFragment.getToBeAddMembers();
                if (!fileList.isEmpty()) {
                    for (int i = 0; i < fileList.size(); i++) {
                        WatchHistoryDBUtils.saveUploadDocument(fileList.get(i).getmFileId(), fileList.get(i).getmFilePath(), fileList.get(i).getmFileName(), fileList.get(i).getmFileSize(), fileList.get(i).getmFileTime(), fileList.get(i).getType(), gid, uid);
                    }
                    FamilyUploadFileUI.toActivity(this, gid, imId);
                } else {
                    FamilyUploadFileUI.toActivity(this, gid, imId);
                }
                familyDocumentFragment.setDeleteAddMembers();
                break;
            case 3:
                List<FileItem> audioFileList = familyAudioFragment.getToBeAddMembers();
                if (!audioFileList.isEmpty()) {
                    for (int i = 0; i < audioFileList.size(); i++) {
                        WatchHistoryDBUtils.saveUploadDocument(audioFileList.get(i).getmFileId(), audioFileList.get(i).getmFilePath(), audioFileList.get(i).getmFileName(), audioFileList.get(i).getmFileSize(), "", audioFileList.get(i).getType(), gid, uid);
                    }
                    FamilyUploadFileUI.toActivity(this, gid, imId);
                } else {
                    FamilyUploadFileUI.toActivity(this, gid, imId);
                }
                familyAudioFragment.setDeleteAddMembers();
                break;

        }
    }
}
