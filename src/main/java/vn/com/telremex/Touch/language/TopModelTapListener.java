/*
 * Forwards ticks from the top view to onTopModelTapped; it checks host, not callbacks, before
 * making the call.
 */
package vn.com.telremex.Touch.language;

import vn.com.telremex.Touch.CustomView.TickCallback;

final class TopModelTapListener implements TickCallback {
	final LanguageFragment fragment;

	TopModelTapListener(LanguageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onTick() {
		if (fragment.host != null) {
			fragment.callbacks.onTopModelTapped();
		}
	}
}
