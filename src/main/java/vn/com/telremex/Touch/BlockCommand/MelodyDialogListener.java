/*
 * Connects a melody dialog to its BlockCommand panel. Dismissal clears the panel's melodyDialog
 * reference so that a new dialog can be built later, and each value is passed to the listener's
 * onMelody.
 */
package vn.com.telremex.Touch.BlockCommand;

import vn.com.telremex.Dialog.BlockMelody.DialogListener;

final class MelodyDialogListener implements DialogListener {

    final BlockCommand panel;

    MelodyDialogListener(BlockCommand blockCommand) {
        panel = blockCommand;
    }

    @Override
    public final void onDismiss() {
        panel.melodyDialog = null;
    }

    @Override
    public final void onValue(int value) {
        if (panel.listener != null) {
            panel.listener.onMelody(value);
        }
    }
}
