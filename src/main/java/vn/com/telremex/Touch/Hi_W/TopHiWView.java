/*
 * Custom header view that draws a back button, a device icon chosen from the connected device
 * type, gradient lines along the top and bottom edges, a centred title and the device name under
 * the icon. onSizeChanged works out the positions and sizes from the view's width and height and
 * caches them in fields. On each frame, onDraw reads those fields together with the theme and
 * device flags in MyApplication. A touch released over the back button's horizontal span calls the
 * registered BackCallback. setNameDevice and setTitle change the text and request a redraw.
 */
package vn.com.telremex.Touch.Hi_W;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.SettingAll.BackCallback;
import vn.com.telremex.application.MyApplication;

public class TopHiWView extends View {
    private float bottomLineY;
    private float iconTextSize;
    /**
     * Transparent-to-cyan gradient across half the width, mirrored, so it is cyan at the centre
     * and transparent at both ends. It stays null until the first onSizeChanged.
     */
    private LinearGradient cyanGradient;
    private LinearGradient yellowGradient;
    private int shadowColor;
    private int titleColor;
    private int deviceNameColor;

    private BackCallback backListener;
    private Drawable backButtonDrawable;
    private Drawable deviceIconDrawable;
    private Drawable backgroundDrawable;
    private Drawable inactiveIconDrawable;


    private float strokeWidth;

    private float upperLineY;
    private float lowerLineY;

    private float titleCenterX;
    private float titleBaselineY;
    private float titleTextSize;

    private float deviceNameX;
    private float deviceNameBaselineY;
    private float deviceNameTextSize;

    private float firstLabelY;
    private float smallTextSize;
    private float secondLabelY;
    private float labelTextSize;
    private float topLabelY;
    private float ratioSize;
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String titleText = "";
    /**
     * Shown until setNameDevice replaces it.
     */
    private String deviceName = "SK9018KTV-W";
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Stays 0,0,0,0 until onSizeChanged, so before layout only a release at x exactly 0 reaches
     * the back listener.
     */
    private Rect backButtonBounds = new Rect();
    private Rect deviceIconBounds = new Rect();
    private Rect extraBounds = new Rect();
    private Rect extraBounds2 = new Rect();

    public TopHiWView(Context context) {
        super(context);
        loadResources();
    }

    /**
     * Delegates to the three-argument constructor, which already calls loadResources, so this path
     * loads resources twice.
     */
    public TopHiWView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        loadResources();
    }

    public TopHiWView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources();
    }

    /**
     * Loads the title and the drawables. The device icon loaded here is only a default, which
     * onDraw may replace according to deviceType.
     */
    private void loadResources() {
        titleText = getResources().getString(R.string.hiw_title);
        backButtonDrawable = getResources().getDrawable(R.drawable.touch_tab_exit_active_144x72);
        deviceIconDrawable = getResources().getDrawable(R.drawable.image_daumay_chuaketnoi_71x65);
        backgroundDrawable = getResources().getDrawable(R.drawable.zlight_back);
        inactiveIconDrawable = getResources().getDrawable(R.drawable.zlight_image_daumay_inactive_71x65);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Colours are fields, so for a theme other than 0, 3 or 4 the values from an earlier frame
        // remain (0 before any match). Theme 3 gets white text, but the drawing block below runs
        // only for themes 0 and 4.
        if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
            shadowColor = Color.argb(0xff, 0x07, 0x28, 0x0a);
            titleColor = Color.argb(0xff, 0xb4, 0xfe, 0xff);
            deviceNameColor = Color.GREEN;
        }
        else if (MyApplication.themeType == 3) {
            shadowColor = Color.argb(0xff, 0x07, 0x28, 0x0a);
            titleColor = Color.parseColor("#FFFFFF");
            deviceNameColor = Color.parseColor("#FFFFFF");
        }

        if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
            // Back button
            backButtonDrawable.setBounds(backButtonBounds);
            backButtonDrawable.draw(canvas);
            // Right device icon, chosen by the connected model
            if (MyApplication.deviceType == 2) {
                deviceIconDrawable = getResources().getDrawable(R.drawable.icon_ktvwwifi_connect);
            }
            else if (MyApplication.deviceType == 3) {
                deviceIconDrawable = getResources().getDrawable(R.drawable.touch_icon_model_active);
            }

            else if (MyApplication.deviceType == 1) {
                deviceIconDrawable = getResources().getDrawable(R.drawable.icon_model_km1_connect);
            }

            else if (MyApplication.deviceType == 4) {
                deviceIconDrawable = getResources().getDrawable(R.drawable.icon_model_km2_connect);
            }
            else if (MyApplication.deviceType == 10) {
                deviceIconDrawable = getResources().getDrawable(R.drawable.icon_kb_oem_active);
            }
            else if (MyApplication.deviceType == 11) {
                deviceIconDrawable = getResources().getDrawable(R.drawable.icon_km1wifi_active);
            }
            else if (MyApplication.deviceType == 12) {
                deviceIconDrawable = getResources().getDrawable(R.drawable.icon_kb39c_active);
            }
            else if (MyApplication.deviceType == 7){
                deviceIconDrawable = getResources().getDrawable(R.drawable.daumay_kb_active);
            }
            else if (MyApplication.deviceType == 6) {
                // Type 6 first paints a base image, where later flags override earlier ones (isKm4
                // over isSb801 over isCloudBox). It then swaps in a second image, which the shared
                // draw below paints in the same bounds on top of it.
                deviceIconDrawable = getResources().getDrawable(R.drawable.daumay_9108);
                if(MyApplication.isCloudBox) deviceIconDrawable = getResources().getDrawable(R.drawable.cloudbox_active);
                if(MyApplication.isSb801) deviceIconDrawable = getResources().getDrawable(R.drawable.sb801_active);
                if(MyApplication.isKm4) deviceIconDrawable = getResources().getDrawable(R.drawable.km4_active);

                deviceIconDrawable.setBounds(deviceIconBounds);
                deviceIconDrawable.draw(canvas);
                deviceIconDrawable = getResources().getDrawable(R.drawable.wifi_9108_4);
            }
            else if (MyApplication.deviceType == 5) {
                // Type 5 layers the same way: the base image is painted here and the second image
                // is painted by the shared draw below.
                deviceIconDrawable = getResources().getDrawable(R.drawable.daumay_tbt);
                deviceIconDrawable.setBounds(deviceIconBounds);
                deviceIconDrawable.draw(canvas);
                deviceIconDrawable = getResources().getDrawable(R.drawable.ktvwifi_4);
            }

            deviceIconDrawable.setBounds(deviceIconBounds);
            deviceIconDrawable.draw(canvas);

            // Draw top/bottom colored lines
            linePaint.setShader(cyanGradient);
            linePaint.setStrokeWidth(strokeWidth);
            // With h = 100 the stroke is 5, so the lines sit at y 2.5 and 97, each fully inside
            // the view.
            canvas.drawLine(0, upperLineY, viewWidth, upperLineY, linePaint);
            canvas.drawLine(0, lowerLineY, viewWidth, lowerLineY, linePaint);
            linePaint.setShader(null);

            // Small label style; nothing is drawn with it
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize((float) smallTextSize);
            textPaint.setColor((int) shadowColor);

            // Draw title centered
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize((float) titleTextSize);
            textPaint.setColor((int) titleColor);
            float titleWidth = textPaint.measureText(titleText);
            // The left edge is the centre minus half the measured width. For example, w = 600 and
            // a 200 px title give x = 300 - 100 = 200.
            canvas.drawText(titleText, (float) (titleCenterX - 0.5 * titleWidth), titleBaselineY, textPaint);

            // Draw device name
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize((float) deviceNameTextSize);
            textPaint.setColor((int) deviceNameColor);
            // Centred on the icon's midpoint, recomputed every frame from the current name. For
            // example, icon bounds 443..507 give a centre of 475, so a 60 px name starts at 445.
            deviceNameX = ((deviceIconBounds.left + deviceIconBounds.right) / 2) - textPaint.measureText(deviceName) / 2;
            canvas.drawText(deviceName, deviceNameX, deviceNameBaselineY, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the default measurement. The drawing sizes come from onSizeChanged instead.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Worked example for the comments below: w = 600, h = 100.
        this.viewWidth = w;
        this.viewHeight = h;

        // Stroke width
        this.strokeWidth = (float) (0.05 * h);

        // Upper line Y
        this.upperLineY = (float) (0.5 * strokeWidth);

        // Lower line Y
        this.lowerLineY = (int) (viewHeight - strokeWidth / 2);

        // Initialize gradients
        this.cyanGradient = new LinearGradient(0, 0, w / 2, 0,
                0, 0xff00ffff, Shader.TileMode.MIRROR);
        this.yellowGradient = new LinearGradient(0, 0, w / 2, 0,
                0xffffffff, Color.argb(0xff, 0xff, 0xf2, 0x00), Shader.TileMode.MIRROR);

        // Title text size
        this.titleTextSize = (int) (0.4 * h);
        if(MyApplication.isSmallTitle){
            this.titleTextSize = (int) (0.3 * h);
        }
        textPaint.setTextSize((float) titleTextSize);
        // Title center X (viewWidth * 0.5)
        this.titleCenterX = (float) (0.5 * w);
        // Title baseline Y
        this.titleBaselineY = (float) (0.5 * h + titleTextSize / 2.5);

        // Back button bounds, 144x72 aspect ratio
        int backBtnHeight = (int) (0.5 * viewHeight);
        // Half of 72/144 of the height, then doubled below: h = 100 gives height 50 and width 25,
        // so the bounds are 10,0 to 60,100.
        int backBtnWidth = backBtnHeight * 72 / 144;
        int backBtnLeft = (int) (10);
        // This is always 0, because both terms are the same truncated half height. The box
        // therefore spans y 0 to h, or to h - 1 when h is odd.
        int backBtnTop = (int) (0.5 * viewHeight) - backBtnHeight;
        int backBtnRight = backBtnLeft + backBtnWidth * 2;
        int backBtnBottom = backBtnTop + backBtnHeight * 2;
        backButtonBounds.set(backBtnLeft, backBtnTop, backBtnRight, backBtnBottom);

        // Device icon bounds, 71x65 aspect ratio, around a center point
        int deviceIconCenterX = (int) (w - 1.25 * viewHeight);
        int deviceIconCenterY = (int) (0.4 * viewHeight);
        int deviceIconHalfHeight = (int) (0.3 * viewHeight);
        int deviceIconHalfWidth = deviceIconHalfHeight * 71 / 65;
        deviceIconBounds.set(deviceIconCenterX - deviceIconHalfWidth, deviceIconCenterY - deviceIconHalfHeight,
                deviceIconCenterX + deviceIconHalfWidth, deviceIconCenterY + deviceIconHalfHeight);

        this.deviceNameTextSize = (int) (0.2 * h);
        // At 0.9 * h, this baseline falls below the icon's bottom edge at 0.7 * h.
        this.deviceNameBaselineY = (float) (0.9 * h);
        this.smallTextSize = (float) (0.3 * h);
        this.iconTextSize = smallTextSize;
        this.ratioSize = smallTextSize;
        this.labelTextSize = smallTextSize;
        textPaint.setTextSize((float) smallTextSize);
        // First and second label Y positions
        this.firstLabelY = (float) (0.6 * h - 0.5 * smallTextSize);
        this.topLabelY = this.firstLabelY;
        this.secondLabelY = (float) (0.6 * h + 0.5 * smallTextSize);
        this.bottomLineY = this.secondLabelY;
    }

    /**
     * Notifies the back listener when a touch ends within the back button's horizontal range
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is tested, and only against x, so a release at any height inside the span
        // counts. Returning true for every event keeps this view receiving the rest of each
        // gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float touchX = event.getX();
            if (backButtonBounds != null && touchX >= backButtonBounds.left && touchX <= backButtonBounds.right){
                if (this.backListener != null) {
                    this.backListener.onBack();
                }
            }
        }
        return true;
    }

    /**
     * Update the displayed device name
     */
    public void setNameDevice(String name) {
        this.deviceName = name;
        // The name's x is recomputed in onDraw, so a longer or shorter name stays centred under
        // the icon.
        invalidate();
    }

    /** The centred title, for the headers built on this one. */
    protected void setTitle(String title) {
        this.titleText = title;
        // The width is measured again on each draw, so a new title is re-centred without a layout
        // pass.
        invalidate();
    }

    /**
     * Only one callback is kept. A new call replaces the old one, and null stops back
     * notifications.
     */
    public void setOnBackListener(BackCallback listener) {
        this.backListener = listener;
    }
}
