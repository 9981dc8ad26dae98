/*
 * Stores a lock level or an enabled flag for one of eight controls, chosen by the code given at
 * construction. Each change goes through the matching view class's static setter, then the panel's
 * board view is redrawn and the panel's listener is told to close. A change with isClosed set
 * stores nothing and asks the panel to show its fallback instead.
 */
package vn.com.telremex.Touch.BlockCommand;

import vn.com.telremex.Touch.CustomView.TouchDanceView;
import vn.com.telremex.Touch.CustomView.TouchKeyView;
import vn.com.telremex.Touch.CustomView.TouchNextView;
import vn.com.telremex.Touch.CustomView.TouchPauseView;
import vn.com.telremex.Touch.CustomView.TouchRepeatView;
import vn.com.telremex.Touch.CustomView.TouchSingerView;
import vn.com.telremex.Touch.CustomView.TouchTempoView;
import vn.com.telremex.Touch.CustomView.TouchToneView;

/**
 * The lock button of a control without its own dialog (dance 1, next 2, tempo 3, key 4, pause 5,
 * tone 6, singer 7, repeat 8): the level or enabled flag is stored on the control's view, as
 * VolumnPanelHandler does for the volume, and the listener is told.
 */
final class ControlStateListener implements VolumeStateListener {

    final BlockCommand panel;
    /**
     * Control code 1 to 8; any other value stores nothing, though the board is still redrawn and
     * the listener still told.
     */
    private final int control;

    ControlStateListener(BlockCommand blockCommand, int control) {
        panel = blockCommand;
        this.control = control;
    }

    @Override
    public final void onOpen() {
    }

    @Override
    public final void onMedium(int value) {
        switch (control) {
            case 1: TouchDanceView.setCommandMedium(value); break;
            case 2: TouchNextView.setCommandMedium(value); break;
            case 3: TouchTempoView.setCommandMedium(value); break;
            case 4: TouchKeyView.setCommandMedium(value); break;
            case 5: TouchPauseView.setCommandMedium(value); break;
            case 6: TouchToneView.setCommandMedium(value); break;
            case 7: TouchSingerView.setCommandMedium(value); break;
            case 8: TouchRepeatView.setCommandMedium(value); break;
            default: break;
        }
        // Redraws the board so that it shows the new level at once.
        panel.boardView.invalidate();
        // The listener is optional; closing happens after every stored level.
        if (panel.listener != null) {
            panel.listener.onClose();
        }
    }

    @Override
    public final void onEnableChanged(boolean enabled, boolean isClosed) {
        // A change made while closed is not stored; the panel shows its fallback instead and the
        // listener is not told.
        if (isClosed) {
            panel.showFallback();
            return;
        }
        switch (control) {
            case 1: TouchDanceView.setCommandEnable(enabled); break;
            case 2: TouchNextView.setCommandEnable(enabled); break;
            case 3: TouchTempoView.setCommandEnable(enabled); break;
            case 4: TouchKeyView.setCommandEnable(enabled); break;
            case 5: TouchPauseView.setCommandEnable(enabled); break;
            case 6: TouchToneView.setCommandEnable(enabled); break;
            case 7: TouchSingerView.setCommandEnable(enabled); break;
            case 8: TouchRepeatView.setCommandEnable(enabled); break;
            default: break;
        }
        // Same redraw and close as in onMedium, so both kinds of change end the dialog.
        panel.boardView.invalidate();
        if (panel.listener != null) {
            panel.listener.onClose();
        }
    }
}
