/*
 * Marks the download as paused on the activity, then starts downloadFirmware with the mode given
 * at construction.
 */
package vn.com.telremex.Touch.touchcontrol;

// Task bắt đầu tải dữ liệu cập nhật
final class ShowDownloadTask implements Runnable {
final TouchMainActivity activity;
private final int mode;

    ShowDownloadTask(TouchMainActivity activity, int mode) {
      this.activity = activity;
      this.mode = mode;
    }

    @Override
    public final void run() {
      activity.downloadPaused = true;
      activity.downloadFirmware(mode);
    }
}
