package vn.com.telremex.Touch.touchcontrol;

import android.content.Context;
import android.content.Intent;

import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.zktv.main.KTVMainActivity;

/**
 * Runnable that leaves the splash screen and opens the main screen that matches the saved device
 * type.
 */
final class SplashStartTask implements Runnable {
    final SplashActivity activity;
    SplashStartTask(SplashActivity activity) { this.activity = activity; }
    @Override
    public void run() {
        // commit() writes synchronously, so saveType is already 0 on disk before the next activity
        // starts and reads it.
        activity.getSharedPreferences("LastDeviceType", Context.MODE_PRIVATE)
                .edit()
                .putInt("saveType", 0)
                .commit();
        // init must run before getDeviceType so the helper has a context to read settings from.
        SettingsHelper.init(activity.getApplicationContext());
        int deviceType = SettingsHelper.getDeviceType();
        Intent nextActivity = null;
        // Device type 4 opens KTVMainActivity; every other type (0, and the machine types that the
        // touch screen serves, such as 6, saved at login) opens TouchMainActivity.
        if (deviceType != 4)
            nextActivity = new Intent(activity, TouchMainActivity.class);
        else
            nextActivity = new Intent(activity, KTVMainActivity.class);
        activity.startActivity(nextActivity);
        // Finishing the splash keeps it out of the back stack, so Back does not return to it.
        activity.finish();
    }
}
