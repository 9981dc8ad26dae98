/*
 * Rounded-rectangle key, used for clear-style actions, that draws a text label and reports taps
 * through its click listener. onSizeChanged works out the rectangle, corner radius and text
 * metrics once per size change, and onDraw paints from those cached values. setData changes the
 * label and asks for a redraw. Touch handling fires the stored listener when the finger lifts.
 */
package vn.com.telremex.zktv.Keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import vn.com.hanhphuc.karremote.R;

public class ClearKeyView extends View{
	private String data = "";
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private boolean pressed = false;
	private int centerX;
	private int centerY;
	private int cornerRadius;
	private int textCenterX;
	private int textBaselineY;
	private int textSize;
	private OnClickListener clickListener;
	private Animation clickAnimation;
	
	public ClearKeyView(Context context) {
		super(context);
		init(context);
	}
	
	public ClearKeyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}
	
	public ClearKeyView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Played on each ACTION_UP in onTouchEvent as visual feedback for the tap.
		clickAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.animation_song);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The solid fill is drawn first, and the 3px stroke pass on the same Paint then outlines
		// it in a lighter colour.
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setARGB(255, 27, 64, 88);

		// The rect and radius are empty until onSizeChanged has run.
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
		
		fillPaint.setStyle(Paint.Style.STROKE);
		fillPaint.setStrokeWidth(3);
		fillPaint.setARGB(255, 103, 127, 143);
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
		
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.WHITE);
		textPaint.setAlpha(255);
		// The label stays horizontally centred, because half its measured width is taken off the
		// centre x.
		float x = (float) (textCenterX - 0.5 * textPaint.measureText(data));
		canvas.drawText(data, x, textBaselineY, textPaint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Keeps the default View measurement, so the layout decides the size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Example: w=200, h=100 gives x=100, y=50, halfHeight=40, halfWidth=90 and rect
		// (10,10,190,90), so the box covers 90% of the width and 80% of the height.
		int x = (int) (0.5 * w);
		int y = (int) (0.5 * h);
		int halfHeight = (int) (0.4 * h);
		int halfWidth = (int) (0.45 * w);
		rect.set(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
		
		textSize = (int) (0.45 * h);
		textCenterX = x;
		// With h=100, textSize is 45 and the baseline is 48+18=66, which puts the text a little
		// below the vertical centre.
		textBaselineY = (int) (0.48 * h + 0.4 * textSize);
		
		centerX = w / 2;
		centerY = h / 2;
		// In a wide view the corner radius equals halfHeight, e.g. 40 for a rect 80 high, which
		// turns the short ends into full semicircles.
		if(w > h){
			cornerRadius = halfHeight;
		} else {
			cornerRadius = (int) (0.4 * w);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			// The listener is called directly here, because View's default click dispatch is
			// skipped when super.onTouchEvent is not called.
			startAnimation(clickAnimation);
			if(clickListener != null){
				clickListener.onClick(this);
			}
			break;
		}
		// Consuming every event makes sure ACTION_UP is delivered to this view.
		return true;
	}
	
	public void setData(String key){
		data = key;
		invalidate();
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		// A stored reference is needed because onTouchEvent calls the listener itself.
		clickListener = l;
	}
}
