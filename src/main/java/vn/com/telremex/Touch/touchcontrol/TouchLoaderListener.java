/*
 * Loader callbacks: the load was cancelled, a PlayerState is ready, or a reload is requested.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.model.PlayerState;

public interface TouchLoaderListener {
	public void onLoadCancelled();
	public void onItemReady(PlayerState playerState);
	public void onReload();
}
