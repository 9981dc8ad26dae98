/*
 * Draws a fixed-layout popup on a themed background and turns taps on its two buttons into
 * navigation callbacks. Callers pick one of ten layouts with setPopupLayout and feed it values
 * through the setters. onDraw rebuilds all geometry from the current size, then draws text and
 * buttons for that layout. onTouchEvent hit-tests against the same button rectangles and calls
 * NavigationCallback.onPrevious or onNext. The noPressed and cnPressed flags, set by touch
 * handling and read by onDraw, carry the pressed look between the two.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

public class TouchPopupViewUpdateToc extends View {
	
	/**
	 * Values for popupLayout. Only LAYOUT_UPTOC, LAYOUT_UPPIC4 and LAYOUT_UPALL draw the two
	 * buttons and respond to touch; the rest draw only message text.
	 */
	private static final int LAYOUT_UPPIC2 = 0;
	private static final int LAYOUT_UPTOC = 1;
	private static final int LAYOUT_UPPIC3 = 2;
	private static final int LAYOUT_UPPIC4 = 3;
	private static final int LAYOUT_UPPIC5 = 4;
	private static final int LAYOUT_UPPIC6 = 5;
	private static final int LAYOUT_UPPIC7 = 6;
	private static final int LAYOUT_UPTOC_2 = 7;
	private static final int LAYOUT_UPTOC_3 = 8;
	private static final int LAYOUT_UPALL = 9;
	
	/**
	 * Replaced by the real size in layoutSizes, which runs on every size change and every draw.
	 */
	private int viewWidth = 400;
	private int viewHeight = 400;
	
	/**
	 * Receives onPrevious for the "no" button and onNext for the "cn" button; it may stay null,
	 * and touches then only update the pressed look.
	 */
	private NavigationCallback listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	
	/**
	 * Starts at 0, which is LAYOUT_UPPIC2, so a view that is never configured shows that message.
	 */
	private int popupLayout = 0;
	/**
	 * Appended after a space in LAYOUT_UPPIC4 and LAYOUT_UPPIC7 text.
	 */
	private String serverName = "";
	/**
	 * Shown in megabytes with two decimals in LAYOUT_UPTOC and LAYOUT_UPPIC4.
	 */
	private float totalDown = 0f;
	/**
	 * Must not be null, because onDraw calls equals on it; an empty value makes LAYOUT_UPTOC fall
	 * back to a resource string.
	 */
	private String titleUpdate = "";
	

	private Drawable backgroundDrawable;
	private Drawable buttonActiveDrawable;
	private Drawable buttonInactiveDrawable;
	private Drawable popupBorderDrawable;
	private Drawable buttonHoverDrawable;
	private Drawable buttonLightInactiveDrawable;
	/**
	 * Scratch reference reused for each drawable as it is bounded and drawn; it holds no state
	 * between draws.
	 */
	private Drawable currentDrawable;
	
	private int textColor;

	private float textSizeLarge;

	private float marginX;

	private float line1Y;
	private float line2Y;
	private float line3Y;

	private int noLeft;
	private int noRight;
	private int noTop;
	private int noBottom;

	private int cnLeft;
	private int cnRight;
	private int cnTop;
	private int cnBottom;

	private float buttonTextY;

	private float textSizeExtra;

	private float textSizeSmall;
	
	/**
	 * Set by ACTION_DOWN inside a button and cleared by ACTION_UP or ACTION_CANCEL; onDraw then
	 * picks the active or the inactive button drawable.
	 */
	private boolean noPressed = false;
	private boolean cnPressed = false;
	
	public TouchPopupViewUpdateToc(Context context) {
		super(context);
		loadDrawables();
	}
	
	/**
	 * Delegates to the three-argument constructor, which loads the drawables itself, and then
	 * loads them once more.
	 */
	public TouchPopupViewUpdateToc(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		loadDrawables();
	}
	
	public TouchPopupViewUpdateToc(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadDrawables();
	}
	
	/**
	 * Loads all drawables once so onDraw only sets bounds and draws; the button and background
	 * drawables are the ones onDraw uses.
	 */
	private void loadDrawables() {
		backgroundDrawable = getResources().getDrawable(R.drawable.boder_note_1116x399);
		buttonActiveDrawable = getResources().getDrawable(R.drawable.boder_cokhong_active_129x74);
		buttonInactiveDrawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_129x74);
		popupBorderDrawable = getResources().getDrawable(R.drawable.zlight_boder_popup);
		buttonHoverDrawable = getResources().getDrawable(R.drawable.zlight_boder_cokhong_hover_129x74);
		buttonLightInactiveDrawable = getResources().getDrawable(R.drawable.zlight_boder_cokhong_inactive_129x74);
	}
	
	/**
	 * Scales a 400 by 200 reference layout to the real size with integer division before each
	 * float field is assigned. For w = 600, h = 300: textSizeLarge = 5100 / 200 = 25, the "no"
	 * button spans x 135 to 285 and y 187 to 255, and the "cn" button spans x 330 to 480 over the
	 * same rows.
	 */
	private void layoutSizes(int w, int h) {
		viewWidth = w;
		viewHeight = h;
		textSizeLarge = 17 * h / 200;
		marginX = 45 * w / 400;
		line1Y = 50 * h / 200;
		line2Y = 60 * h / 200;
		line3Y = 100* h / 200;
		noLeft = 90 * w / 400;
		noRight = 190 * w / 400;
		noTop = 125 * h /200;
		noBottom = 170 * h /200;
		cnLeft = 220 * w / 400;
		cnRight = 320 * w / 400;
		cnTop = 125 * h / 200;
		cnBottom = 170 * h / 200;
		buttonTextY = 155 * h / 200;
		textSizeExtra = 17 * h / 200;
		textSizeSmall = 20 * h /200;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Recomputed on every draw so that line positions changed by one layout below go back to
		// their defaults before the next frame.
		layoutSizes(getWidth(), getHeight());

        // Any other theme leaves textColor at its earlier value, which starts at 0.
        switch(MyApplication.themeType) {
        case 0:
        	textColor = Color.argb(0xFF, 180, 254, 255);
        	break;
        case 4:
            textColor = Color.argb(0xFF, 180, 254, 255);
            break;
        case 3:
            textColor = Color.parseColor("#005249");
            break;
        }
        // Only themes 0 and 4 draw the popup content
        switch(MyApplication.themeType) {
        case 0:
        case 4:
            // Title, subtitle and download size, followed by the two buttons.
            if (this.popupLayout == LAYOUT_UPTOC) {
    			// Tighter spacing than the layoutSizes defaults; these values last only for this
    			// frame.
    			line1Y = 44 * viewHeight / 200;
    			line2Y = 75 * viewHeight / 200;
    			line3Y = 105* viewHeight / 200;
    			currentDrawable = backgroundDrawable;
    			currentDrawable.setBounds(0, 0, viewWidth, viewHeight);
    			currentDrawable.draw(canvas);
    			
    			paint.setStyle(Paint.Style.FILL);
    			paint.setTextSize(textSizeLarge);
    			paint.setColor(textColor);
    			String line1 = titleUpdate;

    			// A title set through setTitleUpdate replaces the default first line.
    			if (line1.equals("")) {
    				line1 = getResources().getString(R.string.popup_uptoc_0);
    			}
    			float line1X = paint.measureText(line1);
    			// Centres the text: viewWidth / 2 is integer division, so a 540 px view and 200 px
    			// text start at 270 - 100 = 170.
    			canvas.drawText(line1, viewWidth / 2 - line1X / 2f, line1Y, paint);
    			
    			String line1N = getResources().getString(R.string.popup_uptoc_1);
    			float line1NX = paint.measureText(line1N);
    			canvas.drawText(line1N, viewWidth / 2 - line1NX / 2f, line2Y, paint);
    			// Formats with the default locale; a totalDown of 3.5 shows as "3.50 MB".
    			String line2 = getResources().getString(R.string.popup_uppic1c) + " " + String.format("%.02f", totalDown) + " MB";
    			float line2X = paint.measureText(line2);
    			canvas.drawText(line2, viewWidth / 2 - line2X / 2f, line3Y, paint);
    			
    			// Each button draws pressed only while its own flag is set, so at most the button
    			// under the finger looks active.
    			if (noPressed) {
    				currentDrawable = buttonActiveDrawable;
    			} else {
    				currentDrawable = buttonInactiveDrawable;
    			}
    			currentDrawable.setBounds(noLeft, noTop, noRight, noBottom);
    			currentDrawable.draw(canvas);
    			
    			if (cnPressed) { 
    				currentDrawable = buttonActiveDrawable;
    			} else {
    				currentDrawable = buttonInactiveDrawable;
    			}
    			currentDrawable.setBounds(cnLeft, cnTop, cnRight, cnBottom);
    			currentDrawable.draw(canvas);
    			
    			String noText = getResources().getString(R.string.popup_no);
    			float noTextX = paint.measureText(noText);
    			// Centres the label on the button midpoint; for w = 400 that is (190 + 90) / 2 =
    			// 140.
    			canvas.drawText(noText, (noRight + noLeft) / 2 - noTextX / 2f, buttonTextY, paint);
    			
    			String cnText = getResources().getString(R.string.popup_cn);
    			float cnTextX = paint.measureText(cnText);
            	canvas.drawText(cnText, (cnRight + cnLeft) / 2 - cnTextX / 2f, buttonTextY, paint);
        	}
        	else if (this.popupLayout == LAYOUT_UPALL) {
    			line1Y = 44 * viewHeight / 200;
    			line2Y = 75 * viewHeight / 200;
    			line3Y = 105* viewHeight / 200;
    			currentDrawable = backgroundDrawable;
    			currentDrawable.setBounds(0, 0, viewWidth, viewHeight);
    			currentDrawable.draw(canvas);
    			
    			paint.setStyle(Paint.Style.FILL);
    			paint.setTextSize(textSizeLarge);
    			paint.setColor(textColor);
    			String line1 = getResources().getString(R.string.popup_upall_0);				
    			float line1X = paint.measureText(line1);
    			canvas.drawText(line1, viewWidth / 2 - line1X / 2f, line1Y, paint);
    			
    			String line1N =getResources().getString(R.string.popup_upall_3);
    			float line1NX = paint.measureText(line1N);
    			canvas.drawText(line1N, viewWidth / 2 - line1NX / 2f, line2Y, paint);
    			
    			String line2 =getResources().getString(R.string.popup_upall_4);				
    			float line2X = paint.measureText(line2);
    			canvas.drawText(line2, viewWidth / 2 - line2X / 2f, line3Y, paint);
    			
    			if (noPressed) {
    				currentDrawable = buttonActiveDrawable;
    			} else {
    				currentDrawable = buttonInactiveDrawable;
    			}
    			currentDrawable.setBounds(noLeft, noTop, noRight, noBottom);
    			currentDrawable.draw(canvas);
    			
    			if (cnPressed) { 
    				currentDrawable = buttonActiveDrawable;
    			} else {
    				currentDrawable = buttonInactiveDrawable;
    			}
    			currentDrawable.setBounds(cnLeft, cnTop, cnRight, cnBottom);
    			currentDrawable.draw(canvas);
    			
    			String noText = getResources().getString(R.string.popup_upall_c3);
    			float noTextX = paint.measureText(noText);
    			canvas.drawText(noText, (noRight + noLeft) / 2 - noTextX / 2f, buttonTextY, paint);
    			String cnText = getResources().getString(R.string.popup_upall_c2);
    			float cnTextX = paint.measureText(cnText);
            	canvas.drawText(cnText, (cnRight + cnLeft) / 2 - cnTextX / 2f, buttonTextY, paint);
        	} 
        	else if (this.popupLayout == LAYOUT_UPPIC2) {
        		currentDrawable = backgroundDrawable;
    			currentDrawable.setBounds(0, 0, viewWidth, viewHeight);
    			currentDrawable.draw(canvas);
    			
    			paint.setStyle(Paint.Style.FILL);
    			paint.setTextSize(textSizeSmall);
    			paint.setColor(textColor);
        		String line1 = getResources().getString(R.string.popup_uppic2c);				
    			float line1X = paint.measureText(line1);
    			canvas.drawText(line1, viewWidth / 2 - line1X / 2f, line2Y, paint);
    			
    			// Moves the second line lower than the 100/200 default so it clears the first
    			// line.
    			line3Y = 120 * viewHeight / 200;
    			String line2 = getResources().getString(R.string.popup_uppic2b);				
    			float line2X = paint.measureText(line2);
    			canvas.drawText(line2, viewWidth / 2 - line2X / 2f, line3Y, paint);
        	}
        	else if (this.popupLayout == LAYOUT_UPPIC3) {
        		currentDrawable = backgroundDrawable;
    			currentDrawable.setBounds(0, 0, viewWidth, viewHeight);
    			currentDrawable.draw(canvas);
    			
    			paint.setStyle(Paint.Style.FILL);
    			paint.setTextSize(textSizeSmall);
    			paint.setColor(textColor);
        		String line1 = getResources().getString(R.string.popup_uppic3a);				
    			float line1X = paint.measureText(line1);
    			canvas.drawText(line1, viewWidth / 2 - line1X / 2f, line2Y, paint);
    			
    			line3Y = 120 * viewHeight / 200;
    			String line2 = getResources().getString(R.string.popup_uppic3b);				
    			float line2X = paint.measureText(line2);
    			canvas.drawText(line2, viewWidth / 2 - line2X / 2f, line3Y, paint);
        	}
        	else if (this.popupLayout == LAYOUT_UPPIC4) {
    			line1Y = 44 * viewHeight / 200;
    			line2Y = 75 * viewHeight / 200;
    			line3Y = 105* viewHeight / 200;
    			currentDrawable = backgroundDrawable;
    			currentDrawable.setBounds(0, 0, viewWidth, viewHeight);
    			currentDrawable.draw(canvas);
    			
    			paint.setStyle(Paint.Style.FILL);
    			paint.setTextSize(textSizeLarge);
    			paint.setColor(textColor);
    			String line1 = getResources().getString(R.string.popup_uppic4a);				
    			float line1X = paint.measureText(line1);
    			canvas.drawText(line1, viewWidth / 2 - line1X / 2f, line1Y, paint);
    			
    			// serverName is read here at draw time, so it must be set before the next redraw
    			// to appear.
    			String line1N = getResources().getString(R.string.popup_uppic4b) + " " + serverName;
    			float line1NX = paint.measureText(line1N);
    			canvas.drawText(line1N, viewWidth / 2 - line1NX / 2f, line2Y, paint);
    			
    			String line2 = getResources().getString(R.string.popup_uppic4c) + " " + String.format("%.02f", totalDown) + " MB";				
    			float line2X = paint.measureText(line2);
    			canvas.drawText(line2, viewWidth / 2 - line2X / 2f, line3Y, paint);
    			
    			if (noPressed) {
    				currentDrawable = buttonActiveDrawable;
    			} else {
    				currentDrawable = buttonInactiveDrawable;
    			}
    			currentDrawable.setBounds(noLeft, noTop, noRight, noBottom);
    			currentDrawable.draw(canvas);
    			
    			if (cnPressed) { 
    				currentDrawable = buttonActiveDrawable;
    			} else {
    				currentDrawable = buttonInactiveDrawable;
    			}
    			currentDrawable.setBounds(cnLeft, cnTop, cnRight, cnBottom);
    			currentDrawable.draw(canvas);
    			
    			String noText = getResources().getString(R.string.popup_no);
    			float noTextX = paint.measureText(noText);
    			canvas.drawText(noText, (noRight + noLeft) / 2 - noTextX / 2f, buttonTextY, paint);
    			String cnText = getResources().getString(R.string.popup_cn);
    			float cnTextX = paint.measureText(cnText);
            	canvas.drawText(cnText, (cnRight + cnLeft) / 2 - cnTextX / 2f, buttonTextY, paint);
        	}
        	else if (this.popupLayout == LAYOUT_UPPIC5) {
        		currentDrawable = backgroundDrawable;
    			currentDrawable.setBounds(0, 0, viewWidth, viewHeight);
    			currentDrawable.draw(canvas);
    			
    			paint.setStyle(Paint.Style.FILL);
    			paint.setTextSize(textSizeSmall);
    			paint.setColor(textColor);
        		String line1 = getResources().getString(R.string.popup_uppic5a);				
    			float line1X = paint.measureText(line1);
    			canvas.drawText(line1, viewWidth / 2 - line1X / 2f, line2Y, paint);
    			
    			line3Y = 120 * viewHeight / 200;
    			String line2 = getResources().getString(R.string.popup_uppic5b);	
    			float line2X = paint.measureText(line2);
    			canvas.drawText(line2, viewWidth / 2 - line2X / 2f, line3Y, paint);
        	}
        	else if (this.popupLayout == LAYOUT_UPPIC6) {
        		currentDrawable = backgroundDrawable;
    			currentDrawable.setBounds(0, 0, viewWidth, viewHeight);
    			currentDrawable.draw(canvas);
    			
    			paint.setStyle(Paint.Style.FILL);
    			paint.setTextSize(textSizeSmall);
    			paint.setColor(textColor);
        		String line1 = getResources().getString(R.string.popup_uppic6a);				
    			float line1X = paint.measureText(line1);
    			canvas.drawText(line1, viewWidth / 2 - line1X / 2f, line2Y, paint);
    			
    			line3Y = 120 * viewHeight / 200;
    			String line2 = getResources().getString(R.string.popup_uppic6b);				
    			float line2X = paint.measureText(line2);
    			canvas.drawText(line2, viewWidth / 2 - line2X / 2f, line3Y, paint);
        	}
        	else if (this.popupLayout == LAYOUT_UPPIC7) {
        		line1Y = 50 * viewHeight / 200;
    			line2Y = 100 * viewHeight / 200;
    			line3Y = 150 * viewHeight / 200;
        		currentDrawable = backgroundDrawable;
    			currentDrawable.setBounds(0, 0, viewWidth, viewHeight);
    			currentDrawable.draw(canvas);
    			
    			paint.setStyle(Paint.Style.FILL);
    			paint.setTextSize(textSizeSmall);
    			paint.setColor(textColor);
        		
        		String line1 = getResources().getString(R.string.popup_uppic7a);				
    			float line1X = paint.measureText(line1);
    			canvas.drawText(line1, viewWidth / 2 - line1X / 2f, line1Y, paint);
    			
    			String line1N = getResources().getString(R.string.popup_uppic7b) + " " + serverName;
    			float line1NX = paint.measureText(line1N);
    			canvas.drawText(line1N, viewWidth / 2 - line1NX / 2f, line2Y, paint);
    			
    			String line2 = getResources().getString(R.string.popup_uppic7c);				
    			float line2X = paint.measureText(line2);
    			canvas.drawText(line2, viewWidth / 2 - line2X / 2f, line3Y, paint);
        	}
        	else if (this.popupLayout == LAYOUT_UPTOC_2) {
    			currentDrawable = backgroundDrawable;
    			currentDrawable.setBounds(0, 0, viewWidth, viewHeight);
    			currentDrawable.draw(canvas);
    			
    			paint.setStyle(Paint.Style.FILL);
    			paint.setTextSize(textSizeSmall);
    			paint.setColor(textColor);
    			String line1 = getResources().getString(R.string.popup_uptoc_2a);
    			float line1X = paint.measureText(line1);
    			canvas.drawText(line1, viewWidth / 2 - line1X / 2f, line2Y, paint);
    			
    			line3Y = 120 * viewHeight / 200;
    			String line2 = getResources().getString(R.string.popup_uptoc_2b);				
    			float line2X = paint.measureText(line2);
    			canvas.drawText(line2, viewWidth / 2 - line2X / 2f, line3Y, paint);
        	}
        	else if (this.popupLayout == LAYOUT_UPTOC_3) {
        		currentDrawable = backgroundDrawable;
    			currentDrawable.setBounds(0, 0, viewWidth, viewHeight);
    			currentDrawable.draw(canvas);
    			
    			paint.setStyle(Paint.Style.FILL);
    			paint.setTextSize(textSizeSmall);
    			paint.setColor(textColor);
        		String line1 = getResources().getString(R.string.popup_uptoc_3a);				
    			float line1X = paint.measureText(line1);
    			canvas.drawText(line1, viewWidth / 2 - line1X / 2f, line2Y, paint);
    			
    			line3Y = 120 * viewHeight / 200;
    			String line2 = getResources().getString(R.string.popup_uptoc_3b);				
    			float line2X = paint.measureText(line2);
    			canvas.drawText(line2, viewWidth / 2 - line2X / 2f, line3Y, paint);
        	}
            // A popupLayout outside 0 to 9 matches no branch and draws nothing at all, not even
            // the background.
            break;
        }
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Half the screen width, 40% of the screen height
		int mDesiredWidth = getResources().getDisplayMetrics().widthPixels * 4 / 8;
		// For a 1080 by 1920 display this gives 540 by (int) (1.6 * 1920 / 4.0) = 768, whatever
		// the parent's constraints.
		int mDesiredHeight = (int) (1.6 * getResources().getDisplayMetrics().heightPixels / 4.0);
		
	    // UNSPECIFIED has zero mode bits, so makeMeasureSpec returns the plain size and the
	    // measured dimensions are the pixel values.
	    setMeasuredDimension(MeasureSpec.makeMeasureSpec(mDesiredWidth, MeasureSpec.UNSPECIFIED),
	    		MeasureSpec.makeMeasureSpec(mDesiredHeight, MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the button rectangles current for touch hit-testing before any draw has happened
		// at the new size.
		layoutSizes(w, h);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the three layouts that draw buttons react; in every other layout events are still
		// consumed but change nothing.
		if (this.popupLayout == LAYOUT_UPTOC || this.popupLayout == LAYOUT_UPPIC4 || this.popupLayout == LAYOUT_UPALL) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				float x = event.getX();
				float y = event.getY();
				
				// Cleared before hit-testing, so the drawing triggered by invalidate below always
				// shows both buttons released.
				noPressed = false;
				cnPressed = false;
				
				// Tested against the release point, not the press point, with inclusive edges; the
				// two rectangles do not overlap, so one release fires at most one callback.
				if (x >= noLeft && x <= noRight && y >= noTop && y <= noBottom) {
					if (listener != null) {
						listener.onPrevious();
					}
				}
				if (x >= cnLeft && x <= cnRight && y >= cnTop && y <= cnBottom) {
					if (listener != null) {
						listener.onNext();
					}
				}
				
				invalidate();
				break;
				
			// Only marks the pressed look; callbacks wait for the release, and ACTION_MOVE is
			// ignored, so the flag stays set while the finger moves.
			case MotionEvent.ACTION_DOWN:
				float x1 = event.getX();
				float y1 = event.getY();
				if (x1 >= noLeft && x1 <= noRight && y1 >= noTop && y1 <= noBottom) {
					
					noPressed = true;
				}
				if (x1 >= cnLeft && x1 <= cnRight && y1 >= cnTop && y1 <= cnBottom) {
					
					cnPressed = true;
				}
				invalidate();
				break;

			// A cancelled gesture clears the pressed look without calling the listener.
			case MotionEvent.ACTION_CANCEL:
				noPressed = false;
				cnPressed = false;
				invalidate();
				break;
			}
		}
		
		// Returning true in every case keeps this view receiving the rest of each gesture and
		// stops touches from reaching views beneath it.
		return true;
		
	}
	
	public void setOnPopupUpdateTocListener(NavigationCallback listener) {
		this.listener = listener;
	}

	/**
	 * Any int is stored; values outside 0 to 9 leave the view blank and unresponsive.
	 */
	public void setPopupLayout(int layout) {
	
		this.popupLayout = layout;
		invalidate();
	}
	
	/**
	 * Does not invalidate, so the new name shows only after another setter, a layout change or a
	 * system redraw.
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	
	/**
	 * Triggers a redraw so the megabyte figure refreshes as soon as it is set.
	 */
	public void setTotalDown(float totalDown) {
		this.totalDown = totalDown;
		invalidate();
	}
	
	public void setTitleUpdate(String titleUpdate) {
		this.titleUpdate = titleUpdate;
		invalidate();
	}

}
