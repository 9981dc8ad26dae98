/*
 * Maps mode dialog choices onto the BlockCommand panel: dismissing closes it, the primary choice
 * applies mode 1 and the secondary choice applies mode 2.
 */
package vn.com.telremex.Touch.BlockCommand;

final class ModeCallback implements ModeListener {

    final BlockCommand panel;

    ModeCallback(BlockCommand blockCommand) {
        panel = blockCommand;
    }

    @Override
    public final void onDismiss() {
        panel.close();
    }

    @Override
    public final void onPrimary() {
        BlockCommand.applyMode(panel, 1);
    }

    @Override
    public final void onSecondary() {
        BlockCommand.applyMode(panel, 2);
    }
}
