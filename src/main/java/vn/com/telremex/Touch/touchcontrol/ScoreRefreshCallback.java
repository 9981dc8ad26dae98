package vn.com.telremex.Touch.touchcontrol;

final class ScoreRefreshCallback implements app.telremex.Dialog.ScoreLayout.ActionCallback {
    final TouchMainActivity activity;

    ScoreRefreshCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        TouchMainActivity.clearOnlineManager(activity);
        // clearOnlineManager always runs. The redraw is skipped when searchView is null.
        if (activity.searchView != null) {
            activity.searchView.invalidate();
        }
    }
}
