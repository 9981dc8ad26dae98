/*
 * Confirm dialog for one song. Confirm releases the lyric loader, asks MyApplication.buildPlaylist
 * for the id list built from the song's id and sends it through setHiddenList. A null result sends
 * nothing, and an empty one is sent as the single id 0. updateStartTime stays true while a split
 * send is pending.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;

import java.util.ArrayList;

import vn.com.telremex.Lyric.LyricActionCallback;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;

final class PlaylistLoadCallback implements LyricActionCallback {
    final TouchMainActivity activity;
    private final SongItem song;

    PlaylistLoadCallback(TouchMainActivity activity, SongItem song) {
        this.activity = activity;
        this.song = song;
    }

    @Override
    public final void onConfirm() {
        TouchMainActivity.clearLyricLoader(this.activity);
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(song.songId);

        ArrayList<Integer> list = MyApplication.buildPlaylist(ids);
        if (list != null) {
            int i;
            if (list.size() == 0) {
                list.add(0);
            }

            // long playlists are sent in batches of 300, two seconds apart
            if (list.size() > 300) {
                this.activity.updateStartTime = true;

                boolean isBreak = false;
                // Trace for 650 ids: pass 0 takes indexes 0 to 299 and sends them at once with
                // argument 0. Pass 1 takes 300 to 599 and is posted at 2000 ms. Pass 2 reaches
                // index 650, sets isBreak, and its 50 ids are posted at 4000 ms, which ends the
                // loop.
                for (int i1 = 0; !isBreak; i1++) {
                    ArrayList<Integer> batch = new ArrayList<>();
                    i = i1 * 300;
                    while (true) {
                        if (i < i1 * 300 + 300) {

                            if (i == list.size()) {
                                isBreak = true;
                                break;
                            } else {
                                batch.add(list.get(i));
                                ++i;
                                continue;
                            }
                        } else {
                            break;
                        }
                    }

                    if (i1 == 0) {
                        ((MyApplication) this.activity.getApplication()).setHiddenList(batch, 0);
                    } else if (batch.size() == 0) {
                        // A size that is an exact multiple of 300, such as 600, leaves an empty
                        // final pass, which returns here without posting anything.
                        return;
                    } else {
                        new Handler().postDelayed(new PlaylistBatchTask(this, batch), i1 * 2000);
                    }
                }
            } else {
                ((MyApplication) this.activity.appContext).setHiddenList(list, 0);
                this.activity.updateStartTime = false;
            }
        }
    }

    @Override
    public final void onCancel() {
        TouchMainActivity.clearLyricLoader(this.activity);
    }
}
