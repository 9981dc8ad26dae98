/*
 * Score-layout callback that, on completion, hands the held activity to KTVMainActivity.saveScore.
 */
package vn.com.telremex.zktv.main;

import app.telremex.Dialog.ScoreLayout.ActionCallback;

final class ScoreSaveCallback implements ActionCallback {
    final KTVMainActivity activity;

    ScoreSaveCallback(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        KTVMainActivity.saveScore(activity);
    }
}
