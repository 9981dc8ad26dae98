package vn.com.telremex.Touch.touchcontrol;

// Task hiển thị tiến độ tải
final class DownloadProgressTask implements Runnable {
	private final int progress;
    final TouchMainActivity activity;
    private final int total;
    DownloadProgressTask(TouchMainActivity activity, int progress, int total) {
      this.activity = activity;
      this.progress = progress;
      this.total = total;
    }

    @Override
    public final void run() {
      if (this.progress == 0) {
        // Đặt tổng kích thước (lần đầu)
        activity.downloadPercentView.setTotalSize(total);
      }
      // Cập nhật tiến độ đã tải
      activity.downloadPercentView.setDownloadPercent(progress);
    }
}
