/*
 * Drops the activity's blockCommandDialog reference when the dialog reports OK or is hidden, the
 * same as DialogCancelListener.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.BlockCommand.MessageDialogCallback;

final class DialogDismissListener implements MessageDialogCallback {
    final TouchMainActivity activity;

    DialogDismissListener(TouchMainActivity el) {
        activity = el;
    }

    public void onOk() {
        this.activity.blockCommandDialog = null;
    }

    public void onHidden() {
        this.activity.blockCommandDialog = null;
    }
}
