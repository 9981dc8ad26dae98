/*
 * Replaces the current block command with a new MessageDialog showing msg_6a and msg_6b, wired to
 * ShowBlockDialogCallbackC, then sends the string command "2". The send happens right after the
 * dialog is shown, not after the user answers it.
 */
package vn.com.telremex.zktv.main;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.BlockCommand.MessageDialog;
import vn.com.telremex.application.MyApplication;

final class ShowBlockDialogTaskC implements Runnable {
    final KTVMainActivity activity;

    ShowBlockDialogTaskC(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // cancelBlockCommand runs first, before blockCommand2 is overwritten with the new dialog.
        activity.cancelBlockCommand();
        activity.blockCommand2 = new MessageDialog(activity.appContext, activity.getWindow());
        // With autoDismiss off, only the callback's OK or hide path releases blockCommand2.
        activity.blockCommand2.autoDismiss = false;
        activity.blockCommand2.callback = new ShowBlockDialogCallbackC(this);
        activity.blockCommand2.showMessage(
                new StringBuilder(String.valueOf(activity.getResources().getString(R.string.msg_6a)))
                        .append("...").append(activity.getResources().getString(R.string.msg_6b)).toString());
        ((MyApplication) activity.getApplication()).sendCommand("2");
    }
}
