/*
 * Fills BaseTabView's hooks for the musician tab: one icon for both active and hover, a grey icon
 * when inactive, the label from the search_1c string, and the type key "MUSICIAN".
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.hanhphuc.karremote.R;

/**
 * Musician tab.
 */
public class TouchMusicianTypeView extends BaseTabView {
    public TouchMusicianTypeView(Context context) {
        super(context);
    }

    public TouchMusicianTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchMusicianTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getActiveIcon() {
        // Active and hover share one drawable, so a hovered tab looks the same as the active one.
        return R.drawable.ktv_item_songca;
    }

    @Override
    protected int getHoverIcon() {
        return R.drawable.ktv_item_songca;
    }

    @Override
    protected int getInActiveIcon() {
        return R.drawable.ktv_item_xam;
    }

    @Override
    protected String getTextView() {
        return getResources().getString(R.string.search_1c);
    }

    @Override
    protected String getTypeView() {
        return "MUSICIAN";
    }
}
