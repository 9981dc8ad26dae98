/*
 * Holds a ClickHandler so it can be attached to a view as a click listener; the onClick body is
 * empty, so clicks have no effect.
 */
package vn.com.telremex.SetttingApp;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

	final ClickHandler handler;

	ItemClickListener(ClickHandler handler) {
        this.handler = handler;
    }

	@Override
	public final void onClick(View view) {
	}

}
