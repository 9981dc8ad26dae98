/*
 * Draws a download-progress popup and turns a tap on its single cancel button into
 * TapCallback.onTap. Callers push progress with setDownloadPercent and the byte count with
 * setTotalSize; each setter redraws. onDraw lays everything out in fractions of the view's size.
 * onCancel tests the same rectangle the button is drawn in, so the hit area follows the drawing at
 * any size.
 */
package vn.com.telremex.Touch.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.hanhphuc.karremote.R;

/**
 * The download popup: a bar with the percent done and the total size, and a cancel button whose
 * tap goes to the listener.
 */
public class TouchPopupViewDownloadPercent extends View {
    /**
     * Reused by every draw call; onDraw resets its colour and text size each time before drawing.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TapCallback listener;
    private long totalSize = 0;
    /**
     * Always kept within 0..100 by setDownloadPercent.
     */
    private int percent = 0;
    /**
     * True only between an ACTION_DOWN inside the cancel button and the next ACTION_UP; it picks
     * the active or inactive button drawable.
     */
    private boolean pressed = false;

    public TouchPopupViewDownloadPercent(Context context) {
        super(context);
    }

    public TouchPopupViewDownloadPercent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchPopupViewDownloadPercent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPopupDownloadPercentListener(TapCallback listener) {
        this.listener = listener;
    }

    /** The size to download, in bytes. */
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
        invalidate();
    }

    public void setDownloadPercent(int percent) {
        // Clamps the input: 150 becomes 100 and -5 becomes 0, so the filled bar never goes past
        // the track or backwards.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    private boolean onCancel(float x, float y) {
        // The button spans 37.5%–62.5% of the width and 65%–90% of the height. For an 800x400 view
        // that is x 300–500 and y 260–360.
        return x >= getWidth() * 0.375f && x <= getWidth() * 0.625f && y >= getHeight() * 0.65f && y <= getHeight() * 0.9f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        Drawable bg = getResources().getDrawable(R.drawable.boder_note_1116x399);
        bg.setBounds(0, 0, w, h);
        bg.draw(canvas);
        paint.setColor(Color.GRAY);
        canvas.drawRect(w * 0.1f, h * 0.4f, w * 0.9f, h * 0.5f, paint);
        paint.setColor(Color.parseColor("#b4feff"));
        // The fill starts at 10% of the width and grows by 80% of the width times percent/100.
        // With w=1000 and 25%, it runs from x=100 to 300 over a track that ends at 900.
        canvas.drawRect(w * 0.1f, h * 0.4f, w * 0.1f + w * 0.8f * percent / 100.0f, h * 0.5f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 10.0f);
        String text = getResources().getString(R.string.popup_uppic7a) + " " + percent + "% / "
                + String.format("%.2f MB", totalSize / 1024.0f / 1024.0f);
        canvas.drawText(text, (w - paint.measureText(text)) / 2, h * 0.3f, paint);
        Drawable button = getResources().getDrawable(pressed ? R.drawable.boder_cokhong_active_129x74 : R.drawable.boder_cokhong_inactive_129x74);
        button.setBounds((int) (w * 0.375f), (int) (h * 0.65f), (int) (w * 0.625f), (int) (h * 0.9f));
        button.draw(canvas);
        String no = getResources().getString(R.string.popup_no);
        canvas.drawText(no, (w - paint.measureText(no)) / 2, h * 0.8f, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressed state is decided only on the down event; moves in between are not
                // tracked.
                pressed = onCancel(event.getX(), event.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A tap needs both the down and the up inside the button, so dragging off before
                // lifting cancels nothing.
                boolean tap = pressed && onCancel(event.getX(), event.getY());
                pressed = false;
                invalidate();
                if (tap && listener != null) {
                    listener.onTap();
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so this view always receives the ACTION_UP, and touches never
        // reach views below the popup.
        return true;
    }
}
