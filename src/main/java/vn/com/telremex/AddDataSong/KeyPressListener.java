/*
 * Handles on-screen keyboard presses for the dialog. "123" toggles the keyboard layout, "OK" hides
 * the delete panel, "CLEAR" calls showLayout, and any other key name becomes a filter.
 */
package vn.com.telremex.AddDataSong;

import android.view.View;

import vn.com.telremex.Touch.Keyboard.BaseKey;
import vn.com.telremex.Touch.Keyboard.KeyListener;

final class KeyPressListener implements KeyListener {
    final AddSongDialog owner;

    KeyPressListener(AddSongDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onKeyPressed(String keyName, View keyView) {
        if (keyName.equals("123")) {
            // The pressed key gets the opposite visibility to keyboardLayout, so only one of the
            // two shows at a time. The key view must therefore be a BaseKey.
            if (owner.keyboardLayout.getVisibility() == View.GONE) {
                owner.keyboardLayout.setVisibility(View.VISIBLE);
                ((BaseKey) keyView).setLayoutView(View.GONE);
                return;
            }
            owner.keyboardLayout.setVisibility(View.GONE);
            ((BaseKey) keyView).setLayoutView(View.VISIBLE);
        } else if (keyName.equals("OK")) {
            owner.delPanel.setVisibility(View.GONE);
        } else if (keyName.equals("CLEAR")) {
            owner.delPanelListener.showLayout();
        } else {
            owner.delPanelListener.applyFilter(keyName);
        }
    }
}
