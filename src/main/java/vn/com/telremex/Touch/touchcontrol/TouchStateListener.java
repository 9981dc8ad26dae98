/*
 * Callbacks for the ready and idle transitions, plus an active-flag setter.
 */
package vn.com.telremex.Touch.touchcontrol;

public interface TouchStateListener {
	public void onReady();
	public void onIdle();
	public void setActive(boolean active);
	}
