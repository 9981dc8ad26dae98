/*
 * Click handler for the dialog's first button. It passes a fixed name, together with the chosen
 * avatar and flower count, to the action listener's onShare.
 */
package app.telremex.flower;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    final FlowerDialog owner;
    private final GroupAvatar avatar;
    private final GroupGiveFlower flowers;

    ShareClickListener(FlowerDialog owner, GroupAvatar avatar, 
			GroupGiveFlower flowers) {
        this.owner = owner;
        this.avatar = avatar;
        this.flowers = flowers;
    }

    @Override
    public final void onClick(View view) {
        if (owner.listener2 != null) {
            // The avatar and flower count are read at click time, not when the listener is built.
            owner.listener2.onShare("STARBOX", 
				   avatar.getAvatar(), flowers.getNumberFlowers());
        }
    }
}
