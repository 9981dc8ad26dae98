/*
 * Periodic timer job that samples network availability, stores the result in the shared static
 * hasInternet flag, and passes the same value to the static networkStateListener when one is set.
 */
package vn.com.telremex.application;

import android.content.Context;

import java.util.TimerTask;

/**
 * Timer job that keeps MyApplication.hasInternet and reports network availability to the registered listener.
 */
final class NetworkCheckTask extends TimerTask {
    private final Context context;

    NetworkCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            boolean connected = MyApplication.isNetworkAvailable();
            MyApplication.hasInternet = connected;
            // Every run reports the current state, not only changes, so a set listener receives
            // true or false on each tick.
            if (connected) {
                if (MyApplication.networkStateListener != null) {
                    MyApplication.networkStateListener.onToggle(true);
                }
            } else if (MyApplication.networkStateListener != null) {
                MyApplication.networkStateListener.onToggle(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
