// Stand-in for the EasyHttp library (com.hjq.http), which the registry does not serve: DeleteRequest.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.listener.OnHttpListener;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * DELETE 请求：字段放进查询串
 */
public final class DeleteRequest extends BaseRequest<DeleteRequest> {

    public DeleteRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    Request.Builder create(HttpUrl url, Map<String, Object> params, OnHttpListener<?> listener) {
        return new Request.Builder().url(query(url, params)).delete();
    }
}
