/*
 * A WebView with JavaScript and DOM storage on that ties its pause, resume and destroy calls to a
 * LifecycleOwner, and ships a link-routing client. A page must call setLifecycleOwner, or none of
 * the lifecycle handling runs; ViewClient keeps http and https links inside the view and hands
 * every other scheme to the system.
 */
package com.sytezo.gsyenterprisepro.widget;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 *    desc   : 浏览器控件：开启 JS，跟随页面生命周期暂停和销毁
 */
public final class BrowserView extends WebView implements LifecycleEventObserver {

    public BrowserView(Context context) {
        // Creating the view in code goes through the two-argument constructor, so it gets the same
        // settings as one inflated from XML.
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        // JavaScript and DOM storage are on so that script-driven pages and pages that use
        // localStorage work.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode makes desktop-width pages fit the screen width on
        // first load.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * Registers the view as an observer; without this call the view never pauses, resumes or
     * destroys itself.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                // resumeTimers and pauseTimers act on every WebView in the process, not only this
                // one.
                onResume();
                resumeTimers();
                break;
            case ON_PAUSE:
                onPause();
                pauseTimers();
                break;
            case ON_DESTROY:
                // The observer is removed first, so no later event reaches a destroyed view.
                source.getLifecycle().removeObserver(this);
                stopLoading();
                // stopLoading runs before destroy. After destroy the view must not be used again.
                destroy();
                break;
            default:
                break;
        }
    }

    /**
     * Taking ViewClient instead of any WebViewClient makes callers use the link-routing client.
     */
    public void setBrowserViewClient(ViewClient client) {
        setWebViewClient(client);
    }

    /**
     * Restricted to the ChromeClient subclass in the same way.
     */
    public void setBrowserChromeClient(ChromeClient client) {
        setWebChromeClient(client);
    }

    /**
     * 页面跳转：http 和 https 在本控件里打开，别的协议（电话、应用链接等）交给系统，打不开的也拦下
     */
    public static class ViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL without a scheme gives null here; it is not http, so it also goes to the
            // system.
            String scheme = Uri.parse(url).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                // Returning false lets the WebView load http and https itself.
                return false;
            }
            try {
                // Other schemes, such as tel or an app link, are handed to the system as an
                // ACTION_VIEW Intent.
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException ignored) {
                // 没有能打开这个链接的应用
            }
            // Every link that is not http or https is reported as handled, even when no app could
            // open it, so the WebView never tries to load it.
            return true;
        }
    }

    /**
     * 网页的进度、标题和图标
     */
    public static class ChromeClient extends WebChromeClient {

        /**
         * @param view 这个客户端服务的浏览器控件
         */
        public ChromeClient(BrowserView view) {
        }
    }
}
