package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.application.MyApplication;

/**
 * The first constructor string becomes the device address, the second its password and the third
 * its name. The machine is then logged in to with the first two.
 */
final class SaveSongRunnable
    implements java.lang.Runnable
{
    final TouchMainActivity activity;
    private final String songName;
    private final String ipAddress;
    private final String password;

    SaveSongRunnable(TouchMainActivity touchmainactivity, String s, String s1, String s2)
    {
        activity = touchmainactivity;
        songName = s;
        ipAddress = s1;
        password = s2;
    }

    public final void run()
    {
        DeviceInfo deviceinfo = new DeviceInfo();
        deviceinfo.address = songName;
        deviceinfo.password = ipAddress;
        deviceinfo.name = password;
        ((MyApplication)activity.getApplication()).setDeviceInfo(deviceinfo);
        ((MyApplication)activity.getApplication()).saveConnectedServer();
        ((MyApplication)activity.getApplication()).connect(songName, ipAddress);
        activity.isConnectedOnce = true;
    }
}
