/*
 * Answers the two choices of a ZoomCallback popup on TouchMainActivity. Both handlers run the same
 * reset sequence on shared activity state and then take different final steps.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.ZoomCallback;

final class ConfirmDialogCallback implements ZoomCallback {
    final TouchMainActivity activity;

    ConfirmDialogCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override public final void onZoomIn() {
        // saveUpdatePicVersion runs first in both handlers. The four flag resets and the
        // dismissals below are repeated verbatim in onZoomOut, so a change here must be made there
        // too.
        TouchMainActivity.saveUpdatePicVersion(activity);
        activity.isLoadingLyric = false;
        activity.isReady = false;
        activity.downloadPaused = false;
        activity.isConnecting2 = false;
        // progressDialog2 may be null. popupDialog is dismissed without a check, so it must
        // already be set whenever this callback fires.
        if (activity.progressDialog2 != null) {
            activity.progressDialog2.dismiss();
        }
        activity.popupDialog.dismiss();
        TouchMainActivity.dispatchCommand(activity, 1, 0);
    }

    @Override public final void onZoomOut() {
        TouchMainActivity.saveUpdatePicVersion(activity);
        activity.isLoadingLyric = false;
        activity.isReady = false;
        activity.downloadPaused = false;
        activity.isConnecting2 = false;
        if (activity.progressDialog2 != null) {
            activity.progressDialog2.dismiss();
        }
        activity.popupDialog.dismiss();
        // Zoom-out ends with showVideoUpdate(1) instead of dispatchCommand with (1, 0).
        activity.showVideoUpdate(1);
    }
}
