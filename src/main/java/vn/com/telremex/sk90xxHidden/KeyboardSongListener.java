/*
 * Key listener for the on-screen keyboard that treats four key strings as commands and appends the
 * text of any other key to the search field.
 */
package vn.com.telremex.sk90xxHidden;

import android.view.View;

import vn.com.telremex.Touch.Keyboard.BaseKey;
import vn.com.telremex.Touch.Keyboard.KeyListener;

final class KeyboardSongListener
    implements KeyListener
{
    final SongScreen screen;

    KeyboardSongListener(SongScreen paramSongScreen) {
      screen = paramSongScreen;
    }

    @Override
    public final void onKeyPressed(String paramString, View paramView) {
        // The "123" key swaps visibility: if keyboardLayout is GONE it becomes VISIBLE and the
        // pressed key's layout view is set GONE, and the reverse otherwise. The pressed view must
        // be a BaseKey or the cast fails.
        if (paramString.equals("123")) {

            if (screen.keyboardLayout.getVisibility() == View.GONE) {
                screen.keyboardLayout.setVisibility(View.VISIBLE);
                ((BaseKey)paramView).setLayoutView(View.GONE);
            } else {
                screen.keyboardLayout.setVisibility(View.GONE);
                ((BaseKey)paramView).setLayoutView(View.VISIBLE);
            }
        } else if (paramString.equals("OK")) {
            // OK hides the panel but leaves the search text as it is.
            screen.panelView.setVisibility(View.GONE);
        } else if (paramString.equals("CLEAR")) {
            screen.searchField.clear();
        } else if (paramString.equals("SPACE")) {
            // SPACE appends exactly one space character.
            screen.searchField.append(" ");
        } else {
            screen.searchField.append(paramString);
        }
    }
}
