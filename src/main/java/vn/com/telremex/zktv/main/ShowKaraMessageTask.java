/*
 * Runnable that, when run, shows the msg_kara_1 string through the activity's showBlockMessage.
 */
package vn.com.telremex.zktv.main;

import vn.com.hanhphuc.karremote.R;

/** Runnable hiển thị message msg_kara_1. */
final class ShowKaraMessageTask implements Runnable {
    final KTVMainActivity activity;

    ShowKaraMessageTask(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.showBlockMessage(this.activity.getResources().getString(R.string.msg_kara_1));
    }
}
