/*
 * Draws the language list header, a back icon on the left and a title in the centre, and handles
 * its own touches. A press dims the icon, and lifting the finger calls the TickCallback once if a
 * press started here. Cancel only clears the dimmed look.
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
 * The header of the language list: the back icon and the title. A tap is reported to the
 * listener.
 */
public class LanguageTopModelView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect bound = new Rect();
    private TickCallback listener;
    /**
     * Tracks the press locally instead of through View's pressed state, so a down followed by
     * cancel never ticks.
     */
    private boolean pressed = false;

    public LanguageTopModelView(Context context) {
        super(context);
    }

    public LanguageTopModelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LanguageTopModelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTopModelListener(TickCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        // The icon is a square inset by a fifth of the height; a 100 px header draws it from 20 to
        // 80 px on both axes, at the left edge.
        Drawable back = getResources().getDrawable(R.drawable.connect_back_48x48);
        // Alpha 160 of 255 dims the icon while it is pressed.
        back.setAlpha(pressed ? 160 : 255);
        back.setBounds(h / 5, h / 5, h * 4 / 5, h * 4 / 5);
        back.draw(canvas);
        String text = getResources().getString(R.string.ktv_switch_5);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 2.5f);
        paint.getTextBounds(text, 0, text.length(), bound);
        // The title is centred in the full width, so it can overlap the icon if it is long.
        canvas.drawText(text, (getWidth() - bound.width()) / 2.0f, (h + bound.height()) / 2.0f, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The finger's position is not checked, so lifting anywhere after a press counts
                // as a tap.
                if (pressed && listener != null) {
                    listener.onTick();
                }
                // Cleared after every lift so that the next tap needs a new ACTION_DOWN.
                pressed = false;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
            default:
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the later events of the
        // gesture coming to this view.
        return true;
    }
}
