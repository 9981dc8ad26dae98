/*
 * Custom button that paints its own background drawable and a centred "OK" label, choosing the
 * drawable pair and text colour by MyApplication.themeType. Its size comes from the screen height
 * rather than the parent, and the text metrics are cached when the size changes. setPressed
 * switches between the normal and pressed drawable and forces a redraw.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

public class LanguageButtonModel extends View {
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "OK";
    private Drawable pressedDrawable;
    private Rect bounds = new Rect();
    private float textSize;
    private float textX;
    private float textY;

    private Drawable normalDrawable;

    private boolean pressed = false;
    private Drawable connectedPressedDrawable;
    private Drawable connectedDrawable;

    public LanguageButtonModel(Context context) {
        super(context);
        loadDrawables();
    }

    public LanguageButtonModel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        loadDrawables();
    }

    public LanguageButtonModel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDrawables();
    }

    /**
     * Loads both drawable pairs up front so onDraw can switch theme or pressed state without
     * touching resources.
     */
    private void loadDrawables() {
        normalDrawable = getResources().getDrawable(R.drawable.boder_lammoi);
        pressedDrawable = getResources().getDrawable(R.drawable.boder_lammoi_hover);
        connectedDrawable = getResources().getDrawable(R.drawable.zlight_boder_ketnoi);
        connectedPressedDrawable = getResources().getDrawable(R.drawable.zlight_boder_ketnoi_hover);
        text = "OK";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only themes 0, 4 and 3 are painted; for any other theme nothing beyond the base View
        // drawing appears.
        if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
            if (pressed) {
                pressedDrawable.setBounds(bounds);
                pressedDrawable.draw(canvas);
            } else {
                normalDrawable.setBounds(bounds);
                normalDrawable.draw(canvas);
            }
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(textSize);
            textPaint.setARGB(255, 180, 253, 255);
            canvas.drawText(text, textX, textY, textPaint);
        } else if (MyApplication.themeType == 3) {
            if (pressed) {
                connectedPressedDrawable.setBounds(bounds);
                connectedPressedDrawable.draw(canvas);
            } else {
                connectedDrawable.setBounds(bounds);
                connectedDrawable.draw(canvas);
            }
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(textSize);
            textPaint.setColor(Color.parseColor("#FFFFFF"));
            canvas.drawText(text, textX, textY, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Parent constraints are ignored: on a screen 1920 pixels high the button is 153 high and
        // 382 wide.
        int height = (int) (0.08 * getResources().getDisplayMetrics().heightPixels);
        int width = (int) (2.5 * height);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        // For h 153: textSize is 61.2 and the baseline sits at 76.5 + 21.42 = 97.92, which roughly
        // centres the glyphs vertically.
        textSize = ((float) (0.4 * h));
        textPaint.setTextSize(textSize);
        // The label width is measured only here, so it matches the fixed "OK" text.
        float width = textPaint.measureText(text);
        // w / 2 is integer division done before the float half-width is subtracted, so for odd
        // widths the label sits half a pixel left.
        textX = w / 2 - width / 2f;
        textY = (float) (0.5 * h + 0.35 * textSize);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // onDraw reads this private flag, and invalidate makes the change visible at once.
        this.pressed = pressed;
        invalidate();
    }

}
