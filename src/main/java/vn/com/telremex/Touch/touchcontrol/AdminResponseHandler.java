/*
 * Checks a device's reply against an admin code and, on a match, carries out the action picked by
 * the command type; on a mismatch it shows the failed state. onMessage compares the reply with the
 * stored code, then dispatches on commandType to a dialog, a fragment change, a disconnect, the
 * command panel or a load step. Each path ends by clearing the application's message listener, so
 * one instance handles one reply, except the block-command path with no current device, which
 * returns early and leaves the listener set.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.BlockCommand.BlockCommand;
import vn.com.telremex.Touch.CustomView.TouchAnimationView;
import vn.com.telremex.Touch.CustomView.TouchDeviceAdmin;
import vn.com.telremex.application.MessageListener;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;

final class AdminResponseHandler implements MessageListener {
	final TouchMainActivity activity;
	private final String command;
	/**
	 * One of the TouchDeviceAdmin TYPE_ constants; any other value still clears the listener on a
	 * match but does nothing else.
	 */
	private final int commandType;

    AdminResponseHandler(TouchMainActivity el, String str, int commandType) {
        this.activity = el;
        this.command = str;
        this.commandType = commandType;
    }

    public void onMessage(String message) {
        // The command must be decimal text, or parseInt throws NumberFormatException before the
        // reply is checked.
        int code = Integer.parseInt(this.command);
        // i2 stays -1 for a null or non-numeric reply, so such a reply fails unless the code
        // itself is -1.
        int i2 = -1;
        try {
            // Example: for command "42", the replies "42", "042" and "0042" all parse to 42 and
            // pass, while "4 2" fails both the parse and the padded compare with "0042".
            i2 = Integer.parseInt(message);
        } catch (NumberFormatException e) {
        }

        // The reply is accepted when it equals the code, either zero-padded to four digits or as a number
        if (new StringBuilder(String.valueOf(String.format("%04d", new Object[]{Integer.valueOf(code)}))).toString().equals(message) || i2 == code) {
            if (this.commandType == TouchDeviceAdmin.TYPE_USER_ONOFF) {
                // offUserList picks which of two string sets the dialog shows; the code goes to it
                // in subtitle and the body text in path.
                if (MyApplication.offUserList) {
                    SongItem songItem = new SongItem();
                    songItem.subtitle = this.command;
                    songItem.path = this.activity.getResources().getString(R.string.onoff_user_4c);
                    this.activity.showLyricDialog(6, songItem, this.activity.getResources().getString(R.string.onoff_user_4a), this.activity.getResources().getString(R.string.onoff_user_4b));
                } else {
                    SongItem songItem = new SongItem();
                    songItem.subtitle = this.command;
                    songItem.path = this.activity.getResources().getString(R.string.onoff_user_3c);
                    this.activity.showLyricDialog(6, songItem, this.activity.getResources().getString(R.string.onoff_user_3a), this.activity.getResources().getString(R.string.onoff_user_3b));
                }
            } else if (this.commandType == TouchDeviceAdmin.TYPE_CONNECT) {
                this.activity.showConnectFragment();
            } else if (this.commandType == TouchDeviceAdmin.TYPE_DISCONNECT) {
                TouchMainActivity.doShowListDeviceFragment(this.activity, "");
                this.activity.drawerLayout.openDrawer(this.activity.drawerContentLayout);
                // Disconnects only when a connection manager exists and no reply is already
                // awaited; setting isWaitingResponse makes a further matching reply skip this
                // block while the flag stays set.
                if (this.activity.connectionManager != null && !this.activity.isWaitingResponse) {
                    String str = this.activity.logTag;
                    ((MyApplication) this.activity.getApplication()).setPlaylist((ArrayList) null);
                    ((MyApplication) this.activity.getApplication()).disconnect();
                    this.activity.connectionManager.setActive(true);
                    this.activity.isWaitingResponse = true;
                }
            } else if (this.commandType == TouchDeviceAdmin.TYPE_BLOCK_COMMAND) {
                // With no current device nothing is shown and the message listener stays
                // registered.
                if (TouchMainActivity.currentDevice == null) {
                    return;
                }
                // The panel is built only when none is open; ControlCommandListener.onHidden sets
                // commandPanel back to null, which lets a later matching reply open a new one.
                if (this.activity.commandPanel == null) {
                    if (this.activity.drawerLayout.isDrawerOpen(this.activity.drawerContentLayout)) {
                        this.activity.drawerLayout.closeDrawer(this.activity.drawerContentLayout);
                    }
                    this.activity.commandPanel = new BlockCommand(this.activity.appContext, this.activity.getWindow(), this.activity);
                    this.activity.commandPanel.listener = new ControlCommandListener(this);
                    this.activity.commandPanel.show();
                }
            } else if (this.commandType == TouchDeviceAdmin.TYPE_LOGIN) {
                TouchMainActivity.startHiWLoadFor(this.activity, this.activity.appContext);
            }
        } else {
            if (this.activity.drawerLayout.isDrawerOpen(this.activity.drawerContentLayout)) {
                this.activity.drawerLayout.closeDrawer(this.activity.drawerContentLayout);
            }
            // 8 and 0 are View.GONE and View.VISIBLE: the content is hidden and the loading layout
            // shows the failed animation.
            this.activity.contentLayout.setVisibility(8);
            this.activity.loadingLayout.setVisibility(0);
            this.activity.animationView.setState(TouchAnimationView.STATE_FAILED);
        }
        ((MyApplication) this.activity.getApplication()).setMessageListener((MessageListener) null);
    }

}
