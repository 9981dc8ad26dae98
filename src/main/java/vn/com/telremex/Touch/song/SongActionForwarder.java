/*
 * Passes song-row and lyric-panel events to the host ActionListener, skipping each one when host
 * is null. The topic given at construction tags drags and section picks, so the host knows which
 * list they came from. showLyric starts a LyricPanel with this object as its listener, so the
 * panel's add, remove and play come back here and go on to the host.
 */
package vn.com.telremex.Touch.song;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import vn.com.telremex.Lyric.LyricListener2;
import vn.com.telremex.Lyric.LyricPanel;
import vn.com.telremex.Touch.listener.ActionListener;
import vn.com.telremex.Touch.listener.SongActionListener;
import vn.com.telremex.model.SongItem;

/**
 * Row events of the plain song lists (remix, hot songs, favourites, playlist) passed to the host:
 * drags to the playlist, picked groups, and the lyric preview (whose add / remove / play go to the host too).
 */
public final class SongActionForwarder implements SongActionListener, LyricListener2 {

	private final ActionListener host;
	private final Context context;
	private final Activity activity;
	private final String topic;

	public SongActionForwarder(ActionListener host, Context context, Activity activity, String topic) {
		this.host = host;
		this.context = context;
		this.activity = activity;
		this.topic = topic;
	}

	@Override
	public final void onSongTapped(SongItem song, int position) {
	}

	@Override
	public final void onPlayStopped(int action, SongItem song) {
		if (host != null) {
			host.onPlaybackStopped();
		}
	}

	@Override
	public final void onSongMoved(SongItem song, int action, float x, float y) {
		if (host != null) {
			host.onSongSelected(song, topic, action, x, y);
		}
	}

	@Override
	public final void onSongMovedToSection(SongItem song, String section, float x, float y) {
		if (host != null) {
			host.onCategorySelected(song, section, topic, x, y);
		}
	}

	@Override
	public final void onSelectionChanged(boolean fromTap, String query, int[] selectedIds) {
		// A query of "-" is dropped; query must not be null, since equals is called on it.
		if (host != null && !query.equals("-")) {
			host.onSingerSelected(fromTap, query, selectedIds);
		}
	}

	@Override
	public final void showLyric(SongItem song) {
		// Needs a non-null activity for its window, which the panel is shown over.
		LyricPanel task = new LyricPanel(context, activity.getWindow());
		task.setSong(song);
		task.setListener(this);
		// The thread pool lets the panel load alongside other AsyncTasks instead of waiting in the
		// default serial queue.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		if (host != null) {
			// The host hears of the lyric as soon as the task starts, not when it finishes.
			host.onLyricOpened();
		}
	}

	@Override
	public final void onSongAction(SongItem song) {
		if (host != null) {
			// A song action from the panel is handed on to the host as a YouTube download.
			host.onDownloadYouTube(song);
		}
	}

	@Override
	public final void onAddSong(SongItem song) {
		if (host != null) {
			host.addSong(song);
		}
	}

	@Override
	public final void onRemoveSong(SongItem song) {
		if (host != null) {
			host.removeSong(song);
		}
	}

	@Override
	public final void onPlaySong(SongItem song) {
		if (host != null) {
			host.playSong(song);
		}
	}
}
