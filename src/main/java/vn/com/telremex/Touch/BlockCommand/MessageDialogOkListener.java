/*
 * OK-button handler: hide() starts the fade-out and cancels the auto-hide, and onOk is then
 * reported before the view is removed.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.View;

final class MessageDialogOkListener implements View.OnClickListener {

    final MessageDialog owner;

    MessageDialogOkListener(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.hide();

        if (owner.callback != null) {
            owner.callback.onOk();
        }
    }
}
