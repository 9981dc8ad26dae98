/*
 * Forwards a panel's events to the activity: showing resets loading settings, submitted text is
 * shown as a message, and cancel and dismiss go to the activity's own handlers.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.Hi_W.PanelCallback;

final class ConnectionListener implements PanelCallback {
    final TouchMainActivity activity;

    ConnectionListener(TouchMainActivity el) {
        activity = el;
    }

    public void onShow() {
        TouchMainActivity.resetLoadingSettings(activity);
    }

    public void onSubmitText(String text) {
        activity.showMessage(text);
    }

    public void onCancel() {
        activity.handlePanelCancel();
    }

    public void onDismiss() {
        activity.handlePanelDismiss();
    }
}
