package vn.com.telremex.zktv.main;

import vn.com.telremex.Touch.CustomView.ZoomCallback;

final class DialogCloseListener implements ZoomCallback {
    final KTVMainActivity activity;

    DialogCloseListener(KTVMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Both zoom events dismiss updateDialog; only zoom-in then ends the update check.
     */
    @Override
    public final void onZoomIn() {
        activity.updateDialog.dismiss();
        activity.finishUpdateCheck();
    }

    @Override
    public final void onZoomOut() {
        activity.updateDialog.dismiss();
    }
}
