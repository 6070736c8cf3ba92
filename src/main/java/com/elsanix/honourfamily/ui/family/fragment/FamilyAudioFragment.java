/*
 * Audio page of the upload picker. It shows music items from ContentDataControl in a
 * pull-to-refresh list, or an empty view when there are none. Every refresh and every return to
 * the page builds a new adapter. The host reads the selection through getToBeAddMembers and clears
 * it with setDeleteAddMembers.
 */
package com.elsanix.honourfamily.ui.family.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.family.AudioFileAdapter;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.fileContent.ContentDataControl;
import com.elsanix.honourfamily.utils.fileContent.FileItem;
import com.elsanix.honourfamily.utils.fileContent.FileSystemType;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传文件
 */
public class FamilyAudioFragment extends BaseLazyFragment implements MyRefreshLayoutListener {
    @ViewInject(R.id.rl_upload_file)
    RecyclerView rlUploadFile;
    @ViewInject(R.id.rl_family_upload)
    MyRefreshLayout rlAudioUpload;
    /**
     * Returned to callers by getToBeAddMembers and refilled on each call, so a list obtained
     * earlier changes as well.
     */
    ArrayList<FileItem> selectedItem = new ArrayList<>();
    private AudioFileAdapter audioFileAdapter;

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {
        initLayout();
        Log.d("TAG", "FamilyAudioFragment ：onUserVisible");
        // On later visits, any selection is cleared after the list is rebuilt.
        setDeleteAddMembers();
    }

    @Override
    protected void onFirstUserVisible() {
        initLayout();
        Log.d("TAG", "FamilyAudioFragment ：onFirstUserVisible");
    }

    @Override
    protected void onFirstUserInVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return rlAudioUpload;
    }

    @Override
    protected void initViewsAndEvents() {
        // Pull-to-refresh only; onLoadMore just ends the load-more state.
        rlAudioUpload.setIsLoadingMoreEnabled(false);
        rlAudioUpload.setMyRefreshLayoutListener(this);
        rlUploadFile.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initLayout() {
        // A null or empty music list shows the empty view and leaves audioFileAdapter as it was.
        // Both branches end the refresh so the spinner stops.
        if (ContentDataControl.getFileItemListByType(FileSystemType.music) != null && !ContentDataControl.getFileItemListByType(FileSystemType.music).isEmpty()) {
            hideLoadingView();
            audioFileAdapter = new AudioFileAdapter(getContext());
            rlUploadFile.setAdapter(audioFileAdapter);
            rlAudioUpload.refreshComplete();
        } else {
            showEmptyView("无音频文件");
            rlAudioUpload.refreshComplete();
        }
    }

    public List<FileItem> getToBeAddMembers() {
        if (!selectedItem.isEmpty()) {
            selectedItem.clear();
        }
        // Before any audio has loaded, the adapter is null and an empty list is returned.
        if (audioFileAdapter != null) {
            selectedItem.addAll(audioFileAdapter.getSelectedItem());
        }
        return selectedItem;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_photo_album;
    }

    @Override
    public void onRefresh(View view) {

        initLayout();
    }

    @Override
    public void onLoadMore(View view) {
        rlAudioUpload.loadMoreComplete();
    }

    /**
     * 清楚重新选择的item
     */
    public void setDeleteAddMembers() {
        if (audioFileAdapter != null) {
            audioFileAdapter.deleteMember();
        }
    }
}
