/*
 * Runnable that acts on the countdown value held in the owner's counterText; any other value,
 * including an empty one, does nothing.
 */
package vn.com.telremex.ColorLyric;

final class CountdownTask implements Runnable {
    final LyricTickRunnable holder;

    CountdownTask(LyricTickRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // "4" or "3" unpause sync and restart it with both arguments zero.
        if (holder.owner.counterText.equalsIgnoreCase("4") || holder.owner.counterText.equalsIgnoreCase("3")) {
            holder.owner.syncPaused = false;
            holder.owner.startSync(0, 0);
        }
        // A "3" matches both tests, so sync restarts first and then the counter is redrawn.
        if (holder.owner.counterText.equalsIgnoreCase("3") || holder.owner.counterText.equalsIgnoreCase("2") || holder.owner.counterText.equalsIgnoreCase("1")) {
            holder.owner.hideCounter();
            holder.owner.syncPaused = false;
            holder.owner.showCounter(holder.owner.counterText);
        }
    }
}
