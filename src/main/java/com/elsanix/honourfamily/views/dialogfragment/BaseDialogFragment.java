/*
 * A dialog base that meets BaseView with a single lazily created ProgressDialog. That dialog is
 * shown or updated by showLoadingProgressDialog and dismissed by hideLoadingProgressDialog and
 * onDestroyView. The page-state methods do nothing here. Subclasses supply their own onCreateView.
 */
package com.elsanix.honourfamily.views.dialogfragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.utils.Constant;

/**
 * 对话框基类：子类自己提供 onCreateView；带加载对话框，没有加载/空/错误页
 */
public class BaseDialogFragment extends DialogFragment implements BaseView {

    /**
     * Created on first use and kept for later calls.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so it has no title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        // The progress dialog is dismissed before the view goes, so it does not outlive this
        // fragment's view.
        hideLoadingProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void showLoadingProgressDialog(String msg) {
        // Nothing is shown once the host activity is gone or finishing, since a ProgressDialog
        // needs it.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // A null or empty message falls back to the shared loading hint.
        mProgressDialog.setMessage(TextUtils.isEmpty(msg) ? Constant.Hint.CONSTANT_HINT_SHOW_LOADING : msg);
        // A call while the dialog is showing only changes its message.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideLoadingProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * These BaseView page-state calls do nothing in this class, and subclasses may override them.
     */
    @Override
    public void showLoadingErrorView(String msg) {
    }

    @Override
    public void showEmptyView(String msg) {
    }

    @Override
    public void showLoadingView(String msg) {
    }

    @Override
    public void hideLoadingView() {
    }

    @Override
    public void showNetworErrorView() {
    }
}
