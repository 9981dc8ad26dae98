/*
 * Builds the keyboard in code from the ROWS table, one BaseKey per name, with this fragment as
 * each key's listener. onKeyPressed passes the key's name unchanged to the activity, which must
 * implement KeyboardListener. keys keeps the built keys for the reset and redraw passes.
 */
package vn.com.telremex.Touch.Keyboard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import vn.com.telremex.Touch.touchcontrol.TouchTickListener;

/**
 * The on-screen keyboard of the search bar (fragmentKeyBoard in touch_activity_main). Each key
 * goes to the host's KeyboardListener: one character, "SPACE", "CLEAR" or "OK".
 */
public final class TouchKeyBoardFragment extends Fragment implements KeyListener, TouchTickListener {

	private static final String[][] ROWS = {
			{ "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" },
			{ "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P" },
			{ "A", "S", "D", "F", "G", "H", "J", "K", "L" },
			{ "Z", "X", "C", "V", "B", "N", "M" },
			{ "CLEAR", "SPACE", "OK" } };

	KeyboardListener keyboardListener;
	private final ArrayList<BaseKey> keys = new ArrayList<BaseKey>();

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// An activity that isn't a KeyboardListener leaves this null: the keys still draw and
			// press, but their names go nowhere.
			keyboardListener = (KeyboardListener) activity;
		} catch (Exception ignored) {
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 48 dp in pixels: at density 2.0 a row is 96 px high.
		int height = (int) (48 * getResources().getDisplayMetrics().density);
		LinearLayout board = new LinearLayout(getActivity());
		board.setOrientation(LinearLayout.VERTICAL);
		// Cleared first, so a re-created view does not leave the old keys in the list.
		keys.clear();
		for (String[] row : ROWS) {
			LinearLayout line = new LinearLayout(getActivity());
			for (String name : row) {
				BaseKey key = new BaseKey(getActivity(), name, this);
				keys.add(key);
				// Width is split by weight: a one-character key gets 1 and a longer name 3. So
				// each key takes a tenth of the ten-key rows and a ninth of the nine-key row, and
				// CLEAR, SPACE and OK each take a third.
				line.addView(key, new LinearLayout.LayoutParams(0, height, name.length() > 1 ? 3f : 1f));
			}
			board.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}
		return board;
	}

	@Override
	public final void onKeyPressed(String keyName, View keyView) {
		if (keyboardListener != null) {
			keyboardListener.onKeyboardInput(keyName);
		}
	}

	/**
	 * Shows the keys in their first state before the keyboard comes up again.
	 */
	public final void resetKeyboard() {
		for (BaseKey key : keys) {
			// GONE is the value each key starts with.
			key.setLayoutView(View.GONE);
		}
	}

	/**
	 * Redraws the keys (the theme may have changed).
	 */
	@Override
	public final void onTick() {
		for (BaseKey key : keys) {
			key.invalidate();
		}
	}
}
