/*
 * Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk media player interface, the project's fork
 * of it): the player calls that MidiPlayer overrides and the listener types that the karaoke
 * screens implement.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.TrackInfo;

public interface IMediaPlayer {

	void setDataSource(Context context, Uri uri) throws IOException;

	void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

	void setDataSource(FileDescriptor fd) throws IOException;

	void setDataSource(String path) throws IOException;

	String getDataSource();

	void prepareAsync();

	void start();

	void stop();

	void pause();

	void seekTo(long msec);

	boolean isPlaying();

	boolean isPlayable();

	long getCurrentPosition();

	long getDuration();

	int getVideoWidth();

	int getVideoHeight();

	int getVideoSarNum();

	int getVideoSarDen();

	void reset();

	void release();

	void setVolume(float leftVolume, float rightVolume);

	int getAudioSessionId();

	MediaInfo getMediaInfo();

	void setDisplay(SurfaceHolder sh);

	void setSurface(Surface surface);

	void setAudioStreamType(int streamtype);

	void setLogEnabled(boolean enable);

	void setKeepInBackground(boolean keepInBackground);

	void setLooping(boolean looping);

	boolean isLooping();

	void setWakeMode(Context context, int mode);

	void setScreenOnWhilePlaying(boolean screenOn);

	/** Key shift in semitones (the fork's karaoke addition). */
	void selectKey(int key);

	/** Vocal channel on or off (the fork's karaoke addition). */
	void selectChannel(boolean on);

	void setPreferAudioTrack(int trackIndex);

	void selectTrack(int track);

	TrackInfo[] getTrackInfo();

	void setOnPreparedListener(OnPreparedListener listener);

	void setOnCompletionListener(OnCompletionListener listener);

	void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

	void setOnSeekCompleteListener(OnSeekCompleteListener listener);

	void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

	void setOnErrorListener(OnErrorListener listener);

	void setOnInfoListener(OnInfoListener listener);

	interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
	}

	interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}

	interface OnBufferingUpdateListener {
		void onBufferingUpdate(IMediaPlayer mp, int percent);
	}

	interface OnSeekCompleteListener {
		void onSeekComplete(IMediaPlayer mp);
	}

	interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
	}

	interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}

	interface OnInfoListener {
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}
}
