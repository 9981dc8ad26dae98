/*
 * Reacts to a restore popup of the BlockCommand panel. On show, each command view on the panel has
 * its enabled state set again from the flag stored in its matching Touch view class, and the mode
 * view takes MyApplication.isCommandEnabled. Then the panel and board views are redrawn and the
 * popup reference is cleared. On hide, only the reference is cleared.
 */
package vn.com.telremex.Touch.BlockCommand;

import vn.com.telremex.Touch.CustomView.TouchDanceView;
import vn.com.telremex.Touch.CustomView.TouchKeyView;
import vn.com.telremex.Touch.CustomView.TouchMelodyView;
import vn.com.telremex.Touch.CustomView.TouchNextView;
import vn.com.telremex.Touch.CustomView.TouchPauseView;
import vn.com.telremex.Touch.CustomView.TouchRepeatView;
import vn.com.telremex.Touch.CustomView.TouchScoreView;
import vn.com.telremex.Touch.CustomView.TouchSingerView;
import vn.com.telremex.Touch.CustomView.TouchTempoView;
import vn.com.telremex.Touch.CustomView.TouchToneView;
import vn.com.telremex.Touch.CustomView.TouchVolumnView;
import vn.com.telremex.application.MyApplication;

final class RestoreCallback implements PopupCallback {

    final BlockCommand panel;

    RestoreCallback(BlockCommand blockCommand) {
        panel = blockCommand;
    }

    @Override
    public final void onShow() {
        // The mode view is updated only when getActivity returns non-null; the other views are
        // updated either way.
        if (panel.getActivity() != null) {
            panel.getActivity().getApplication();
            boolean isEnabled = MyApplication.isCommandEnabled();
            panel.modeView.setStateBoolean2(isEnabled);
        }
        BlockCommand blockCommand = panel;
        // Each view reads the static flag kept by its own Touch view class, so the panel shows
        // whatever those classes hold at this moment.
        blockCommand.danceView.setStateBoolean2(TouchDanceView.getCommandEnable());
        blockCommand = panel;
        blockCommand.volumnView.setStateBoolean2(TouchVolumnView.getCommandEnable());
        blockCommand = panel;
        blockCommand.nextView.setStateBoolean2(TouchNextView.getCommandEnable());
        blockCommand = panel;
        blockCommand.melodyView.setStateBoolean2(TouchMelodyView.getCommandEnable());
        blockCommand = panel;
        blockCommand.tempoView.setStateBoolean2(TouchTempoView.getCommandEnable());
        blockCommand = panel;
        blockCommand.keyView.setStateBoolean2(TouchKeyView.getCommandEnable());
        blockCommand = panel;
        blockCommand.pauseView.setStateBoolean2(TouchPauseView.getCommandEnable());
        blockCommand = panel;
        blockCommand.scoreView.setStateBoolean2(TouchScoreView.getCommandEnable());
        blockCommand = panel;
        blockCommand.toneView.setStateBoolean2(TouchToneView.getCommandEnable());
        blockCommand = panel;
        blockCommand.singerView.setStateBoolean2(TouchSingerView.getCommandEnable());
        blockCommand = panel;
        blockCommand.repeatView.setStateBoolean2(TouchRepeatView.getCommandEnable());
        blockCommand = panel;
        // The containers are invalidated after every state is set, so the next redraw shows all
        // the new states.
        blockCommand.panelView.invalidate();
        blockCommand = panel;
        blockCommand.boardView.invalidate();
        blockCommand = panel;
        // restoreDialog ends null on both the show path and the hide path.
        blockCommand.restoreDialog = null;
    }

    @Override
    public final void onHide() {
        panel.restoreDialog = null;
    }
}
