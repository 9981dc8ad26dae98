/*
 * Shows the machine's delete list in a ListView built in code, from its own copy of
 * MyApplication.deletedSongs. The listener reaches the adapter only in onCreateView, so
 * setListener() has to be called before the view is created. refresh() copies the global list
 * again and updates the adapter once it exists.
 */
package vn.com.telremex.sk90xxOnline;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;

/**
 * The "DEL" page of the online songs dialog: the songs of the machine's delete list
 * (MyApplication.deletedSongs).
 */
public final class DeletedSongFragment extends Fragment {
    private ArrayList<SongItem> songs = new ArrayList<SongItem>();
    private SongAdapter adapter;
    private SongSelectionListener listener;

    public void setListener(SongSelectionListener listener) {
        this.listener = listener;
    }

    public ArrayList<SongItem> getSongs() {
        return songs;
    }

    /**
     * Reads the delete list again.
     */
    public void refresh() {
        // Copies the references, so later changes to the global list reach the adapter only
        // through another refresh(). A null global list shows an empty page.
        songs.clear();
        if (MyApplication.deletedSongs != null) {
            songs.addAll(MyApplication.deletedSongs);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new SongAdapter(getActivity(), songs, "DEL");
        adapter.setListener(listener);
        listView.setAdapter(adapter);
        // Runs after the adapter is set, so its notifyDataSetChanged() reaches the new list view.
        refresh();
        return listView;
    }
}
