// Stand-in for the EasyHttp library (com.hjq.http), which the registry does not serve: IRequestApi.
package com.hjq.http.config;

/**
 * 请求接口：路径相对于服务器地址
 */
public interface IRequestApi {

    /** 请求路径，例如 "erp/goods/page" */
    String getApi();
}
