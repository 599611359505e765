/*
 * Gives implementers toast methods that show text or a string resource through ToastUtils' global
 * instance.
 */
package com.sytezo.gsyenterprisepro.action;

import androidx.annotation.StringRes;

import com.hjq.toast.ToastUtils;

/**
 *    desc   : 吐司意图
 */
public interface ToastAction {

    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    default void toast(@StringRes int id) {
        ToastUtils.show(id);
    }
}
