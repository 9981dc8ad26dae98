/*
 * Closes the link dance layout and turns the two close flags into device commands, depending on
 * the static device type.
 */
package vn.com.telremex.zktv.main;

import android.os.Handler;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.OnDanceLinkCloseListener;
import vn.com.telremex.Touch.CustomView.TouchDanceLinkView;
import vn.com.telremex.application.MyApplication;

/**
 * Hides the link dance layout and sends the chosen option
 * to the device.
 */
final class LinkDanceListener implements OnDanceLinkCloseListener {
    final KTVMainActivity activity;

    LinkDanceListener(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose(boolean flag1, boolean flag2) {
        activity.findViewById(R.id.layoutLinkDance)
                .setVisibility(View.GONE);

        // Device type 0 sends command 22 only when flag1 is set. The argument is 1 when flag2
        // equals TouchDanceLinkView.selectedState and 0 otherwise. With flag1 false, nothing is
        // sent.
        if (MyApplication.deviceType == 0) {
            if (flag1) {
                if (flag2 == TouchDanceLinkView.selectedState) {
                    ((MyApplication) activity.getApplication())
                            .sendCommand((byte) 22, 1);
                } else {
                    ((MyApplication) activity.getApplication())
                            .sendCommand((byte) 22, 0);
                }
            }
        } else {
            ((MyApplication) activity.getApplication())
                    .sendCommand((byte) 26);
            // Any other device type sends command 26 now and command 11 about 400 ms later through
            // LinkDanceDelayTask, on a Handler bound to the calling thread's Looper.
            new Handler().postDelayed(
                    new LinkDanceDelayTask(this), 400L);
        }
    }
}
