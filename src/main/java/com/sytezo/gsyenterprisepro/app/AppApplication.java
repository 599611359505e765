/*
 * Starts app-wide services in onCreate, namely Timber logging, ToastUtils with a custom style and
 * interceptor, the local cache, resources, the EasyHttp server address and push, and keeps the
 * process-wide login state in static fields. Other code reaches the application through
 * getInstance, which is null until onCreate runs. The login token and user bean are set separately
 * and isLogin needs both; getEntInfo picks the current enterprise from the user bean's list.
 */
package com.sytezo.gsyenterprisepro.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import com.sytezo.gsyenterprisepro.http.api.LoginApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;

import app.icons.ResourceUtils;
import app.util2.CallerLogFilter;
import app.util2.PushHelper;
import app.util2.ToastStyle;
import timber.log.Timber;

/**
 *    desc   : 应用入口：初始化网络、缓存、吐司、日志和推送，保存当前登录信息
 */
public final class AppApplication extends Application {

    /** 服务器地址的系统属性，有值时代替字符串资源 server_url */
    public static final String SERVER_PROPERTY = "app.server";

    /**
     * Set in onCreate; static so any code can reach the application without a Context.
     */
    private static AppApplication sInstance;
    /** 登录令牌 */
    private static LoginApi.LoginBean sLoginBean;
    /** 用户信息（含企业列表） */
    private static UserInfoApi.UserBean sUserBean;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // 日志
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        // 吐司
        ToastUtils.init(this, new ToastStyle());
        ToastUtils.setInterceptor(new CallerLogFilter());
        // 本地缓存
        CacheManager.init(this);
        // 资源
        ResourceUtils.init(this);
        // 网络请求：服务器地址
        EasyConfig.getInstance().setServer(getServerUrl());
        // 推送
        PushHelper.preInit(this);
        PushHelper.init(this);
    }

    /**
     * 服务器地址（以 / 结尾）：系统属性 app.server，没有则为资源 server_url
     */
    public String getServerUrl() {
        // A non-empty system property wins over the string resource.
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            server = getString(R.string.server_url);
        }
        // A value ending in "api" becomes "api/", and one already ending in a slash is kept, so
        // callers can join a path without adding one.
        return server.endsWith("/") ? server : server + "/";
    }

    public static AppApplication getInstance() {
        return sInstance;
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // 0 and an empty name stand for a package lookup that failed.
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * 是否已登录：有令牌和用户信息
     */
    public static boolean isLogin() {
        // A token without an access_token value, or a token without a user bean, counts as logged
        // out.
        return sLoginBean != null && !TextUtils.isEmpty(sLoginBean.getAccess_token()) && sUserBean != null;
    }

    public static LoginApi.LoginBean getLoginBean() {
        return sLoginBean;
    }

    public static void setLoginBean(LoginApi.LoginBean loginBean) {
        sLoginBean = loginBean;
    }

    public static UserInfoApi.UserBean getUserBean() {
        return sUserBean;
    }

    public static void setUserBean(UserInfoApi.UserBean userBean) {
        sUserBean = userBean;
    }

    /**
     * 当前企业：企业列表中 defaultFlag 为 "1" 的一项，没有则为第一项，没有企业时为 null
     */
    public static UserInfoApi.UserBean.EntInfoVo getEntInfo() {
        // No user, no list and an empty list all give null.
        if (sUserBean == null || sUserBean.getEntInfoVoList() == null || sUserBean.getEntInfoVoList().isEmpty()) {
            return null;
        }
        for (UserInfoApi.UserBean.EntInfoVo entInfo : sUserBean.getEntInfoVoList()) {
            // Comparing with "1".equals treats a null defaultFlag as not default.
            if ("1".equals(entInfo.getDefaultFlag())) {
                return entInfo;
            }
        }
        // With no entry flagged the first entry is the current enterprise; with two flagged, the
        // earlier one wins.
        return sUserBean.getEntInfoVoList().get(0);
    }
}
