/*
 * Shows a paged song list. A SongPager fills the songs list that the adapter wraps, and load
 * replaces the list, adapter, scroll listener and pager together, cancelling the previous pager
 * first. The pager's callbacks and refreshList only notify the adapter, so new rows show up
 * through that shared list. The total comes from a separate SongSearch.countFiltered query, not
 * from the pager. listCode feeds both the pager and the count, so a subclass overriding it changes
 * both.
 */
package vn.com.telremex.Touch.hotsong;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.TouchStatusTotalView;
import vn.com.telremex.Touch.CustomView.TouchTotalView;
import vn.com.telremex.Touch.listener.ActionListener;
import vn.com.telremex.Touch.song.SongActionForwarder;
import vn.com.telremex.Touch.song.SongListAdapter;
import vn.com.telremex.Touch.touchcontrol.PlaylistFragment;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.search.LoadListener;
import vn.com.telremex.search.SongPager;
import vn.com.telremex.search2.SearchType;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.types.MediaType;

/**
 * The hot song tab (tag HOTSONG): the songs of list code -5, narrowed by the search text ("search"), paged in
 * by SongPager with the total above the list.
 */
public class HotSongFragment extends PlaylistFragment implements LoadListener {

	ActionListener host;
	TouchMainActivity mainActivity;
	Context context;
	ListView listView;
	TouchTotalView totalView;
	ArrayList<SongItem> songs = new ArrayList<SongItem>();
	SongListAdapter adapter;
	SongPager loader;
	String keyword = "";
	/**
	 * Taken from the "state" argument when there are arguments; 3 otherwise. In load, 1 and 2 pick
	 * MIDI and VIDEO for the count and anything else means all.
	 */
	int mode = 3;

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			host = (ActionListener) activity;
			mainActivity = (TouchMainActivity) activity;
		} catch (Exception ignored) {
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field because load runs again later from onItemChanged, after onCreateView has
		// returned.
		context = getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.touch_fragment_song, container, false);
		if (getArguments() != null) {
			keyword = getArguments().getString("search", "");
			mode = getArguments().getInt("state", 3);
		}
		listView = (ListView) view.findViewById(R.id.listview);
		totalView = (TouchTotalView) view.findViewById(R.id.totalview);
		totalView.setDisplay(true);
		((TouchStatusTotalView) view.findViewById(R.id.statusTotalView)).setVisibility(View.GONE);
		load(keyword, mode);
		return view;
	}

	private void load(String text, int media) {
		keyword = text == null ? "" : text;
		mode = media;
		// The same instance goes to both the adapter and the pager, so whatever the pager puts in
		// is what the rows show.
		songs = new ArrayList<SongItem>();
		adapter = new SongListAdapter(context, songs, keyword, 0, mainActivity);
		adapter.setCallback(new SongActionForwarder(host, context, getActivity(), "SONG"));
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
				// The next page is asked for 10 rows before the end.
				if (loader != null && total > 0 && first + visible > total - 10) {
					loader.nextPage();
				}
			}
		});
		if (loader != null) {
			// The old pager's list was already replaced above, so nothing it still adds would be
			// shown.
			loader.cancel();
		}
		loader = new SongPager(keyword, "SONGTYPE", String.valueOf(listCode()), mode, songs, context, 0);
		loader.setLoadListener(this);
		loader.start();
		// Maps the mode to the count's media filter: 1 is MIDI, 2 is VIDEO, and 3 or any other
		// value is ALL.
		MediaType media2 = mode == 1 ? MediaType.MIDI : mode == 2 ? MediaType.VIDEO : MediaType.ALL;
		totalView.setTotalSum(SongSearch.countFiltered(context, keyword, SearchType.SEARCH_TYPE, media2, listCode()));
	}

	@Override
	public final void onItemChanged(int sourceType, int media, String message) {
		if (listView != null) {
			// The message becomes the new search text and media the new mode; calls that come
			// before the view exists are ignored.
			load(message, media);
		}
	}

	@Override
	public final void refreshList() {
		if (isAdded() && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void refreshPlayer() {
		refreshList();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (loader != null) {
			loader.cancel();
			// Nulling the pager also makes the scroll listener stop asking for pages.
			loader = null;
		}
	}

	@Override
	public final void onInitialLoaded() {
		refreshList();
	}

	@Override
	public final void onMoreLoaded() {
		refreshList();
	}

	@Override
	public final void onLoadStarted() {
		refreshList();
	}

	@Override
	public final void onLoadFinished() {
		refreshList();
	}

	/** The list code of the songs this tab shows. */
	protected int listCode() {
		// Sent to the pager as a string and to countFiltered as an int, so the rows and the total
		// always use the same code.
		return -5;
	}
}
