/*
 * Reloads the database, closes popupDialog when one exists, shows msg_khoiphuc_2 and refreshes the
 * dance link. It differs from RestoreDoneRunnable only by the leading refreshDatabase call.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.hanhphuc.karremote.R;

final class RestoreDoneAnimRunnable implements Runnable
{
    final TouchMainActivity activity;
    
    RestoreDoneAnimRunnable(final TouchMainActivity mainActivity) {
        this.activity = mainActivity;
    }
    
    @Override
    public final void run() {
        this.activity.refreshDatabase();
        if (this.activity.popupDialog != null) {
            this.activity.popupDialog.dismiss();
        }
        this.activity.showMessage(this.activity.getResources().getString(R.string.msg_khoiphuc_2));
        this.activity.refreshDanceLink();
    }
}
