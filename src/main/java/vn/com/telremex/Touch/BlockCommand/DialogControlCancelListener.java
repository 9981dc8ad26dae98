/*
 * Cancel-button handler: starts the owner's fade-out first and then reports onCancel, so the
 * callback runs before the view is removed.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.View;

final class DialogControlCancelListener implements View.OnClickListener {

	final DialogControl owner;

	DialogControlCancelListener(DialogControl owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.hide();

		if (owner.callback != null) {
			owner.callback.onCancel();
		}
	}
}
