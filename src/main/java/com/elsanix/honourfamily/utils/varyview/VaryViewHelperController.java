/*
 * Swaps a target view for a freshly inflated loading, empty or error page through VaryViewHelper,
 * and restore puts the target back. Each show call inflates a new page, sets its message and
 * replaces whatever is shown at that moment.
 */
package com.elsanix.honourfamily.utils.varyview;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.utils.Constant;

/**
 * Shows the loading, empty and error pages in place of a target view (BaseUI, BaseLazyFragment).
 */
public class VaryViewHelperController {

    private final IVaryViewHelper mHelper;

    public VaryViewHelperController(View view) {
        mHelper = new VaryViewHelper(view);
    }

    public void showLoading(String msg) {
        show(R.layout.base_vary_loading, R.id.tv_vary_loading_msg, msg, Constant.Hint.CONSTANT_HINT_SHOW_LOADING);
    }

    public void showEmpty(String msg) {
        show(R.layout.base_vary_empty, R.id.tv_vary_empty_msg, msg, "没有数据");
    }

    public void showError(String msg) {
        show(R.layout.base_vary_error, R.id.tv_vary_error_msg, msg, "加载失败");
    }

    public void showNetworkError() {
        // The message is always null here, so the page always shows this fixed hint.
        show(R.layout.base_vary_error, R.id.tv_vary_error_msg, null, "网络连接失败，请检查网络设置");
    }

    public void restore() {
        mHelper.restoreView();
    }

    /**
     * A blank message falls back to the page's own hint.
     */
    private void show(int layoutId, int msgId, String msg, String defaultMsg) {
        // A new page is inflated on every call, so repeated calls create new views instead of
        // reusing one; the layout must contain a TextView with msgId, or the lookup and cast fail.
        View layout = mHelper.inflate(layoutId);
        ((TextView) layout.findViewById(msgId)).setText(TextUtils.isEmpty(msg) ? defaultMsg : msg);
        mHelper.showLayout(layout);
    }
}
