/*
 * One-shot ValueListener: on its value it sets cleanupDone, redraws deviceView and then
 * unregisters itself from the application.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.ValueListener;

/**
 * Callback nhận giá trị từ ValueListener.
 * Giá trị "1" bật MyApplication.adminFlag, sau đó vẽ lại deviceView.
 */
final class StatusCallback implements ValueListener {
    final KTVMainActivity activity;

    StatusCallback(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValue(String result) {
        this.activity.cleanupDone = true;
        // Only the exact string "1" sets adminFlag true; "null" or any other text sets it false,
        // and a null reference throws NullPointerException at equals.
        if (!result.equals("null") && result.equals("1")) {
            MyApplication.adminFlag = true;
        } else {
            MyApplication.adminFlag = false;
        }
        this.activity.deviceView.invalidate();
        ((MyApplication) this.activity.getApplication()).setValueListener((ValueListener) null);
    }
}
