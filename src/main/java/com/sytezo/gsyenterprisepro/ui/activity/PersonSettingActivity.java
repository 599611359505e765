/*
 * Settings screen that shows the cache size and the app version, checks the server for an upgrade
 * when it opens, and reacts to taps on its setting rows. initView binds the rows and registers
 * clicks, then initData fills in the texts and runs a check that shows no dialog. The check's
 * callback saves a status code and the upgrade data in fields. onClick later reads them to pick an
 * update dialog, a toast, or a new check that may show the dialog. Clearing the cache empties
 * Glide's memory cache on the click thread, clears app and disk caches on a pool thread, then
 * posts a refresh of the size.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.UpgradeApi;
import com.sytezo.gsyenterprisepro.http.glide.GlideApp;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.dialog.UpdateDialog;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.SettingBar;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.util.CacheUtils;
import com.sytezo.gsyenterprisepro.util.ThreadPoolManager;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import timber.log.Timber;

import okhttp3.Call;

/**
 *  设置界面
 */
public final class PersonSettingActivity extends BaseActivity {

    private SettingBar updateSettingBar, versionSettingBar, agreementSettingBar, aboutSettingBar, telSettingBar, cacheSettingBar;
    private ShapeTextView updateTagView;
    private UpgradeApi.DataBean upgradeData;
    /**
     * Passed to checkUpdate as showDialog: false for the check started in initData, true for a
     * check started by tapping the update row.
     */
    private boolean checkingUpdate;
    // 更新状态："1" 已是最新版本，"2"/"3" 无需更新，"4" 有新版本
    private String updateStatus = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_setting;
    }

    @Override
    public void initView() {
        updateSettingBar = findViewById(R.id.sb_setting_update);
        updateTagView = findViewById(R.id.tv_update_tag);
        versionSettingBar = findViewById(R.id.sb_setting_version);
        agreementSettingBar = findViewById(R.id.sb_setting_agreement);
        aboutSettingBar = findViewById(R.id.sb_setting_about);
        telSettingBar = findViewById(R.id.sb_setting_tel);
        cacheSettingBar = findViewById(R.id.sb_setting_cache);
        // The version row is not registered, so it only displays text.
        setOnClickListener(R.id.sb_setting_update, R.id.sb_setting_agreement, R.id.sb_setting_about, R.id.sb_setting_tel, R.id.sb_setting_cache);
    }

    @Override
    public void initData() {
        cacheSettingBar.setRightText(CacheUtils.getTotalCacheSize(this));
        checkingUpdate = false;
        versionSettingBar.setRightText(AppApplication.getInstance().getVersionName());
        // With false, finding a newer version only makes the update tag visible; no dialog opens.
        checkUpdate(checkingUpdate);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sb_setting_update) {
            // The status stays empty until a check gets a success response, for example while the
            // first request is pending or after it failed. Until then a tap runs a new check with
            // the dialog enabled.
            if (TextUtils.isEmpty(updateStatus)) {
                checkingUpdate = true;
                checkUpdate(checkingUpdate);
            } else {
                // "4" is set in the same branch that assigns upgradeData, so the dialog uses the
                // values from the most recent check that reported a newer version.
                if (updateStatus.equals("4")) {
                    if (upgradeData != null) {
                        new UpdateDialog.Builder(this)
                                .setVersionName(upgradeData.versionName)
                                .setForceUpdate(upgradeData.forceUpgrade)
                                .setUpdateLog(upgradeData.upgradeMsg)
                                .setDownloadUrl(upgradeData.downloadUrl)
                                .show();
                    }
                } else if (updateStatus.equals("1")) {
                    ToastUtils.show("已是最新版本");
                } else if (updateStatus.equals("2") || updateStatus.equals("3")) {
                    ToastUtils.show("无需更新");
                }
            }
        } else if (id == R.id.sb_setting_tel) {
            Intent intent2 = new Intent("android.intent.action.DIAL");
            intent2.setData(Uri.parse("tel:5550100"));
            startActivity(intent2);
        } else if (id == R.id.sb_setting_cache) {
            // 内存缓存在主线程清理，磁盘缓存在子线程清理
            GlideApp.get(getContext()).clearMemory();
            // Glide's clearDiskCache must run off the main thread, so the app and disk clearing go
            // to the pool.
            ThreadPoolManager.getInstance().execute(() -> clearCache());
        }
    }

    /**
     * 刷新缓存大小
     */
    private void refreshCacheSize() {
        cacheSettingBar.setRightText(CacheUtils.getTotalCacheSize(getContext()));
    }

    private void clearCache() {
        CacheUtils.clearAppCache(this);
        GlideApp.get(getContext()).clearDiskCache();
        // The size is read again only after both clears finish, so the row shows what is left.
        post(() -> refreshCacheSize());
    }

    /**
     * 检查更新
     */
    private void checkUpdate(boolean showDialog) {
        final boolean show = showDialog;
        EasyHttp.get(this).api(new UpgradeApi())
                .request(new HttpCallback<HttpData<UpgradeApi.DataBean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<UpgradeApi.DataBean> data) {
                        if (data.isSuccess()) {
                            UpgradeApi.DataBean upgradeBean = data.getData();
                            Timber.d("msg: %s", upgradeBean.upgradeMsg);
                            // Example: installed code 10 and server versionCode 12. maxVersionCode
                            // "9" gives 10 > 9, so "2". minVersionCode "11" gives 10 < 11, so "3".
                            // If neither bound applies, the status is "4". If the installed code
                            // is 12 or higher, it is "1".
                            if (AppApplication.getInstance().getVersionCode() < upgradeBean.versionCode) {
                                // An empty maxVersionCode or minVersionCode skips that bound's
                                // test. A bound that is set is parsed as an int.
                                if (!TextUtils.isEmpty(upgradeBean.maxVersionCode) && AppApplication.getInstance().getVersionCode() > Integer.parseInt(upgradeBean.maxVersionCode)) {
                                    updateStatus = "2";
                                    updateTagView.setVisibility(View.GONE);
                                    // These early returns skip the app-info log at the end of
                                    // onSucceed.
                                    return;
                                } else if (!TextUtils.isEmpty(upgradeBean.minVersionCode) && AppApplication.getInstance().getVersionCode() < Integer.parseInt(upgradeBean.minVersionCode)) {
                                    updateStatus = "3";
                                    updateTagView.setVisibility(View.GONE);
                                    return;
                                } else {
                                    updateStatus = "4";
                                    updateTagView.setVisibility(View.VISIBLE);
                                    upgradeData = upgradeBean;
                                    if (show) {
                                        new UpdateDialog.Builder(PersonSettingActivity.this)
                                                .setVersionName(upgradeData.versionName)
                                                .setForceUpdate(upgradeData.forceUpgrade)
                                                .setUpdateLog(upgradeData.upgradeMsg)
                                                .setDownloadUrl(upgradeData.downloadUrl)
                                                .show();
                                    }
                                }
                            } else {
                                updateStatus = "1";
                                updateTagView.setVisibility(View.GONE);
                            }
                        }
                        // This runs after a "1" or "4" result, and also when data.isSuccess() is
                        // false.
                        Timber.d("app info: %s-%s", AppApplication.getInstance().getVersionName(), AppApplication.getInstance().getVersionCode());
                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Timber.d(e.getMessage());
                        // updateStatus is not changed here, so after a failed first check the next
                        // tap on the update row starts a new request.
                        updateTagView.setVisibility(View.GONE);
                    }
                });
    }
}
