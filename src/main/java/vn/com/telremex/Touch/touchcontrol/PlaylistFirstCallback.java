/*
 * Confirm dialog whose confirm answer releases the lyric loader and sends a one-element list
 * holding 0 through setHiddenList with second argument 0. It reaches MyApplication by casting
 * appContext; cancel only releases the loader.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.ArrayList;

import vn.com.telremex.Lyric.LyricActionCallback;
import vn.com.telremex.application.MyApplication;

final class PlaylistFirstCallback implements LyricActionCallback {
    final TouchMainActivity activity;

    PlaylistFirstCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        TouchMainActivity.clearLyricLoader(this.activity);
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(0, 0);
        ((MyApplication) this.activity.appContext).setHiddenList(ids, 0);
    }

    @Override
    public final void onCancel() {
        TouchMainActivity.clearLyricLoader(this.activity);
    }
}
