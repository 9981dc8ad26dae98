/*
 * Sets isConnecting2 before calling downloadVideoFiles; CancelDialogListener and
 * DownloadDialogListener clear the same flag when the user backs out.
 */
package vn.com.telremex.Touch.touchcontrol;

final class ResumeRunnable implements Runnable
{
    final TouchMainActivity activity;
    
    ResumeRunnable(final TouchMainActivity mainActivity) {
        this.activity = mainActivity;
    }
    
    @Override
    public final void run() {
        this.activity.isConnecting2 = true;
        this.activity.downloadVideoFiles();
    }
}
