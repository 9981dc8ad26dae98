/*
 * Draws a notice panel: a border drawable stretched over the whole view and three lines of text
 * picked by the layoutt mode, which runs from 0 to 4. setLayout stores the mode and requests a new
 * layout and a redraw. onDraw then rescales every metric through assignSize from the current size
 * before painting, and onSizeChanged does the same on resize. onMeasure sizes the view from the
 * display, not from the parent, and onTouchEvent keeps all touches while the panel is shown.
 */
package vn.com.telremex.mac;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import vn.com.hanhphuc.karremote.R;

public class MacPopup extends View {


	/**
	 * Like box1 to box3, these edges are pixels scaled by assignSize from a 1920 by 1080
	 * reference; boxes 4 to 6 start further right, at 800/1920 of the width.
	 */
	private int box5Left;
	private int box5Right;
	private int box5Top;
	private int box5Bottom;
	private int box6Left;
	private int box6Right;
	private int box6Top;
	private int box6Bottom;
	/**
	 * Vertical positions derived from the height in assignSize; spanEnd3 uses 1250/1080, so it
	 * lies below the bottom edge of the view.
	 */
	private float offsetY1;
	private float offsetY2;
	private float offsetY3;
	private float offsetY4;
	private float edgeY1;
	private float edgeY2;
	private int spanStart1;
	private int spanEnd1;
	private int spanStart2;
	private int spanEnd2;
	private int spanStart3;
	private int spanEnd3;
	private int spanStart4;
	private int spanEnd4;
	/**
	 * Reloaded from resources on every onDraw in modes 0 to 4.
	 */
	private Drawable background;
	private Context context;


	/**
	 * Inflation constructor; passes a default style of 0 on to the three-argument constructor.
	 */
	public MacPopup(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		this.context = context;
	}

	public MacPopup(Context context) {
		super(context);
		this.context = context;
	}


	/**
	 * Starting values only; onDraw calls assignSize before drawing, which overwrites both.
	 */
	private int viewWidth = 400;
	private int viewHeight = 400;

	/**
	 * Text metrics use a 960-pixel reference height: the text size is 130/960 of the height, and
	 * the three baselines sit at 330, 530 and 730 out of 960.
	 */
	private float textSize;
	private float lineY1;
	private float lineY2;
	private float lineY3;
	/**
	 * Box edges use a 1920 by 1080 reference, with x scaled by width and y by height; at 960 by
	 * 540, box1 spans x 150 to 810 and y 100 to 175.
	 */
	private int box1Left;
	private int box1Right;
	private int box1Top;
	private int box1Bottom;
	private int box2Left;
	private int box2Right;
	private int box2Top;
	private int box2Bottom;
	private int box3Left;
	private int box3Right;
	private int box3Top;
	private int box3Bottom;
	private int box4Left;
	private int box4Right;
	private int box4Top;
	private int box4Bottom;
	/**
	 * One anti-aliased Paint shared across draws; each mode branch resets its style, size and
	 * colour before drawing text.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Mode read by onDraw. It starts at 2, so the mac_popup_wrong strings show until setLayout is
	 * called; values outside 0 to 4 paint nothing.
	 */
	private int layoutt = 2;
	
	public MacPopup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;	
	}

	// Scales the layout metrics to the current view size
	private void assignSize(int width,int height) {
		// Each ratio is computed in int arithmetic and truncated before it is stored, even into
		// float fields: at height 400, textSize is 52000/960 = 54, lineY1 is 132000/960 = 137, and
		// lineY3 is 292000/960 = 304.
		viewWidth = width;
		viewHeight = height;
		textSize = height * 130 / 960;
		lineY1 = height * 330 / 960;
		lineY2 = height * 530 / 960;
		lineY3 = height * 730 / 960;

		box1Left = width * 300 / 1920;
		box1Right = width * 1620 / 1920;
		box1Top = height * 200 / 1080;
		box1Bottom = height * 350 / 1080;

		box2Left = width * 300 / 1920;
		box2Right = width * 1620 / 1920;
		box2Top = height * 370 / 1080;
		box2Bottom = height * 520 / 1080;

		box3Left = width * 300 / 1920;
		box3Right = width * 1620 / 1920;
		box3Top = height * 540 / 1080;
		box3Bottom = height * 690 / 1080;

		box4Left = width * 800 / 1920;
		box4Right = width * 1590 / 1920;
		box4Top = height * 220 / 1080;
		box4Bottom = height * 330 / 1080;

		box5Left = width * 800 / 1920;
		box5Right = width * 1590 / 1920;
		box5Top = height * 390 / 1080;
		box5Bottom = height * 500 / 1080;

		box6Left = width * 800 / 1920;
		box6Right = width * 1590 / 1920;
		box6Top = height * 560 / 1080;
		box6Bottom = height * 670 / 1080;

		offsetY1 = height * 45 / 960;
		offsetY2 = height * 265 / 960;
		offsetY3 = height * 415 / 960;
		offsetY4 = height * 565 / 960;
		
		spanStart1 = height * 550 / 1080;
		spanEnd1 = height * 850 / 1080;
		spanStart2 = height * 750 / 1080;
		spanEnd2 = height * 950 / 1080;
		spanStart3 = height * 950 / 1080;
		spanEnd3 = height * 1250 / 1080;
		spanStart4 = height * 750 / 1080;
		spanEnd4 = height * 950 / 1080;
		
		edgeY1 = height * 40 / 960;
		edgeY2 = height * 765 / 960;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Rescales from the live size on each draw, so the metrics below always match the
			// current bounds.
			assignSize(getWidth(), getHeight());
		// The five mode branches differ only in which three strings they show; background, paint
		// settings and placement are the same in each.
		if (layoutt == 0){
			background = getResources().getDrawable(
					R.drawable.boder_note_1116x399);
			
			// Stretches the border drawable to the full view, whatever its own aspect ratio.
			background.setBounds(0, 0, viewWidth, viewHeight);
			background.draw(canvas);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(textSize);
			// Fully opaque text colour, set as alpha, red, green, blue.
			paint.setARGB(255, 180, 254, 255);
			
			String wifi1 = getResources().getString(R.string.mac_popup_wifi1);
			float size1 = paint.measureText(wifi1);
			
			String wifi2 = getResources().getString(R.string.mac_popup_wifi2);
			float size2 = paint.measureText(wifi2);
			
			String wifi3 = getResources().getString(R.string.mac_popup_wifi3);
			float size3 = paint.measureText(wifi3);
			
			// Takes the widest of the three lines. All lines start at the same x, so the block is
			// centred as a whole and the lines stay left-aligned with each other.
			ArrayList<Float> Tam = new ArrayList<Float>();
	        Tam.add(size1);
	        Tam.add(size2);
	        Tam.add(size3);
	        float maxValue = Collections.max(Tam);
			
			// x is viewWidth/2 minus maxValue/2, with viewWidth/2 in integer division; at width
			// 540 and a widest line of 300 px, text starts at 270 - 150 = 120. The y value is the
			// text baseline.
			canvas.drawText(wifi1,viewWidth/2-(maxValue/2),lineY1, paint);
			canvas.drawText(wifi2,viewWidth/2-(maxValue/2),lineY2, paint);
			canvas.drawText(wifi3,viewWidth/2-(maxValue/2),lineY3, paint);
		}
		// Same drawing as mode 0, with the mac_popup_failserver strings.
		if (layoutt == 1){
			background = getResources().getDrawable(
					R.drawable.boder_note_1116x399);
			
			background.setBounds(0, 0, viewWidth, viewHeight);
			background.draw(canvas);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(textSize);
			paint.setARGB(255, 180, 254, 255);
			
			String wifi1 = getResources().getString(R.string.mac_popup_failserver1);
			float size1 = paint.measureText(wifi1);
			
			String wifi2 = getResources().getString(R.string.mac_popup_failserver2);
			float size2 = paint.measureText(wifi2);
			
			String wifi3 = getResources().getString(R.string.mac_popup_failserver3);
			float size3 = paint.measureText(wifi3);
			
			ArrayList<Float> Tam = new ArrayList<Float>();
	        Tam.add(size1);
	        Tam.add(size2);
	        Tam.add(size3);
	        float maxValue = Collections.max(Tam);
			
			canvas.drawText(wifi1,viewWidth/2-(maxValue/2),lineY1, paint);
			canvas.drawText(wifi2,viewWidth/2-(maxValue/2),lineY2, paint);
			canvas.drawText(wifi3,viewWidth/2-(maxValue/2),lineY3, paint);
		}
		// Same drawing, with the mac_popup_wrong strings; this is the default mode.
		if (layoutt == 2){
			background = getResources().getDrawable(
					R.drawable.boder_note_1116x399);
			
			background.setBounds(0, 0, viewWidth, viewHeight);
			background.draw(canvas);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(textSize);
			paint.setARGB(255, 180, 254, 255);
			
			String wifi1 = getResources().getString(R.string.mac_popup_wrong1);
			float size1 = paint.measureText(wifi1);
			
			String wifi2 = getResources().getString(R.string.mac_popup_wrong2);
			float size2 = paint.measureText(wifi2);
			
			String wifi3 = getResources().getString(R.string.mac_popup_wrong3);
			float size3 = paint.measureText(wifi3);
			
			ArrayList<Float> Tam = new ArrayList<Float>();
	        Tam.add(size1);
	        Tam.add(size2);
	        Tam.add(size3);
	        float maxValue = Collections.max(Tam);
			
			canvas.drawText(wifi1,viewWidth/2-(maxValue/2),lineY1, paint);
			canvas.drawText(wifi2,viewWidth/2-(maxValue/2),lineY2, paint);
			canvas.drawText(wifi3,viewWidth/2-(maxValue/2),lineY3, paint);
		}
		// Same drawing, with the mac_popup_wrongfile strings.
		if (layoutt == 3){
			background = getResources().getDrawable(
					R.drawable.boder_note_1116x399);
			
			background.setBounds(0, 0, viewWidth, viewHeight);
			background.draw(canvas);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(textSize);
			paint.setARGB(255, 180, 254, 255);
			
			String wifi1 = getResources().getString(R.string.mac_popup_wrongfile1);
			float size1 = paint.measureText(wifi1);
			
			String wifi2 = getResources().getString(R.string.mac_popup_wrongfile2);
			float size2 = paint.measureText(wifi2);
			
			String wifi3 = getResources().getString(R.string.mac_popup_wrongfile3);
			float size3 = paint.measureText(wifi3);
			
			ArrayList<Float> Tam = new ArrayList<Float>();
	        Tam.add(size1);
	        Tam.add(size2);
	        Tam.add(size3);
	        float maxValue = Collections.max(Tam);
			
			canvas.drawText(wifi1,viewWidth/2-(maxValue/2),lineY1, paint);
			canvas.drawText(wifi2,viewWidth/2-(maxValue/2),lineY2, paint);
			canvas.drawText(wifi3,viewWidth/2-(maxValue/2),lineY3, paint);
		}
		// Same drawing, with the mac_popup_mac strings.
		if (layoutt == 4){
			background = getResources().getDrawable(
					R.drawable.boder_note_1116x399);
			
			background.setBounds(0, 0, viewWidth, viewHeight);
			background.draw(canvas);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(textSize);
			paint.setARGB(255, 180, 254, 255);
			
			String wifi1 = getResources().getString(R.string.mac_popup_mac1);
			float size1 = paint.measureText(wifi1);
			
			String wifi2 = getResources().getString(R.string.mac_popup_mac2);
			float size2 = paint.measureText(wifi2);
			
			String wifi3 = getResources().getString(R.string.mac_popup_mac3);
			float size3 = paint.measureText(wifi3);
			
			ArrayList<Float> Tam = new ArrayList<Float>();
	        Tam.add(size1);
	        Tam.add(size2);
	        Tam.add(size3);
	        float maxValue = Collections.max(Tam);
			
			canvas.drawText(wifi1,viewWidth/2-(maxValue/2),lineY1, paint);
			canvas.drawText(wifi2,viewWidth/2-(maxValue/2),lineY2, paint);
			canvas.drawText(wifi3,viewWidth/2-(maxValue/2),lineY3, paint);
		}
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    // Half the display width in pixels; a 1080-wide display gives 540.
	    final int minw = getResources().getDisplayMetrics().widthPixels * 4 / 8;
	    // 1.6/4, or 40 percent, of the display height, truncated to int; a 1920-high display gives
	    // 768.
	    final int minh = (int) (1.6*getResources().getDisplayMetrics().heightPixels / 4);
	    // UNSPECIFIED is mode 0, so makeMeasureSpec returns the plain size and the view is
	    // measured at minw by minh. This overrides both the parent's specs and the result of
	    // super.onMeasure.
	    setMeasuredDimension(MeasureSpec.makeMeasureSpec(minw, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(minh, MeasureSpec.UNSPECIFIED));
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the metrics in step with the new size; onDraw recomputes them again before
		// painting.
		assignSize(w, h);
	}


	// Consumes every touch so nothing below the popup receives it
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	
	public void setLayout(int number){
		// requestLayout reruns measurement, which depends only on display metrics, and invalidate
		// schedules onDraw, which reads the new mode.
		layoutt = number;
		requestLayout();
		invalidate();
	}

}
