package vn.com.telremex.Touch.touchcontrol;

import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

final class DanceLinkCallback2 implements vn.com.telremex.Touch.CustomView.DanceLinkListener {
    final TouchMainActivity activity;

    DanceLinkCallback2(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDanceShow() {
        activity.closeSearchInput();
        activity.findViewById(R.id.layoutLinkDance).setVisibility(View.VISIBLE);
        activity.danceLinkView.reset();
        // Mode 0 is set only for device type 6 at or above danceVersion with isType16.
        // Otherwise the mode stays as reset() left it.
        if (MyApplication.deviceType == 6 && MyApplication.firmwareVersion >= MyApplication.danceVersion && MyApplication.isType16) {
            activity.danceLinkView.setCurDanceMode(0);
        }
    }

    @Override
    public final void onDanceHide() {
        // Hiding closes the search input and rebuilds the lyric view.
        activity.closeSearchInput();
        activity.initLyricView();
    }
}
