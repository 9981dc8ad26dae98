/*
 * Connects a volume dialog to its BlockCommand panel. Dismissal clears the panel's volumnDialog
 * field, which lets VolumnPanelHandler build a new dialog next time. Each of the five volume kinds
 * is passed to the listener method of the same name, and every value is dropped when the panel has
 * no listener.
 */
package vn.com.telremex.Touch.BlockCommand;

import vn.com.telremex.Dialog.BlockVolumn.VolumnCallback;

final class VolumnDialogListener implements VolumnCallback {

    final BlockCommand panel;

    VolumnDialogListener(BlockCommand blockCommand) {
        panel = blockCommand;
    }

    @Override
    public final void onDismiss() {
        panel.volumnDialog = null;
    }

    @Override
    public final void onVolume(int value) {
        if (panel.listener != null) {
            panel.listener.onVolume(value);
        }
    }

    @Override
    public final void onMidiVolume(int value) {
        if (panel.listener != null) {
            panel.listener.onMidiVolume(value);
        }
    }

    @Override
    public final void onKtvVolume(int value) {
        if (panel.listener != null) {
            panel.listener.onKtvVolume(value);
        }
    }

    @Override
    public final void onMasterVolume(int value) {
        if (panel.listener != null) {
            panel.listener.onMasterVolume(value);
        }
    }

    @Override
    public final void onPianoVolume(int value) {
        if (panel.listener != null) {
            panel.listener.onPianoVolume(value);
        }
    }
}
