// Stand-in for the AMap map SDK (com.amap.api.maps), a service that cannot run here: Marker.
package com.amap.api.maps.model;

/**
 * 地图上的一个标记
 */
public final class Marker {

    private final LatLng position;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
    }
}
