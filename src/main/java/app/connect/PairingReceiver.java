/*
 * Answers PIN pairing requests for the single device address stored by registerPairingReceiver by
 * setting the stored PIN and creating a bond. Broadcasts without a device, or for any other
 * address, are ignored.
 */
package app.connect;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PairingReceiver extends BroadcastReceiver {
    public final BluetoothHelper host;

    public PairingReceiver(BluetoothHelper helper) {
        host = helper;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        BluetoothDevice device = data.getParcelableExtra("android.bluetooth.device.extra.DEVICE");

        if (device == null) {
            return;
        }

        // If no address was registered, equals(null) returns false and the broadcast is dropped.
        if (!device.getAddress().equals(BluetoothHelper.getDeviceAddress(host))) {
            return;
        }

        String action = data.getAction();
        if (action == null)
            return;

        if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            // A request without a variant extra defaults to PIN, so it is still answered with the
            // stored PIN.
            int pairingVariant = data.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.PAIRING_VARIANT_PIN);
            if (pairingVariant == BluetoothDevice.PAIRING_VARIANT_PIN) {
                byte[] pin = BluetoothHelper.getPin(host).getBytes();
                device.setPin(pin);
                device.createBond();
            }
        } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
            int newState = data.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, 10);
        }
    }
}
