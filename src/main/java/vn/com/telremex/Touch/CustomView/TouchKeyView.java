/*
 * Key button for TouchControlView. It shows the signed key, sends a side tap as a step through
 * onProgress, sends a middle tap as onSeek with the stored key, and sends a reset as onStart. Its
 * static accessors pass this button's enable bit and medium shift to the inherited flag helpers,
 * so the flags can be read and written without an instance.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.hanhphuc.karremote.R;

/**
 * Key (pitch) button: the sides send a signed step, the middle opens the slider with the current key.
 */
public class TouchKeyView extends TouchControlView {
    // Enable bit 5 and medium bits 8-9 of the block-command flags.
    private static final int ENABLE_BIT = 5;
    private static final int MEDIUM_SHIFT = 8;

    private SeekCallback listener;
    private int key = 0;


    public TouchKeyView(Context context) {
        super(context);
    }

    public TouchKeyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchKeyView(Context context, AttributeSet attrs, int defStyle) {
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

    public void setOnKeyListener(SeekCallback listener) {
        this.listener = listener;
    }

    public void setKey(int value) {
        // Only stores and redraws; no listener is told, so setting the key from outside sends no
        // command.
        key = value;
        invalidate();
    }

    public int getKey() {
        return key;
    }


    @Override
    String getLabel() {
        return getResources().getString(R.string.ktv_caocap_3);
    }

    @Override
    String getValueText() {
        // Only positive values get a sign: 3 gives "+3", -2 gives "-2" and 0 gives "0".
        return (key > 0 ? "+" : "") + key;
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
        // The zone is passed on unchanged as the step, with no range check against the current
        // key.
        if (zone != 0) {
            listener.onProgress(zone);
        } else {
            listener.onSeek(key);
        }
    }

    @Override
    void onReset() {
        if (listener != null) {
            listener.onStart();
        }
    }
}
