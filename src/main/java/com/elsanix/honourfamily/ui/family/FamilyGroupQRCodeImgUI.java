/*
 * Shows a family group's QR code as a large image above a grid of member avatars, and lets the
 * user save that image to local storage. setControlBasis reads gid and imId from the intent.
 * prepareData asks the presenter for the group, and getGroupMes receives it, keeps the QR url in
 * qrcode and fills both views. The "more" button opens a dialog whose callback either reports that
 * the file already exists or starts an Aria download into a per-group directory. Completion comes
 * back through the tagged scheduler listener added in onResume. A leave-chat event carrying this
 * imId closes the page.
 */
package com.elsanix.honourfamily.ui.family;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.arialyy.aria.core.Aria;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyGetGroupByGidBean;
import com.elsanix.honourfamily.presenter.family.FamilyGroupQRCodeImgP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.DownloadFilePathUtils;
import com.elsanix.honourfamily.utils.IconUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.eventbus.FamilyGroupLeaveChatEvent;
import com.elsanix.honourfamily.utils.familyDownload.MySchedulerListener;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.views.dialogfragment.family.DownloadQRCodeDialogFragment;
import com.elsanix.honourfamily.views.groupimageview.NineGridImageView;
import com.elsanix.honourfamily.views.groupimageview.NineGridImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:二维码大图页面
 */
@ContentView(R.layout.ui_family_group_qrcode_img)
public class FamilyGroupQRCodeImgUI extends BaseUI implements View.OnClickListener, FamilyGroupQRCodeImgP.FamilyGroupQRCodeImgView, MySchedulerListener.DownloadProgressListener {
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.iv_more)
    ImageView ivMore;
    @ViewInject(R.id.iv_rqcode)
    ImageView iv_rqcode;
    @ViewInject(R.id.iv_add_group_head_icon)
    NineGridImageView ivAddGroupHeadIcon;

    /**
     * Set from the "gid" extra; used both to fetch the group and as the sub-directory name for
     * saved files.
     */
    private String gid;
    /**
     * Compared with the payload of leave-chat events, so only leaving this group's chat closes the
     * page.
     */
    private String imId;
    private FamilyGroupQRCodeImgP familyGroupQRCodeImgP;


    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        EventBus.getDefault().register(this);
        familyGroupQRCodeImgP = new FamilyGroupQRCodeImgP(this);
        ivBack.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        Intent intent = getIntent();
        gid = intent.getStringExtra("gid");
        imId = intent.getStringExtra("imId");
    }

    /**
     * 退出组
     *
     * @param familyGroupLeaveChatEvent 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLevaeChat(FamilyGroupLeaveChatEvent<String> familyGroupLeaveChatEvent) {
        // If the intent carried no imId, leave-chat events are ignored; calling equals on imId
        // also keeps a null payload from throwing.
        if (imId != null) {
            int eventType = familyGroupLeaveChatEvent.getEventType();
            if (eventType == FamilyGroupLeaveChatEvent.FAMILY_GROUP_LEAVE_CHAT) {
                String data = familyGroupLeaveChatEvent.getData();
                if (imId.equals(data)) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void prepareData() {
        familyGroupQRCodeImgP.getFamilyGroupByGid(gid);
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in setControlBasis and detaches the scheduler listener added
        // in onResume.
        EventBus.getDefault().unregister(this);
        Aria.download(this).removeSchedulerListener();
    }

    private MySchedulerListener mySchedulerListener;

    @Override
    protected void onResume() {
        // downloadComplete checks for the tag "family_group_qrcode" before showing the saved
        // toast. The listener is created and added on the first resume only.
        if (mySchedulerListener == null) {
            mySchedulerListener = new MySchedulerListener("family_group_qrcode");
            Aria.download(this).addSchedulerListener(mySchedulerListener);
            mySchedulerListener.setDownloadProgressListener(this);
        }
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                DownloadQRCodeDialogFragment qrCodeDialogFragment = new DownloadQRCodeDialogFragment();
                qrCodeDialogFragment.show(getSupportFragmentManager(), "DownloadQRCodeDialogFragment");
                qrCodeDialogFragment.setCacheImgListener(new DownloadQRCodeDialogFragment.CacheImgListener() {
                    @Override
                    public void onCacheImgListener() {
                        // qrcode stays null until getGroupMes has run, so tapping before the group
                        // loads just closes the dialog.
                        if (qrcode == null) {
                            qrCodeDialogFragment.dismiss();
                            return;
                        }
                        // The file name is the last url segment, e.g. "a/b/qr.png" gives "qr.png";
                        // split drops trailing empty strings, so "a/b/" gives "b".
                        String[] split = qrcode.split("/");
                        String fileName = split[split.length - 1];
                        // Checks the same path that downloadQRecode writes to, so a second save
                        // shows the already-saved toast instead of downloading again.
                        boolean fileIsExists = DownloadFilePathUtils.getInstance().fileIsExists(getDownloadFilePath(fileName));
                        if (fileIsExists) {
                            ToastUtils.showToast("已经保存过此二维码");
                        } else {
                            downloadQRecode(fileName);
                        }
                        qrCodeDialogFragment.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Full target path of the most recent download, built as directory + "/" + fileName.
     */
    private String filepath = "";

    /**
     * 下载二维码图片到本地
     *
     * @param fileName 保存的文件名
     */
    private void downloadQRecode(String fileName) {
        // Overwrites the field with the url returned by IconUtils.getPicUrl, so later reads of
        // qrcode see that value, not the server's.
        qrcode = IconUtils.getPicUrl(this, qrcode);
        if (filepath.length() > 0) {
            filepath = "";
        }
        // initDirs with "family" and gid yields the directory; getDownloadFilePath builds its path
        // the same way, which keeps the existence check and the download pointed at one file.
        filepath = DownloadFilePathUtils.getInstance().initDirs("family", gid, this);
        filepath = filepath + "/" + fileName;
        // The identity Accept-Encoding header asks the server not to compress the body, so the
        // saved bytes are the image itself; completion arrives at downloadComplete through the
        // tagged listener.
        Aria.download(this)
                .load(qrcode)     //读取下载地址
                .setDownloadPath(filepath) //设置文件保存的完整路径
                .addHeader("Accept-Encoding", "identity")
                .start();   //启动下载
    }

    private String qrcode;
    private FamilyGetGroupByGidBean familyGetGroupByGidBeanS;

    @Override
    public void getGroupMes(FamilyGetGroupByGidBean familyGetGroupByGidBean) {
        this.familyGetGroupByGidBeanS = familyGetGroupByGidBean;
        // Kept in the field because the save flow in onClick reads it later.
        qrcode = familyGetGroupByGidBean.getQrcode();
        ImageLoaderUtils.getInstance().loadImage(iv_rqcode, qrcode);
        List<FamilyGetGroupByGidBean.MemberBean> member = familyGetGroupByGidBean.getMember();
        List<String> imgPath = new ArrayList<>();
        // One avatar url per member, in member order; an empty member list gives an empty grid.
        for (int i = 0; i < member.size(); i++) {
            imgPath.add(member.get(i).getUserIcon());
        }
        // Each grid cell loads its url through ImageLoaderUtils; generateImageView only defers to
        // the default cell view.
        NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String s) {
                ImageLoaderUtils.getInstance().loadImage(imageView, s);
            }

            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }
        };
        ivAddGroupHeadIcon.setAdapter(mAdapter);
        ivAddGroupHeadIcon.setImagesData(imgPath);
    }

    /**
     * Recomputes the directory through initDirs on every call rather than reusing filepath.
     */
    public String getDownloadFilePath(String fileName) {
        String path = DownloadFilePathUtils.getInstance().initDirs("family", gid, this);
        path = path + "/" + fileName;
        return path;
    }

    @Override
    public void downloadComplete(String downloadType) {
        Log.d("TAG", downloadType);
        // Downloads from other listeners with another tag are only logged, with no toast.
        if ("family_group_qrcode".equals(downloadType)) {
            ToastUtils.showToast("保存成功");
        }
    }

    @Override
    public void downloadRunning(int position, String downloadType) {
        Log.d("TAG", "position   :" + position + "  downloadType  ： " + downloadType);
    }
}
