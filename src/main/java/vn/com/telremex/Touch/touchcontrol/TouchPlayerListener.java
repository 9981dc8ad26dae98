/*
 * Player event callbacks: resume and suspend, item change and load, error codes, refreshes of
 * list, state, lock and player, song added, reset, and page selection.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.model.PlayerState;

public interface TouchPlayerListener {
	public void onResume();
	public void onSuspend();
	public void onItemChanged(int sourceType, int mediaTypeId, String message);
	public void onItemLoaded(PlayerState playerState);
	public void onErrorCode(int errorCode);
	public void refreshList();
	public void refreshState();
	public void refreshLock();
	public void refreshPlayer();
	public void onSongAdded();
	public void onReset();
	public void selectPage(int page);
}
