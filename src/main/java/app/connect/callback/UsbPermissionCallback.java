package app.connect.callback;

import android.hardware.usb.UsbDevice;

/**
 * USB 权限申请的结果；没有找到设备时 device 为 null
 */
public interface UsbPermissionCallback {

    void onPermissionResult(UsbDevice device, boolean granted);
}
