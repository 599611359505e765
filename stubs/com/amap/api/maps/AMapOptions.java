// Stand-in for the AMap map SDK (com.amap.api.maps), a service that cannot run here: AMapOptions.
package com.amap.api.maps;

/**
 * 地图选项常量
 */
public final class AMapOptions {

    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
}
