/*
 * Score-layout callback that, on completion, passes the held activity to
 * KTVMainActivity.onScoreDismissed.
 */
package vn.com.telremex.zktv.main;

import app.telremex.Dialog.ScoreLayout.ActionCallback;

final class ScoreDismissCallback implements ActionCallback {
    final KTVMainActivity activity;

    ScoreDismissCallback(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        KTVMainActivity.onScoreDismissed(activity);
    }
}
