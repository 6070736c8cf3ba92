/*
 * Lists the device's video files with thumbnail, name, size and time, and lets the user check
 * videos up to the limit from GroupUploadDocumentUI.getSelectNumber(). It uses the same selection
 * scheme as the photo grid. Checked state is a position-keyed SparseBooleanArray, getSelectedItem
 * rebuilds a static selectList from it on demand, and two click targets toggle through the map and
 * rebind the row. deleteMember resets both.
 */
package com.elsanix.honourfamily.adapter.family;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.family.GroupUploadDocumentUI;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.fileContent.ContentDataControl;
import com.elsanix.honourfamily.utils.fileContent.FileItem;
import com.elsanix.honourfamily.utils.fileContent.FileSystemType;
import com.elsanix.honourfamily.utils.fileContent.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoFileAdapter extends RecyclerView.Adapter<VideoFileAdapter.MyViewHolder> {
    private final Context context;
    private List<FileItem> fileItemListByVideo;
    SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    /**
     * Static and shared by all instances of this class, separate from the photo adapter's list;
     * callers get this same object back from each getSelectedItem call.
     */
    static ArrayList<FileItem> selectList = new ArrayList<>();


    public VideoFileAdapter(Context mContext) {
        this.context = mContext;
        fileItemListByVideo = ContentDataControl.getFileItemListByType(FileSystemType.video);
    }

    /**
     * Scans positions in list order, so results follow file order rather than tap order; clearing
     * first keeps earlier results from piling up.
     */
    public ArrayList<FileItem> getSelectedItem() {
        if (!selectList.isEmpty()) {
            selectList.clear();
        }
        for (int i = 0; i < fileItemListByVideo.size(); i++) {

            if (isItemChecked(i)) {
                selectList.add(fileItemListByVideo.get(i));
            }
        }
        return selectList;
    }

    @Override
    public VideoFileAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the layout's own root size apply
        // inside the RecyclerView.
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.video_item, parent, false));
        return myViewHolder;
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
        // Absent positions read as false, so every video starts unchecked.
        return mSelectedPositions.get(position);
    }

    @Override
    public void onBindViewHolder(final VideoFileAdapter.MyViewHolder holder, final int position) {
        // Indexes the list directly, unlike getItem, so the position must be in range.
        final FileItem fileItem = fileItemListByVideo.get(position);

        holder.checkBox.setChecked(isItemChecked(position));


        // The null branch clears the image so a recycled holder does not show the previous video's
        // thumbnail.
        if (fileItem.getThumbnailsPath() != null) {
            holder.ivImg.setImageBitmap(fileItem.getThumbnailsPath());
        } else {
            holder.ivImg.setImageDrawable(null);
        }

        if (!TextUtils.isEmpty(fileItem.getmFileSize())) {
            // Size text goes through FileUtils.formatGBForMB; when the size is empty the view
            // keeps whatever text it already had.
            holder.tvSize.setText(FileUtils.formatGBForMB(fileItem.getmFileSize()));
        }

        if (!TextUtils.isEmpty(fileItem.getmFileName())) {
            holder.tvVideoTitle.setText(fileItem.getmFileName());

        } else {
            // An empty title is written as "" for the same recycling reason as the thumbnail.
            holder.tvVideoTitle.setText("");
        }

        if (!TextUtils.isEmpty(fileItem.getmFileTime())) {
            // Like the size, the time is only written when present.
            holder.tvTime.setText(fileItem.getmFileTime());

        }

        // Unchecking always succeeds; checking counts the current picks through getSelectedItem
        // and shows a toast instead once that count is not below the limit.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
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
                // Rebinding restores the checkbox from the map, which undoes the checkbox's own
                // toggle when the limit refused it.
                notifyItemChanged(position);
            }
        });

        // The whole row repeats the checkbox toggle, so a tap anywhere on it selects the video.
        holder.llVideoItem.setOnClickListener(new View.OnClickListener() {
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


    public FileItem getItem(int position) {
        // Out-of-range positions give null instead of an exception.
        return ((position >= 0) && (position < getItemCount())) ? fileItemListByVideo.get(position) : null;
    }

    /**
     * 清除已选中的选项
     */
    public void deleteMember() {
        // Resets only when the last built selectList is non-empty, then redraws every row
        // unchecked.
        if (!selectList.isEmpty()) {
            selectList.clear();
            mSelectedPositions.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return fileItemListByVideo == null ? 0 : fileItemListByVideo.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImg;
        TextView tvVideoTitle;
        TextView tvSize;
        TextView tvTime;
        CheckBox checkBox;
        LinearLayout llVideoItem;

        public MyViewHolder(View view) {
            super(view);
            ivImg = (ImageView) view.findViewById(R.id.iv_img);
            tvVideoTitle = (TextView) view.findViewById(R.id.tv_video_title);
            tvSize = (TextView) view.findViewById(R.id.tv_size);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            // itemView is the same view passed to super, so this finds the checkbox in this row.
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            llVideoItem = (LinearLayout) view.findViewById(R.id.ll_video_item);
        }
    }
}
