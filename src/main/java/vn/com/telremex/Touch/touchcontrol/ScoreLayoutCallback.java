/*
 * Listens for the score layout closing and returns the activity to its plain screen by clearing
 * its hidden-songs manager and refreshing the search bar.
 */
package vn.com.telremex.Touch.touchcontrol;

final class ScoreLayoutCallback implements app.telremex.Dialog.ScoreLayout.DismissListener {
    final TouchMainActivity activity;

    ScoreLayoutCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        // clearHiddenManager always runs. The redraw happens only when searchView exists.
        TouchMainActivity.clearHiddenManager(activity);
        if (activity.searchView != null) {
            activity.searchView.invalidate();
        }
    }
}
