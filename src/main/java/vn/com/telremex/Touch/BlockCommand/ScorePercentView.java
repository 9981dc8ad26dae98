/*
 * Draws the four score levels as equal rows, marking the current row with a check icon and a
 * coloured label. setStateView sets the marked row from code without notifying; a lifted finger
 * picks the row under it, marks it and passes its index to the listener. rowAt turns a touch
 * height into a row index.
 */
package vn.com.telremex.Touch.BlockCommand;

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
 * The score levels of the score-percent dialog, one per row, with the chosen one marked. A tap on
 * a row gives its index to the listener.
 */
public class ScorePercentView extends View {
    private static final int[] LEVELS = {R.string.dialog_score_0, R.string.dialog_score_1,
            R.string.dialog_score_2, R.string.dialog_score_3};

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IntListener listener;
    /**
     * Index into LEVELS; a value outside 0..3 marks no row.
     */
    private int state = 0;

    public ScorePercentView(Context context) {
        super(context);
    }

    public ScorePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScorePercentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setStateView(int state) {
        this.state = state;
        invalidate();
    }

    public void setOnScorePercentListener(IntListener listener) {
        this.listener = listener;
    }

    int rowAt(float y) {
        // Scales y to a row and clamps it to 0..3. Height 400: y=250 gives 1000/400 = 2, y=450
        // gives 4 and is clamped to 3, and y=-10 truncates to 0. Math.max(1, height) avoids
        // dividing by zero before layout.
        return Math.max(0, Math.min(LEVELS.length - 1, (int) (y * LEVELS.length / Math.max(1, getHeight()))));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = getHeight() / (float) LEVELS.length;
        // Each row splits the height evenly; at 400 px a row is 100 px and its text 40 px.
        paint.setTextSize(rowHeight / 2.5f);
        for (int i = 0; i < LEVELS.length; i++) {
            if (i == state) {
                Drawable check = getResources().getDrawable(R.drawable.check_icon);
                // The check is a square from 20% to 80% of the row's height, in the left margin
                // one row-height wide.
                check.setBounds((int) (rowHeight * 0.2f), (int) (rowHeight * (i + 0.2f)), (int) (rowHeight * 0.8f), (int) (rowHeight * (i + 0.8f)));
                check.draw(canvas);
            }
            paint.setColor(i == state ? Color.parseColor("#b4feff") : Color.WHITE);
            // Labels start one row-height in, past the check, with the baseline at 65% of the row.
            canvas.drawText(getResources().getString(LEVELS[i]), rowHeight, rowHeight * (i + 0.65f), paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Every finger lift reports, even on the row already marked.
            state = rowAt(event.getY());
            invalidate();
            if (listener != null) {
                listener.onValue(state);
            }
        }
        // Consuming ACTION_DOWN is what makes the view receive the later ACTION_UP.
        return true;
    }
}
