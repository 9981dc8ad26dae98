/*
 * Click listener holding a reference to a BaseDialog; its onClick performs no action.
 */
package app.telremex.Dialog.ScoreLayout;

import android.view.View;

final class ScoreDialogClickListener implements View.OnClickListener {
	final BaseDialog dialog;
	
	ScoreDialogClickListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
	}
}
