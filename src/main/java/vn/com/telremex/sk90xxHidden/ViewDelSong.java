package vn.com.telremex.sk90xxHidden;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;

import vn.com.telremex.model.SongItem;

/**
 * A song row of the dialog: the delete page's row (AddDataSong), whose tap reports the row's new
 * state to the dialog's listener instead of editing the playlist.
 */
public class ViewDelSong extends vn.com.telremex.AddDataSong.ViewDelSong {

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

    public void setItem(int index, SongItem song) {
        setSong(index, song);
    }

    public void setOnViewDelListener(final ToggleCallback listener) {
        setOnViewDelListener(listener == null ? null : (vn.com.telremex.AddDataSong.StateChangeListener) listener::onToggled);
    }
}
