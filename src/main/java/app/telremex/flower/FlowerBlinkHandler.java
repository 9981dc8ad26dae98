/*
 * Handler that shows or hides the dialog's lucky result text by the parity of the shared tick.
 * This lets RollTimerTask change the view through a message instead of touching it from the timer
 * thread.
 */
package app.telremex.flower;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class FlowerBlinkHandler extends Handler {
    final FlowerDialog owner;

    FlowerBlinkHandler(FlowerDialog owner) {
        this.owner = owner;
    }

    @Override
	public final void handleMessage(Message message) {
        // RollTimerTask sends messages at ticks 1 to 6, so the text is hidden at 1, 3 and 5 and
        // shown at 2, 4 and 6, and it ends visible.
        if (owner.tick % 2 == 0) {
            owner.luckyResult.setVisibility(View.VISIBLE);
        } else {
            owner.luckyResult.setVisibility(View.INVISIBLE);
        }
    }
}
