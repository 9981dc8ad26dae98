package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The first row of the language list: drawn like the other rows, with the same language and text
 * setters.
 */
public class LanguageSongTypeFirstItemView extends LanguageSongTypeRemainItemView {
    public LanguageSongTypeFirstItemView(Context context) {
        super(context);
    }

    public LanguageSongTypeFirstItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageSongTypeFirstItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
