// Stand-in for a vendor Bluetooth label-printer SDK (lib.bluetooth.core): the listener type the device
// list screen keeps a field of. Nothing calls a member of it.
package lib.bluetooth.core.event;

/**
 * 蓝牙事件监听
 */
public interface EventListener {
}
