/*
 * Click listener whose onClick does nothing, so a view given it takes clicks without any effect.
 */
package vn.com.telremex.Dialog.BlockMelody;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
	final MelodyDialogHolder holder;

	public EmptyClickListener(MelodyDialogHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
	}
}
