/*
 * Holds one integer value clamped to the range of its type and maps it linearly onto a horizontal
 * track inset by half the height at each end. setup fixes the type and bar origin; after that,
 * touches, setVolumn and onDraw all go through min, max and clamp for that type. A gesture
 * remembers the value at DOWN and follows the finger. On UP it reports only when the final value
 * differs, and CANCEL restores the remembered value.
 */
package vn.com.telremex.Touch.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The slider of the control popup. setup tells what it sets: type 0 melody (0 to 10), 1 tempo
 * (-4 to 4), 2 key (-6 to 6), 3 volume (0 to 16); the second value 1 draws the bar from the middle
 * (signed values), 0 from the left. A touch at x sets the value of the nearest step; when the
 * finger lifts on a new value, the listener is told the type and the value.
 */
public class SliderView extends View {
    /**
     * Indexed by sender type; a type outside 0 to 3 falls back to index 0 in min and max.
     */
    static final int[] MIN = {0, -4, -6, 0};
    static final int[] MAX = {10, 4, 6, 16};

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ControlValueListener listener;
    private int senderType = 0;
    private boolean centred = false;
    private int value = 0;
    /**
     * Value at ACTION_DOWN, compared at UP and restored on CANCEL.
     */
    private int startValue = 0;

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSliderListener(ControlValueListener listener) {
        this.listener = listener;
    }

    public void setup(int type, int origin, int value) {
        senderType = type;
        // Any origin other than 1 draws the bar from the left end.
        centred = origin == 1;
        // The type is set before clamping, so the new type's range applies: type 1 with value 9
        // becomes 4.
        this.value = clamp(value);
        invalidate();
    }

    /**
     * Clamps with the current type's range and never calls the listener.
     */
    public void setVolumn(int value) {
        this.value = clamp(value);
        invalidate();
    }

    public int getMainVolumn() {
        return value;
    }

    public int getSenderType() {
        return senderType;
    }

    private int min() {
        return MIN[senderType >= 0 && senderType < MIN.length ? senderType : 0];
    }

    private int max() {
        return MAX[senderType >= 0 && senderType < MAX.length ? senderType : 0];
    }

    private int clamp(int v) {
        return Math.max(min(), Math.min(max(), v));
    }

    private float pad() {
        return getHeight() / 2.0f;
    }

    private float xOf(int v) {
        // Linear map of value to x. With width 300 and height 40, pad is 20 and the track is 260,
        // so type 2 value 0 gives 20 + 260 * 6 / 12 = 150.
        return pad() + (getWidth() - 2 * pad()) * (v - min()) / (float) (max() - min());
    }

    /**
     * The value of the step nearest to x; points past either end give the end values.
     */
    int valueAt(float x) {
        float track = getWidth() - 2 * pad();
        // With no room for a track (width not more than height, or not yet laid out) the current
        // value is kept rather than dividing by a zero or negative length.
        if (track <= 0) {
            return value;
        }
        // Rounds to the nearest step. On the same 300 by 40 type 2 slider, x = 200 gives 180 / 260
        // * 12 = 8.3, rounded to 8, plus min -6 = 2.
        return clamp(min() + Math.round((x - pad()) / track * (max() - min())));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2.0f;
        paint.setStrokeWidth(getHeight() / 8.0f);
        paint.setColor(Color.GRAY);
        canvas.drawLine(pad(), cy, getWidth() - pad(), cy, paint);
        paint.setColor(Color.parseColor("#b4feff"));
        // A centred bar starts at 0 clamped into the range, so for types 0 and 3 it starts at the
        // left end anyway.
        float from = centred ? xOf(Math.max(min(), Math.min(max(), 0))) : pad();
        canvas.drawLine(from, cy, xOf(value), cy, paint);
        canvas.drawCircle(xOf(value), cy, getHeight() / 4.0f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getHeight() / 4.0f);
        String text = String.valueOf(value);
        // The number is centred over the knob, with its baseline a fifth of the height from the
        // top.
        canvas.drawText(text, xOf(value) - paint.measureText(text) / 2, getHeight() / 5.0f, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startValue = value;
                value = valueAt(event.getX());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                value = valueAt(event.getX());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                value = valueAt(event.getX());
                invalidate();
                // A tap that ends on the value it started from sends nothing.
                if (value != startValue && listener != null) {
                    listener.onValueChanged(senderType, value);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                value = startValue;
                invalidate();
                break;
            default:
                break;
        }
        // Returning true keeps MOVE and UP of the gesture coming to this view.
        return true;
    }
}
