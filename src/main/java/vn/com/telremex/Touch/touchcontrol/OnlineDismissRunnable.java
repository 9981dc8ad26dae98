package vn.com.telremex.Touch.touchcontrol;

final class OnlineDismissRunnable implements Runnable {
    final OnlineDialogCallback outer;

    OnlineDismissRunnable(OnlineDialogCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Does nothing when onlineManager is null. clearOnlineManager only runs after a refresh.
        if (outer.activity.onlineManager != null) {
            outer.activity.onlineManager.reload();
            TouchMainActivity.clearOnlineManager(outer.activity);
        }
    }
}
