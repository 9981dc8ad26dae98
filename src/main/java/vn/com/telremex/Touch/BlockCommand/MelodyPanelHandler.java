/*
 * Handles the melody control of a BlockCommand panel. reset opens a melody dialog when
 * firmwareVersion is at least 25 and otherwise calls the panel's showFallback. setProgress and
 * setState store the chosen value or enabled flag in TouchMelodyView and then ask the panel's
 * listener to close. Only one dialog holder exists at a time: it is kept in the panel's
 * melodyDialog field, reset does nothing while that field is set, and MelodyDialogListener clears
 * it on dismissal.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.app.Service;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Dialog.BlockMelody.DismissClickListener;
import vn.com.telremex.Dialog.BlockMelody.EmptyClickListener;
import vn.com.telremex.Dialog.BlockMelody.EnterAnimationListener;
import vn.com.telremex.Dialog.BlockMelody.ExitAnimationListener;
import vn.com.telremex.Dialog.BlockMelody.MelodyCallbackForwarder;
import vn.com.telremex.Dialog.BlockMelody.MelodyDialogHolder;
import vn.com.telremex.Dialog.BlockMelody.MelodyDragView;
import vn.com.telremex.Touch.CustomView.TouchMelodyView;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.zktv.main.KTVMainActivity;
import vn.com.telremex.application.MyApplication;

final class MelodyPanelHandler implements ProgressCallback {

    final BlockCommand panel;

    MelodyPanelHandler(BlockCommand blockCommand) {
        panel = blockCommand;
    }

    @Override
    public final void reset() {
        // Firmware below 25 builds no dialog and drops to showFallback at the end. For example,
        // version 24 goes straight there, while version 25 builds the dialog.
        if (MyApplication.firmwareVersion >= 25) {
            BlockCommand blockCommand = panel;
            String str = blockCommand.name;
            // A non-null melodyDialog means a dialog is already open, so further calls do nothing
            // until dismissal clears the field.
            if (blockCommand.melodyDialog == null) {
                blockCommand = panel;
                blockCommand.melodyDialog = new MelodyDialogHolder(blockCommand.context, blockCommand.window, blockCommand.getActivity());
                blockCommand = panel;
                // The listener carries the dialog's dismissal and values back into this panel
                // through MelodyDialogListener.
                blockCommand.melodyDialog.listener = new MelodyDialogListener(blockCommand);
                MelodyDialogHolder melodyDialogHolder = panel.melodyDialog;
                // Inflation runs only when there is a window to host the view and no view has been
                // built yet; otherwise the holder is kept but nothing is shown.
                if (melodyDialogHolder.window != null && melodyDialogHolder.view == null && melodyDialogHolder.view == null) {
                    melodyDialogHolder.inflater = (LayoutInflater) melodyDialogHolder.context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
                    melodyDialogHolder.view = melodyDialogHolder.inflater.inflate(R.layout.dialog_block_melody, null);
                    // Setting a click listener makes the root layout clickable, so taps on the
                    // dialog background are consumed there instead of reaching the views behind
                    // it.
                    melodyDialogHolder.view.findViewById(R.id.Layout).setOnClickListener(new EmptyClickListener(melodyDialogHolder));
                    melodyDialogHolder.dragView = (MelodyDragView) melodyDialogHolder.view.findViewById(R.id.melodyDragView);
                    melodyDialogHolder.dragView.setOnMelodyDragViewListener(new MelodyCallbackForwarder(melodyDialogHolder));
                    // The drag view starts at the touch device's tempo. For device type 4 with a
                    // current song, the song's tempo is applied second and overrides it.
                    if (TouchMainActivity.currentDevice != null) {
                        melodyDialogHolder.dragView.setValueMelody(TouchMainActivity.currentDevice.tempo);
                    }
                    if (MyApplication.deviceType == 4 && KTVMainActivity.currentSong != null) {
                        melodyDialogHolder.dragView.setValueMelody(KTVMainActivity.currentSong.tempo);
                    }
                    ((ButtonPercent) melodyDialogHolder.view.findViewById(R.id.buttonCancel)).setOnClickListener(new DismissClickListener(melodyDialogHolder));
                    // The view is added over the window's content, and then both fades are loaded
                    // and wired; the fade-in starts last, once its listener is in place.
                    melodyDialogHolder.window.addContentView(melodyDialogHolder.view, melodyDialogHolder.layoutParams);
                    melodyDialogHolder.enterAnimation = AnimationUtils.loadAnimation(melodyDialogHolder.context, R.anim.fade_in);
                    melodyDialogHolder.exitAnimation = AnimationUtils.loadAnimation(melodyDialogHolder.context, R.anim.fade_out);
                    melodyDialogHolder.enterAnimation.setAnimationListener(new EnterAnimationListener(melodyDialogHolder));
                    melodyDialogHolder.exitAnimation.setAnimationListener(new ExitAnimationListener(melodyDialogHolder));
                    melodyDialogHolder.view.startAnimation(melodyDialogHolder.enterAnimation);
                    return;
                }
                return;
            }
            return;
        }
        // Reached only when firmwareVersion is below 25.
        panel.showFallback();
    }

    @Override
    public final void setProgress(int value) {
        // The value is stored in TouchMelodyView's shared state first, and then the panel's
        // listener is asked to close.
        TouchMelodyView.setCommandMedium(value);
        if (panel.listener != null) {
            panel.listener.onClose();
        }
    }

    @Override
    public final void setState(boolean enabled, boolean cancelled) {
        // When cancelled is true, nothing is stored and the fallback is shown. Otherwise the flag
        // is saved in TouchMelodyView and the panel closes through its listener; with no listener,
        // only the flag is saved.
        if (!cancelled) {
            TouchMelodyView.setCommandEnable(enabled);
            if (panel.listener != null) {
                panel.listener.onClose();
                return;
            }
            return;
        }
        panel.showFallback();
    }
}
