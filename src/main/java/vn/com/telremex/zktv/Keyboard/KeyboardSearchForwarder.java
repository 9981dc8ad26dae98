/*
 * Bridges key-grid presses to the fragment's edit text and search callback.
 */
package vn.com.telremex.zktv.Keyboard;

import android.view.View;

import vn.com.telremex.Touch.Keyboard.KeyListener;

final class KeyboardSearchForwarder implements KeyListener {
    final KeyboardFragment fragment;

    KeyboardSearchForwarder(KeyboardFragment keyboardFragment) {
        this.fragment = keyboardFragment;
    }

    @Override // vn.com.telremex.Touch.Keyboard.KeyListener
    public final void onKeyPressed(String key, View view) {
        // Until onAttach sets the listener, key presses are ignored; once it is set, the key is
        // applied first and then the full resulting text is searched.
        if (this.fragment.searchListener != null) {
            this.fragment.editText.setTextSearch(key);
            this.fragment.searchListener.onSearch(this.fragment.editText.getTextSearch());
        }
    }
}
