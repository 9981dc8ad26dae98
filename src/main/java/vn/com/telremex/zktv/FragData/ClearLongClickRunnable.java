/*
 * Clears the long-click mark on one of six glow views of the task's fragment, picked by the slot
 * index, once the one-second delay set by DelayedClearTask has passed.
 */
package vn.com.telremex.zktv.FragData;

final class ClearLongClickRunnable implements Runnable {

    final DelayedClearTask task;
    /**
     * Slot number from 1 to 6; any other value makes run do nothing.
     */
    private final int index;

    ClearLongClickRunnable(DelayedClearTask timerTaskOld, int i) {

        this.task = timerTaskOld;
        this.index = i;
    }

    @Override
    public final void run() {
        // A slot is cleared only if its view exists and the song list holds at least that many
        // songs. Slot 1 writes this as size > 0. E.g. index 3 with two songs leaves glowView3
        // unchanged.
        if (this.index == 1 && ((BaseSongFragment) this.task.fragment).glowView1 != null && this.task.fragment.songs != null && this.task.fragment.songs.size() > 0) {
            ((BaseSongFragment) this.task.fragment).glowView1.setBoolLongClick(false);
        }
        if (this.index == 2 && this.task.fragment.glowView2 != null && this.task.fragment.songs != null && this.task.fragment.songs.size() >= 2) {
            this.task.fragment.glowView2.setBoolLongClick(false);
        }
        if (this.index == 3 && this.task.fragment.glowView3 != null && this.task.fragment.songs != null && this.task.fragment.songs.size() >= 3) {
            this.task.fragment.glowView3.setBoolLongClick(false);
        }
        if (this.index == 4 && this.task.fragment.glowView4 != null && this.task.fragment.songs != null && this.task.fragment.songs.size() >= 4) {
            this.task.fragment.glowView4.setBoolLongClick(false);
        }
        if (this.index == 5 && this.task.fragment.glowView5 != null && this.task.fragment.songs != null && this.task.fragment.songs.size() >= 5) {
            this.task.fragment.glowView5.setBoolLongClick(false);
        }
        if (this.index == 6 && this.task.fragment.glowView6 != null && this.task.fragment.songs != null && this.task.fragment.songs.size() >= 6) {
            this.task.fragment.glowView6.setBoolLongClick(false);
        }
    }
}
