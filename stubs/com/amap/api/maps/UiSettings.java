// Stand-in for the AMap map SDK (com.amap.api.maps), a service that cannot run here: UiSettings.
package com.amap.api.maps;

/**
 * 地图控件设置：这里的地图不画控件，设置只是收下
 */
public final class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setLogoPosition(int position) {
    }
}
