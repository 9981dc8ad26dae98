/*
 * Marks the activity's download as paused, then hands the update-check XML address, the stored
 * version and the mode to downloadFileAsync.
 */
package vn.com.telremex.Touch.touchcontrol;

final class CheckUpdateTask implements Runnable {
/**
 * Forwarded unchanged to downloadFileAsync; this task never branches on it.
 */
private final int mode;
final TouchMainActivity activity;
private final String version;

    CheckUpdateTask(TouchMainActivity activity, String version, int mode) {
      this.activity = activity;
      this.version = version;
      this.mode = mode;
    }

    @Override
    public final void run() {
  	  activity.downloadPaused = true;
  	  // Tải file check_update.xml
      activity.downloadFileAsync("http://update.example/firmware/KarConnect/check_update.xml", this.version, mode);
    }
}
