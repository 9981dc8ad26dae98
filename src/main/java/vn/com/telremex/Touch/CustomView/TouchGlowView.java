/*
 * Fills the view with a translucent cyan-white tint while active and draws nothing otherwise;
 * setActive switches the state and redraws.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The highlight behind a song row: drawn while the row is active (chosen), empty otherwise.
 */
public class TouchGlowView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean active = false;

    public TouchGlowView(Context context) {
        super(context);
    }

    public TouchGlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchGlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Invalidates on every call, even when the value does not change.
     */
    public void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (active) {
            // Alpha 90 of 255, about 35 %, so the row beneath shows through.
            paint.setColor(Color.argb(90, 180, 254, 255));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
