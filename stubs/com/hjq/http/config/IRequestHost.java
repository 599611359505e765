// Stand-in for the EasyHttp library (com.hjq.http), which the registry does not serve: IRequestHost.
package com.hjq.http.config;

/**
 * 请求主机：实现它的接口不用 EasyConfig 的服务器地址
 */
public interface IRequestHost {

    /** 主机地址，以 / 结尾 */
    String getHost();
}
