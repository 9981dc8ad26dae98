package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;

// Task gửi thông báo hoàn tất cho handler
final class DelayedMessageTask implements Runnable {
private final Handler handler;
final DatabaseCopyTask outer;
 DelayedMessageTask(DatabaseCopyTask outer, Handler handler) {
   this.outer = outer;
   this.handler = handler;
 }

 @Override
 public final void run() {
	// Gửi thông báo thành công về
  handler.sendEmptyMessage(0);
 }
}
