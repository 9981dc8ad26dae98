/*
 * Handler that invalidates the luck wheel on each message, so RedrawTask can request a repaint
 * from its timer thread.
 */
package app.telremex.flower;

import android.os.Handler;
import android.os.Message;

final class RedrawHandler extends Handler {
    final LuckRollView view;

    RedrawHandler(LuckRollView view) {
        this.view = view;
    }

    @Override
	public final void handleMessage(Message message) {
        view.invalidate();
    }
}
