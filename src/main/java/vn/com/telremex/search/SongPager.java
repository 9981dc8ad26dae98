package vn.com.telremex.search;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import vn.com.telremex.Touch.language.LanguagePreferences;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.search2.SearchMode;
import vn.com.telremex.search2.SearchType;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.types.MediaType;

/**
 * Pages the song list of one tab: kind SINGER, MUSICIAN, SONGTYPE or LANGUAGE with the id in
 * subKind, or "" for the songs of the selected languages. The queries are those whose counts
 * Touch/song/SongQueryTask and Touch/songfollow/SongCountTask show. The first page holds 100, 50
 * or 20 rows by the length of the text, as in SearchLoader; with text and kind "", the songs whose
 * number is the text come first.
 */
public final class SongPager extends PagedLoader {
	private final String query;
	private final String kind;
	private final String subKind;
	private final MediaType mediaType;

	public SongPager(String query, String kind, String subKind, int mode, ArrayList<SongItem> songs, Context context, int loadId) {
		super(loadId, context, query, songs);
		this.query = query == null ? "" : query;
		this.kind = kind;
		this.subKind = subKind;
		// Mode 1 is MIDI, 2 video, any other all media, as in the count tasks.
		mediaType = mode == 1 ? MediaType.MIDI : mode == 2 ? MediaType.VIDEO : MediaType.ALL;
	}

	private int[] languageIds() {
		ArrayList<String> keys = new LanguagePreferences(context).getSelectedKeys();
		int[] ids = new int[keys.size()];
		for (int i = 0; i < keys.size(); i++) {
			ids[i] = Integer.parseInt(keys.get(i));
		}
		return ids;
	}

	private Cursor query(int offset, int count) {
		if (kind.equals("SINGER")) {
			return SongSearch.queryFiltered(context, "", SearchType.SEARCH_SINGER, mediaType, Integer.parseInt(subKind), offset, count);
		}
		if (kind.equals("MUSICIAN")) {
			return SongSearch.queryFiltered(context, "", SearchType.SEARCH_MUSICIAN, mediaType, Integer.parseInt(subKind), offset, count);
		}
		if (kind.equals("SONGTYPE")) {
			int type = Integer.parseInt(subKind);
			if (type == -4 && (MyApplication.deviceType == 1 || MyApplication.deviceType == 10 || MyApplication.deviceType == 11
					|| MyApplication.deviceType == 12 || MyApplication.deviceType == 4 || MyApplication.deviceType == 7)) {
				return SongSearch.queryResults(context, query, SearchType.SEARCH_TYPE, mediaType, type, offset, count);
			}
			if (type == -8) {
				return SongSearch.queryIdsAndText(context, new int[] { 3 }, query, SearchMode.MODE_MIXED, mediaType, offset, count);
			}
			if (type == -9) {
				return SongSearch.queryByIds(context, languageIds(), query, SearchMode.MODE_MIXED, mediaType, offset, count);
			}
			return SongSearch.queryFiltered(context, query, SearchType.SEARCH_TYPE, mediaType, type, offset, count);
		}
		if (kind.equals("LANGUAGE")) {
			return SongSearch.queryFiltered(context, query, SearchType.SEARCH_LANGUAGE, mediaType, Integer.parseInt(subKind), offset, count);
		}
		if (query.equals("")) {
			return SongSearch.queryIdsAndText(context, languageIds(), query, SearchMode.MODE_MIXED, mediaType, offset, count);
		}
		return SongSearch.queryByIds(context, languageIds(), query, SearchMode.MODE_MIXED, mediaType, offset, count);
	}

	/** Online songs, as SongQueryTask counts them: the rows loadMatching does not know, marked visible. */
	private ArrayList<SongItem> onlineSongs(ArrayList<SongItem> rows) {
		ArrayList<SongItem> probes = new ArrayList<SongItem>();
		for (SongItem item : rows) {
			probes.add(new SongItem(item.groupId, 0));
		}
		ArrayList<SongItem> known = probes.isEmpty() ? probes : SongSearch.loadMatching(probes, context);
		ArrayList<SongItem> online = new ArrayList<SongItem>();
		for (int i = 0; i < rows.size(); i++) {
			if (!known.contains(probes.get(i))) {
				rows.get(i).markVisible();
				online.add(rows.get(i));
			}
		}
		return online;
	}

	@Override
	protected final void load() throws InterruptedException {
		int length = query.trim().length();
		int size = length == 0 ? 100 : length == 1 ? 50 : 20;
		int offset = 0;
		int code = 1;
		while (!cancelled) {
			ArrayList<SongItem> result = new ArrayList<SongItem>();
			if (code == 1 && kind.equals("") && length > 0) {
				result.addAll(SongSearch.loadByNames(query.trim(), "0", context));
			}
			Cursor cursor = query(offset, size);
			int rows = cursor == null ? 0 : cursor.getCount();
			while (cursor != null && cursor.moveToNext()) {
				SongItem item = new SongItem();
				bindItem(item, cursor);
				result.add(item);
			}
			if (cursor != null) {
				cursor.close();
			}
			if (kind.equals("SONGTYPE") && subKind.equals("-9")) {
				result = onlineSongs(result);
			}
			addItems(result);
			notifyState(code);
			if (rows < size) {
				notifyState(4);
				break;
			}
			offset += size;
			size = pageSize;
			code = 2;
			publish();
		}
		running = false;
	}
}
