/*
 * Plays video through one ijk MediaPlayer drawing on this SurfaceView. The four listeners are only
 * stored by their setters. setVideoPath copies them onto each new player, so they must be set
 * before that call to take effect. The display is attached as soon as a valid surface exists,
 * either in setVideoPath or in surfaceCreated, and is detached in surfaceDestroyed. Playback calls
 * do nothing while no player exists.
 */
package vn.com.telremex.ColorLyric;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.MediaPlayer;

/**
 * Background video of the karaoke screens: one ijk MediaPlayer drawing on this surface.
 */
public class KaraokeVideoView extends SurfaceView implements SurfaceHolder.Callback {
	private MediaPlayer player;
	private IMediaPlayer.OnPreparedListener preparedListener;
	private IMediaPlayer.OnCompletionListener completionListener;
	private IMediaPlayer.OnErrorListener errorListener;
	private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;

	public KaraokeVideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
		errorListener = listener;
	}

	public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
		seekCompleteListener = listener;
	}

	/** Drops any player and starts preparing the video at path; errors go to the error listener. */
	public void setVideoPath(String path) {
		// Releases the previous player first, so only one player exists at a time.
		stopPlayback();
		player = new MediaPlayer();
		player.setOnPreparedListener(preparedListener);
		player.setOnCompletionListener(completionListener);
		player.setOnErrorListener(errorListener);
		player.setOnSeekCompleteListener(seekCompleteListener);
		try {
			// Before surfaceCreated the surface is not valid yet. The player is then attached in
			// surfaceCreated instead.
			if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
				player.setDisplay(getHolder());
			}
			player.setDataSource(path);
			player.prepareAsync();
		} catch (Exception e) {
			if (errorListener != null) {
				// A throw from setDataSource or prepareAsync reaches the error listener with the
				// codes 1 and 0. The player is kept until the next stopPlayback or setVideoPath.
				errorListener.onError(player, 1, 0);
			}
		}
	}

	public void stopPlayback() {
		if (player != null) {
			player.release();
			// Nulled so that later start, pause and seek calls do nothing and isPlaying reads
			// false.
			player = null;
		}
	}

	public void start() {
		if (player != null) {
			player.start();
		}
	}

	public void pause() {
		if (player != null) {
			player.pause();
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public void seekTo(int msec) {
		if (player != null) {
			player.seekTo(msec);
		}
	}

	public int getCurrentPosition() {
		// The player's long position is cast to int. The result is 0 when no player exists.
		return player == null ? 0 : (int) player.getCurrentPosition();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
			// The player stays alive without a display and is attached again in the next
			// surfaceCreated.
			player.setDisplay(null);
		}
	}
}
