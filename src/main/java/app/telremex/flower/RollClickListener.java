/*
 * Click handler for the dialog's roll button. It asks the action listener to roll and ignores
 * clicks while listener2 is null.
 */
package app.telremex.flower;

import android.view.View;

final class RollClickListener implements View.OnClickListener {
    final FlowerDialog owner;

    RollClickListener(FlowerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.listener2 != null) {
            owner.listener2.onRoll();
        }
    }
}
