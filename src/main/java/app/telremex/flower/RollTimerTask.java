/*
 * Timer task that advances the dialog's blink tick and posts one message per tick to the blink
 * handler, cancelling the timer once the tick passes 6.
 */
package app.telremex.flower;

import java.util.TimerTask;

final class RollTimerTask extends TimerTask {
    final FlowerDialog owner;

    private RollTimerTask(FlowerDialog owner) {
        this.owner = owner;
    }

    RollTimerTask(FlowerDialog owner, byte unused) {
        this(owner);
    }

    @Override
    public final void run() {
        owner.tick++;
        // Tick 7 is the first to stop the timer, so exactly six messages are sent.
        if (owner.tick > 6) {
            owner.stopTimer();
        } else {
            owner.handler2.sendEmptyMessage(0);
        }
    }
}
