/*
 * Stand-in for ijkplayer's AndroidMediaPlayer: the player calls handed on to the platform's
 * android.media.MediaPlayer, whose callbacks come back through AndroidMediaPlayerListener.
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

public class AndroidMediaPlayer extends AbstractMediaPlayer {
	protected final android.media.MediaPlayer mInternalMediaPlayer;
	private String mDataSource;

	public AndroidMediaPlayer() {
		mInternalMediaPlayer = new android.media.MediaPlayer();
		AndroidMediaPlayerListener listener = new AndroidMediaPlayerListener(this, this);
		mInternalMediaPlayer.setOnPreparedListener(listener);
		mInternalMediaPlayer.setOnCompletionListener(listener);
		mInternalMediaPlayer.setOnBufferingUpdateListener(listener);
		mInternalMediaPlayer.setOnSeekCompleteListener(listener);
		mInternalMediaPlayer.setOnVideoSizeChangedListener(listener);
		mInternalMediaPlayer.setOnErrorListener(listener);
		mInternalMediaPlayer.setOnInfoListener(listener);
	}

	@Override
	public void setDataSource(Context context, Uri uri) throws IOException {
		mDataSource = uri.toString();
		mInternalMediaPlayer.setDataSource(context, uri);
	}

	@Override
	public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
		mDataSource = uri.toString();
		mInternalMediaPlayer.setDataSource(context, uri, headers);
	}

	@Override
	public void setDataSource(FileDescriptor fd) throws IOException {
		mInternalMediaPlayer.setDataSource(fd);
	}

	@Override
	public void setDataSource(String path) throws IOException {
		mDataSource = path;
		mInternalMediaPlayer.setDataSource(path);
	}

	@Override
	public String getDataSource() {
		return mDataSource;
	}

	@Override
	public void prepareAsync() {
		mInternalMediaPlayer.prepareAsync();
	}

	@Override
	public void start() {
		mInternalMediaPlayer.start();
	}

	@Override
	public void stop() {
		mInternalMediaPlayer.stop();
	}

	@Override
	public void pause() {
		mInternalMediaPlayer.pause();
	}

	@Override
	public void seekTo(long msec) {
		mInternalMediaPlayer.seekTo((int) msec);
	}

	@Override
	public boolean isPlaying() {
		return mInternalMediaPlayer.isPlaying();
	}

	@Override
	public boolean isPlayable() {
		return true;
	}

	@Override
	public long getCurrentPosition() {
		return mInternalMediaPlayer.getCurrentPosition();
	}

	@Override
	public long getDuration() {
		return mInternalMediaPlayer.getDuration();
	}

	@Override
	public int getVideoWidth() {
		return mInternalMediaPlayer.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return mInternalMediaPlayer.getVideoHeight();
	}

	@Override
	public int getVideoSarNum() {
		return 1;
	}

	@Override
	public int getVideoSarDen() {
		return 1;
	}

	@Override
	public void reset() {
		mDataSource = null;
		mInternalMediaPlayer.reset();
	}

	@Override
	public void release() {
		resetListeners();
		mInternalMediaPlayer.release();
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		mInternalMediaPlayer.setVolume(leftVolume, rightVolume);
	}

	@Override
	public int getAudioSessionId() {
		return mInternalMediaPlayer.getAudioSessionId();
	}

	@Override
	public MediaInfo getMediaInfo() {
		MediaInfo info = new MediaInfo();
		info.mMediaPlayerName = "android";
		return info;
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
		mInternalMediaPlayer.setDisplay(sh);
	}

	@Override
	public void setSurface(Surface surface) {
		mInternalMediaPlayer.setSurface(surface);
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		mInternalMediaPlayer.setAudioStreamType(streamtype);
	}

	@Override
	public void setLogEnabled(boolean enable) {
	}

	@Override
	public void setKeepInBackground(boolean keepInBackground) {
	}

	@Override
	public void setLooping(boolean looping) {
		mInternalMediaPlayer.setLooping(looping);
	}

	@Override
	public boolean isLooping() {
		return mInternalMediaPlayer.isLooping();
	}

	@Override
	public void setWakeMode(Context context, int mode) {
		mInternalMediaPlayer.setWakeMode(context, mode);
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		mInternalMediaPlayer.setScreenOnWhilePlaying(screenOn);
	}

	/** The platform engine has no key shift: the key stays as recorded. */
	@Override
	public void selectKey(int key) {
	}

	/** The platform engine has no vocal channel switch. */
	@Override
	public void selectChannel(boolean on) {
	}

	@Override
	public void setPreferAudioTrack(int trackIndex) {
		mInternalMediaPlayer.selectTrack(trackIndex);
	}

	@Override
	public void selectTrack(int track) {
		mInternalMediaPlayer.selectTrack(track);
	}

	@Override
	public TrackInfo[] getTrackInfo() {
		android.media.MediaPlayer.TrackInfo[] tracks = mInternalMediaPlayer.getTrackInfo();
		TrackInfo[] result = new TrackInfo[tracks.length];
		for (int i = 0; i < tracks.length; i++)
			result[i] = new TrackInfo(tracks[i]);
		return result;
	}
}
