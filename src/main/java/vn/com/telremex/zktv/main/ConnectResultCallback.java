/*
 * MessageListener for a connect attempt that handles one reply and then unregisters itself. A null
 * message shows hello_11, and "DIS" resets the session. Any other message reopens the admin
 * fragment for item with ACTION_RECONNECT, but only when item is set.
 */
package vn.com.telremex.zktv.main;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.TouchDeviceAdmin;
import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.application.MessageListener;
import vn.com.telremex.application.MyApplication;

final class ConnectResultCallback implements MessageListener {
    final KTVMainActivity activity;
    private final DeviceInfo item;

    ConnectResultCallback(KTVMainActivity activity, DeviceInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onMessage(String message) {
        if (message == null) {
            this.activity.showBlockMessage(this.activity.getResources().getString(R.string.hello_11));
        } else if (message.equals("DIS")) {
            this.activity.resetSession();
        } else if (this.item != null) {
            String first = this.item.name;
            String second = this.item.address;
            this.activity.openAdminFragment(first, second, TouchDeviceAdmin.ACTION_RECONNECT);
        }
        ((MyApplication) this.activity.getApplication()).setMessageListener((MessageListener) null);
    }
}
