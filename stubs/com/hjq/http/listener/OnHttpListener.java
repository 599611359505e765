// Stand-in for the EasyHttp library (com.hjq.http), which the registry does not serve: OnHttpListener.
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * 请求回调，都在主线程调用：onStart，然后 onSucceed 或 onFail，最后 onEnd
 */
public interface OnHttpListener<T> {

    /** 请求开始 */
    default void onStart(Call call) {
    }

    /** 请求成功，result 是按泛型解析出的回复 */
    void onSucceed(T result);

    /** 请求出错（网络、HTTP 状态或解析） */
    void onFail(Exception e);

    /** 请求结束 */
    default void onEnd(Call call) {
    }
}
