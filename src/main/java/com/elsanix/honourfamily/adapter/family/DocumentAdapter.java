/*
 * Lists the device's text documents for upload, each with name, size and a reformatted
 * modification time, and lets the user tick up to GroupUploadDocumentUI.getSelectNumber() of them.
 * Ticks are stored per adapter position in mSelectedPositions. getSelectedItem turns those ticks
 * into the shared static selectList, and the click handlers use it to count ticks before allowing
 * a new one. Refused ticks raise a toast, and every click ends with notifyItemChanged so the row
 * redraws from the stored state. deleteMember clears both stores and redraws the list.
 */
package com.elsanix.honourfamily.adapter.family;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.family.GroupUploadDocumentUI;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.fileContent.ContentDataControl;
import com.elsanix.honourfamily.utils.fileContent.FileItem;
import com.elsanix.honourfamily.utils.fileContent.FileSystemType;
import com.elsanix.honourfamily.utils.fileContent.FileUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 上传文档的页面
 */

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {

    private final Context context;
    /**
     * Filled once from ContentDataControl in the constructor; nothing in this class refreshes it.
     */
    private List<FileItem> fileItemListByText;

    public DocumentAdapter(Context context) {
        this.context = context;
        fileItemListByText = ContentDataControl.getFileItemListByType(FileSystemType.text);
    }


    /**
     * Static, so it is shared by all DocumentAdapter instances. getSelectedItem clears and returns
     * this same object, so a list a caller got earlier changes on the next call.
     */
    static ArrayList<FileItem> selectList = new ArrayList<>();

    /**
     * Rebuilds the selection by scanning every position in order, so items come out in list order,
     * not in the order they were ticked.
     */
    public ArrayList<FileItem> getSelectedItem() {
        if (!selectList.isEmpty()) {
            selectList.clear();
        }
        for (int i = 0; i < fileItemListByText.size(); i++) {
            if (isItemChecked(i)) {
                selectList.add(fileItemListByText.get(i));
            }
        }
        return selectList;
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.document_item, parent, false);
        DocumentViewHolder documentViewHolder = new DocumentViewHolder(inflate);
        return documentViewHolder;
    }

    /**
     * Unset positions read as false. Unticking writes false rather than deleting the key, which
     * isItemChecked reads the same way.
     */
    SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    private boolean isItemChecked(int position) {
        return mSelectedPositions.get(position);
    }

    @Override
    public void onBindViewHolder(final DocumentViewHolder holder, final int position) {

        FileItem fileItem = fileItemListByText.get(position);
        // Reset on every bind because holders are reused. This does not trigger the click
        // listeners below.
        holder.checkBox.setChecked(isItemChecked(position));
        holder.tvDocumentName.setText(fileItem.getmFileName());
        holder.tvDocumentSize.setText(FileUtils.formatGBForMB(fileItem.getmFileSize()));

        // If the stored time is not in the expected form, parse throws and the time view is not
        // set, so it keeps the text it held before this bind.
        try {

            // Parses the stored time with the default locale, then rewrites it with English
            // weekday and full month names followed by day and year, padded with a space on each
            // side.
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = f.parse(fileItem.getmFileTime());
            DateFormat date = new SimpleDateFormat(" EEEE MMMM-dd-yyyy ", Locale.ENGLISH);
            String date1 = date.format(d);
            holder.tvDocumentTime.setText(date1);
        } catch (Exception e) {
            // 时间无法解析时不显示时间
        }
        // The position is captured when the row is bound. The box toggles itself before onClick
        // runs, so the code branches on the stored tick, not on the box.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isItemChecked(position)) {
                    setItemChecked(position, false);
                } else {
                    ArrayList<FileItem> selectedItem = getSelectedItem();
                    // Only reached for an unticked row, so the count excludes this row. With a
                    // limit of 2, one existing tick allows this one, and two existing ticks show
                    // the toast.
                    if (selectedItem.size() < GroupUploadDocumentUI.getSelectNumber()) {
                        setItemChecked(position, true);
                    } else {
                        ToastUtils.showToast(v.getContext().getResources().getString(R.string.family_upload_max_select));
                    }
                }

                // Rebinds the row, which restores the box to the stored state when a tick was
                // refused.
                notifyItemChanged(position);
            }
        });
        // The whole row repeats the checkbox logic, so either target toggles the same stored tick.
        holder.rlDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isItemChecked(position)) {
                    setItemChecked(position, false);
                } else {
                    ArrayList<FileItem> selectedItem = getSelectedItem();
                    if (selectedItem.size() < GroupUploadDocumentUI.getSelectNumber()) {
                        setItemChecked(position, true);
                    } else {
                        ToastUtils.showToast(v.getContext().getResources().getString(R.string.family_upload_max_select));
                    }
                }
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list from ContentDataControl.
        return fileItemListByText == null ? 0 : fileItemListByText.size();
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDocumentName;
        private TextView tvDocumentSize;
        private TextView tvDocumentTime;
        private CheckBox checkBox;
        private RelativeLayout rlDocument;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            tvDocumentName = (TextView) itemView.findViewById(R.id.tv_document_name);
            tvDocumentSize = (TextView) itemView.findViewById(R.id.tv_document_size);
            tvDocumentTime = (TextView) itemView.findViewById(R.id.tv_document_time);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            rlDocument = (RelativeLayout) itemView.findViewById(R.id.rl_document);
        }
    }

    public FileItem getItem(int position) {
        // Returns null instead of throwing when the position is outside 0 to count-1.
        return position >= 0 && position < getItemCount() ? fileItemListByText.get(position) : null;
    }

    /**
     * 清空所有已选择的项
     */
    public void deleteMember() {
        // Runs only when selectList holds items, meaning getSelectedItem found ticks since the
        // last clear. Otherwise stored ticks are kept.
        if(!selectList.isEmpty()){
            selectList.clear();
            mSelectedPositions.clear();
            notifyDataSetChanged();
        }
    }
}
