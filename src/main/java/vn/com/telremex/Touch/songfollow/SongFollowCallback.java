/*
 * Connects row gestures from SongItemListener to the activity's ActionListener, reached through
 * the fragment. Moves become song or category selections of type "SONG", and an action removes the
 * song. A lyric request opens a LyricPanel whose add, remove and play requests come back through
 * LyricListenerAdapter.
 */
package vn.com.telremex.Touch.songfollow;

import android.os.AsyncTask;

import vn.com.telremex.Lyric.LyricPanel;
import vn.com.telremex.Touch.listener.SongActionListener;
import vn.com.telremex.model.SongItem;

/**
 * Forwards song actions to the activity's ActionListener and does nothing while it is null.
 * onPlayStopped ignores its arguments. onSongTapped and onSelectionChanged do nothing.
 */
final class SongFollowCallback implements SongActionListener {
    final SongFollowFragment fragment;

    SongFollowCallback(SongFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPlayStopped(int position, SongItem song) {

        if(fragment.playerCallback!=null)
        {
            fragment.playerCallback.onPlaybackStopped() ;
        }


    }

    @Override
    public final void onSongTapped(SongItem song, int playTime) {

    }

    @Override
    public final void onSongMoved(SongItem songData, int playTime , float offsetX, float offSetY) {
        if(fragment.playerCallback!=null)
        {
            // playTime carries the index that SongItemListener.onItemMove received.
            fragment.playerCallback.onSongSelected(songData, "SONG", playTime,offsetX,offSetY);
        }
    }

    @Override
    public final void onSongMovedToSection(SongItem songData, String singerId, float offsetX, float offsetY) {
        if(fragment.playerCallback!=null)
        {
            // The singerId from the row is passed on as the selected category.
            fragment.playerCallback.onCategorySelected(songData, singerId, "SONG" , offsetX,offsetY);
        }

    }

    @Override
    public final void onSelectionChanged(boolean add, String groupName, int[] orders) {

    }

    @Override
    public final void onSongAction(SongItem songData) {

        if(fragment.playerCallback!=null)
        {
            // The song action is handled as removal from the player's list.
            fragment.playerCallback.removeSong(songData);
        }

    }

    @Override
    public final void showLyric(SongItem song) {
        // Needs the fragment to be attached, since the panel takes the activity's window.
        LyricPanel lyricTask = new LyricPanel(fragment.context,fragment.getActivity().getWindow());
        lyricTask.setSong(song);
        // Runs on the shared thread pool, so a new panel can run while an earlier one is still
        // working.
        lyricTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        lyricTask.setListener(new LyricListenerAdapter(this));
        if(fragment.playerCallback!=null)
        {
            // Reported after the panel starts, and only while an activity callback is attached.
            fragment.playerCallback.onLyricOpened() ;
        }
    }
}
