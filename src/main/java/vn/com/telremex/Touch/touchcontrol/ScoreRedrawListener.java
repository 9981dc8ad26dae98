package vn.com.telremex.Touch.touchcontrol;

import app.telremex.Dialog.ScoreLayout.ActionCallback;

final class ScoreRedrawListener implements ActionCallback {
    final TouchMainActivity activity;

    ScoreRedrawListener(TouchMainActivity activity) {
        this.activity = activity;
    }

    /**
     * After resetClearSearchPending, the search view, if present, is invalidated so it is redrawn.
     */
    @Override public final void onComplete() {
        TouchMainActivity.resetClearSearchPending(this.activity);
        if (this.activity.searchView != null) {
            this.activity.searchView.invalidate();
        }
    }
}
