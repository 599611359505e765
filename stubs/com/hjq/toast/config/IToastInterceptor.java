// Stand-in for ToastUtils (com.hjq.toast, not served): IToastInterceptor.
package com.hjq.toast.config;

/**
 *    desc   : Toast 拦截器接口
 */
public interface IToastInterceptor {

    /**
     * 根据显示的文本决定是否拦截该 Toast
     */
    boolean intercept(CharSequence text);
}
