/*
 * Draws a 16:9 screen holding two bars for the greeting lines, and makes the focused bar blink.
 * setTextState decides whether each bar is filled or outlined, and setDongFocus decides which bar
 * blinks. Both only store state and invalidate, so all drawing happens in onDraw. A Timer exists
 * only between attach and detach, scheduled first after 500 ms and then every 500 ms. nextFrame
 * flips frame between 0 and 1, and drawLine skips the focused bar when frame is 1.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;

/**
 * Picture of the machine's screen with its two greeting lines. A line with text is drawn filled,
 * an empty one as an outline; the line being edited (setDongFocus) blinks, one frame every 500 ms
 * (TouchHelloViewTimerTask, TouchHelloViewHandler).
 */
public class TouchHelloView extends View {
    public static final int FOCUS_NONE = 0;
    public static final int FOCUS_FIRST = 1;
    public static final int FOCUS_SECOND = 2;

    Handler refreshHandler = new TouchHelloViewHandler(this);
    private Timer timer;
    private int focus = FOCUS_NONE;
    /**
     * Blink phase, only ever 0 or 1; 1 hides the focused bar.
     */
    private int frame;
    private boolean hasFirst;
    private boolean hasSecond;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public TouchHelloView(Context context) {
        super(context);
    }

    public TouchHelloView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchHelloView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDongFocus(int focus) {
        this.focus = focus;
        // Restarting at frame 0 makes a newly focused bar show at once instead of possibly
        // starting hidden. Any value other than FOCUS_FIRST or FOCUS_SECOND leaves both bars
        // steady.
        this.frame = 0;
        invalidate();
    }

    public void setTextState(boolean hasFirst, boolean hasSecond) {
        this.hasFirst = hasFirst;
        this.hasSecond = hasSecond;
        invalidate();
    }

    void nextFrame() {
        // Only flips the phase and redraws nothing, so the blink shows only once something
        // invalidates the view after this call.
        frame = (frame + 1) % 2;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh Timer on each attach, since a cancelled Timer cannot be scheduled again.
        timer = new Timer();
        timer.schedule(new TouchHelloViewTimerTask(this), 500, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // the screen, 16:9, centred
        float sw = Math.min(w * 0.9f, h * 0.9f * 16 / 9);
        float sh = sw * 9 / 16;
        float left = (w - sw) / 2;
        float top = (h - sh) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(180, 36, 110, 160));
        rect.set(left, top, left + sw, top + sh);
        canvas.drawRoundRect(rect, sh * 0.05f, sh * 0.05f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(2, sh * 0.02f));
        paint.setColor(Color.argb(255, 0, 253, 255));
        canvas.drawRoundRect(rect, sh * 0.05f, sh * 0.05f, paint);

        // Both bars start at 15% of the screen width and are 70% wide and 14% high; their tops sit
        // at 30% and 56% of the screen height.
        drawLine(canvas, left + sw * 0.15f, top + sh * 0.3f, sw * 0.7f, sh * 0.14f, hasFirst, focus == FOCUS_FIRST);
        drawLine(canvas, left + sw * 0.15f, top + sh * 0.56f, sw * 0.7f, sh * 0.14f, hasSecond, focus == FOCUS_SECOND);
    }

    private void drawLine(Canvas canvas, float x, float y, float lw, float lh, boolean filled, boolean focused) {
        // The focused line is hidden on every other frame.
        if (focused && frame == 1) {
            return;
        }
        rect.set(x, y, x + lw, y + lh);
        paint.setColor(focused ? Color.GREEN : Color.argb(255, 180, 254, 255));
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawRect(rect, paint);
        // Leaves the shared paint in FILL whatever style the bar used.
        paint.setStyle(Paint.Style.FILL);
    }
}
