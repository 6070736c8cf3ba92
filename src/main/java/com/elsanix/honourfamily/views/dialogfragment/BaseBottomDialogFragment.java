/*
 * A base for bottom dialogs: subclasses give a layout id and wire its views, onCreateView inflates
 * that layout and passes it to initViewAndEvent before returning it. onStart then stretches the
 * dialog window to full width at the bottom. show(manager) tags the fragment with its class name.
 */
package com.elsanix.honourfamily.views.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 底部弹出的对话框基类：铺满宽度，贴在屏幕底部
 */
public abstract class BaseBottomDialogFragment extends DialogFragment {

    /**
     * Layout resource that onCreateView inflates.
     */
    public abstract int getContentViewResID();

    /**
     * Runs once for each new view, before the view is returned to the fragment.
     */
    public abstract void initViewAndEvent(View contentView);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, for the title bar to be
        // dropped.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here; DialogFragment places it in the dialog
        // itself.
        View contentView = inflater.inflate(getContentViewResID(), container, false);
        initViewAndEvent(contentView);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window exists from onStart on, which is why the layout is set here and not in
        // onCreateView.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Clearing the decor view's default padding lets MATCH_PARENT reach the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    public void show(FragmentManager manager) {
        // The class's simple name is the tag, so every instance of one class shares it.
        show(manager, getClass().getSimpleName());
    }
}
