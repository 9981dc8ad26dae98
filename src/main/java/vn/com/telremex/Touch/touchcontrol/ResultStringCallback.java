/*
 * TokenListener for the activity whose onToken only builds a local message from the token and
 * reads logTag; it has no other effect.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.application.TokenListener;

final class ResultStringCallback implements TokenListener {
    final TouchMainActivity activity;

    ResultStringCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override public final void onToken(String token) {
        String str = this.activity.logTag;
        String tag = this.activity.logTag;
        String message = "resultString = " + token;
    }
}
