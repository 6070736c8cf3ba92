/*
 * Shows photo-type files from ContentDataControl in a four-column grid inside a pull-to-refresh
 * layout and gives the host the adapter's selection. The layout manager and divider are set once
 * in initViewsAndEvents. initLayout builds a new PhotoAlbumAdapter on every visible pass, on each
 * pull-to-refresh, and when the EventBus String "family_dialog_dismiss" arrives. EventBus
 * registration follows visibility: the fragment registers while visible and unregisters when
 * hidden. Each of these steps checks isRegistered, so repeated callbacks never register twice.
 * getToBeAddMembers reads only from the newest adapter.
 */
package com.elsanix.honourfamily.ui.family.fragment;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.family.PhotoAlbumAdapter;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.fileContent.ContentDataControl;
import com.elsanix.honourfamily.utils.fileContent.FileItem;
import com.elsanix.honourfamily.utils.fileContent.FileSystemType;
import com.elsanix.honourfamily.views.itemdecoration.RecyclerviewItemDividerDeoration;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图册
 */
public class FamilyPhotoAlbumFragment extends BaseLazyFragment implements MyRefreshLayoutListener {

    /**
     * Column count passed to the GridLayoutManager.
     */
    public static final int SPAN_COUNT = 4;

    private RecyclerviewItemDividerDeoration itemDividerDeoration;

    @ViewInject(R.id.rl_family_upload)
    MyRefreshLayout rlFamilyUpload;

    @ViewInject(R.id.rl_upload_file)
    RecyclerView rlPhotoAlbum;

    private PhotoAlbumAdapter photoAlbumAdapter;

    ArrayList<FileItem> selectedItem = new ArrayList<>();

    @Override
    protected void onUserInvisible() {
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering while hidden stops onDialogDismiss from rebuilding the grid while it
            // is off-screen.
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onUserVisible() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each return to view rebuilds the adapter from the current photo list.
        initLayout();
    }

    @Override
    protected void onFirstUserVisible() {
        // The first visible pass registers and builds the grid, as later visible passes do.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initLayout();
    }

    @Override
    protected void onFirstUserInVisible() {
        // If the page first shows up hidden it was never registered, so the guard makes this a
        // no-op.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        // Loading and empty states target the RecyclerView here, not the refresh layout.
        return rlPhotoAlbum;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * MAIN mode keeps initLayout's view changes on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogDismiss(String event) {
        // Other String events are ignored, and calling equals on the constant also handles a null
        // event.
        if ("family_dialog_dismiss".equals(event)) {
            initLayout();
        }
    }

    @Override
    protected void initViewsAndEvents() {
        rlFamilyUpload.setMyRefreshLayoutListener(this);
        rlFamilyUpload.setIsLoadingMoreEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        itemDividerDeoration = new RecyclerviewItemDividerDeoration(3, getResources().getDimensionPixelSize(R.dimen.grid_item_divider_size), Color.WHITE);
        rlPhotoAlbum.addItemDecoration(itemDividerDeoration);
        rlPhotoAlbum.setLayoutManager(gridLayoutManager);
    }

    private void initLayout() {
        // Only null means no photos; a non-null empty list still gets an adapter.
        if (ContentDataControl.getFileItemListByType(FileSystemType.photo) != null) {
            // Looks the photo list up a second time only to log its size.
            Log.d("TAG", "图片数量 2 ：" + ContentDataControl.getFileItemListByType(FileSystemType.photo).size());
            // Clears any earlier empty view before the grid is attached.
            hideLoadingView();
            // A new adapter each time replaces the old one, and whatever selection it held goes
            // with it.
            photoAlbumAdapter = new PhotoAlbumAdapter(getContext());
            rlPhotoAlbum.setAdapter(photoAlbumAdapter);
            rlFamilyUpload.refreshComplete();
        } else {
            showEmptyView("无图片文件");
            Log.d("TAG", "无图片");
            // Ends the pull spinner on the empty branch as well.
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
            // Clearing first stops earlier results from piling up in the reused buffer.
            selectedItem.clear();
        }

        // 从适配其中获取数据
        if (photoAlbumAdapter != null) {
            // Before the first initLayout the adapter is null, so an empty list is returned.
            selectedItem.addAll(photoAlbumAdapter.getSelectedItem());
        }
        return selectedItem;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_photo_album;
    }


    @Override
    public void onRefresh(View view) {
        // A pull rebuilds the whole adapter rather than notifying the existing one.
        initLayout();

    }

    @Override
    public void onLoadMore(View view) {
        // Load-more is disabled, so this only ends any load-more state.
        rlFamilyUpload.loadMoreComplete();
    }

    public void setDeleteAddMembers() {
        if (photoAlbumAdapter != null) {
            // Does nothing until initLayout has created an adapter.
            photoAlbumAdapter.deleteMember();
        }
    }
}
