/*
 * Draws a VIDEO button whose look depends on the shared current device in TouchMainActivity.
 * onDraw sets blocked when that device's tone is non-zero, and draws the button as active only
 * with a device present and not blocked. A lift inside the bounds calls the PlayControlCallback:
 * onPlay in the active case, otherwise onPause. blocked is the value from the last draw, which
 * both getBlockStatus and the touch handler read.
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

import vn.com.hanhphuc.karremote.R;

/**
 * Video (colour lyric) button. It is drawn blocked while the device plays at a changed tempo; getBlockStatus tells the state of the last drawing.
 */
public class MyVideoView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect bound = new Rect();
    private PlayControlCallback listener;
    /**
     * Set only in onDraw, so it stays false until the first draw and lags any device change until
     * the next redraw.
     */
    private boolean blocked = false;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnMyVideoViewListener(PlayControlCallback listener) {
        this.listener = listener;
    }

    public boolean getBlockStatus() {
        return blocked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no current device this stays false, but the button is still drawn inactive by the
        // next line.
        blocked = TouchMainActivity.currentDevice != null && TouchMainActivity.currentDevice.tone != 0;
        boolean active = TouchMainActivity.currentDevice != null && !blocked;
        String text = "VIDEO";
        Drawable d = getResources().getDrawable(active ? R.drawable.off_boder_vuong : R.drawable.touch_repeat_inactive);
        d.setBounds(0, 0, getWidth(), getHeight());
        d.draw(canvas);
        // The inactive label is white at alpha 178 of 255.
        paint.setColor(active ? Color.parseColor("#b4feff") : Color.argb(178, 255, 255, 255));
        // Text is a quarter of the height: 40 px on a 160 px button.
        paint.setTextSize(getHeight() / 4.0f);
        paint.getTextBounds(text, 0, text.length(), bound);
        canvas.drawText(text, (getWidth() - bound.width()) / 2.0f, (getHeight() + bound.height()) / 2.0f, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is checked, and only against the view's bounds; a touch that started
        // elsewhere and ended here still counts.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getX() <= getWidth()
                && event.getY() >= 0 && event.getY() <= getHeight()) {
            if (listener != null) {
                // No device, or a blocked one, sends onPause instead of onPlay, so each tap
                // produces exactly one callback.
                if (TouchMainActivity.currentDevice != null && !blocked) {
                    listener.onPlay();
                } else {
                    listener.onPause();
                }
            }
        }
        // The view takes every touch so that it receives the ACTION_UP of the gesture.
        return true;
    }
}
