/*
 * Stand-in for ijkplayer's native player (IjkMediaPlayer, named MediaPlayer in the project's fork).
 * The engine here is the platform's android.media.MediaPlayer (see AndroidMediaPlayer); its
 * callbacks are posted as the native event codes to PlayerEventHandler on the creating thread's
 * looper, which keeps the video size fields and notifies the listeners.
 */
package tv.danmaku.ijk.media.player;

import android.os.Looper;

public class MediaPlayer extends AndroidMediaPlayer {
	static final String TAG = MediaPlayer.class.getName();

	/** Non-zero while the engine exists; PlayerEventHandler drops events once it is 0. */
	long mNativeMediaPlayer;
	int mVideoWidth;
	int mVideoHeight;
	int mVideoSarNum;
	int mVideoSarDen;

	private final PlayerEventHandler mEventHandler;

	public MediaPlayer() {
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		mEventHandler = new PlayerEventHandler(this, looper);
		mNativeMediaPlayer = 1;
		// The platform engine reports no sample aspect ratio: pixels are square.
		mVideoSarNum = 1;
		mVideoSarDen = 1;
		EngineEvents events = new EngineEvents();
		mInternalMediaPlayer.setOnPreparedListener(events);
		mInternalMediaPlayer.setOnCompletionListener(events);
		mInternalMediaPlayer.setOnBufferingUpdateListener(events);
		mInternalMediaPlayer.setOnSeekCompleteListener(events);
		mInternalMediaPlayer.setOnVideoSizeChangedListener(events);
		mInternalMediaPlayer.setOnErrorListener(events);
		mInternalMediaPlayer.setOnInfoListener(events);
	}

	private void postEvent(int what, int arg1, int arg2) {
		mEventHandler.sendMessage(mEventHandler.obtainMessage(what, arg1, arg2));
	}

	@Override
	public int getVideoWidth() {
		return mVideoWidth;
	}

	@Override
	public int getVideoHeight() {
		return mVideoHeight;
	}

	@Override
	public int getVideoSarNum() {
		return mVideoSarNum;
	}

	@Override
	public int getVideoSarDen() {
		return mVideoSarDen;
	}

	/** The platform engine holds and drops its own wake lock (setWakeMode). */
	public void stayAwake(boolean awake) {
	}

	@Override
	public void release() {
		mNativeMediaPlayer = 0;
		mEventHandler.removeCallbacksAndMessages(null);
		super.release();
	}

	/** The engine's callbacks as the native event codes that PlayerEventHandler reads. */
	private final class EngineEvents implements android.media.MediaPlayer.OnPreparedListener,
			android.media.MediaPlayer.OnCompletionListener,
			android.media.MediaPlayer.OnBufferingUpdateListener,
			android.media.MediaPlayer.OnSeekCompleteListener,
			android.media.MediaPlayer.OnVideoSizeChangedListener,
			android.media.MediaPlayer.OnErrorListener,
			android.media.MediaPlayer.OnInfoListener {

		@Override
		public void onPrepared(android.media.MediaPlayer mp) {
			postEvent(1, 0, 0);
		}

		@Override
		public void onCompletion(android.media.MediaPlayer mp) {
			postEvent(2, 0, 0);
		}

		@Override
		public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
			// The native event carries the buffered position, which the handler turns into a percent.
			postEvent(3, (int) ((long) percent * mp.getDuration() / 100), 0);
		}

		@Override
		public void onSeekComplete(android.media.MediaPlayer mp) {
			postEvent(4, 0, 0);
		}

		@Override
		public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
			postEvent(5, width, height);
		}

		@Override
		public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
			postEvent(100, what, extra);
			return true;
		}

		@Override
		public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
			postEvent(200, what, extra);
			return true;
		}
	}
}
