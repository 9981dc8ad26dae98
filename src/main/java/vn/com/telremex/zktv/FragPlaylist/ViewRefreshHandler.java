package vn.com.telremex.zktv.FragPlaylist;

import android.os.Handler;
import android.os.Message;

/**
 * Handler để refresh lại hiển thị.
 */
final class ViewRefreshHandler extends Handler {
    /**
     * Đối tượng nội bộ.
     */
    final MyPlaylistView view;

    /**
     * Khởi tạo.
     */
    ViewRefreshHandler(final MyPlaylistView pview) {
        // A Handler built with no Looper belongs to the thread that constructs it. Its messages
        // are handled on that thread.
        super();
        this.view = pview;
    }

    /**
     * Vẽ lại view khi nhận thông điệp.
     */
    @Override
    public final void handleMessage(final Message msg) {
        // The message content is ignored. Any message just redraws the view.
        this.view.invalidate();
    }
}
