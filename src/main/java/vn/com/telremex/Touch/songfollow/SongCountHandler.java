/*
 * Takes the count that SongCountTask computes on its timer thread and applies it on the thread
 * that built the fragment. It stores the count in totalSong and shows the empty-list notice only
 * when the count is zero or less. It then passes the count with the fragment's keyword and
 * viewMode to totalView.
 */
package vn.com.telremex.Touch.songfollow;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SongCountHandler extends Handler {
    final SongFollowFragment fragment;

    SongCountHandler(SongFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        // A message without the key yields 0, which shows the notice.
        int total = bundle.getInt("TotalSong");

        this.fragment.totalSong = total;

        if(total>0)
        {
            fragment.noticeLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            fragment.noticeLayout.setVisibility(View.VISIBLE);
        }

        fragment.totalView.setTotal(total, 1,fragment.keyword, fragment.viewMode);
    }
}
