/*
 * Click listener that keeps a reference to its BaseDialog2; show() sets it on the dialog view.
 */
package app.telremex.Dialog.ScoreLayout;

import android.view.View;

final class BaseDialogClickListener implements View.OnClickListener {
    final BaseDialog2 dialog;

    BaseDialogClickListener(BaseDialog2 dialog) {
        this.dialog = dialog;
    }

	public final void onClick(View view)
	{
	}
}
