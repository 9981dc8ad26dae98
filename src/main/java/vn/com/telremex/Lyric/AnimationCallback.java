package vn.com.telremex.Lyric;

/**
 * Asks the lyric popup to run its closing animation.
 */
interface AnimationCallback {
	void onAnimationReady();
}
