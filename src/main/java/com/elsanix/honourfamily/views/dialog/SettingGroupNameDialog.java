/*
 * Shows a dialog fragment for editing a group name. setContext stores the current name, and
 * onCreateView places it in the input field. Confirm passes the trimmed name to the registered
 * listener and shows a toast instead when the name is empty. The listener must be set before the
 * view is created, or the button never gets a click handler. Pressing back while the field has
 * focus dismisses the dialog.
 */
package com.elsanix.honourfamily.views.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.utils.ToastUtils;

public class SettingGroupNameDialog extends DialogFragment {

    private View mLayout;

    private EditText etGroupName;


    private Button btCilckConfirm;

    private BtClickConfirmListener btClickConfirmListener;




    private Context context;
    private String groupName;

    /**
     * Store the name before the dialog is shown; onCreateView reads it only once.
     */
    public void setContext(Context context, String content) {
        this.context = context;
        this.groupName = content;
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
        // Sizes the window from its current layout attributes once super.onStart has created it.
        getDialog().getWindow().setLayout(getDialog().getWindow().getAttributes().width,
                getDialog().getWindow().getAttributes().height);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        mLayout = inflater.inflate(R.layout.setting_group_name_dialog, container);
        etGroupName = (EditText) mLayout.findViewById(R.id.et_group_name);

        btCilckConfirm = (Button) mLayout.findViewById(R.id.bt_click_confirm);


        // A null or empty name leaves the field blank.
        if(!TextUtils.isEmpty(groupName)){
            etGroupName.setText(groupName);
        }

        //去掉了原生dialog的标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        etGroupName.requestFocus();


        // Checked once at view creation; a listener set later is never attached to the button.
        if (btClickConfirmListener != null) {
            btCilckConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whitespace alone trims to empty and is rejected by the check below.
                    String groupIntroduction = etGroupName.getText().toString().trim();

                    if(TextUtils.isEmpty(groupIntroduction)) {
                        ToastUtils.showToast("群名称不能为空");
                    }
                    else {
                        btClickConfirmListener.onBtClickConfirmListener(groupIntroduction);
                    }
                }
            });
        }

        etGroupName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the back key here, so focus in the field never hands it on to other
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SettingGroupNameDialog.this.dismiss();
                    return true;
                }
                return false;
            }
        });


        return mLayout;

    }



    /**
     * Receives the confirmed group name, trimmed and not empty.
     */
    public interface BtClickConfirmListener {
        void onBtClickConfirmListener(String content);
    }

    public void setBtClickConfirmListener(BtClickConfirmListener btClickConfirmListener) {
        this.btClickConfirmListener = btClickConfirmListener;
    }

}
