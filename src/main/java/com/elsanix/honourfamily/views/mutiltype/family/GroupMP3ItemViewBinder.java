/*
 * Binds an audio entry of a family group library into a row of the shared group_document_item
 * layout. The row shows name, formatted size, time, progress and an upload/download label. Binding
 * depends on the mode string and listener set through the two setters, which are read on each
 * bind. In "family_download" mode, taps on the whole row and on the download button pass the
 * adapter position to the listener. Other modes only toggle the button by status.
 */
package com.elsanix.honourfamily.views.mutiltype.family;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyLibraryTypeBean;
import com.elsanix.honourfamily.utils.fileContent.FileUtils;

import me.drakeet.multitype.ItemViewBinder;

public class GroupMP3ItemViewBinder extends ItemViewBinder<FamilyLibraryTypeBean.GroupMp3, GroupMP3ItemViewBinder.GroupMP3ViewHolder> {
    /**
     * Only "family_download" selects download behaviour; null or any other value selects upload.
     */
    private String uploadOrDownload;
    /**
     * Consulted only in download mode for row and download-button taps.
     */
    private GroupMP3ClickListener groupMP3ClickListener;

    @NonNull
    @Override
    protected GroupMP3ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Uses the same layout as the video binder, so both share its view ids.
        return new GroupMP3ViewHolder(inflater.inflate(R.layout.group_document_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull GroupMP3ViewHolder holder, @NonNull FamilyLibraryTypeBean.GroupMp3 item) {
        holder.tvName.setText(item.getFileName());
        holder.tvSize.setText(FileUtils.formatGBForMB(item.getFileSize()));
        // Despite its name, llDocumentTime is a TextView that holds the file time.
        holder.llDocumentTime.setText(item.getFileTime());
        // "0" hides the progress label; e.g. "80" is shown as "80%".
        if (!"0".equals(item.getProgress())) {
            holder.tvProgress.setVisibility(View.VISIBLE);
            holder.tvProgress.setText(item.getProgress() + "%");
        } else {
            holder.tvProgress.setVisibility(View.GONE);
        }
        if ("family_download".equals(uploadOrDownload)) {
            holder.tvUploadOrDownload.setText(holder.tvUploadOrDownload.getResources().getString(R.string.family_download));
            if (groupMP3ClickListener != null) {
                // Here the whole itemView takes the tap, not an inner layout.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is taken when the tap happens, so it stays correct after
                        // items shift.
                        groupMP3ClickListener.groupMP3ItemClickListener(holder.getAdapterPosition());
                    }
                });
            }
            // Status "1" hides the download button; any other value shows it with a download
            // callback.
            if ("1".equals(item.getStatus())) {
                holder.llDownload.setVisibility(View.GONE);
            } else {
                holder.llDownload.setVisibility(View.VISIBLE);
                holder.llDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groupMP3ClickListener.groupMP3DownloadListener(holder.getAdapterPosition());
                    }
                });
            }
        } else {
            // The upload branch attaches no listeners and only sets the label and button
            // visibility.
            holder.tvUploadOrDownload.setText(holder.tvUploadOrDownload.getResources().getString(R.string.family_upload));
            if ("1".equals(item.getStatus())) {
                holder.llDownload.setVisibility(View.GONE);
            } else {
                holder.llDownload.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Must be set before binding, since onBindViewHolder reads it each time.
     */
    public void setUploadOrDownload(String uploadOrDownload) {
        this.uploadOrDownload = uploadOrDownload;
    }

    public void setGroupMP3ClickListener(GroupMP3ClickListener groupMP3ClickListener) {
        this.groupMP3ClickListener = groupMP3ClickListener;
    }

    /**
     * Caches the views of one inflated group_document_item row.
     */
    public class GroupMP3ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvSize;
        TextView llDocumentTime;
        TextView tvProgress;
        LinearLayout llDownload;
        TextView tvUploadOrDownload;

        public GroupMP3ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvSize = (TextView) itemView.findViewById(R.id.tv_size);
            llDocumentTime = (TextView) itemView.findViewById(R.id.ll_document_time);
            tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
            llDownload = (LinearLayout) itemView.findViewById(R.id.ll_download);
            tvUploadOrDownload = (TextView) itemView.findViewById(R.id.tv_upload_or_download);
        }
    }

    /**
     * Both methods receive the adapter position of the tapped row.
     */
    public interface GroupMP3ClickListener {

        void groupMP3ItemClickListener(int position);

        void groupMP3DownloadListener(int position);
    }
}
