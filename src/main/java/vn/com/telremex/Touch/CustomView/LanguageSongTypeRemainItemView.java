/*
 * Draws one list row showing a language flag, a label and a selection highlight, sized to 9% of
 * the screen height. Callers supply the label through setText and a MediaEntry through
 * setLanguage. onDraw reads the global MyApplication.themeType on each pass to pick colors, and it
 * recomputes every size field from the current view size. Only themes 0 and 4 draw anything beyond
 * the base View. In those themes the highlight and check icon appear only after setLanguage has
 * run and the entry's selected flag is true.
 */
package vn.com.telremex.Touch.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.model.MediaEntry;
import vn.com.telremex.application.MyApplication;

public class LanguageSongTypeRemainItemView extends View {

    /**
     * Shared by the frame, flag, text and corner steps; resetPaint clears it between steps so
     * stroke style and shader do not leak into the next one.
     */
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    /**
     * Derived in onDraw as view height / 35 using integer division, e.g. height 70 gives 2, so
     * cornerWidth is 10; heights under 35 give 0 and the corner accents vanish.
     */
    private float unitSize;
    private float insetX;   // left & right margin.
    private float insetY;   // top & bottom margin.
    private float barWidth;
    private float barHeight;
    private float cornerWidth;
    private float cornerHeight;
    /**
     * Recomputed from barWidth on every draw before the flag shift is added, so the shift never
     * piles up across redraws.
     */
    private float textX;
    private float textSize;
    private String strokeColor = "#004e90";
    private String fillColor = "#00fdfd";
    private String textColor = "#b4feff";
    private String text = "";
    private boolean hasLanguage = false;
    /**
     * Reused within one draw for the highlight border, then the flag, then the check icon.
     */
    private Drawable icon;

    private int checkIconLeftOffset;
    private int checkIconRightOffset;
    private int checkIconMargin;
    private MediaEntry language;
    // gradient highlight background
    private LinearGradient gradient;
    private Paint borderPaintGradient = new Paint(Paint.ANTI_ALIAS_FLAG);


    public LanguageSongTypeRemainItemView(Context context) {
        super(context);
    }


    public LanguageSongTypeRemainItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LanguageSongTypeRemainItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    /**
     * reset() also returns the style to FILL, so text drawn after this call is filled rather than
     * outlined.
     */
    private void resetPaint() {
        borderPaint.reset();
        borderPaint.setAntiAlias(true);
        borderPaint.setShader(null);

    }


    /**
     * Set the text to be displayed.
     */
    public void setText(String text) {
        // invalidate() schedules a redraw so the new label appears.
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Theme 3 only changes the text color here; the drawing block below does not run for it.
        if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
            strokeColor = "#004e90";
            fillColor = "#00fdfd";
            textColor = "#b4feff";
        } else if (MyApplication.themeType == 3) {
            strokeColor = "#004e90";
            fillColor = "#00fdfd";
            textColor = "#21BAA9";
        }

        if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {


            unitSize = getHeight() / 35;
            insetX = unitSize * 0;
            insetY = unitSize * 0;
            // With both insets at zero, the bar covers the whole view.
            barWidth = getWidth() - insetX * 2;
            barHeight = getHeight() - insetY * 2;
            cornerWidth = cornerHeight = unitSize * 5;
            textX = barWidth / 20;
            // For example, a height of 100 gives a 40 px text size.
            textSize = barHeight / 2.5f;

            // A line as thick as the view, drawn through its vertical center, fills the whole row
            // with a left-to-right dark blue gradient; the border drawable is then stretched over
            // it.
            if (hasLanguage && language.selected == true) {
                gradient = new LinearGradient(0, 0, barWidth, 0, Color.argb(255, 0, 42, 80), Color.argb(255, 1, 76, 141), Shader.TileMode.CLAMP);
                borderPaintGradient.setShader(gradient);
                borderPaintGradient.setStrokeWidth(getHeight());

                canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, borderPaintGradient);
                icon = this.getResources().getDrawable(R.drawable.image_boder_song);
                icon.setBounds(0, 0, (int) barWidth, (int) barHeight);
                icon.draw(canvas);
            }


            resetPaint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(1);
            borderPaint.setColor(Color.parseColor(strokeColor));

            canvas.drawRect(0, 0, barWidth, barHeight, borderPaint);
            // Corner points of the bar and the ends of the short corner accents
            PointF p1 = new PointF(insetX, insetY);
            PointF p2 = new PointF(insetX, insetY + cornerHeight);
            PointF p3 = new PointF(insetX + barWidth, insetY);
            PointF p4 = new PointF(insetX + barWidth, insetY + cornerHeight);
            PointF p5 = new PointF(insetX, insetY + barHeight);
            PointF p6 = new PointF(insetX, insetY + barHeight - cornerHeight);
            PointF p7 = new PointF(insetX + cornerWidth, insetY + barHeight);
            PointF p8 = new PointF(insetX + barWidth, insetY + barHeight);
            PointF p9 = new PointF(insetX + barWidth, insetY + barHeight - cornerHeight);
            PointF p10 = new PointF(insetX + barWidth - cornerWidth, insetY + barHeight);

            //Draw the border container of the text data

            path.reset();
            // Each moveTo starts a separate open segment, so the stroked path forms the left,
            // right and bottom edges. close() only affects the last segment.
            path.setFillType(Path.FillType.EVEN_ODD);

            path.moveTo(p1.x, p1.y);
            path.lineTo(p5.x, p5.y);

            path.moveTo(p3.x, p3.y);
            path.lineTo(p8.x, p8.y);

            path.moveTo(p5.x, p5.y);
            path.lineTo(p8.x, p8.y);


            path.close();

            canvas.drawPath(path, borderPaint);

            //Corner accents of the container
            path.reset();
            // The accents reuse the STROKE paint with the fill color: short vertical ticks at the
            // top corners, and vertical plus horizontal ticks at the bottom corners.
            borderPaint.setColor(Color.parseColor(fillColor));

            path.moveTo(p1.x, p1.y);
            path.lineTo(p2.x, p2.y);

            path.moveTo(p3.x, p3.y);
            path.lineTo(p4.x, p4.y);

            path.moveTo(p5.x, p5.y);
            path.lineTo(p6.x, p6.y);

            path.moveTo(p5.x, p5.y);
            path.lineTo(p7.x, p7.y);

            path.moveTo(p8.x, p8.y);
            path.lineTo(p9.x, p9.y);

            path.moveTo(p8.x, p8.y);
            path.lineTo(p10.x, p10.y);


            path.close();

            canvas.drawPath(path, borderPaint);

            //icon for list item: language image
            resetPaint();

            Drawable resIcon = null;
            if (this.language != null) {

                // Indexes 0 to 6 each map to a flag; any other index leaves resIcon null, so no
                // flag is drawn and the text is not shifted.
                switch (this.language.index) {
                    case 0:
                        resIcon = this.getResources().getDrawable(R.drawable.flag_vietnam);
                        break;
                    case 1:
                        resIcon = this.getResources().getDrawable(R.drawable.flag_anh);
                        break;
                    case 2:
                        resIcon = this.getResources().getDrawable(R.drawable.flag_phap);
                        break;
                    case 3:
                        resIcon = this.getResources().getDrawable(R.drawable.flag_china);
                        break;
                    case 4:
                        resIcon = this.getResources().getDrawable(R.drawable.flag_philip);
                        break;
                    case 5:
                        resIcon = this.getResources().getDrawable(R.drawable.flag_han);
                        break;
                    case 6:
                        resIcon = this.getResources().getDrawable(R.drawable.flag_nhat);
                        break;
                    default:

                        break;
                }
            }

            icon = resIcon;

            if (icon != null) {
                // The flag box scales with height and keeps a 64:48 (4:3) ratio. At barHeight 135:
                // y 67, x 75, half-height 30, half-width 40, giving the rect (35,37)-(115,97).
                int y = (int)(barHeight * 0.5);
                int x = (int) (barHeight * 75/135);
                int checkIconDownR = (int) (barHeight * 30/135);
                int checkIconRightR = checkIconDownR * 64 / 48;



                Rect rect = new Rect(x - checkIconRightR, y - checkIconDownR, x + checkIconRightR, y + checkIconDownR);

                icon.setBounds(rect);
                icon.draw(canvas);
                // shift the text to the right of the flag
                textX = textX + rect.right - barHeight * 20 / 135;
            }

            //text item data
            borderPaint.setTextSize(textSize);
            borderPaint.setColor(Color.parseColor(textColor));

            Rect boundsTextSize = new Rect();
            borderPaint.getTextBounds(text, 0, text.length(), boundsTextSize);

            // The baseline sits at two thirds of the height.
            canvas.drawText(text, textX, barHeight * 2 / 3, borderPaint);

            //Check icon
            checkIconLeftOffset = (int) (barHeight * 150/135);
            checkIconRightOffset = (int) (barHeight * 60/135);
            checkIconMargin = (int) (barHeight * 30/135);

            if (hasLanguage && language.selected == true) {
                icon = this.getResources().getDrawable(R.drawable.check_icon);
                icon.setBounds((int) barWidth - checkIconLeftOffset, checkIconMargin,
                        (int) barWidth - checkIconRightOffset, (int) barHeight - checkIconMargin);
                icon.draw(canvas);
            }

        }


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec is ignored: the height is always 9% of the display height in pixels,
        // e.g. 1920 gives 172. The width takes the spec's size whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (0.09 * getResources().getDisplayMetrics().heightPixels));
    }

    public void setLanguage(MediaEntry language) {
        // setLanguage does not call invalidate, so the new entry appears on the next redraw.
        // hasLanguage stays true afterwards, and the selected checks in onDraw then read language
        // directly.
        this.hasLanguage = true;
        this.language = language;

    }


}
