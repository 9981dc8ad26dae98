/*
 * Receives the result of a database copy and tidies up after the update, where what 0 means
 * success and any other value means failure. Both paths clear downloadPaused, stamp
 * lastUpdateTime, dismiss progressDialog2 when present, delete cached files, clear the downloading
 * state and resume updates when currentDevice is set. Only success also saves favourites and moves
 * on to the main tab for type 0, or to checkUpdateAction for other types.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;
import android.os.Message;

import vn.com.telremex.application.MyApplication;

// Handler xử lý khi chép xong database cập nhật
final class DatabaseCopyHandler extends Handler {
    /**
     * Reaches the activity through outer.outer, which is the DatabaseCopyTask and then its
     * CheckUpdateXmlTask.
     */
    final DatabaseCopyTask outer;
    private final int type;
    DatabaseCopyHandler(DatabaseCopyTask outer, int type)
    {
      this.outer = outer;
      this.type = type;
    }

    @Override
    public final void handleMessage(Message message) {
      super.handleMessage(message);
      outer.outer.activity.downloadPaused = false;
      MyApplication.lastUpdateTime = System.currentTimeMillis();
      // Nếu xử lý không có vấn đề gì
      if (message.what == 0) {
    	outer.outer.activity.saveFavourites();
        // Xóa file tạm
        outer.outer.activity.deleteCachedFiles();
        if (outer.outer.activity.progressDialog2 != null) {
          outer.outer.activity.progressDialog2.dismiss();
        }

        if (type == 0)
        {
        	TouchMainActivity.showMainTab(outer.outer.activity, 1, 1);
        }
        else {
        	outer.outer.activity.checkUpdateAction(1);
        }
        // Đánh dấu không đang tải
        TouchMainActivity.setDownloadingState(outer.outer.activity, false);
        if (TouchMainActivity.currentDevice != null) {
            ((MyApplication)outer.outer.activity.getApplication()).resumeUpdates();
        }

      } else {
        if (outer.outer.activity.progressDialog2 != null) {
          outer.outer.activity.progressDialog2.dismiss();
        }
        // Xóa file tạm
    	  outer.outer.activity.deleteCachedFiles();
          // Đánh dấu không đang tải
    	  TouchMainActivity.setDownloadingState(outer.outer.activity, false);
          if (TouchMainActivity.currentDevice != null) {
              ((MyApplication)outer.outer.activity.getApplication()).resumeUpdates();
          }
      }
    }
  }
