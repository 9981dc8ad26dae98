/*
 * Tap handler that backs out of the progress dialog: it clears isConnecting2, empties the video
 * cache and dismisses progressDialog, in that order.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.TapCallback;

final class CancelDialogListener implements TapCallback
{
    final TouchMainActivity activity;
    
    CancelDialogListener(final TouchMainActivity mainActivity) {
        this.activity = mainActivity;
    }
    
    @Override
    public final void onTap() {
        this.activity.isConnecting2 = false;
        this.activity.clearVideoCache();
        this.activity.progressDialog.dismiss();
    }
}
