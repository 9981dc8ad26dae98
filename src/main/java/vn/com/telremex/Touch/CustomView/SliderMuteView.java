/*
 * Draws the mute button from its mute flag and passes each finished tap to the listener. The view
 * never flips the flag itself: the owner must call setMute after handling onToggleMute, and that
 * call also redraws. getMute reads back the last value set.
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

import vn.com.hanhphuc.karremote.R;

/**
 * The mute button of the control popup. Its state is the device's sound-on flag; a tap is
 * reported to the listener, which sends the change and sets the new state.
 */
public class SliderMuteView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect bound = new Rect();
    private MuteToggleCallback listener;
    private boolean mute = false;

    public SliderMuteView(Context context) {
        super(context);
    }

    public SliderMuteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderMuteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnMuteListener(MuteToggleCallback listener) {
        this.listener = listener;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        invalidate();
    }

    public boolean getMute() {
        return mute;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Resources are looked up on every draw; true picks the off_boder_vuong border with a cyan
        // label, false the other border with white text.
        Drawable d = getResources().getDrawable(mute ? R.drawable.off_boder_vuong : R.drawable.cham_boder_vuong);
        d.setBounds(0, 0, getWidth(), getHeight());
        d.draw(canvas);
        String text = getResources().getString(R.string.ktv_caocap_7);
        paint.setColor(mute ? Color.parseColor("#b4feff") : Color.WHITE);
        // Text size is a fifth of the height, so 100 px high gives 20 px; a baseline at (height +
        // text height) / 2 centres the glyph box vertically.
        paint.setTextSize(getHeight() / 5.0f);
        paint.getTextBounds(text, 0, text.length(), bound);
        canvas.drawText(text, (getWidth() - bound.width()) / 2.0f, (getHeight() + bound.height()) / 2.0f, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any lift reports a toggle, even one outside the view; with no listener the tap is
        // dropped.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onToggleMute();
        }
        // Returning true claims the whole gesture, so the UP event reaches this view.
        return true;
    }
}
