/*
 * Gives each business fragment a shared lifecycle. onCreateView inflates getLayoutId() and
 * onViewCreated binds ButterKnife. initFragment then runs initView, initData and EventBus
 * registration once per created view, either right after the view exists or at the first onResume.
 * The mLoading flag links these steps: onCreateView clears it and initFragment sets it, so a
 * rebuilt view is initialized again. onDestroyView undoes the binding, the registration and the
 * view reference. Dialog and HTTP calls are handed to the activity held in mActivity between
 * onAttach and onDetach.
 */
package com.sytezo.gsyenterprisepro.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.action.BundleAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.KeyboardAction;
import com.hjq.http.listener.OnHttpListener;
import com.sytezo.gsyenterprisepro.action.ToastAction;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 *    desc   : 业务 Fragment 基类：首次可见（或创建视图后）运行 initView、initData，
 *             注册 EventBus，设置状态栏
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment
        implements ClickAction, HandlerAction, BundleAction, KeyboardAction, ToastAction, OnHttpListener<Object> {

    /** Activity 对象 */
    private A mActivity;
    /** 根布局 */
    private View mView;
    /** 当前是否加载过 */
    private boolean mLoading;
    /** ButterKnife 绑定 */
    private Unbinder mUnbinder;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // 获得全局的 Activity
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cleared on every view creation so that a fragment whose view was destroyed and rebuilt
        // runs initFragment again for the new views.
        mLoading = false;
        // A layout id of 0 or less inflates nothing and mView keeps its value, which is null after
        // onDestroyView; returning null means the framework skips onViewCreated.
        if (getLayoutId() > 0) {
            mView = inflater.inflate(getLayoutId(), container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before initFragment so bound fields are already filled when initView reads
        // them.
        mUnbinder = ButterKnife.bind(this, view);
        if (isLazyLoadDisabled()) {
            initFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lazy path: with isLazyLoadDisabled false, onViewCreated skips initialization, and the
        // first onResume sees mLoading false and runs it once; later resumes only refresh the
        // status bar and report visibility.
        if (!mLoading) {
            initFragment();
        }
        if (isStatusBarEnabled()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
        onVisibilityChanged(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide through a transaction do not trigger onResume, so visibility is reported
        // here as the inverse of hidden.
        onVisibilityChanged(!hidden);
    }

    /**
     * 这个 Fragment 是否已经加载过了
     */
    public boolean isLoading() {
        return mLoading;
    }

    protected void initFragment() {
        mLoading = true;
        initView();
        initData();
        // 初始化之后才注册 EventBus，未初始化的 Fragment 收不到事件
        if (BaseActivity.hasSubscriberMethod(getClass()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        // Dropping the root makes findViewById unusable until onCreateView inflates again.
        mView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeCallbacks();
    }

    /**
     * 获取布局 ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 是否在创建视图后马上初始化（否则在第一次可见时）
     */
    public boolean isLazyLoadDisabled() {
        return false;
    }

    /**
     * 是否在 Fragment 使用沉浸式
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * 可见性变化（恢复或显示、隐藏）
     */
    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * 获取绑定的 Activity，防止出现 getActivity 为空
     */
    public A getAttachActivity() {
        return mActivity;
    }

    @Override
    public <V extends View> V findViewById(@IdRes int id) {
        // Searches this fragment's root, not the activity; with mView null, before onCreateView or
        // after onDestroyView, this throws NullPointerException.
        return mView.findViewById(id);
    }

    @Nullable
    @Override
    public Bundle getBundle() {
        return getArguments();
    }

    /**
     * 跳转 Activity 简化版
     */
    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    /**
     * startActivityForResult 方法优化
     */
    public void startActivityForResult(Intent intent, com.hjq.base.BaseActivity.OnActivityCallback callback) {
        // There is no null check here, unlike the dialog and HTTP forwards, so call it only while
        // attached.
        mActivity.startActivityForResult(intent, callback);
    }

    public void showDialog() {
        // Calls made while detached are silently ignored.
        if (mActivity != null) {
            mActivity.showDialog();
        }
    }

    public void hideDialog() {
        if (mActivity != null) {
            mActivity.hideDialog();
        }
    }

    /**
     * 请求回调交给 Activity 处理
     */
    @Override
    public void onSucceed(Object result) {
        // Results that arrive after onDetach are dropped instead of forwarded.
        if (mActivity != null) {
            mActivity.onSucceed(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (mActivity != null) {
            mActivity.onFail(e);
        }
    }
}
