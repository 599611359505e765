/*
 * Fetches raw status bytes from a device. readResponse drains stale input from a Bluetooth or
 * socket transport, writes a fixed prefix and reads a single reply byte. readBlock and
 * readLargeBlock fill 64- or 4096-byte buffers through a USB control transfer. Each returns null
 * on an unsupported transport, a failed write or a -1 transfer result.
 */
package app.reader;

import java.util.Arrays;

public class BlockReader {

	public static byte[] prefix = new byte[] {0x1A, 0x04, 0x06};

	public static byte[] readResponse(app.transport.Transport transport) {
		int bytesInBuffer = -1;
		if (transport instanceof app.transport.BluetoothTransport)
			bytesInBuffer = ((app.transport.BluetoothTransport) transport).available();
		else if (transport instanceof app.transport.SocketTransport)
			bytesInBuffer = ((app.transport.SocketTransport) transport).available();
		else return null;
		// Discards bytes already waiting so that the byte read below answers this request.
		if (bytesInBuffer > 0) {
			byte[] bytes = new byte[bytesInBuffer];
			transport.read(bytes, 0, bytes.length);
			app.connect.PrintLog.debug("BluetoothSocket had Available: " + bytesInBuffer + " Data: " + Arrays.toString(bytes));
		}
		if (transport.write(prefix, 0, prefix.length)) {
			try {
				// Gives the device time to reply before the one-byte read.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			byte[] buffer = new byte[1];
			int nReadedBytes = transport.read(buffer, 0, buffer.length);
			return (nReadedBytes != -1) ? buffer : null;
		}
		return null;
	}

	public static byte[] readBlock(app.transport.UsbTransport transport) {
		byte[] buffer = new byte[64];
		if (transport.controlTransfer(0xC1, 6, 0, 0, buffer, buffer.length) != -1) {
			return buffer;
		}
		return null;
	}

	public static byte[] readLargeBlock(app.transport.UsbTransport transport) {
		byte[] buffer = new byte[4096];
		if (transport.controlTransfer(0xA1, 0, 0, 0, buffer, buffer.length) != -1) {
			return buffer;
		}
		return null;
	}
}
