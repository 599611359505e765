/*
 * Lets any screen that can hand over a StatusLayout show loading, empty, error or custom states by
 * implementing a single method. Each default method only forwards itself to the matching
 * StatusHelper static method, so a class that overrides a default can still reach the shared
 * behaviour through StatusHelper. getStatusLayout must return a non-null layout before any show
 * method except showComplete is called.
 */
package com.sytezo.gsyenterprisepro.action;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.sytezo.gsyenterprisepro.widget.StatusLayout;

/**
 *    desc   : 状态布局意图
 */
public interface StatusAction {

    /**
     * 获取状态布局
     */
    StatusLayout getStatusLayout();

    /**
     * 显示加载中
     */
    default void showLoading() {
        StatusHelper.showLoading(this);
    }

    /**
     * id is a raw animation resource; the no-argument form sends 0 through StatusHelper.
     */
    default void showLoading(@RawRes int id) {
        StatusHelper.showLoading(this, id);
    }

    /**
     * 显示加载完成
     */
    default void showComplete() {
        StatusHelper.showComplete(this);
    }

    /**
     * 显示空提示
     */
    default void showEmpty() {
        StatusHelper.showEmpty(this);
    }

    /**
     * 显示错误提示
     */
    default void showError(StatusLayout.OnRetryListener listener) {
        StatusHelper.showError(this, listener);
    }

    /**
     * 显示自定义提示
     */
    default void showLayout(@DrawableRes int drawableId, @StringRes int stringId, StatusLayout.OnRetryListener listener) {
        StatusHelper.showLayout(this, drawableId, stringId, listener);
    }

    default void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusHelper.showLayout(this, drawable, hint, listener);
    }

    /**
     * buttonText sets the retry button's label; the forms without it pass null.
     */
    default void showLayout(@DrawableRes int drawableId, @StringRes int stringId, StatusLayout.OnRetryListener listener, CharSequence buttonText) {
        StatusHelper.showLayout(this, drawableId, stringId, listener, buttonText);
    }

    default void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener, CharSequence buttonText) {
        StatusHelper.showLayout(this, drawable, hint, listener, buttonText);
    }
}
