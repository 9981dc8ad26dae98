/*
 * Supplies BaseTabView with the singer tab's look: an icon for each state, a label read from
 * resources and the type key "SINGER".
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.hanhphuc.karremote.R;

/**
 * Singer tab.
 */
public class TouchSingerTypeView extends BaseTabView {
    public TouchSingerTypeView(Context context) {
        super(context);
    }

    public TouchSingerTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchSingerTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getActiveIcon() {
        return R.drawable.ktv_item_singer;
    }

    /**
     * Hover reuses the active icon, so only the inactive state, with its own drawable, looks
     * different.
     */
    @Override
    protected int getHoverIcon() {
        return R.drawable.ktv_item_singer;
    }

    @Override
    protected int getInActiveIcon() {
        return R.drawable.ktv_item_xam;
    }

    @Override
    protected String getTextView() {
        return getResources().getString(R.string.ktv_switch_4);
    }

    /**
     * "SINGER" is also one of the keys TouchViewBack.setBackTarget turns into the same
     * ktv_switch_4 label.
     */
    @Override
    protected String getTypeView() {
        return "SINGER";
    }
}
