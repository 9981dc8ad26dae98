package vn.com.telremex.Touch.playlist;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.TouchStatusTotalView;
import vn.com.telremex.Touch.CustomView.TouchTotalView;
import vn.com.telremex.Touch.listener.ActionListener;
import vn.com.telremex.Touch.listener.PlaylistListener;
import vn.com.telremex.Touch.song.SongActionForwarder;
import vn.com.telremex.Touch.song.SongListAdapter;
import vn.com.telremex.Touch.touchcontrol.PlaylistFragment;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.search2.SongSearch;

/**
 * The playlist tab (tag PLAYLIST): the machine's playlist. A row's left icon plays its entry, a tap on its
 * title moves it to the top (the host's PLAYLIST topic), its long press opens the lyric popup (remove), and
 * its grabber moves it to another place.
 */
public final class PlaylistSongsFragment extends PlaylistFragment {

	PlaylistListener playlistListener;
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
			playlistListener = (PlaylistListener) activity;
			host = (ActionListener) activity;
			mainActivity = (TouchMainActivity) activity;
		} catch (Exception ignored) {
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.touch_fragment_playlist, container, false);
		listView = (ListView) view.findViewById(R.id.listview);
		totalView = (TouchTotalView) view.findViewById(R.id.totalview);
		totalView.setDisplay(true);
		((TouchStatusTotalView) view.findViewById(R.id.statusTotalView)).setVisibility(View.GONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				if (playlistListener != null) {
					playlistListener.onPlaySong(songs.get(position), position);
				}
			}
		});
		refreshList();
		return view;
	}

	@Override
	public final void refreshList() {
		if (!isAdded() || listView == null) {
			return;
		}
		ArrayList<SongItem> playlist = ((MyApplication) getActivity().getApplication()).getPlaylist();
		// Each entry (number and type only) as the song database lists it, kept as it is when unknown.
		songs = new ArrayList<SongItem>();
		for (int i = 0; playlist != null && i < playlist.size(); i++) {
			ArrayList<SongItem> found = SongSearch.loadByIds(new ArrayList<SongItem>(playlist.subList(i, i + 1)), getActivity());
			songs.add(found.isEmpty() ? playlist.get(i) : found.get(0));
		}
		adapter = new SongListAdapter(getActivity().getApplicationContext(), songs, "", 0, mainActivity);
		adapter.setCallback(new SongActionForwarder(host, getActivity().getApplicationContext(), getActivity(), "PLAYLIST"));
		// A row dragged to another place (TouchListView) sends the reordered playlist.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				if (playlistListener != null) {
					playlistListener.onSongsChanged(songs);
				}
			}
		});
		listView.setAdapter(adapter);
		totalView.setTotalSum(songs.size());
	}

	@Override
	public final void onSongAdded() {
		refreshList();
	}

	@Override
	public final void refreshState() {
		refreshList();
	}
}
