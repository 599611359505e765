// Stand-in for the EasyHttp library (com.hjq.http), which the registry does not serve: DownloadRequest.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载：把地址的内容写进文件，在主线程回调进度和结果
 */
public final class DownloadRequest {

    private final LifecycleOwner owner;
    private HttpMethod method = HttpMethod.GET;
    private File file;
    private String url;
    private OnDownloadListener listener;

    public DownloadRequest(LifecycleOwner owner) {
        this.owner = owner;
    }

    public DownloadRequest method(HttpMethod method) {
        this.method = method;
        return this;
    }

    public DownloadRequest file(File file) {
        this.file = file;
        return this;
    }

    public DownloadRequest url(String url) {
        this.url = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url).method(method.name(), null);
        } catch (Exception e) {
            BaseRequest.post(owner, () -> listener.onError(file, e));
            return;
        }
        for (Map.Entry<String, String> entry : EasyConfig.getInstance().getHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        Call call = EasyConfig.getInstance().getClient().newCall(builder.build());
        LifecycleEventObserver observer = BaseRequest.bind(owner, call);
        if (observer == null) {
            return;
        }
        BaseRequest.post(owner, () -> listener.onStart(file));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BaseRequest.finish(owner, observer, () -> {
                    listener.onError(file, e);
                    listener.onEnd(file);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    long total = body.contentLength();
                    long current = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            current += n;
                            long done = current;
                            BaseRequest.post(owner, () -> listener.onByte(file, done, total));
                        }
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                BaseRequest.finish(owner, observer, () -> {
                    listener.onComplete(file);
                    listener.onEnd(file);
                });
            }
        });
    }
}
