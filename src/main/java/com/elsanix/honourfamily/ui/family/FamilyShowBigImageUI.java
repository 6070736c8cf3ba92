/*
 * Shows a group's library images as a swipeable full-screen gallery and can save the visible image
 * to the device. The pager opens at the 1-based position passed to toActivity, and the "n/total"
 * counter follows each page change. selectPosition is the state shared by the pager and the save
 * action. The more button opens a dialog whose callback either toasts that the file already exists
 * or starts an Aria download to the group's download directory. The activity is on EventBus from
 * setControlBasis until onDestroy and closes when a leave-chat event names its imId; a scheduler
 * listener added in onResume toasts when a tagged download completes.
 */
package com.elsanix.honourfamily.ui.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.family.ShowBigImgAdapter;
import com.elsanix.honourfamily.beans.family.FamilyLibraryTypeBean;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.DownloadFilePathUtils;
import com.elsanix.honourfamily.utils.IconUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.eventbus.FamilyGroupLeaveChatEvent;
import com.elsanix.honourfamily.utils.familyDownload.MySchedulerListener;
import com.elsanix.honourfamily.views.dialogfragment.family.DownloadQRCodeDialogFragment;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家族守护 群组--文件库--图片 大图展示页
 *
 */
@ContentView(R.layout.ui_family_show_nig_img)
public class FamilyShowBigImageUI extends BaseUI implements ViewPager.OnPageChangeListener, View.OnClickListener, MySchedulerListener.DownloadProgressListener{
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.iv_more)
    ImageView ivMore;
    @ViewInject(R.id.view_pager)
    ViewPager viewPager;
    @ViewInject(R.id.tv_position)
    TextView tvPosition;
    /**
     * Images received under IMG_DATA; the pager adapter and the save action both index into this
     * list.
     */
    private ArrayList<FamilyLibraryTypeBean.GroupImage> groupImage;
    private String imId;
    private String gid;
    public static final String CURRENT_POSITION = "current_position";
    public static final String IMG_DATA = "img_data";
    /**
     * Zero-based index of the page on screen; it stays -1 until setControlBasis sets it from the
     * 1-based position extra.
     */
    private int selectPosition = -1;
    private String filepath = "";
    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        int currentPosition = intent.getIntExtra(CURRENT_POSITION,0);
        gid = intent.getStringExtra("gid");
        imId = intent.getStringExtra("imId");
        // Unchecked cast of whatever list toActivity put in the bundle under IMG_DATA.
        groupImage =(ArrayList< FamilyLibraryTypeBean.GroupImage>) intent.getExtras().getSerializable(IMG_DATA);

        ShowBigImgAdapter showBigImgAdapter = new ShowBigImgAdapter(groupImage);
        viewPager.setAdapter(showBigImgAdapter);
        // The extra is 1-based but pager indexes are 0-based: for extra 3 of five images,
        // selectPosition and the page are 2 and the counter reads "3/5".
        selectPosition = currentPosition-1;
        Log.d("selectPosition", "setControlBasis  selectPosition   : "+selectPosition);
        viewPager.setCurrentItem(currentPosition-1);
        tvPosition.setText(currentPosition+"/" +groupImage.size());

        // The listener is added after setCurrentItem, so the first selection is set by hand above
        // rather than through onPageSelected.
        viewPager.addOnPageChangeListener(this);
        ivBack.setOnClickListener(this);
        ivMore.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLevaeChat(FamilyGroupLeaveChatEvent<String> event) {
        // imId is checked for null before equals; the page closes only for the leave-chat event
        // type whose data is this chat's imId.
        if (null!=imId&&FamilyGroupLeaveChatEvent.FAMILY_GROUP_LEAVE_CHAT== event.getEventType() && imId.equals(event.getData())) {
            finish();
        }
    }
    @Override
    protected void prepareData() {

    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * 启动Activity
     * @param mActivity
     * @param position
     */
    public static  void   toActivity(Context mActivity,int position,String gid,ArrayList<FamilyLibraryTypeBean.GroupImage> groupImage,String  imId){
        Intent intent = new Intent(mActivity, FamilyShowBigImageUI.class);
        Bundle bundle = new Bundle();
        intent.putExtra(CURRENT_POSITION,position);
        intent.putExtra("gid",gid);
        intent.putExtra("imId",imId);
        bundle.putSerializable(IMG_DATA, groupImage);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Detaches the scheduler listener that onResume attached.
        Aria.download(this).removeSchedulerListener();
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps selectPosition on the visible page so the save action picks the right image; the
        // counter shows position + 1.
        selectPosition = position;
        Log.d("selectPosition", "onPageSelected  selectPosition   : "+selectPosition);
        tvPosition.setText((position+1) +"/" + groupImage.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        // This tag is what downloadComplete compares against, so only this page's downloads
        // produce its toast.
        mySchedulerListener = new MySchedulerListener("family_group_bigimg");
        Aria.download(this).addSchedulerListener(mySchedulerListener);
        mySchedulerListener.setDownloadProgressListener(this);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                //下载图片
                DownloadQRCodeDialogFragment downloadQRCodeDialogFragment = new  DownloadQRCodeDialogFragment(   );
                downloadQRCodeDialogFragment.show(getSupportFragmentManager(),"DownloadQRCodeDialogFragment");;
                downloadQRCodeDialogFragment.setCacheImgListener(new DownloadQRCodeDialogFragment.CacheImgListener() {
                    @Override
                    public void onCacheImgListener() {
                        // Reads the image on screen at the moment the user confirms, not when the
                        // dialog opened.
                        final String fileName = groupImage.get(selectPosition).getFileName();
                        String filePath = getDownloadFilePath(fileName);
                        // Uses the same path as downloadImg builds, so an image already saved is
                        // not downloaded again.
                        if (DownloadFilePathUtils.getInstance().fileIsExists(filePath)){
                           ToastUtils.showToast("已经保存过此图片");
                        }else {
                            downloadImg(fileName);
                        }
                        // The dialog is dismissed in both branches.
                        downloadQRCodeDialogFragment.dismiss();
                    }
                });

                break;
        }
    }
    private void downloadImg(String  tilte) {
        filepath="";
        //图片的下载地址
        String downUrl = IconUtils.getPicUrl(this, groupImage.get(selectPosition).getFilePath());
        filepath = "";
        // The target directory comes from initDirs with "family" and this group's gid.
        filepath = DownloadFilePathUtils.getInstance().initDirs("family",gid,this);
        filepath = filepath + "/" +getLocalFileName(tilte);
        Aria.download(this)
                .load(downUrl)     //读取下载地址
                .setDownloadPath(filepath)    //设置文件保存的完整路径
                .addHeader("Accept-Encoding", "identity")//不对数据进行压缩
                .start();   //启动下载
    }
    private MySchedulerListener mySchedulerListener;

    /**
     * Returns the full local path for a name, built the same way as in downloadImg.
     */
    public String getDownloadFilePath(String  tilte){
        return  DownloadFilePathUtils.getInstance().initDirs("family",gid,this) + "/" +getLocalFileName(tilte);
    }

    /**
     * Keeps only the last path segment after turning backslashes into slashes, so "a\\b/c.jpg"
     * gives "c.jpg"; an empty name, "." or ".." gives "_", and null gives null.
     */
    private String getLocalFileName(String name) {
        if (name == null) {
            return null;
        }
        String localName = new File(name.replace('\\', '/')).getName();
        if (localName.isEmpty() || ".".equals(localName) || "..".equals(localName)) {
            return "_";
        }
        return localName;
    }

    @Override
    public void downloadComplete(String downloadType) {
        Log.d("TAG", " downloadComplete  :  "+ downloadType);
        // Only completions tagged "family_group_bigimg" reach the user as a toast.
        if ("family_group_bigimg".equals(downloadType)) {
            Log.d("TAG", " downloadComplete  :  "+ downloadType);
            ToastUtils.showToast("图片保存成功");
        }
    }

    @Override
    public void downloadRunning(int position, String downloadType) {
        Log.d("TAG", " downloadRunning  :  "+ downloadType);

    }
}
