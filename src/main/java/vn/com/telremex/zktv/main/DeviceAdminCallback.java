/*
 * MessageListener that puts admin actions behind a code check. The message passes if it equals
 * expected zero-padded to four digits, or if it parses to the same integer. On failure the
 * activity shows the failed animation. On success, action picks one of six paths, ranging from
 * confirm dialogs and settings to building the BlockCommand panel wired to BlockCommandListener.
 * Except for the early return when ACTION_CONTROL_PANEL has no current song, the listener then
 * unregisters itself.
 */
package vn.com.telremex.zktv.main;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.TouchAnimationView;
import vn.com.telremex.Touch.CustomView.TouchDeviceAdmin;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.application.MessageListener;
import vn.com.telremex.application.MyApplication;

// Checks the entered PIN against the expected one, then runs the requested admin action
final class DeviceAdminCallback implements MessageListener {
    final KTVMainActivity activity;
    /**
     * expected must parse as an int, or onMessage throws NumberFormatException on its first line.
     */
    private final String expected;
    private final int action;

    DeviceAdminCallback(KTVMainActivity activity, String expected, int action) {
        this.activity = activity;
        this.expected = expected;
        this.action = action;
    }

    @Override
    public final void onMessage(String message) {
        int expectedNum = Integer.parseInt(expected);
        // Integer.parseInt throws NumberFormatException for null as well as for non-numeric text,
        // so either kind of message leaves received at -1.
        int received = -1;
        try { received = Integer.parseInt(message); } catch (NumberFormatException e) {}

        // Example: expected "42" pads to "0042"; the message "0042" matches the string, "42" or
        // "042" match as integers, and "0043" fails both. A five-digit code such as 12345 is not
        // truncated by %04d.
        if (!new StringBuilder(String.valueOf(String.format("%04d", Integer.valueOf(expectedNum)))).toString().equals(message)
                && received != expectedNum) {
            if (activity.drawerLayout.isDrawerOpen(activity.drawerContent)) activity.drawerLayout.closeDrawer(activity.drawerContent);
            // 8 and 0 are View.GONE and View.VISIBLE: the loading layout hides and contentLayout3
            // shows in the failed state.
            activity.loadingLayout.setVisibility(8);
            activity.contentLayout3.setVisibility(0);
            activity.animationView.setState(TouchAnimationView.STATE_FAILED);
        } else if (action == TouchDeviceAdmin.ACTION_ON_OFF_USER) {
            // The dialog texts depend on the current offUserList state; both cases use
            // confirm type 6 with expected as the subtitle.
            if (MyApplication.offUserList) {
                // The SongItem only carries data for the dialog: subtitle holds expected, and path
                // holds the third text.
                SongItem song = new SongItem();
                song.subtitle = expected;
                song.path = activity.getResources().getString(R.string.onoff_user_4c);
                activity.showConfirmDialog(6, song, activity.getResources().getString(R.string.onoff_user_4a), activity.getResources().getString(R.string.onoff_user_4b));
            } else {
                SongItem song = new SongItem();
                song.subtitle = expected;
                song.path = activity.getResources().getString(R.string.onoff_user_3c);
                activity.showConfirmDialog(6, song, activity.getResources().getString(R.string.onoff_user_3a), activity.getResources().getString(R.string.onoff_user_3b));
            }
        } else if (action == TouchDeviceAdmin.ACTION_HELLO) {
            activity.showHello();
        } else if (action == TouchDeviceAdmin.ACTION_SETTINGS) {
            // The menu is closed before the settings screen is shown.
            activity.drawerLayout.closeMenu();
            activity.showSettingApp();
        } else if (action == TouchDeviceAdmin.ACTION_UNLOCK) {
            // The playlist clear, the disconnect and the activation below run only once, because
            // autoPlayStarted becomes true, and only when touchController exists.
            activity.resetConnectPanel("");
            activity.drawerLayout.openDrawer(activity.drawerContent);
            if (activity.touchController != null && !activity.autoPlayStarted) {
                String tag = activity.logTag;
                ((MyApplication) activity.getApplication()).setPlaylist((ArrayList) null);
                ((MyApplication) activity.getApplication()).disconnect();
                activity.touchController.setActive(true);
                activity.autoPlayStarted = true;
            }
        } else if (action == TouchDeviceAdmin.ACTION_CONTROL_PANEL) {
            // This return skips the unregister at the end, so with no current song the listener
            // stays registered.
            if (KTVMainActivity.currentSong == null) return;
            // Only one command dialog at a time; onHidden in BlockCommandListener sets
            // commandBlock back to null.
            if (activity.commandBlock == null) {
                if (activity.drawerLayout.isDrawerOpen(activity.drawerContent)) activity.drawerLayout.closeDrawer(activity.drawerContent);
                activity.commandBlock = new vn.com.telremex.Touch.BlockCommand.BlockCommand(
                        activity.appContext, activity.getWindow(), activity);
                // The panel's listener gets this callback, and through its activity field every
                // panel event reaches the activity.
                activity.commandBlock.listener = new BlockCommandListener(this);
                activity.commandBlock.show();
            }
        } else if (action == TouchDeviceAdmin.ACTION_RECONNECT) {
            // Any action value not matched above does nothing but unregister.
            activity.reconnectLastDevice();
        }
        ((MyApplication) activity.getApplication()).setMessageListener((MessageListener) null);
    }
}
