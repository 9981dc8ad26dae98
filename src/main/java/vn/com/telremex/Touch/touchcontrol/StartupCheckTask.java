/*
 * Startup check run in the background: it loads the connected server, then branches on whether an
 * update is available. With an update, it calls hideProgress and checkUpdateAction with 2. With no
 * update and launchState 0, it posts FinishCheckRunnable to the UI thread; any other launchState
 * does nothing. A failure clears isReady and stamps lastCancelTime.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.AsyncTask;

import vn.com.telremex.application.MyApplication;

final class StartupCheckTask extends AsyncTask
{
    final TouchMainActivity activity;
    
    StartupCheckTask(final TouchMainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }
    
    private Void runCheck() {
        try {
            ((MyApplication) this.activity.getApplication()).loadConnectedServer();
            if (!this.activity.isUpdateAvailable()) {
                if (MyApplication.launchState == 0) {
                    this.activity.runOnUiThread(new FinishCheckRunnable(this));
                }
            }
            else {
                this.activity.hideProgress();
                this.activity.checkUpdateAction(2);
            }
        }
        catch (Exception ex) {
            this.activity.isReady = false;
            MyApplication.lastCancelTime = System.currentTimeMillis();
        }
        return null;
    }
    
    @Override
    protected final Object doInBackground(final Object... array) {
        return this.runCheck();
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
    }
}
