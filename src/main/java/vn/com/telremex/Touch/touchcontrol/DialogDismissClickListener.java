/*
 * Click listener that dismisses the activity's popupDialog only while isCancelled is true;
 * otherwise the click does nothing.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
    final TouchMainActivity activity;

    DialogDismissClickListener(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        if (activity.isCancelled) {
            activity.popupDialog.dismiss();
        }
    }
}
