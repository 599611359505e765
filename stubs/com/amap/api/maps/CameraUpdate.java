// Stand-in for the AMap map SDK (com.amap.api.maps), a service that cannot run here: CameraUpdate.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * 视角变化：一个新视角，或只改缩放级别（target 为 null）
 */
public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** 应用到当前视角 */
    CameraPosition apply(CameraPosition current) {
        return new CameraPosition(target != null ? target : current.target, zoom, current.tilt, current.bearing);
    }
}
