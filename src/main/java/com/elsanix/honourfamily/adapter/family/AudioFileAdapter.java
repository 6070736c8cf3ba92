/*
 * Shows the device's music files in a RecyclerView and lets the user tick rows for upload, up to
 * the limit returned by GroupUploadDocumentUI.getSelectNumber(). Tick state is kept in
 * mSelectedPositions, keyed by adapter position. getSelectedItem rebuilds the shared selectList
 * from that map each time it is called. Both the checkbox and the whole row toggle a position. A
 * new tick is refused with a toast once the limit is reached, and notifyItemChanged then rebinds
 * the row so the box shows the stored state.
 */
package com.elsanix.honourfamily.adapter.family;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public class AudioFileAdapter extends RecyclerView.Adapter<AudioFileAdapter.AudioViewHolder>{

    private final Context context;
    /**
     * Loaded once in the constructor and never reloaded here, so files added later do not appear
     * until a new adapter is built.
     */
    private List<FileItem> fileItemListByMusic;

    /**
     * Static, so every AudioFileAdapter instance shares this one list, and getSelectedItem hands
     * back this same object. A caller holding the returned list sees it refilled on the next call.
     */
    static ArrayList<FileItem> selectList = new ArrayList<>();

    public AudioFileAdapter(Context context) {
        this.context = context;
        fileItemListByMusic = ContentDataControl.getFileItemListByType(FileSystemType.music);
    }

    /**
     * Clears the list and refills it by scanning positions 0 to size-1. The result is therefore in
     * list order, not tick order: ticks made at 4 and then 1 give items [1, 4].
     */
    public ArrayList<FileItem> getSelectedItem() {
        if(!selectList.isEmpty()){
            selectList.clear();
        }
        for (int i=0;i<fileItemListByMusic.size();i++){
            if(isItemChecked(i)){
                selectList.add(fileItemListByMusic.get(i));
            }
        }
        return selectList;
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AudioViewHolder holder = new AudioViewHolder(LayoutInflater.from(context).inflate(R.layout.audio_message_item, parent, false));
        return holder;
    }

    /**
     * A missing key reads as false. Unticking stores false instead of removing the key, and
     * isItemChecked treats a stored false the same as a missing key.
     */
    SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    private boolean isItemChecked(int position) {
        return mSelectedPositions.get(position);
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, final int position) {
        FileItem fileItem = fileItemListByMusic.get(position);
        holder.tvAudioName.setText(fileItem.getmFileName());
        holder.tvAudioSize.setText(FileUtils.formatGBForMB(fileItem.getmFileSize()));
        holder.tvAudioTime.setText(fileItem.getmFileTime());
        // Holders are recycled, so the box is reset from the map on every bind. setChecked does
        // not fire the click listeners set below.
        holder.checkBox.setChecked(isItemChecked(position));
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckBox flips itself before onClick runs, so the decision uses the stored
                // state. The notifyItemChanged below rebinds the row, which puts the box back to
                // the stored value when a tick is refused.
                if (isItemChecked(position)) {
                    setItemChecked(position, false);
                } else {
                    ArrayList<FileItem> selectedItem = getSelectedItem();
                    // This branch only runs for an unticked position, so the count excludes it.
                    // With a limit of 3, two ticked rows allow the tick, and three ticked rows
                    // show the toast.
                    if (selectedItem.size() < GroupUploadDocumentUI.getSelectNumber()) {
                        setItemChecked(position, true);
                    } else {
                        ToastUtils.showToast(v.getContext().getResources().getString(R.string.family_upload_max_select));
                    }
                }
                notifyItemChanged(position);
            }
        });
        // Same toggle logic as the checkbox, so tapping anywhere on the row has the same effect as
        // tapping the box.
        holder.llAudio.setOnClickListener(new View.OnClickListener() {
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
        // The null guard keeps the list empty instead of crashing if ContentDataControl returned
        // null.
        return fileItemListByMusic == null ? 0 : fileItemListByMusic.size();
    }

    class AudioViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private TextView tvAudioName;
        private TextView tvAudioSize;
        private TextView tvAudioTime;
        private LinearLayout llAudio;

        public AudioViewHolder(View itemView) {
            super(itemView);
            tvAudioName = (TextView) itemView.findViewById(R.id.tv_audio_name);
            tvAudioSize = (TextView) itemView.findViewById(R.id.tv_audio_size);
            tvAudioTime = (TextView) itemView.findViewById(R.id.tv_audio_time);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            llAudio = (LinearLayout) itemView.findViewById(R.id.ll_Audio);
        }
    }

    public FileItem getItem(int position) {
        // Returns null for an out-of-range position instead of throwing.
        return position >= 0 && position < getItemCount() ? fileItemListByMusic.get(position) : null;
    }

    /**
     * 清空所有已选择的项
     */
    public void deleteMember() {
        // Only acts when selectList is non-empty, which means getSelectedItem must have found at
        // least one tick since the last clear. Otherwise the ticks in mSelectedPositions are left
        // as they are.
        if(!selectList.isEmpty()){
            selectList.clear();
            mSelectedPositions.clear();
            notifyDataSetChanged();
        }
    }
}
