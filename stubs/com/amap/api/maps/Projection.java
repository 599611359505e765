// Stand-in for the AMap map SDK (com.amap.api.maps), a service that cannot run here: Projection.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * 屏幕坐标和经纬度的换算：视图中心是视角中心，每像素的度数由缩放级别定（256 像素的图块，
 * 级别 z 时全图 256 * 2^z 像素对应 360 度）
 */
public final class Projection {

    private final View view;
    private final CameraPosition camera;

    Projection(View view, CameraPosition camera) {
        this.view = view;
        this.camera = camera;
    }

    public LatLng fromScreenLocation(Point point) {
        double degreesPerPixel = 360d / (256d * Math.pow(2, camera.zoom));
        return new LatLng(camera.target.latitude - (point.y - view.getHeight() / 2d) * degreesPerPixel,
                camera.target.longitude + (point.x - view.getWidth() / 2d) * degreesPerPixel);
    }
}
