/*
 * Wraps a TouchControlView as the dance control: the static accessors pass bit index 0 and shift
 * 20 to the base class's flag helpers, so the dance command's enable and medium values can be read
 * or set without a view instance. A tap reports onDanceShow and a reset reports onDanceHide to the
 * one registered DanceLinkListener; with none registered, both do nothing.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.hanhphuc.karremote.R;

/**
 * Dance button: a tap shows the dance panel; while disabled it asks to hide it.
 */
public class TouchDanceView extends TouchControlView {
    // Enable bit 0 and medium bits 20-21 of the block-command flags.
    private static final int ENABLE_BIT = 0;
    private static final int MEDIUM_SHIFT = 20;

    private DanceLinkListener listener;


    public TouchDanceView(Context context) {
        super(context);
    }

    public TouchDanceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchDanceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static boolean getCommandEnable() {
        return getEnableBit(ENABLE_BIT);
    }

    public static int getCommandMedium() {
        return getMediumBits(MEDIUM_SHIFT);
    }

    public static void setCommandEnable(boolean enable) {
        setEnableBit(ENABLE_BIT, enable);
    }

    public static void setCommandMedium(int value) {
        setMediumBits(MEDIUM_SHIFT, value);
    }

    @Override
    int getMediumShift() {
        return MEDIUM_SHIFT;
    }

    public void setOnDancetListener(DanceLinkListener listener) {
        this.listener = listener;
    }

    public void setEnableView(boolean enable) {
        // Maps the boolean onto the base class's ENABLED and DISABLED states.
        setEnableView(enable ? ENABLED : DISABLED);
    }


    @Override
    String getLabel() {
        return getResources().getString(R.string.khieuvu_1);
    }

    @Override
    String getValueText() {
        return "~";
    }

    @Override
    void onTap(int zone) {
        // The zone argument is ignored, so a tap in any zone opens the panel.
        if (listener != null) {
            listener.onDanceShow();
        }
    }

    @Override
    void onReset() {
        if (listener != null) {
            listener.onDanceHide();
        }
    }
}
