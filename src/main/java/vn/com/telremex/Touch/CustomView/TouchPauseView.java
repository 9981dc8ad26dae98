/*
 * A play/pause button built on TouchControlView, with the same static enable-bit and medium-bit
 * accessors as the other controls, here using bit 6 and shift 10. It keeps a playing flag set from
 * outside, shows "||" or ">" from that flag, and on a tap asks the VisibilityCallback for the
 * opposite state. It is usable only while setConnect(true) is in force.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.hanhphuc.karremote.R;

/**
 * Play/pause button: while connected a tap asks for play when paused and for pause when playing.
 */
public class TouchPauseView extends TouchControlView {
    // Enable bit 6 and medium bits 10-11 of the block-command flags.
    private static final int ENABLE_BIT = 6;
    /**
     * Also returned by getMediumShift, which keeps the instance path and the static accessors on
     * one shift.
     */
    private static final int MEDIUM_SHIFT = 10;

    private VisibilityCallback listener;
    private boolean playing = false;
    private boolean connected = false;


    public TouchPauseView(Context context) {
        super(context);
    }

    public TouchPauseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchPauseView(Context context, AttributeSet attrs, int defStyle) {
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

    public void setOnPauseListener(VisibilityCallback listener) {
        this.listener = listener;
    }

    /**
     * True while the device plays.
     */
    public void setPaused(boolean playing) {
        // The argument is stored as the playing flag, so passing true shows "||" after the redraw.
        this.playing = playing;
        invalidate();
    }

    public boolean getPauseView() {
        return playing;
    }

    public void setConnect(boolean connected) {
        this.connected = connected;
        invalidate();
    }

    @Override
    boolean isUsable() {
        return connected;
    }


    @Override
    String getLabel() {
        return getResources().getString(R.string.ktv_caocap_8);
    }

    @Override
    String getValueText() {
        // Playing shows the pause sign "||"; otherwise the play sign ">".
        return playing ? "||" : ">";
    }

    @Override
    void onTap(int zone) {
        if (listener != null) {
            // The view only requests the toggle: when playing is true it sends false, and the flag
            // changes only when setPaused is called again.
            listener.onSetVisible(!playing);
        }
    }

    @Override
    void onReset() {
        if (listener != null) {
            // A reset goes to the listener as onEnable, not as a visibility change.
            listener.onEnable();
        }
    }
}
