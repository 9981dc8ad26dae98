/*
 * Draws a square delete button with an "X" in the middle. Its drawable and text colour switch
 * between two looks on the connected flag that setConnect sets. setConnect changes only the look;
 * the view's enabled state and click handling are left as they are.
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
 * Delete-video button; it is drawn usable only while connected. Taps go to its click listener.
 */
public class XoaVideoView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect bound = new Rect();
    private boolean connected = false;

    public XoaVideoView(Context context) {
        super(context);
    }

    public XoaVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XoaVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setConnect(boolean connected) {
        this.connected = connected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean active = connected;
        String text = "X";
        // The background drawable is chosen again on each draw and stretched over the whole view.
        Drawable d = getResources().getDrawable(active ? R.drawable.off_boder_vuong : R.drawable.touch_repeat_inactive);
        d.setBounds(0, 0, getWidth(), getHeight());
        d.draw(canvas);
        // When not connected the "X" is white at alpha 178 of 255, about 70 percent.
        paint.setColor(active ? Color.parseColor("#b4feff") : Color.argb(178, 255, 255, 255));
        paint.setTextSize(getHeight() / 4.0f);
        paint.getTextBounds(text, 0, text.length(), bound);
        // The text is a quarter of the height, and its measured bounds centre it on both axes.
        canvas.drawText(text, (getWidth() - bound.width()) / 2.0f, (getHeight() + bound.height()) / 2.0f, paint);
    }
}
