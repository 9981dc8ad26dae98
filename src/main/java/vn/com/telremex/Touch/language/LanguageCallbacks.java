/*
 * Events the host activity receives from LanguageFragment's button, top view and timer.
 */
package vn.com.telremex.Touch.language;

public abstract interface LanguageCallbacks {
	public void onButtonTapped();

	public void onTopModelTapped();

	public void onTimerElapsed();
}
