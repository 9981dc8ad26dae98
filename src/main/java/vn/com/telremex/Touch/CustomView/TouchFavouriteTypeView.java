/*
 * Supplies the favourite tab's icons, label and type string to BaseTabView through its overridable
 * hooks; everything else comes from the base class.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.hanhphuc.karremote.R;

/**
 * Favourite tab.
 */
public class TouchFavouriteTypeView extends BaseTabView {
    public TouchFavouriteTypeView(Context context) {
        super(context);
    }

    public TouchFavouriteTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchFavouriteTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getActiveIcon() {
        return R.drawable.touch_image_favourite_active_45x45;
    }

    @Override
    protected int getHoverIcon() {
        // Same drawable as the active icon, so the hover and active states look alike.
        return R.drawable.touch_image_favourite_active_45x45;
    }

    @Override
    protected int getInActiveIcon() {
        return R.drawable.touch_image_favourite_45x45;
    }

    @Override
    protected String getTextView() {
        return getResources().getString(R.string.type_favourite);
    }

    @Override
    protected String getTypeView() {
        // A fixed string rather than a resource, so it stays the same in every language.
        return "FAVOURITE";
    }
}
