/*
 * Drives the volume control. Showing it opens the shared slider dialog with mute and melody
 * controls, a change sends a volume command, a mute change sends a mute command, and reset clears
 * search and lyrics. Like the other overlay listeners it reuses the activity's slider views and
 * single dialog, so every view's visibility is set on each show.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import vn.com.telremex.Touch.CustomView.VolumeCallback;
import vn.com.telremex.application.MyApplication;

final class VolumeOverlayListener implements VolumeCallback {
    final TouchMainActivity activity;
    VolumeOverlayListener(TouchMainActivity activity) { this.activity = activity; }

    @Override
    public void onReset() {
        activity.closeSearchInput();
        activity.initLyricView();
    }

    @Override
    public void onVolumeShow(int pStatus) {
        // Unlike the other overlays, this one makes the mute slider visible.
        activity.sliderMuteView.setVisibility(View.VISIBLE);
        // The mute state is the inverse of the device's repeat flag, and when no device is set the
        // slider keeps its previous state.
        if (TouchMainActivity.currentDevice != null) activity.sliderMuteView.setMute(!TouchMainActivity.currentDevice.repeat);
        // The melody view is shown on every tab except NOTHING.
        if (TouchMainActivity.currentTab != "NOTHING") activity.melodyView.setVisibility(View.VISIBLE);
        else activity.melodyView.setVisibility(View.INVISIBLE);

        activity.tempoView.setVisibility(View.INVISIBLE);
        activity.keyView.setVisibility(View.INVISIBLE);
        activity.volumeView.setVisibility(View.INVISIBLE);

        // The shared slider is reconfigured with the values 3 and 0 and the status passed in.
        activity.sliderView.setup(3, 0, pStatus);
        activity.dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams wlp = activity.dialog.getWindow().getAttributes();

        DisplayMetrics mDisplay = activity.getResources().getDisplayMetrics();
        // x is the same as in the tempo overlay, 5 pixels per 1980 of width and floored, so a
        // width of 1080 gives 2.
        wlp.x = mDisplay.widthPixels * 5 / 1980;
        // The dialog sits lower than the tempo overlay, at 1.75 quarters of the height, so a
        // height of 1080 gives 472.
        wlp.y = (int)((1.75 * mDisplay.heightPixels) / 4);
        activity.dialog.getWindow().setAttributes(wlp);
        activity.dialog.show();
        TouchMainActivity.restartSliderTimer(activity);
    }

    @Override
    public void onVolumeChange(int pStatus) {
        activity.closeSearchInput();
        // Connection type 0 sends the new value (current plus the step) with command 4. Key mode sends 13 for up, 14 for down,
        // and nothing for zero.
        if (MyApplication.connectionType == 0) ((MyApplication)activity.getApplication()).sendCommand((byte)4,activity.volumeView.getVolumn() + pStatus);
        else {
            String tag = activity.logTag;
            String info = "volumnView : " + pStatus;
            if (pStatus > 0) ((MyApplication)activity.getApplication()).sendCommand((byte)13);
            else if (pStatus < 0) ((MyApplication)activity.getApplication()).sendCommand((byte)14);
        }
    }

    @Override
    public void onMuteChange(boolean pStatus) {
        activity.closeSearchInput();
        // Connection type 0 sends command 19 with 0 when the flag is true and 1 when it is false.
        // Any other type sends the one-byte command 15 whatever the flag.
        if (MyApplication.connectionType == 0) ((MyApplication)activity.getApplication()).sendCommand((byte)19, pStatus ? 0:1);
        else {
            String tag = activity.logTag;
            String info = "Mute : " + pStatus;
            ((MyApplication)activity.getApplication()).sendCommand((byte)15);
        }
    }
}
