/*
 * Draws a round button with a flower icon and a label, shown dimmed or active according to shared
 * app state. onSizeChanged derives every radius, stroke, bound and text metric from the view's
 * size. onDraw recomputes the disabled flag from static device and status fields on each pass.
 * onTouchEvent then reads that flag to decide whether to show the pressed state and pass a tap to
 * the stored listener, so touch handling follows the state of the most recent draw.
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
import android.view.MotionEvent;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.zktv.main.KTVMainActivity;
import vn.com.telremex.application.MyApplication;

public class ViewFlower extends View {
    /**
     * The geometry fields below are filled in by onSizeChanged and stay zero until the first
     * layout.
     */
    private float viewWidth;
    private float viewHeight;
    private float centerX;
    private float centerY;
    private float innerRadius;
    private float innerStrokeWidth;
    private float outerRadius;
    private float outerStrokeWidth;
    private Drawable centerActiveDrawable;
    private Drawable outerRingDrawable;
    private Drawable flowerOnDrawable;
    private Drawable flowerOffDrawable;
    private float textSize;
    private float textBaseline;
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Replaced by a string resource in loadResources.
     */
    private String label = "";
    private OnClickListener clickListener;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; onDraw uses it to pick the pressed
     * background.
     */
    private boolean pressed;
    private Rect iconBounds = new Rect();
    private Rect viewBounds = new Rect();

    public ViewFlower(Context context) {
        super(context);

        loadResources();
    }

    public ViewFlower(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        loadResources();
    }

    public ViewFlower(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadResources();
    }

    private void loadResources() {


        centerActiveDrawable = getResources().getDrawable(R.drawable.touch_ctr_actv_singer_bgrnd);
        outerRingDrawable = getResources().getDrawable(R.drawable.touch_image_singer_vongtronngoai_active);
        flowerOnDrawable = getResources().getDrawable(R.drawable.mc_flower_on_96x96);
        flowerOffDrawable = getResources().getDrawable(R.drawable.mc_flower_off_96x96);
        label = getResources().getString(R.string.tuongtac_1);

    }

    /**
     * Package-private and written only by onDraw; onTouchEvent ignores touches while it is true.
     */
    boolean disabled = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset first so each rule below can only switch it on; any single matching rule disables
        // the button.
        disabled = false;
        boolean ka = false;
        // Theme 4 reads the device from KTVMainActivity and the other themes from
        // TouchMainActivity; no device means disabled.
        if (MyApplication.themeType == 4) {
            ka = KTVMainActivity.currentDevice == null;
        } else {
            ka = TouchMainActivity.currentDevice == null;
        }

        if (ka) {
            disabled = true;
        }

        // Dereferenced only when the matching device is known to be non-null; a volume of 0 also
        // disables.
        if (!ka) {
            if (MyApplication.themeType == 4) {
                int scoreStatus = KTVMainActivity.currentDevice.volume;
                if (scoreStatus == 0) {
                    disabled = true;
                }
            } else {
                int scoreStatus = TouchMainActivity.currentDevice.volume;
                if (scoreStatus == 0) {
                    disabled = true;
                }
            }
        }
        if (MyApplication.controlsLocked) {
            disabled = true;
        }

        // Only device type 6 can be enabled, and even then a busy or locked status disables it.
        if (MyApplication.deviceType != 6) {
            disabled = true;
        }
        //check status
        if (MyApplication.deviceType == 6) {
            if (MyApplication.statusBusy || MyApplication.statusLocked) {
                disabled = true;
            }
        }

//Disable
        if (disabled) {

            //outer ring
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(outerStrokeWidth);
            circlePaint.setARGB(51, 255, 255, 255);
            // The radius is inset by the stroke width. At length 200 this is 90 - 6 = 84, and with
            // the 6 px stroke centred on it the ring reaches 87, inside the 100 px half-side.
            // Alpha 51 of 255 makes it faint.
            canvas.drawCircle(centerX, centerY, outerRadius - outerStrokeWidth, circlePaint);

            //inner circle
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(innerStrokeWidth);
            circlePaint.setARGB(51, 255, 255, 255);
            canvas.drawCircle(centerX, centerY, innerRadius, circlePaint);
            //icon

            flowerOffDrawable.setBounds(iconBounds);
            flowerOffDrawable.draw(canvas);

            //text
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(textSize);
            textPaint.setColor(Color.GRAY);

            float textWidth = textPaint.measureText(label);
            // Centres the label by subtracting half its measured width from the view's horizontal
            // midpoint.
            canvas.drawText(label, (float) (viewWidth * 0.5 - textWidth * 0.5), textBaseline, textPaint);
        }
        //Not Disable
        else {
            // When pressed, the full-size active background takes the place of both the inner
            // circle and the ring image.
            if (pressed) {
                //pressed background
                centerActiveDrawable.setBounds(viewBounds);
                centerActiveDrawable.draw(canvas);
            } else {
                //inner circle
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setStrokeWidth(innerStrokeWidth);
                circlePaint.setARGB(51, 255, 255, 255);
                canvas.drawCircle(centerX, centerY, innerRadius, circlePaint);


                outerRingDrawable.setBounds(viewBounds);
                outerRingDrawable.draw(canvas);
            }

            flowerOnDrawable.setBounds(iconBounds);
            flowerOnDrawable.draw(canvas);

            //text
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(textSize);
            textPaint.setColor(Color.parseColor("#00fdfd"));

            float textWidth = textPaint.measureText(label);
            canvas.drawText(label, (float) (viewWidth * 0.5 - textWidth * 0.5), textBaseline, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //View must be "square"
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides take the smaller spec size, so 300×200 becomes 200×200; the spec mode is not
        // consulted.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (width > height)
            setMeasuredDimension(height, height);
        else
            setMeasuredDimension(width, width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        viewHeight = h;
        // w / 2 is integer division before widening, so an odd width of 201 gives a centre of 100,
        // not 100.5.
        centerX = w / 2;
        centerY = h / 2;

        // Using the shorter side keeps the circles inside the view even if it ends up non-square.
        float length = (w > h ? h : w);

        // For length 200, this gives an inner stroke of 14, inner radius 67, outer stroke 6 and
        // outer radius 90.
        innerStrokeWidth = (float) (0.07 * length);
        innerRadius = (float) (0.335 * length);
        outerStrokeWidth = (float) (0.03 * length);
        outerRadius = (float) (0.45 * length);

        viewBounds.set(0, 0, w, h);

        // The icon half-side comes from h, not length. For a 200×200 view iconRange is 60 and
        // iconBounds is (40, 40, 160, 160).
        int iconMarginX = (int) (w * 0.5);
        int iconMarginY = (int) (h * 0.5);
        int iconRange = (int) (0.3 * h);
        iconBounds.set(iconMarginX - iconRange, iconMarginY - iconRange, iconMarginX + iconRange, iconMarginY + iconRange);

        // For length 200, textSize is 18 and the baseline is 100 + 60 - 5.4 = 154.6, just above
        // the icon's bottom edge.
        textSize = (float) (length * 0.09);
        textBaseline = (float) (h / 2 + iconRange - 0.3 * textSize);
    }

    //-------------------------------
//             Touch events
//-------------------------------
    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // The method returns true whether or not the view is disabled, so it consumes every touch
        // stream; super.onTouchEvent is never called.
        if (!disabled) {

            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.pressed = true;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    this.pressed = false;
                    invalidate();
                    // A click is sent only on ACTION_UP, when a listener is set and either
                    // activity has a current device. This check does not look at themeType.
                    if (clickListener != null) {
                        if (TouchMainActivity.currentDevice != null || KTVMainActivity.currentDevice != null)
                            clickListener.onClick(this);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.pressed = false;
                    invalidate();
                    break;
            }
        }


        return true;
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        // Keeps its own reference because onTouchEvent bypasses the base View click handling, so
        // taps reach the listener only through clickListener.
        super.setOnClickListener(l);
        this.clickListener = l;
    }
}
