/*
 * Zoom callback for popupDialog: both directions dismiss the dialog, and only onZoomIn then calls
 * resetState, so the reset happens after the dialog is gone.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.ZoomCallback;

final class ConfirmDialogListener implements ZoomCallback
{
    final TouchMainActivity activity;
    
    ConfirmDialogListener(final TouchMainActivity mainActivity) {
        this.activity = mainActivity;
    }
    
    @Override
    public final void onZoomIn() {
        this.activity.popupDialog.dismiss();
        this.activity.resetState();
    }
    
    @Override
    public final void onZoomOut() {
        this.activity.popupDialog.dismiss();
    }
}
