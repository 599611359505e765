// Stand-in for the EasyHttp library (com.hjq.http), which the registry does not serve: HttpMethod.
package com.hjq.http.model;

/**
 * 请求方式（下载用）
 */
public enum HttpMethod {
    GET
}
