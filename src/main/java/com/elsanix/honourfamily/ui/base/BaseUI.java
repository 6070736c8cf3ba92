/*
 * Base activity that fixes the order of creation for every screen. That order is: register with
 * UIManager, run the pre-layout onCreate hook, inject the @ContentView layout and @ViewInject
 * fields, wire a title-bar back arrow if present, build the status-view controller, then call
 * setControlBasis, prepareData and netWork. The title back arrow and the system back key both go
 * to back(), so each subclass decides how leaving works. onDestroy dismisses the progress dialog
 * and unregisters the activity. The BaseView dialog and status-view methods behave like those in
 * BaseLazyFragment.
 */
package com.elsanix.honourfamily.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.utils.Constant;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.varyview.VaryViewHelperController;
import com.lidroid.mutils.utils.UIManager;
import com.lidroid.xutils.ViewUtils;

/**
 * 所有界面的基类：布局注入、标题栏、加载/空/错误页、加载对话框
 */
public abstract class BaseUI extends AppCompatActivity implements BaseView {

    /**
     * 中文字体（系统字体即可显示中文）
     */
    protected static Typeface sChinese_Typeface = Typeface.DEFAULT;

    private VaryViewHelperController mVaryViewHelperController;
    private ProgressDialog mProgressDialog;
    /**
     * Time of the last back press that showed the exit hint. It is 0 until then, so the first
     * press always shows the hint.
     */
    private long mExitTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        UIManager.getInstance().pushActivity(this);
        // Runs before ViewUtils.inject sets the content view, which is where window features that
        // must precede setContentView have to be requested.
        onCreate();
        // Sets the @ContentView layout and fills the @ViewInject fields
        ViewUtils.inject(this);
        // Layouts without iv_back get no title-bar back handling.
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
        }
        // Called after injection so a subclass can return an injected view; null leaves the status
        // methods inert.
        if (getLoadingTargetView() != null) {
            mVaryViewHelperController = new VaryViewHelperController(getLoadingTargetView());
        }
        // Controls are set up before data is prepared, and requests start last, so request
        // callbacks find both ready.
        setControlBasis();
        prepareData();
        netWork();
    }

    /**
     * Runs before the layout is set (window flags and the like).
     */
    protected void onCreate() {
    }

    @Override
    protected void onDestroy() {
        hideLoadingProgressDialog();
        // The dialog is dismissed before the activity leaves the stack and the window is
        // destroyed.
        UIManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    protected abstract void setControlBasis();

    /**
     * 准备数据
     */
    protected abstract void prepareData();

    /**
     * 网络请求
     */
    protected abstract void netWork();

    /**
     * 返回键和标题栏的返回
     */
    protected abstract void back();

    /**
     * 加载/空/错误页替换的控件，为 null 时不显示这些页面
     */
    protected abstract View getLoadingTargetView();

    @Override
    public void onBackPressed() {
        // Replaces the default finishing behaviour. A subclass whose back() does not call finish()
        // keeps the screen open on the back key.
        back();
    }

    /**
     * 设置标题栏文字
     */
    public void setTitle(String title) {
        // This overload takes a String, so calls with a String go here rather than to Activity's
        // setTitle(CharSequence). It does nothing if the layout has no tv_title.
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 透明状态栏
     */
    protected void setTranslucentStatus(boolean on) {
        // The translucent status flag exists from KitKat (API 19); on older releases the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (on) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * Returns this activity, so code written against getActivity() also compiles in activities.
     */
    protected Activity getActivity() {
        return this;
    }

    /**
     * 再按一次退出
     */
    protected void exit() {
        // Example: with mExitTime at 0, a press at t=10000 shows the hint and sets mExitTime to
        // 10000. A press at 11500 gives 1500 ≤ 2000 and finishes; a press at 13000 instead shows
        // the hint again and restarts the window. Only this activity is finished.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtils.showToast("再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void showLoadingProgressDialog(String msg) {
        // A finishing activity gets no new dialog.
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // A null or empty message falls back to the shared loading hint; the dialog is created
        // once and reused.
        mProgressDialog.setMessage(TextUtils.isEmpty(msg) ? Constant.Hint.CONSTANT_HINT_SHOW_LOADING : msg);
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
