package vn.com.telremex.Touch.Keyboard;

import android.view.View;

/**
 * A key of an on-screen keyboard was pressed: its name and the key view.
 */
public interface KeyListener {
	void onKeyPressed(String keyName, View keyView);
}
