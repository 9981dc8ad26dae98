/*
 * Draws a square dance/karaoke button in a 4:3 box centred in the view, and turns taps on it into
 * show or hide callbacks. Each onDraw recomputes the size, the enabled flag and the locked flag
 * from static state: the current device or song, and the flag words and view settings in
 * MyApplication. It then picks the border and icon drawables for themeType 0/4 or 3. onTouchEvent
 * relies on the locked, enabled and box size left by the last onDraw, so touches follow what was
 * last drawn. The static helpers read and write the command bit and the medium field shared with
 * other code.
 */
package vn.com.telremex.Touch.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.zktv.main.KTVMainActivity;
import vn.com.telremex.application.MyApplication;

public class TouchKhieuVuView extends View {
    
    /**
     * Layout values are recomputed from getHeight() on every onDraw; onTouchEvent reuses width and
     * height from the most recent draw for its hit test.
     */
    private float margin = 0, gapWidth = 0;
    private float innerWidth = 0, innerHeight = 0;
    private float width = 0, height = 0;
    private float unit = 0, inset = 0;
    private float iconWidth = 0, iconHeight = 0, bottomHeight = 0, bottomHeightAlt = 0;
    private float textSize = 0;
    

    // pressed : nut dang duoc nhan
    // enabled : co thiet bi dang ket noi
    // locked : khoa bieu tuong, thay bang hinh nen xam
    private boolean enabled, locked, pressed;

    /**
     * Receives onShow when an enabled, unlocked button is released inside its box, and onHide when
     * a touch is released while the button is not enabled.
     */
    private ShowHideCallback listener;
    
    // Cac Drawable cua Touch
        private Drawable offBorderSquare, touchBorderSquare, nextInactiveBorder, khieuVuImage, danceGrayIcon,
                microKaraokeIcon, karaokeGrayIcon;
    
    // Cac Drawable cua Zlight
    
        private Drawable lightBorderActive, lightBorderHover, lightBorderGray, lightDanceKaraokeIcon, lightDanceGray,
                lightDanceMicroIcon, lightDanceKaraokeGray;

    /**
     * Shared across draws; resetPaint clears it before text is drawn, so no settings carry over
     * from an earlier frame.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    /**
     * text chooses the icon. The locked branches and the theme 3 branch compare it with the
     * literal "DANCE", while the theme 0/4 unlocked branch compares it with defaultText.
     */
    private String defaultText, text;
    
    


    public TouchKhieuVuView(Context context) {
        super(context);
        
        pressed = false; locked = false;
        
        loadDrawables();
    }

    public TouchKhieuVuView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        
        loadDrawables();
    }

    /**
     * Delegates to the three-argument constructor, which already calls loadDrawables before this
     * constructor's own call runs.
     */
    public TouchKhieuVuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        
        loadDrawables();
    }
    
    /**
     * Drawables for both theme sets are loaded up front, so onDraw can switch on themeType at any
     * time without loading resources during drawing.
     */
    private void loadDrawables() {
        // Lay Respone Value tu cac resource.
        
        offBorderSquare = getResources().getDrawable(R.drawable.off_boder_vuong);
        touchBorderSquare = getResources().getDrawable(R.drawable.cham_boder_vuong);
        nextInactiveBorder = getResources().getDrawable(R.drawable.image_boder_next_inactive);
        khieuVuImage = getResources().getDrawable(R.drawable.image_khieuvu);
        danceGrayIcon = getResources().getDrawable(R.drawable.image_dance_xam);
        microKaraokeIcon = getResources().getDrawable(R.drawable.micro_karaoke);
        karaokeGrayIcon = getResources().getDrawable(R.drawable.karaoke_xam);
        
        defaultText = getResources().getString(R.string.khieuvu_1);
        // text starts equal to defaultText, so the theme 0/4 unlocked branch shows khieuVuImage
        // until setTextName supplies another string.
        text = defaultText;
        
        lightBorderActive = getResources().getDrawable(R.drawable.zlight_control_boder_active);
        lightBorderHover = getResources().getDrawable(R.drawable.zlight_control_boder_hover);
        lightBorderGray = getResources().getDrawable(R.drawable.zlight_control_boder_xam);
        lightDanceKaraokeIcon = getResources().getDrawable(R.drawable.zlight_dance_icon_karaoke);
        lightDanceGray = getResources().getDrawable(R.drawable.zlight_dance_xam);
        lightDanceMicroIcon = getResources().getDrawable(R.drawable.zlight_dance_icon_micro);
        lightDanceKaraokeGray = getResources().getDrawable(R.drawable.zlight_dance_karaoke_xam);
    }

    /**
     * reset() also clears the anti-alias flag given in the field initialiser, so it is set again
     * here.
     */
    private void resetPaint() {
        paint.reset();
        paint.setAntiAlias(true);
    }


    /**
     * 0x1000 equals 4096, so this is true exactly when bit 12 of commandFlags is set, whatever the
     * other bits are.
     */
    public static boolean getCommandEnable() {
        // Lay trang thai lenh (bit 0x1000)
        return ((MyApplication.commandFlags & 0x1000) == 4096);
    }

    
    public static int getCommandMedium() {
        // Extracts the two-bit field at bits 22–23. For example, controlFlags = 0x00800000 gives
        // (0x00800000 >> 22) = 2, so the result is always 0 to 3.
        return (MyApplication.controlFlags & 0xc00000) >> 22;
    }

    
    public static void setCommandEnable(boolean enable) {
        // Set trang thai lenh (bit 0x1000)
        if (enable) {
            // Only bit 12 changes; the other bits in commandFlags keep their values.
            MyApplication.commandFlags |= 0x1000;
        } else {
            MyApplication.commandFlags &= ~0x1000;
        }
    }

    
    public static void setCommandMedium(int medium) {
        // Clears bits 22–23 first so the OR cannot mix old and new values. The medium is not
        // masked, so a value above 3 also sets bits above 23; for example, 4 << 22 sets bit 24.
        MyApplication.controlFlags &= ~0xc00000;
        MyApplication.controlFlags |= (medium << 22);
    }


    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        int state, medium;
        
        // This overwrites any value passed to setEnableView, so the presence of a device or song
        // decides enabled at draw time.
        enabled = (TouchMainActivity.currentDevice != null) ||
                (KTVMainActivity.currentSong != null);
        
        // THAM SO DAU
        {
            // Calculate sizes
            height = getHeight() * 1.0f;
            // The box is 4:3 and based only on the view height. For example, height 120 gives
            // width 160, unit and inset 1.6, and textSize about 22.9.
            width = getHeight() * 1.0f * 4.0f / 3.0f;
            unit = width / 100;
            inset = unit;
            margin = height / 10;
            gapWidth = (width) / 7;
            textSize = width / 7;
            iconWidth = 0.9f * width;
            // The icon area is wider than 90% of the box and taller than the box: with height 120
            // it is 144×156, so its top is at (120 − 156) / 2 = −18 and it extends past the top
            // and bottom of the box.
            iconHeight = 1.3f * height;
            
            bottomHeight = bottomHeightAlt = 0.7f * height;
            innerWidth = width - inset * 2;
            innerHeight = height - inset * 2;
        }
        
        canvas.save();
        // Centres the box horizontally. The vertical offset is always 0 because height equals
        // getHeight(). If the view is narrower than 4/3 of its height, the offset is negative and
        // the box is clipped on both sides.
        canvas.translate((getWidth() - width)/ 2,
                (getHeight() - height) / 2);
        
        // When there is neither a device nor a song, this block is skipped and locked keeps
        // whatever value the previous draw left.
        if (TouchMainActivity.currentDevice != null
                || KTVMainActivity.currentSong != null) {
        	
        	boolean state_button ;
            // appMode 4 reads the song, and every other mode reads the device; if that one is
            // missing, the other one, which made the check above pass, is read instead.
            if( (MyApplication.themeType == 4 && KTVMainActivity.currentSong != null)
                    || TouchMainActivity.currentDevice == null ){
            	state_button = KTVMainActivity.currentSong.bit7;
            }else {
            	state_button = TouchMainActivity.currentDevice.bit7;
            }
            
            if (state_button == true) {    // Nếu thiết bị đang mở
                // While the device is on, the medium field decides the lock. With lockAnyMedium
                // set, any medium other than 0 locks the button; without it, only medium 2 does.
                medium = (MyApplication.controlFlags & 0xc00000) >> 22;
                
                if ((MyApplication.lockAnyMedium == true && medium != 0)
                        || (MyApplication.lockAnyMedium == false && medium == 2)) {
                    // khoa
                    locked = true;
                } else {
                    locked = false;
                }
            } else {    // Nếu thiết bị đang đóng
                // While the device is off, the button stays locked unless the command bit 0x1000
                // is set (see getCommandEnable).
                state = (MyApplication.commandFlags & 0x1000);
                
                if (state != 4096) {
                    // khoa
                    locked = true;
                } else {
                    locked = false;
                }
            }
        }
        
        // In viewMode 6, an open list or a focused menu locks the button even if the checks above
        // unlocked it.
        if( MyApplication.viewMode == 6 && ( MyApplication.listShowing || MyApplication.menuFocused )  ){
        	locked = true;
        }
        
        if( MyApplication.viewMode == 6 ){
        	// Applied after the lock above, so when menuFocused is true and focusIndex has reached
        	// focusLimit, the button is unlocked again in viewMode 6.
        	if( MyApplication.focusIndex >= MyApplication.focusLimit){
        		if( MyApplication.menuFocused ) {
        			locked = false;
        		}
        	}
        }
        
        // Only themeType 0, 4 and 3 draw anything; for any other value the box stays empty.
        if (MyApplication.themeType == 0
                || MyApplication.themeType == 4) {
            
            if (locked == true) {
                // Ve hinh nen xam
                nextInactiveBorder.setBounds((int) ((width - iconWidth) / 2),
                        (int) ((height - iconHeight) / 2), (int) ((width - iconWidth) / 2 + iconWidth),
                        (int) ((height - iconHeight) / 2 + iconHeight));
                nextInactiveBorder.draw(canvas);

                // When locked, any text other than exactly "DANCE" gets the grey karaoke icon,
                // including defaultText if it differs from "DANCE".
                if (text.equals("DANCE")) {
                    // Ve icon Dance xam khi phim da khoa 
                    danceGrayIcon.setBounds((int) ((width - iconWidth) / 2),
                            (int) ((height - iconHeight) / 2), (int) ((width - iconWidth) / 2
                                    + iconWidth), (int) ((height - iconHeight) / 2 + iconHeight));
                    danceGrayIcon.draw(canvas);
                } else {
                    // Ve icon KARAOKE XAM khi phim da khoa
                    karaokeGrayIcon.setBounds((int) ((width - iconWidth) / 2),
                            (int) ((height - iconHeight) / 2),
                            (int) ((width - iconWidth) / 2 + iconWidth),
                            (int) ((height - iconHeight) / 2 + iconHeight));
                    karaokeGrayIcon.draw(canvas);
                }
            } else if (MyApplication.touchMode == 0) {
                // touchMode 0 is the only mode that shows the live border and icons; every other
                // mode gets the grey background and the grey dance icon.
                if (enabled == true) {

                    // pressed is set and cleared only in onTouchEvent, so the highlighted border
                    // appears between ACTION_DOWN and ACTION_UP or ACTION_CANCEL.
                    if (pressed) {
                        // Ve hinh chon nut phim khi ca---------------------------

                    	touchBorderSquare.setBounds((int) ((width - iconWidth) / 2),
                                (int) ((height - iconHeight) / 2), (int) ((width - iconWidth) / 2 + iconWidth),
                                (int) ((height - iconHeight) / 2 + iconHeight));
                        touchBorderSquare.draw(canvas);
                        // ------------------------------------------------------
                    } else {
                        // Ve hien thi thong thuong-----------------------------------------------
                        offBorderSquare.setBounds((int) ((width - iconWidth) / 2),
                                (int) ((height - iconHeight) / 2), (int) ((width - iconWidth) / 2 + iconWidth),
                                (int) ((height - iconHeight) / 2 + iconHeight));
                        offBorderSquare.draw(canvas);
                        // ------------------------------------------------------
                    }
                    
                    // A new string from setTextName only shows up on the next draw, since
                    // setTextName does not invalidate.
                    if ( text.equals(defaultText) ) {
                        // Ve icon KHIEUVU khi phim ko khoa
                        khieuVuImage.setBounds((int) ((width - iconWidth) / 2),
                                (int) ((height - iconHeight) / 2),
                                (int) ((width - iconWidth) / 2 + iconWidth),
                                (int) ((height - iconHeight) / 2 + iconHeight));
                        khieuVuImage.draw(canvas);
                    } else {
                        // Ve icon KARAOKE khi phim ko khoa
                        microKaraokeIcon.setBounds((int) ((width - iconWidth) / 2),
                                (int) ((height - iconHeight) / 2),
                                (int) ((width - iconWidth) / 2 + iconWidth),
                                (int) ((height - iconHeight) / 2 + iconHeight));
                        microKaraokeIcon.draw(canvas);
                    }

                } else {
                    // Ve hinh nen X AM
                    nextInactiveBorder.setBounds((int) ((width - iconWidth) / 2),
                            (int) ((height - iconHeight) / 2), (int) ((width - iconWidth) / 2 + iconWidth),
                            (int) ((height - iconHeight) / 2 + iconHeight));
                    nextInactiveBorder.draw(canvas);

                    // Ve icon Dance xam
                    danceGrayIcon.setBounds((int) ((width - iconWidth) / 2),
                            (int) ((height - iconHeight) / 2), (int) ((width - iconWidth) / 2 + iconWidth),
                            (int) ((height - iconHeight) / 2 + iconHeight));
                    danceGrayIcon.draw(canvas);

                    resetPaint();
                }

            } else {
                // Ve hinh nen X AM
                nextInactiveBorder.setBounds((int) ((width - iconWidth) / 2),
                        (int) ((height - iconHeight) / 2), (int) ((width - iconWidth) / 2 + iconWidth),
                        (int) ((height - iconHeight) / 2 + iconHeight));
                nextInactiveBorder.draw(canvas);

                // Ve icon Dance xam
                danceGrayIcon.setBounds((int) ((width - iconWidth) / 2),
                        (int) ((height - iconHeight) / 2), (int) ((width - iconWidth) / 2 + iconWidth),
                        (int) ((height - iconHeight) / 2 + iconHeight));
                danceGrayIcon.draw(canvas);

                resetPaint();
            }

            // Pairs with canvas.save() above so the translation does not carry into later drawing
            // on this canvas.
            canvas.restore();
            
        } else if (MyApplication.themeType == 3) {
            
            // Theme 3 has no separate grey background drawable: the locked state draws only the
            // grey icon, and each branch below restores the canvas itself.
            if (locked) {
                // Khi khoa
                if (text.equals("DANCE")) {
                    // Ve icon Dance xam khi phim da khoa
                    lightDanceGray.setBounds((int) ((width - iconWidth) / 2), (int) ((height - iconHeight) / 2),
                            (int) ((width - iconWidth) / 2 + iconWidth),
                            (int) ((height - iconHeight) / 2 + iconHeight));
                    lightDanceGray.draw(canvas);
                } else {
                    // Ve icon KARAOKE XAM khi phim da khoa
                    lightDanceKaraokeGray.setBounds( (int) ((width - iconWidth) / 2),
                            (int) ((height - iconHeight) / 2), (int) ((width - iconWidth) / 2 + iconWidth),
                            (int) ((height - iconHeight) / 2 + iconHeight) );
                    lightDanceKaraokeGray.draw(canvas);
                }
                canvas.restore();
                
            } else if (MyApplication.touchMode == 0) {
                if (enabled) {

                    if (pressed) {
                        // Ve hinh chon nut phim khi ca---------------------------
                        lightBorderHover.setBounds((int) ((width - iconWidth) / 2),
                                (int) ((height - iconHeight) / 2), (int) ((width - iconWidth) / 2 + iconWidth),
                                (int) ((height - iconHeight) / 2 + iconHeight));
                        lightBorderHover.draw(canvas);
                        // ------------------------------------------------------
                    } else {
                        // Ve hien thi thong thuong-----------------------------------------------
                        lightBorderActive.setBounds((int) ((width - iconWidth) / 2),
                                (int) ((height - iconHeight) / 2), (int) ((width - iconWidth) / 2 + iconWidth),
                                (int) ((height - iconHeight) / 2 + iconHeight));
                        lightBorderActive.draw(canvas);
                        // ------------------------------------------------------
                    }
                    
                    // With text "DANCE" the karaoke-style icon is drawn; any other text gets the
                    // micro icon with the text drawn over it.
                    if ( text.equals("DANCE") ) {
                        // Ve icon KHIEUVU khi phim ko khoa
                        lightDanceKaraokeIcon.setBounds((int) ((width - iconWidth) / 2),
                                (int) ((height - iconHeight) / 2),
                                (int) ((width - iconWidth) / 2 + iconWidth),
                                (int) ((height - iconHeight) / 2 + iconHeight));
                        lightDanceKaraokeIcon.draw(canvas);
                    } else {
                        // Ve icon KARAOKE khi phim ko khoa
                        lightDanceMicroIcon.setBounds((int) ((width - iconWidth) / 2),
                                (int) ((height - iconHeight) / 2),
                                (int) ((width - iconWidth) / 2 + iconWidth),
                                (int) ((height - iconHeight) / 2 + iconHeight));
                        lightDanceMicroIcon.draw(canvas);
                        // Ve ten nut o giua
                        resetPaint();
                        paint.setTextSize(textSize);
                        paint.setColor(Color.WHITE);
                        // A Rect is allocated on each draw to measure the text, which is why the
                        // DrawAllocation lint warning is suppressed.
                        Rect bounds = new Rect();
                        paint.getTextBounds( text, 0, text.length(), bounds);
                        // Centres the text using its measured width. With width 160 and a 40 px
                        // wide label, x = 80 − 20 = 60 and the baseline is at 0.6 × height.
                        // bounds.width() / 2 is integer division, so odd widths round down.
                        canvas.drawText(text, width / 2 - bounds.width() / 2, (float) (0.6 * height), paint);
                        
                    }
                    canvas.restore();
                    
                } else {
                    // Khi ko khoa ko bat
                    lightDanceGray.setBounds( (int) ((width - iconWidth) / 2) ,
                            (int) ((height - iconHeight) / 2) , (int) ((width - iconWidth) / 2 + iconWidth) ,
                            (int) ((height - iconHeight) / 2 + iconHeight));
                    
                    lightDanceGray.draw(canvas);
                    
                    resetPaint();
                    canvas.restore();
                }
                
            } else {
                // Ve hinh nen X AM
                lightDanceGray.setBounds((int) ((width - iconWidth) / 2),
                        (int) ((height - iconHeight) / 2), (int) ((width - iconWidth) / 2 + iconWidth),
                        (int) ((height - iconHeight) / 2 + iconHeight));
                lightDanceGray.draw(canvas);
                
                resetPaint();
                canvas.restore();
            }
        }
        
    }

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays true unless a touch lands outside the box while not pressed. Locked views and
        // touchMode values other than 0 therefore still consume every event without reacting.
        boolean check = true;
        
        if (locked == false && MyApplication.touchMode == 0) {
            if (enabled) {
                // A point is outside when it falls in the horizontal margin on either side of the
                // centred box. Because the box height equals the view height, the vertical tests
                // only catch points above or below the view itself.
                if (event.getX() < (getWidth() - width) / 2
                        || getWidth() - event.getX() < (getWidth() - width) / 2
                        || event.getY() < (getHeight() - height) / 2
                        || getHeight() - event.getY() < (getHeight() - height) / 2) {
                    
                    // Sliding out while pressed clears the highlight without calling the listener,
                    // so a later ACTION_UP outside the box does not trigger onShow.
                    if (pressed) {
                        pressed = false;
                        invalidate();
                    } else {
                        // Returning false for a DOWN outside the box lets the parent handle the
                        // gesture, and this view receives no further events for it.
                        check = false;
                    }
                } else {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressed = true;
                        invalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                        pressed = false;
                        invalidate();

                        if (listener != null) {
                            // onShow fires on release inside the box, not on press. A cancelled
                            // gesture never reaches the listener.
                            listener.onShow();
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        pressed = false;
                        invalidate();
                        break;

                    default:
                        break;
                    }
                }
                
            } else {
                // With no device or song, a release anywhere in the view calls onHide. The
                // outside-box test is skipped here, and the pressed state never changes.
                switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        listener.onHide();
                    }
                    break;

                default:
                    break;
                }
            }
        }
        return check;
    }

    
    public void setEnableView(boolean b) {
        // The value lasts only until the onDraw triggered by invalidate(), which recomputes
        // enabled from the current device and song.
        enabled = b;
        invalidate();
    }
    
    public void setOnControlKhieuVuListener(ShowHideCallback listener) {
        this.listener = listener;
    }
    
    
    public void setTextName(String textNew)
    {
    	// Not followed by invalidate(), so the icon and label change on the next redraw triggered
    	// elsewhere. Passing null would make the text.equals checks in onDraw throw.
    	this.text = textNew;
    }
}
