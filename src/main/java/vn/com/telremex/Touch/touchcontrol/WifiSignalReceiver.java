/*
 * Broadcast receiver that reads the current Wi-Fi RSSI, maps it to a level from 0 to 4, and stores
 * it in MyApplication.wifiSignalLevel. Only a change of level redraws myGroupView and, while the
 * activity is busy, calls karaokeFragment.onStop.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import vn.com.telremex.application.MyApplication;

final class WifiSignalReceiver extends BroadcastReceiver {
	final TouchMainActivity activity;
	WifiSignalReceiver(TouchMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		WifiManager manager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
	    // 1. Get the wifi connection info
	    WifiInfo wifiInfo = manager.getConnectionInfo();
	    // 2. Get the basic signal strength level
	    int basicSignalLevel = wifiInfo.getRssi();
	    // 3. Get the signal strength value from the 0 to 4 range
	    int newSignalLevel = WifiManager.calculateSignalLevel(basicSignalLevel, 5);
	    // Comparing first skips the redraw on broadcasts that leave the level unchanged.
	    if(MyApplication.wifiSignalLevel != newSignalLevel) {
	    	MyApplication.wifiSignalLevel = newSignalLevel;
	    	if(activity.myGroupView != null)
	    		activity.myGroupView.invalidate();
	    	if(activity.karaokeFragment != null && TouchMainActivity.busy)
	    		activity.karaokeFragment.onStop();
	    }
	}
}
