/*
 * Song entry used in lists and search results, with public fields filled by callers and defaults
 * spread over several instance initializer blocks. normalize derives search keys from the title,
 * the flag tests read the flags bit field when its 0x80 bit is set, and equals compares group ids
 * in a way that depends on the global MyApplication.deviceType.
 */
package vn.com.telremex.model;

import android.text.Spannable;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.types.LanguageFilter;
import vn.com.telremex.types.MediaType;

public final class SongItem {
	public int songId, groupId, sourceType, flags;
	public String title, artist, subtitle;
	public String url, extra, path;
	public MediaType sourceKind;
	private boolean defaultFlag;
	public boolean hot, loaded, visible, dirty, starred, pinned, loadedx, liked;
	public int[] trackIds, trackOrders;
	public int rank;
	public int index5, index6;
	public int playCount;
	public String genre;
	public String description;
	public LanguageFilter album;
	public Spannable titleSpan, artistSpannable, lyricsSpannable;
	// Search keys of the title, storage songs' code, list index (info) and marker, import status flags.
	public String searchKey, shortKey, code, marker;
	public int info, status;
	public boolean marked, fromSamba;

	// Search keys from the title, as the song database makes them.
	public void normalize() {
		// Call after title is set; the keys are not refreshed when the title later changes.
		searchKey = vn.com.telremex.utils.TextConverter.toSearchText(title, LanguageFilter.ALL_LANGUAGE);
		shortKey = vn.com.telremex.utils.TextConverter.toShortText(title, LanguageFilter.ALL_LANGUAGE);
	}

	public SongItem() {

	}

	/**
	 * songId keeps its default 0 here.
	 */
	public SongItem(int groupId, int rank) {
		this.rank = rank;
		this.groupId = groupId;
	}

	{
		// Instance initializer blocks run in source order before each constructor body, so the
		// two-argument constructor's groupId and rank replace the values set here.
		songId = 0;
		groupId = 0;
		sourceType = 0;
		subtitle = "";
		url = "";
		extra = "";
		local = false;
		hot = false;
		defaultFlag = true;
		query = new SearchQuery();
		request = new SearchRequest();
		title = "";
		dirty = false;
		starred = false;
		pinned = false;
		genre = "";

	}

	{
		playCount = 0;
		album = null;
	}

	{
		tagLine = "";
		note = "";
		lyrics = "";
	}
	/**
	 * These fields are declared after the blocks that assign them; an initializer added here would
	 * run later and overwrite those values.
	 */
	public String lyrics, tagLine, note;
	public SearchQuery query;
	public SearchRequest request;
	public boolean local;
	public boolean downloaded, offline;

	{
		downloaded = false;
		offline = false;
	}

	private boolean hasFlag80() {
		// When bit 0x80 is set, isSingerTrack and isPlayable read the flags instead of their
		// fallbacks.
		return (flags & 0x80) != 0;
	}

	public int getSongId() {
		return songId;
	}

	/**
	 * Flags 0xA0 give true whatever sourceKind is; flags 0 fall back to sourceKind == SINGER.
	 */
	public boolean isSingerTrack() {
		if (hasFlag80())
			return (flags & 0x20) != 0;
		else
			return sourceKind == MediaType.SINGER;
	}

	/**
	 * Flags 0x80 alone make the song not playable; without bit 0x80 it is always playable.
	 */
	public boolean isPlayable() {
		if (hasFlag80())
			return (flags & 0x40) != 0;
		else
			return true;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Sets loaded as well, so a visible item also counts as loaded.
	 */
	public final void markVisible() {
		loaded = true;
		visible = true;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}
		// For these device types groupId matching is enough; elsewhere rank must also match. With
		// groupId 5 and rank 1, an item with songId 5 and rank 2 is equal on device type 2 but not
		// on type 3.
		if (MyApplication.deviceType == 2 || MyApplication.deviceType == 4 || MyApplication.deviceType == 10 || MyApplication.deviceType == 11 || MyApplication.deviceType == 7 || MyApplication.deviceType == 12 || MyApplication.deviceType == 5) {
			if ((this.groupId == ((SongItem) obj).groupId || this.groupId == ((SongItem) obj).songId)) {
				return true;
			}
		} else {
			if ((this.groupId == ((SongItem) obj).groupId || this.groupId == ((SongItem) obj).songId) && this.rank == ((SongItem) obj).rank) {
				return true;
			}
		}
		return false;
	}

	public boolean isStarred() {
		return starred;
	}

	public boolean isDownloaded() {
		return downloaded;
	}
}
