/*
 * TimerTask that stores the given device as current and saves it as the connected server, but only
 * when checkNetworkStatus accepts its address and the activity is resumed; otherwise that run does
 * nothing.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.TimerTask;

import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.application.MyApplication;

final class SongRefreshTimerTask extends TimerTask
{
    final TouchMainActivity activity;
    private final DeviceInfo song;

    SongRefreshTimerTask(TouchMainActivity touchmainactivity, DeviceInfo deviceinfo)
    {
        super();
        activity = touchmainactivity;
        song = deviceinfo;
    }

    public final void run()
    {
        if(MyApplication.checkNetworkStatus(song.address) && activity.isResumed)
        {
            ((MyApplication)activity.getApplication()).setDeviceInfo(song);
            ((MyApplication)activity.getApplication()).saveConnectedServer();
        }
    }
}
