/*
 * Inflates the shared song layout with its status total hidden and then fills it in refreshList.
 * There, the songs come from SongSearch.loadRange and go into a SongListAdapter, and a
 * SongActionForwarder passes each row's events to the host activity. refreshState only calls
 * refreshList, so every refresh replaces the list, the adapter and the total together instead of
 * updating them in place.
 */
package vn.com.telremex.Touch.favourite;

import android.app.Activity;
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
import vn.com.telremex.search2.SongSearch;

/**
 * The favourite tab (tag FAVOURITE): the starred songs of the song database, in the order they
 * were starred. Starring or unstarring a row reloads the list.
 */
public final class FavouriteFragment extends PlaylistFragment {

	ActionListener host;
	TouchMainActivity mainActivity;
	ListView listView;
	TouchTotalView totalView;
	ArrayList<SongItem> songs = new ArrayList<SongItem>();
	SongListAdapter adapter;

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			host = (ActionListener) activity;
			// This cast runs after the host cast, so if it throws, host stays set while
			// mainActivity stays null, and the adapter is handed that null.
			mainActivity = (TouchMainActivity) activity;
		} catch (Exception ignored) {
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.touch_fragment_song, container, false);
		listView = (ListView) view.findViewById(R.id.listview);
		totalView = (TouchTotalView) view.findViewById(R.id.totalview);
		totalView.setDisplay(true);
		((TouchStatusTotalView) view.findViewById(R.id.statusTotalView)).setVisibility(View.GONE);
		refreshList();
		return view;
	}

	@Override
	public final void refreshList() {
		// Covers calls that come before onCreateView has found the list, or after the fragment has
		// left its activity, when getActivity() below would return null.
		if (!isAdded() || listView == null) {
			return;
		}
		// A fresh list on every call. The adapter below is rebuilt around it rather than notified
		// of changes.
		songs = SongSearch.loadRange(0, 0, getActivity().getApplicationContext());
		adapter = new SongListAdapter(getActivity().getApplicationContext(), songs, "", 0, mainActivity);
		// Every row event goes through a new forwarder to the host, tagged "SONG".
		adapter.setCallback(new SongActionForwarder(host, getActivity().getApplicationContext(), getActivity(), "SONG"));
		listView.setAdapter(adapter);
		// The total is simply the number of rows loaded just above.
		totalView.setTotalSum(songs.size());
	}

	@Override
	public final void refreshState() {
		refreshList();
	}
}
