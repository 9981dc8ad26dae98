/*
 * Stand-in for ijkplayer's AbstractMediaPlayer: keeps the listeners and hands each notifyOn* call
 * to the one that is set.
 */
package tv.danmaku.ijk.media.player;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
	private OnPreparedListener mOnPreparedListener;
	private OnCompletionListener mOnCompletionListener;
	private OnBufferingUpdateListener mOnBufferingUpdateListener;
	private OnSeekCompleteListener mOnSeekCompleteListener;
	private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private OnErrorListener mOnErrorListener;
	private OnInfoListener mOnInfoListener;

	@Override
	public final void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	@Override
	public final void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	@Override
	public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	@Override
	public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
	}

	@Override
	public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	@Override
	public final void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	@Override
	public final void setOnInfoListener(OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	public void resetListeners() {
		mOnPreparedListener = null;
		mOnCompletionListener = null;
		mOnBufferingUpdateListener = null;
		mOnSeekCompleteListener = null;
		mOnVideoSizeChangedListener = null;
		mOnErrorListener = null;
		mOnInfoListener = null;
	}

	protected final void notifyOnPrepared() {
		if (mOnPreparedListener != null)
			mOnPreparedListener.onPrepared(this);
	}

	protected final void notifyOnCompletion() {
		if (mOnCompletionListener != null)
			mOnCompletionListener.onCompletion(this);
	}

	protected final void notifyOnBufferingUpdate(int percent) {
		if (mOnBufferingUpdateListener != null)
			mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
	}

	protected final void notifyOnSeekComplete() {
		if (mOnSeekCompleteListener != null)
			mOnSeekCompleteListener.onSeekComplete(this);
	}

	protected final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
		if (mOnVideoSizeChangedListener != null)
			mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height, sarNum, sarDen);
	}

	/** @return whether a listener handled the error */
	protected final boolean notifyOnError(int what, int extra) {
		return mOnErrorListener != null && mOnErrorListener.onError(this, what, extra);
	}

	/** @return whether a listener handled the info */
	protected final boolean notifyOnInfo(int what, int extra) {
		return mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra);
	}
}
