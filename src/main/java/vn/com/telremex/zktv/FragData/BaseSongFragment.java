/*
 * Builds a vertical layout of an info label above six song rows, then runs a search to fill them.
 * A search or page turn stores the query and offset in fields and starts a PageLoadTask, handing
 * it the shared songs list. Any earlier load is asked to cancel first. setSongs binds the rows to
 * a list and numbers each row from startOffset. Row actions come back through SongRowListener and
 * go to the hosting KTVMainActivity. The one-second refresh timer exists only between onResume and
 * onPause.
 */
package vn.com.telremex.zktv.FragData;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Timer;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.zktv.main.KTVMainActivity;
import vn.com.telremex.zktv.main.MessageCallback;

/**
 * A page of six song rows read from the song database. Subclasses give the query; the search text
 * comes from the KTV keyboard through onMessage. Short pages are topped up with cachedSongs.
 */
public abstract class BaseSongFragment extends Fragment implements SongRowListener, MessageCallback {
    ArrayList<SongItem> songs = new ArrayList<SongItem>();
    ArrayList<SongItem> cachedSongs = new ArrayList<SongItem>();
    MyGlowView glowView1;
    MyGlowView glowView2;
    MyGlowView glowView3;
    MyGlowView glowView4;
    MyGlowView glowView5;
    MyGlowView glowView6;
    int resultCount;
    int startOffset;
    int category = -99;
    int cachedShown;
    int cachedTotal;
    int cacheStart;
    String query = "";
    SongInfoLabel infoView;
    KTVMainActivity activity;
    Handler uiHandler = new RowRedrawHandler(this);
    private Timer refreshTimer;
    private SongPageTask pageTask;

    protected abstract void initData();

    protected abstract String getTypeName();

    protected abstract Cursor queryPage(String query, int offset);

    protected abstract int countSongs(String query);

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        // The host must be a KTVMainActivity, because the row actions below call it; any other
        // activity throws ClassCastException here.
        this.activity = (KTVMainActivity) a;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before search(query) below, so whatever it sets up is already in place when
        // countSongs is called.
        initData();
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        infoView = new SongInfoLabel(getActivity());
        // Tapping the info line turns to the next page.
        infoView.setOnClickListener(new NextPageClickListener(this));
        layout.addView(infoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        glowView1 = addRow(layout, 0);
        glowView2 = addRow(layout, 1);
        glowView3 = addRow(layout, 2);
        glowView4 = addRow(layout, 3);
        glowView5 = addRow(layout, 4);
        glowView6 = addRow(layout, 5);
        // Reruns the stored query. It is empty on first creation and holds the last search text
        // when the view is rebuilt.
        search(query);
        return layout;
    }

    private MyGlowView addRow(LinearLayout layout, int position) {
        MyGlowView row = new MyGlowView(getActivity());
        row.position = position;
        row.songView.setApplication((vn.com.telremex.application.MyApplication) getActivity().getApplication());
        row.setListener(this);
        // Height 0 with weight 1 splits the space below the label evenly among the six rows.
        layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return row;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new Timer is created on each resume because a cancelled Timer cannot be reused;
        // onPause cancels it.
        refreshTimer = new Timer();
        refreshTimer.schedule(new RefreshTimerTask(this), 1000, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /** New search text from the keyboard: count the results and show the first page. */
    @Override
    public void onMessage(String text) {
        search(text);
    }

    final void search(String text) {
        // null becomes the empty string, so countSongs and the page load never get null from here.
        this.query = text == null ? "" : text;
        this.resultCount = countSongs(this.query);
        // A new search always restarts at the first page and at the first cached song.
        this.startOffset = 0;
        this.cachedShown = 0;
        loadPage();
    }

    /** Moves to the next page, back to the first after the last. */
    final void nextPage() {
        // Rounds the page count up over database results plus cached songs. For example, 13
        // results and 2 cached songs give (13+2+5)/6 = 3 pages, with offsets 0 to 2.
        int pages = (resultCount + cachedTotal + 5) / 6;
        startOffset++;
        // With no results, pages is 0, so the offset falls back to 0 and the first page loads
        // again.
        if (startOffset >= pages) {
            startOffset = 0;
            cachedShown = 0;
        }
        loadPage();
    }

    private void loadPage() {
        // Asks any earlier load to stop before one is started for the current query and offset.
        if (pageTask != null) {
            pageTask.cancel(true);
        }
        pageTask = new PageLoadTask(this, this.query, this.songs);
        // The listener gets startOffset's value now, so it keeps the offset its load was started
        // for even if the field changes later.
        pageTask.pageCountListener = new PageCountListener(this, this.startOffset);
        pageTask.execute();
    }

    /** Songs added on the device (USB) that top up short pages. */
    public final void setCachedSongs(ArrayList<SongItem> list) {
        // null is stored as an empty list, so cachedTotal and nextPage's count stay valid.
        this.cachedSongs = list == null ? new ArrayList<SongItem>() : list;
        this.cachedTotal = this.cachedSongs.size();
        this.cachedShown = 0;
    }

    /** Binds the rows to list; rows past its end, or all rows for null, are cleared. */
    static void setSongs(BaseSongFragment fragment, ArrayList<SongItem> list) {
        // Rows are null until onCreateView has run, so each one is checked.
        MyGlowView[] rows = {fragment.glowView1, fragment.glowView2, fragment.glowView3,
                fragment.glowView4, fragment.glowView5, fragment.glowView6};
        int color = fragment.getResources().getColor(R.color.ktv_color_song_6);
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] != null) {
                SongItem song = list != null && i < list.size() ? list.get(i) : null;
                // The number is the row's index in the whole result. On page 2 (startOffset 1),
                // the third row gets 6+2 = 8, and MyGlowView shows 9.
                rows[i].setSong(fragment.startOffset * 6 + i, color, song);
                // Resets position to the row index 0 to 5, overwriting the whole-result index that
                // setSong just stored.
                rows[i].position = i;
            }
        }
    }

    @Override
    public void onPlay(SongItem song) {
        KTVMainActivity.playSong(activity, song);
    }

    @Override
    public void onQueue(SongItem song) {
        activity.addSong(song);
    }

    @Override
    public void onSongClick(SongItem song, int x, int y) {
        // A tap on the song part queues it, just like the queue button does.
        activity.addSong(song);
    }

    @Override
    public void onLongPress(int position) {
        // The task is run at once on this thread rather than scheduled, and it gets a 1-based
        // position.
        new DelayedClearTask(this, position + 1).run();
    }

    @Override
    public void onSongLongClick(SongItem song, int position, int x, int y) {
        activity.showSingerLink(song);
    }

    static final class RowRedrawHandler extends Handler {
        final BaseSongFragment fragment;

        RowRedrawHandler(BaseSongFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler's thread, so the rows are invalidated directly; rows not yet
            // created are skipped.
            MyGlowView[] rows = {fragment.glowView1, fragment.glowView2, fragment.glowView3,
                    fragment.glowView4, fragment.glowView5, fragment.glowView6};
            for (MyGlowView row : rows) {
                if (row != null) {
                    row.songView.invalidate();
                }
            }
        }
    }

    static final class NextPageClickListener implements View.OnClickListener {
        final BaseSongFragment fragment;

        NextPageClickListener(BaseSongFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.nextPage();
        }
    }
}
