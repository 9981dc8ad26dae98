/*
 * Drives the key slider. A seek shows the shared slider dialog in melody mode for suitable
 * devices, a progress step sends a key command, and start clears search and lyrics. The slider
 * views and the dialog belong to the activity and are shared with other overlay listeners, so each
 * show sets every view's visibility before reusing the dialog.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import vn.com.telremex.Touch.CustomView.SeekCallback;
import vn.com.telremex.types.MediaType;
import vn.com.telremex.application.MyApplication;

final class KeyOverlayListener implements SeekCallback {
    final TouchMainActivity activity;
    KeyOverlayListener(TouchMainActivity activity) { this.activity = activity; }
    @Override
    public void onStart() {
        activity.closeSearchInput();
        activity.initLyricView();
    }

    @Override
    public void onSeek(int pStatus) {
        // The 7 and -1 checks come first so the short-circuit stops values()[-1] from throwing.
        // Other indexes must be valid MediaType ordinals.
        if (TouchMainActivity.currentDevice.index == 7
                || TouchMainActivity.currentDevice.index == -1
                || MediaType.values()[TouchMainActivity.currentDevice.index] == MediaType.MIDI) {
            // Only the melody view is shown. The mute slider is GONE, so it takes no space, while
            // the other views stay INVISIBLE and keep their place in the layout.
            activity.sliderMuteView.setVisibility(View.GONE);
            activity.melodyView.setVisibility(View.VISIBLE);
            activity.tempoView.setVisibility(View.INVISIBLE);
            activity.keyView.setVisibility(View.INVISIBLE);
            activity.volumeView.setVisibility(View.INVISIBLE);
            // The shared slider is reconfigured with the values 2 and 1 and the status passed to
            // this seek.
            activity.sliderView.setup(2, 1, pStatus);
            activity.dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
            WindowManager.LayoutParams wlp2 = activity.dialog.getWindow().getAttributes();
            DisplayMetrics mDisplay2 = activity.getResources().getDisplayMetrics();
            // Multiplying by 0 always gives x = 0, so this dialog sits at the left edge on every
            // screen width.
            wlp2.x = mDisplay2.widthPixels * 0 / 1980;
            // The vertical offset is 1.75 quarters of the screen height, truncated, so a
            // 1080-pixel screen gives 472.
            wlp2.y = (int)((1.75 * mDisplay2.heightPixels) / 4);
            activity.dialog.getWindow().setAttributes(wlp2);
            activity.dialog.show();
            // The slider timer is restarted on every seek that shows the dialog.
            TouchMainActivity.restartSliderTimer(activity);
        }
    }

    @Override
    public void onProgress(int pStatus) {
        activity.closeSearchInput();
        // Connection type 0 sends the new value (current plus the step) with command 8. Key mode sends 16 for up, 17 for down,
        // and nothing for zero.
        if (MyApplication.connectionType == 0) ((MyApplication)activity.getApplication()).sendCommand((byte)8, activity.keyView.getKey() + pStatus);
        else {
            String tag = activity.logTag;
            String info = "keyView : " + pStatus;
            if (pStatus > 0) ((MyApplication)activity.getApplication()).sendCommand((byte)16);
            else if (pStatus < 0) ((MyApplication)activity.getApplication()).sendCommand((byte)17);
        }
    }
}
