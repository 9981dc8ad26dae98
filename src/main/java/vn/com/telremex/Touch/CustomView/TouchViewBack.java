/*
 * Back button drawn by hand: an icon on the left and, to its right, a label chosen from the target
 * key. A touch that goes down and then up reports onRelease to the ReleaseCallback, and a
 * cancelled gesture reports nothing. The pressed flag is kept between touch events and onDraw, and
 * it fades the icon while a finger is down.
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
 * The back button above a sub-list: an arrow and the name of the tab it goes back to. A tap is
 * reported to the listener.
 */
public class TouchViewBack extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect bound = new Rect();
    private ReleaseCallback listener;
    private String target = "";
    private boolean highlighted = false;
    private boolean pressed = false;

    public TouchViewBack(Context context) {
        super(context);
    }

    public TouchViewBack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchViewBack(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnBackListener(ReleaseCallback listener) {
        this.listener = listener;
    }

    /**
     * The tab key to go back to (SINGER, MUSICIAN, SONGTYPE or LANGUAGE); highlighted draws the
     * name in the active colour.
     */
    public void setBackTarget(String target, boolean highlighted) {
        // A null target is stored as an empty string, so targetName's equals checks never see
        // null.
        this.target = target == null ? "" : target;
        this.highlighted = highlighted;
        invalidate();
    }

    /**
     * Only forwards to setVisibility and redraws.
     */
    public void setVisiable(int visibility) {
        setVisibility(visibility);
        invalidate();
    }

    /**
     * Any key other than the four listed is shown as it stands, and an empty key draws no text.
     */
    private String targetName() {
        if (target.equals("SINGER")) {
            return getResources().getString(R.string.ktv_switch_4);
        } else if (target.equals("MUSICIAN")) {
            return getResources().getString(R.string.search_1c);
        } else if (target.equals("SONGTYPE")) {
            return getResources().getString(R.string.ktv_switch_1);
        } else if (target.equals("LANGUAGE")) {
            return getResources().getString(R.string.ktv_switch_5);
        }
        return target;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        Drawable d = getResources().getDrawable(R.drawable.connect_back_48x48);
        // The icon is faded to alpha 160 of 255 while pressed. The drawable is fetched again on
        // each draw, so this alpha never carries over to the next frame.
        d.setAlpha(pressed ? 160 : 255);
        // A square of 3/5 of the height, placed from h/5 to 4h/5: for h = 50 that is x 0 to 30 and
        // y 10 to 40.
        d.setBounds(0, h / 5, h * 3 / 5, h * 4 / 5);
        d.draw(canvas);
        String text = targetName();
        paint.setColor(highlighted ? Color.parseColor("#b4feff") : Color.WHITE);
        paint.setTextSize(h / 2.5f);
        paint.getTextBounds(text, 0, text.length(), bound);
        // The text starts at 0.7h, just past the icon's right edge at 0.6h. The baseline (h + text
        // height) / 2 centres it: h = 50 with a 14 px text gives y 32.
        canvas.drawText(text, h * 0.7f, (h + bound.height()) / 2.0f, paint);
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
                // Only an UP that follows a DOWN reports, because ACTION_CANCEL clears pressed
                // first. The position of the UP is not checked.
                if (pressed) {
                    pressed = false;
                    invalidate();
                    if (listener != null) {
                        listener.onRelease();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
            default:
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view after
        // its DOWN.
        return true;
    }
}
