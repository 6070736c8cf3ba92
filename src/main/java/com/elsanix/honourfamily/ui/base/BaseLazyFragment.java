/*
 * Base for fragments paged by a ViewPager. It turns the visibility hint and resume/pause into four
 * callbacks: first visible, later visible, first invisible and later invisible. onViewCreated
 * injects the views, builds the status-view controller when a target view is given, and then calls
 * initViewsAndEvents. Visibility is only dispatched while the fragment is resumed. The two flags
 * are never reset, so each "first" callback fires at most once per fragment instance, even when
 * the view is rebuilt. The BaseView methods share one lazily created progress dialog, and the
 * status views act only when a target view exists.
 */
package com.elsanix.honourfamily.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsanix.honourfamily.utils.Constant;
import com.elsanix.honourfamily.utils.varyview.VaryViewHelperController;
import com.lidroid.xutils.ViewUtils;

/**
 * 懒加载 Fragment 基类：页面第一次对用户可见时才加载数据（ViewPager 中使用）
 */
public abstract class BaseLazyFragment extends Fragment implements BaseView {

    /**
     * Stays null until onAttach, so subclasses can use it from the view lifecycle onwards.
     */
    protected Context mContext;

    /**
     * Null when getLoadingTargetView returns null; each status method checks it and then does
     * nothing.
     */
    private VaryViewHelperController mVaryViewHelperController;
    private ProgressDialog mProgressDialog;
    /**
     * Set on the first dispatchVisible and never cleared. It picks which visible callback runs and
     * whether invisible callbacks run at all.
     */
    private boolean mIsFirstVisibleDone;
    private boolean mIsFirstInvisibleDone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentViewLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come before getLoadingTargetView and initViewsAndEvents, because both may
        // rely on the @ViewInject fields.
        ViewUtils.inject(this, view);
        if (getLoadingTargetView() != null) {
            mVaryViewHelperController = new VaryViewHelperController(getLoadingTargetView());
        }
        initViewsAndEvents();
    }

    /**
     * The ViewPager shows or hides this page. Before the page is resumed this only records the
     * hint, and onResume acts on it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The ViewPager can set the hint before the page is resumed. Example: a newly shown page
        // gets true here while unresumed, and then onResume reads the stored hint and fires
        // onFirstUserVisible.
        if (!isResumed()) {
            return;
        }
        if (isVisibleToUser) {
            dispatchVisible();
        } else {
            dispatchInvisible();
        }
    }

    /**
     * Coming back to a visible page (or its first showing) counts as becoming visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        // This also covers returning from the background while this page is current: onPause
        // reported invisible, and this reports visible again through onUserVisible.
        if (getUserVisibleHint()) {
            dispatchVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the page the user is looking at reports going invisible. Off-screen pages in the
        // same ViewPager pause without a callback.
        if (getUserVisibleHint()) {
            dispatchInvisible();
        }
    }

    private void dispatchVisible() {
        if (!mIsFirstVisibleDone) {
            mIsFirstVisibleDone = true;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    /**
     * Hiding counts only after the page has been shown once.
     */
    private void dispatchInvisible() {
        // An off-screen page that is resumed with hint false can get setUserVisibleHint(false).
        // This guard keeps onFirstUserInVisible from firing before onFirstUserVisible ever has.
        if (!mIsFirstVisibleDone) {
            return;
        }
        if (!mIsFirstInvisibleDone) {
            mIsFirstInvisibleDone = true;
            onFirstUserInVisible();
        } else {
            onUserInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed while the view still exists, so the dialog does not outlive it.
        hideLoadingProgressDialog();
        super.onDestroyView();
    }

    /**
     * 布局 id
     */
    protected abstract int getContentViewLayoutID();

    /**
     * 初始化控件和事件（控件已注入）
     */
    protected abstract void initViewsAndEvents();

    /**
     * 加载/空/错误页替换的控件，为 null 时不显示这些页面
     */
    protected abstract View getLoadingTargetView();

    /**
     * 第一次对用户可见
     */
    protected abstract void onFirstUserVisible();

    /**
     * 之后每次对用户可见（含返回到本页）
     */
    protected abstract void onUserVisible();

    /**
     * 第一次对用户不可见
     */
    protected abstract void onFirstUserInVisible();

    /**
     * 之后每次对用户不可见
     */
    protected abstract void onUserInvisible();

    @Override
    public void showLoadingProgressDialog(String msg) {
        // Skips when the fragment is detached (getActivity null) or its activity is finishing, so
        // no dialog is opened on a window that is going away.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Created once and reused; later calls only change the message and show it if it is
        // hidden.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // A null or empty message falls back to the shared loading hint.
        mProgressDialog.setMessage(TextUtils.isEmpty(msg) ? Constant.Hint.CONSTANT_HINT_SHOW_LOADING : msg);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideLoadingProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showLoadingErrorView(String msg) {
        if (mVaryViewHelperController != null) {
            mVaryViewHelperController.showError(msg);
        }
    }

    @Override
    public void showEmptyView(String msg) {
        if (mVaryViewHelperController != null) {
            mVaryViewHelperController.showEmpty(msg);
        }
    }

    @Override
    public void showLoadingView(String msg) {
        if (mVaryViewHelperController != null) {
            mVaryViewHelperController.showLoading(msg);
        }
    }

    @Override
    public void hideLoadingView() {
        if (mVaryViewHelperController != null) {
            // Hiding maps to the controller's restore rather than a separate hide call.
            mVaryViewHelperController.restore();
        }
    }

    @Override
    public void showNetworErrorView() {
        if (mVaryViewHelperController != null) {
            mVaryViewHelperController.showNetworkError();
        }
    }
}
