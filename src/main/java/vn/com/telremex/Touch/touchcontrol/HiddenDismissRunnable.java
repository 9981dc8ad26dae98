package vn.com.telremex.Touch.touchcontrol;

final class HiddenDismissRunnable implements Runnable {
    final HiddenDialogCallback outer;

    HiddenDismissRunnable(HiddenDialogCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Does nothing when hiddenManager is null. clearHiddenManager only follows a refresh.
        if (outer.activity.hiddenManager != null) {
            outer.activity.hiddenManager.reload();
            TouchMainActivity.clearHiddenManager(outer.activity);
        }
    }
}
