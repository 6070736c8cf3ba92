/*
 * A Builder collects a title, a unit, a list of strings, a starting index and a listener. create()
 * inflates the picker layout, fills its LoopView, wires the cancel and confirm buttons and anchors
 * the window full width at the bottom. Each create() call builds a new dialog. The confirm handler
 * reads the builder's data and listener when it is clicked, not when create() runs.
 */
package com.elsanix.honourfamily.views.dialog_picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.elsanix.honourfamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据选择对话框: a wheel of strings at the bottom of the screen; "确定" reports the selected one.
 */
public class DataPickerDialog extends Dialog {

    public DataPickerDialog(Context context) {
        super(context, R.style.ViewsDialog);
    }

    public interface OnDataSelectedListener {
        void onDataSelected(String itemValue);
    }

    public static class Builder {
        private final Context context;
        private String unit;
        private String title;
        /**
         * setData may replace this list with null, which LoopView shows as empty and the confirm
         * handler guards against.
         */
        private List<String> data = new ArrayList<>();
        /**
         * An index out of range is clamped to the first or last row by LoopView's selection
         * lookup.
         */
        private int selection;
        private OnDataSelectedListener onDataSelectedListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Text shown beside the wheel, e.g. a unit such as "岁".
         */
        public Builder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder setData(List<String> data) {
            this.data = data;
            return this;
        }

        /**
         * Index selected when the dialog opens.
         */
        public Builder setSelection(int selection) {
            this.selection = selection;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener onDataSelectedListener) {
            this.onDataSelectedListener = onDataSelectedListener;
            return this;
        }

        public DataPickerDialog create() {
            final DataPickerDialog dialog = new DataPickerDialog(context);
            // Inflating with no parent drops the root's XML layout size, so the window size is set
            // below instead.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_data_picker, null);
            ((TextView) view.findViewById(R.id.tv_data_picker_title)).setText(title);
            ((TextView) view.findViewById(R.id.tv_data_picker_unit)).setText(unit);
            final LoopView loopView = view.findViewById(R.id.lv_data_picker);
            loopView.setArrayList(data);
            // setArrayList and setPosition each reset the scroll to 0, so the wheel opens with
            // this index in the middle.
            loopView.setPosition(selection);
            view.findViewById(R.id.tv_data_picker_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.tv_data_picker_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs.
                    dialog.dismiss();
                    // With an empty list LoopView still returns index 0, so this guard keeps
                    // data.get from failing.
                    if (onDataSelectedListener != null && data != null && !data.isEmpty()) {
                        // The index is the row nearest the middle at the moment of the click.
                        onDataSelectedListener.onDataSelected(data.get(loopView.getSelectedItem()));
                    }
                }
            });
            dialog.setContentView(view);
            // These window settings are applied after setContentView, in the same dialog that
            // create() returns.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
