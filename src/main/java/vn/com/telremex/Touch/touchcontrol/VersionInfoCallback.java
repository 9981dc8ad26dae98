/*
 * When the result s is non-null, parses both version strings as integers, stores them with the
 * name and revision in a new WifiVersionInfo, and redraws the video view.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.Hi_W.WifiVersionInfo;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.ServerInfoCallback;

final class VersionInfoCallback
    implements ServerInfoCallback
{
    final TouchMainActivity activity;

    VersionInfoCallback(TouchMainActivity touchmainactivity)
    {
        activity = touchmainactivity;
    }

    public final void onServerInfo(String s, String s1, String s2, String s3, int i)
    {
        String s4 = "getResult = " + s;
        if(s != null)
        {
            String s5 = "daumay_name = " + s1;
            String s6 = "daumay_version = " + s2;
            String s7 = "wifi_version = " + s3;
            String s8 = "wifi_revision = " + i;
            // Text that is not a number throws NumberFormatException out of this callback; "12"
            // parses to 12.
            int j = Integer.parseInt(s2);
            int k = Integer.parseInt(s3);
            MyApplication.wifiVersionInfo = new WifiVersionInfo(s1, j, k, i);
            activity.videoView.invalidate();
        }
    }
}
