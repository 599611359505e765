/*
 * Opens a USB device interface, preferring the printer class, and moves bytes over its bulk
 * endpoints; controlTransfer serves the status requests from BlockReader. Both constructors end in
 * open, which stores the connection, picks and claims the interface and finds one bulk OUT and one
 * bulk IN endpoint. If any step fails, open closes everything and throws. Every transfer is given
 * the timeout field, and close releases the interface and connection and drops the endpoints.
 */
package app.transport;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;

import java.io.ByteArrayInputStream;

public final class UsbTransport extends Transport {

	private UsbDeviceConnection connection;
	private UsbInterface usbInterface;
	private UsbEndpoint inEndpoint;
	private UsbEndpoint outEndpoint;
	private boolean opened = false;

	public UsbTransport(Context context, UsbDevice usbDevice) throws Exception {
		UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		// Permission must already be granted; this constructor does not request it.
		if (!manager.hasPermission(usbDevice)) {
			throw new Exception("User has not given permission to device");
		}
		// openDevice can return null, and open then closes and throws.
		UsbDeviceConnection connection = manager.openDevice(usbDevice);

		open(connection, usbDevice);
	}

	public UsbTransport(UsbDeviceConnection connection, UsbDevice usbDevice) throws Exception {
		open(connection, usbDevice);
	}

	@Override
	public boolean isConnected() {
		// True only after open has found both endpoints; close resets it.
		return opened;
	}

	@Override
	public int read(byte[] bytes, int i, int i1) {
		if (connection != null && inEndpoint != null) {
			return readBulk(connection, inEndpoint, bytes, i, i1, timeout);
		}
		return -1;
	}

	@Override
	public boolean write(byte[] bytes, int off, int len) {
		if (connection != null && outEndpoint != null &&
				writeBulk(connection, outEndpoint, bytes, off, len, timeout) >= 0)
			return true;
		return false;
	}

	@Override
	public boolean setTimeout(int timeoutMillis) {
		// Only stored here; each transfer passes it on, and 0 means no limit in Android's USB
		// calls.
		timeout = timeoutMillis;
		return true;
	}

	@Override
	public void close() {
		opened = false;
		if (connection != null) {
			// The interface is released before the connection is closed.
			if (usbInterface != null) connection.releaseInterface(usbInterface);
			connection.close();
			connection = null;
			usbInterface = null;
		}
		if (outEndpoint != null) {
			outEndpoint = null;
		}
		if (inEndpoint != null) {
			inEndpoint = null;
		}
	}

	public int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length) {
		if (connection != null) {
			// Returns the transferred length or a negative value on failure, and -1 when no
			// connection is open.
			return connection.controlTransfer(requestType, request, value, index, buffer, length, timeout);
		}
		return -1;
	}

	/**
	 * Stops at the first printer-class interface. If there is none, the loop ends on the last
	 * interface and returns it; the result is null only when the device has no interfaces.
	 */
	private UsbInterface findInterface(UsbDevice device) {
		int ifCount = device.getInterfaceCount();
		UsbInterface interFace = null;
		for (int i = 0; i < ifCount; i++) {
			interFace = device.getInterface(i);
			if (interFace.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
				break;
			}
		}
		return interFace;
	}

	private int bulkTransfer(UsbDeviceConnection connection, UsbEndpoint endpoint, byte[] buffer, int off, int len, int timeout) {
		return connection.bulkTransfer(endpoint, buffer, off, len, timeout);
	}

	private int readBulk(UsbDeviceConnection connection, UsbEndpoint endpoint, byte[] buffer, int off, int len, int timeout) {
		return bulkTransfer(connection, endpoint, buffer, off, len, timeout);
	}

	private int writeBulk(UsbDeviceConnection connection, UsbEndpoint endpoint, byte[] buffer, int off, int len, int timeout) {
		// below Android 9, large writes are sent in 16 KB chunks
		if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P && len > 16384) {
			byte[] chunk = new byte[16384];
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer, off, len);
			int nReadedBytes;
			int nWritedBytes = 0;
			// For example 40000 bytes go out as 16384, 16384 and 7232.
			while ((nReadedBytes = byteArrayInputStream.read(chunk, 0, chunk.length)) != -1) {
				int nChunkBytes = bulkTransfer(connection, endpoint, chunk, 0, nReadedBytes, timeout);
				// A failed chunk returns its negative result at once; earlier chunks have already
				// been sent.
				if (nChunkBytes < 0) return nChunkBytes;
				nWritedBytes += nChunkBytes;
			}
			return nWritedBytes;
		}
		return bulkTransfer(connection, endpoint, buffer, off, len, timeout);
	}

	private UsbEndpoint[] claimEndpoints(UsbDeviceConnection usbDeviceConnection, UsbInterface usbInterface) {
		// Passing true forces the claim by detaching a kernel driver if one is attached; a failed
		// claim returns null.
		if (usbDeviceConnection.claimInterface(usbInterface, true)) {
			UsbEndpoint out = null;
			UsbEndpoint in = null;

			for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
				UsbEndpoint ep = usbInterface.getEndpoint(i);
				// Only bulk endpoints count, and if one direction has several, the last one wins.
				if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
					if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
						out = ep;
					}
					if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
						in = ep;
					}
				}
			}
			return new UsbEndpoint[] {out, in};
		}
		return null;
	}

	private void open(UsbDeviceConnection usbDeviceConnection, UsbDevice usbDevice) throws Exception {
		// The do-while(false) lets each break jump to the shared close and throw below; a null
		// connection goes straight there.
		do {
			if (usbDeviceConnection != null) {
				// Reopening closes the previous connection first.
				if (opened) close();
				connection = usbDeviceConnection;
				usbInterface = findInterface(usbDevice);
				if (usbInterface == null) break;
				UsbEndpoint[] endpoints = claimEndpoints(connection, usbInterface);
				if (endpoints == null) break;
				outEndpoint = endpoints[0];
				inEndpoint = endpoints[1];
				if (inEndpoint == null || outEndpoint == null) break;
				opened = true;
				return;
			}
		} while (false);
		close();
		throw new Exception("Usb connection failed");
	}
}
