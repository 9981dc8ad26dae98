/*
 * Background task whose work depends on whether the update server is reachable and on the mode
 * given at construction. When the server is unreachable, only mode 99 acts, pushing the connected
 * device's progress to karaokeFragment. When it is reachable, the progress indicator is hidden;
 * mode 99 then goes to showVideoUpdate and other modes to handleUpdateTocStep. onPostExecute does
 * nothing, so all effects happen in the background step.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.AsyncTask;

import vn.com.telremex.application.MyApplication;

final class SongSyncTask extends AsyncTask
{
    final TouchMainActivity activity;
    private int mode;
    
    public SongSyncTask(final TouchMainActivity mainActivity, final int mode) {
        super();
        this.activity = mainActivity;
        this.mode = mode;
    }
    
    private Void syncSong() {
        try {
            if (!this.activity.isUpdateServerReachable()) {
                // All four conditions must hold. For example, mode 99 with a fragment, busy set
                // and device type 6 shows count, index, queueCount and position; if any condition
                // fails, nothing happens.
                if (this.mode == 99 && this.activity.karaokeFragment != null && TouchMainActivity.busy && TouchMainActivity.currentDevice != null) {
                    this.activity.mediaTypeId = TouchMainActivity.currentDevice.count;
                    // Only some device types take the position value
                    if (MyApplication.deviceType == 0 || MyApplication.deviceType == 6) {
                        this.activity.karaokeFragment.showProgress(TouchMainActivity.currentDevice.count, TouchMainActivity.currentDevice.index, TouchMainActivity.currentDevice.queueCount, TouchMainActivity.currentDevice.position);
                    }
                    else {
                        // Device types other than 0 and 6 get -1 in place of the position.
                        this.activity.karaokeFragment.showProgress(TouchMainActivity.currentDevice.count, TouchMainActivity.currentDevice.index, TouchMainActivity.currentDevice.queueCount, -1);
                    }
                }
            }
            else if (this.mode == 99) {
                this.activity.hideProgress();
                this.activity.showVideoUpdate(2);
            }
            else {
                this.activity.hideProgress();
                this.activity.handleUpdateTocStep(2, this.mode);
            }
        }
        catch (Exception ex) {
            // Any failure clears isSyncRunning and stamps lastCancelTime, the same stamp the
            // download dialog sets on cancel.
            this.activity.isSyncRunning = false;
            MyApplication.lastCancelTime = System.currentTimeMillis();
        }
        return null;
    }
    
    @Override
    protected final Object doInBackground(final Object... array) {
        return this.syncSong();
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
    }
}
