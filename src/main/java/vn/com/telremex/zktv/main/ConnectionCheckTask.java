/*
 * Background task that prepares a connection check and then asks the activity whether an update is
 * due. When one is due, pending state is reset and startUpdate(2) runs. When none is due,
 * FinishCheckRunnable is posted to the UI thread, but only while connectState is 0.
 */
package vn.com.telremex.zktv.main;

import android.os.AsyncTask;

import vn.com.telremex.application.MyApplication;

final class ConnectionCheckTask extends AsyncTask<Void, Void, Void> {
    final KTVMainActivity activity;

    ConnectionCheckTask(KTVMainActivity activity) {
        this.activity = activity;
    }

    private Void runCheck() {
        try {
            KTVMainActivity.prepareConnectionCheck(activity);
            KTVMainActivity ktv = activity;
            if (!ktv.checkForUpdate()) {
                if (MyApplication.connectState == 0)
                    activity.runOnUiThread(new FinishCheckRunnable(this));
            } else {
                KTVMainActivity.resetPendingState(activity);
                activity.startUpdate(2);
            }
        } catch (Exception e) {
            // Any exception clears downloading and restamps lastActivityTime, the value
            // IdleCheckTask measures idle time from.
            activity.downloading = false;
            MyApplication.lastActivityTime = System.currentTimeMillis();
        }
        return null;
    }

    protected final Void doInBackground(Void... params) {
        return runCheck();
    }

    protected final void onPostExecute(Void result) {
        // no-op
    }
}
