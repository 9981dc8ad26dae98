/*
 * Reacts to the dance-link panel closing. It hides layoutLinkDance, then picks one of three
 * command paths from MyApplication state.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.OnDanceLinkCloseListener;
import vn.com.telremex.Touch.CustomView.TouchDanceLinkView;
import vn.com.telremex.application.MyApplication;

final class DanceLinkCallback implements OnDanceLinkCloseListener {
    final TouchMainActivity activity;

    DanceLinkCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose(boolean isDanceStart, boolean troir) {
        this.activity.findViewById(R.id.layoutLinkDance).setVisibility(View.GONE);
        // A non-zero danceStatus takes precedence over the other branches. Command 26 goes out at
        // once and DanceStopDelayTask sends command 11 400 ms later, whatever isDanceStart is.
        if (MyApplication.danceStatus != 0) {
            ((MyApplication) this.activity.getApplication()).sendCommand((byte) 26);
            new Handler().postDelayed(new DanceStopDelayTask(this), 400);
        } else if (MyApplication.deviceType == 6 && MyApplication.firmwareVersion >= MyApplication.minDanceFirmwareVersion && MyApplication.isType16) {
            if (isDanceStart) {
                int type = this.activity.danceLinkView.getCurDanceClick();
                if (type == 0) {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 22, troir == TouchDanceLinkView.selectedState ? 1 : 0);
                } else if (type == 1) {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 26, troir == TouchDanceLinkView.selectedState ? 1 : 0);
                }
            }
        } else if (isDanceStart) {
            // Every other device sends only command 22, with the same 1/0 argument.
            if (troir == TouchDanceLinkView.selectedState) {
                ((MyApplication) this.activity.getApplication()).sendCommand((byte) 22, 1);
            } else {
                ((MyApplication) this.activity.getApplication()).sendCommand((byte) 22, 0);
            }
        }
    }
}
