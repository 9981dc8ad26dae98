package vn.com.telremex.sk90xxHidden;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.telremex.Touch.CustomView.TouchGlowView;

/**
 * The glow behind a song row (the same view as the song list's TouchGlowView).
 */
public class GlowViewHidden extends TouchGlowView {
    public GlowViewHidden(Context context) {
        super(context);
    }

    public GlowViewHidden(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlowViewHidden(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
