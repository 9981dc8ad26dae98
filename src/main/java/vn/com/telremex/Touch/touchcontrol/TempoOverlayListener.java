/*
 * Drives the tempo control. Showing it opens the shared slider dialog with the volume view, a
 * change sends a tempo command, and reset clears search and lyrics. The slider views and the
 * dialog belong to the activity and are shared with the other overlay listeners.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import vn.com.telremex.Touch.CustomView.TempoCallback;
import vn.com.telremex.application.MyApplication;

final class TempoOverlayListener implements TempoCallback {
    final TouchMainActivity activity;
    TempoOverlayListener(TouchMainActivity activity) { this.activity = activity; }
    @Override
    public void onReset() {
        activity.closeSearchInput();
        activity.initLyricView();
    }

    @Override
    public void onTempoShow(int pStatus) {
        // Every shared view's visibility is set before the dialog is reused, because another
        // listener may have left different views showing.
        activity.sliderMuteView.setVisibility(View.GONE);
        activity.melodyView.setVisibility(View.INVISIBLE);
        activity.tempoView.setVisibility(View.INVISIBLE);
        activity.keyView.setVisibility(View.INVISIBLE);
        activity.volumeView.setVisibility(View.VISIBLE);
        // The shared slider is reconfigured with the values 1 and 1 and the status passed in.
        activity.sliderView.setup(1, 1, pStatus);
        activity.dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams wlp = activity.dialog.getWindow().getAttributes();
        DisplayMetrics mDisplay = activity.getResources().getDisplayMetrics();
        // x is the width times 5 over 1980, with integer division, so a 1980-pixel-wide screen
        // gives 5 and a 720-pixel one gives 1.
        wlp.x = mDisplay.widthPixels * 5 / 1980;
        // y is 1.1 quarters of the height, truncated, so a 720-pixel height gives 198.
        wlp.y = (int)((1.1 * mDisplay.heightPixels) / 4);
        activity.dialog.getWindow().setAttributes(wlp);
        activity.dialog.show();
        TouchMainActivity.restartSliderTimer(activity);
    }

    @Override
    public void onTempoChange(int pStatus) {
        activity.closeSearchInput();
        // Connection type 0 sends the new value (the current tempo plus the step) with command 6.
        if (MyApplication.connectionType == 0) ((MyApplication)activity.getApplication()).sendCommand((byte)6, activity.tempoView.getTempo() + pStatus);
        else {
            String tag = activity.logTag;
            String info = "tempoView : " + pStatus;
            // Other connection types send a step command instead: 18 for a positive step, 19 for a
            // negative one, and nothing for zero.
            if (pStatus > 0) ((MyApplication)activity.getApplication()).sendCommand((byte)18);
            else if (pStatus < 0) ((MyApplication)activity.getApplication()).sendCommand((byte)19);
        }
    }
}
