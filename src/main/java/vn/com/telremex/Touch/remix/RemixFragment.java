package vn.com.telremex.Touch.remix;

import vn.com.telremex.Touch.hotsong.HotSongFragment;

/**
 * The remix tab (tag REMIX): the songs of list code -2, narrowed by the search text ("search"), paged in
 * by SongPager with the total above the list.
 */
public final class RemixFragment extends HotSongFragment {

	@Override
	protected int listCode() {
		return -2;
	}
}
