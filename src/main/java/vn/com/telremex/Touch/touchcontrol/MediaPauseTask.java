/*
 * Runnable that pauses myGroupView. Only when karaokeFragment exists and TouchMainActivity.busy is
 * set does it also pause that fragment.
 */
package vn.com.telremex.Touch.touchcontrol;

final class MediaPauseTask implements Runnable {
    final TouchMainActivity activity;

    MediaPauseTask(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.myGroupView.pause();
        if (activity.karaokeFragment != null && TouchMainActivity.busy) {
            activity.karaokeFragment.onPause();
        }
    }
}
