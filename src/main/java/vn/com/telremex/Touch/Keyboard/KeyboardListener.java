package vn.com.telremex.Touch.Keyboard;

/**
 * Host of the on-screen keyboard: gets each key ("OK", "CLEAR", "SPACE" or one character).
 */
public interface KeyboardListener {
	void onKeyboardInput(String value);
}
