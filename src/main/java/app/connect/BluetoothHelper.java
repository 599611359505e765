/*
 * Wraps the device's default Bluetooth adapter for opening RFCOMM client sockets, running
 * discovery and answering pairing requests with a preset PIN. getInstance stores the adapter in a
 * static field and returns a helper only when an adapter exists, so every instance method depends
 * on a successful getInstance call. The constructor builds the two receivers, which read this
 * helper's device address, PIN and discovery listener back through the static accessors.
 * registerPairingReceiver must run before unregisterPairingReceiver, because only the former
 * stores the context the latter needs.
 */
package app.connect;

import android.app.Activity;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.RequiresApi;

import app.connect.listener.DiscoveryListener;

import java.io.IOException;
import java.util.UUID;

public final class BluetoothHelper {
    private String deviceAddress;
    private String pin;
    private DiscoveryListener discoveryListener;

    @RequiresApi(api = 19)
    private BroadcastReceiver pairingReceiver;
    private BroadcastReceiver discoveryReceiver;

    /**
     * Shared by all instances and set once in the static block. createRfcommSocket uses it for
     * every socket it creates.
     */
    private static UUID serviceUuid;
    private Context context;
    /**
     * Shared by every helper. Each getInstance call overwrites it, and the instance methods use it
     * without a null check.
     */
    private static BluetoothAdapter adapter;

    static {
        serviceUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    }

    private BluetoothHelper () {
        this.pairingReceiver = new PairingReceiver(this);
        this.discoveryReceiver = new DiscoveryReceiver(this);
    }

    /**
     * PairingReceiver calls this to compare an incoming device against the address stored by
     * registerPairingReceiver.
     */
    public static String getDeviceAddress(BluetoothHelper helper) {
        return helper.deviceAddress;
    }

    public static String getPin(BluetoothHelper helper) {
        return helper.pin;
    }

    public static DiscoveryListener getDiscoveryListener(BluetoothHelper pHelper) {
        return pHelper.discoveryListener;
    }

    /**
     * Returns its argument. DiscoveryReceiver passes null here to end a discovery cycle.
     */
    public static DiscoveryListener setDiscoveryListener(BluetoothHelper pHelper, DiscoveryListener pListener) {
        pHelper.discoveryListener = pListener;
        return pListener;
    }

    /**
     * Returns null when createRfcommSocketToServiceRecord throws IOException. A returned socket is
     * not yet connected, so the caller must still call connect on it.
     */
    public static BluetoothSocket createRfcommSocket(BluetoothDevice device) {
        boolean success = true;
        BluetoothSocket socket = null;

        try {
            socket = device.createRfcommSocketToServiceRecord(serviceUuid);
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        }

        if (success) {
            return socket;
        } else {
            return null;
        }
    }

    /**
     * Re-reads the default adapter on every call and returns a new helper. It returns null when
     * the device has no Bluetooth adapter.
     */
    public static BluetoothHelper getInstance() {
        if (null == (adapter = BluetoothAdapter.getDefaultAdapter())) {
            return null;
        } else {
            return new BluetoothHelper();
        }
    }

    public void cancelDiscovery() {
        adapter.cancelDiscovery();
    }

    @RequiresApi(api = 19)
    public void unregisterPairingReceiver() {
        this.context.unregisterReceiver(this.pairingReceiver);
    }

    public boolean disableAdapter() {
        return adapter.disable();
    }

    public BluetoothDevice getRemoteDevice(String mac) {
        return adapter.getRemoteDevice(mac);
    }

    /**
     * Returns null when socket creation fails. getRemoteDevice rejects a malformed MAC string with
     * IllegalArgumentException before any socket is tried.
     */
    public BluetoothSocket createSocketForAddress(String mac) {
        BluetoothSocket socket = null;
        BluetoothDevice device = getRemoteDevice(mac);
        socket = createRfcommSocket(device);
        return socket;
    }

    public boolean isEnabled() {
        return adapter.isEnabled();
    }

    public void openBluetoothSettings(Context context) {
        context.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
    }

    public void requestEnable(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    public void requestEnableFromFragment(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    public void requestEnableFromAndroidxFragment(androidx.fragment.app.Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    /**
     * Returns false both when the adapter is already on and when enable() fails, so false alone
     * does not mean an error.
     */
    public boolean enableAdapter() {
        if (!adapter.isEnabled())
            return adapter.enable();

        return false;
    }

    @RequiresApi(api = 19)
    public void registerPairingReceiver(Context context, String mac, String pin) {
        this.deviceAddress = mac;
        this.pin = pin;
        this.context = context;

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(pairingReceiver, filter);
    }

    /**
     * When discovery is already running, nothing happens and the previous listener is kept.
     * Otherwise the listener is replaced and the receiver stays registered until DiscoveryReceiver
     * sees the finish broadcast.
     */
    public void startDiscovery(Context context, DiscoveryListener listener) {
        if (!adapter.isDiscovering()) {
            this.discoveryListener = listener;

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            context.registerReceiver(this.discoveryReceiver, intentFilter);
            adapter.startDiscovery();
        }
    }
}
