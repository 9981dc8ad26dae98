/*
 * Draws one menu tile: a framed background, an icon, a numbered ring and a label, all placed as
 * fractions of the view size. onMeasure fixes the width from the height, onSizeChanged caches
 * bounds and text positions, and onDraw paints from those values. A press on an active tile starts
 * the click animation, whose end calls the stored listener.
 */
package vn.com.telremex.zktv.FragSwitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import vn.com.hanhphuc.karremote.R;

public class ViewSwitch extends View {
    String tag = "ViewSwitch";

    private int viewWidth;

    // Thông số của số thứ tự
    private int numberSize;
    private int numberX;
    private int numberY;

    // Thông số nhãn của view
    private int labelSize;
    private int labelX;
    private int labelY;

    // Thông số của vòng tròn số
    private int circleX;
    private int circleY;
    private int circleRadius;

    // Cấu tạo
    private int number = 1;
    private String label = "";
    private Drawable backgroundDrawable;
    private Drawable iconDrawable;
    private boolean active = true;

    private Rect iconBounds = new Rect();
    private Rect backgroundBounds = new Rect();
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Animation clickAnimation;
    /**
     * Package-private so the animation listener can reach it; set through the overridden
     * setOnClickListener instead of the base View's own listener.
     */
    View.OnClickListener clickListener;

    public ViewSwitch(Context context) {
        super(context);
        setup(context);
    }

    public ViewSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setup(context);
    }

    public ViewSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
        // Loaded once per view and reused for every press; the listener attached here turns the
        // animation's end into the click.
        clickAnimation = AnimationUtils.loadAnimation(context, R.anim.animation_song);
        clickAnimation.setAnimationListener(new SwitchAnimationListener(this));

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Only the stored content changes and a redraw is requested; no new layout is needed because
     * the measured size depends on height alone.
     */
    public final void setContent(int no, String lbl, boolean isActive, Drawable background, Drawable icon) {
        active = isActive;
        number = no;
        backgroundDrawable = background;
        iconDrawable = icon;
        label = lbl;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //đai drawable
        if (null != backgroundDrawable) {
            backgroundDrawable.setBounds(backgroundBounds);
            backgroundDrawable.draw(canvas);
        }

        //vẽ icon
        if (null != iconDrawable) {
            // Alpha is reset to 255 on every draw because it stays on the drawable, so a tile made
            // active again would otherwise keep the faded 125.
            iconDrawable.setAlpha(255);
            if (!active) {
                iconDrawable.setAlpha(125);
            }
            iconDrawable.setBounds(iconBounds);
            iconDrawable.draw(canvas);
        }

        //vòng tròn
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(4);
        circlePaint.setColor(Color.WHITE);
        if (!active) {
            circlePaint.setARGB(125, 255, 255, 255);
        }
        canvas.drawCircle(circleX, circleY, circleRadius, circlePaint);

        //drawing number
        textPaint.setColor(Color.WHITE);
        if (!active) {
            textPaint.setARGB(125, 255, 255, 255);
        }
        // One TextPaint draws both number and label, so size and alignment are set again before
        // each drawText.
        textPaint.setTextSize(numberSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("" + number, numberX, numberY, textPaint);

        //drawing lable
        textPaint.setTextSize(labelSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(label, labelX, labelY, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only the height from the parent is used; for example a height of 200 gives a width of
        // 370, whatever width the parent offered.
        setMeasuredDimension((int) (height * 1.85), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;

        //đai
        int centerX = (int) (w * 0.5);
        int centerY = (int) (h * 0.5);
        int halfHeight = (int) (h * 0.47);
        int halfWidth = (int) (halfHeight * 1.85);
        backgroundBounds.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);

        //icon
        int iconY = (int) (h * 0.38);
        int iconHeight = (int) (h * 0.3);
        // Icon width keeps a 180 to 128 ratio to its height; h 200 gives iconY 76, half height 60
        // and half width 84, so the icon spans 101..269 by 16..136.
        int iconWidth = iconHeight * 180 / 128;
        iconBounds.set(centerX - iconWidth, iconY - iconHeight, centerX + iconWidth, iconY + iconHeight);

        //thonng so vong tròn
        circleX = (int) (h * 0.32);
        circleY = (int) (h * 0.55);
        circleRadius = (int) (h * 0.08);

        //Số
        numberSize = (int) (h * 0.13);
        numberX = (int) (w * 0.172);
        // drawText takes a baseline, so the text size is added to the top offset; h 200 and w 370
        // give size 26 and baseline 119 at x 63.
        numberY = (int) (h * 0.465 + numberSize);

        //Nhãn
        labelSize = (int) (h * 0.14);
        labelX = (int) (w * 0.12);
        labelY = (int) (h * 0.68 + labelSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Inactive tiles consume the touch without animating, so they never produce a
                // click.
                if (active) {
                    this.startAnimation(clickAnimation);
                }
                break;
        }
        // Returning true without calling super keeps the base View from handling the touch, so
        // clicks come only from the animation end.
        return true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

}
