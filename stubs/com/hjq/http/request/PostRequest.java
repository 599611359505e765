// Stand-in for the EasyHttp library (com.hjq.http), which the registry does not serve: PostRequest.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * POST 请求：json(..) 给出的请求体；否则有文件字段时是表单上传，其余把字段作为 JSON 发送
 */
public final class PostRequest extends BaseRequest<PostRequest> {

    private RequestBody body;

    public PostRequest(LifecycleOwner owner) {
        super(owner);
    }

    public PostRequest json(String json) {
        body = RequestBody.create(JSON, json);
        return this;
    }

    public PostRequest json(Map<?, ?> map) {
        return json(GSON.toJson(map, Map.class));
    }

    @Override
    Request.Builder create(HttpUrl url, Map<String, Object> params, OnHttpListener<?> listener) {
        RequestBody requestBody = body;
        if (requestBody == null) {
            // Unlike EasyHttp, whose default body type is a form, this stub sends the fields as
            // JSON unless one of them is a File.
            requestBody = params.values().stream().anyMatch(v -> v instanceof File)
                    ? multipart(params) : RequestBody.create(JSON, GSON.toJson(params));
        }
        if (listener instanceof OnUpdateListener) {
            requestBody = new ProgressBody(requestBody, (OnUpdateListener<?>) listener);
        }
        return new Request.Builder().url(url).post(requestBody);
    }

    private static RequestBody multipart(Map<String, Object> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                builder.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
            } else {
                builder.addFormDataPart(entry.getKey(), text(entry.getValue()));
            }
        }
        return builder.build();
    }

    /** 统计已写出的字节，把上传进度交给 OnUpdateListener */
    private final class ProgressBody extends RequestBody {

        private final RequestBody body;
        private final OnUpdateListener<?> listener;

        ProgressBody(RequestBody body, OnUpdateListener<?> listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private int last = -1;

                @Override
                public void write(Buffer source, long count) throws IOException {
                    super.write(source, count);
                    written += count;
                    int progress = total > 0 ? (int) (written * 100 / total) : 0;
                    if (progress != last) {
                        last = progress;
                        post(owner, () -> listener.onProgress(progress));
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
