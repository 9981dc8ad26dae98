/*
 * Draws a row of numberFlowers flower icons, choosing the "on" or "off" drawable by the active
 * flag, and outlines the row with a cyan rectangle while it is active. The view is its own click
 * listener and forwards each click, with itself as argument, to the ViewClickListener set by
 * setOnCheckGiveFlowerListener. The setters redraw the view.
 */
package app.telremex.flower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import vn.com.hanhphuc.karremote.R;

/**
 * One row of GroupGiveFlower: numberFlowers flower icons, lit while the row is active. A click
 * reports the row to its ViewClickListener.
 */
public class ViewGiveFlower extends View implements View.OnClickListener{

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect iconRect = new Rect();
	private Drawable flowerOnDrawable;
	private Drawable flowerOffDrawable;

	private boolean active = false;
	private int numberFlowers = 0;
	private ViewClickListener listener;

	public ViewGiveFlower(Context context) {
		super(context);
		loadDrawables();
	}

	public ViewGiveFlower(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewGiveFlower(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadDrawables();
	}

	/**
	 * Called from the constructors that do not delegate, so both drawables are loaded exactly
	 * once; registering this as the click listener is what routes a tap to onClick.
	 */
	private void loadDrawables() {
		flowerOnDrawable = getResources().getDrawable(R.drawable.mc_flower_on_96x96);
		flowerOffDrawable = getResources().getDrawable(R.drawable.mc_flower_off_96x96);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Without a listener the click is dropped.
		if(listener != null){
			listener.onClick(this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getHeight();
		// Icons are 70% of the height and vertically centred; for h = 100, size is 70, top is 15,
		// and the lefts are 15, 92, 169, ... with a 7 px gap between icons (half the top margin).
		int size = (int) (0.7 * h);
		int top = (h - size) / 2;
		// All icons in the row share one drawable, so a row is either fully lit or fully dim.
		Drawable drawable = active ? flowerOnDrawable : flowerOffDrawable;
		for(int i = 0; i < numberFlowers; i++){
			int left = top + i * (size + top / 2);
			iconRect.set(left, top, left + size, top + size);
			drawable.setBounds(iconRect);
			drawable.draw(canvas);
		}
		if(active){
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			paint.setARGB(255, 0x00, 0xFD, 0xFD);
			// The 1 px inset keeps the whole stroke inside the view bounds.
			canvas.drawRect(1, 1, getWidth() - 1, h - 1, paint);
		}
	}

	public int getNumberFlowers(){
		return numberFlowers;
	}

	/**
	 * Zero draws no icons; the count does not limit the width, so icons past the view's right edge
	 * are clipped.
	 */
	public void setNumberFlowers(int numberFlowers){
		this.numberFlowers = numberFlowers;
		invalidate();
	}

	public void setActiveView(boolean active){
		this.active = active;
		invalidate();
	}

	public void setOnCheckGiveFlowerListener(ViewClickListener listener){
		this.listener = listener;
	}
}
