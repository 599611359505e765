// Stand-in for the AMap map SDK (com.amap.api.maps), a service that cannot run here: MyLocationStyle.
package com.amap.api.maps.model;

/**
 * 定位蓝点的样式：这里的地图不画蓝点，样式只是收下
 */
public final class MyLocationStyle {

    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle interval(long interval) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }
}
