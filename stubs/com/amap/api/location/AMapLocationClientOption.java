// Stand-in for the AMap location SDK (com.amap.api.location), a service that cannot run here:
// AMapLocationClientOption.
package com.amap.api.location;

/**
 * 定位参数：这里的客户端每次 startLocation 回调一次，参数不影响结果
 */
public class AMapLocationClientOption {

    /** 定位模式 */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        return this;
    }

    /** 只定位一次 */
    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }
}
