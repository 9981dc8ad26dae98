/*
 * On message 0, starts the dialog's hide animation, but only once the show animation has finished
 * and the view and window still exist.
 */
package app.telremex.Dialog.ScoreLayout;

import android.os.Handler;
import android.os.Message;

final class DialogHandler2 extends Handler {
	final BaseDialog2 dialog;
	
	DialogHandler2(BaseDialog2 dialog) {
		this.dialog = dialog;
	}

	public final void handleMessage(Message message) {
		if(message.what == 0) {
			if(dialog.shown && dialog.view != null && dialog.window != null) {
				dialog.view.startAnimation(dialog.hideAnimation);
			}
		}
	}
}
