/*
 * Connects the score layout's completion to the activity: when its action finishes, the activity's
 * score UI state is reset.
 */
package vn.com.telremex.zktv.main;

import app.telremex.Dialog.ScoreLayout.ActionCallback;

final class ScoreLayoutCallback implements ActionCallback {
    final KTVMainActivity activity;

    ScoreLayoutCallback(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.activity.resetScoreUiState();
    }
}
