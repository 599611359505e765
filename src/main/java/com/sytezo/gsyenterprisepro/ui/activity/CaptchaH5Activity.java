/*
 * Hosts a WebView page for SMS verification. The start methods launch it with a phone number or a
 * table type, and initData reads the phone, wires the view and chrome clients, puts the phone and
 * an API address into a JSON params object and loads the H5 page. When a page finishes, the params
 * go to the page's getParamsFromAndroid function, and the progress bar and refresh spinner are
 * cleared. The page reports back by navigating to a hxjsbridge bridge URL, and a code of 200 shows
 * a toast and closes the activity. Load errors show a retry layout that reloads the page, as
 * pull-to-refresh also does.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.CheckNet;
import com.sytezo.gsyenterprisepro.aop.Traced;
import com.sytezo.gsyenterprisepro.base.BaseActivity;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.widget.BrowserView;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptchaH5Activity extends BaseActivity implements StatusAction, OnRefreshListener {
    private static final String TABLE_TYPE_KEY = "tableType";
    private static final String URL_KEY = "url";
    private static final String PHONE_NUM_KEY = "phoneNum";
    private static final String CHECK_ID_KEY = "checkId";
    private static final String ENT_TYPE_KEY = "entType";
    public static final int REQUEST_START_TABLE = 1001;
    public static final int REQUEST_START_PHONE = 1002;
    public static final int REQUEST_RELOAD = 1003;

    /**
     * Each result code is its request code plus 1000, so REQUEST_RELOAD 1003 gives RESULT_RELOAD
     * 2003.
     */
    public static final int RESULT_START_TABLE = REQUEST_START_TABLE + 1000;
    public static final int RESULT_START_PHONE = REQUEST_START_PHONE + 1000;
    public static final int RESULT_RELOAD = REQUEST_RELOAD + 1000;

    /**
     * Launches the page with a table type extra; initData here reads only the phone extra.
     */
    @CheckNet
    @Traced
    public static void start(Context context, int tableType) {
        Intent intent = new Intent(context, CaptchaH5Activity.class);
        intent.putExtra(TABLE_TYPE_KEY, tableType);
        // A non-Activity context such as an Application has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launches the page with the phone number that initData puts into params.
     */
    @CheckNet
    @Traced
    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, CaptchaH5Activity.class);
        intent.putExtra(PHONE_NUM_KEY, phone);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private StatusLayout hintLayout;
    private ProgressBar progressBar;
    private SmartRefreshLayout refreshLayout;
    private BrowserView browserView;
    private int pageIndex = 1;

    private String phone = "";
    /**
     * Filled once in initData with "phone" and "apiUrl", then sent to the page after every
     * finished load, reloads included.
     */
    private JSONObject params = new JSONObject();

    private int mode;
    private String extra;

    private String extraValue;

    @Override
    public int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    public void initView() {
        hintLayout = findViewById(R.id.hl_browser_hint);
        progressBar = findViewById(R.id.pb_browser_progress);
        refreshLayout = findViewById(R.id.sl_browser_refresh);
        browserView = findViewById(R.id.wv_browser_view);

        browserView.setLifecycleOwner(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        // Reads the phone number placed in the intent by start(Context, String).
        phone = (String) getString(PHONE_NUM_KEY);
        // The clients and params are set before loadUrl, so the first load already reports
        // progress and receives the params in onPageFinished.
        try {
            browserView.setBrowserViewClient(new BrowserViewClient());
            browserView.setBrowserChromeClient(new BrowserChromeClient(browserView));
            params.put("phone", phone);
            params.put("apiUrl", "https://portal.example/");
            browserView.loadUrl("https://portal.example/h5/captcha.html");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return hintLayout;
    }

    /**
     * Static accessors through which the inner client classes reach the activity's progress bar,
     * refresh layout and params.
     */
    public static ProgressBar getProgressBar(CaptchaH5Activity captchaH5Activity) {
        return captchaH5Activity.progressBar;
    }

    public static SmartRefreshLayout getRefreshLayout(CaptchaH5Activity captchaH5Activity) {
        return captchaH5Activity.refreshLayout;
    }

    public static JSONObject getParams(CaptchaH5Activity captchaH5Activity) {
        return captchaH5Activity.params;
    }

    /********WebClient********/
    public class BrowserViewClient extends BrowserView.ViewClient {
        private BrowserViewClient() {}

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 跳转到了新的页面
            getProgressBar(CaptchaH5Activity.this).setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 当前页面加载完毕
            getProgressBar(CaptchaH5Activity.this).setVisibility(View.GONE);
            // Ends the spinner started by pull-to-refresh once the reloaded page is done.
            getRefreshLayout(CaptchaH5Activity.this).finishRefresh();
            // 参数以转义后的 JS 字符串传入，避免注入
            view.evaluateJavascript("javascript:getParamsFromAndroid(" + JSONObject.quote(getParams(CaptchaH5Activity.this).toString()) + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    timber.log.Timber.d("Title: %s", value);
                }
            });
            // Switches the status layout back to the content, which also hides an error view that
            // retryPageLoad showed earlier.
            showComplete();
        }

        /**
         * On a load error the retry layout is shown through post, so the switch runs as a later
         * message on the main thread rather than inside this callback.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 网页加载错误时回调
            post(() -> retryPageLoad());
        }


        /**
         * 拦截 URL 跳转
         *
         * @param view view
         * @param url  即将跳转的 url
         * @return true 表示拦截，false 则不拦截
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Uri callBackUri = Uri.parse(url);
            // 判断 Scheme 是否为 hxjsbridge
            if (callBackUri.getScheme().equals("hxjsbridge")) {
                //判断是否为 app_js_bridge
                if (callBackUri.getHost().equals("app_js_bridge")) {
                    String path = callBackUri.getPath();
                    if (path != null && path.equals("/req_code")) {
                        String code = callBackUri.getQueryParameter("code");
                        if (!TextUtils.isEmpty(code) && code.equals("200")) {
                            toast("短信发送成功");
                            finish();
                        }
                    }
                }
            }
            // Each URL, matched or not, still goes to the base client, which decides whether the
            // WebView loads it.
            return super.shouldOverrideUrlLoading(view, url);
        }

        // 显示错误页，点击重试时重新加载
        private void retryPageLoad() {
            // The retry listener reloads the current page rather than the initial URL.
            showError(layout -> reload());
        }
    }

    /********ChromeClient********/

    public class BrowserChromeClient extends BrowserView.ChromeClient {
        private BrowserChromeClient(BrowserView browserView) {
            super(browserView);
        }

        /**
         * newProgress runs from 0 to 100 and is written straight to the bar that onPageStarted
         * made visible.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 当前网页加载进度
            getProgressBar(CaptchaH5Activity.this).setProgress(newProgress);
        }

        /**
         * A null title leaves the existing title unchanged.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // 当前网页的标题
            if (title == null) {
                return;
            }
            setTitle(title);
        }

        /**
         * The page icon goes on the right of the title bar, and only when there is a title bar.
         */
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            // 当前网页的图标
            if (icon == null || getTitleBar() == null) {
                return;
            }
            getTitleBar().setRightIcon(new BitmapDrawable(getResources(), icon));
        }
    }


    /**
     * Back first walks the WebView history; only when no history is left does the default handling
     * close the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 表示按返回键
            // 后退并判断是否已经后退至 WebView 页面的底部
            if (browserView.canGoBack()) {
                browserView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 刷新数据
    @CheckNet
    private void reload() {
        // Shared by the error-page retry and pull-to-refresh, and reloads the page currently
        // shown.
        browserView.reload();
    }

    /**
     * The title bar's left button closes the activity at once, without walking the WebView
     * history.
     */
    @Override
    public void onLeftClick(View view) {
        finish();
    }

    /**
     * A pull reloads the page, and onPageFinished then ends the spinner.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reload();
    }

}
