package vn.com.telremex.Touch.touchcontrol;

// Task hiển thị tiến độ tải
final class DownloadProgressUiTask implements Runnable {
	   final TouchMainActivity activity;
	   private final int progress;
	   private final int total;

	   DownloadProgressUiTask(TouchMainActivity activity, int progress, int total) {
	      this.activity = activity;
	      this.progress = progress;
	      this.total = total;
	   }

	   @Override
	   public final void run() {
	      if (progress == 0) {
	         // Đặt tổng kích thước (lần đầu)
	    	  activity.downloadPercentView.setTotalSize(total);
	      }
	      // Cập nhật tiến độ đã tải
	      activity.downloadPercentView.setDownloadPercent(progress);
	   }
	}
