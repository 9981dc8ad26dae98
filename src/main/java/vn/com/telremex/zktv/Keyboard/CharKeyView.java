/*
 * Circular key button that draws its label centred inside a filled, outlined circle and reports
 * taps through its click listener. onSizeChanged fixes all geometry and text size from the view
 * size, onDraw uses those cached values, and setData changes the label and redraws it.
 */
package vn.com.telremex.zktv.Keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import vn.com.hanhphuc.karremote.R;

public class CharKeyView extends View{
	private int centerX;
	private int centerY;
	private int radius;
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private String data = "";
	private boolean pressed = false;
	private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int textCenterX;
	private int textBaselineY;
	private int textSize;
	private OnClickListener clickListener;
	private Animation clickAnimation;
	
	public CharKeyView(Context context) {
		super(context);
		init(context);
	}
	
	public CharKeyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}
	
	public CharKeyView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Runs on every ACTION_UP in onTouchEvent as the tap feedback.
		clickAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.animation_song);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		// Default label shown until setData replaces it.
		this.data = "KeyBoard";
	}
	
	public String getData(){
		return data;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The fill is drawn first, and the stroke over it gives the circle a lighter 3px rim; the
		// one Paint is switched between the two styles.
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setARGB(255, 27, 64, 88);
		canvas.drawCircle(centerX, centerY, radius, circlePaint);
		
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(3);
		circlePaint.setARGB(255, 103, 127, 143);
		canvas.drawCircle(centerX, centerY, radius, circlePaint);
		
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.WHITE);
		textPaint.setAlpha(255);
		// Measures the label each frame and shifts it left by half its width, so it stays centred
		// for any length.
		float x = (float) (textCenterX - 0.5 * textPaint.measureText(data));
		canvas.drawText(data, x, textBaselineY, textPaint);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Everything scales with the view; e.g. w=80, h=100 gives textSize 45, textCenterX 40,
		// baseline 48+18=66 and radius 32.
		textSize = (int) (0.45 * h);
		textCenterX = (int) (0.5 * w);
		textBaselineY = (int) (0.48 * h + 0.4 * textSize);
		
		centerX = w / 2;
		centerY = h / 2;
		// The radius comes from the shorter side, so the circle always fits inside the view.
		if(w > h){
			radius = (int) (0.4 * h);
		} else {
			radius = (int) (0.4 * w);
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
			// The listener fires on ACTION_UP itself, because this override never hands the event
			// to View's own click handling.
			startAnimation(clickAnimation);
			if(clickListener != null){
				clickListener.onClick(this);
			}
			break;
		}
		// Returning true for every event keeps the gesture stream coming, so ACTION_UP arrives
		// after ACTION_DOWN.
		return true;
	}
	
	public void setData(String key){
		data = key;
		invalidate();
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		clickListener = l;
	}
}
