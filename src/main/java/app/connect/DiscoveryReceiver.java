/*
 * Forwards discovery broadcasts to the helper's current listener as device-found, started and
 * finished callbacks. On the finish broadcast it unregisters itself and clears the listener, which
 * closes the cycle begun by startDiscovery.
 */
package app.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DiscoveryReceiver extends BroadcastReceiver {
    public final BluetoothHelper host;

    public DiscoveryReceiver(BluetoothHelper helper) {
        host = helper;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        String action = data.getAction();
        // Each branch also requires a non-null listener, so broadcasts that arrive after the
        // listener is cleared are ignored.
        if (BluetoothDevice.ACTION_FOUND.equals(action) && BluetoothHelper.getDiscoveryListener(host) != null) {
            BluetoothDevice device = data.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            BluetoothHelper.getDiscoveryListener(host).onDeviceFound(device);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action) && BluetoothHelper.getDiscoveryListener(host) != null) {
            BluetoothHelper.getDiscoveryListener(host).onDiscoveryFinished();
            // Pairs with the registerReceiver call in startDiscovery, so each discovery cycle
            // registers this receiver exactly once.
            context.unregisterReceiver(this);
            BluetoothHelper.setDiscoveryListener(host, null);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action) && BluetoothHelper.getDiscoveryListener(host) != null) {
            BluetoothHelper.getDiscoveryListener(host).onDiscoveryStarted();
        }
    }
}
