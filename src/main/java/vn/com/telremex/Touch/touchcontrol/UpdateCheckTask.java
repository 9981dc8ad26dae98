package vn.com.telremex.Touch.touchcontrol;

final class UpdateCheckTask implements Runnable {
    private final String version;
    final TouchMainActivity activity;
   UpdateCheckTask(TouchMainActivity activity, String version) {
	   this.activity = activity;
      this.version = version;
   }

    @Override
    public final void run() {
        // Đánh dấu đang cập nhật
    	activity.isReady = true;
        // Bắt đầu tải file xml về cập nhật
    	activity.downloadUpdateFile("http://update.example/firmware/karconnect/update_t_v2.xml", this.version);
   }
}
