/*
 * Key listener that appends each pressed key's text verbatim to the screen's search field, with no
 * special keys and no use of the view.
 */
package vn.com.telremex.sk90xxHidden;

import android.view.View;

import vn.com.telremex.Touch.Keyboard.KeyListener;

final class KeyboardSearchListener
    implements KeyListener
{

    final SongScreen screen;

    KeyboardSearchListener(SongScreen paramSongScreen) {
      screen = paramSongScreen;
    }

    @Override
    public final void onKeyPressed(String paramString, View paramView) {
      screen.searchField.append(paramString);
    }
}
