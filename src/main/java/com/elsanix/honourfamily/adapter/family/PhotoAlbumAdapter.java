/*
 * Shows the device's photo files as a grid of square thumbnails and lets the user check photos up
 * to the limit from GroupUploadDocumentUI.getSelectNumber(). Checked state lives in
 * mSelectedPositions, keyed by adapter position. Both click handlers call getSelectedItem, which
 * rebuilds the static selectList from that map, to count current picks before allowing a new one.
 * Each tap updates the map and then calls notifyItemChanged, so onBindViewHolder redraws the
 * checkbox from the map. deleteMember clears the map and the list together.
 */
package com.elsanix.honourfamily.adapter.family;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.family.GroupUploadDocumentUI;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.fileContent.ContentDataControl;
import com.elsanix.honourfamily.utils.fileContent.FileItem;
import com.elsanix.honourfamily.utils.fileContent.FileSystemType;

import java.util.ArrayList;
import java.util.List;

/**
 * PhotoAlbumAdapter
 * 相册适配器
 */
public class PhotoAlbumAdapter extends RecyclerView.Adapter<PhotoAlbumAdapter.PhotoViewHolder> {
    private final Context context;
    private final int widthPixels;
    /**
     * Loaded once in the constructor; positions in mSelectedPositions index into this list, so a
     * change in its order would make selections point at other files.
     */
    private List<FileItem> fileItemListByPhoto;
    SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    /**
     * Static, so every instance of this adapter shares one list; getSelectedItem clears and
     * refills it and returns that same object, so a caller holding an earlier result sees it
     * change.
     */
    static ArrayList<FileItem> selectList = new ArrayList<>();

    public PhotoAlbumAdapter(Context context) {
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;
        fileItemListByPhoto = ContentDataControl.getFileItemListByType(FileSystemType.photo);

    }

    /**
     * Rebuilds selectList by scanning every position in order and keeping those marked true, so
     * the result follows file-list order, not tap order.
     */
    public ArrayList<FileItem> getSelectedItem() {
        if (!selectList.isEmpty()) {
            selectList.clear();
        }
        for (int i = 0; i < fileItemListByPhoto.size(); i++) {
            if (isItemChecked(i)) {
                selectList.add(fileItemListByPhoto.get(i));
            }
        }
        return selectList;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.photo_album_item, null, false);
        //动态设置item大小
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams == null) {
            // With a null parent passed to inflate, the root usually comes back without layout
            // params, so this branch creates them; each cell is a quarter of the screen width,
            // e.g. a 1080 px wide screen gives 270 x 270.
            layoutParams = new ViewGroup.LayoutParams(widthPixels / 4, widthPixels / 4);

        } else {
            layoutParams.width = widthPixels / 4;
            layoutParams.height = widthPixels / 4;
        }
        itemView.setLayoutParams(layoutParams);
        PhotoViewHolder photoViewHolder = new PhotoViewHolder(itemView);
        return photoViewHolder;
    }

    /**
     * 选中项  标记已check
     */
    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    /**
     * 点击的项是否被选中
     */
    private boolean isItemChecked(int position) {
        // SparseBooleanArray returns false for a position never put, so untouched items read as
        // unchecked.
        return mSelectedPositions.get(position);
    }


    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        final FileItem item = getItem(position);
        // Glide loads the file path as a bitmap, center-crops it to the square cell and caches it
        // on disk.
        Glide.with(context)
                .load(item.getmFilePath())
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivPhotoAlbum);

        // Set on every bind because views are recycled; without it a reused checkbox would keep
        // the previous item's state.
        holder.checkBok.setChecked(isItemChecked(position));

        // Unchecking is always allowed; checking first counts current picks and refuses with a
        // toast once the count reaches the limit, e.g. with a limit of 3 and three checked, 3 < 3
        // is false.
        holder.checkBok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isItemChecked(position)) {
                    setItemChecked(position, false);
                }else {
                    ArrayList<FileItem> selectedItem = getSelectedItem();
                    if (selectedItem.size()<GroupUploadDocumentUI.getSelectNumber()){
                        setItemChecked(position,true);
                    }else {
                        ToastUtils.showToast(v.getContext().getResources().getString(R.string.family_upload_max_select));
                    }
                }
                // Rebinds the row so the checkbox shows the map's state, which also reverts a
                // checkbox click that the limit refused.
                notifyItemChanged(position);
            }
        });

        // Tapping the thumbnail frame runs the same toggle as the checkbox, so either target
        // selects the photo.
        holder.flPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isItemChecked(position)) {
                    setItemChecked(position, false);
                }else {
                    ArrayList<FileItem> selectedItem = getSelectedItem();
                    if (selectedItem.size()<GroupUploadDocumentUI.getSelectNumber()){
                        setItemChecked(position,true);
                    }else {
                        ToastUtils.showToast(v.getContext().getResources().getString(R.string.family_upload_max_select));
                    }
                }
                notifyItemChanged(position);

            }
        });
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhotoAlbum;
        CheckBox checkBok;
        FrameLayout flPhoto;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhotoAlbum = (ImageView) itemView.findViewById(R.id.iv_photo_album);
            checkBok = (CheckBox) itemView.findViewById(R.id.checkbox);
            flPhoto = (FrameLayout) itemView.findViewById(R.id.fl_photo);
        }
    }

    public FileItem getItem(int position) {
        // Returns null instead of throwing for a position outside the list.
        return ((position >= 0) && (position < getItemCount())) ? fileItemListByPhoto.get(position) : null;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return fileItemListByPhoto == null ? 0 : fileItemListByPhoto.size();
    }

    /**
     * 清除已选中的选项
     */
    public void deleteMember() {
        // Clears only when selectList, as last built by getSelectedItem, is non-empty; the map is
        // cleared with it and notifyDataSetChanged redraws all checkboxes unchecked.
        if (!selectList.isEmpty()) {
            selectList.clear();
            mSelectedPositions.clear();
            notifyDataSetChanged();
        }
    }
}
