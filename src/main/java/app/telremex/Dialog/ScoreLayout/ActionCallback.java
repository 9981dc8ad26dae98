/*
 * Callback interface whose single method signals that an action has completed.
 */
package app.telremex.Dialog.ScoreLayout;

public interface ActionCallback {
	void onComplete();
}
