/*
 * Volume button on TouchControlView. The static methods keep this control's flags through the base
 * class's helpers at ENABLE_BIT and MEDIUM_SHIFT. onTouchEvent notes the event times of DOWN and
 * UP before the base class handles the event, and onTap uses them to tell a long press in the
 * middle from a short one. Volume and mute are shown from setVolumn and setMute. The long press is
 * the one case that changes mute here itself.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.hanhphuc.karremote.R;

/**
 * Volume button: the sides step the volume, the middle opens the slider, and a long press toggles mute.
 */
public class TouchVolumnView extends TouchControlView {
    // Enable bit 1 and medium bits 0-1 of the block-command flags.
    private static final int ENABLE_BIT = 1;
    /**
     * A shift of 0 puts this control's medium bits at the lowest positions.
     */
    private static final int MEDIUM_SHIFT = 0;

    private VolumeCallback listener;
    private int volume = 0;
    private boolean mute = false;
    /**
     * downTime and upTime hold MotionEvent event times in milliseconds for the last press. Both
     * are zero until the first press.
     */
    private long downTime = 0;
    private long upTime = 0;

    public TouchVolumnView(Context context) {
        super(context);
    }

    public TouchVolumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchVolumnView(Context context, AttributeSet attrs, int defStyle) {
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

    public void setOnVolumnListener(VolumeCallback listener) {
        this.listener = listener;
    }

    /**
     * Stores and redraws without calling the listener.
     */
    public void setVolumn(int volume) {
        this.volume = volume;
        invalidate();
    }

    public int getVolumn() {
        return volume;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        invalidate();
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isSoundOn() {
        return !mute;
    }

    @Override
    String getLabel() {
        return getResources().getString(R.string.dialog_volumn_block_master_0);
    }

    @Override
    String getValueText() {
        // While muted the level is replaced by "X". The stored volume is kept and shows again when
        // mute goes off.
        return mute ? "X" : String.valueOf(volume);
    }

    @Override
    boolean hasSteps() {
        return true;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // The times are stored before the event reaches the base class, so anything it starts for
        // this event reads this press's times.
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            downTime = event.getEventTime();
        } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
            upTime = event.getEventTime();
        }
        return super.onTouchEvent(event);
    }

    @Override
    void onTap(int zone) {
        if (listener == null) {
            return;
        }
        // A side zone sends itself as a signed step. In the middle, a press from 1000 to 1700 ms
        // (700 ms) flips mute, while 1000 to 1400 ms opens the slider. With no listener set,
        // nothing is done, mute included.
        if (zone != 0) {
            listener.onVolumeChange(zone);
        } else if (upTime - downTime >= 600) {
            // A press of 600 ms or more in the middle toggles mute.
            mute = !mute;
            invalidate();
            listener.onMuteChange(mute);
        } else {
            listener.onVolumeShow(volume);
        }
    }

    @Override
    void onReset() {
        if (listener != null) {
            listener.onReset();
        }
    }
}
