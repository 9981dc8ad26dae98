/*
 * Next and Previous buttons of the download dialog held in progressDialog2. Next either shows the
 * storage message and leaves the dialog open, or reloads for the device type, dismisses the dialog
 * and starts the data download. Previous cancels the whole attempt.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.NavigationCallback;
import vn.com.telremex.application.MyApplication;

final class DownloadDialogListener implements NavigationCallback
{
    final TouchMainActivity activity;
    
    DownloadDialogListener(final TouchMainActivity mainActivity) {
        this.activity = mainActivity;
    }
    
    @Override
    public final void onNext() {
        // Next proceeds, to the download of the listed videos, only when hasFreeSpace(lastTimestamp)
        // holds. Otherwise the dialog stays open with the full-storage message.
        if (!this.activity.hasEnoughSpace(this.activity.lastTimestamp)) {
            this.activity.showMessage(new StringBuilder(String.valueOf(this.activity.getResources().getString(R.string.down_full_1))).append(".\n").append(this.activity.getResources().getString(R.string.down_full_2)).toString());
        }
        else {
            this.activity.reloadForDeviceType();
            this.activity.progressDialog2.dismiss();
            TouchMainActivity.startDataDownload(this.activity);
        }
    }
    
    @Override
    public final void onPrevious() {
        this.activity.isConnecting2 = false;
        // The cancel time is shared state that SongSyncTask and StartupCheckTask also stamp when
        // their background step fails.
        MyApplication.lastCancelTime = System.currentTimeMillis();
        this.activity.clearVideoCache();
        this.activity.progressDialog2.dismiss();
    }
}
