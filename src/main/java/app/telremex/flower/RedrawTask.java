/*
 * Timer task that steps the luck wheel's rollIndex through 1 to 12 on each run and asks the
 * wheel's RedrawHandler to repaint it.
 */
package app.telremex.flower;

import java.util.TimerTask;

final class RedrawTask extends TimerTask {
    final LuckRollView luckRoll;

    private RedrawTask(LuckRollView luckRoll) {
        this.luckRoll = luckRoll;
    }

    /**
     * The byte argument is ignored and only selects this constructor.
     */
    RedrawTask(LuckRollView luckRoll, byte unused) {
        this(luckRoll);
    }

    @Override
    public final void run() {
        // cycle through the 12 segments
        luckRoll.rollIndex++;      
        // The index wraps after 12: 12 steps to 13, which is reset to 1.
        if (luckRoll.rollIndex > 12) {
        	luckRoll.rollIndex = 1;
        }
        
        luckRoll.redrawHandler.sendEmptyMessage(0);
    }
}
