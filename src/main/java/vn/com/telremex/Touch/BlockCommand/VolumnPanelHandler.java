/*
 * Handles the volume control of a BlockCommand panel. onOpen builds and shows a volume dialog with
 * five controls when firmwareVersion is at least 25, and otherwise calls the panel's showFallback.
 * onMedium and onEnableChanged store a value or enabled flag in TouchVolumnView, redraw the
 * panel's volume view, and ask the listener to close. The dialog holder is kept in the panel's
 * volumnDialog field, and only one exists at a time because onOpen does nothing while that field
 * is set.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.app.Service;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Dialog.BlockVolumn.DanceDragListener;
import vn.com.telremex.Dialog.BlockVolumn.DismissClickListener;
import vn.com.telremex.Dialog.BlockVolumn.EmptyClickListener;
import vn.com.telremex.Dialog.BlockVolumn.EnterAnimationListener;
import vn.com.telremex.Dialog.BlockVolumn.ExitAnimationListener;
import vn.com.telremex.Dialog.BlockVolumn.KtvClickListener;
import vn.com.telremex.Dialog.BlockVolumn.MasterDragListener;
import vn.com.telremex.Dialog.BlockVolumn.MidiClickListener;
import vn.com.telremex.Dialog.BlockVolumn.PianoDragListener;
import vn.com.telremex.Dialog.BlockVolumn.VolumnClickView;
import vn.com.telremex.Dialog.BlockVolumn.VolumnDialogHolder;
import vn.com.telremex.Dialog.BlockVolumn.VolumnDragView;
import vn.com.telremex.Touch.CustomView.TouchVolumnView;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.zktv.main.KTVMainActivity;
import vn.com.telremex.application.MyApplication;

final class VolumnPanelHandler implements VolumeStateListener {

    final BlockCommand panel;

    VolumnPanelHandler(BlockCommand blockCommand) {
        panel = blockCommand;
    }

    @Override
    public final void onOpen() {
        // Version 25 and up builds the dialog. For example, version 24 skips to showFallback at
        // the end.
        if (MyApplication.firmwareVersion >= 25) {
            BlockCommand blockCommand = panel;
            // A set volumnDialog means a dialog is already up; VolumnDialogListener clears the
            // field again on dismissal.
            if (blockCommand.volumnDialog == null) {
                blockCommand = panel;
                blockCommand.volumnDialog = new VolumnDialogHolder(blockCommand.context, blockCommand.window, blockCommand.getActivity());
                blockCommand = panel;
                // The listener carries the dialog's dismissal and its five volume values back into
                // this panel.
                blockCommand.volumnDialog.listener = new VolumnDialogListener(blockCommand);
                VolumnDialogHolder volumnDialogHolder = panel.volumnDialog;
                // Building requires a host window and no view yet. If the window is null, the
                // holder stays assigned but nothing is shown, and later calls return early.
                if (volumnDialogHolder.window != null && volumnDialogHolder.view == null && volumnDialogHolder.view == null) {
                    volumnDialogHolder.inflater = (LayoutInflater) volumnDialogHolder.context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
                    volumnDialogHolder.view = volumnDialogHolder.inflater.inflate(R.layout.dialog_block_volumn, null);
                    // Setting a click listener makes the root layout clickable, so taps on the
                    // dialog background are consumed there.
                    volumnDialogHolder.view.findViewById(R.id.Layout).setOnClickListener(new EmptyClickListener(volumnDialogHolder));
                    // Two click views and three drag views are looked up by id; the casts throw
                    // ClassCastException if the layout uses other types.
                    volumnDialogHolder.midiView = (VolumnClickView) volumnDialogHolder.view.findViewById(R.id.volumnMIDI);
                    volumnDialogHolder.ktvView = (VolumnClickView) volumnDialogHolder.view.findViewById(R.id.volumnKTV);
                    volumnDialogHolder.masterView = (VolumnDragView) volumnDialogHolder.view.findViewById(R.id.volumnMASTER);
                    volumnDialogHolder.danceView = (VolumnDragView) volumnDialogHolder.view.findViewById(R.id.volumnDANCE);
                    volumnDialogHolder.pianoView = (VolumnDragView) volumnDialogHolder.view.findViewById(R.id.volumnPIANO);
                    // Initial values come from the current touch device. For device type 4 with a
                    // current song, the song's fields are applied afterwards and override them.
                    // The master, dance and piano drags take repeatMode, timeout and retryCount.
                    // Both click views take repeatMode as their master level, and take sampleRate
                    // or bufferSize as their own value.
                    if (TouchMainActivity.currentDevice != null) {
                        volumnDialogHolder.masterView.setValueVolumn(TouchMainActivity.currentDevice.repeatMode);
                        volumnDialogHolder.danceView.setValueVolumn(TouchMainActivity.currentDevice.timeout);
                        volumnDialogHolder.pianoView.setValueVolumn(TouchMainActivity.currentDevice.retryCount);
                        volumnDialogHolder.midiView.setMasterVolumn(TouchMainActivity.currentDevice.repeatMode);
                        volumnDialogHolder.ktvView.setMasterVolumn(TouchMainActivity.currentDevice.repeatMode);
                        volumnDialogHolder.midiView.setValueVolumn(TouchMainActivity.currentDevice.sampleRate);
                        volumnDialogHolder.ktvView.setValueVolumn(TouchMainActivity.currentDevice.bufferSize);
                    }
                    if (MyApplication.deviceType == 4 && KTVMainActivity.currentSong != null) {
                        volumnDialogHolder.masterView.setValueVolumn(KTVMainActivity.currentSong.repeatMode);
                        volumnDialogHolder.danceView.setValueVolumn(KTVMainActivity.currentSong.timeout);
                        volumnDialogHolder.pianoView.setValueVolumn(KTVMainActivity.currentSong.retryCount);
                        volumnDialogHolder.midiView.setMasterVolumn(KTVMainActivity.currentSong.repeatMode);
                        volumnDialogHolder.ktvView.setMasterVolumn(KTVMainActivity.currentSong.repeatMode);
                        volumnDialogHolder.midiView.setValueVolumn(KTVMainActivity.currentSong.sampleRate);
                        volumnDialogHolder.ktvView.setValueVolumn(KTVMainActivity.currentSong.bufferSize);
                    }
                    // Listeners are set only after the initial values, so those set calls all
                    // happen before any listener is attached.
                    volumnDialogHolder.midiView.setOnVolumnClickViewListener(new MidiClickListener(volumnDialogHolder));
                    volumnDialogHolder.ktvView.setOnVolumnClickViewListener(new KtvClickListener(volumnDialogHolder));
                    volumnDialogHolder.masterView.setOnVolumnDragViewListener(new MasterDragListener(volumnDialogHolder));
                    volumnDialogHolder.danceView.setOnVolumnDragViewListener(new DanceDragListener(volumnDialogHolder));
                    volumnDialogHolder.pianoView.setOnVolumnDragViewListener(new PianoDragListener(volumnDialogHolder));
                    ((ButtonPercent) volumnDialogHolder.view.findViewById(R.id.buttonCancel)).setOnClickListener(new DismissClickListener(volumnDialogHolder));
                    // The view is added over the window's existing content, and then both fades
                    // are loaded and wired; the fade-in starts only once its listener is set.
                    volumnDialogHolder.window.addContentView(volumnDialogHolder.view, volumnDialogHolder.layoutParams);
                    volumnDialogHolder.enterAnimation = AnimationUtils.loadAnimation(volumnDialogHolder.context, R.anim.fade_in);
                    volumnDialogHolder.exitAnimation = AnimationUtils.loadAnimation(volumnDialogHolder.context, R.anim.fade_out);
                    volumnDialogHolder.enterAnimation.setAnimationListener(new EnterAnimationListener(volumnDialogHolder));
                    volumnDialogHolder.exitAnimation.setAnimationListener(new ExitAnimationListener(volumnDialogHolder));
                    volumnDialogHolder.view.startAnimation(volumnDialogHolder.enterAnimation);
                    return;
                }
                return;
            }
            return;
        }
        // Reached only for firmware below 25.
        panel.showFallback();
    }

    @Override
    public final void onMedium(int value) {
        // The value is stored in TouchVolumnView's shared state before invalidate, so the redraw
        // comes after the new value is in place; then the panel closes.
        TouchVolumnView.setCommandMedium(value);
        panel.volumnView.invalidate();
        if (panel.listener != null) {
            panel.listener.onClose();
        }
    }

    @Override
    public final void onEnableChanged(boolean enabled, boolean isClosed) {
        // A true isClosed skips storing the flag and shows the fallback instead. Otherwise the
        // flag is stored, the view is redrawn and the panel closes through its listener.
        if (!isClosed) {
            TouchVolumnView.setCommandEnable(enabled);
            panel.volumnView.invalidate();
            if (panel.listener != null) {
                panel.listener.onClose();
                return;
            }
            return;
        }
        panel.showFallback();
    }
}
