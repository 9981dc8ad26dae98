/*
 * On every focus change, whether focus is gained or lost, this reruns the activity's
 * setupSystemUiListener without reading the hasFocus flag.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.view.View;

final class FocusRefreshListener implements View.OnFocusChangeListener {
    final TouchMainActivity activity;

    FocusRefreshListener(TouchMainActivity activity) { this.activity = activity; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.setupSystemUiListener();
    }
}
