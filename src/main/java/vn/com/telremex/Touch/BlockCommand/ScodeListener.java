/*
 * Passes an index chosen on a score-code control to the panel's listener as a selected tab and
 * mirrors it onto the score view; reset events are ignored.
 */
package vn.com.telremex.Touch.BlockCommand;

import vn.com.telremex.Touch.CustomView.ScodeChangeListener;

final class ScodeListener implements ScodeChangeListener {

    final BlockCommand panel;

    ScodeListener(BlockCommand blockCommand) {
        panel = blockCommand;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onSetIndex(int value) {
        if (panel.listener != null) {
            panel.listener.onTabSelected(value);
            panel.scoreView.setStateScode(value);
        }
    }
}
