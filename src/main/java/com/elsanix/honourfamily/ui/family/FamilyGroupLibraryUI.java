/*
 * Screen for a group's shared file library: the presenter loads attachments page by page, and each
 * one becomes a typed row (document, image, video or audio) in a RecyclerView. Downloads run one
 * at a time. A click first checks the local database for a pending download record; if there is
 * none, it saves one and starts an Aria download into the group's folder. Aria progress and
 * completion reach downloadRunning and downloadComplete through MySchedulerListener. Completion is
 * reported to the presenter, and downloadGroupFileMes then marks the row as downloaded and deletes
 * the record. position_download links these steps; it indexes familyDownLoadList and mDatas, which
 * are filled in the same order.
 */
package com.elsanix.honourfamily.ui.family;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyDownLoadBean;
import com.elsanix.honourfamily.beans.family.FamilyLibraryTypeBean;
import com.elsanix.honourfamily.presenter.family.FamilyGroupLibraryP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.DownloadFilePathUtils;
import com.elsanix.honourfamily.utils.IconUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.WatchHistoryDBUtils;
import com.elsanix.honourfamily.utils.eventbus.FamilyGroupLeaveChatEvent;
import com.elsanix.honourfamily.utils.familyDownload.MySchedulerListener;
import com.elsanix.honourfamily.utils.fileContent.FileUtils;
import com.elsanix.honourfamily.views.mutiltype.family.GroupDocumentItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.family.GroupImageItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.family.GroupMP3ItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.family.GroupMP4ItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群资料库界面
 */
@ContentView(R.layout.ui_family_group_library)
public class FamilyGroupLibraryUI extends BaseUI implements View.OnClickListener,
        FamilyGroupLibraryP.FamilyGroupLibraryView, MyRefreshLayoutListener, MySchedulerListener.DownloadProgressListener {

    private static final String TAG = "FamilyGroupLibraryUI";
    @ViewInject(R.id.iv_back)
    ImageView ivBack;//返回
    @ViewInject(R.id.rl_family_group_library)
    MyRefreshLayout rlFamilyGroupLibrary;
    @ViewInject(R.id.rv_family_group_library)
    RecyclerView rvFamilyGroupLibrary;
    @ViewInject(R.id.tv_right_title)
    TextView tvRightTitle;
    /**
     * Presenter that fetches attachment pages and reports finished downloads; it calls back into
     * this screen through FamilyGroupLibraryView.
     */
    private FamilyGroupLibraryP familyGroupLibraryP;
    /**
     * The database calls parse uid and gid with Integer.parseInt or valueOf, so both must be
     * numeric strings or those calls throw NumberFormatException.
     */
    private String uid, gid, imId;
    /**
     * Current 1-based page; onRefresh and onUploadFile reset it to 1, and onLoadMore increments it
     * before requesting.
     */
    private int page = 1;
    private MultiTypeAdapter mAdapter;
    /**
     * Adapter rows, one per attachment of type 1 to 4, appended in the same order as
     * familyDownLoadList so that one index addresses both.
     */
    private Items mDatas;
    private GroupDocumentItemViewBinder groupDocumentItemViewBinder;//文档展示适配器
    private GroupMP3ItemViewBinder groupMP3ItemViewBinder;//音频展示适配器
    private GroupMP4ItemViewBinder groupMP4ItemViewBinder;//视频展示适配器
    private GroupImageItemViewBinder groupImageItemViewBinder;//图片展示适配器
    /**
     * Raw attachment beans for every loaded page; the binder click callbacks use their position
     * argument as an index here.
     */
    private List<FamilyDownLoadBean> familyDownLoadList = new ArrayList<>();
    /**
     * Reused by decisionWhetherDownloading, which refills it on every call, so each caller gets
     * this same list instance.
     */
    List<FamilyDownLoadBean> downloadDocument = new ArrayList<>();
    private int position_download = -1;//下载某项的下标
    /**
     * Full target path of the most recent started download, or cleared when isInsideDir rejects
     * the name.
     */
    private String filepath = "";
    /**
     * Image rows only, in load order; the big-image viewer gets this list together with a 1-based
     * index into it.
     */
    private ArrayList<FamilyLibraryTypeBean.GroupImage> imgList = new ArrayList<FamilyLibraryTypeBean.GroupImage>();
    private MySchedulerListener mySchedulerListener;
    /**
     * Set in onPause and cleared in onResume; downloadComplete checks it to defer completions that
     * arrive while the screen is not in front.
     */
    boolean isPause = false;
    private boolean isDownload = false;
    /**
     * Id of the pending download record, as a string; setGroupFileUi uses it to find that record's
     * row and getFileStatus to keep the row in the not-downloaded state.
     */
    private String fileId;
    /**
     * Records that a completion was deferred while paused, so onResume can replay it once.
     */
    private boolean completePending = false;

    @Override
    protected void back() {
        // Returns RESULT_OK to the caller, the same as the back icon in onClick.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void setControlBasis() {
        //注册EventBus
        EventBus.getDefault().register(this);

        // Current user id from the application object; the download record queries need it as a
        // number.
        uid = MyApplication.getInstance().getC();

        familyGroupLibraryP = new FamilyGroupLibraryP(FamilyGroupLibraryUI.this);
        Intent intent = getIntent();
        gid = intent.getStringExtra("gid");
        imId = intent.getStringExtra("imId");

        // Enables paging; onLoadMore and onRefresh drive the presenter requests.
        rlFamilyGroupLibrary.setIsLoadingMoreEnabled(true);
        rlFamilyGroupLibrary.setMyRefreshLayoutListener(this);
        rvFamilyGroupLibrary.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        mAdapter = new MultiTypeAdapter();
        groupDocumentItemViewBinder = new GroupDocumentItemViewBinder();
        groupMP4ItemViewBinder = new GroupMP4ItemViewBinder();
        groupMP3ItemViewBinder = new GroupMP3ItemViewBinder();
        groupImageItemViewBinder = new GroupImageItemViewBinder();

        // Every binder is put in the download mode, so its rows offer download actions that reach
        // the listeners set in viewBinderClickListener.
        groupDocumentItemViewBinder.setUploadOrDownload("family_download");
        groupMP4ItemViewBinder.setUploadOrDownload("family_download");
        groupMP3ItemViewBinder.setUploadOrDownload("family_download");
        groupImageItemViewBinder.setUploadOrDownload("family_download");

        // MultiTypeAdapter picks a binder by the item's class, so each row type in mDatas must be
        // one of these four classes.
        mAdapter.register(FamilyLibraryTypeBean.GroupDocument.class, groupDocumentItemViewBinder);
        mAdapter.register(FamilyLibraryTypeBean.GroupMp4.class, groupMP4ItemViewBinder);
        mAdapter.register(FamilyLibraryTypeBean.GroupMp3.class, groupMP3ItemViewBinder);
        mAdapter.register(FamilyLibraryTypeBean.GroupImage.class, groupImageItemViewBinder);
        // This Items instance stays in use for the screen's lifetime; later loads clear and refill
        // it rather than replacing it.
        mDatas = new Items();
        mAdapter.setItems(mDatas);
        rvFamilyGroupLibrary.setAdapter(mAdapter);

        viewBinderClickListener();

        tvRightTitle.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    /**
     * 群被删除或者退群，关闭此群聊对话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLevaeChat(FamilyGroupLeaveChatEvent<String> event) {
        // Closes the screen only for a leave-chat event whose data equals this group's imId; with
        // no imId every such event is ignored.
        if (imId != null) {
            if (event.getEventType() == FamilyGroupLeaveChatEvent.FAMILY_GROUP_LEAVE_CHAT) {
                if (imId.equals(event.getData())) {
                    finish();
                }
            }
        }
    }

    /**
     * 其他界面上传资料成功通知：刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadFile(String eventType) {
        // Every String posted on the bus arrives here; only the upload notice reloads the first
        // page, which also restarts paging from page 1.
        if ("family_group_upload_file".equals(eventType)) {
            page = 1;
            familyGroupLibraryP.getAttachment(page, gid, false);
        }
    }

    /**
     * 反注册EventBus
     */
    @Override
    protected void onDestroy() {
        // Unregisters from the bus and detaches the Aria listener before the activity is torn
        // down, so callbacks stop reaching a finished screen.
        EventBus.getDefault().unregister(this);
        Aria.download(this).removeSchedulerListener();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // isPause must be cleared before the deferred completion runs, or downloadComplete would
        // just defer it again.
        isPause = false;
        initSchedulerListener();
        super.onResume();
        // Replays a completion that came in while paused; the listener has been re-registered just
        // above.
        if (completePending) {
            completePending = false;
            downloadComplete("family_group_file");
        }
    }

    private void initSchedulerListener() {
        //注册下载监听
        mySchedulerListener = new MySchedulerListener("family_group_file");
        Log.d("TAG", "123 :family_group_file");
        // Removes any earlier listener before adding the new one, so repeated calls from onResume
        // and setGroupFileUi leave a single active listener.
        Aria.download(this).removeSchedulerListener();
        Aria.download(this).addSchedulerListener(mySchedulerListener);
        mySchedulerListener.setDownloadProgressListener(this);
    }

    @Override
    protected void onPause() {
        // Marks the screen as backgrounded; the Aria listener stays attached, so completions still
        // arrive and get deferred.
        isPause = true;
        super.onPause();
    }

    /**
     * 展示、下载监听器
     */
    private void viewBinderClickListener() {
        // Documents open from a local copy when the file exists at the group path; otherwise a
        // click starts a download, the same as the download button.
        groupDocumentItemViewBinder.setGroupDocumentClickListener(new GroupDocumentItemViewBinder.GroupDocumentClickListener() {

            @Override
            public void groupDocumentItemClickListener(int position) {
                //如果文件已下载就显示，否则下载文件
                if (DownloadFilePathUtils.getInstance().fileIsExists(getDownloadFilePath(familyDownLoadList.get(position).getAtta_name()))) {
                    Log.d("TAG", "filePATH   :" + getDownloadFilePath(familyDownLoadList.get(position).getAtta_name()));
                    Intent intent = FileUtils.openFile(getDownloadFilePath(familyDownLoadList.get(position).getAtta_name()));
                    startActivity(intent);
                } else {
                    // A non-empty record list means a download is still pending for this user and
                    // group, so a second one is refused with a wait message.
                    List<FamilyDownLoadBean> familyDownLoadBeen = decisionWhetherDownloading();
                    if (!familyDownLoadBeen.isEmpty()) {
                        ToastUtils.showToast("请等待当前下载任务完成");
                    } else {
                        //缓存下载文件信息
                        cacheDownloadMes(position);
                    }
                }
            }

            @Override
            public void groupDocumentDownloadListener(int position) {
                List<FamilyDownLoadBean> familyDownLoadBeen = decisionWhetherDownloading();
                if (!familyDownLoadBeen.isEmpty()) {
                    ToastUtils.showToast("请等待当前下载任务完成");
                } else {
                    //缓存下载文件信息
                    cacheDownloadMes(position);
                }
            }
        });
        groupMP4ItemViewBinder.setGroupMP4ClickListener(new GroupMP4ItemViewBinder.GroupMP4ClickListener() {
            @Override
            public void groupMP4ItemClickListener(int position) {
                // Video and audio rows open the player with the bean directly, with no local-file
                // check here.
                FamilyVideoPlayUI.toActivity(getBaseContext(), gid, familyDownLoadList.get(position), "MP4", imId);
            }

            @Override
            public void groupMP4DownloadListener(int position) {
                List<FamilyDownLoadBean> familyDownLoadBeen = decisionWhetherDownloading();
                if (!familyDownLoadBeen.isEmpty()) {
                    ToastUtils.showToast("请等待当前下载任务完成");
                } else {
                    //缓存下载文件信息
                    cacheDownloadMes(position);
                }
            }
        });
        groupMP3ItemViewBinder.setGroupMP3ClickListener(new GroupMP3ItemViewBinder.GroupMP3ClickListener() {

            @Override
            public void groupMP3ItemClickListener(int position) {
                FamilyVideoPlayUI.toActivity(getBaseContext(), gid, familyDownLoadList.get(position), "MP3", imId);
            }

            @Override
            public void groupMP3DownloadListener(int position) {
                List<FamilyDownLoadBean> familyDownLoadBeen = decisionWhetherDownloading();
                if (!familyDownLoadBeen.isEmpty()) {
                    ToastUtils.showToast("请等待当前下载任务完成");
                } else {
                    //缓存下载文件信息
                    cacheDownloadMes(position);
                }
            }
        });
        groupImageItemViewBinder.setGroupIMGClickListener(new GroupImageItemViewBinder.GroupIMGClickListener() {
            @Override
            public void groupIMGItemClickListener(int position) {
                // Finds the clicked image in imgList by matching ids, parsing the row's fileId
                // string as an int, and opens the viewer at that image's 1-based index (i + 1).
                int id = familyDownLoadList.get(position).getId();
                for (int i = 0; i < imgList.size(); i++) {
                    if (id == Integer.parseInt(imgList.get(i).getFileId())) {
                        FamilyShowBigImageUI.toActivity(getBaseContext(), i + 1, gid, imgList, imId);
                    }
                }

            }

            @Override
            public void groupIMGDownloadListener(int position) {
                List<FamilyDownLoadBean> familyDownLoadBeen = decisionWhetherDownloading();
                if (!familyDownLoadBeen.isEmpty()) {
                    ToastUtils.showToast("请等待当前下载任务完成");
                } else {
                    //缓存下载文件信息
                    cacheDownloadMes(position);
                }

            }
        });
    }

    /**
     * 缓存下载文件信息
     */
    private void cacheDownloadMes(int position) {
        // Does nothing before any page has loaded.
        if (!familyDownLoadList.isEmpty()) {
            position_download = position;//获取position,成功回调根据position修改status
            //保存需要下载的文件到本地数据库
            WatchHistoryDBUtils.saveDownloadDocument(Integer.parseInt(uid),
                    familyDownLoadList.get(position).getId(),
                    familyDownLoadList.get(position).getAtta_name(),
                    familyDownLoadList.get(position).getUrl(),
                    familyDownLoadList.get(position).getType(),
                    Integer.parseInt(gid));
            // The record is saved first so that decisionWhetherDownloading blocks further clicks;
            // downloadFile deletes it again if the name is rejected.
            FamilyDownLoadBean familyDownLoadBean = familyDownLoadList.get(position);
            downloadFile(familyDownLoadBean);
        }
    }

    /**
     * 判断当前登录用户是否有下载任务
     */
    private List<FamilyDownLoadBean> decisionWhetherDownloading() {
        // Reads the pending download records for this user and group and copies them into the
        // shared downloadDocument list; a null result leaves that list empty.
        List<FamilyDownLoadBean> downloadDocumentL =
                WatchHistoryDBUtils.getDownloadDocument(Integer.valueOf(uid),
                        Integer.valueOf(gid));
        if (!downloadDocument.isEmpty()) {
            downloadDocument.clear();
        }
        if (downloadDocumentL != null) {
            Log.d("TAG", "downloadDocumentL :" + downloadDocumentL.toString());
            downloadDocument.addAll(downloadDocumentL);
        }
        // The shared field is returned, so a later call also changes the list an earlier caller is
        // still holding.
        return downloadDocument;
    }

    /**
     * 下载文件
     */
    private void downloadFile(FamilyDownLoadBean familyDownLoadBean) {
        String atta_name = familyDownLoadBean.getAtta_name();
        String url = familyDownLoadBean.getUrl();
        // The stored URL goes through IconUtils.getPicUrl before it is handed to Aria.
        url = IconUtils.getPicUrl(this, url);
        if (filepath.length() > 0) {
            filepath = "";
        }
        // Group download folder; getDownloadFilePath builds paths from the same call, so the
        // existence checks look where the download writes.
        filepath = DownloadFilePathUtils.getInstance().initDirs("family", gid, this);
        // A rejected name clears the target, the row index and the saved record, so the screen
        // does not stay locked on a download that never started.
        if (!isInsideDir(filepath, atta_name)) {
            filepath = "";
            position_download = -1;
            WatchHistoryDBUtils.deleteDownloadDocument(Integer.valueOf(uid), Integer.valueOf(gid));
            return;
        }
        filepath = filepath + "/" + atta_name;
        Log.d("TAG", "文件路径" + filepath);
        // Accept-Encoding identity asks the server for the bytes as stored, with no compression
        // applied in transit, so the file written to filepath is the file itself.
        Aria.download(this)
                .load(url)
                .setDownloadPath(filepath)
                .addHeader("Accept-Encoding", "identity")
                .start();
    }

    /**
     * Resolves both paths with getCanonicalPath, which removes ".." parts and resolves symbolic
     * links, and accepts the name only when the result lies strictly below the folder. A null name
     * or an I/O error while resolving returns false.
     */
    private boolean isInsideDir(String dir, String name) {
        if (name == null) {
            return false;
        }
        try {
            File base = new File(dir);
            String basePath = base.getCanonicalPath();
            String targetPath = new File(base, name).getCanonicalPath();
            // The trailing separator matters: with dir /a/family/g and name "../g2/x" the target
            // is /a/family/g2/x, which starts with "/a/family/g" but not with "/a/family/g/", so
            // it is rejected.
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void prepareData() {
        familyGroupLibraryP.getAttachment(page, gid, true);
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return rvFamilyGroupLibrary;
    }

    @Override
    public void onClick(View v) {
        // The right title opens the upload screen for this group; the back icon matches back().
        switch (v.getId()) {
            case R.id.tv_right_title:
                Intent intentU = new Intent(getBaseContext(), GroupUploadDocumentUI.class);
                intentU.putExtra("gid", gid);//群id
                intentU.putExtra("imId", imId);//群imId
                startActivity(intentU);
                break;
            case R.id.iv_back:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void getAttachment(List<FamilyDownLoadBean> list, int page) {
        // Page 1 replaces everything, and later pages append to the three lists.
        if (page == 1) {
            mDatas.clear();
            imgList.clear();
            familyDownLoadList.clear();
        }
        familyDownLoadList.addAll(list);
        // If a download record survives from an earlier session or load, that download is resumed
        // instead of treating the list as idle.
        List<FamilyDownLoadBean> familyDownLoadBeen = decisionWhetherDownloading();
        if (!familyDownLoadBeen.isEmpty()) {
            isDownload = true;
            // The row holding this id is the one whose progress and status updates are shown.
            FamilyDownLoadBean familyDownLoadBean = downloadDocument.get(0);
            fileId = String.valueOf(familyDownLoadBean.getId());
            Log.d("TAG", "FamilyDownLoadBean  :" + fileId);
            setGroupFileUi(list, isDownload);

            // The download restarts only after setGroupFileUi has found a row index, or when one
            // is still set from before.
            if (isDownload && position_download != -1) {
                downloadFile(familyDownLoadBeen.get(0));
            }
        } else {
            isDownload = false;
            setGroupFileUi(list, isDownload);
        }
    }

    /**
     * 设置群资料
     */
    private void setGroupFileUi(List<FamilyDownLoadBean> list, boolean isDownload) {
        // When a download is pending, the row with the matching id sets position_download and
        // re-registers the progress listener; otherwise each row resets the index to -1.
        for (int i = 0; i < list.size(); i++) {
            if (isDownload) {
                if (fileId.equals(String.valueOf(list.get(i).getId()))) {
                    initSchedulerListener();//初始化下载进度监听器
                    // Converts the index within the page to an index in the full list, assuming 10
                    // rows per page: on page 3 the row at i = 4 gets (3 - 1) * 10 + 4 = 24.
                    position_download = page == 1 ? i : (page - 1) * 10 + i;
                }
                Log.d("FamilyGroupLibraryUI", "position_download  :" + position_download);
            } else {
                position_download = -1;
            }
            // Status 0 rows carry the remote URL from getPicUrl, and status 1 rows carry the local
            // file path. Types other than 1 to 4 add no row.
            switch (list.get(i).getType()) {
                case 1:
                    //文档
                    mDatas.add(new FamilyLibraryTypeBean.GroupDocument(
                            String.valueOf(list.get(i).getId()),
                            String.valueOf(list.get(i).getType()),
                            list.get(i).getAtta_name(),
                            getFileStatus(list, i) == 0 ? IconUtils.getPicUrl(this, list.get(i).getUrl()) : getDownloadFilePath(list.get(i).getAtta_name()),
                            list.get(i).getCreate_time(),
                            list.get(i).getStorage(),
                            "0",
                            "" + getFileStatus(list, i))

                    );
                    break;
                case 2:
                    //图片
                    FamilyLibraryTypeBean.GroupImage groupImage = new FamilyLibraryTypeBean.GroupImage(
                            String.valueOf(list.get(i).getId()),
                            String.valueOf(list.get(i).getType()),
                            list.get(i).getAtta_name(),
                            getFileStatus(list, i) == 0 ? IconUtils.getPicUrl(this, list.get(i).getUrl()) : getDownloadFilePath(list.get(i).getAtta_name()),
                            list.get(i).getCreate_time(),
                            list.get(i).getStorage(),
                            "0",
                            "" + getFileStatus(list, i));
                    mDatas.add(
                            groupImage
                    );
                    // The same object goes into imgList, so the viewer and the row share one
                    // instance.
                    imgList.add(groupImage);
                    break;
                case 3:
                    //视频
                    mDatas.add(new FamilyLibraryTypeBean.GroupMp4(
                            String.valueOf(list.get(i).getId()),
                            String.valueOf(list.get(i).getType()),
                            list.get(i).getAtta_name(),
                            getFileStatus(list, i) == 0 ? IconUtils.getPicUrl(this, list.get(i).getUrl()) : getDownloadFilePath(list.get(i).getAtta_name()),
                            list.get(i).getCreate_time(),
                            list.get(i).getStorage(),
                            "0",
                            "" + getFileStatus(list, i))
                    );
                    break;
                case 4:
                    //音频
                    mDatas.add(new FamilyLibraryTypeBean.GroupMp3(
                            String.valueOf(list.get(i).getId()),
                            String.valueOf(list.get(i).getType()),
                            list.get(i).getAtta_name(),
                            getFileStatus(list, i) == 0 ? IconUtils.getPicUrl(this, list.get(i).getUrl()) : getDownloadFilePath(list.get(i).getAtta_name()),
                            list.get(i).getCreate_time(),
                            list.get(i).getStorage(),
                            "0",
                            "" + getFileStatus(list, i))
                    );
                    break;
            }
        }
        // mDatas is already the adapter's list; this call plus the full refresh redraws every row
        // after the append.
        mAdapter.setItems(mDatas);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns 0 (not downloaded) when no local file exists. It also returns 0 for the file still
     * being downloaded, whose partial copy exists on disk, and 1 for any other existing file.
     */
    private int getFileStatus(List<FamilyDownLoadBean> list, int i) {
        int status;
        if (!DownloadFilePathUtils.getInstance().fileIsExists(getDownloadFilePath(list.get(i).getAtta_name()))) {
            status = 0;
        } else {
            if (isDownload && String.valueOf(list.get(i).getId()).equals(fileId)) {
                status = 0;
            } else {
                status = 1;
            }
        }
        return status;
    }

    /**
     * 获取资料本地存储路径
     */
    public String getDownloadFilePath(String atta_name) {
        // The same folder call as downloadFile, so a given name always maps to the path the
        // download wrote.
        return DownloadFilePathUtils.getInstance()
                .initDirs(
                        "family",
                        gid,
                        this)
                + "/" + atta_name;
    }

    /**
     * Whether position_download is set and still inside both lists, which a reload can shorten.
     */
    private boolean isDownloadRowListed() {
        return position_download >= 0 && position_download < familyDownLoadList.size() && position_download < mDatas.size();
    }

    @Override
    public void downloadGroupFileMes(String result) {
        //下载文件后修改文件状态为下载
        int type = 0;
        // If a reload has shortened the lists, type stays 0 and no row is touched, but the cleanup
        // below still runs.
        if (isDownloadRowListed()) {
            type = familyDownLoadList.get(position_download).getType();
        }
        if (type == 1) {
            FamilyLibraryTypeBean.GroupDocument groupDocument = (FamilyLibraryTypeBean.GroupDocument) mDatas.get(position_download);
            groupDocument.setStatus("1");
            Log.d("FamilyGroupLibraryUI", "第" + position_download + "个：" + groupDocument.getStatus());
            mAdapter.notifyItemChanged(position_download);
        } else if (type == 2) {
            FamilyLibraryTypeBean.GroupImage groupImage = (FamilyLibraryTypeBean.GroupImage) mDatas.get(position_download);
            groupImage.setStatus("1");
            Log.d("FamilyGroupLibraryUI", "第" + position_download + "个：" + groupImage.getStatus());
            mAdapter.notifyItemChanged(position_download);
        } else if (type == 3) {
            FamilyLibraryTypeBean.GroupMp4 groupMp4 = (FamilyLibraryTypeBean.GroupMp4) mDatas.get(position_download);
            groupMp4.setStatus("1");
            Log.d("FamilyGroupLibraryUI", "第" + position_download + "个：" + groupMp4.getStatus());
            mAdapter.notifyItemChanged(position_download);
        } else if (type == 4) {
            FamilyLibraryTypeBean.GroupMp3 groupMp3 = (FamilyLibraryTypeBean.GroupMp3) mDatas.get(position_download);
            groupMp3.setStatus("1");
            Log.d("FamilyGroupLibraryUI", "第" + position_download + "个：" + groupMp3.getStatus());
            mAdapter.notifyItemChanged(position_download);
        }
        // Clears the row index and the pending record, so decisionWhetherDownloading allows the
        // next download.
        position_download = -1;
        WatchHistoryDBUtils.deleteDownloadDocument(Integer.valueOf(uid), Integer.valueOf(gid));
        ToastUtils.showToast("下载完成");
    }

    @Override
    public void onRefresh(View view) {
        page = 1;
        // An index of 10 or more lies beyond the first page, which the refresh is about to
        // replace, so that task is paused and its listener detached.
        if (position_download >= 10) {
            Aria.download(this).load(filepath).pause();
            Aria.download(this).removeSchedulerListener();
        }
        familyGroupLibraryP.getAttachment(page, gid, false);
    }

    @Override
    public void onLoadMore(View view) {
        // The page number goes up before the request; getAttachment appends the result because the
        // page is not 1.
        page++;
        familyGroupLibraryP.getAttachment(page, gid, false);
    }

    @Override
    public void refreshComplete() {
        rlFamilyGroupLibrary.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        rlFamilyGroupLibrary.loadMoreComplete();
    }

    @Override
    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {
        rlFamilyGroupLibrary.setIsLoadingMoreEnabled(isLoadingMoreEnabled);
    }

    /**
     * 下载完成
     */
    @Override
    public void downloadComplete(String downloadType) {
        // onPause sets isPause, so completions that arrive while this screen is in the background
        // are held here and handled in onResume.
        if (isPause) {
            // The completion is only flagged here; onResume sends the report once the screen is in
            // front again.
            completePending = true;
            return;//activity处于后台，不接收消息
        } else {
            // Completions tagged for the video play screen are left to that screen.
            if ("video_play".equals(downloadType)) {
                return;//如果是视频播放界面的下载不处理
            } else {
                List<FamilyDownLoadBean> downloadDocument =
                        WatchHistoryDBUtils.getDownloadDocument(Integer.valueOf(uid), Integer.valueOf(gid));
                // The report uses the first stored record, since only one download is kept at a
                // time; the presenter call is skipped when no record exists.
                if (downloadDocument != null && !downloadDocument.isEmpty()) {
                    FamilyDownLoadBean familyDownLoadBean = downloadDocument.get(0);
                    familyGroupLibraryP.downloadGroupFileMes(
                            gid,
                            "2",
                            familyDownLoadBean.getAtta_name(),
                            String.valueOf(familyDownLoadBean.getType()),
                            String.valueOf(familyDownLoadBean.getId())
                    );
                }
            }
        }
    }

    /**
     * 下载中
     */
    @Override
    public void downloadRunning(int position, String downloadType) {
        //下载流程,找到本地记录
        if ("family_group_file".equals(downloadType)) {
            // Runs only for this screen's download type and only while a record exists; the
            // position argument is written into the row as its progress text.
            List<FamilyDownLoadBean> downloadDocument = WatchHistoryDBUtils.getDownloadDocument(
                    Integer.valueOf(uid),
                    Integer.valueOf(gid)
            );
            if (downloadDocument != null) {
                //更新item 进度条
                if (isDownloadRowListed()) {
                    // Rechecked through isDownloadRowListed because a refresh can shorten the
                    // lists while a download is still reporting.
                    int type = familyDownLoadList.get(position_download).getType();
                    if (type == 1) {
                        Log.d("FamilyGroupLibraryUI", "第" + position_download + "个：" + String.valueOf(position));
                        FamilyLibraryTypeBean.GroupDocument groupDocument = (FamilyLibraryTypeBean.GroupDocument) mDatas.get(position_download);
                        groupDocument.setProgress(String.valueOf(position));
                        mAdapter.notifyItemChanged(position_download);
                    } else if (type == 2) {
                        Log.d("FamilyGroupLibraryUI", "第" + position_download + "个：" + String.valueOf(position));
                        FamilyLibraryTypeBean.GroupImage groupImage = (FamilyLibraryTypeBean.GroupImage) mDatas.get(position_download);
                        groupImage.setProgress(String.valueOf(position));
                        mAdapter.notifyItemChanged(position_download);
                    } else if (type == 3) {
                        Log.d("FamilyGroupLibraryUI", "第" + position_download + "个：" + String.valueOf(position));
                        FamilyLibraryTypeBean.GroupMp4 groupMp4 = (FamilyLibraryTypeBean.GroupMp4) mDatas.get(position_download);
                        groupMp4.setProgress(String.valueOf(position));
                        mAdapter.notifyItemChanged(position_download);
                    } else if (type == 4) {
                        Log.d("FamilyGroupLibraryUI", "第" + position_download + "个：" + String.valueOf(position));
                        FamilyLibraryTypeBean.GroupMp3 groupMp3 = (FamilyLibraryTypeBean.GroupMp3) mDatas.get(position_download);
                        groupMp3.setProgress(String.valueOf(position));
                        mAdapter.notifyItemChanged(position_download);
                    }
                }
            }
        }
    }
}
