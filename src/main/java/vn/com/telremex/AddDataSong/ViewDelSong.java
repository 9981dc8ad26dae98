/*
 * A row view for the delete page, built on TouchMyGroupSong. It keeps its own check flag, seeded
 * from the song's dirty field in setSong. It flips that flag on each finger lift and reports the
 * new value to a StateChangeListener. setOnViewDelListener stores that listener and also registers
 * a PlaylistEditCallback on the base view; of that callback, only onSelection forwards to the same
 * listener, and its other events do nothing. Both icon setters hand the same drawables to
 * setIcons.
 */
package vn.com.telremex.AddDataSong;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import vn.com.telremex.Touch.CustomView.PlaylistEditCallback;
import vn.com.telremex.Touch.CustomView.TouchMyGroupSong;
import vn.com.telremex.model.SongItem;

/**
 * A song row of the delete page: the song list's row view, whose tap reports the row's new check
 * state to the dialog instead of editing the playlist.
 */
public class ViewDelSong extends TouchMyGroupSong {

    public ViewDelSong(Context context) {
        super(context);
    }

    public ViewDelSong(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewDelSong(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSongState(String title, boolean active, Spannable text) {
        setTextInfo(title, active, text);
    }

    // The row shows one icon for KTV songs, used for both of the song list's audio and video marks.
    public void setTouchIcons(Drawable check, Drawable inactive, Drawable pressed, Drawable favActive, Drawable fav, Drawable vocal, Drawable remix, Drawable midi, Drawable ktv, Drawable user) {
        setIcons(check, inactive, pressed, favActive, fav, vocal, remix, midi, ktv, user, ktv);
    }

    /**
     * Same as setTouchIcons: the ktv drawable also fills setIcons' final slot.
     */
    public void setLightIcons(Drawable check, Drawable inactive, Drawable pressed, Drawable favActive, Drawable fav, Drawable vocal, Drawable remix, Drawable midi, Drawable ktv, Drawable user) {
        setIcons(check, inactive, pressed, favActive, fav, vocal, remix, midi, ktv, user, ktv);
    }

    private StateChangeListener stateListener;
    private boolean checked;

    public void setSong(int index, SongItem song) {
        bindSong(index, song);
        // The flag starts from the song's dirty field, so the first tap reports its opposite. For
        // example, dirty true makes the first tap report false, and the second tap report true.
        checked = song.dirty;
    }

    // A tap anywhere on the row ticks or unticks it.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP flips the flag, so one tap (down, then up) toggles once. With no listener
        // set, a tap changes nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && stateListener != null) {
            checked = !checked;
            stateListener.onStateChanged(checked);
        }
        // Every event is consumed and super.onTouchEvent is never called, so TouchMyGroupSong's
        // own touch handling does not run on this row.
        return true;
    }

    public void setOnViewDelListener(final StateChangeListener listener) {
        // onTouchEvent reports through this field. The anonymous callback below uses the final
        // parameter instead.
        stateListener = listener;
        setOnMyGroupSongListener(new PlaylistEditCallback() {
            @Override
            public void onSelection(boolean checked, SongItem song) {
                // The base view's checked value is passed on as it arrives. This view's own
                // checked field is not changed here.
                if (listener != null) {
                    listener.onStateChanged(checked);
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
