/*
 * Receives the USB permission broadcast that UsbHelper requested and passes the device and the
 * granted flag to the helper's current callback, if it has one. It then unregisters itself from
 * the helper's context, so each registration handles one result.
 */
package app.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public class UsbPermissionReceiver extends BroadcastReceiver
{
	public final UsbHelper usbHelper;

	public UsbPermissionReceiver(final UsbHelper aHelper)
	{
		super();
		usbHelper = aHelper;
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		final String action = intent.getAction();
		if ("com.dascom.usb.permission".equals(action))
		{
			if (UsbHelper.getCallback(usbHelper) != null)
			{
				// A broadcast without the extra counts as denied.
				final boolean boo = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
				final UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				UsbHelper.getCallback(usbHelper).onPermissionResult(device, boo);
			}
			// Unregisters even when no callback was set, matching the single registration made per
			// request.
			UsbHelper.getContext(usbHelper).unregisterReceiver(this);
		}
	}
}
