/*
 * StatusCallback that ends a pending login attempt. Both methods stop the connection manager and
 * clear the load task and waiting flag; onResult first, when no device is current and autoConnect
 * is set, stores and connects to the reported device.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.StatusCallback;

final class LoginCallback
    implements StatusCallback
{
    final TouchMainActivity activity;

    LoginCallback(TouchMainActivity touchmainactivity)
    {
        activity = touchmainactivity;
    }

    public final void onReady()
    {
        String s = activity.logTag;
        if(activity.connectionManager != null)
        {
            activity.connectionManager.onReady();
            activity.connectionManager.setActive(false);
        }
        TouchMainActivity.clearLoadTask(activity);
        activity.isWaitingResponse = false;
    }

    public final void onResult(boolean flag, String s, String s1, String s2)
    {
        // Parameters map as s address, s1 password, s2 name, as written into DeviceInfo below.
        if(TouchMainActivity.currentDevice == null && activity.autoConnect)
        {
            String s3 = activity.logTag;
            String s4 = activity.logTag;
            String s7 = "ip auto : " + s;
            String s5 = activity.logTag;
            String s8 = "pass auto : " + s1;
            String s6 = activity.logTag;
            // On failure an empty DeviceInfo replaces the device and nothing is logged in to.
            if(flag)
            {
                // The device is saved as the connected server before connect is called.
                DeviceInfo deviceinfo = new DeviceInfo();
                deviceinfo.address = s;
                deviceinfo.name = s2;
                deviceinfo.password = s1;
                ((MyApplication)activity.getApplication()).setDeviceInfo(deviceinfo);
                ((MyApplication)activity.getApplication()).saveConnectedServer();
                ((MyApplication)activity.getApplication()).connect(s, s1);
            } else
            {
                ((MyApplication)activity.getApplication()).setDeviceInfo(new DeviceInfo());
            }
        }
        // This cleanup runs whether or not the auto-connect branch ran, the same as in onReady;
        // clearing isWaitingResponse lets ResultCallback start a new disconnect.
        if(activity.connectionManager != null)
        {
            activity.connectionManager.onReady();
            activity.connectionManager.setActive(false);
        }
        TouchMainActivity.clearLoadTask(activity);
        activity.isWaitingResponse = false;
    }
}
