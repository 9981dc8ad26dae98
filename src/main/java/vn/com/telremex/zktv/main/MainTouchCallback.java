/*
 * Bridges progress start and stop events to the activity. Both first dismiss the update popup;
 * then start loads lyrics, while stop starts the video info update with argument 1.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.Touch.Hi_W.ProgressListener;

final class MainTouchCallback implements ProgressListener {
    // Reference back to outer activity
    final KTVMainActivity activity;

    /**
     * Constructs the callback
     * @param activity KTVMainActivity instance
     */
    MainTouchCallback(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        this.activity.dismissUpdatePopup();
        this.activity.loadLyrics();
    }

    @Override
    public final void onStop() {
        this.activity.dismissUpdatePopup();
        this.activity.startVideoInfoUpdate(1);
    }
}
