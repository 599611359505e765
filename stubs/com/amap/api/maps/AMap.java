// Stand-in for the AMap map SDK (com.amap.api.maps), a service that cannot run here: AMap. No map is
// drawn; the map keeps its camera and markers, and every camera move ends in onCameraChangeFinish.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图：视角、标记和视角变化监听
 */
public final class AMap {

    /** 视角变化监听 */
    public interface OnCameraChangeListener {

        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    /** 动画结束回调 */
    public interface CancelableCallback {

        void onFinish();
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private OnCameraChangeListener cameraChangeListener;

    AMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /** 动画移动视角：这里直接到位，然后回调 callback */
    public void animateCamera(CameraUpdate update, long duration, CancelableCallback callback) {
        // The duration is ignored in this stub: the camera jumps at once and onFinish runs before
        // animateCamera returns, whereas AMap animates over the duration and calls onFinish only
        // when the animation ends.
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Projection getProjection() {
        return new Projection(view, camera);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** 清除所有标记 */
    public void clear() {
        markers.clear();
    }
}
