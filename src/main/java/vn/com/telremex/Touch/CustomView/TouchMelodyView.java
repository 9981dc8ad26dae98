/*
 * Melody button for TouchControlView. It shows the level as a plain number and sends a side tap as
 * onSelect with the next level, kept between 0 and MAX_MELODY. It sends a middle tap as onDeselect
 * with the stored level, and a reset as onPause. Static accessors pass this button's enable bit
 * and medium shift to the inherited flag helpers, so no instance is needed to read or write the
 * flags.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.hanhphuc.karremote.R;

/**
 * Melody button: the sides send the melody level one lower or higher (0 to 10), the middle opens the slider.
 */
public class TouchMelodyView extends TouchControlView {
    // Enable bit 3 and medium bits 4-5 of the block-command flags.
    private static final int ENABLE_BIT = 3;
    private static final int MEDIUM_SHIFT = 4;

    private static final int MAX_MELODY = 10;
    private PauseCallback listener;
    private int melody = 0;


    public TouchMelodyView(Context context) {
        super(context);
    }

    public TouchMelodyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchMelodyView(Context context, AttributeSet attrs, int defStyle) {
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

    public void setOnMelodyListener(PauseCallback listener) {
        this.listener = listener;
    }

    public void setMelody(int value) {
        // Stored without a range check, so a level outside 0 to 10 is shown as given; only the
        // level sent on a side tap is clamped.
        melody = value;
        invalidate();
    }

    public int getMelody() {
        return melody;
    }


    @Override
    String getLabel() {
        return getResources().getString(R.string.ktv_caocap_1);
    }

    @Override
    String getValueText() {
        return String.valueOf(melody);
    }

    @Override
    boolean hasSteps() {
        return true;
    }

    @Override
    void onTap(int zone) {
        if (listener == null) {
            return;
        }
        // The top end is clamped the same way: melody 10 with zone +1 sends 10.
        if (zone != 0) {
            // The level is clamped, not wrapped: 0 - 1 sends 0 again.
            listener.onSelect(Math.max(0, Math.min(MAX_MELODY, melody + zone)));
        } else {
            // The middle zone sends the stored level unclamped.
            listener.onDeselect(melody);
        }
    }

    @Override
    void onReset() {
        if (listener != null) {
            listener.onPause();
        }
    }
}
