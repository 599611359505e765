/*
 * Finds attached USB devices whose vendor ID is in a fixed set and obtains permission to use them,
 * reporting the outcome to a UsbPermissionCallback. findDevice, checkAndRequestPermission and
 * requestDevicePermission each store the callback in one shared field before acting. When
 * permission is missing, sendPermissionRequest registers UsbPermissionReceiver and asks
 * UsbManager, and the receiver turns the resulting broadcast into a callback call. Since only one
 * callback is held, a new request replaces the one a pending broadcast would reach.
 */
package app.connect;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import app.connect.callback.UsbPermissionCallback;

import java.util.HashMap;
import java.util.Map;

public final class UsbHelper
{
	/**
	 * Must equal the action UsbPermissionReceiver checks, or permission results are ignored.
	 */
	private static final String USB_PERMISSION_ACTION = "com.dascom.usb.permission";

	private Context context;
	private UsbManager usbManager;
	private UsbPermissionCallback callback;
	/**
	 * One receiver instance is reused; it unregisters itself after each result, so each request
	 * registers it again.
	 */
	private BroadcastReceiver receiver = new UsbPermissionReceiver(this);

	private UsbHelper(final Context aContext, final UsbManager aUsbManager)
	{
		this.usbManager = aUsbManager;
		this.context = aContext;
	}

	public static UsbPermissionCallback getCallback(final UsbHelper aHelper)
	{
		return aHelper.callback;
	}

	public static Context getContext(final UsbHelper aHelper)
	{
		return aHelper.context;
	}

	public static UsbHelper create(final Context aContext)
	{
		final UsbManager usbm = (UsbManager) aContext.getSystemService(Context.USB_SERVICE);

		if (usbm == null)
		{
			return null;
		}

		return new UsbHelper(aContext, usbm);
	}

	private void sendPermissionRequest(final UsbDevice device) {
		Intent intent = new Intent(USB_PERMISSION_ACTION);
		PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Registration comes before requestPermission so the result broadcast cannot arrive before
		// anything is listening for it.
		context.registerReceiver(receiver, new IntentFilter(USB_PERMISSION_ACTION));
		usbManager.requestPermission(device, permissionIntent);
	}

	/**
	 * Keeps only devices whose vendor ID is one of the four listed values, keyed by the name
	 * UsbManager uses in its device list.
	 */
	public HashMap<String, UsbDevice> findSupportedDevices()
	{
		HashMap<String, UsbDevice> retDevices = new HashMap<>();
		HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();

		for (Map.Entry<String, UsbDevice> entry : deviceList.entrySet())
		{
			UsbDevice device = entry.getValue();
			int deviceVID = device.getVendorId();
			if (deviceVID == 0x2867 || deviceVID == 0x08BD || deviceVID == 0x2A82 || deviceVID == 0x20D1)
			{
				retDevices.put(entry.getKey(), device);
			}
		}

		return retDevices;
	}

	public void findDevice(final UsbPermissionCallback aCallback)
	{
		this.callback = aCallback;
		HashMap<String, UsbDevice> deviceMap = findSupportedDevices();

		if (!deviceMap.isEmpty())
		{
			// Picks the first supported device in HashMap order, which is unspecified when several
			// are attached.
			checkAndRequestPermission((UsbDevice) deviceMap.values().toArray()[0], callback);
		}
		else
		{
			// No supported device is reported as a null device with permission denied.
			this.callback.onPermissionResult(null, false);
		}
	}

	public boolean hasPermission(final UsbDevice device)
	{
		return this.usbManager.hasPermission(device);
	}

	public UsbDeviceConnection openDevice(final UsbDevice device)
	{
		return this.usbManager.openDevice(device);
	}

	public void requestDevicePermission(final UsbDevice device, final UsbPermissionCallback aCallback)
	{
		this.callback = aCallback;
		sendPermissionRequest(device);
	}

	public void checkAndRequestPermission(final UsbDevice device, final UsbPermissionCallback aCallback)
	{
		this.callback = aCallback;
		if (hasPermission(device))
		{
			// Existing permission is reported at once, with no broadcast or receiver registration.
			this.callback.onPermissionResult(device, true);
		}
		else
		{
			sendPermissionRequest(device);
		}
	}
}
