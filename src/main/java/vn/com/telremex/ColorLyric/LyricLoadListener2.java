/*
 * Callback interface: onBind receives a LyricPlayer, and onLyricReady signals that lyrics are
 * ready.
 */
package vn.com.telremex.ColorLyric;

public interface LyricLoadListener2 {
	public void onBind(LyricPlayer player);

	public void onLyricReady();
}
