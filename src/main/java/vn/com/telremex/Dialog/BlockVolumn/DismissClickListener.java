/*
 * Click handler that closes the volume dialog through its holder's dismiss.
 */
package vn.com.telremex.Dialog.BlockVolumn;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
	final VolumnDialogHolder holder;

	public DismissClickListener(VolumnDialogHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		// Every click dismisses; which view was tapped is not checked.
		this.holder.dismiss();
	}
}
