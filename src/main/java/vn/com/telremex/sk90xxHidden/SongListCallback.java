/*
 * ListCallback for a SongScreen: it hides the screen's panel, forwards a checked song to the
 * result listener as a single-item list, and writes a count label into the screen's count view.
 */
package vn.com.telremex.sk90xxHidden;

import android.view.View;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.model.SongItem;

final class SongListCallback
    implements ListCallback
{
    final SongScreen screen;

    SongListCallback(SongScreen paramSongScreen) {
        screen = paramSongScreen;
    }

    @Override
    public final void hide() {
        screen.panelView.setVisibility(View.GONE);
    }

    @Override
    public final void onSongChecked(SongItem paramSongItem) {
        SongScreen localSongScreen = screen;

        // resultListener must be non-null here. Pinned songs go to onAddAll and others to
        // onRemoveAll, each in a one-element list.
        if (paramSongItem.pinned) {
            ArrayList<SongItem> localArrayList = new ArrayList<>();
            localArrayList.add(paramSongItem);
            localSongScreen.resultListener.onAddAll(localArrayList);
        } else {
            ArrayList<SongItem> localArrayList = new ArrayList<>();
            localArrayList.add(paramSongItem);
            localSongScreen.resultListener.onRemoveAll(localArrayList);
        }
    }

    @Override
    public final void showCount(int paramInt) {
        // The count comes first, then a space and the resource string; for example, 3 gives "3 "
        // followed by that text.
        String str = paramInt + " " + screen.context.getResources().getString(R.string.dialog_90xx_online_9);
        screen.countView.setText(str);
    }
}
