/*
 * Shows the add-list songs a page at a time and reports a row's check change to the
 * SelectionListener. setSongs stores the full list in allSongs without copying it. onCreateView
 * builds a new empty songs list for the adapter, and a SongListHost copies pages of allSongs into
 * it: the first page at once, later pages through the ScrollListener. All three SongListRefresher
 * callbacks only redraw the rows. setSongs has to come before onCreateView, because the host
 * captures allSongs there.
 */
package vn.com.telremex.AddDataSong;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import vn.com.telremex.model.SongInfo;

/**
 * The "ADD" page of AddSongDialog: the songs that can be added to the machine, each with a check
 * that picks it for the dialog's add list.
 */
public final class AddSongList extends Fragment implements SongListRefresher {
    int scrollState = 0;
    SongListHost loadCallback;
    ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
    private ArrayList<SongInfo> allSongs = new ArrayList<SongInfo>();
    private SelectionListener listener;
    private SongListAdapter adapter;

    public void setSongs(ArrayList<SongInfo> list) {
        // Kept by reference, so the isActive flags set on these same objects are what
        // getSelectedSongs reads.
        allSongs = list;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // A fresh list each time the view is built. Together with a new host whose position starts
        // at 0, a recreated view pages again from the first song.
        songs = new ArrayList<SongInfo>();
        adapter = new SongListAdapter(getActivity(), songs, "");
        adapter.setListener(new SongPickListener() {
            @Override
            public void onSongPicked(SongInfo info) {
                if (listener != null) {
                    listener.toggleSong(info);
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScrollListener(this));
        loadCallback = new SongListHost(allSongs, songs, this);
        // Posts the first page right away: position 0 sends code 1. Without this call the list
        // would stay empty until the first scroll.
        loadCallback.onScrollIdle();
        return listView;
    }

    /**
     * Redraws the rows so that they show the current checks.
     */
    void refreshSelection() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The songs checked on this page.
     */
    ArrayList<SongInfo> getSelectedSongs() {
        ArrayList<SongInfo> selected = new ArrayList<SongInfo>();
        // Walks allSongs rather than songs, so a checked song that is not yet paged into the view
        // still counts.
        for (SongInfo song : allSongs) {
            if (song.isActive) {
                selected.add(song);
            }
        }
        return selected;
    }

    @Override
    public void refreshSongAt() {
        refreshSelection();
    }

    @Override
    public void reloadSongs() {
        refreshSelection();
    }

    @Override
    public void refreshList() {
        refreshSelection();
    }
}
