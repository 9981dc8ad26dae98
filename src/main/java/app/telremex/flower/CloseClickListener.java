/*
 * Click handler for the dialog's third button. It calls onClose on the dialog's action listener,
 * or does nothing when none is set.
 */
package app.telremex.flower;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final FlowerDialog owner;

    CloseClickListener(FlowerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.listener2 != null) {
            owner.listener2.onClose();
        }
    }
}
