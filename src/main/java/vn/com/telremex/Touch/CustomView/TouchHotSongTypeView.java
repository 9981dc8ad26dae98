/*
 * Gives BaseTabView the hot-song tab's icons, caption and type key; the tab uses the same icon
 * when active and hovered and a different one when inactive.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.hanhphuc.karremote.R;

/**
 * Hot-song tab.
 */
public class TouchHotSongTypeView extends BaseTabView {
    public TouchHotSongTypeView(Context context) {
        super(context);
    }

    public TouchHotSongTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchHotSongTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getActiveIcon() {
        return R.drawable.ktv_item_hot;
    }

    @Override
    protected int getHoverIcon() {
        return R.drawable.ktv_item_hot;
    }

    @Override
    protected int getInActiveIcon() {
        return R.drawable.ktv_item_xam;
    }

    @Override
    protected String getTextView() {
        return getResources().getString(R.string.type_hotsong_2);
    }

    @Override
    protected String getTypeView() {
        // Fixed key for this tab, returned as is rather than read from resources.
        return "HOTSONG";
    }
}
