/*
 * A tab for the song-type category that only feeds values to BaseTabView: its icons, its label
 * from the ktv_switch_1 string, and the type key "SONGTYPE".
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.hanhphuc.karremote.R;

/**
 * Song-type tab.
 */
public class TouchSTypeTypeView extends BaseTabView {
    public TouchSTypeTypeView(Context context) {
        super(context);
    }

    public TouchSTypeTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchSTypeTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getActiveIcon() {
        return R.drawable.ktv_item_type;
    }

    @Override
    protected int getHoverIcon() {
        // The hover icon is the same drawable as the active one; only the inactive state uses the
        // grey ktv_item_xam icon.
        return R.drawable.ktv_item_type;
    }

    @Override
    protected int getInActiveIcon() {
        return R.drawable.ktv_item_xam;
    }

    @Override
    protected String getTextView() {
        return getResources().getString(R.string.ktv_switch_1);
    }

    @Override
    protected String getTypeView() {
        return "SONGTYPE";
    }
}
