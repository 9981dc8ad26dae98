/*
 * One-shot MessageListener for the link check. A null message marks the device unlinked and opens
 * the device list, "DIS" resets the session, and any other text marks it linked and reconnects
 * using the stored device. It unregisters itself after every message.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.ArrayList;

import vn.com.telremex.Touch.CustomView.TouchDeviceAdmin;
import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.application.MessageListener;
import vn.com.telremex.application.MyApplication;

final class ResultCallback
    implements MessageListener
{
    final TouchMainActivity activity;

    ResultCallback(TouchMainActivity touchmainactivity)
    {
        activity = touchmainactivity;
    }

    public final void onMessage(String s)
    {
        if(s == null)
        {
            MyApplication.deviceLinked = false;
            TouchMainActivity.doShowListDeviceFragment(activity, "");
            activity.drawerLayout.openDrawer(activity.drawerContentLayout);
            // Disconnect starts only once: isWaitingResponse set to true blocks repeats until
            // LoginCallback clears it.
            if(activity.connectionManager != null && !activity.isWaitingResponse)
            {
                String s1 = activity.logTag;
                ((MyApplication)activity.getApplication()).setPlaylist((ArrayList) null);
                ((MyApplication)activity.getApplication()).disconnect();
                activity.connectionManager.setActive(true);
                activity.isWaitingResponse = true;
            }
        } else
        if(s.equals("DIS"))
            activity.resetSession();
        else
        {
            MyApplication.deviceLinked = true;
            DeviceInfo deviceinfo = ((MyApplication)activity.getApplication()).getDeviceInfo();
            if(deviceinfo != null)
            {
                String s2 = deviceinfo.name;
                String s3 = deviceinfo.address;
                // The password comes from TouchDeviceAdmin.password, not from the stored
                // DeviceInfo.
                activity.onConnectIpPass(s3, TouchDeviceAdmin.password, s2);
                activity.drawerLayout.openDrawer(activity.drawerContentLayout);
            }
        }
        ((MyApplication)activity.getApplication()).setMessageListener(null);
    }
}
