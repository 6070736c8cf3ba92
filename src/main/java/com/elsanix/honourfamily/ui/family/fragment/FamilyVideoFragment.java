/*
 * Lists video-type files from ContentDataControl in a vertical pull-to-refresh list and gives the
 * host the adapter's selection. No EventBus is used here. initLayout runs on the first visible
 * pass, on every later visible pass and on each pull-to-refresh. Each run either attaches a new
 * VideoFileAdapter or shows an empty view when the video list is null. getToBeAddMembers and
 * setDeleteAddMembers act on the latest adapter and do nothing before the first initLayout.
 */
package com.elsanix.honourfamily.ui.family.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.family.VideoFileAdapter;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.fileContent.ContentDataControl;
import com.elsanix.honourfamily.utils.fileContent.FileItem;
import com.elsanix.honourfamily.utils.fileContent.FileSystemType;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 家族视频
 * <p>
 * UI
 */
public class FamilyVideoFragment extends BaseLazyFragment implements MyRefreshLayoutListener {


    @ViewInject(R.id.rl_family_upload)
    MyRefreshLayout rlFamilyUpload;
    @ViewInject(R.id.rl_upload_file)
    RecyclerView rlPhotoAlbum;

    private VideoFileAdapter videoAdapter;

    /**
     * Reused buffer that getToBeAddMembers returns, cleared and refilled on each call.
     */
    ArrayList<FileItem> selectedItem = new ArrayList<>();

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onUserVisible() {
        // Each return to view rebuilds the adapter, so the list matches the current video data.
        initLayout();
        Log.d("TAG", "FamilyVideoFragment ：onUserVisible");
    }

    @Override
    protected void onFirstUserVisible() {
        initLayout();
        Log.d("TAG", "FamilyVideoFragment ：onFirstUserVisible");
    }

    @Override
    protected void onFirstUserInVisible() {
    }

    @Override
    protected View getLoadingTargetView() {
        // Loading and empty states are drawn over the refresh layout.
        return rlFamilyUpload;
    }

    @Override
    protected void initViewsAndEvents() {
        rlFamilyUpload.setMyRefreshLayoutListener(this);
        rlFamilyUpload.setIsLoadingMoreEnabled(false);
        // No adapter is set here; the list stays empty until initLayout runs.
        rlPhotoAlbum.setLayoutManager(new LinearLayoutManager(getContext()));
        Log.d("TAG", "FamilyVideoFragment ：initViewsAndEvents");

    }

    private void initLayout() {
        // Only a null list counts as no videos; an empty but non-null list still builds an
        // adapter.
        if (ContentDataControl.getFileItemListByType(FileSystemType.video) == null) {
            showEmptyView("无视频文件");
            rlFamilyUpload.refreshComplete();
        } else {
            // Hides any earlier empty or loading view before the list is attached.
            hideLoadingView();
            // Replacing the adapter drops the previous adapter, so later selection calls see only
            // this one.
            videoAdapter = new VideoFileAdapter(getContext());
            rlPhotoAlbum.setAdapter(videoAdapter);
            // Both branches stop the pull spinner.
            rlFamilyUpload.refreshComplete();
        }
    }

    /***
     * 提供需要添加的成员信息
     * @return
     */
    public List<FileItem> getToBeAddMembers() {

        // 判断ArrayList<FileItem> 中是否有数据 有数据清空
        if (!selectedItem.isEmpty()) {
            selectedItem.clear();
        }

        // 从适配其中获取数据
        if (videoAdapter != null) {
            // While videoAdapter is null the returned list stays empty.
            selectedItem.addAll(videoAdapter.getSelectedItem());
        }
        return selectedItem;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_photo_album;
    }

    @Override
    public void onRefresh(View view) {
        // A pull rebuilds the adapter instead of refreshing the existing one.
        initLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onLoadMore(View view) {
        // Load-more is disabled in initViewsAndEvents, so this only clears its state.
        rlFamilyUpload.loadMoreComplete();
    }

    public void setDeleteAddMembers() {
        if (videoAdapter != null) {
            // Does nothing until initLayout has created an adapter.
            videoAdapter.deleteMember();
        }
    }
}
