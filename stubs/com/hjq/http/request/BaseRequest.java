// Stand-in for the EasyHttp library (com.hjq.http), which the registry does not serve: BaseRequest.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求基类：由接口对象的路径和字段构造请求（HttpHeader 字段作请求头，HttpIgnore 字段不发送，
 * HttpRename 改名），发出后按回调的泛型用 Gson 解析回复，在主线程回调
 */
public abstract class BaseRequest<T extends BaseRequest<?>> {

    static final Gson GSON = new Gson();
    static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    final LifecycleOwner owner;
    private IRequestApi api;

    BaseRequest(LifecycleOwner owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        this.api = api;
        return (T) this;
    }

    /** 子类定请求方式和参数的放法 */
    abstract Request.Builder create(HttpUrl url, Map<String, Object> params, OnHttpListener<?> listener);

    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        Request request;
        try {
            Map<String, Object> params = new LinkedHashMap<>();
            Headers.Builder headers = new Headers.Builder();
            for (Map.Entry<String, String> entry : EasyConfig.getInstance().getHeaders().entrySet()) {
                headers.set(entry.getKey(), entry.getValue());
            }
            readFields(params, headers);
            String host = api instanceof IRequestHost ? ((IRequestHost) api).getHost() : EasyConfig.getInstance().getServer();
            request = create(HttpUrl.get(host + api.getApi()), params, listener).headers(headers.build()).build();
        } catch (Exception e) {
            post(owner, () -> callback.onFail(e));
            return;
        }
        // Each call goes out once on the shared client, with no per-request retry or timeout
        // settings, which EasyHttp's requests do offer.
        Call call = EasyConfig.getInstance().getClient().newCall(request);
        LifecycleEventObserver observer = bind(owner, call);
        if (observer == null) {
            return;
        }
        Type type = resultType(listener);
        post(owner, () -> callback.onStart(call));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, e);
            }

            private void fail(Call call, Exception e) {
                finish(owner, observer, () -> {
                    callback.onFail(e);
                    callback.onEnd(call);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                try (ResponseBody body = response.body()) {
                    // This stub itself treats a non-2xx status as a failure and parses the body
                    // with Gson. EasyHttp instead hands the response to the IRequestHandler set in
                    // EasyConfig, which checks the status and parses the result.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    String text = body.string();
                    result = type == String.class ? text : GSON.fromJson(text, type);
                } catch (Exception e) {
                    fail(call, e);
                    return;
                }
                finish(owner, observer, () -> {
                    callback.onSucceed(result);
                    callback.onEnd(call);
                });
            }
        });
    }

    /** 接口对象的字段：请求头放进 headers，其余按名字放进 params（空值不发） */
    private void readFields(Map<String, Object> params, Headers.Builder headers) throws IllegalAccessException {
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.isAnnotationPresent(HttpIgnore.class)) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(api);
                if (value == null) {
                    continue;
                }
                HttpRename rename = field.getAnnotation(HttpRename.class);
                String name = rename != null ? rename.value() : field.getName();
                if (field.isAnnotationPresent(HttpHeader.class)) {
                    headers.set(name, String.valueOf(value));
                } else {
                    params.put(name, value);
                }
            }
        }
    }

    /** 参数的文本形式：简单值原样，对象转成 JSON */
    static String text(Object value) {
        return value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character ? String.valueOf(value) : GSON.toJson(value);
    }

    /** GET / DELETE：参数放进查询串 */
    static HttpUrl query(HttpUrl url, Map<String, Object> params) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), text(entry.getValue()));
        }
        return builder.build();
    }

    /** 回调声明的泛型，例如 HttpCallback<HttpData<Foo>> 得到 HttpData<Foo>；找不到时按文本交回 */
    static Type resultType(Object listener) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            List<Type> types = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            types.add(0, c.getGenericSuperclass());
            for (Type type : types) {
                if (type instanceof ParameterizedType
                        && OnHttpListener.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())) {
                    Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (!(argument instanceof TypeVariable)) {
                        return argument;
                    }
                }
            }
        }
        return String.class;
    }

    /** 请求跟随 owner 的生命周期：已销毁的不发（返回 null），销毁时取消 */
    static LifecycleEventObserver bind(LifecycleOwner owner, Call call) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return null;
        }
        LifecycleEventObserver observer = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                call.cancel();
            }
        };
        lifecycle.addObserver(observer);
        return observer;
    }

    /** 在主线程执行；owner 已销毁时不再回调 */
    static void post(LifecycleOwner owner, Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                runnable.run();
            }
        });
    }

    /** 最后一次回调：同时解除生命周期绑定 */
    static void finish(LifecycleOwner owner, LifecycleEventObserver observer, Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(() -> {
            owner.getLifecycle().removeObserver(observer);
            if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                runnable.run();
            }
        });
    }
}
