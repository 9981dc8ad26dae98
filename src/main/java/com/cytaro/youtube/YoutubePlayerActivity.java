/*
 * Plays the "youtubePath" extra in a full-screen SurfaceView using the ijk MediaPlayer. onCreate
 * sets the data source and calls prepareAsync, onPrepared starts playback, and the surface
 * callbacks attach and detach the display as the surface comes and goes. Completion, an error or a
 * tap closes the activity. onPause pauses playback and onDestroy releases the player.
 */
package com.cytaro.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.MediaPlayer;

/**
 * Full-screen preview of a YouTube video: the "youtubePath" extra is handed to the media player,
 * which draws on a SurfaceView. The screen closes when the video ends, fails, or is tapped.
 */
public class YoutubePlayerActivity extends Activity implements SurfaceHolder.Callback, IMediaPlayer.OnPreparedListener,
		IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, View.OnClickListener {

	private MediaPlayer mediaPlayer;
	private String youtubePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras the path stays null, and the check below closes the screen.
		youtubePath = getIntent().getExtras() != null ? getIntent().getExtras().getString("youtubePath") : null;
		SurfaceView surfaceView = new SurfaceView(this);
		surfaceView.getHolder().addCallback(this);
		surfaceView.setOnClickListener(this);
		setContentView(surfaceView);
		// The view is already set, so the activity closes over an empty surface; mediaPlayer stays
		// null, which is why every later callback checks it.
		if (youtubePath == null || youtubePath.equals("")) {
			finish();
			return;
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		try {
			mediaPlayer.setDataSource(youtubePath);
			// Preparation runs asynchronously; playback starts only in onPrepared. A failure to
			// set the source or to start preparing closes the screen at once.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface may appear before or after preparation, so the display is attached whenever
		// it exists.
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mediaPlayer != null) {
			// Detaching stops the player from drawing into a surface that is being destroyed.
			mediaPlayer.setDisplay(null);
		}
	}

	@Override
	public void onPrepared(IMediaPlayer mp) {
		mp.start();
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		finish();
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		finish();
		// Returning true reports the error as handled.
		return true;
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a playing player is paused, so the call is skipped before preparation or after
		// completion.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing and clearing the field frees the native player; the null checks elsewhere then
		// treat it as gone.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
