/*
 * Draws one status string in white on the left of the view, sized from the view's height and
 * redrawn each time setStatusName changes it.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A one-line status over a list, such as the name of the singer or category shown.
 */
public class TouchStatusTotalView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String status = "";

    public TouchStatusTotalView(Context context) {
        super(context);
    }

    public TouchStatusTotalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchStatusTotalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setStatusName(String status) {
        // A null status is stored as an empty string, so onDraw never hands drawText a null.
        this.status = status == null ? "" : status;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);
        // Size and position all follow the height: for a 40 px view the text is 20 px, starts 10
        // px in and sits on a baseline 28 px down.
        paint.setTextSize(getHeight() / 2.0f);
        canvas.drawText(status, getHeight() / 4.0f, getHeight() * 0.7f, paint);
    }
}
