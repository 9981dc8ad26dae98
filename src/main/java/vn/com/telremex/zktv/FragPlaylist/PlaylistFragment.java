package vn.com.telremex.zktv.FragPlaylist;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.search2.SongSearch;

/**
 * The machine's queue, one MyGlowPlayList row per song; the first row is the song now playing.
 * The host activity calls refresh() when the machine reports a new queue, and takes the row
 * actions as the PlaylistActionListener.
 */
public final class PlaylistFragment extends Fragment implements PlaylistMarker {
    private PlaylistActionListener actionListener;
    private LinearLayout rows;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.actionListener = (PlaylistActionListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        refresh();
        return scroll;
    }

    public final void refresh() {
        if (rows == null || getActivity() == null) {
            return;
        }
        rows.removeAllViews();
        ArrayList<SongItem> queue = ((MyApplication) getActivity().getApplication()).getPlaylist();
        if (queue == null) {
            return;
        }
        int rowHeight = (int) (64 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < queue.size(); i++) {
            MyGlowPlayList row = new MyGlowPlayList(getActivity());
            row.setActionListener(actionListener);
            // Each entry (number and type only) as the song database lists it, kept as it is when unknown.
            ArrayList<SongItem> found = SongSearch.loadByIds(new ArrayList<SongItem>(queue.subList(i, i + 1)), getActivity());
            row.setSong(i + 1, found.isEmpty() ? queue.get(i) : found.get(0), i == 0);
            rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        }
    }
}
