package vn.com.telremex.sk90xxOnline;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.telremex.Touch.CustomView.TouchGlowView;

/**
 * The glow behind a song row (the same view as the song list's TouchGlowView).
 */
public class GlowViewOnline extends TouchGlowView {
    public GlowViewOnline(Context context) {
        super(context);
    }

    public GlowViewOnline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlowViewOnline(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
