/*
 * Timer task that sends an empty message 0 through the dialog's handler each time it runs.
 */
package app.telremex.Dialog.ScoreLayout;

import java.util.TimerTask;

final class DialogTimerTask extends TimerTask {
	final BaseDialog dialog;
	
	DialogTimerTask(BaseDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public final void run()
	{
		dialog.handler.sendEmptyMessage(0);
	}
}
