// Stand-in for the EasyHttp library (com.hjq.http), which the registry does not serve: HttpCallback.
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * 把回调转给界面（界面实现 OnHttpListener，例如显示和隐藏等待框）；子类覆写需要的方法
 */
public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener listener;

    public HttpCallback(OnHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart(Call call) {
        if (listener != null) {
            listener.onStart(call);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSucceed(T result) {
        if (listener != null) {
            listener.onSucceed(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (listener != null) {
            listener.onFail(e);
        }
    }

    @Override
    public void onEnd(Call call) {
        if (listener != null) {
            listener.onEnd(call);
        }
    }
}
