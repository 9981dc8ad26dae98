/*
 * Handles showing and hiding of the dance panel. Showing closes the search input, makes
 * layoutLinkDance visible and resets the dance view; hiding closes the search input and rebuilds
 * the lyric view.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.view.View;

import vn.com.hanhphuc.karremote.R;

final class DanceModeCallback implements vn.com.telremex.Touch.CustomView.ShowHideCallback {
    final TouchMainActivity activity;

    DanceModeCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        activity.closeSearchInput();
        activity.findViewById(R.id.layoutLinkDance).setVisibility(View.VISIBLE);
        activity.danceLinkView.reset();
        // Unlike DanceLinkCallback2, mode 1 is set every time, with no device check.
        activity.danceLinkView.setCurDanceMode(1);
    }

    @Override
    public final void onHide() {
        activity.closeSearchInput();
        activity.initLyricView();
    }
}
