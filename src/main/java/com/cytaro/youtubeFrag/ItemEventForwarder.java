/*
 * Forwards result-grid events to the fragment's host. A selected item's video id is wrapped as a
 * SongItem url for playback, and drag events pass through with their two ints and coordinates.
 */
package com.cytaro.youtubeFrag;

import vn.com.telremex.model.SongItem;

final class ItemEventForwarder implements ItemListener {
	final SoundCloudSearchFragment fragment;

	ItemEventForwarder(SoundCloudSearchFragment aThis) {
		super();
		this.fragment = aThis;
	}

	@Override
	public final void onItemSelected(MediaItem item) {
		// Events are dropped when no host is attached.
		if (item != null && this.fragment.host != null) {
			SongItem songItem = new SongItem();
			songItem.url = item.videoId;
			this.fragment.host.onPlayYouTube(songItem);
		}
	}

	@Override
	public final void onItemDrag(MediaItem item, int first, int second, float x, float y) {
		if (item != null && this.fragment.host != null) {
			this.fragment.host.onYoutubeItemClicked(item, first, second, x, y);
		}
	}
}
