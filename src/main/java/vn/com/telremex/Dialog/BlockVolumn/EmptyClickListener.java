/*
 * Click handler whose onClick does nothing; it only stores the dialog holder passed to its
 * constructor.
 */
package vn.com.telremex.Dialog.BlockVolumn;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
	final VolumnDialogHolder holder;

	public EmptyClickListener(VolumnDialogHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
	}
}
