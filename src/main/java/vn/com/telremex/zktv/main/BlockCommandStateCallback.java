/*
 * Handles the three outcomes of a ScoreCallback dialog for KTVMainActivity, and each outcome first
 * calls clearBlockState. Cancel resets the session and then reconnects one second later through
 * PostBlockRefreshTask. OK resets the session in mode 0 and calls startUpdate(1) in any other
 * mode.
 */
package vn.com.telremex.zktv.main;

import android.os.Handler;

import vn.com.telremex.Touch.BlockCommand.ScoreCallback;

final class BlockCommandStateCallback implements ScoreCallback {
    final KTVMainActivity activity;
    private final int mode;

    BlockCommandStateCallback(KTVMainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onHidden() {
        activity.clearBlockState();
    }

    @Override
    public final void onCancel() {
        activity.clearBlockState();
        activity.resetSession();
        new Handler().postDelayed(new PostBlockRefreshTask(this), 1000L);
    }

    @Override
    public final void onOk() {
        activity.clearBlockState();
        if (mode == 0) {
            activity.resetSession();
        } else {
            activity.startUpdate(1);
        }
    }
}
