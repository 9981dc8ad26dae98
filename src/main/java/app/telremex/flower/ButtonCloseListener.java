/*
 * Click handler that FlowerDialog attaches to its luck wheel view. A click asks the dialog's
 * action listener to close, and it is ignored while listener2 is null.
 */
package app.telremex.flower;

import android.view.View;

final class ButtonCloseListener implements View.OnClickListener {
    final FlowerDialog owner;

    ButtonCloseListener(FlowerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.listener2 != null) {
            owner.listener2.onClose();
        }
    }
}
