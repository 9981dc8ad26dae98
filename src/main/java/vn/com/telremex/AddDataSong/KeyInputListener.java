/*
 * Passes the name of each pressed key straight to the dialog's delPanelListener as a filter, with
 * no key treated specially.
 */
package vn.com.telremex.AddDataSong;

import android.view.View;

import vn.com.telremex.Touch.Keyboard.KeyListener;

final class KeyInputListener implements KeyListener {
    final AddSongDialog owner;

    KeyInputListener(AddSongDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onKeyPressed(String keyName, View keyView) {
        owner.delPanelListener.applyFilter(keyName);
    }
}
