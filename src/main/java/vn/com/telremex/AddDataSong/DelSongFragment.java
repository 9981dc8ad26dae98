/*
 * Lists songs from the song database that match the filter text and passes a row's check change,
 * or a touch on the list, to the SongPanelListener. songs is owned here and shared with the
 * adapter. load empties it, refills it from the query cursor, closes the cursor and notifies the
 * adapter. setFilter may run before the view exists: the text is kept, and onCreateView loads with
 * it.
 */
package vn.com.telremex.AddDataSong;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import vn.com.telremex.model.SongItem;
import vn.com.telremex.search2.SongDatabase;
import vn.com.telremex.search2.SearchType;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.types.MediaType;

/**
 * The "DEL" page of AddSongDialog: the machine's songs from the song database, filtered by the
 * text of the key panel; a check picks a song for deletion.
 */
public final class DelSongFragment extends Fragment {
    /**
     * The most rows a single query reads, so matches past the first 300 are not shown.
     */
    static final int PAGE_SIZE = 300;
    private ArrayList<SongItem> songs = new ArrayList<SongItem>();
    private SongPanelListener listener;
    private SongAdapter adapter;
    private String filter = "";

    public void setListener(SongPanelListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the songs that match the text.
     */
    public void setFilter(String text) {
        filter = text;
        load();
    }

    private void load() {
        // Without an attached activity there is no context to query with. The filter stays stored,
        // and the load in onCreateView uses it.
        if (getActivity() == null) {
            return;
        }
        // Cleared in place rather than replaced, because the adapter holds this same list object.
        songs.clear();
        Cursor cursor = SongSearch.queryFiltered(getActivity(), filter, SearchType.SEARCH_SONG, MediaType.ALL, 0, 0, PAGE_SIZE);
        // The cursor may be null: the loop then adds nothing and the list stays empty. Each row is
        // bound into a new SongItem.
        while (cursor != null && cursor.moveToNext()) {
            SongItem item = new SongItem();
            SongDatabase.bindSong(item, cursor);
            songs.add(item);
        }
        if (cursor != null) {
            cursor.close();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new SongAdapter(getActivity(), songs, filter);
        adapter.setListener(new SongChangeListener() {
            @Override
            public void onSongChanged(SongItem song) {
                if (listener != null) {
                    listener.toggleSong(song);
                }
            }
        });
        listView.setAdapter(adapter);
        // Touching the list puts the key panel away.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.hideLayout();
                }
                // Returning false leaves the event to the ListView, so scrolling and row taps
                // still work after the panel is hidden.
                return false;
            }
        });
        load();
        return listView;
    }
}
