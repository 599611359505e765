/*
 * Common contract for the byte transports: write, read, close, and a timeout in milliseconds that
 * subclasses keep in timeout or, like NfcTransport, store themselves.
 */
package app.transport;

public abstract class Transport {

	public int timeout = 0x00;

	public abstract boolean isConnected();

	public abstract boolean write(byte[] data, int off, int len);

	public abstract int read(byte[] out, int off, int len);

	public abstract void close();

	/**
	 * 断开连接，同 close
	 */
	public void disconnect() {
		close();
	}

	public abstract boolean setTimeout(int timeoutMillis);

	public int getTimeout() {
		return timeout;
	}
}
