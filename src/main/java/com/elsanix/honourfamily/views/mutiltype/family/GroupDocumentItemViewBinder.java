/*
 * Binds a group file row for either a download list or an upload list, picked by the mode string
 * set through setUploadOrDownload. Both modes show the file name, the size via FileUtils and a
 * progress percentage, and both hide the download area when status is "1". Download mode reuses
 * the time field for the file name and wires item and download taps to the listener. Upload mode
 * shows the file time reformatted as an English date. Both setters must run before binding.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 群文件 群上传文件 群下载文件
 */

public class GroupDocumentItemViewBinder extends ItemViewBinder<FamilyLibraryTypeBean.GroupDocument, GroupDocumentItemViewBinder.GroupDocumentViewHolder> {

    private GroupDocumentClickListener groupDocumentClickListener;
    /**
     * Only "family_download" selects download mode; null or any other value binds rows as uploads.
     */
    private String uploadOrDownload;

    @NonNull
    @Override
    protected GroupDocumentViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new GroupDocumentViewHolder(inflater.inflate(R.layout.group_document_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final GroupDocumentViewHolder holder, @NonNull final FamilyLibraryTypeBean.GroupDocument item) {
        holder.tvName.setText(item.getFileName());
        // Progress is text; "0" hides it, and any other value is shown with a percent sign, so
        // "45" displays as 45%.
        if (!"0".equals(item.getProgress())) {
            holder.tvProgress.setVisibility(View.VISIBLE);
            holder.tvProgress.setText(item.getProgress() + "%");
        } else {
            holder.tvProgress.setVisibility(View.GONE);
        }
        holder.tvSize.setText(FileUtils.formatGBForMB(item.getFileSize()));
        // The literal comes first, so the comparison does not throw when no mode was set.
        if ("family_download".equals(uploadOrDownload)) {
            holder.llDocumentTime.setText(item.getFileName());
            holder.tvUploadOrDownload.setText(holder.tvUploadOrDownload.getResources().getString(R.string.family_download));
            // Status "1" hides the download area; other values show it and report a download tap
            // for this row.
            if ("1".equals(item.getStatus())) {
                holder.llDownload.setVisibility(View.GONE);
            } else {
                holder.llDownload.setVisibility(View.VISIBLE);
                holder.llDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        groupDocumentClickListener.groupDocumentDownloadListener(holder.getAdapterPosition());
                    }
                });
            }

            // The row tap is wired only when a listener is set, and only in download mode.
            if (groupDocumentClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        groupDocumentClickListener.groupDocumentItemClickListener(holder.getAdapterPosition());
                    }
                });

            }
        } else {//上传
            holder.tvUploadOrDownload.setText(holder.tvUploadOrDownload.getResources().getString(R.string.family_upload));
            if ("1".equals(item.getStatus())) {
                holder.llDownload.setVisibility(View.GONE);
            } else {
                holder.llDownload.setVisibility(View.VISIBLE);
            }
            // Parses the stored time as year-month-day hours:minutes:seconds and shows the
            // weekday, month name, day and year in English, padded with a space on each side.
            try {
                // The input pattern uses the device's default locale, while the output is fixed to
                // English; a parse failure is swallowed and the time text is left as it was.
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date input = inputFormat.parse(item.getFileTime());
                DateFormat outputFormat = new SimpleDateFormat(" EEEE MMMM-dd-yyyy ", Locale.ENGLISH);
                String finaldate = outputFormat.format(input);
                holder.llDocumentTime.setText(finaldate);
            } catch (Exception e) {

            }

        }

    }

    public void setClickListener() {

    }

    public class GroupDocumentViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvSize;
        TextView llDocumentTime;
        TextView tvProgress;
        LinearLayout llDownload;
        TextView tvUploadOrDownload;

        public GroupDocumentViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvSize = (TextView) itemView.findViewById(R.id.tv_size);
            llDocumentTime = (TextView) itemView.findViewById(R.id.ll_document_time);
            tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
            llDownload = (LinearLayout) itemView.findViewById(R.id.ll_download);
            tvUploadOrDownload = (TextView) itemView.findViewById(R.id.tv_upload_or_download);

        }
    }

    public interface GroupDocumentClickListener {
        void groupDocumentItemClickListener(int position);

        void groupDocumentDownloadListener(int position);
    }

    /**
     * Chooses the mode for every row bound afterwards; rows already bound change only when
     * rebound.
     */
    public void setUploadOrDownload(String uploadOrDownload) {
        this.uploadOrDownload = uploadOrDownload;
    }

    public void setGroupDocumentClickListener(GroupDocumentClickListener groupDocumentClickListener) {
        this.groupDocumentClickListener = groupDocumentClickListener;
    }


}
