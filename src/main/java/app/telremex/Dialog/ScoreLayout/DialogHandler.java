/*
 * Handler tied to one BaseDialog: a message whose what is 0 starts that dialog's fade-out on the
 * handler's thread, and any other code is ignored.
 */
package app.telremex.Dialog.ScoreLayout;

import android.os.Handler;
import android.os.Message;

 final class DialogHandler extends Handler{
	final BaseDialog dialog;
	DialogHandler(BaseDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0){
			dialog.startFadeOut();
		}
	}
}
