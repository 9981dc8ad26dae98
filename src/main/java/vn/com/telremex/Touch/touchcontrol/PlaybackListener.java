/*
 * On disconnect, returns the UI to the device list with the drawer open, clears the playlist,
 * disconnects, and reactivates the connection manager if present; on cancel it clears the
 * activity's lyric loader.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.ArrayList;

import vn.com.telremex.Lyric.DisconnectListener;
import vn.com.telremex.application.MyApplication;

 final class PlaybackListener implements DisconnectListener {
    final TouchMainActivity activity;

    PlaybackListener(TouchMainActivity el) {
        activity = el;
    }

    public void onDisconnected() {
        String str = activity.logTag;
        TouchMainActivity.doShowListDeviceFragment(activity, "");
        TouchMainActivity.resetRefreshing(activity);
        activity.drawerLayout.openDrawer(activity.drawerContentLayout);
        ((MyApplication) activity.getApplication()).setPlaylist((ArrayList) null);
        ((MyApplication) activity.getApplication()).disconnect();
        // Unlike AdminResponseHandler's disconnect path, this one neither checks nor sets
        // isWaitingResponse.
        if (activity.connectionManager != null) {
            activity.connectionManager.setActive(true);
        }
    }

    public void onCancelled() {
        String str = activity.logTag;
        TouchMainActivity.clearLyricLoader(activity);
    }
}
