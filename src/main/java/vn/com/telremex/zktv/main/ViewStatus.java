/*
 * Custom view that draws either a centered status line, or a centered line with an icon to its
 * left, in bold white text. setStatusName selects the text-only mode; showStatus and
 * showGrayedStatus select the icon mode and differ only in icon size. Sizes are set in
 * onSizeChanged and scale with the view height, and each setter calls invalidate so onDraw
 * repaints.
 */
package vn.com.telremex.zktv.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import vn.com.hanhphuc.karremote.R;

/**
 * Custom view hiển thị trạng thái (text hoặc icon + text).
 */
public class ViewStatus extends View {
    private int viewWidth;
    private int viewHeight;
    private int textSize;
    private int centerX;
    private int baselineY;

    private TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private Rect bounds = new Rect();

    /**
     * The icon mode draws iconText and the text-only mode draws statusText; each mode keeps its
     * own text.
     */
    private boolean showIcon = false;
    private Drawable icon;
    private String iconText = "";
    private String statusText = "";
    private boolean grayed = false;

    private Animation animation;

    public ViewStatus(Context context) {
        super(context);
        this.loadAnimation(context);
    }

    public ViewStatus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.loadAnimation(context);
    }

    public ViewStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.loadAnimation(context);
    }

    private void loadAnimation(Context context) {
        this.animation = AnimationUtils.loadAnimation(context, R.anim.animation_song);
    }

    /**
     * Hiển thị trạng thái với icon và text.
     */
    public final void showStatus(Drawable drawable, String text) {
        this.grayed = false;
        this.showIcon = true;
        this.icon = drawable;
        this.iconText = text;
        this.invalidate();
    }

    /**
     * Hiển thị trạng thái với icon và text, icon vẽ theo tỉ lệ 180/128.
     */
    public final void showGrayedStatus(Drawable drawable, String text) {
        this.grayed = true;
        this.showIcon = true;
        this.icon = drawable;
        this.iconText = text;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        if (this.showIcon) {
            this.paint.setColor(Color.WHITE);
            float textWidth = this.paint.measureText(this.iconText);
            float textX = (this.viewWidth - textWidth) / 2.0f;
            canvas.drawText(this.iconText, textX, this.baselineY, this.paint);

            if (this.icon != null) {
                // iconHeight and iconWidth are half-extents around the icon's center. By default
                // they are 0.25 of the height at a 112:64 ratio, so a 200 px tall view gives 50
                // and 87 (5600/64 rounded down), which is a 174 by 100 icon.
                int centerY = (int) (this.viewHeight * 0.5);
                int iconHeight = (int) (this.viewHeight * 0.25);
                int iconWidth = iconHeight * 112 / 64;

                // A label equal to ktv_caocap_11c, ignoring case, enlarges the icon to 0.4 of the
                // height at 120:88; the grayed case below overrides this.
                if (this.iconText.equalsIgnoreCase(this.getResources().getString(R.string.ktv_caocap_11c))) {
                    iconHeight = (int) (this.viewHeight * 0.4);
                    iconWidth = iconHeight * 120 / 88;
                }

                if (this.grayed) {
                    iconHeight = (int) (this.viewHeight * 0.3);
                    iconWidth = iconHeight * 180 / 128;
                }

                // The icon sits left of the text, with a gap of viewWidth*80/1920 px. With a 1920
                // px wide view, textX 800 and half-width 87, iconX is 800 - 43 - 80 = 677, so the
                // icon spans 590 to 764.
                int iconX = (int) (textX - iconWidth / 2 - (this.viewWidth * 80 / 1920));
                this.bounds.set(iconX - iconWidth, centerY - iconHeight, iconX + iconWidth, centerY + iconHeight);
                this.icon.setBounds(this.bounds);
                this.icon.draw(canvas);
            }
        } else {
            this.paint.setColor(Color.WHITE);
            float textWidth = this.paint.measureText(this.statusText);
            canvas.drawText(this.statusText, (this.viewWidth - textWidth) / 2.0f, this.baselineY, this.paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        int iconHeight = (int) (h * 0.5);
        int iconWidth = iconHeight * 120 / 88;
        this.bounds.set(iconHeight - iconWidth, 0, iconHeight + iconWidth, iconHeight + iconHeight);

        // The text is 0.3 of the height, and its baseline sits 0.4 text sizes below the middle: h
        // 200 gives size 60 and baseline 100 + 24 = 124.
        this.textSize = (int) (0.3 * h);
        this.centerX = (int) (w * 0.5);
        this.baselineY = (int) (h * 0.5 + 0.4 * this.textSize);
        this.paint.setTextSize((float) this.textSize);
    }

    /**
     * Hiển thị text trạng thái đơn giản (không có icon).
     */
    public void setStatusName(String statusName) {
        this.grayed = false;
        this.showIcon = false;
        this.statusText = statusName;
        this.invalidate();
    }
}
