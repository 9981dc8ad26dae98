/*
 * Draws one playlist row: its 1-based number, the name cut to the room left, and a divider line at
 * the bottom. The playing row is drawn in yellow with four animated bars at its right edge.
 * setSong stores the row and starts or stops a java.util.Timer that runs PlaylistTimerTask after
 * 200 ms and then every 400 ms. The timer runs only while the view is attached: onAttachedToWindow
 * starts it for a playing row and onDetachedFromWindow stops it.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;

/**
 * A playlist row: its place in the playlist and the song name. The row of the song playing now
 * shows four bars that move through four frames (PlaylistTimerTask, PlaylistHandler).
 */
public class TouchMyGroupPlaylist extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int index;
    private String name = "";
    private boolean playing = false;
    private Timer blinkTimer = null;
    int blinkFrame = 0;
    Handler blinkHandler = new PlaylistHandler(this);

    public TouchMyGroupPlaylist(Context context) {
        super(context);
    }

    public TouchMyGroupPlaylist(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchMyGroupPlaylist(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** index counts from 0; playing marks the song playing now. */
    public final void setSong(int index, String name, boolean playing) {
        this.index = index;
        this.name = name == null ? "" : name;
        this.playing = playing;
        // The timer starts only while the view is attached; a detached playing row waits for
        // onAttachedToWindow. A timer that is already running is kept, because of startBlink's
        // null check.
        if (playing && getWindowToken() != null) {
            startBlink();
        } else if (!playing) {
            stopBlink();
        }
        invalidate();
    }

    private void startBlink() {
        if (blinkTimer == null) {
            blinkFrame = 0;
            blinkTimer = new Timer();
            // A cancelled Timer cannot be scheduled again, so stopBlink drops it and each start
            // creates a new one.
            blinkTimer.schedule(new PlaylistTimerTask(this), 200L, 400L);
        }
    }

    private void stopBlink() {
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
        }
        // The frame is reset so that a restarted animation begins with the same bar heights.
        blinkFrame = 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            startBlink();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopBlink();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        paint.setTextSize(h * 0.4f);
        paint.setColor(playing ? Color.parseColor("#ffe002") : Color.parseColor("#b4feff"));
        String number = String.valueOf(index + 1);
        canvas.drawText(number, h * 0.2f, h * 0.65f, paint);
        float textLeft = h * 1.2f;
        // For the playing row, a width of h is kept free on the right for the bars. The max > 0
        // check skips truncation on a row too narrow for any text.
        float max = w - textLeft - (playing ? h : 0);
        String text = name;
        if (paint.measureText(text) > max && max > 0) {
            text = text.substring(0, paint.breakText(text, true, max - paint.measureText("..."), null)) + "...";
        }
        paint.setColor(playing ? Color.parseColor("#ffe002") : Color.WHITE);
        canvas.drawText(text, textLeft, h * 0.65f, paint);
        if (playing) {
            float barWidth = h / 10.0f;
            for (int i = 0; i < 4; i++) {
                // Each bar is between 0.15h and 0.6h tall and shifts by one step per frame. At
                // frame 1, bars 0 to 3 are 0.30h, 0.45h, 0.60h and 0.15h.
                float barHeight = h * 0.15f * (1 + (blinkFrame + i) % 4);
                // The bars start 0.8h from the right edge; each is 0.1h wide, placed 0.15h apart.
                float left = w - h * 0.8f + i * barWidth * 1.5f;
                canvas.drawRect(left, h * 0.8f - barHeight, left + barWidth, h * 0.8f, paint);
            }
        }
        paint.setColor(Color.parseColor("#00485b"));
        canvas.drawLine(0, h - 1, w, h - 1, paint);
    }
}
