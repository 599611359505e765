// Stand-in for the AMap location SDK (com.amap.api.location), a service that cannot run here:
// AMapLocationClient. The position comes from the system property "amap.location" ("lat,lon");
// without it every fix fails with error code 12.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 定位客户端：startLocation 之后在主线程回调一次定位结果
 */
public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /** 开始定位 */
    public void startLocation() {
        started = true;
        handler.post(() -> {
            if (started && listener != null) {
                listener.onLocationChanged(locate());
            }
        });
    }

    /** 停止定位：还没回调的结果不再回调 */
    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private static AMapLocation locate() {
        String position = System.getProperty("amap.location", "");
        String[] parts = position.split(",");
        try {
            return new AMapLocation(0, "success", Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            return new AMapLocation(12, "no position set", 0, 0);
        }
    }
}
