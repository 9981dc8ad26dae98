package vn.com.telremex.zktv.FragData;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws a song row on the thread that created it.
 */
final class UpdateHandler extends Handler {
    final MySongView view;

    UpdateHandler(MySongView mySongView) {
        this.view = mySongView;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.view.invalidate();
    }
}
