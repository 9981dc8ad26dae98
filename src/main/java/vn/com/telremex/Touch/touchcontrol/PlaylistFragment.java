package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.model.PlayerState;

/**
 * Base of the tab fragments placed in fragmentLayout. The activity keeps the current one as its
 * TouchPlayerListener and tells it what changed; a tab overrides the notices it shows and lets
 * the others pass.
 */
public abstract class PlaylistFragment extends BaseFragment implements TouchPlayerListener {

	@Override
	public void onSuspend() {
	}

	@Override
	public void onItemChanged(int sourceType, int mediaTypeId, String message) {
	}

	@Override
	public void onItemLoaded(PlayerState playerState) {
	}

	@Override
	public void onErrorCode(int errorCode) {
	}

	@Override
	public void refreshList() {
	}

	@Override
	public void refreshState() {
	}

	@Override
	public void refreshLock() {
	}

	@Override
	public void refreshPlayer() {
	}

	@Override
	public void onSongAdded() {
	}

	@Override
	public void onReset() {
	}

	@Override
	public void selectPage(int page) {
	}

	@Override
	protected void refreshContent() {
	}
}
