/*
 * Single-method callback called on each tick by whatever drives it.
 */
package vn.com.telremex.Touch.touchcontrol;

public interface TouchTickListener {
	public void onTick();
	}
