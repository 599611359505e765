// Stand-in for the AMap search SDK (com.amap.api.services), a service that cannot run here: AMapException.
package com.amap.api.services.core;

/**
 * 搜索出错；CODE_AMAP_SUCCESS 是成功的结果码
 */
public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
}
