/*
 * Draws the select list's top bar: a filled background, a back icon, a centered title, and
 * gradient lines along the top and bottom edges. onMeasure fixes the height at 9% of the screen
 * height. onSizeChanged derives the sizes, rectangles and gradients from the new width and height,
 * and onDraw reads those values. Colors and the icon follow MyApplication.themeType at each draw.
 * A touch released inside the back icon calls the registered TopSelectListener's onSelect.
 */
package vn.com.telremex.selectlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

public class TopSelectListView extends View {
    /**
     * Gets onSelect when a touch ends inside the back icon; while it is null, touches do nothing.
     */
    private TopSelectListener listener;

    private int viewWidth;

    private int viewHeight;

    private int bgColor;

    private int textColor;

    private float textSize;

    private float strokeWidth;

    private float topLineY;

    private float bottomLineY;

    private float textX;

    private float textY;

    private String title = "";

    private Drawable backDrawable;

    private Drawable lightBackDrawable;

    private LinearGradient darkGradient;

    private LinearGradient lightGradient;

    private Rect backBounds;

    private Rect fullBounds;

    private Rect iconBounds;

    private Paint paint;

    private TextPaint textPaint;

    /**
     * Creates the paints and rectangles before loading resources, because onSizeChanged calls
     * fullBounds.set on the rectangle made here.
     */
    public TopSelectListView(Context context) {
        super(context);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.iconBounds = new Rect();
        this.fullBounds = new Rect();
        this.backBounds = new Rect();

        this.loadResources();

    }

    public TopSelectListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.iconBounds = new Rect();
        this.fullBounds = new Rect();
        this.backBounds = new Rect();

        this.loadResources();

    }

    public TopSelectListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        this.loadResources();

    }

    /**
     * Loads the dark and light back icons and the title text; onDraw picks one icon by theme.
     */
    private void loadResources() {
        this.backDrawable = this.getResources().getDrawable(R.drawable.connect_back_48x48);
        this.lightBackDrawable = this.getResources().getDrawable(R.drawable.zlight_connect_back_48x48);
        this.title = this.getResources().getString(R.string.top_select_list);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Initialize colors
        if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
            // Theme types 0 and 4 share the dark look and 3 uses the light look. For any other
            // theme the colors keep their earlier values and nothing below is drawn.
            this.bgColor = Color.argb(180, 36, 110, 160);
            this.textColor = Color.argb(255, 180, 254, 255);
        } else if (MyApplication.themeType == 3) {
            this.bgColor = Color.parseColor("#21BAA9");
            this.textColor = Color.parseColor("#FFFFFF");
        }
        if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
            // Reset paint
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.bgColor);
            // Draw background
            canvas.drawRect(this.fullBounds, this.paint);
            // Draw back icon
            this.backDrawable.setBounds(this.backBounds);
            this.backDrawable.draw(canvas);
            // Draw title
            this.textPaint.setARGB(255, 180, 254, 255);
            this.textPaint.setColor(this.textColor);
            this.textPaint.setTextSize(this.textSize);
            // Centers the title horizontally and replaces the textX set in onSizeChanged. For
            // example, width 1080 and a 300-pixel title give 540 - 150 = 390.
            this.textX = (float) ((double) this.viewWidth * 0.5 - (double) this.textPaint.measureText(this.title) * 0.5);
            canvas.drawText(this.title, this.textX, this.textY, this.textPaint);
            // Draw top & bottom lines
            this.paint.setShader(this.darkGradient);
            this.paint.setStrokeWidth(this.strokeWidth);
            canvas.drawLine(0.0F, this.topLineY, (float) this.viewWidth, this.topLineY, this.paint);
            canvas.drawLine(0.0F, this.bottomLineY, (float) this.viewWidth, this.bottomLineY, this.paint);
            // Clears the shader so the next onDraw fills the background with the plain color
            // instead of the gradient.
            this.paint.setShader(null);
        } else if (MyApplication.themeType == 3) {
            // Reset paint
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.bgColor);
            // Draw background
            canvas.drawRect(this.fullBounds, this.paint);
            // Draw back icon
            this.lightBackDrawable.setBounds(this.backBounds);
            this.lightBackDrawable.draw(canvas);
            // Draw title
            this.textPaint.setARGB(255, 180, 254, 255);
            this.textPaint.setColor(this.textColor);
            this.textPaint.setTextSize(this.textSize);
            this.textX = (float) ((double) this.viewWidth * 0.5 - (double) this.textPaint.measureText(this.title) * 0.5);
            canvas.drawText(this.title, this.textX, this.textY, this.textPaint);
            // Draw top & bottom lines
            this.paint.setShader(this.lightGradient);
            this.paint.setStrokeWidth(this.strokeWidth);
            canvas.drawLine(0.0F, this.topLineY, (float) this.viewWidth, this.topLineY, this.paint);
            canvas.drawLine(0.0F, this.bottomLineY, (float) this.viewWidth, this.bottomLineY, this.paint);
            this.paint.setShader(null);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is 9% of the screen height
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores heightMeasureSpec and is 90/1000 of the screen height, truncated, so
        // a 1920-pixel screen gives 172. The width is the spec size whatever its mode.
        int h = (int) (90.0 / 1000.0 * (double) this.getResources().getDisplayMetrics().heightPixels);
        this.setMeasuredDimension(w, h);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.viewWidth = w;
        this.viewHeight = h;

        // Calculate content sizes and positions
        this.textSize = (float) (0.4 * (double) this.viewHeight);
        this.textX = (float) (0.12 * (double) this.viewWidth);
        // Places the baseline 0.3 text sizes below the vertical middle so the glyphs look
        // centered. With height 172, textSize is 68.8 and textY is 86 + 20.64 = 106.64.
        this.textY = (float) (0.5 * (double) this.viewHeight + 0.3 * (double) this.textSize);

        this.fullBounds.set(0, 0, this.viewWidth, this.viewHeight);

        int iconX = (int) (0.06 * (double) this.viewWidth);
        int iconY = (int) (0.5 * (double) this.viewHeight);
        int iconRadius = (int) (0.08 * (double) this.viewWidth);

        // The back icon is a square centered at 6% of the width and half the height, with a
        // half-side of 8% of the width. For 1080 by 172 it spans x from -22 to 150 and y from 0 to
        // 172, running past the left edge. The same rectangle is the touch area.
        this.backBounds = new Rect(iconX - iconRadius, iconY - iconRadius, iconX + iconRadius, iconY + iconRadius);

        iconX = (int) (0.93 * (double) this.viewWidth);
        iconY = (int) (0.38 * (double) this.viewHeight);
        iconRadius = (int) (0.25 * (double) this.viewHeight);

        this.iconBounds = new Rect(iconX - iconRadius, iconY - iconRadius, iconX + iconRadius, iconY + iconRadius);

        this.fullBounds = new Rect(0, 0, this.viewWidth, this.viewHeight);

        // Line thickness scales with the screen height, not the view: 0.5% of 1920 gives 9.6
        // pixels.
        this.strokeWidth = (float) (0.005 * (double) this.getResources().getDisplayMetrics().heightPixels);

        // Offsetting each line by half the stroke keeps it inside the view. With stroke 9.6 and
        // height 172 the lines sit at 4.8 and 167 (truncated from 167.2).
        this.topLineY = this.strokeWidth / 2.0F;
        this.bottomLineY = (int) ((float) this.viewHeight - this.strokeWidth / 2.0F);

        // Both gradients span the first half of the width, and MIRROR reflects them over the
        // second half, so the line colors are symmetric about the center.
        this.darkGradient = new LinearGradient(0.0F, 0.0F, (float) (this.viewWidth / 2), 0.0F, 0, -16711681, Shader.TileMode.MIRROR);
        this.lightGradient = new LinearGradient(0.0F, 0.0F, (float) (this.viewWidth / 2), 0.0F, -1, Color.parseColor("#FFF200"), Shader.TileMode.MIRROR);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Only the release is tested, so a press that starts elsewhere and ends on the icon still
        // selects.
        if (event.getAction() == MotionEvent.ACTION_UP){
            // Get x & y
            float x = event.getX();
            float y = event.getY();
            // Check clicked on back button
            if (y >= this.backBounds.top && y <= this.backBounds.bottom && x >= this.backBounds.left && x <= this.backBounds.right){
                // Send event to invoke listener
                if (this.listener != null){
                    this.listener.onSelect();
                }
            }
        }
        // Returning true for every event, including ACTION_DOWN, keeps the later events of the
        // gesture, ACTION_UP among them, coming to this view.
        return true;

    }

    /**
     * Replaces any earlier listener; passing null turns off the back action.
     */
    public void setOnTopSelectListViewListener(TopSelectListener listener){

        this.listener = listener;
    }

}
