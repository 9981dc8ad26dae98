package vn.com.telremex.sk90xxOnline;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;

import vn.com.telremex.model.SongItem;

/**
 * A song row of the dialog: the delete page's row (AddDataSong), whose tap reports the row's new
 * state to the dialog's listener instead of editing the playlist.
 */
public class ViewDelSong extends vn.com.telremex.AddDataSong.ViewDelSong {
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
        setSongState(title, active, text);
    }

    public void bind(int index, SongItem song) {
        setSong(index, song);
    }

    public void setOnViewDelListener(final CheckChangeListener listener) {
        setOnViewDelListener(listener == null ? null : (vn.com.telremex.AddDataSong.StateChangeListener) listener::onCheckChanged);
    }
}
