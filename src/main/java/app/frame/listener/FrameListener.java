/*
 * Callback interface with three no-argument notifications: start, end and reset.
 */
package app.frame.listener;

public interface FrameListener {

	public void onStart();
	
	public void onEnd();
	
	public void onReset();
	
}
