/*
 * Bridges a value dialog back to its BlockCommand panel. Dismissal clears the panel's
 * scorePercentDialog reference, and each chosen value is passed to the panel's listener as
 * onIntValue, or dropped when no listener is set.
 */
package vn.com.telremex.Touch.BlockCommand;

final class BlockCommandCallback implements BlockCallback {

    final BlockCommand panel;

    BlockCommandCallback(BlockCommand blockCommand) {
        panel = blockCommand;
    }

    @Override
    public final void onDismiss() {
        panel.scorePercentDialog = null;
    }

    @Override
    public final void onValue(int value) {
        if (panel.listener != null) {
            panel.listener.onIntValue(value);
        }
    }
}
