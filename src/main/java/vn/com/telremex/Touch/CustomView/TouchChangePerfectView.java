/*
 * Draws the harmony button as active only when the current device's media index names
 * MediaType.MIDI. Taps are judged by connection alone: a lift inside the view calls onSwitch when
 * a device exists and onCancel when none does, whatever its media type. The state is read from
 * TouchMainActivity.currentDevice on each draw, so the owner must invalidate the view when that
 * device or its index changes.
 */
package vn.com.telremex.Touch.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.types.MediaType;

import vn.com.hanhphuc.karremote.R;

/**
 * Harmony button: with a song on the device a tap asks to switch the song to its next arrangement.
 */
public class TouchChangePerfectView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect bound = new Rect();
    private SongTypeCallback listener;

    public TouchChangePerfectView(Context context) {
        super(context);
    }

    public TouchChangePerfectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchChangePerfectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnChangePerfectListener(SongTypeCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PlayerState device = TouchMainActivity.currentDevice;
        // The range check keeps an out-of-range index from throwing; a null device, a bad index or
        // any other type draws inactive.
        boolean active = device != null && device.index >= 0 && device.index < MediaType.values().length
                && MediaType.values()[device.index] == MediaType.MIDI;
        String text = getResources().getString(R.string.ktv_caocap_4);
        // The inactive look uses touch_repeat_inactive and 70% white text (alpha 178 of 255).
        Drawable d = getResources().getDrawable(active ? R.drawable.off_boder_vuong : R.drawable.touch_repeat_inactive);
        d.setBounds(0, 0, getWidth(), getHeight());
        d.draw(canvas);
        paint.setColor(active ? Color.parseColor("#b4feff") : Color.argb(178, 255, 255, 255));
        paint.setTextSize(getHeight() / 4.0f);
        paint.getTextBounds(text, 0, text.length(), bound);
        canvas.drawText(text, (getWidth() - bound.width()) / 2.0f, (getHeight() + bound.height()) / 2.0f, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The lift must fall inside the view's bounds, so sliding off before lifting drops the
        // tap.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getX() <= getWidth()
                && event.getY() >= 0 && event.getY() <= getHeight()) {
            if (listener != null) {
                // A device that is present but not MIDI still gets onSwitch; only a missing device
                // leads to onCancel.
                if (TouchMainActivity.currentDevice != null) {
                    listener.onSwitch();
                } else {
                    listener.onCancel();
                }
            }
        }
        // Returning true claims the gesture so the UP event arrives here.
        return true;
    }
}
