/*
 * Shows a whole-number percent as centred text over a bordered box, plus a bar along the bottom
 * whose length follows the same number; setProgress stores the percent and asks for a redraw.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import vn.com.hanhphuc.karremote.R;

/**
 * Download progress: the percent done, as text and as a bar; taps go to its click listener.
 */
public class TouchDownloadView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect bound = new Rect();
    private int percent = 0;

    public TouchDownloadView(Context context) {
        super(context);
    }

    public TouchDownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchDownloadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setProgress(int percent, int total) {
        // The value is stored as given, so a negative or over-100 value appears as such in the
        // text.
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean active = true;
        String text = percent + "%";
        Drawable d = getResources().getDrawable(active ? R.drawable.off_boder_vuong : R.drawable.touch_repeat_inactive);
        d.setBounds(0, 0, getWidth(), getHeight());
        d.draw(canvas);
        paint.setColor(active ? Color.parseColor("#b4feff") : Color.argb(178, 255, 255, 255));
        // Text height is a quarter of the view height, and the glyph bounds are used to centre the
        // text in both directions.
        paint.setTextSize(getHeight() / 4.0f);
        paint.getTextBounds(text, 0, text.length(), bound);
        canvas.drawText(text, (getWidth() - bound.width()) / 2.0f, (getHeight() + bound.height()) / 2.0f, paint);
        // The done part is a bar along the bottom.
        paint.setColor(Color.parseColor("#b4feff"));
        // The bar takes the bottom tenth of the height, and its width is clamped to 0-100 %, e.g.
        // 40 in a 500 px view draws 200 px, and 130 draws the full width.
        canvas.drawRect(0, getHeight() * 0.9f, getWidth() * Math.max(0, Math.min(100, percent)) / 100.0f, getHeight(), paint);
    }
}
