/*
 * Forwards taps on the language button to the host's onButtonTapped, and skips them when onAttach
 * set no callbacks.
 */
package vn.com.telremex.Touch.language;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
	final LanguageFragment fragment;

	ButtonClickListener(LanguageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.callbacks != null) {
			fragment.callbacks.onButtonTapped();
		}
	}
}
