package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.hanhphuc.karremote.R;

/**
 * Singer (guide vocal) button: a tap asks to switch the singer on when it is off, and off when it is on.
 */
public class TouchSingerView extends TouchControlView {
    // Enable bit 9 and medium bits 16-17 of the block-command flags.
    private static final int ENABLE_BIT = 9;
    private static final int MEDIUM_SHIFT = 16;

    private SignerButtonListener listener;
    private int singer = 0;


    public TouchSingerView(Context context) {
        super(context);
    }

    public TouchSingerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchSingerView(Context context, AttributeSet attrs, int defStyle) {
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

    public void setOnSingerListener(SignerButtonListener listener) {
        this.listener = listener;
    }

    public void setSingerView(int singer) {
        this.singer = singer;
        invalidate();
    }

    public int getSinger() {
        return singer;
    }

    /**
     * The enable state: 0 while the button can be used, 4 while it is disabled.
     */
    public int getStateView() {
        return getEnableView();
    }

    public boolean isVocalSinger() {
        return singer != 0;
    }


    @Override
    String getLabel() {
        return getResources().getString(R.string.ktv_switch_4);
    }

    @Override
    String getValueText() {
        return singer != 0 ? "ON" : "OFF";
    }

    @Override
    void onTap(int zone) {
        if (listener != null) {
            listener.onSingerToggle(singer == 0);
        }
    }

    @Override
    void onReset() {
        if (listener != null) {
            listener.onReset();
        }
    }
}
