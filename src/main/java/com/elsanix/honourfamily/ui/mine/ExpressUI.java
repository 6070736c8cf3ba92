/*
 * Shows a web page for the 查询快递 (express tracking) screen, whose URL arrives as the KEY_HTML_URL
 * intent extra put by toActivity. onCreate reads that extra, configures the WebView with
 * JavaScript enabled and new-window links kept in the same view, then loads the URL. The back key
 * steps back through the page history before leaving the screen, and onDestroy detaches and
 * destroys the WebView.
 */
package com.elsanix.honourfamily.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.base.BaseUI;

@ContentView(R.layout.activity_express)
public class ExpressUI extends BaseUI {
    @ViewInject(R.id.wv_web)
    WebView mWebView;//定义webView

    private String mHtmlUrl;
    /**
     * Extra key shared by toActivity, which writes it, and onCreate, which reads it.
     */
    public static String KEY_HTML_URL = "url";

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("查询快递");
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void netWork() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取 html地址
        mHtmlUrl = getIntent().getStringExtra(KEY_HTML_URL);

        // 获取WebSettings 进行设置
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(false); // 不支持放大缩小
        webSettings.setAllowContentAccess(true);  // 允许访问内容提供者
        webSettings.setNeedInitialFocus(true);    // 刷新聚焦
        webSettings.setUseWideViewPort(true);    // 自适应宽度
        // 打开js功能
        webSettings.setJavaScriptEnabled(true);  // 支持js
        // 允许JS弹开新窗口
        newWin(webSettings);
        // The URL is whatever the caller passed; if the extra is missing, mHtmlUrl is null.
        mWebView.loadUrl(mHtmlUrl);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    public static void toActivity(Context context, String htmlUrl) {
        Intent intent = new Intent(context, ExpressUI.class);
        intent.putExtra(KEY_HTML_URL,htmlUrl);
        Log.i("toActivity",htmlUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            // Blanks the page and clears history before the view is torn down, so no content stays
            // loaded.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first navigates within the page history; only once nothing is left to go back to
        // does the key close the screen through the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 可以打开新窗口
     */
    private void newWin(WebSettings webSettings) {
        // 不支持多窗口，新窗口链接在当前页面打开
        webSettings.setSupportMultipleWindows(false);
        // 允许JS自动打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }
}
