/*
 * Forwards Hi_W panel events to KTVMainActivity. Showing the panel calls onHiwPanelShown,
 * submitted text becomes a block message, cancel calls checkFirmwareUpdate, and dismissal calls
 * scheduleDelayedAction.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.Touch.Hi_W.PanelCallback;

final class HiWEventListener implements PanelCallback {
    final KTVMainActivity activity;

    HiWEventListener(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        activity.onHiwPanelShown();
    }

    @Override
    public final void onSubmitText(String text) {
        activity.showBlockMessage(text);
    }

    @Override
    public final void onCancel() {
        activity.checkFirmwareUpdate();
    }

    @Override
    public final void onDismiss() {
        activity.scheduleDelayedAction();
    }
}
