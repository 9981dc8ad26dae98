/*
 * Draws a box with a centred label and turns a release inside the box into a callback: onAction
 * while connected, onCancel otherwise. The connected flag, set through setConnect, is the only
 * state shared by drawing and touch handling; it picks the background drawable, the text colour
 * and which callback fires.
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
 * "Default" button: while connected a tap asks the device to put its controls back to their defaults.
 */
public class TouchDefaultControlView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect bound = new Rect();
    private ActionCallback listener;
    private boolean connected = false;

    public TouchDefaultControlView(Context context) {
        super(context);
    }

    public TouchDefaultControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchDefaultControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDefaultListener(ActionCallback listener) {
        this.listener = listener;
    }

    /**
     * Redraws at once so the look follows the new state; like any invalidate call, it must run on
     * the UI thread.
     */
    public void setConnect(boolean connected) {
        this.connected = connected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean active = connected;
        String text = getResources().getString(R.string.ktv_caocap_5);
        Drawable d = getResources().getDrawable(active ? R.drawable.off_boder_vuong : R.drawable.touch_repeat_inactive);
        d.setBounds(0, 0, getWidth(), getHeight());
        d.draw(canvas);
        paint.setColor(active ? Color.parseColor("#b4feff") : Color.argb(178, 255, 255, 255));
        // Text height is a quarter of the view height, and the bounds come from the actual glyphs;
        // x = (width - text width) / 2 centres the text, and the baseline (height + text height) /
        // 2 puts the glyph box midway, e.g. a 36 px glyph box in a 200 px view gives baseline 118.
        paint.setTextSize(getHeight() / 4.0f);
        paint.getTextBounds(text, 0, text.length(), bound);
        canvas.drawText(text, (getWidth() - bound.width()) / 2.0f, (getHeight() + bound.height()) / 2.0f, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release within the view's bounds counts, so dragging off the box before lifting
        // drops the press.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getX() <= getWidth()
                && event.getY() >= 0 && event.getY() <= getHeight()) {
            if (listener != null) {
                if (connected) {
                    listener.onAction();
                } else {
                    listener.onCancel();
                }
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture coming to this
        // view; without it ACTION_UP would never arrive.
        return true;
    }
}
