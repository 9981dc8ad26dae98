/*
 * Handler that, on any message, looks up the list fragments by tag and sets the status bar for the
 * one found. The message content is ignored. Every message first clears the background drawable.
 * When no tagged fragment is found, the status name is set to an empty string.
 */
package vn.com.telremex.zktv.main;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

final class FragmentStatusHandler extends Handler {
    final KTVMainActivity activity;

    FragmentStatusHandler(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        Fragment fragmentPlaylist = activity.fragmentManager
                .findFragmentByTag("PLAYLIST");
        Fragment fragmentFollow = activity.fragmentManager.findFragmentByTag("FOLLOW");
        Fragment fragmentSinger = activity.fragmentManager.findFragmentByTag("SINGER");
        Fragment fragmentSong = activity.fragmentManager.findFragmentByTag("SONG");
        Fragment fragmentHotSong = activity.fragmentManager
                .findFragmentByTag("HOTSONG");
        Fragment fragmentCategory = activity.fragmentManager
                .findFragmentByTag("THELOAI_MENU");
        // The background drawable is cleared before the tag checks, whichever branch runs
        // afterwards.
        activity.backgroundView.setBackgroundDrawable(null);
        // The tags are tested in a fixed order: FOLLOW, PLAYLIST, SINGER, SONG, HOTSONG,
        // THELOAI_MENU. When several fragments are attached, the earliest in that order wins. The
        // SONG case hands off to showCategoryStatus instead of setting a fixed string.
        if (fragmentFollow != null)
            activity.statusView.setStatusName(
                    activity.getResources().getString(R.string.ktv_switch_2b));
        else if (fragmentPlaylist != null) {
            // In dance mode the playlist status shows the ktv_caocap_dance icon with text through
            // showStatus. Otherwise only a name is set.
            if (MyApplication.isDanceMode)
                activity.statusView.showStatus(
                        activity.getResources()
                                .getDrawable(R.drawable.ktv_caocap_dance),
                        activity.getResources().getString(
                                R.string.ktv_caocap_11c));
            else
                activity.statusView.setStatusName(activity.getResources()
                        .getString(R.string.ktv_switch_7));
        } else if (fragmentSinger != null)
            activity.statusView.setStatusName(
                    activity.getResources().getString(R.string.ktv_switch_4));
        else if (fragmentSong != null)
            activity.showCategoryStatus();
        else if (fragmentHotSong != null)
            activity.statusView.setStatusName(
                    activity.getResources().getString(R.string.ktv_switch_6));
        else if (fragmentCategory != null)
            activity.statusView.setStatusName(
                    activity.getResources().getString(R.string.ktv_switch_1));
        else
            activity.statusView.setStatusName("");
    }
}
