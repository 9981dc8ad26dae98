/*
 * Answers the choice dialog shown before a data download. Next opens the download-percent dialog
 * for the stored mode. Previous abandons the update: it clears downloadPaused, stamps
 * lastUpdateTime, deletes cached files and closes progressDialog2.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.NavigationCallback;
import vn.com.telremex.application.MyApplication;

// Callback dialog lựa chọn trước khi tải dữ liệu
final class ChoiceDialogCallback implements NavigationCallback {
private final int mode;
final TouchMainActivity activity;

	ChoiceDialogCallback(TouchMainActivity activity, int mode) {
	  this.activity = activity;
	  this.mode = mode;
	}

	@Override
	public final void onNext() {
		// Bắt đầu kiểm tra tải file
	  TouchMainActivity.showDownloadPercentDialog(activity, mode);
	  activity.progressDialog2.dismiss();
	}

	@Override
	public final void onPrevious() {
	  activity.downloadPaused = false;
      MyApplication.lastUpdateTime = System.currentTimeMillis();
	  activity.deleteCachedFiles();
	  activity.progressDialog2.dismiss();
	  // Mode 0 returns to the main tab, and any other mode goes back through checkUpdateAction
	  // with 1.
	  if (mode == 0) {
		  TouchMainActivity.showMainTab(activity, 1, 1);
	  } else {
		  activity.checkUpdateAction(1);
	  }
	}

	

  }
