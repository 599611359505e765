/*
 * Single-method callback that receives a WifiInfo when the requested network comes up.
 */
package app.connect.callback;

import android.net.wifi.WifiInfo;

/**
 * 请求的 Wi-Fi 网络可用时回调当前连接信息
 */
public interface WifiInfoCallback {

    void onNetworkAvailable(WifiInfo info);
}
