/*
 * OK-button handler: starts the owner's fade-out first and then reports onOk, so the callback runs
 * before the view is removed.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.View;

final class DialogControlOkListener implements View.OnClickListener {

	final DialogControl owner;

	DialogControlOkListener(DialogControl owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.hide();

		if (owner.callback != null) {
			owner.callback.onOk();
		}
	}
}
