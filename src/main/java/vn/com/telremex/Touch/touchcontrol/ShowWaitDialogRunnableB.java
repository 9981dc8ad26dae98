/*
 * Runs refreshAf, then shows a wait message built from msg_6a and msg_6b that does not close
 * itself, and finally sends command "2" through the application.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.BlockCommand.MessageDialog;
import vn.com.telremex.application.MyApplication;

final class ShowWaitDialogRunnableB  implements Runnable
{
	final TouchMainActivity activity;
	ShowWaitDialogRunnableB(TouchMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.refreshAf();
		// The dialog is kept on the activity so that ShowWaitDialogCallbackB can set the field
		// back to null when it is confirmed or hidden.
		activity.blockCommandDialog = new MessageDialog(activity.appContext,activity.getWindow());
		activity.blockCommandDialog.autoDismiss = false;
		activity.blockCommandDialog.callback = new ShowWaitDialogCallbackB(this);
		activity.blockCommandDialog.showMessage(activity.getResources().getString(R.string.msg_6a)+"..."+activity.getResources().getString(R.string.msg_6b));
		((MyApplication)activity.getApplication()).sendCommand("2");
	}
}
