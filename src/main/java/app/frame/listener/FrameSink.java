/*
 * Single-method callback that is handed a payload as a byte array.
 */
package app.frame.listener;

public interface FrameSink {

	public void receive(final byte[] payload);
	
}
