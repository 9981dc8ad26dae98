/*
 * Runs when a delayed load task posts to it and replaces the fragment's list machinery for a new
 * query. It bumps the load counter, resets the paging step and time shared with the scroll
 * listener, builds a fresh song list shared by a new adapter and a new SongPager, wires both to
 * the list view, then starts the pager with the fragment as its load listener.
 */
package vn.com.telremex.Touch.song;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import vn.com.telremex.search.SongPager;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;

// Creates a new adapter and pager for the song list and starts loading.
final class SongLoadHandler extends Handler {

    private final String keyword;
    private final int kind;
    /**
     * Receives the delayed task's selectedIndex and is passed to the pager as its mode.
     */
    private final int mode;

    final DelayedLoadTask task;

    SongLoadHandler(DelayedLoadTask task, String searchQuery, int searchType, int searchMode) {
        this.task = task;
        this.keyword = searchQuery;
        this.kind = searchType;
        this.mode = searchMode;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The incremented count is also handed to the new pager.
        task.owner.loadCount++;

        task.owner.scrollStep = 0;

        task.owner.lastActionTime = System.currentTimeMillis();

        SettingsHelper.applySettings(task.owner.context);

        if (task.owner.emptyView != null) {
            task.owner.emptyView.setVisibility(View.INVISIBLE);
        }

        int language = 0;
        if (task.owner.songKind.equals("LANGUAGE")) {
            // For language lists the sub kind must be a numeric string; anything else throws
            // NumberFormatException here.
            language = Integer.valueOf(task.owner.subKind).intValue();
        }

        // The same list instance goes to both the adapter and the pager.
        task.owner.songs = new ArrayList<>();

        task.owner.adapter = new SongListAdapter(
                task.owner.context,
                task.owner.songs,
                this.keyword,
                language,
                task.owner.activity);

        task.owner.adapter.setCallback(new SongEventCallback(this, this.keyword));

        task.owner.listView.setOnScrollListener(task.owner.scrollListener);

        task.owner.listView.setFastScrollEnabled(true);

        task.owner.listView.setAdapter(task.owner.adapter);

        task.owner.songPager = new SongPager(
                this.keyword,
                task.owner.songKind,
                task.owner.subKind,
                this.mode,
                task.owner.songs,
                task.owner.context,
                task.owner.loadCount);

        task.owner.songPager.setLoadListener(task.owner);

        task.owner.songPager.start();

        // With search text, the second page waits longer.
        if (this.keyword != null && this.keyword.trim().length() > 0) {
            // Example: keyword "a" gives 3000 ms; null, empty or whitespace gives 0, so the scroll
            // listener's second page request is not delayed.
            task.owner.scrollDelay = 3000L;
        } else {
            task.owner.scrollDelay = 0L;
        }
    }
}
