// Stand-in for the EasyHttp library (com.hjq.http), which the registry does not serve: EasyConfig.
package com.hjq.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * 网络配置：服务器地址、公共请求头和 OkHttp 客户端
 */
public final class EasyConfig {

    private static final EasyConfig INSTANCE = new EasyConfig();

    /** 服务器地址，以 / 结尾；接口路径接在它后面 */
    private volatile String server = "";
    private final Map<String, String> headers = new ConcurrentHashMap<>();
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Never throws here, unlike EasyHttp, whose getInstance throws until the configuration has
     * been initialized.
     */
    public static EasyConfig getInstance() {
        return INSTANCE;
    }

    public EasyConfig setServer(String server) {
        this.server = server;
        return this;
    }

    public String getServer() {
        return server;
    }

    /** 每个请求都带上的请求头，同名的替换旧值 */
    public EasyConfig addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
