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
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.zktv.main.KTVMainActivity;

/**
 * The machine's queue, one MyGlowPlayList row per song; the row of the song that the machine plays
 * is marked.
 * The host activity calls refresh() after each status poll, and takes the row
 * actions as the PlaylistActionListener.
 */
public final class PlaylistFragment extends Fragment implements PlaylistMarker {
    private PlaylistActionListener actionListener;
    private LinearLayout rows;
    // The queue's entries (number/type) that the rows show.
    private String shownQueue;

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
        shownQueue = null;
        refresh();
        return scroll;
    }

    public final void refresh() {
        if (rows == null || getActivity() == null) {
            return;
        }
        ArrayList<SongItem> queue = ((MyApplication) getActivity().getApplication()).getPlaylist();
        if (queue == null) {
            queue = new ArrayList<SongItem>();
        }
        StringBuilder entries = new StringBuilder();
        for (SongItem song : queue) {
            entries.append(song.groupId).append('/').append(song.rank).append(',');
        }
        // The rows are built again only when the queue changed, so a status poll takes no row from under a touch.
        if (!entries.toString().equals(shownQueue)) {
            shownQueue = entries.toString();
            rows.removeAllViews();
            int rowHeight = (int) (64 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < queue.size(); i++) {
                MyGlowPlayList row = new MyGlowPlayList(getActivity());
                row.setActionListener(actionListener);
                // Each entry (number and type only) as the song database lists it, kept as it is when unknown.
                ArrayList<SongItem> found = SongSearch.loadByIds(new ArrayList<SongItem>(queue.subList(i, i + 1)), getActivity());
                row.setSong(i + 1, found.isEmpty() ? queue.get(i) : found.get(0), false);
                rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
            }
        }
        // The song that the machine plays (its number and song type in the status) is marked.
        PlayerState playing = KTVMainActivity.currentSong;
        for (int i = 0; i < rows.getChildCount(); i++) {
            MyGlowPlayList row = (MyGlowPlayList) rows.getChildAt(i);
            row.setSong(i + 1, row.songView.getDataSong(), playing != null && playing.count != 0
                    && queue.get(i).groupId == playing.count && queue.get(i).rank == playing.position);
        }
    }
}
