// Stand-in for the AndroidProject template's base module (com.hjq.base, not published): ClickAction.
package com.hjq.base.action;

import android.view.View;

import androidx.annotation.IdRes;

/**
 *    desc   : 点击事件意图
 */
public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(@IdRes int id);

    default void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    default void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    default void onClick(View view) {
        // 默认不实现，让子类实现
    }
}
