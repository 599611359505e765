/*
 * Extends the library activity base with app-wide setup. On init it registers with EventBus when
 * the class declares @Subscribe methods, then calls checkLaunchTask, whose default passes on to
 * the library's initActivity. During layout setup it binds ButterKnife, wires the first TitleBar
 * found to this listener and applies an ImmersionBar status bar. It also counts nested
 * loading-dialog requests, toasts HTTP results, and in onDestroy undoes the registration, dialog
 * and bindings.
 */
package com.sytezo.gsyenterprisepro.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.OnHttpListener;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.ToastAction;
import com.sytezo.gsyenterprisepro.http.model.HttpData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 *    desc   : 业务 Activity 基类：运行 getLayoutId、initView、initData，绑定 ButterKnife，
 *             注册 EventBus，设置状态栏和标题栏，显示等待对话框和吐司
 */
public abstract class BaseActivity extends com.hjq.base.BaseActivity
        implements ToastAction, OnTitleBarListener, OnHttpListener<Object> {

    /** 当前 Activity，给子类和回调当 Context 用 */
    protected BaseActivity context = this;

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 加载对话框 */
    private BaseDialog mDialog;
    /** 对话框数量 */
    private int mDialogCount;
    /** ButterKnife 绑定 */
    private Unbinder mUnbinder;

    @Override
    protected void initActivity() {
        // 有 @Subscribe 方法的页面都注册到 EventBus
        if (hasSubscriberMethod(getClass())) {
            EventBus.getDefault().register(this);
        }
        checkLaunchTask();
    }

    /**
     * 启动检查，子类不调用父类方法则不初始化页面
     */
    public void checkLaunchTask() {
        // Calling the library's initActivity from here rather than from initActivity is what lets
        // an override delay or cancel page setup.
        super.initActivity();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        mUnbinder = ButterKnife.bind(this);
        // The title bar search walks the content tree, so it finds a bar only once the layout is
        // in place.
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
        // 初始化沉浸式状态栏
        if (isStatusBarEnabled()) {
            createStatusBarConfig().init();
            // 设置标题栏沉浸
            if (getTitleBar() != null) {
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
    }

    /**
     * 当前 Activity（调用方要的是 Activity）
     */
    @Override
    public BaseActivity getContext() {
        // Returns the activity typed as BaseActivity so callers need no cast.
        return this;
    }

    /**
     * 是否使用沉浸式状态栏
     */
    public boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 初始化沉浸式状态栏
     */
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(true);
    }

    /**
     * 获取标题栏，布局中没有则返回 null
     */
    public TitleBar getTitleBar() {
        if (mTitleBar == null) {
            // Searched from the content root on first use and cached; when no bar exists the field
            // stays null and the search repeats on each call.
            mTitleBar = obtainTitleBar(findViewById(android.R.id.content));
        }
        return mTitleBar;
    }

    private static TitleBar obtainTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are tried in order, so the first TitleBar in depth-first order wins.
                TitleBar titleBar = obtainTitleBar(group.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    /**
     * 标题栏左边的 View 被点击了
     */
    @Override
    public void onLeftClick(View view) {
        // The title bar's left button behaves like the system back button.
        onBackPressed();
    }

    /**
     * 当前加载对话框是否在显示中
     */
    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        showDialog(getString(R.string.base_loading));
    }

    public void showDialog(String message) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Each call increments the counter even if the dialog is already up, so two overlapping
        // requests need two hideDialog calls: 2 to 1 keeps it shown, 1 to 0 dismisses it. A
        // finishing activity returns before counting.
        mDialogCount++;
        if (mDialog == null) {
            // Built once and reused; the message text is replaced on each call, so the latest
            // message shows.
            mDialog = new BaseDialog.Builder<>(this)
                    .setContentView(R.layout.base_wait_dialog)
                    .setCancelable(false)
                    .create();
        }
        ((TextView) mDialog.findViewById(R.id.tv_wait_message)).setText(message);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        // The count never drops below 0, so extra hides are ignored.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        if (mDialogCount != 0 || mDialog == null || !mDialog.isShowing()) {
            return;
        }
        mDialog.dismiss();
    }

    /**
     * 请求成功时吐司服务器的消息，出错时吐司原因（等待框由各页面自己显示和隐藏）
     */
    @Override
    public void onSucceed(Object result) {
        // Only HttpData results carry a message; other result types show no toast.
        if (result instanceof HttpData) {
            toast(((HttpData<?>) result).getMessage());
        }
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    protected void onDestroy() {
        // Guarded by isRegistered because only classes with @Subscribe methods were registered in
        // initActivity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        if (mUnbinder != null) {
            // Unbinding releases the view references ButterKnife set on this activity.
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * 类或它的父类是否有 EventBus 的订阅方法
     */
    static boolean hasSubscriberMethod(Class<?> clazz) {
        // Walks up the superclass chain and stops at null or at a class whose name starts with
        // android, which also covers androidx, so those classes are never scanned; a @Subscribe
        // method in any other superclass counts.
        for (Class<?> c = clazz; c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
