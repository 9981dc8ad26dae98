package vn.com.telremex.Lyric;

/**
 * One step of the lyric popup's font size (bigger or smaller).
 */
interface FontSizeAdjuster {
	void onAdjust();
}
