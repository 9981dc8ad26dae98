/*
 * Checks in the background whether the saved device answers a ping, then keeps success and failure
 * counters on the UI thread. Every outcome continues with postDelayedLoad for the stored song
 * name. verifyAccount returns "NO LAST" with no saved device, "OK" when pingHost succeeds, and
 * "FAIL" otherwise, including after an exception. configValueY counts attempts, configValueZ
 * successes and configValueA logged failure rounds; retryCount counts failures since the last
 * success or logged round.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.AsyncTask;

import vn.com.telremex.settings.SettingsHelper;

final class VerifyTask extends AsyncTask
{
    final TouchMainActivity activity;
    private String songName;
    private String deviceCode;
    
    public VerifyTask(final TouchMainActivity mainActivity, final String songName) {
        super();
        this.songName = "";
        this.deviceCode = "";
        this.activity = mainActivity;
        this.songName = songName;
    }
    
    private String verifyAccount() {
        try {
            final TouchMainActivity activity = this.activity;
            ++activity.configValueY;
            this.activity.startTime = System.currentTimeMillis();
            final boolean hasLastDevice = this.activity.hasLastDevice();
            final String s = "NO LAST";
            if (!hasLastDevice) {
                return s;
            }
            SettingsHelper.getInstance(this.activity.getApplicationContext());
            // deviceCode stays empty when there is no saved device, since it is set only here.
            this.deviceCode = SettingsHelper.getCode();
            if (this.activity.pingHost(this.deviceCode)) {
                return "OK";
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return "FAIL";
    }
    
    @Override
    protected final Object doInBackground(final Object... array) {
        return this.verifyAccount();
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
        final String s = (String)o;
        super.onPostExecute(s);
        // Closing the verify dialog comes before postDelayedLoad in every branch except NO LAST,
        // which loads without closing it.
        if (s.equals("OK")) {
            this.activity.retryCount = 0;
            final TouchMainActivity activity = this.activity;
            ++activity.configValueZ;
            final String str = "Xac nhan OK\nLan thu: " + this.activity.configValueY + "\ncountSuccess = " + this.activity.configValueZ + "\ncountFailed = " + this.activity.configValueA;
            final String logTag = this.activity.logTag;
            this.activity.closeVerifyDialog();
            this.activity.postDelayedLoad(this.songName);
        }
        else if (s.equals("NO LAST")) {
            this.activity.postDelayedLoad(this.songName);
        }
        else if (this.activity.retryCount >= TouchMainActivity.maxRetries) {
            // Too many failed attempts: log the failure and start over
            final TouchMainActivity activity2 = this.activity;
            // Example with maxRetries at 2: failures seen at retryCount 0 and 1 raise it to 1 and
            // 2. The third failure sees 2, so this round is counted and logged, and retryCount
            // returns to 0.
            ++activity2.configValueA;
            this.activity.retryCount = 0;
            final String currentTimestamp = TouchMainActivity.currentTimestamp();
            final StringBuilder sb = new StringBuilder();
            final String s2 = this.deviceCode;
            sb.append(s2).append("\ncountSuccess = ").append(this.activity.configValueZ).append("\ncountFailed = ").append(this.activity.configValueA).toString();
            // The append calls change sb itself, so the logged entry ends with the timestamp line.
            new StringBuilder(String.valueOf(sb.append("\nTime : ").append(currentTimestamp).toString())).toString();
            final String logTag2 = this.activity.logTag;
            // The log entry holds the device code, both counters and the time, headed by a
            // separator line, with songName as the first argument.
            new FileLogger(this.activity.appContext).append(this.songName, "\n==============\n" + sb);
            this.activity.closeVerifyDialog();
            this.activity.postDelayedLoad(this.songName);
        }
        else {
            ++this.activity.retryCount;
            final String str2 = "Lan thu: " + this.activity.configValueY + "\ntry in: " + (System.currentTimeMillis() - this.activity.startTime) + "\nRetry = " + this.activity.retryCount;
            final String logTag3 = this.activity.logTag;
            this.activity.closeVerifyDialog();
            this.activity.postDelayedLoad(this.songName);
        }
    }
}
