/*
 * Zoom callbacks used as the firmware update dialog's two actions: onZoomIn downloads the selected
 * firmware and closes the dialog, while onZoomOut resets update state, closes it and checks again.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.Touch.CustomView.ZoomCallback;

final class DialogActionListener implements ZoomCallback {

    final KTVMainActivity activity;

    DialogActionListener(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onZoomIn() {
        KTVMainActivity.cancelTimer(activity);
        String version = (String) activity.firmwareFiles.get(activity.pendingIndex);
        // Token 1 is the text between the first and second hyphen, so an entry "fw-2.1" yields
        // "2.1".
        String[] tokens = version.split("-");
        KTVMainActivity.downloadFirmware(activity, tokens[1]);
        activity.updateDialog.dismiss();
    }

    @Override
    public final void onZoomOut() {
        KTVMainActivity.resetUpdateState(activity);
        activity.updateDialog.dismiss();
        KTVMainActivity.checkFirmwareUpdate(activity);
    }
}
