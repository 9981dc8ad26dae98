/*
 * TokenListener that takes a token string through onToken and changes no activity state.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.application.TokenListener;

final class ResultLogCallback implements TokenListener {

    final KTVMainActivity activity;

    ResultLogCallback(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onToken(String token) {
        String TAG = activity.logTag;
        TAG = activity.logTag;
        String result = "resultString = " + token;
    }
}
