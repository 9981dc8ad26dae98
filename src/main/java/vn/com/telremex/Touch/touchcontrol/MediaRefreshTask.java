/*
 * Runnable that refreshes myGroupView. Only when karaokeFragment is set and TouchMainActivity.busy
 * is true does it also call the fragment's onRefresh.
 */
package vn.com.telremex.Touch.touchcontrol;

final class MediaRefreshTask implements Runnable {
    final TouchMainActivity activity;

    MediaRefreshTask(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.myGroupView.refresh();
        if (activity.karaokeFragment != null && TouchMainActivity.busy) {
            activity.karaokeFragment.onRefresh();
        }
    }
}
