/*
 * Draws a push button that swaps between a normal and a pressed background drawable and centres a
 * cyan label over it. Touch handling flips the released flag on down, up and cancel and requests a
 * redraw. On up it also calls the listener stored by setOnClickListener. onSizeChanged derives the
 * drawable bounds, text size and text centre from the view size, and onDraw then uses them.
 * setNameBut replaces the label that was taken from resources at construction.
 */
package app.telremex.flower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.hanhphuc.karremote.R;

public class ViewFlowerBut extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Rect bounds = new Rect();
    private Path cornerPath = new Path();
    private float cornerLength;

    //Text properties
    private int textSize;
    private int textCenterX;
    private int textCenterY;
    private String buttonName;

    //Drawable
    private Drawable pressedDrawable, normalDrawable;
    /**
     * True shows normalDrawable. loadResources sets it to true before the first draw, and only a
     * touch-down sets it false.
     */
    private boolean released = false;

    //Click Listener
    private OnClickListener clickListener;

    //Sizes
    private int viewWidth;
    private int viewHeight;

    public ViewFlowerBut(Context context) {
        super(context);
        loadResources(context);
    }

    public ViewFlowerBut(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        loadResources(context);
    }

    public ViewFlowerBut(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources(context);
    }

    private void loadResources(Context context) {
        buttonName = context.getResources().getString(R.string.tang);
        pressedDrawable = context.getResources().getDrawable(R.drawable.hover_tang);
        normalDrawable = context.getResources().getDrawable(R.drawable.boder_tanghoa);
        released = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Draw button
        if (released) {
            normalDrawable.setBounds(bounds);
            normalDrawable.draw(canvas);
        } else {
            pressedDrawable.setBounds(bounds);
            pressedDrawable.draw(canvas);
        }

        //Draw text
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setARGB(255, 0x00, 0xFD, 0xFD);
        textPaint.setTextSize(textSize);
        float textWidth = textPaint.measureText(buttonName);
        // The label is centred horizontally by subtracting half its measured width. The baseline
        // is 0.9 of the vertical centre plus half the text size: h = 100 gives textSize 50,
        // textCenterY 50 and a baseline of 45 + 25 = 70.
        canvas.drawText(buttonName, (int) (textCenterX - textWidth * 0.5), (int) (textCenterY * 0.9 + textSize * 0.5), textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Width is 2.5 times the height spec, so a 100 px tall button measures 250 px wide
        // whatever widthMeasureSpec says.
        int width = (int) (height * 2.5);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        //Update border size
        cornerLength = 150 * h / 1080;
        bounds.set(1, 1, w - 1, h - 1);
        // This later call wins, so the background drawables fill the whole view from (0,0) to
        // (w,h).
        bounds.set(0, 0, w, h);

        //NShap PathLeftTop
        cornerPath.reset();
        cornerPath.moveTo(1, 1 + cornerLength);
        cornerPath.lineTo(1, 1);
        cornerPath.lineTo(1 + cornerLength, 1);

        //NShap PathRightTop
        cornerPath.moveTo(viewWidth - 1, 1 + cornerLength);
        cornerPath.lineTo(viewWidth - 1, 1);
        cornerPath.lineTo(viewWidth - cornerLength - 1, 1);

        //NShap PathRightBottom
        cornerPath.moveTo(viewWidth - 1, viewHeight - cornerLength - 1);
        cornerPath.lineTo(viewWidth - 1, viewHeight - 1);
        cornerPath.lineTo(viewWidth - cornerLength - 1, viewHeight - 1);

        //NShap PathLeftBottom
        cornerPath.moveTo(1, viewHeight - cornerLength - 1);
        cornerPath.lineTo(1, viewHeight - 1);
        cornerPath.lineTo(1 + cornerLength, viewHeight - 1);

        //Update font size
        textSize = (int) (h * 0.5);

        //Update text center
        textCenterX = (int) (w * 0.5);
        textCenterY = (int) (h * 0.5);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN, UP and CANCEL change state. Every ACTION_UP fires the click, wherever the finger
        // lifts.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                released = false;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                released = true;
                invalidate();

                if (clickListener != null)
                    clickListener.onClick(this);
                break;

            case MotionEvent.ACTION_CANCEL:
                released = true;
                invalidate();
                break;
        }

        // Returning true for every action keeps the rest of the gesture coming to this view, so
        // the UP that fires the click is received.
        return true;
    }

    public void setNameBut(String name) {
        buttonName = name;
        invalidate();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }
}
