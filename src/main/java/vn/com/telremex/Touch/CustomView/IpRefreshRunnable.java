package vn.com.telremex.Touch.CustomView;

/**
 * Wraps TouchDeviceViewIP.refresh for its view in a Runnable, so the refresh can be posted or
 * scheduled.
 */
final class IpRefreshRunnable implements Runnable {
    final TouchDeviceViewIP view;

    IpRefreshRunnable(TouchDeviceViewIP deviceViewIP) {
        this.view = deviceViewIP;
    }

    @Override
    public final void run() {
        TouchDeviceViewIP.refresh(this.view);
    }
}
