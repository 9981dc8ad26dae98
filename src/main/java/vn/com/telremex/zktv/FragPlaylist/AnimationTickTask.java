package vn.com.telremex.zktv.FragPlaylist;

import java.util.TimerTask;

/**
 * Task dùng để tick chuyển ảnh.
 */
final class AnimationTickTask extends TimerTask {
    /**
     * Đối tượng nội bộ.
     */
    final MyPlaylistView view;

    /**
     * Constructor.
     *
     * @param aview :đối tượng nội bộ.
     */
    AnimationTickTask(final MyPlaylistView aview) {
        super();
        this.view = aview;
    }
    /**
     * This runs on the Timer thread, so it only advances the frame. The redraw is posted to
     * refreshHandler rather than invalidating from here.
     */
    @Override
    public final void run() {
        // tăng chỉ số ảnh.
        this.view.animationIndex++;
        // Keeps animationIndex in 0..3, giving four frames per cycle.
        if (this.view.animationIndex > 3) {
            this.view.animationIndex = 0;
        }
        // gửi thông diệp để refresh.
        this.view.refreshHandler.sendEmptyMessage(0);
    }
}
