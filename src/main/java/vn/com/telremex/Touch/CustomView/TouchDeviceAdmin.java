/*
 * Draws a four-digit code keypad and hands the typed code to a DeviceAdminListener; the keypad has
 * a header, a device icon, two info lines, a left (back) and right (send) button, digit keys and a
 * delete button. onSizeChanged derives every rectangle, text origin and the twelve-entry key list
 * from the view size, and must run before onDraw or onTouchEvent use them. onDraw paints from the
 * current input, press flags and mode, but only under themes 0 and 4. onTouchEvent finds keys by
 * nearest centre, appends digits, and sends the code at most once per 2000 ms, also storing it in
 * the static password field.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

public class TouchDeviceAdmin extends View {
    /**
     * Mode values that onDraw compares against mode to choose the title text; mode starts at 0,
     * which matches none of them, so no title is drawn until setLines gives another value.
     */
    public static int STATE_1 = 1;
    public static int STATE_2 = 2;
    public static int STATE_3 = 3;
    public static int STATE_4 = 4;
    public static int STATE_5 = 5;
    public static int STATE_6 = 6;
    // The modes (STATE_n, which pick the title) under the names the activities open the keypad
    // with and then match the checked code against: 1 user mode on/off, 2 admin login while
    // connecting, 3 block-command panel (its Cancel closes the drawer), 4 greeting, 5 settings
    // (KTV), 6 disconnect.
    public static final int TYPE_USER_ONOFF = 1, TYPE_USER = 1, ACTION_ON_OFF_USER = 1;
    public static final int TYPE_LOGIN = 2, ACTION_RECONNECT = 2;
    public static final int TYPE_BLOCK_COMMAND = 3, TYPE_ADMIN = 3, ACTION_CONTROL_PANEL = 3, ACTION_CLOSE = 3;
    public static final int TYPE_CONNECT = 4, TYPE_DEVICE = 4, ACTION_HELLO = 4;
    public static final int ACTION_SETTINGS = 5;
    public static final int TYPE_DISCONNECT = 6, ACTION_UNLOCK = 6;
    /** The code last sent from the keypad; the activities reconnect with it. */
    public static String password = "";
    /**
     * Receives onCodeEntered and onBack; while it is null, key taps add no digits, the delete
     * timer is not started and nothing is sent.
     */
    DeviceAdminListener adminListener;
    private Drawable activeBorder;
    private int backgroundColor;
    private Drawable backIcon;
    private Rect backRect;
    private LinearGradient gradientBlue;
    private LinearGradient gradientYellow;
    private int accentColor;
    private Drawable connectBorderInactive;
    /**
     * Built with this view as its argument; nothing else in the shown code uses it.
     */
    Handler redrawHandler = new RedrawHandler(this);
    private Drawable connectingIcon;
    private Drawable zlightConnectingIcon;
    private int disabledColor;
    private int displayCenterX;
    private Drawable deleteActive;
    private Drawable deleteIcon;
    private int displayTextSize;
    private Drawable deleteInactive;
    private int displayTextY;
    private int fieldTop;
    private int hintColor;
    private Drawable inactiveBorder;
    private Drawable ipBorder;
    private int keyAreaTop;
    private int keyHalfWidth;
    /**
     * Filled by onSizeChanged with exactly twelve entries in fixed order: digits 1 to 9, then 0,
     * then two keys on the bottom row whose characters are never typed. Those last two lie under
     * the delete button and act as its hit targets. onDraw and onTouchEvent find them at indices
     * size()-1 and size()-2, so the order must be kept.
     */
    ArrayList<KeyButton> keys;
    private Drawable refreshBorder;
    private Drawable refreshBorderActive;
    private int textColor;
    private int labelX;
    private int labelY;
    private int labelSize;
    private int labelLeftX;
    private int labelLeftY;
    private int labelLeftSize;
    private int labelRightX;
    private int labelRightY;
    private int labelRightSize;
    private int ipX1;
    private int ipY1;
    private int ipSize1;
    private int ipX2;
    private int ipY2;
    private int ipSize2;
    private TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float titleSize;
    private int width;
    private int height;
    /**
     * Digits typed so far; key taps stop adding at 4 characters, the clear icon empties it, and
     * the right button only shows its enabled look at exactly 4.
     */
    String input="";
    /**
     * Set through setLines; picks the title in onDraw and is passed back unchanged in onBack.
     */
    private int mode=0;
    private float titleX;
    private float titleY;
    private String labelCaption;
    private String labelLeft;
    private String labelRight;
    private Rect headerRect;
    private int spacingSmall;
    private int spacingLarge;
    private Rect deleteRect;
    private Rect ipRect;
    private Rect iconRect;
    private Rect leftButtonRect;
    private Rect rightButtonRect;
    private Rect clearRect;
    private float lineTopY;
    private float lineBottomY;
    private float lineWidth;
    private int cursorTop;
    private int cursorBottom;
    private float extraA;
    private float extraB;
    private float extraC;
    private float extraD;
    private Drawable keyboardHover;
    private Drawable keyboardActive;
    private Drawable zlightDelIcon;
    private Drawable zlightDeleteActive;
    private Drawable zlightDeleteHover;

    private Drawable zlightIpHover;

    private Drawable zlightConnectBorder;
    private Drawable zlightConnectBorderAlt;
    private Drawable zlightConnectGrey;
    private Drawable zlightConnectHover;

    private Drawable connectBack;

    private Drawable refreshHover;
    private String textLine1 ="";
    private String textLine2 ="";
    private String adminTextA="";
    private String adminTextB="";
    private String adminTextC="";
    /**
     * Set on ACTION_DOWN in the button row (left or right half) and cleared on up, on a move past
     * the slop, or on cancel; onDraw swaps each button to its hover drawable while its flag is
     * set.
     */
    boolean leftPressed = false;
    boolean rightPressed = false;
    private int keyHalfHeight;
    /**
     * Set when a move goes past the slop; on ACTION_UP a moved gesture skips all region hit tests
     * and can only send the code.
     */
    private boolean moved = false;
    /**
     * Drag thresholds in pixels, scaled from the height in onSizeChanged; Y is five times X, so
     * vertical drift is tolerated more.
     */
    private int touchSlopY;
    private int touchSlopX;
    /**
     * Origin of the current gesture, used for the slop test in ACTION_MOVE; reset to 0 on
     * ACTION_UP.
     */
    private float downX;
    private float downY;
    /**
     * Time of the last send; each send path requires at least 2000 ms since it, so a send at 10000
     * ms blocks the next until 12000 ms.
     */
    long lastSendTime=0;
    /**
     * The task started by the latest ACTION_MOVE; kept so the next move can cancel it before
     * starting a new one.
     */
    private RepeatTask repeatTask=null;
    /**
     * Each constructor loads drawables and strings first, because onSizeChanged measures the
     * button label strings.
     */
    public TouchDeviceAdmin(Context context) {
        super(context);
        loadResources();
    }

    public TouchDeviceAdmin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        loadResources();
    }

    public TouchDeviceAdmin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources();
    }

    /**
     * Caches drawables and label strings once; the device icon is the exception and is reloaded on
     * every draw from the device type.
     */
    private void loadResources() {
        keys=new ArrayList<KeyButton>();
        activeBorder = getResources().getDrawable(R.drawable.image_boder_active_118x102);
        inactiveBorder = getResources().getDrawable(R.drawable.image_boder_inactive_118x102);
        connectingIcon = getResources().getDrawable(R.drawable.touch_daumay_chuaketnoi_56x50);
        backIcon = getResources().getDrawable(R.drawable.connect_back_48x48);
        deleteInactive = getResources().getDrawable(R.drawable.image_xoa_inactive_244x102);
        deleteActive = getResources().getDrawable(R.drawable.image_xoa_active_244x102);
        deleteIcon = getResources().getDrawable(R.drawable.del_icon_72x72);
        ipBorder = getResources().getDrawable(R.drawable.touch_boder_ip_active);
        refreshBorder = getResources().getDrawable(R.drawable.boder_lammoi);
        refreshBorderActive = getResources().getDrawable(R.drawable.boder_lammoi);
        connectBorderInactive = getResources().getDrawable(R.drawable.touch_boder_ketnoi_inactive);
        refreshHover=getResources().getDrawable(R.drawable.boder_lammoi_hover);



        keyboardHover = getResources().getDrawable(R.drawable.zlight_keyboard_hover);
        keyboardActive = getResources().getDrawable(R.drawable.zlight_keyboard_active);

        zlightConnectingIcon = getResources().getDrawable(R.drawable.zlight_image_daumay_dangketnoi);

        connectBack = getResources().getDrawable(R.drawable.zlight_connect_back_48x48);

        zlightDeleteActive = getResources().getDrawable(R.drawable.zlight_image_xoa_active_244x102);
        zlightDeleteHover = getResources().getDrawable(R.drawable.zlight_image_xoa_hover_244x102);
        zlightDelIcon = getResources().getDrawable(R.drawable.zlight_del_icon_72x72);
        zlightIpHover = getResources().getDrawable(R.drawable.zlight_boder_nhapip_hover);

        zlightConnectBorder = getResources().getDrawable(R.drawable.zlight_boder_ketnoi);
        zlightConnectBorderAlt = getResources().getDrawable(R.drawable.zlight_boder_ketnoi);
        zlightConnectGrey = getResources().getDrawable(R.drawable.zlight_boder_ketnoi_xam);
        zlightConnectHover = getResources().getDrawable(R.drawable.zlight_boder_ketnoi_hover);

        adminTextA=getResources().getString(R.string.adminfrag_0a);
        adminTextB=getResources().getString(R.string.adminfrag_0b);
        adminTextC=getResources().getString(R.string.adminfrag_0c);

        labelCaption = getResources().getString(R.string.adminfrag_1);
        labelLeft = getResources().getString(R.string.adminfrag_2);
        labelRight = getResources().getString(R.string.adminfrag_3);

    }

    /**
     * The first argument becomes textLine2 and the second textLine1. onDraw puts textLine1 on the
     * upper, larger line (0.14 of the height) and textLine2 below it at 0.18, so ip2 appears above
     * ip1.
     */
    public final void setLines(String ip1, String ip2, int mode){
        this.textLine2=ip1;
        this.textLine1=ip2;
        this.mode=mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Colours are chosen on every draw from the current theme; theme 3 gets its own set, but
        // the drawing block below skips it.
        if(MyApplication.themeType==0 || MyApplication.themeType==4){
            backgroundColor=Color.argb(180, 36, 110, 160);
            textColor=Color.argb(255, 180, 254, 255);
            hintColor=Color.argb(255, 0, 253, 255);
            disabledColor=Color.GRAY;
            accentColor=Color.GREEN;
        }else if(MyApplication.themeType==3){
            backgroundColor=Color.parseColor("#21BAA9");
            textColor=Color.parseColor("#FFFFFF");
            hintColor=Color.parseColor("#005249");
            disabledColor=Color.GRAY;
            accentColor=Color.parseColor("#21BAA9");
        }

        // Only themes 0 and 4 draw anything here; under other themes only what super.onDraw draws
        // appears.
        if(MyApplication.themeType==0 || MyApplication.themeType==4){
            // header
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(backgroundColor);
            canvas.drawRect(headerRect, linePaint);

            ipBorder.setBounds(ipRect);
            ipBorder.draw(canvas);

            // connect buttons
            if(leftPressed)
            {
                refreshHover.setBounds(leftButtonRect);
                refreshHover.draw(canvas);
            }else{
                refreshBorder.setBounds(leftButtonRect);
                refreshBorder.draw(canvas);
            }

            // The right button only shows its normal or hover border once exactly four digits are
            // typed; with fewer it shows the inactive border. The press flag is ignored in that
            // case.
            if(input.length()==4)
            {
                if(rightPressed){
                    refreshHover.setBounds(rightButtonRect);
                    refreshHover.draw(canvas);
                }
                else{
                    refreshBorderActive.setBounds(rightButtonRect);
                    refreshBorderActive.draw(canvas);
                }
            }
            else{
                connectBorderInactive.setBounds(rightButtonRect);
                connectBorderInactive.draw(canvas);
            }

            // device icon
            if(MyApplication.deviceType==2){
                connectingIcon = getResources().getDrawable(R.drawable.icon_ktvwwifi_connect);
            }else if(MyApplication.deviceType==3){
                connectingIcon = getResources().getDrawable(R.drawable.touch_icon_model_active);
            }else if(MyApplication.deviceType==1){
                connectingIcon = getResources().getDrawable(R.drawable.icon_model_km1_connect);
            }else if(MyApplication.deviceType==4){
                connectingIcon = getResources().getDrawable(R.drawable.icon_model_km2_connect);
            }else if(MyApplication.deviceType==10){
                connectingIcon = getResources().getDrawable(R.drawable.icon_kb_oem_active);
            }else if(MyApplication.deviceType==11){
                connectingIcon = getResources().getDrawable(R.drawable.icon_km1wifi_active);
            }else if(MyApplication.deviceType==12){
                connectingIcon = getResources().getDrawable(R.drawable.icon_kb39c_active);
            }else if(MyApplication.deviceType==7){
                connectingIcon = getResources().getDrawable(R.drawable.daumay_kb_active);
            }else if(MyApplication.deviceType==6){
                // For type 6 the flags are checked in order and a later true flag replaces the
                // earlier choice, so with isCloudBox and isKm4 both set the km4 image is drawn.
                connectingIcon = getResources().getDrawable(R.drawable.daumay_9108);
                if(MyApplication.isCloudBox){
                    connectingIcon = getResources().getDrawable(R.drawable.cloudbox_active);
                }
                if(MyApplication.isSb801){
                    connectingIcon = getResources().getDrawable(R.drawable.sb801_active);
                }
                if(MyApplication.isKm4){
                    connectingIcon = getResources().getDrawable(R.drawable.km4_active);
                }
                connectingIcon.setBounds(iconRect);
                connectingIcon.draw(canvas);
                connectingIcon = getResources().getDrawable(R.drawable.wifi_9108_4);
            }else if(MyApplication.deviceType==5){
                connectingIcon = getResources().getDrawable(R.drawable.daumay_tbt);
                connectingIcon.setBounds(iconRect);
                connectingIcon.draw(canvas);
                connectingIcon = getResources().getDrawable(R.drawable.ktvwifi_4);
            }
            // For a deviceType matched by none of the branches, the drawable last held by
            // connectingIcon is drawn: the one loaded in loadResources or the last one picked.
            connectingIcon.setBounds(iconRect);
            connectingIcon.draw(canvas);


            backIcon.setBounds(backRect);
            backIcon.draw(canvas);

            deleteIcon.setBounds(clearRect);
            deleteIcon.draw(canvas);


            textPaint.setStyle(Paint.Style.FILL);
            String txt="";
            textPaint.setTextSize(titleSize);
            textPaint.setColor(textColor);
            // Title text per mode; mode 1 changes with MyApplication.offUserList, and a mode
            // outside 1 to 6 leaves the title empty.
            if(mode==STATE_1){
                if(MyApplication.offUserList){
                    txt=this.getResources().getString(R.string.onoff_user_1);
                }else{
                    txt=this.getResources().getString(R.string.onoff_user_2);
                }

            }else if(mode==STATE_2){
                txt= adminTextA;
            }else if(mode==STATE_6){
                txt= adminTextC;
            }else if(mode==STATE_3){
                txt=this.getResources().getString(R.string.adminfrag_8);
            }else if(mode==STATE_4){
                txt=this.getResources().getString(R.string.adminfrag_9);
            }else if(mode==STATE_5){
                txt=this.getResources().getString(R.string.adminfrag_10);
            }
            textPaint.setTextSize(titleSize);
            float titleTxtW = textPaint.measureText(txt);
            // Centres the title by its measured width; with width 612 and a 200 px title, x is 306
            // - 100 = 206.
            titleX=width/2-titleTxtW/2;
            canvas.drawText(txt, titleX, this.titleY, textPaint);

            // ip hint
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(ipSize1);
            textPaint.setColor(hintColor);
            // Both info lines start at 0.3 of the width and are left-aligned, not centred.
            canvas.drawText(textLine1, ipX1, ipY1, textPaint);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(ipSize2);
            textPaint.setColor(hintColor);
            canvas.drawText(textLine2, ipX2, ipY2, textPaint);

            // buttons hints
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(labelSize);
            textPaint.setColor(textColor);
            canvas.drawText(labelCaption, labelX, labelY, textPaint);

            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(labelLeftSize);
            textPaint.setColor(hintColor);
            canvas.drawText(labelLeft, labelLeftX, labelLeftY, textPaint);
            textPaint.setTextSize(labelRightSize);
            // The right label greys out with the same rule as its border: only exactly four digits
            // count as enabled.
            if(input.length()==4)
                textPaint.setColor(hintColor);
            else
                textPaint.setColor(disabledColor);
            canvas.drawText(labelRight, labelRightX, labelRightY, textPaint);

            // keys

            for(int i=0;i<keys.size()-2;i++){
                KeyButton k=keys.get(i);
                if(k.highlighted){
                    activeBorder.setBounds(k.bounds);
                    activeBorder.draw(canvas);
                }else{
                    inactiveBorder.setBounds(k.bounds);
                    inactiveBorder.draw(canvas);
                }
            }

            // The delete button looks pressed while either of its two hidden hit-target keys is
            // highlighted.
            boolean b1=keys.get(keys.size()-1).highlighted;
            boolean b2=keys.get(keys.size()-2).highlighted;
            if(b1 || b2){
                deleteActive.setBounds(deleteRect);
                deleteActive.draw(canvas);
            }else{
                deleteInactive.setBounds(deleteRect);
                deleteInactive.draw(canvas);
            }

            textPaint.setTextSize(displayTextSize);
            textPaint.setColor(accentColor);
            // The typed digits are centred in the input field, and a 3 px caret is drawn 1 px
            // right of the text's right edge. With empty input the caret sits at the field centre.
            float t=textPaint.measureText(input);
            float tx=displayCenterX-t/2;
            canvas.drawText(input, tx, displayTextY, textPaint);
            linePaint.setColor(accentColor);
            linePaint.setStrokeWidth(3);
            canvas.drawLine(1+displayCenterX+t/2, cursorTop, 1+displayCenterX+t/2, cursorBottom, linePaint);


            textPaint.setColor(textColor);
            // Same digit size that onSizeChanged used to measure each textX, so the digits stay
            // centred on their keys.
            textPaint.setTextSize((float) (.06 * height));
            for(int i=0;i<keys.size()-2;i++){
                KeyButton k=keys.get(i);
                canvas.drawText(String.valueOf(k.keyChar), k.textX, k.textY, textPaint);
            }


            // Draws the header's top and bottom rules with the cyan gradient shader.
            linePaint.setShader(gradientBlue);
            linePaint.setStrokeWidth(lineWidth);
            canvas.drawLine(0, lineTopY, width, lineTopY, linePaint);
            canvas.drawLine(0, lineBottomY, width, lineBottomY, linePaint);
            // Removing the shader matters because linePaint also fills the header and draws the
            // caret on the next draw; left on, those would be painted with the gradient.
            linePaint.setShader(null);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the height in a 700:1180 ratio and the width spec is ignored; a 1180 px
        // height gives 700, and 1032 gives 1032*700/1180 = 612.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(heightMeasureSpec) * 700/1180;
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // With h = 1032 the slops come out to 50 px vertically and 10 px horizontally.
        touchSlopY=h*50/1032;
        touchSlopX=h*10/1032;

        // Every position below is a fraction of w or h. fieldTop and keyAreaTop bound the button
        // row used by the touch tests; with h = 1032 these are 330 and 433.
        spacingSmall =(int)(0.08*h);
        spacingLarge =(int)(0.2*h);
        fieldTop =(int)(0.32*h);
        keyAreaTop=(int) (0.42*h);
        width=w;
        height=h;
        labelX=(int) (0.14*w);
        labelY=(int) (0.23*h);
        labelSize=(int) (0.035*h);

        ipX1=(int) (0.3*w);
        ipY1=(int) (0.14*h);
        ipSize1=(int) (0.04*h);
        ipX2=(int) (0.3*w);
        ipY2=(int) (0.18*h);
        ipSize2=(int) (0.035*h);

        // Device icon square centred at (0.2w, 0.145h) with half-side 0.063w.
        int ix=(int) (0.2*w);
        int iy=(int) (0.145*h);
        int d=(int) (.063*w);
        iconRect =new Rect(ix-d, iy-d, ix+d, iy+d);

        ix=(int) (0.8*w);
        iy=(int) (0.282*h);
        d=(int) (0.05*w);
        clearRect=new Rect(ix-d, iy-d, ix+d, iy+d);


        // Back icon square; its half-side 0.08w is larger than its centre x of 0.06w, so with w =
        // 612 it spans x from -12 to 84 and y from -1 to 95.
        ix=(int) (0.06*w);
        iy=(int) (0.046*h);
        d=(int) (0.08*w);
        backRect =new Rect(ix-d, iy-d, ix+d, iy+d);

        ix=(int) (.5*w);
        iy=(int) (0.282*h);
        d=(int) (0.065*w);
        // Input field 12d wide and 2d tall, centred horizontally; with w = 612, d = 39, giving x
        // from 72 to 540.
        ipRect =new Rect(ix-6*d, iy-d, ix+6*d, iy+d);
        // The caret is inset 0.4d from the field's top and bottom, so with d = 39 it is 15 px
        // shorter at each end.
        int cursorInset=(int) (.4*d);
        cursorTop=iy-d+cursorInset;
        cursorBottom=iy+d-cursorInset;
        displayTextSize=(int) (0.05*h);
        displayCenterX=ix;
        // Adds 1/2.5 of the text size to the field centre so the digits' baseline places them
        // roughly centred vertically.
        displayTextY=(int) (iy+displayTextSize/2.5);

        iy=(int) (0.37*h);
        int ix1=(int) (0.33*w);
        d=(int) (0.08*w);
        int buttonHalfWidth=(int) (2.1*d);
        // Both buttons share a row at 0.37h and a half-width of 2.1d; the left is centred at 0.33w
        // and the right at 0.67w. With h = 1032 and w = 612 the row spans y 333 to 429, inside the
        // 330 to 433 touch band.
        leftButtonRect =new Rect(ix1-buttonHalfWidth, iy-d, ix1+buttonHalfWidth, iy+d);
        ix1=(int) (0.67*w);
        rightButtonRect =new Rect(ix1-buttonHalfWidth, iy-d, ix1+buttonHalfWidth, iy+d);

        labelLeftSize = labelRightSize =(int)(0.035*h);
        labelLeftY= labelRightY=(int)(iy+labelLeftSize/2.5);
        textPaint.setTextSize(labelLeftSize);
        float te=textPaint.measureText(labelLeft);
        // Each label is centred in its button by measured width at labelLeftSize; the paint size
        // must be set first, or the widths are taken at a stale size.
        labelLeftX=(int)((leftButtonRect.right+leftButtonRect.left)/2-te/2);

        float te1=textPaint.measureText(labelRight);
        labelRightX=(int)((rightButtonRect.right+rightButtonRect.left)/2-te1/2);

        ix=(int) (0.63*w);
        iy=(int) (0.855*h);
        d=(int) (0.06*h);
        // Delete button keeps the 244:102 image ratio. With h = 1032, d = 61 and the half-width is
        // 61*244/102 = 145; with w = 612 the centre x is 385, so it spans x from 240 to 530 and y
        // from 821 to 943.
        deleteRect =new Rect(ix-d*244/102, iy-d, ix+d*244/102, iy+d);

        headerRect =new Rect(0, 0, w, (int)(0.09*h));
        lineWidth=(float) (.005*h);
        // Offsets each rule by half its stroke so the top line stays inside the view and the
        // bottom line ends at the header's lower edge.
        lineTopY=lineWidth/2;
        lineBottomY=(int)(0.09*h-lineWidth/2);

        // The gradient runs from transparent to cyan over half the width and is mirrored, so the
        // rule is brightest in the middle.
        gradientBlue = new LinearGradient(0, 0, w/2, 0, 0x00000000, 0xFF00FFFF, Shader.TileMode.MIRROR);
        gradientYellow = new LinearGradient(0, 0, w/2, 0, 0xFFFFFFFF, Color.parseColor("#FFF200"), Shader.TileMode.MIRROR);

        titleSize =(float)(.045*h);
        textPaint.setTextSize(titleSize);
        titleX=w/2-te1/2;
        titleY=(float) (.058*h);
        extraA=(float) (.028*h);
        extraB=(float) (.01*w);
        extraC=(float) (0.943*h);
        extraD=(float) (0.975*h);

        // Clearing first keeps exactly twelve keys after every resize, which the size()-1 and
        // size()-2 lookups rely on.
        this.keys.clear();

        // key half size follows the delete button height
        keyHalfHeight=d;
        keyHalfWidth=keyHalfHeight*118/102;

        textPaint.setTextSize((float) (.06 * height));
        // Theme 3 uses a smaller key height of 0.055h; the width keeps the 118:102 ratio of the
        // key border images. With d = 61 the half-width is 61*118/102 = 70.
        if(MyApplication.themeType==0 || MyApplication.themeType==4)
        {
            keyHalfHeight = d;
            keyHalfWidth = keyHalfHeight*118/102;
        }
        else if(MyApplication.themeType==3){
            keyHalfHeight = (int) (0.055*h);
            keyHalfWidth = keyHalfHeight*118/102;
        }


        // 1
        int cx1 = (int) (0.25 * width);
        int cy1 = (int) (0.479 * height);
        int l1 = cx1 - keyHalfWidth;
        int r1 = cx1 + keyHalfWidth;
        int t1 = cy1 - keyHalfHeight;
        int b1 = cy1 + keyHalfHeight;
        // Digits are centred on each key by measured width at the 0.06h text size just set. With h
        // = 1032 and w = 612, key 1 is centred at (153, 494) and its baseline is at 494 + 61/2.6,
        // which gives 517.
        int textX1 = (int) (cx1 - textPaint.measureText("1") / 2);
        int textY1 = (int) (cy1 + keyHalfHeight / 2.6);
        keys.add(new KeyButton(this, '1', cx1, cy1, textX1, textY1, new Rect(l1, t1, r1, b1)));
        //2
        int cx2 = (int) (0.5 * width);
        int l2 = cx2 - keyHalfWidth;
        int r2 = cx2 + keyHalfWidth;
        int t2 = cy1 - keyHalfHeight;
        int b2 = cy1 + keyHalfHeight;
        int textX2 = (int) (cx2 - textPaint.measureText("2") / 2);
        int textY2 = (int) (cy1 + keyHalfHeight / 2.6);
        keys.add(new KeyButton(this, '2', cx2, cy1, textX2, textY2, new Rect(l2, t2, r2, b2)));
        //3
        int cx3 = (int) (0.75 * width);
        int l3 = cx3 - keyHalfWidth;
        int r3 = cx3 + keyHalfWidth;
        int t3 = cy1 - keyHalfHeight;
        int b3 = cy1 + keyHalfHeight;
        int textX3 = (int) (cx3 - textPaint.measureText("3") / 2);
        int textY3 = (int) (cy1 + keyHalfHeight / 2.6);
        keys.add(new KeyButton(this, '3', cx3, cy1, textX3, textY3, new Rect(l3, t3, r3, b3)));
        //4
        int cx4 = (int) (0.25 * width);
        int cy2 = (int) (0.604 * height);
        int l4 = cx4 - keyHalfWidth;
        int r4 = cx4 + keyHalfWidth;
        int t4 = cy2 - keyHalfHeight;
        int b4 = cy2 + keyHalfHeight;
        int textX4 = (int) (cx4 - textPaint.measureText("4") / 2);
        int textY4 = (int) (cy2 + keyHalfHeight / 2.6);
        keys.add(new KeyButton(this, '4', cx4, cy2, textX4, textY4, new Rect(l4, t4, r4, b4)));
        //5
        int cx5 = (int) (0.5 * width);
        int l5 = cx5 - keyHalfWidth;
        int r5 = cx5 + keyHalfWidth;
        int t5 = cy2 - keyHalfHeight;
        int b5 = cy2 + keyHalfHeight;
        int textX5 = (int) (cx5 - textPaint.measureText("5") / 2);
        int textY5 = (int) (cy2 + keyHalfHeight / 2.6);
        keys.add(new KeyButton(this, '5', cx5, cy2, textX5, textY5, new Rect(l5, t5, r5, b5)));
        //6
        int cx6 = (int) (0.75 * width);
        int l6 = cx6 - keyHalfWidth;
        int r6 = cx6 + keyHalfWidth;
        int t6 = cy2 - keyHalfHeight;
        int b6 = cy2 + keyHalfHeight;
        int textX6 = (int) (cx6 - textPaint.measureText("6") / 2);
        int textY6 = (int) (cy2 + keyHalfHeight / 2.6);
        keys.add(new KeyButton(this, '6', cx6, cy2, textX6, textY6, new Rect(l6, t6, r6, b6)));
        //7
        int cx7 = (int) (0.25 * width);
        int cy3 = (int) (0.73 * height);
        int l7 = cx7 - keyHalfWidth;
        int r7 = cx7 + keyHalfWidth;
        int t7 = cy3 - keyHalfHeight;
        int b7 = cy3 + keyHalfHeight;
        int textX7 = (int) (cx7 - textPaint.measureText("7") / 2);
        int textY7 = (int) (cy3 + keyHalfHeight / 2.6);
        keys.add(new KeyButton(this, '7', cx7, cy3, textX7, textY7, new Rect(l7, t7, r7, b7)));
        //8
        int cx8 = (int) (0.5 * width);
        int l8 = cx8 - keyHalfWidth;
        int r8 = cx8 + keyHalfWidth;
        int t8 = cy3 - keyHalfHeight;
        int b8 = cy3 + keyHalfHeight;
        int textX8 = (int) (cx8 - textPaint.measureText("8") / 2);
        int textY8 = (int) (cy3 + keyHalfHeight / 2.6);
        keys.add(new KeyButton(this, '8', cx8, cy3, textX8, textY8, new Rect(l8, t8, r8, b8)));
        //9
        int cx9 = (int) (0.75 * width);
        int l9 = cx9 - keyHalfWidth;
        int r9 = cx9 + keyHalfWidth;
        int t9 = cy3 - keyHalfHeight;
        int b9 = cy3 + keyHalfHeight;
        int textX9 = (int) (cx9 - textPaint.measureText("9") / 2);
        int textY9 = (int) (cy3 + keyHalfHeight / 2.6);
        keys.add(new KeyButton(this, '9', cx9, cy3, textX9, textY9, new Rect(l9, t9, r9, b9)));
        //0
        int cx10 = (int) (0.25 * width);
        // Bottom row at 0.855h: the 0 key is on the left, and the next two keys share the delete
        // button's row and span.
        int cy4 = (int) (0.855 * height);
        int l10 = cx10 - keyHalfWidth;
        int r10 = cx10 + keyHalfWidth;
        int t10 = cy4 - keyHalfHeight;
        int b10 = cy4 + keyHalfHeight;
        int textX10 = (int) (cx10 - textPaint.measureText("0") / 2);
        int textY10 = (int) (cy4 + keyHalfHeight / 2.6);
        keys.add(new KeyButton(this, '0', cx10, cy4, textX10, textY10, new Rect(l10, t10, r10, b10)));
        //2
        int cx11 = (int) (0.5 * width);
        int l11 = cx11 - keyHalfWidth;
        int r11 = cx11 + keyHalfWidth;
        int t11 = cy4 - keyHalfHeight;
        int b11 = cy4 + keyHalfHeight;
        int textX11 = (int) (cx11 - textPaint.measureText("2") / 2);
        int textY11 = (int) (cy4 + keyHalfHeight / 2.6);
        // This key and the next are never drawn or typed; they are the delete button's targets. A
        // touch at (400, 880) lies 94 px from this centre (306, 882) and 59 px from the next one's
        // centre (459, 882), so the next key is picked.
        keys.add(new KeyButton(this, '2', cx11, cy4, textX11, textY11, new Rect(l11, t11, r11, b11)));
        //3
        int cx12 = (int) (0.75 * width);
        int l12 = cx12 - keyHalfWidth;
        int r12 = cx12 + keyHalfWidth;
        int t12 = cy4 - keyHalfHeight;
        int b12 = cy4 + keyHalfHeight;
        int textX12 = (int) (cx12 - textPaint.measureText("3") / 2);
        int textY12 = (int) (cy4 + keyHalfHeight / 2.6);
        keys.add(new KeyButton(this, '3', cx12, cy4, textX12, textY12, new Rect(l12, t12, r12, b12)));
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns true for every action so the view keeps receiving the rest of the gesture.
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
            {
                setClickable(true);
                float x=ev.getX();
                float y=ev.getY();
                moved=false;
                downX=x;
                downY=y;
                // A press in the back icon's row does nothing yet; the back action fires on
                // ACTION_UP.
                if(y>=backRect.top && y<=backRect.bottom){
                    // back icon row: handled on ACTION_UP
                }
                else if(y>=fieldTop && y<=keyAreaTop){

                    // The button row is split at half the width, so any press in the row marks one
                    // of the two buttons, even outside its drawn border.
                    if(x>=0 && x<=width/2){
                        leftPressed=true;
                        rightPressed=false;
                    }else{
                        leftPressed=false;
                        rightPressed=true;
                    }
                    invalidate();
                }
                else if(y>=keyAreaTop && y<=height){
                    //Resets touched key. then search for closest key to touch-coords
                    float touchRadius = (int) (0.1 * height);
                    // Each key's highlight is cleared, and the key whose centre is nearest the
                    // touch is picked if it lies within 0.1h. With h = 1032 the limit is 103 px,
                    // so a touch at (160, 500) picks key 1 at about 9 px.
                    int touchedKey = -1;

                    for (int i = 0; i < keys.size(); i++) {
                        KeyButton key =keys.get(i);
                        key.highlighted = false;
                        //Calculates 2D-distance from center of key to touch-event. Smallest distance wins (if smaller then Radius).
                        float distance;
                        float xDistance = 0, yDistance = 0;
                        xDistance = key.centerX - x;
                        yDistance = key.centerY - y;
                        distance = (float) Math.sqrt((xDistance * xDistance) + (yDistance * yDistance));

                        if (touchRadius > distance) {
                            touchRadius = distance;
                            touchedKey = i;
                        }
                    }

                    if (touchedKey != -1) {
                        keys.get(touchedKey).highlighted = true;
                        if(adminListener!=null){
                            // The last two keys are the delete button; pressing them schedules a
                            // DelayedTapTask for this view 1 ms later instead of typing.
                            if(touchedKey==keys.size()-1 || touchedKey==keys.size()-2){
                                delayTimer = new Timer();
                                delayTimer.schedule(new DelayedTapTask(this), 1l);
                            }else{
                                // Digits beyond four are dropped, though the pressed key is still
                                // highlighted.
                                if(input.length()<4)
                                {
                                    input+=keys.get(touchedKey).keyChar;
                                }

                                invalidate();
                            }
                        }

                    }
                }

                // Checked after the region tests, so the clear icon empties the input on down and
                // again on up.
                if(x>=clearRect.left && x<=clearRect.right && y>=clearRect.top && y<=clearRect.bottom)
                {
                    input="";
                }

                break;
            }
            case MotionEvent.ACTION_UP:
            {
                // Any delete timer still pending is cancelled and dropped when the finger lifts.
                if(delayTimer!=null){
                    delayTimer.cancel();
                    delayTimer=null;
                }
                leftPressed=false;
                rightPressed=false;
                setClickable(false);
                // After a drag the gesture ends here; only a send is possible, with the same
                // four-digit and 2000 ms rules as the other send paths.
                if(moved){
                    moved=false;
                    invalidate();
                    if(System.currentTimeMillis()-lastSendTime>=2000 && adminListener !=null){
                        if(input.length()>=4){
                            lastSendTime=System.currentTimeMillis();
                            password=input;
                            adminListener.onCodeEntered(input);
                        }
                    }
                    break;
                }

                float x=ev.getX();
                float y=ev.getY();
                downX=0;
                downY=0;
                // Back only fires when the release is inside the back icon's full rectangle, not
                // just its row.
                if(y>=backRect.top && y<=backRect.bottom){
                    if(x >=backRect.left && x<=backRect.right){
                        if(adminListener !=null){
                            adminListener.onBack(mode);
                        }
                    }
                }
                else if(y>=fieldTop && y<=keyAreaTop){
                    // Releasing on the left half of the button row reports back with the current
                    // mode, like the back icon.
                    if(x>=0 && x<=width/2){
                        leftPressed=false;
                        rightPressed=false;
                        invalidate();
                        if(adminListener!=null){
                            adminListener.onBack(mode);
                        }
                    }else{
                        // connect
                        leftPressed=false;
                        rightPressed=false;
                        invalidate();

                        // The right half sends the code if it has at least four digits and 2000 ms
                        // have passed; password is set before the listener is called.
                        if(input!=null)
                        {
                            if(System.currentTimeMillis()-lastSendTime>=2000 && adminListener !=null){
                                if(input.length()>=4){
                                    lastSendTime=System.currentTimeMillis();
                                    password=input;
                                    adminListener.onCodeEntered(input);
                                }
                            }
                        }

                    }
                }
                else if(y>=keyAreaTop && y<=height){
                    // On release the nearest key is looked up again. A digit release is not typed
                    // here, since digits are added on ACTION_DOWN.
                    float touchRadius = (int) (0.1 * height);
                    int touchedKey = -1;

                    for (int i = 0; i < keys.size(); i++) {
                        KeyButton key =keys.get(i);
                        key.highlighted = false;
                        //Calculates 2D-distance from center of key to touch-event. Smallest distance wins (if smaller then Radius).
                        float distance;
                        float xDistance = 0, yDistance = 0;
                        xDistance = key.centerX - x;
                        yDistance = key.centerY - y;
                        distance = (float) Math.sqrt((xDistance * xDistance) + (yDistance * yDistance));

                        if (touchRadius > distance) {
                            touchRadius = distance;
                            touchedKey = i;
                        }
                    }

                    if (touchedKey != -1) {
                        keys.get(touchedKey).highlighted = true;
                        invalidate();
                        // Releasing on any key, including the delete pair, sends the code once
                        // four digits are present and the 2000 ms gap has passed.
                        if(input!=null)
                        {

                            if(System.currentTimeMillis()-lastSendTime>=2000 && adminListener !=null){
                                if(input.length()>=4){
                                    lastSendTime=System.currentTimeMillis();
                                    password=input;
                                    adminListener.onCodeEntered(input);
                                }
                            }
                        }
                    }

                }

                if(x>=clearRect.left && x<=clearRect.right && y>=clearRect.top && y<=clearRect.bottom)
                {
                    input="";
                }
                // All highlights are cleared on release, so a key only looks pressed while it is
                // held.
                for (int i = 0; i < keys.size(); i++) {
                    keys.get(i).highlighted = false;
                }
                invalidate();
                break;


            }
            case MotionEvent.ACTION_MOVE:
            {
                // A drag past either slop cancels every press and highlight and marks the gesture
                // as moved; smaller jitter keeps them.
                float isx=Math.abs(downX-ev.getX());
                float isy=Math.abs(downY-ev.getY());
                if(isx>touchSlopX || isy>touchSlopY)
                {
                    leftPressed=false;
                    rightPressed=false;
                    moved=true;
                    for (int i = 0; i < keys.size(); i++) {
                        keys.get(i).highlighted = false;
                    }
                    invalidate();
                }

                // On every move event, even below the slop, the previous RepeatTask is cancelled
                // and a new one is started for this view.
                if(repeatTask!=null){
                    repeatTask.cancel(true);
                    repeatTask=null;
                }
                repeatTask = new RepeatTask(this);
                repeatTask.execute();


                break;
            }
            case MotionEvent.ACTION_CANCEL:
            {
                // A cancelled gesture only clears the visual press state; input and moved are left
                // as they are.
                leftPressed=false;
                rightPressed=false;
                for (int i = 0; i < keys.size(); i++) {
                    keys.get(i).highlighted = false;
                }
                invalidate();
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * The timer created when the delete pair is pressed; null when none is pending.
     */
    private Timer delayTimer;



    /**
     * Replaces any earlier listener; pass null to stop digit entry and all callbacks.
     */
    public void setOnDeviceAdminListener(DeviceAdminListener l)
    {
        this.adminListener=l;
    }

    /**
     * One key of this keypad (not the package's KeyButton, which is TouchDeviceView's): its
     * character, centre (for the nearest-key test), text origin and bounds; highlighted while
     * pressed.
     */
    static final class KeyButton {
        /**
         * The keypad that built this key.
         */
        final TouchDeviceAdmin view;
        /**
         * Character appended to the input when the key is tapped; the last two keys' characters
         * are never appended.
         */
        char keyChar;
        /**
         * Centre used by the nearest-key distance test in onTouchEvent.
         */
        int centerX;
        int centerY;
        /**
         * Text origin of the digit, computed for the 0.06h text size.
         */
        int textX;
        int textY;
        /**
         * Key area where the active or inactive border is drawn.
         */
        Rect bounds;
        /**
         * Set for the nearest key on down or up; cleared on every later down, on up, on a drag
         * past the slop, and on cancel.
         */
        boolean highlighted = false;

        KeyButton(TouchDeviceAdmin view, char keyChar, int centerX, int centerY, int textX, int textY, Rect bounds) {
            this.view = view;
            this.keyChar = keyChar;
            this.centerX = centerX;
            this.centerY = centerY;
            this.textX = textX;
            this.textY = textY;
            this.bounds = bounds;
        }
    }

}
