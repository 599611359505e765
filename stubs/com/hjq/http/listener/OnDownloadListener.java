// Stand-in for the EasyHttp library (com.hjq.http), which the registry does not serve: OnDownloadListener.
package com.hjq.http.listener;

import java.io.File;

/**
 * 下载回调，都在主线程调用：onStart，onByte/onProgress，然后 onComplete 或 onError，最后 onEnd
 */
public interface OnDownloadListener {

    void onStart(File file);

    /** 已下载字节数；默认换算成百分比交给 onProgress */
    default void onByte(File file, long currentByte, long totalByte) {
        if (totalByte > 0) {
            onProgress(file, (int) (currentByte * 100 / totalByte));
        }
    }

    void onProgress(File file, int progress);

    void onComplete(File file);

    void onError(File file, Exception e);

    void onEnd(File file);
}
