/*
 * Draws one horizontally centred line of title text whose size and position follow the view's
 * size, coloured by the app theme. onMeasure fixes the height, onSizeChanged derives the text
 * size, baseline and centre from the new size, and onDraw uses those values. setTitleView swaps
 * the text and redraws.
 */
package vn.com.telremex.SettingAll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import vn.com.telremex.application.MyApplication;

public class MyTextSettingView extends View {
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    private Paint paint = new Paint(1);
    private String titleText = "Thoi gian tu dong tac mang hinh";
    private int textSize;
    private int baselineY;
    private int centerX;

    public MyTextSettingView(Context context) {
        super(context);
    }

    public MyTextSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTextSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Themes 0 and 4 draw in opaque cyan, theme 3 draws in #005249, and any other theme draws
        // nothing.
        if (MyApplication.themeType != 0 && MyApplication.themeType != 4) {
            if (MyApplication.themeType == 3) {
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(Color.parseColor("#005249"));
                this.paint.setTextSize((float) this.textSize);
                // The text starts at the centre minus half its measured width, which centres it
                // horizontally.
                canvas.drawText(this.titleText, (float) (((double) this.centerX) - (((double) this.paint.measureText(this.titleText)) * 0.5d)), (float) this.baselineY, this.paint);
            }
            return;
        }
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setARGB(255, 0, 253, 253);
        this.paint.setTextSize((float) this.textSize);
        canvas.drawText(this.titleText, (float) (((double) this.centerX) - (((double) this.paint.measureText(this.titleText)) * 0.5d)), (float) this.baselineY, this.paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is always a tenth of the width, whatever the height spec says. For example, a
        // width of 600 gives a height of 60.
        setMeasuredDimension(width, (int) (((double) width) * 0.1d));
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        // Example: a 600×60 view gives a text size of 30, a baseline of 30 + 9 = 39 and a centre x
        // of 300. The 0.3 × text size offset moves the baseline down so the glyphs sit near the
        // vertical middle.
        this.textSize = (int) (((double) yNew) * 0.5d);
        this.baselineY = (int) ((((double) yNew) * 0.5d) + (((double) this.textSize) * 0.3d));
        this.centerX = (int) (((double) xNew) * 0.5d);
    }

    public void setTitleView(String title) {
        this.titleText = title;
        invalidate();
    }
}
