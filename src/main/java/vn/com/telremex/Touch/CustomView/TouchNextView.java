/*
 * A next-song button: it plugs into the TouchControlView base by supplying its label, value text,
 * usability and tap handling, and pushes its own actions to a ConfirmCallback. The static getters
 * and setters pass this button's fixed enable bit and medium shift to the base's static helpers,
 * so they work without an instance. setConnect gates whether the button is usable and redraws it.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.hanhphuc.karremote.R;

/**
 * Next-song button: while connected a tap asks for the next song, otherwise it is reported as cancelled.
 */
public class TouchNextView extends TouchControlView {
    // Enable bit 2 and medium bits 2-3 of the block-command flags.
    private static final int ENABLE_BIT = 2;
    /**
     * Also returned by getMediumShift, so the instance path and the static medium accessors use
     * the same shift.
     */
    private static final int MEDIUM_SHIFT = 2;

    private ConfirmCallback listener;
    private boolean connected = false;


    public TouchNextView(Context context) {
        super(context);
    }

    public TouchNextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchNextView(Context context, AttributeSet attrs, int defStyle) {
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

    public void setOnNextListener(ConfirmCallback listener) {
        this.listener = listener;
    }

    public void setConnect(boolean connected) {
        this.connected = connected;
        invalidate();
    }

    @Override
    boolean isUsable() {
        // Usable only after setConnect(true); a new view starts disconnected.
        return connected;
    }


    @Override
    String getLabel() {
        return ">>|";
    }

    @Override
    String getValueText() {
        return ">>";
    }

    @Override
    void onTap(int zone) {
        // The tap zone is ignored: any tap is an accept, and nothing happens with no listener set.
        if (listener != null) {
            listener.onAccept();
        }
    }

    @Override
    void onReset() {
        // A reset reaches the listener as a cancel rather than an accept.
        if (listener != null) {
            listener.onCancelled();
        }
    }
}
