/*
 * Cancel-button handler for a CommandPopup: starts its hide first, then reports onCancel if a
 * listener is set.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.View;

final class PopupCancelListener implements View.OnClickListener {

    final CommandPopup owner;

    PopupCancelListener(CommandPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.hide();

        if (owner.listener != null) {
            owner.listener.onCancel();
        }
    }
}
