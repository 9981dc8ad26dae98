/*
 * Handles one server reply for a chosen device, then clears the application's message listener. A
 * null reply shows an error string, "DIS" resets the session, and any other reply opens the admin
 * login fragment for the stored device; with no device nothing else happens.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.TouchDeviceAdmin;
import vn.com.telremex.application.MessageListener;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.DeviceInfo;

 final class ServerResponseHandler implements MessageListener {
    final TouchMainActivity activity;
    private final DeviceInfo info;

	ServerResponseHandler(TouchMainActivity el, DeviceInfo inputInfo) {
        this.activity = el;
        this.info = inputInfo;
    }

    public void onMessage(String str) {
        if (str == null) {
            this.activity.showMessage(this.activity.getResources().getString(R.string.hello_11));
        } else if (str.equals("DIS")) {
            this.activity.resetSession();
        } else if (this.info != null) {
            // The device's name and address are passed as the fragment's host and pass arguments.
            String host = this.info.name;
            String pass = this.info.address;
            this.activity.openAdminFragment(host, pass, TouchDeviceAdmin.TYPE_LOGIN);
        }
        ((MyApplication) this.activity.getApplication()).setMessageListener((MessageListener) null);
    }
}
