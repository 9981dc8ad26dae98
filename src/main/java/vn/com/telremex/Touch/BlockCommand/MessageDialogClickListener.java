/*
 * Hides the MessageDialog when the message view itself is tapped, reporting no onOk and only the
 * later onHidden.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.View;

final class MessageDialogClickListener implements View.OnClickListener {
    final MessageDialog owner;

    MessageDialogClickListener(MessageDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
       owner.hide();
    }
}
