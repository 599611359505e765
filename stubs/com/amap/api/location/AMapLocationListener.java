// Stand-in for the AMap location SDK (com.amap.api.location), a service that cannot run here:
// AMapLocationListener.
package com.amap.api.location;

/**
 * 定位回调
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
