/*
 * On every system UI visibility change, whatever the flags are, this calls the activity's
 * getImmersiveDecorView without using the visibility value.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.view.View;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final TouchMainActivity activity;
    SystemUiVisibilityListener(TouchMainActivity activity) { this.activity = activity; }
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        activity.getImmersiveDecorView();
    }
}
