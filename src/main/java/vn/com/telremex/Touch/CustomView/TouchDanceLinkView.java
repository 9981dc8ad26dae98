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
 * The dance panel: a title and two choices. A tap on the first choice closes the panel with
 * (true, selectedState), on the second with (true, !selectedState), and a tap on the title row
 * closes it with (false, false). The layout value tells which screen layout the main screen is in.
 */
public class TouchDanceLinkView extends View {
    public static final int LAYOUT_DEFAULT = 0;
    public static final int LAYOUT_DANCE = 1;
    public static final int LAYOUT_LINKED = 2;

    /** The value the close listener gets for the first choice. */
    public static final boolean selectedState = true;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect bound = new Rect();
    private OnDanceLinkCloseListener listener;
    private int layout = LAYOUT_DEFAULT;
    private int curDanceMode = 0;
    private int curDanceClick = 0;
    private int pressedChoice = -1;

    public TouchDanceLinkView(Context context) {
        super(context);
    }

    public TouchDanceLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchDanceLinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnStopShowDanceListener(OnDanceLinkCloseListener listener) {
        this.listener = listener;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public int getLayout() {
        return layout;
    }

    /**
     * The kind of dance the panel was opened for: 0 dance link, 1 dance mode.
     */
    public void setCurDanceMode(int mode) {
        curDanceMode = mode;
        invalidate();
    }

    /**
     * The kind of dance of the last choice.
     */
    public int getCurDanceClick() {
        return curDanceClick;
    }

    public void reset() {
        curDanceMode = 0;
        pressedChoice = -1;
        invalidate();
    }

    /** -1 for the title row, 0 for the first choice, 1 for the second. */
    private int choiceAt(float x, float y) {
        if (y < getHeight() / 3.0f) {
            return -1;
        }
        return x < getWidth() / 2.0f ? 0 : 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 8.0f);
        drawText(canvas, getResources().getString(R.string.khieuvu_1) + (curDanceMode == 1 ? " (Dance)" : ""), w / 2.0f, h / 6.0f);
        String[] choices = {getResources().getString(R.string.popup_yes), getResources().getString(R.string.popup_no)};
        for (int i = 0; i < 2; i++) {
            Drawable d = getResources().getDrawable(pressedChoice == i ? R.drawable.cham_boder_vuong : R.drawable.off_boder_vuong);
            d.setBounds(i * w / 2, h / 3, (i + 1) * w / 2, h);
            d.draw(canvas);
            drawText(canvas, choices[i], (i * 2 + 1) * w / 4.0f, h * 2 / 3.0f);
        }
    }

    private void drawText(Canvas canvas, String text, float x, float y) {
        paint.getTextBounds(text, 0, text.length(), bound);
        canvas.drawText(text, x - bound.width() / 2.0f, y + bound.height() / 2.0f, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedChoice = choiceAt(event.getX(), event.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int choice = choiceAt(event.getX(), event.getY());
                boolean same = choice == pressedChoice;
                pressedChoice = -1;
                invalidate();
                if (same && listener != null) {
                    curDanceClick = curDanceMode;
                    if (choice == -1) {
                        listener.onClose(false, false);
                    } else {
                        listener.onClose(true, choice == 0 ? selectedState : !selectedState);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedChoice = -1;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}
