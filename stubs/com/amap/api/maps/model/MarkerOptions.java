// Stand-in for the AMap map SDK (com.amap.api.maps), a service that cannot run here: MarkerOptions.
package com.amap.api.maps.model;

/**
 * 标记的位置和图标
 */
public final class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
