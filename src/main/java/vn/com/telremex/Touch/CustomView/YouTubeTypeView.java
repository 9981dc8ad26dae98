/*
 * Supplies BaseTabView with the YouTube tab. It uses one drawable for all three icon states, so
 * the tab looks the same in each. The label is a fixed string, not a resource, and the type key is
 * "YOUTUBE".
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.hanhphuc.karremote.R;

/**
 * YouTube tab.
 */
public class YouTubeTypeView extends BaseTabView {
    public YouTubeTypeView(Context context) {
        super(context);
    }

    public YouTubeTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubeTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getActiveIcon() {
        return R.drawable.youtube_icon;
    }

    @Override
    protected int getHoverIcon() {
        return R.drawable.youtube_icon;
    }

    @Override
    protected int getInActiveIcon() {
        return R.drawable.youtube_icon;
    }

    @Override
    protected String getTextView() {
        return "YouTube";
    }

    @Override
    protected String getTypeView() {
        return "YOUTUBE";
    }
}
