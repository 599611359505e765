/*
 * Holds one Bluetooth scan result. The constructor copies the name and MAC address out of the
 * BluetoothDevice so they stay available when the bean goes through Gson, which skips the
 * transient device and scan record.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.vo;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

/**
 *    desc   : 扫描到的蓝牙设备；以 Gson 存入缓存时只保留名称和地址
 */
public final class DeviceScanBean {

    /** 设备本身，不写入缓存 */
    private transient BluetoothDevice bluetoothDevice;
    /** 信号强度 */
    private int rssi;
    /** 广播数据 */
    private transient byte[] scanRecord;
    /** 设备名称 */
    private String deviceName;
    /** MAC 地址 */
    private String macAddress;

    /**
     * BluetoothDevice.getName needs the Bluetooth connect permission on newer Android versions, so
     * the caller must already hold it. device must be non-null.
     */
    @SuppressLint("MissingPermission")
    public DeviceScanBean(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.bluetoothDevice = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        // Can be null for devices that advertise no name.
        this.deviceName = device.getName();
        this.macAddress = device.getAddress();
    }

    /**
     * Null on a bean rebuilt by Gson, since transient fields are not restored; use getMacAddress
     * there.
     */
    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
