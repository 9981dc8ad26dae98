package vn.com.telremex.Touch.CustomView;

/**
 * Wraps TouchDeviceView.refresh for its view in a Runnable, so the refresh can be posted or
 * scheduled.
 */
final class RefreshRunnable implements Runnable {
    final TouchDeviceView view;

    RefreshRunnable(TouchDeviceView touchDeviceView) {
        this.view = touchDeviceView;
    }

    @Override
    public final void run() {
        TouchDeviceView.refresh(this.view);
    }
}
