package vn.com.telremex.Touch.touchcontrol;

final class HiddenDismissRunnable implements Runnable {
    final HiddenDialogCallback outer;

    HiddenDismissRunnable(HiddenDialogCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Does nothing when hiddenManager is null. access$21400 only follows a refresh.
        if (outer.activity.hiddenManager != null) {
            outer.activity.hiddenManager.refreshHiddenSongs();
            TouchMainActivity.access$21400(outer.activity);
        }
    }
}
