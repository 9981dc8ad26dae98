package vn.com.telremex.sk90xxHidden;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The search line of the hidden-songs screen: the typed text, and the filter state (0 all songs,
 * 1 the hidden songs only).
 */
public class SearchField extends TextView {
    private int stateFilter = 0;

    public SearchField(Context context) {
        super(context);
    }

    public SearchField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        setText("");
    }

    public void setStateFilter(int state) {
        stateFilter = state;
        setBackgroundColor(state == 1 ? Color.argb(120, 0, 253, 255) : Color.TRANSPARENT);
    }

    public int getStateFilter() {
        return stateFilter;
    }
}
