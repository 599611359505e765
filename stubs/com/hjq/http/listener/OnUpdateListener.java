// Stand-in for the EasyHttp library (com.hjq.http), which the registry does not serve: OnUpdateListener.
package com.hjq.http.listener;

/**
 * 上传回调：另有上传进度
 */
public interface OnUpdateListener<T> extends OnHttpListener<T> {

    /** 上传进度 0 - 100 */
    default void onProgress(int progress) {
    }
}
