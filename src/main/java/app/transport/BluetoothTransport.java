/*
 * Adapts an RFCOMM BluetoothSocket to Transport. The constructors take an existing socket, a
 * device, a MAC address, or an address with a pairing pin, and all of them end in connectSocket,
 * which connects when needed and keeps the socket's streams. read, write and available print I/O
 * errors and return -1 or false instead of throwing. setTimeout reaches the socket's inner
 * LocalSocket through reflection, and close releases the streams and then the socket.
 */
package app.transport;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.net.LocalSocket;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import app.connect.BluetoothHelper;
import app.connect.PrintLog;

public final class BluetoothTransport extends Transport {

	private BluetoothSocket socket;
	private InputStream inputStream;
	private OutputStream outputStream;
	/**
	 * Cached after the first successful lookup in setTimeout, so the reflection runs once.
	 */
	private LocalSocket localSocket;
	private BluetoothHelper manager;

	/**
	 * Adopts the given socket and connects it here if it is not already connected.
	 */
	public BluetoothTransport(BluetoothSocket socket) throws IOException {
		connectSocket(socket);
	}

	public BluetoothTransport(String macAddress) throws IOException {
		// Runs the private constructor first so that manager is set before it is used.
		this();
		BluetoothSocket socket = manager.createSocketForAddress(macAddress);
		connectSocket(socket);
	}

	public BluetoothTransport(BluetoothDevice bluetoothDevice) throws IOException {
		BluetoothSocket socket = BluetoothHelper.createRfcommSocket(bluetoothDevice);
		connectSocket(socket);
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public BluetoothTransport(Context context, String macAddress, String pin) throws IOException {
		this();
		// Must run off the main thread, because connecting blocks until the link is made or fails.
		if (Looper.getMainLooper() == Looper.myLooper())
			throw new RuntimeException("you should call this method  at sub thread");
		BluetoothDevice bluetoothDevice = manager.getRemoteDevice(macAddress);
		// Only an unbonded device gets the pairing receiver with the pin; a bonded device connects
		// directly.
		boolean pairing = bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE;
		if (pairing)
			manager.registerPairingReceiver(context, macAddress, pin);
		BluetoothSocket socket = BluetoothHelper.createRfcommSocket(bluetoothDevice);
		try {
			connectSocket(socket);
		} catch (IOException ex) {
			// The failure is rethrown wrapped as the cause of a new IOException.
			throw new IOException(ex);
		} finally {
			// Runs whether or not connecting failed, and ends pairing whenever a pairing receiver
			// was registered.
			if (pairing)
				manager.unregisterPairingReceiver();
		}
	}

	/**
	 * Used by the address and pin constructors; it fails at once when BluetoothHelper returns no
	 * instance.
	 */
	private BluetoothTransport() {
		this.manager = BluetoothHelper.getInstance();
		if (manager == null)
			throw new RuntimeException("该设备不支持蓝牙功能");
	}

	/**
	 * A null socket is reported as Bluetooth being disabled. When connect fails the socket is
	 * closed before the exception is rethrown, and the fields are set only after a successful
	 * connect.
	 */
	private void connectSocket(BluetoothSocket socket) throws IOException {
		if (socket == null)
			throw new IOException("Bluetooth is not enabled");
		if (!socket.isConnected()) {
			try {
				socket.connect();
			} catch (IOException ex) {
				try {
					socket.close();
				} catch (IOException ignored) {
				}
				throw ex;
			}
		}
		this.socket = socket;
		inputStream = this.socket.getInputStream();
		outputStream = this.socket.getOutputStream();
	}

	/**
	 * Bytes readable without blocking, or -1 with no stream or on error; BlockReader uses it to
	 * drain stale input.
	 */
	public int available() {
		if (inputStream != null) {
			try {
				return inputStream.available();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	@Override
	public boolean isConnected() {
		return socket != null && socket.isConnected();
	}

	@Override
	public int read(byte[] out, int off, int len) {
		if (inputStream != null) {
			try {
				return inputStream.read(out, off, len);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	@Override
	public boolean write(byte[] data, int off, int len) {
		if (outputStream != null) {
			try {
				outputStream.write(data, off, len);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean setTimeout(int timeoutMillis) {
		// the timeout is set on the hidden "mSocket" field, read via reflection
		try {
			if (localSocket == null) {
				Field fSocket = socket.getClass().getDeclaredField("mSocket");
				fSocket.setAccessible(true);
				localSocket = (LocalSocket) fSocket.get(socket);
			}
			localSocket.setSoTimeout(timeoutMillis);
			// Transport.timeout changes only after setSoTimeout has succeeded; any failure goes to
			// the catch and returns false.
			super.timeout = timeoutMillis;
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			PrintLog.error("BluetoothPipe Set time out is failed");
		}
		return false;
	}

	@Override
	public void close() {
		// Each field is nulled after closing, so read and write then return -1 or false.
		try {
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}

			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}

			if (socket != null) {
				socket.close();
				socket = null;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
