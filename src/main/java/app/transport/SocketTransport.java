/*
 * Adapts a TCP socket to Transport. One constructor adopts a socket that is already connected, and
 * the other connects a socket from WifiHelper to a host and port; both keep the socket's streams
 * for read and write. I/O errors are printed and turn into -1 or false instead of being thrown.
 * available lets BlockReader drain bytes that are already waiting.
 */
package app.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

import app.connect.WifiHelper;

public final class SocketTransport extends Transport {
	private Socket socket;
	private InputStream inputStream;
	private OutputStream outputStream;

	public SocketTransport(Socket socket) throws IOException {
		attach(socket);
	}

	public SocketTransport(String address, int port) throws IOException {
		Socket socket = WifiHelper.createSocket();
		connectTo(socket, address, port);
	}

	private void attach(Socket s) throws IOException {
		// An unconnected socket is refused here and is not connected by this class.
		if (s.isConnected()) {
			socket = s;
			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();
		} else {
			throw new SocketException("Socket is not connected");
		}
	}

	private void connectTo(Socket s, String hostName, int port) throws IOException {
		// Blocks with no connect timeout; if it throws, the fields stay unset and the exception
		// reaches the caller.
		s.connect(new InetSocketAddress(hostName, port));
		socket = s;
		inputStream = socket.getInputStream();
		outputStream = socket.getOutputStream();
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
		try {
			// setSoTimeout bounds each blocking read; the timeout field is updated only when it
			// succeeds.
			socket.setSoTimeout(timeoutMillis);
			super.timeout = timeoutMillis;
			return true;
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void close() {
		try {
			// Each field is nulled after closing, so read and write then return -1 or false.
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
}
