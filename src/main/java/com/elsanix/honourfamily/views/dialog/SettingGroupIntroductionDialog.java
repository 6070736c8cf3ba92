/*
 * Shows a dialog fragment for editing a group introduction. setContext supplies the current text,
 * which onCreateView places in the input along with a count out of 100. Each edit recounts the
 * trimmed text and shows a toast once the count reaches the limit. The confirm button gets a click
 * handler only if a listener was registered before the view was created, and it passes on the
 * trimmed text unless that text is empty. Pressing back while the input has focus dismisses the
 * dialog.
 */
package com.elsanix.honourfamily.views.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.utils.ToastUtils;

public class SettingGroupIntroductionDialog extends DialogFragment {

    private View mLayout;

    private EditText etGroupIntroduction;

    private TextView tvInputNumber;

    private Button btCilckConfirm;

    private BtClickConfirmListener btClickConfirmListener;

    /**
     * Used only for the counter and the toast; this code reports the limit but never cuts the
     * text.
     */
    private static final int MAX_LENGTH = 100;


    private Context context;
    private String groupIntroduction;

    /**
     * Call before the dialog is shown, since onCreateView reads the text once when it builds the
     * view.
     */
    public void setContext(Context context, String content) {
        this.context = context;
        this.groupIntroduction = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Runs after super.onStart, when the dialog's window exists, and sizes that window from
        // its own current layout attributes.
        getDialog().getWindow().setLayout(getDialog().getWindow().getAttributes().width,
                getDialog().getWindow().getAttributes().height);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        mLayout = inflater.inflate(R.layout.setting_group_introdution_dialog, container);
        etGroupIntroduction = (EditText) mLayout.findViewById(R.id.et_group_introduction);
        tvInputNumber = (TextView) mLayout.findViewById(R.id.tv_input_number);
        btCilckConfirm = (Button) mLayout.findViewById(R.id.bt_click_confirm);


        if(!TextUtils.isEmpty(groupIntroduction)){
            etGroupIntroduction.setText(groupIntroduction);
            // Counts trimmed characters, so "  hi " shows "2/100".
            tvInputNumber.setText(groupIntroduction.trim().length()+"/"+MAX_LENGTH);
        }

        //去掉了原生dialog的标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        etGroupIntroduction.requestFocus();
        etGroupIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims before counting, so leading and trailing spaces never add to the counter.
                String trim  = etGroupIntroduction.getText().toString().trim();
                int length = trim.length();
                tvInputNumber.setText(length+"/"+MAX_LENGTH);

                // Fires on every edit at or past the limit, so typing at 100 and then 101
                // characters shows the toast each time.
                if(length>= MAX_LENGTH){
                    ToastUtils.showToast("群简介最多为"+MAX_LENGTH+"字");
                }
            }
        });

        // The listener is checked only here, so setting it after the view is created leaves
        // confirm with no click handler.
        if (btClickConfirmListener != null) {
            btCilckConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String groupIntroduction = etGroupIntroduction.getText().toString().trim();

                    if(TextUtils.isEmpty(groupIntroduction)) {
                        ToastUtils.showToast("群简介不能为空");
                    }
                    else {
                        // The text passed on is trimmed and never empty.
                        btClickConfirmListener.onBtClickConfirmListener(groupIntroduction);
                    }
                }
            });
        }

        etGroupIntroduction.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the back key so that only this dismiss handles it while the input has
                // focus.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SettingGroupIntroductionDialog.this.dismiss();
                    return true;
                }
                return false;
            }
        });


        return mLayout;

    }



    /**
     * Gets the confirmed introduction text, trimmed and not empty.
     */
    public interface BtClickConfirmListener {
        void onBtClickConfirmListener(String content);
    }

    public void setBtClickConfirmListener(BtClickConfirmListener btClickConfirmListener) {
        this.btClickConfirmListener = btClickConfirmListener;
    }

}
