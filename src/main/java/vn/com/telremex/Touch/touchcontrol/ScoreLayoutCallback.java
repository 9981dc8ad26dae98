package vn.com.telremex.Touch.touchcontrol;

final class ScoreLayoutCallback implements app.telremex.Dialog.ScoreLayout.DismissListener {
    final TouchMainActivity activity;

    ScoreLayoutCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        // access$21400 always runs. The redraw happens only when searchView exists.
        TouchMainActivity.access$21400(activity);
        if (activity.searchView != null) {
            activity.searchView.invalidate();
        }
    }
}
