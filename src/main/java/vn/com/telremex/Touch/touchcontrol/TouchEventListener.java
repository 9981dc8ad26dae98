/*
 * Callback contract for playback control and display updates: transport actions, progress with
 * position and duration, timed messages, loading state with an optional delay, volume, mute,
 * title, lyric, shuffle, and the next song's name and index.
 */
package vn.com.telremex.Touch.touchcontrol;

public interface TouchEventListener {
	public void onPlay();
	public void onPause();
	public void onStop();
	public void onNext();
	public void onPrevious();
	public void onRefresh();
	public void showProgress(int position, int duration, int mediaType, int songId);
	public void showMessage(String message, int duration);
	public void setLoading(boolean isLoading);
	public void setLoadingWithDelay(boolean isLoading, int delay);
	public void setVolume(int level);	
	public void showTitle(String title);	
	public void setMuted(boolean muted);	
	public void showLyric(String lyric);
	public void setShuffle(boolean shuffle);
	public void setNextSong(String name, int idx);
	}
