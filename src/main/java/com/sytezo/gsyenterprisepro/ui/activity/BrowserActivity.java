/*
 * Displays one web page whose URL start passes in as an intent extra. initView finds the views and
 * hooks pull-to-refresh, and initData installs the two client classes and loads the URL. The view
 * client drives the progress bar, ends a refresh and switches the status layout between content
 * and error. The chrome client reports progress and copies the page title into the title bar. Back
 * steps through web history before closing, and both pull-to-refresh and error retry reload the
 * current page.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.widget.BrowserView;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

/**
 *    desc   : 浏览器：打开一个网页，下拉刷新，出错时可重试
 */
public final class BrowserActivity extends BaseActivity implements StatusAction, OnRefreshListener {

    private static final String INTENT_KEY_IN_URL = "url";

    public static void start(Context context, String url) {
        // A null or empty URL starts nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        // A context that is not an Activity has no task to join, so the platform requires NEW_TASK
        // to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private StatusLayout mHintLayout;
    private ProgressBar mProgressBar;
    private SmartRefreshLayout mRefreshLayout;
    private BrowserView mBrowserView;

    @Override
    public int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    public void initView() {
        mHintLayout = findViewById(R.id.hl_browser_hint);
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mRefreshLayout = findViewById(R.id.sl_browser_refresh);
        mBrowserView = findViewById(R.id.wv_browser_view);

        mBrowserView.setLifecycleOwner(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        mBrowserView.setBrowserViewClient(new BrowserViewClient());
        mBrowserView.setBrowserChromeClient(new BrowserChromeClient(mBrowserView));
        // Reads the extra stored under the same key that start uses.
        mBrowserView.loadUrl(getString(INTENT_KEY_IN_URL));
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mHintLayout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            // 网页能后退就先后退
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftClick(View view) {
        // The title bar's left button closes at once, without walking back through web history the
        // way the back key does.
        finish();
    }

    /**
     * 重新加载当前页
     */
    private void reload() {
        // Reloads the page the view shows now, which after navigation may differ from the starting
        // URL.
        mBrowserView.reload();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reload();
    }

    private final class BrowserViewClient extends BrowserView.ViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            // Ends a pull-to-refresh that started this load and replaces any loading or error
            // layout with the page.
            mRefreshLayout.finishRefresh();
            showComplete();
        }

        /**
         * The error layout is applied through post, so it runs later on the message queue rather
         * than inside this WebView callback.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 网页出错时显示错误页，点重试重新加载
            post(() -> showError(layout -> reload()));
        }
    }

    private final class BrowserChromeClient extends BrowserView.ChromeClient {

        private BrowserChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, matching the progress bar's default maximum.
            mProgressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Null titles and screens without a title bar are skipped.
            if (title != null && getTitleBar() != null) {
                getTitleBar().setTitle(title);
            }
        }
    }
}
