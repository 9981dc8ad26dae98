/*
 * A score button on TouchControlView that shows the scoring mode and, on a tap, asks the
 * IndexCallback for the next mode in a cycle of three. Its static accessors pass enable bit 7 and
 * medium shift 12 to the base helpers; the instance path reads the same shift through
 * getMediumShift. The shown mode changes only through setScoreView, never on its own.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.hanhphuc.karremote.R;

/**
 * Score button: each tap asks for the next scoring mode (0 off, 1 on, 2 pro, then 0 again).
 */
public class TouchScoreView extends TouchControlView {
    // Enable bit 7 and medium bits 12-13 of the block-command flags.
    private static final int ENABLE_BIT = 7;
    /**
     * Also returned by getMediumShift, keeping the instance and static accessors on the same bits.
     */
    private static final int MEDIUM_SHIFT = 12;

    private IndexCallback listener;
    private int score = 0;


    public TouchScoreView(Context context) {
        super(context);
    }

    public TouchScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchScoreView(Context context, AttributeSet attrs, int defStyle) {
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

    public void setOnScoreListener(IndexCallback listener) {
        this.listener = listener;
    }

    /**
     * Stores any int without range checking; getValueText maps values other than 1 and 2 to OFF.
     */
    public void setScoreView(int value) {
        score = value;
        invalidate();
    }

    public int getScoreView() {
        return score;
    }


    @Override
    String getLabel() {
        return getResources().getString(R.string.ktv_caocap_12);
    }

    @Override
    String getValueText() {
        // Only 1 and 2 have their own text, so -1 or 5 both read "OFF".
        return score == 1 ? "ON" : score == 2 ? "PRO" : "OFF";
    }

    @Override
    void onTap(int zone) {
        if (listener != null) {
            // The next mode wraps at 3: score 0 asks for 1, 1 for 2, and 2 for 0. The local score
            // stays unchanged until setScoreView is called.
            listener.onSetIndex((score + 1) % 3);
        }
    }

    @Override
    void onReset() {
        if (listener != null) {
            // A reset is forwarded as is; this view does not clear score itself.
            listener.onReset();
        }
    }
}
