/*
 * Completes a picture update once extraction reports back. It clears isReady, stamps
 * lastUpdateTime, sets isCancelled, saves maxPictureId as saveVersion, dismisses popupDialog if it
 * is showing, deletes the update files and calls finishUpdate. Any exception is caught and
 * ignored, so the remaining steps are skipped without notice.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import vn.com.telremex.application.MyApplication;

// Bộ xử lý cập nhật hình nền
final class PictureUpdateHandler extends Handler {
    final PictureUpdateTask outer;
    PictureUpdateHandler(PictureUpdateTask outer) { this.outer = outer; }

   @Override
   public final void handleMessage(Message message) {
      super.handleMessage(message);
      try {
    	  outer.activity.isReady = false;
          MyApplication.lastUpdateTime = System.currentTimeMillis();

    	  outer.activity.isCancelled = true;

        // Lưu lại phiên bản cập nhật
        SharedPreferences sp = outer.activity.getSharedPreferences("UpdatePicFile", 0);
        // commit() writes synchronously, and the stored id is what PictureUpdateTask compares each
        // picture id against on the next check.
        sp.edit().putInt("saveVersion", outer.activity.maxPictureId).commit();


        if (outer.activity.popupDialog.isShowing())
        {
        	outer.activity.popupDialog.dismiss();

        }
        // Xóa các file tạm
        outer.activity.deleteUpdateFiles();
        // Kết thúc cập nhật
        TouchMainActivity.finishUpdate(outer.activity, outer.activity.appContext);

      }
      catch (Exception e) {
      }
   }
}
