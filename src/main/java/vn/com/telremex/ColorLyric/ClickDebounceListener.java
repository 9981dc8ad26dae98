/*
 * Click handler that calls the activity's performAction only when at least 2000 ms have passed
 * since its lastActionTime.
 */
package vn.com.telremex.ColorLyric;

import android.view.View;

final class ClickDebounceListener implements View.OnClickListener {
    final VideoPlayerActivity this$0;

    ClickDebounceListener(VideoPlayerActivity activity) {
        this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        if (System.currentTimeMillis() - this$0.lastActionTime >= 2000L) {
            this$0.performAction();
        }
    }
}
