/*
 * Draws a square avatar tile: a thin dark-blue frame, four cyan corner brackets when it is marked
 * active, and one of four portrait drawables inset inside the frame. onSizeChanged precomputes the
 * frame rectangle, the inset avatar rectangle and the bracket path from the new size. onDraw only
 * paints from those cached shapes, so a draw before the first layout uses empty geometry.
 * setActiveView and setAvatar change state and request a redraw, while setPosition just stores an
 * index that callers read back through getPosition.
 */
package app.telremex.flower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import vn.com.hanhphuc.karremote.R;

public class ViewAvatar extends View{
	
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect borderRect = new Rect();
	private Path cornerPath = new Path();
	private float cornerLength;
	
	private Rect avatarRect = new Rect();
	private Drawable male1Drawable;
	private Drawable male2Drawable;
	private Drawable male3Drawable;
	private Drawable femaleDrawable;

	private boolean active = false;
	private int avatarIndex = 0;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Stays -1 until setPosition is called; this class uses it only in getPosition.
	 */
	private int position = -1;
	
	public ViewAvatar(Context context) {
		super(context);
		loadDrawables();
	}
	
	public ViewAvatar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		loadDrawables();
	}

	public ViewAvatar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadDrawables();
	}
	
	/**
	 * Load drawable resources
	 */
	private void loadDrawables() {
		//Male 1 drawable
		male1Drawable = getResources().getDrawable(R.drawable.kc_pk_nam);
		
		//Male 2 drawable
		male2Drawable = getResources().getDrawable(R.drawable.kc_pk_nam1);
		
		//Male 3 drawable
		male3Drawable = getResources().getDrawable(R.drawable.kc_pk_nam2);
		
		//Female drawable
		femaleDrawable = getResources().getDrawable(R.drawable.kc_pk_nu);
	}
	
	public int getPosition(){
		return position;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		//Draw border
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setARGB(255, 0x00, 0x4E, 0x90);
		canvas.drawRect(borderRect, paint);
		
		//Draw active border
		if(active){
			paint.setARGB(255, 0x00, 0xFD, 0xFD);
			canvas.drawPath(cornerPath, paint);
		}
		
		//Draw avatar
		switch(avatarIndex){
		case 0:
			femaleDrawable.setBounds(avatarRect);
			femaleDrawable.draw(canvas);
			break;
			
		case 1:
			male1Drawable.setBounds(avatarRect);
			male1Drawable.draw(canvas);
			break;
			
		case 2:
			male2Drawable.setBounds(avatarRect);
			male2Drawable.draw(canvas);
			break;
			
		case 3:
			male3Drawable.setBounds(avatarRect);
			male3Drawable.draw(canvas);
			break;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		//Square view sized by the height
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Width copies height and widthMeasureSpec is ignored, so the parent's height alone sets
		// the tile size.
		int width = height;
		
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		viewWidth = w;
		viewHeight = h;
		
		//Update avatarRect
		int margin = (int) (0.15 * h);
		avatarRect.set(margin, margin, w - margin, h - margin);
		
		//Update borderRect
		cornerLength = 150 * h / 1080;
		// Inset by 1 px so the 1 px stroke set in onDraw is not clipped at the view edge.
		borderRect.set(1, 1, w - 1, h - 1);
		
		//NShap PathLeftTop
		cornerPath.reset();
		cornerPath.moveTo(1,  1 + cornerLength);
		cornerPath.lineTo(1,  1);
		cornerPath.lineTo(1 + cornerLength,  1);

		//NShap PathRightTop
		cornerPath.moveTo(viewWidth - 1,  1 + cornerLength);
		cornerPath.lineTo(viewWidth - 1,  1);
		cornerPath.lineTo(viewWidth - cornerLength - 1,  1);
		
		//NShap PathRightBottom
		cornerPath.moveTo(viewWidth - 1,  viewHeight - cornerLength - 1);
		cornerPath.lineTo(viewWidth - 1,  viewHeight - 1);
		cornerPath.lineTo(viewWidth - cornerLength - 1,  viewHeight - 1);
		
		//NShap PathLeftBottom
		cornerPath.moveTo(1,  viewHeight - cornerLength - 1);
		cornerPath.lineTo(1,  viewHeight - 1);
		cornerPath.lineTo(1 + cornerLength,  viewHeight - 1);

	}
	
	public void setActiveView(boolean active){
		this.active = active;
		invalidate();
	}
	
	public void setAvatar(int avatarIndex){
		this.avatarIndex = avatarIndex;
		invalidate();
	}
	
	public void setPosition(int position){
		this.position = position;
	}
}
