/*
 * Clears blockCommand2 on the activity reached through the ShowBlockDialogTaskA that created this
 * callback, whether the dialog was confirmed or hidden.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.Touch.BlockCommand.MessageDialogCallback;

final class ShowBlockDialogCallbackA implements MessageDialogCallback {
    final ShowBlockDialogTaskA parent;

    ShowBlockDialogCallbackA(ShowBlockDialogTaskA parent) {
        this.parent = parent;
    }

    @Override
    public final void onOk() {
        parent.activity.blockCommand2 = null;
    }

    @Override
    public final void onHidden() {
        parent.activity.blockCommand2 = null;
    }
}
