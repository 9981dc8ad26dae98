package vn.com.telremex.Touch.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

/**
 * Common part of the control buttons of the main screen: a square border, the label at the bottom
 * and the value in the middle. A stepping button also shows "-" and "+" at its sides; a tap on a
 * side is a step of -1 or +1, a tap in the middle is a plain tap. A disabled button (enable state
 * 4) reports a tap as a reset, and a button whose block-command medium locks it ignores taps.
 */
abstract class TouchControlView extends View {
    static final int ENABLED = 0;
    static final int DISABLED = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bound = new Rect();
    private Drawable border;
    private Drawable pressedBorder;
    private Drawable disabledBorder;
    private int enableState = ENABLED;
    private int pressedZone = 0;
    private boolean pressed = false;

    TouchControlView(Context context) {
        super(context);
        loadResources();
    }

    TouchControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    TouchControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources();
    }

    private void loadResources() {
        border = getResources().getDrawable(R.drawable.off_boder_vuong);
        pressedBorder = getResources().getDrawable(R.drawable.cham_boder_vuong);
        disabledBorder = getResources().getDrawable(R.drawable.touch_repeat_inactive);
    }

    /** The label drawn at the bottom. */
    abstract String getLabel();

    /** The value drawn in the middle. */
    abstract String getValueText();

    /** Whether the sides are -1 / +1 steps. */
    boolean hasSteps() {
        return false;
    }

    /** The medium bits of this button in MyApplication.commandMediumFlags, or -1 for none. */
    abstract int getMediumShift();

    /** A tap: zone -1 left step, +1 right step, 0 the middle. */
    abstract void onTap(int zone);

    /** A tap while the button is disabled or not connected. */
    abstract void onReset();

    /** Whether the button can be used; a disabled button reports resets. */
    boolean isUsable() {
        return enableState == ENABLED;
    }

    public void setEnableView(int state) {
        enableState = state;
        invalidate();
    }

    public int getEnableView() {
        return enableState;
    }

    /**
     * A medium of 2 locks the button; in strict mode any medium other than 0 does.
     */
    boolean isBlocked() {
        int shift = getMediumShift();
        if (shift < 0) {
            return false;
        }
        int medium = (MyApplication.commandMediumFlags >> shift) & 3;
        return MyApplication.strictMediumCheck ? medium != 0 : medium == 2;
    }

    // MyApplication.controlMask holds the blocked controls: a set bit locks its button.
    static boolean getEnableBit(int bit) {
        return (MyApplication.controlMask & (1 << bit)) == 0;
    }

    static void setEnableBit(int bit, boolean enable) {
        if (enable) {
            MyApplication.controlMask &= ~(1 << bit);
        } else {
            MyApplication.controlMask |= (1 << bit);
        }
    }

    static int getMediumBits(int shift) {
        return (MyApplication.commandMediumFlags >> shift) & 3;
    }

    static void setMediumBits(int shift, int value) {
        MyApplication.commandMediumFlags &= ~(3 << shift);
        MyApplication.commandMediumFlags |= ((value & 3) << shift);
    }

    int zoneOf(float x) {
        if (!hasSteps()) {
            return 0;
        }
        if (x < getWidth() / 3.0f) {
            return -1;
        }
        if (x > getWidth() * 2.0f / 3.0f) {
            return 1;
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        boolean usable = isUsable() && !isBlocked();
        Drawable d = !usable ? disabledBorder : pressed ? pressedBorder : border;
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.setColor(usable ? Color.parseColor("#b4feff") : Color.argb(178, 255, 255, 255));
        paint.setTextSize(h / 3.0f);
        drawCentered(canvas, getValueText(), w / 2.0f, h * 0.5f);
        if (hasSteps()) {
            drawCentered(canvas, "-", w / 6.0f, h * 0.5f);
            drawCentered(canvas, "+", w * 5.0f / 6.0f, h * 0.5f);
        }
        paint.setTextSize(h / 7.0f);
        drawCentered(canvas, getLabel(), w / 2.0f, h * 0.85f);
    }

    private void drawCentered(Canvas canvas, String text, float x, float y) {
        if (text == null) {
            return;
        }
        paint.getTextBounds(text, 0, text.length(), bound);
        canvas.drawText(text, x - bound.width() / 2.0f, y + bound.height() / 2.0f, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isBlocked()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                pressedZone = zoneOf(event.getX());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    pressed = false;
                    invalidate();
                    if (isUsable()) {
                        onTap(pressedZone);
                    } else {
                        onReset();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Sliding out of the button cancels the tap.
                if (pressed && (event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight())) {
                    pressed = false;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}
