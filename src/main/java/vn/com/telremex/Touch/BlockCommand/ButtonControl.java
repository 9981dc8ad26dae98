/*
 * Draws a dialog button whose look follows the pressed state that View already tracks. The title
 * comes from setTextTitle or setActiveButtonOk and is centred over a bordered drawable; no touch
 * logic is added beyond forcing a redraw.
 */
package vn.com.telremex.Touch.BlockCommand;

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
 * A dialog button with a title; it is drawn pressed while touched, and taps go to its click
 * listener.
 */
public class ButtonControl extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect bound = new Rect();
    private String title = "";

    public ButtonControl(Context context) {
        super(context);
    }

    public ButtonControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextTitle(String title) {
        // Null becomes the empty string so that onDraw can always call title.length() and measure
        // the text.
        this.title = title == null ? "" : title;
        invalidate();
    }

    // An edited command turns the close button into an OK button.
    public void setActiveButtonOk(boolean ok) {
        setTextTitle(getResources().getString(ok ? R.string.layout_ok : R.string.layout_close));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The border is picked on every draw from isPressed(), so a redraw is all it takes to show
        // or clear the pressed look.
        Drawable d = getResources().getDrawable(isPressed() ? R.drawable.cham_boder_vuong : R.drawable.off_boder_vuong);
        d.setBounds(0, 0, getWidth(), getHeight());
        d.draw(canvas);
        paint.setColor(Color.parseColor("#b4feff"));
        // The text size scales with the view: a 100 px tall button gets 40 px text.
        paint.setTextSize(getHeight() / 2.5f);
        paint.getTextBounds(title, 0, title.length(), bound);
        // The baseline sits at (height + text height) / 2, which centres the measured text box
        // vertically.
        canvas.drawText(title, (getWidth() - bound.width()) / 2.0f, (getHeight() + bound.height()) / 2.0f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // View's own handling sets the pressed state and fires the click listener; the extra
        // invalidate makes onDraw pick the matching border at once.
        boolean handled = super.onTouchEvent(event);
        invalidate();
        return handled;
    }
}
