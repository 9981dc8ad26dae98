/*
 * Tempo button on TouchControlView. The static methods read and write this control's flags through
 * the base class's helpers, using ENABLE_BIT and MEDIUM_SHIFT as its positions. The shown tempo
 * comes only from setTempo. onTap turns a tap in a side zone into a step and a tap in the middle
 * into a request for the slider, and both go to the TempoCallback.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.hanhphuc.karremote.R;

/**
 * Tempo button: the sides send a signed step, the middle opens the slider with the current tempo.
 */
public class TouchTempoView extends TouchControlView {
    // Enable bit 4 and medium bits 6-7 of the block-command flags.
    private static final int ENABLE_BIT = 4;
    /**
     * getMediumShift returns this same constant, so the base class's instance code and the static
     * setters use one position.
     */
    private static final int MEDIUM_SHIFT = 6;

    private TempoCallback listener;
    private int tempo = 0;


    public TouchTempoView(Context context) {
        super(context);
    }

    public TouchTempoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchTempoView(Context context, AttributeSet attrs, int defStyle) {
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

    public void setOnTempoListener(TempoCallback listener) {
        this.listener = listener;
    }

    /**
     * Only stores the value and redraws; the listener is not told, so calling this from a listener
     * does not loop.
     */
    public void setTempo(int value) {
        tempo = value;
        invalidate();
    }

    public int getTempo() {
        return tempo;
    }


    @Override
    String getLabel() {
        return getResources().getString(R.string.ktv_caocap_2);
    }

    @Override
    String getValueText() {
        return String.valueOf(tempo);
    }

    @Override
    boolean hasSteps() {
        return true;
    }

    /**
     * With no listener set, taps are dropped. The tempo field is not changed here; the new value
     * comes back through setTempo.
     */
    @Override
    void onTap(int zone) {
        if (listener == null) {
            return;
        }
        if (zone != 0) {
            // The zone is passed through unchanged as the step, so its sign gives the direction.
            listener.onTempoChange(zone);
        } else {
            listener.onTempoShow(tempo);
        }
    }

    /**
     * A reset is only forwarded; the stored tempo is kept until setTempo is called.
     */
    @Override
    void onReset() {
        if (listener != null) {
            listener.onReset();
        }
    }
}
