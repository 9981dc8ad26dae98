/*
 * Handles a pause-style control. Pause clears search and lyrics, select sends a command with the
 * chosen value, and deselect opens the shared slider dialog with only the volume view shown.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import vn.com.telremex.Touch.CustomView.PauseCallback;
import vn.com.telremex.application.MyApplication;

final class OverlayViewListener implements PauseCallback {
    final TouchMainActivity activity;

    OverlayViewListener(TouchMainActivity activity) { this.activity = activity; }

    @Override
    public void onPause() {
        activity.closeSearchInput();
        activity.initLyricView();
    }

    @Override
    public void onSelect(int pStatus) {
        activity.closeSearchInput();
        // Connection type 0 sends command 21 with the selected status. Any other type sends the
        // one-byte command 20 and drops the status.
        if (MyApplication.connectionType == 0) ((MyApplication)activity.getApplication()).sendCommand((byte)21, pStatus);
        else ((MyApplication)activity.getApplication()).sendCommand((byte)20);
    }

    @Override
    public void onDeselect(int pStatus) {
        activity.sliderMuteView.setVisibility(View.GONE);
        activity.melodyView.setVisibility(View.INVISIBLE);
        activity.tempoView.setVisibility(View.INVISIBLE);
        activity.keyView.setVisibility(View.INVISIBLE);
        activity.volumeView.setVisibility(View.VISIBLE);
        activity.sliderView.setup(0, 0, pStatus);
        activity.dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams wlp = activity.dialog.getWindow().getAttributes();
        DisplayMetrics mDisplay = activity.getResources().getDisplayMetrics();
        // The horizontal offset scales to 5 pixels on a 1980-pixel-wide screen, and integer
        // division floors it, so a width of 1080 gives 2.
        wlp.x = mDisplay.widthPixels * 5 / 1980;
        // The vertical offset is 1.1 quarters of the height, truncated, so a height of 1080 gives
        // 297.
        wlp.y = (int)((1.1 * mDisplay.heightPixels) / 4);
        activity.dialog.getWindow().setAttributes(wlp);
        activity.dialog.show();
        TouchMainActivity.restartSliderTimer(activity);
    }
}
