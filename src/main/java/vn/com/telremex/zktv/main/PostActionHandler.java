/*
 * Finishes a background job when its message arrives. It marks pictures as updating and deletes
 * update files only if built with reload true. It resets the touch animation and hides loading and
 * the update dialog. It shows the switch fragment when firmwareChecking is set, which
 * ImportDataTask sets from importdata, then rereads the database and resumes the application's
 * updates.
 */
package vn.com.telremex.zktv.main;

import android.os.Handler;
import android.os.Message;

import vn.com.telremex.Touch.CustomView.TouchAnimationView;
import vn.com.telremex.application.MyApplication;

/**
 * Handler chạy khi tác vụ nền xong.
 * Xóa file update (nếu cần), dismiss dialog, đọc lại database.
 */
final class PostActionHandler extends Handler {
    final KTVMainActivity activity;
    private final boolean reloadFlag;

    PostActionHandler(KTVMainActivity activity, boolean reload) {
        this.activity = activity;
        this.reloadFlag = reload;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.isPicUpdating = true;
        if (this.reloadFlag) {
            activity.deleteUpdateFiles();
        }
        activity.animationView.setState(TouchAnimationView.STATE_DEFAULT);
        activity.setLoading(false);
        if (activity.updateDialog.isShowing()) {
            activity.updateDialog.dismiss();
        }
        if (activity.firmwareChecking) {
            activity.showSwitchFragment();
        }
        activity.readDatabase();
        ((MyApplication) activity.getApplication()).resumeUpdates();
    }
}
