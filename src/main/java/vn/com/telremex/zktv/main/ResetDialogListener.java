/*
 * ZoomCallback whose two choices share the same cleanup: clearDownloadFlags, the four download
 * flags set to false, and both dialogs dismissed. onZoomIn then calls switchMode(activity, 1, 0),
 * while onZoomOut calls startVideoInfoUpdate(1).
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.Touch.CustomView.ZoomCallback;

final class ResetDialogListener implements ZoomCallback {
    final KTVMainActivity activity;

    ResetDialogListener(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onZoomIn() {
        KTVMainActivity.clearDownloadFlags(activity);
        activity.isDownloadingLyric = false;
        activity.downloading = false;
        activity.downloadActive = false;
        activity.isDownloadingVideo = false;
        if (activity.dialogLoading != null)
            activity.dialogLoading.dismiss();
        // updateDialog has no null check here, so it must be set before either choice fires.
        activity.updateDialog.dismiss();
        KTVMainActivity.switchMode(activity, 1, 0);
    }

    @Override
    public final void onZoomOut() {
        KTVMainActivity.clearDownloadFlags(activity);
        activity.isDownloadingLyric = false;
        activity.downloading = false;
        activity.downloadActive = false;
        activity.isDownloadingVideo = false;
        if (activity.dialogLoading != null)
            activity.dialogLoading.dismiss();
        activity.updateDialog.dismiss();
        activity.startVideoInfoUpdate(1);
    }
}
