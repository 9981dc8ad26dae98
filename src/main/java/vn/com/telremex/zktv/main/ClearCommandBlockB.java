/*
 * MessageDialogCallback that sets the activity's blockCommand2 to null on either OK or hide,
 * dropping its reference to the finished message dialog.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.Touch.BlockCommand.MessageDialogCallback;

final class ClearCommandBlockB implements MessageDialogCallback {
    final KTVMainActivity activity;

    ClearCommandBlockB(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOk() {
        activity.blockCommand2 = null;
    }

    @Override
    public final void onHidden() {
        activity.blockCommand2 = null;
    }
}
