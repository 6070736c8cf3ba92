/*
 * Binds an image entry of a family group library into a RecyclerView row for a multitype adapter.
 * The row shows the file size, time, upload/download label, an optional progress percentage and a
 * thumbnail. Binding reads two values set from outside: the mode string from setUploadOrDownload
 * and the listener from setGroupIMGClickListener, so both should be set before rows are bound. In
 * "family_download" mode, taps on the row and on its download button report the clicked adapter
 * position through the listener. Any other mode shows the upload label and wires no clicks.
 */
package com.elsanix.honourfamily.views.mutiltype.family;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyLibraryTypeBean;
import com.elsanix.honourfamily.utils.fileContent.FileUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import me.drakeet.multitype.ItemViewBinder;

public class GroupImageItemViewBinder extends ItemViewBinder<FamilyLibraryTypeBean.GroupImage, GroupImageItemViewBinder.ImageViewHolder> {
    /**
     * Compared against "family_download". Any other value, including null when setUploadOrDownload
     * was never called, selects the upload presentation.
     */
    private String uploadOrDownload;
    /**
     * Receives adapter positions from clicks. It is only used in download mode.
     */
    private GroupIMGClickListener groupIMGClickListener;

    @NonNull
    @Override
    protected ImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ImageViewHolder(inflater.inflate(R.layout.group_image_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ImageViewHolder holder, @NonNull FamilyLibraryTypeBean.GroupImage item) {
        // Despite its name, tvName is bound to R.id.tv_size, so it shows the formatted file size.
        holder.tvName.setText(FileUtils.formatGBForMB(item.getFileSize()));
        holder.tvTime.setText(item.getFileTime());
        // Progress arrives as a string. "0" hides the label; any other value is shown with a
        // percent sign appended, e.g. "45" becomes "45%".
        if (!"0".equals(item.getProgress())) {
            holder.tvProgress.setVisibility(View.VISIBLE);
            holder.tvProgress.setText(item.getProgress() + "%");
        } else {
            holder.tvProgress.setVisibility(View.GONE);
        }
        // Calling equals on the literal keeps a null mode from throwing and routes it to the
        // upload branch.
        if ("family_download".equals(uploadOrDownload)) {
            holder.tvUploadOrDownload.setText(holder.tvUploadOrDownload.getResources().getString(R.string.family_download));
            if (groupIMGClickListener != null) {
                holder.llGroupImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not captured at bind, so it matches
                        // the adapter's current ordering.
                        groupIMGClickListener.groupIMGItemClickListener(holder.getAdapterPosition());
                    }
                });
            }
            // Status "1" hides the download button. Any other status shows it and attaches the
            // download callback.
            if ("1".equals(item.getStatus())) {
                holder.llDownload.setVisibility(View.GONE);
            } else {
                holder.llDownload.setVisibility(View.VISIBLE);
                holder.llDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groupIMGClickListener.groupIMGDownloadListener(holder.getAdapterPosition());
                    }
                });
            }
        } else {
            // In upload mode the button's visibility still follows status "1", but no click
            // handlers are attached.
            holder.tvUploadOrDownload.setText(holder.tvUploadOrDownload.getResources().getString(R.string.family_upload));
            if ("1".equals(item.getStatus())) {
                holder.llDownload.setVisibility(View.GONE);
            } else {
                holder.llDownload.setVisibility(View.VISIBLE);
            }
        }
        // Paths starting with "http" go through the app's image loader. Anything else is loaded by
        // Glide as a bitmap, center-cropped, with both source and result cached on disk.
        if (item.getFilePath().startsWith("http")) {
            ImageLoaderUtils.getInstance().loadImage(holder.ivImg, item.getFilePath());
        } else {
            Glide.with(holder.ivImg.getContext())
                    .load(item.getFilePath())
                    .asBitmap()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivImg);
        }
    }

    /**
     * Read on every bind, so a change only affects rows bound afterwards.
     */
    public void setUploadOrDownload(String uploadOrDownload) {
        this.uploadOrDownload = uploadOrDownload;
    }

    public void setGroupIMGClickListener(GroupIMGClickListener groupIMGClickListener) {
        this.groupIMGClickListener = groupIMGClickListener;
    }

    /**
     * Looks up each child view once per inflated row, so later binds reuse the references instead
     * of searching again.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;
        TextView tvTime;
        TextView tvUploadOrDownload;
        TextView tvProgress;
        LinearLayout llDownload;
        LinearLayout llGroupImg;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvName = (TextView) itemView.findViewById(R.id.tv_size);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvUploadOrDownload = (TextView) itemView.findViewById(R.id.tv_upload_or_download);
            tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
            llDownload = (LinearLayout) itemView.findViewById(R.id.ll_download);
            llGroupImg = (LinearLayout) itemView.findViewById(R.id.ll_group_img);
        }
    }

    /**
     * Both callbacks receive the adapter position of the tapped row.
     */
    public interface GroupIMGClickListener {
        void groupIMGItemClickListener(int position);

        void groupIMGDownloadListener(int position);
    }
}
