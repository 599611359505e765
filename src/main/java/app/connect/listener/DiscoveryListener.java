/*
 * Three callbacks for a Bluetooth scan: when it starts, for each device found, and when it
 * finishes.
 */
package app.connect.listener;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙搜索的回调：开始、找到设备、结束
 */
public interface DiscoveryListener {

    void onDiscoveryStarted();

    void onDeviceFound(BluetoothDevice device);

    void onDiscoveryFinished();
}
