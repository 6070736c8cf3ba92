/*
 * Shows text-type files from ContentDataControl in a vertical pull-to-refresh list and gives the
 * host the items selected in the DocumentAdapter. initViewsAndEvents sets up the refresh layout
 * and the adapter once. After that, the list changes only on a pull: onRefresh shows an empty view
 * when the text list is null and otherwise asks the adapter to redraw. getToBeAddMembers and
 * setDeleteAddMembers pass through to the adapter and do nothing while it is null.
 */
package com.elsanix.honourfamily.ui.family.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.family.DocumentAdapter;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.fileContent.ContentDataControl;
import com.elsanix.honourfamily.utils.fileContent.FileItem;
import com.elsanix.honourfamily.utils.fileContent.FileSystemType;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 家族文档
 * <p>
 * UI
 */
public class FamilyDocumentFragment extends BaseLazyFragment implements MyRefreshLayoutListener {


    @ViewInject(R.id.rl_family_upload)
    MyRefreshLayout rlDocumentUpload;
    @ViewInject(R.id.rl_upload_file)
    RecyclerView rlUploadFile;

    private DocumentAdapter documentAdapter;

    /**
     * Reused buffer that getToBeAddMembers returns, so a caller keeping the list sees it emptied
     * and refilled on the next call.
     */
    ArrayList<FileItem> selectedItem = new ArrayList<>();

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onFirstUserInVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        // The base class's loading and empty states are shown over the refresh layout.
        return rlDocumentUpload;
    }

    @Override
    protected void initViewsAndEvents() {

        // With load-more off, onLoadMore only ends any load-more state.
        rlDocumentUpload.setIsLoadingMoreEnabled(false);
        rlDocumentUpload.setMyRefreshLayoutListener(this);
        rlUploadFile.setLayoutManager(new LinearLayoutManager(getContext()));
        documentAdapter = new DocumentAdapter(getContext());
        rlUploadFile.setAdapter(documentAdapter);
    }

    /***
     * 提供需要添加的成员信息
     * @return
     */
    public List<FileItem> getToBeAddMembers() {
        // 判断ArrayList<FileItem> 中是否有数据 有数据清空
        if (!selectedItem.isEmpty()) {
            // Clearing first stops selections from earlier calls from piling up.
            selectedItem.clear();
        }
        // 从适配其中获取数据
        if (documentAdapter != null) {
            // Before initViewsAndEvents has built the adapter, this returns an empty list.
            selectedItem.addAll(documentAdapter.getSelectedItem());
        }
        return selectedItem;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_photo_album;
    }

    @Override
    public void onRefresh(View view) {
        // Only a null list counts as no files; a non-null empty list takes the redraw branch.
        if (ContentDataControl.getFileItemListByType(FileSystemType.text) == null) {
            showEmptyView("无文件");
        } else {
            documentAdapter.notifyDataSetChanged();
        }
        // Runs on both branches so the pull spinner always stops.
        rlDocumentUpload.refreshComplete();
    }

    @Override
    public void onLoadMore(View view) {
        rlDocumentUpload.loadMoreComplete();
    }

    public void setDeleteAddMembers() {
        if (documentAdapter != null) {
            // Does nothing until the adapter exists.
            documentAdapter.deleteMember();
        }
    }
}
