/*
 * Passes a chosen value to showMainScreen. Before that, if the connection-info dialog exists, it
 * dismisses the dialog and restores the fullscreen UI.
 */
package vn.com.telremex.zktv.main;

final class SelectCallback implements IntCallback {
    final KTVMainActivity activity;

    SelectCallback(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIntValue(int value) {
        if (this.activity.connectionInfo != null) {
            this.activity.connectionInfo.dismiss();
            this.activity.applyFullscreenUi();
        }
        this.activity.showMainScreen(value);
    }
}
