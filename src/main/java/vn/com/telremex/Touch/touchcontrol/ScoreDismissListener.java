/*
 * ActionCallback for the score layout that, on completion, calls
 * TouchMainActivity.clearFlowerManager for its activity and nothing else.
 */
package vn.com.telremex.Touch.touchcontrol;

import app.telremex.Dialog.ScoreLayout.ActionCallback;

final class ScoreDismissListener implements ActionCallback {
    final TouchMainActivity activity;

    ScoreDismissListener(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override public final void onComplete() {
        TouchMainActivity.clearFlowerManager(activity);
    }
}
