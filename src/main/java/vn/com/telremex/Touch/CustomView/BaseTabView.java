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

/**
 * A tab button: an icon over its label, drawn for the state it is in. A tap reports the tab's type
 * key to the DrawerListener; the owner then marks the chosen tab.
 */
public abstract class BaseTabView extends View {
    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_HOVER = 2;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect bound = new Rect();
    private int state = STATE_INACTIVE;
    private int stateBeforePress = STATE_INACTIVE;
    private DrawerListener listener;

    public BaseTabView(Context context) {
        super(context);
    }

    public BaseTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected abstract int getActiveIcon();

    protected abstract int getHoverIcon();

    protected abstract int getInActiveIcon();

    protected abstract String getTextView();

    protected abstract String getTypeView();

    public void setOnBaseTypeViewListener(DrawerListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    /**
     * Marks this tab as the shown one.
     */
    public void select() {
        setState(STATE_ACTIVE);
    }

    /**
     * Ends the press of the tab that was just chosen: it stays the shown one.
     */
    public void deselect() {
        setState(STATE_ACTIVE);
    }

    public void activate() {
        setState(STATE_ACTIVE);
    }

    /**
     * Back to the plain state, redrawn with the current theme and language.
     */
    public void refresh() {
        setState(STATE_INACTIVE);
    }

    public void hide() {
        setState(STATE_INACTIVE);
    }

    public void reset() {
        setState(STATE_INACTIVE);
    }

    private void setState(int state) {
        this.state = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        int icon = state == STATE_ACTIVE ? getActiveIcon() : state == STATE_HOVER ? getHoverIcon() : getInActiveIcon();
        // The icon is a square of 60% of the height, centred at the top; the label fills the
        // rest.
        int side = h * 6 / 10;
        Drawable d = getResources().getDrawable(icon);
        d.setBounds((w - side) / 2, h / 20, (w + side) / 2, h / 20 + side);
        d.setAlpha(state == STATE_INACTIVE ? 160 : 255);
        d.draw(canvas);
        String text = getTextView();
        paint.setTextSize(h / 6.0f);
        paint.setColor(state == STATE_INACTIVE ? Color.LTGRAY : Color.WHITE);
        paint.getTextBounds(text, 0, text.length(), bound);
        canvas.drawText(text, (w - bound.width()) / 2.0f, h * 0.95f - bound.bottom, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stateBeforePress = state;
                setState(STATE_HOVER);
                break;
            case MotionEvent.ACTION_UP:
                if (state == STATE_HOVER && event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight()) {
                    if (listener != null) {
                        listener.onSelectType(getTypeView(), this);
                    } else {
                        setState(STATE_ACTIVE);
                    }
                } else if (state == STATE_HOVER) {
                    setState(stateBeforePress);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_HOVER) {
                    setState(stateBeforePress);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
