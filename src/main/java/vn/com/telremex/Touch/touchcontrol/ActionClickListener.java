/*
 * Forwards every click on the view it is attached to to the activity's handleActionClick, using
 * the activity it was built with.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final TouchMainActivity activity;
    ActionClickListener(TouchMainActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        String tag = activity.logTag;
        activity.handleActionClick();
    }
}
