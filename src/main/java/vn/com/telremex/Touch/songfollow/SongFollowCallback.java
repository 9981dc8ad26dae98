package vn.com.telremex.Touch.songfollow;

import android.os.AsyncTask;

import vn.com.telremex.Lyric.LyricLoadTask;
import vn.com.telremex.Touch.listener.SongActionListener;
import vn.com.telremex.model.SongItem;

/**
 * Forwards song actions to the activity's ActionListener and does nothing while it is null.
 * onSongSelected ignores its arguments. onSongPreview and onGroupChanged do nothing.
 */
final class SongFollowCallback implements SongActionListener {
    final SongFollowFragment fragment;

    SongFollowCallback(SongFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSongSelected(int position, SongItem song) {

        if(fragment.playerCallback!=null)
        {
            fragment.playerCallback.onSongClicked() ;
        }


    }

    @Override
    public final void onSongPreview(SongItem song, int playTime) {

    }

    @Override
    public final void onSongDragged(SongItem songData, int playTime , float offsetX, float offSetY) {
        if(fragment.playerCallback!=null)
        {
            fragment.playerCallback.onSongDropped(songData, "SONG", playTime,offsetX,offSetY);
        }
    }

    @Override
    public final void onSingerDragged(SongItem songData, String singerId, float offsetX, float offsetY) {
        if(fragment.playerCallback!=null)
        {
            fragment.playerCallback.onItemDropped(songData, singerId, "SONG" , offsetX,offsetY);
        }

    }

    @Override
    public final void onGroupChanged(boolean add, String groupName, int[] orders) {

    }

    @Override
    public final void onSongDelete(SongItem songData) {

        if(fragment.playerCallback!=null)
        {
            fragment.playerCallback.removeSong(songData);
        }

    }

    /**
     * Needs the fragment attached, since getActivity() supplies the window. THREAD_POOL_EXECUTOR
     * runs the task in parallel with other AsyncTasks rather than on the serial default.
     */
    @Override
    public final void onLyricRequested(SongItem song) {
        LyricLoadTask lyricTask = new LyricLoadTask(fragment.context,fragment.getActivity().getWindow());
        lyricTask.setSong(song);
        lyricTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        lyricTask.setLyricListener(new LyricListenerAdapter(this));
        if(fragment.playerCallback!=null)
        {
            fragment.playerCallback.onLyricShown() ;
        }
    }
}
