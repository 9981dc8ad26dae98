/*
 * Runs the splash screen. onCreate shows splash_layout, hides the system bars and keeps them
 * hidden through SplashVisibilityListener, then fills the permission list. From API 23 onward,
 * checkPermissions and onRequestPermissionsResult call each other, asking for one missing
 * permission per round; a refusal finishes the activity. Below API 23 the permission rounds are
 * skipped.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;

/**
 * Splash screen that hides the system bars and, once every listed permission is granted, starts
 * SplashStartTask after a three-second delay.
 */
public class SplashActivity extends Activity {
    private final int splashDelayMillis = 3000;
    final String macStoreKey = "MacStore";

    private ArrayList<String> permissions = new ArrayList<>();

    private void checkPermissions()
    {
        try
        {
            // The scan runs in list order and restarts from the first entry after each grant, so
            // each round requests at most one permission.
            for(int i = 0;i < permissions.size() ;i++)
            {
                String permission = permissions.get(i);
                // -1 is PackageManager.PERMISSION_DENIED, so only a denied permission stops the
                // scan.
                int defaultValue = -1;
                int permissionValue = getApplicationContext().checkCallingOrSelfPermission(permission);
                String logMessage = permission + " = " + permissionValue;

                if (permissionValue == defaultValue)
                {
                    // asks for the first missing permission; the result arrives with request code 101
                    android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{permission}, 101);
                    return;
                }
            }
            // Reached only when no listed permission is denied.
            goToNextScreen();
        }
        catch (Exception e)
        {
            // An exception here is only printed, and the next screen is never scheduled.
            e.printStackTrace();
        }

    }

    final String lastDeviceTypeKey = "LastDeviceType";

    /**
     * Applies the immersive full-screen flags to the decor view and returns that view, so onCreate
     * can attach the visibility listener to it.
     */
    final View hideSystemUi() {
        // Set the immersive sticky flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        View decorView = getWindow().getDecorView();

        int uiOptions =
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        decorView.setSystemUiVisibility(uiOptions);
        return decorView;
    }

    /**
     * Posts SplashStartTask on the calling thread's looper after splashDelayMillis.
     */
    private void goToNextScreen() {
        new Handler().postDelayed(new SplashStartTask(this), splashDelayMillis);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        // This first value is overwritten by hideSystemUi a few lines below, since
        // setSystemUiVisibility replaces the whole flag set.
        int uiOptions = 8;

        decorView.setSystemUiVisibility(uiOptions);


        setContentView(R.layout.splash_layout);
        hideSystemUi().setOnSystemUiVisibilityChangeListener(new SplashVisibilityListener(this));


        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permissions.add("android.permission.ACCESS_WIFI_STATE");
        permissions.add("android.permission.CHANGE_WIFI_STATE");
        permissions.add("android.permission.ACCESS_NETWORK_STATE");
        permissions.add("android.permission.INTERNET");

        permissions.add("android.permission.WAKE_LOCK");
        permissions.add("android.permission.READ_PHONE_STATE");
        permissions.add("android.permission.RECEIVE_BOOT_COMPLETED");

        if (Build.VERSION.SDK_INT >= 23) {
            // Marshmallow+
            checkPermissions();
        } else {
            // Not Marshmallow
            goToNextScreen();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        switch (requestCode) {
            // 101 matches the request code in checkPermissions. A grant re-runs the scan for the
            // next missing permission, while a denial or an empty result closes the splash.
            case 101: {
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    checkPermissions();
                    return;
                }
                finish();
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
            }

        }

    }
}
