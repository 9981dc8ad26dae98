/*
 * Closes popupDialog if one exists, then shows msg_khoiphuc_2 and calls refreshDanceLink. The null
 * check lets the message and refresh run even when no dialog was opened.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.hanhphuc.karremote.R;

final class RestoreDoneRunnable implements Runnable
{
    final TouchMainActivity activity;
    
    RestoreDoneRunnable(final TouchMainActivity mainActivity) {
        this.activity = mainActivity;
    }
    
    @Override
    public final void run() {
        if (this.activity.popupDialog != null) {
            this.activity.popupDialog.dismiss();
        }
        this.activity.showMessage(this.activity.getResources().getString(R.string.msg_khoiphuc_2));
        this.activity.refreshDanceLink();
    }
}
