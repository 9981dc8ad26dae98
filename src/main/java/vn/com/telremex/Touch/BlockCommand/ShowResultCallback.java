/*
 * Handles the outcome of a result dialog opened from the BlockCommand panel with a mode number. On
 * OK it marks the active button and clears the dialog reference. When a device or song is current,
 * it also sets a shared command code or value and refreshes every command view, then asks the
 * listener to close the panel. Cancel and hide only clear the reference.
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
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.zktv.main.KTVMainActivity;
import vn.com.telremex.application.MyApplication;

final class ShowResultCallback implements DialogControlCallback {

    final BlockCommand panel;
    /**
     * Mode number chosen by the caller. Modes 1 and 2 change shared state in onOk; any other value
     * leaves that state as it is.
     */
    private final int mode;

    ShowResultCallback(BlockCommand blockCommand, int i) {
        panel = blockCommand;
        mode = i;
    }

    @Override
    public final void onOk() {
        // activeButton may be null, and then no button is marked.
        if (panel.activeButton != null) {
            panel.activeButton.setActiveButtonOk(true);
        }
        panel.resultDialog = null;
        // Everything below, including the close request, needs a listener. Without one, OK only
        // marks the button and clears the dialog.
        if (panel.listener != null) {
            boolean active = false;
            // Views are refreshed only when a touch device or a KTV song is current; with neither,
            // the code goes straight to closing.
            if (!(TouchMainActivity.currentDevice == null && KTVMainActivity.currentSong == null)) {
                // Device type 4 reads bit8 from the current KTV song, and other types read it from
                // the touch device; if that source is missing, active stays false.
                if (MyApplication.deviceType == 4) {
                    if (KTVMainActivity.currentSong != null && KTVMainActivity.currentSong.bit8) {
                        active = true;
                    }
                } else if (TouchMainActivity.currentDevice != null && TouchMainActivity.currentDevice.bit8) {
                    active = true;
                }
                // Active state refreshes the views from medium values, otherwise from enabled flags
                if (active) {
                    // In the active branch, mode 2 sets commandCode to 0 and mode 1 sets it to the
                    // fixed constant; any other mode keeps the current code.
                    if (mode == 2) {
                        MyApplication.commandCode = 0;
                    } else if (mode == 1) {
                        MyApplication.commandCode = 5309781;
                    }
                    if (panel.getActivity() != null) {
                        panel.getActivity().getApplication();
                        // The mode view shows the medium value from MyApplication, and each other
                        // view takes the medium value kept by its own Touch view class.
                        int medium = MyApplication.getCurrentMedium();
                        panel.modeView.setState(medium);
                    }
                    panel.danceView.setState(TouchDanceView.getCommandMedium());
                    panel.volumnView.setState(TouchVolumnView.getCommandMedium());
                    panel.nextView.setState(TouchNextView.getCommandMedium());
                    panel.melodyView.setState(TouchMelodyView.getCommandMedium());
                    panel.tempoView.setState(TouchTempoView.getCommandMedium());
                    panel.keyView.setState(TouchKeyView.getCommandMedium());
                    panel.pauseView.setState(TouchPauseView.getCommandMedium());
                    panel.scoreView.setState(TouchScoreView.getCommandMedium());
                    panel.toneView.setState(TouchToneView.getCommandMedium());
                    panel.singerView.setState(TouchSingerView.getCommandMedium());
                    panel.repeatView.setState(TouchRepeatView.getCommandMedium());
                    panel.boardView.invalidate();
                } else {
                    // In the inactive branch, only mode 2 changes shared state, setting
                    // commandValue to -1; the views then take enabled flags through
                    // setStateBoolean.
                    if (mode == 2) {
                        MyApplication.commandValue = -1;
                    }
                    if (panel.getActivity() != null) {
                        panel.getActivity().getApplication();
                        boolean isEnabled = MyApplication.isCommandEnabled();
                        panel.modeView.setStateBoolean(isEnabled);
                    }
                    panel.danceView.setStateBoolean(TouchDanceView.getCommandEnable());
                    panel.volumnView.setStateBoolean(TouchVolumnView.getCommandEnable());
                    panel.nextView.setStateBoolean(TouchNextView.getCommandEnable());
                    panel.melodyView.setStateBoolean(TouchMelodyView.getCommandEnable());
                    panel.tempoView.setStateBoolean(TouchTempoView.getCommandEnable());
                    panel.keyView.setStateBoolean(TouchKeyView.getCommandEnable());
                    panel.pauseView.setStateBoolean(TouchPauseView.getCommandEnable());
                    panel.scoreView.setStateBoolean(TouchScoreView.getCommandEnable());
                    panel.toneView.setStateBoolean(TouchToneView.getCommandEnable());
                    panel.singerView.setStateBoolean(TouchSingerView.getCommandEnable());
                    panel.repeatView.setStateBoolean(TouchRepeatView.getCommandEnable());
                    panel.boardView.invalidate();
                }
            }
            // The close request is made whether or not any view was refreshed.
            if (panel.listener != null) {
                panel.listener.onClose();
            }
        }
        String str = panel.name;
    }

    @Override
    public final void onCancel() {
        // Cancel leaves the active button and the shared codes untouched and only forgets the
        // dialog.
        panel.resultDialog = null;
        String str = panel.name;
    }

    @Override
    public final void onHidden() {
        // Whichever of OK, cancel or hide fires, resultDialog ends null.
        panel.resultDialog = null;
    }
}
