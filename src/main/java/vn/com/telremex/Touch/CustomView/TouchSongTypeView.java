/*
 * Supplies BaseTabView with the song tab's icons for the active, hover and inactive states, plus a
 * localized label and a fixed type key. Each icon getter reads the shared static
 * MyApplication.themeType when called: theme 3 selects the zlight drawables, and any other value
 * selects the touch drawables.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

public class TouchSongTypeView extends BaseTabView {
    public TouchSongTypeView(Context context) {
        super(context);
    }

    public TouchSongTypeView(Context context, AttributeSet attributeSet) {
        // Passes a default style of 0 so that layout inflation goes through the three-argument
        // constructor.
        this(context, attributeSet, 0);
    }

    public TouchSongTypeView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
    }

    @Override
    protected int getActiveIcon() {
        // Themes 0 and 4 return the same drawable as the fallback. For example, themeType 2 falls
        // through to the touch icon.
        if (MyApplication.themeType == 0) return R.drawable.touch_tab_song_active_144x144;
        if (MyApplication.themeType == 4) return R.drawable.touch_tab_song_active_144x144;
        if (MyApplication.themeType == 3) return R.drawable.zlight_tab_song_active_144x144;
        return R.drawable.touch_tab_song_active_144x144;
    }

    @Override
    protected int getHoverIcon() {
        if (MyApplication.themeType == 0) return R.drawable.touch_tab_song_hover_144x144;
        if (MyApplication.themeType == 4) return R.drawable.touch_tab_song_hover_144x144;
        if (MyApplication.themeType == 3) return R.drawable.zlight_tab_song_hover_144x144;
        return R.drawable.touch_tab_song_hover_144x144;
    }

    @Override
    protected int getInActiveIcon() {
        if (MyApplication.themeType == 0) return R.drawable.touch_tab_song_inactive_144x144;
        if (MyApplication.themeType == 4) return R.drawable.touch_tab_song_inactive_144x144;
        if (MyApplication.themeType == 3) return R.drawable.zlight_tab_song_inactive_144x144;
        return R.drawable.touch_tab_song_inactive_144x144;
    }

    @Override
    protected String getTextView() {
        return this.getResources().getString(R.string.type_song);
    }

    @Override
    protected String getTypeView() {
        // Unlike getTextView, this key is a literal, so it stays the same in every locale.
        return "SONG";
    }
}
