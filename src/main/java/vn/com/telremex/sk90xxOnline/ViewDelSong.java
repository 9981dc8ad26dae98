package vn.com.telremex.sk90xxOnline;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;

import vn.com.telremex.Touch.CustomView.PlaylistEditCallback;
import vn.com.telremex.Touch.CustomView.TouchMyGroupSong;
import vn.com.telremex.model.SongItem;

/**
 * A song row of the dialog: the song list's row view, whose tap reports the row's new state to
 * the dialog's listener instead of editing the playlist.
 */
public class ViewDelSong extends TouchMyGroupSong {
    // Frame of the glow animation (-1: none) and the handler that redraws the row on each frame
    int glowFrame = -1;
    android.os.Handler glowHandler = new InvalidateHandler(this);
    private java.util.Timer glowTimer;

    // Starts the glow frames (GlowTimerTask) or stops them.
    void setGlow(boolean on) {
        if (glowTimer != null) {
            glowTimer.cancel();
            glowTimer = null;
        }
        glowFrame = -1;
        if (on) {
            glowFrame = 0;
            glowTimer = new java.util.Timer();
            glowTimer.schedule(new GlowTimerTask(this), 200L, 400L);
        }
    }

    public ViewDelSong(Context context) {
        super(context);
    }

    public ViewDelSong(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewDelSong(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSubtitle(String title, boolean active, Spannable text) {
        setTextInfo(title, active, text);
    }

    public void bind(int index, SongItem song) {
        bindSong(index, song);
    }

    public void setOnViewDelListener(final CheckChangeListener listener) {
        setOnMyGroupSongListener(new PlaylistEditCallback() {
            @Override
            public void onSelection(boolean checked, SongItem song) {
                if (listener != null) {
                    listener.onCheckChanged(checked);
                }
            }

            @Override
            public void onBatchUpdate(boolean musician, String name, int[] ids) {
            }

            @Override
            public void onBegin() {
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onItemChange(SongItem song) {
            }

            @Override
            public void onItemMove(SongItem song, int index, float x, float y) {
            }

            @Override
            public void onItemUpdate(SongItem song, String id, float x, float y) {
            }

            @Override
            public void onRefresh() {
            }
        });
    }
}
