/*
 * Draws a one-line search text in white, sized from the view's height, with a cursor bar after it
 * that turns on and off on alternate redraws. Keyboard keys are appended one at a time, with
 * KEY_DELETE removing the last character, and setAllTextSearch replaces the whole text; each
 * change calls invalidate. A Timer schedules a BlinkTimerTask every 500 ms only while the view is
 * attached.
 */
package vn.com.telremex.zktv.Keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;

/**
 * Search text box of the KTV keyboard. Keys are added one at a time with setTextSearch ("DEL"
 * removes the last character); setAllTextSearch replaces the whole text. A blinking cursor
 * follows the text.
 */
public class MyEditText extends View {
    public static final String KEY_DELETE = "DEL";
    Handler invalidateHandler = new InvalidateHandler(this);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String textSearch = "";
    private Timer blinkTimer;
    private boolean cursorShown;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        blinkTimer = new Timer();
        // A new Timer is made on each attach because a cancelled Timer cannot be scheduled again.
        blinkTimer.schedule(new BlinkTimerTask(this), 500, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getHeight() * 0.5f);
        float baseline = getHeight() * 0.68f;
        canvas.drawText(textSearch, getHeight() * 0.2f, baseline, textPaint);
        // The cursor flips on every draw, not on a clock, so a redraw caused by typing also flips
        // it.
        cursorShown = !cursorShown;
        if (cursorShown) {
            // With a height of 100 px: text size 50, text from x 20 on baseline 68, and a 3 px
            // cursor 2 px past the text's measured width, from y 20 to 80.
            float x = getHeight() * 0.2f + textPaint.measureText(textSearch) + 2;
            canvas.drawRect(x, getHeight() * 0.2f, x + 3, getHeight() * 0.8f, textPaint);
        }
    }

    public final void setTextSearch(String key) {
        if (KEY_DELETE.equals(key)) {
            // Deleting from an empty text does nothing, and a null key is ignored; both still
            // cause a redraw.
            if (textSearch.length() > 0) {
                textSearch = textSearch.substring(0, textSearch.length() - 1);
            }
        } else if (key != null) {
            textSearch = textSearch + key;
        }
        invalidate();
    }

    public final void setAllTextSearch(String text) {
        textSearch = text == null ? "" : text;
        invalidate();
    }

    public final String getTextSearch() {
        return textSearch;
    }
}
