/*
 * Tone button on TouchControlView. The static methods keep this control's flags through the base
 * class's helpers at ENABLE_BIT and MEDIUM_SHIFT. The shown tone changes only through setToneView,
 * and a tap only asks the ToneCallback for the next tone.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.hanhphuc.karremote.R;

/**
 * Tone button: each tap asks for the next of the three tones (0, female 1, male 2, then 0 again).
 */
public class TouchToneView extends TouchControlView {
    // Enable bit 8 and medium bits 14-15 of the block-command flags.
    private static final int ENABLE_BIT = 8;
    private static final int MEDIUM_SHIFT = 14;

    private ToneCallback listener;
    private int tone = 0;


    public TouchToneView(Context context) {
        super(context);
    }

    public TouchToneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchToneView(Context context, AttributeSet attrs, int defStyle) {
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

    public void setOnToneListener(ToneCallback listener) {
        this.listener = listener;
    }

    /**
     * Stores and redraws without telling the listener; this is how a requested tone becomes the
     * shown one.
     */
    public void setToneView(int value) {
        tone = value;
        invalidate();
    }

    public int getToneView() {
        return tone;
    }


    @Override
    String getLabel() {
        return getResources().getString(R.string.tone_man_nu);
    }

    @Override
    String getValueText() {
        // 1 shows the female label and 2 the male label; 0 and any other value show "-".
        return tone == 1 ? getResources().getString(R.string.tone_nu) : tone == 2 ? getResources().getString(R.string.tone_nam) : "-";
    }

    /**
     * The request is worked out from the shown tone, but the tone itself is left unchanged: from 2
     * it asks for (2 + 1) % 3 = 0, and a second tap before setToneView still asks for 0.
     */
    @Override
    void onTap(int zone) {
        if (listener != null) {
            listener.onToneChange((tone + 1) % 3);
        }
    }

    @Override
    void onReset() {
        if (listener != null) {
            listener.onReset();
        }
    }
}
