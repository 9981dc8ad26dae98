/*
 * Draws a home icon, with a logo to its right, at sizes derived only from the view height. The
 * width is forced to 3.1 times the height. Releasing a touch calls the stored click listener and
 * plays the click animation.
 */
package vn.com.telremex.zktv.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import vn.com.hanhphuc.karremote.R;

public class ViewHome extends View {


	private OnClickListener clickListener;

	private boolean pressed;

	private Rect homeBounds = new Rect();
	private Rect logoBounds = new Rect();

	private Drawable homeIcon,logoIcon;

	private Animation clickAnimation;

	public ViewHome(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		loadResources(context);
	}
	public ViewHome(Context context) {
		super(context);
		loadResources(context);
	}
	
	public ViewHome(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadResources(context);
	}

	private void loadResources(Context context) {
		homeIcon = context.getResources().getDrawable(R.drawable.ktv_icon_home);
		logoIcon = context.getResources().getDrawable(R.drawable.ktv_icon_logo);
		clickAnimation = AnimationUtils.loadAnimation(context,
				R.anim.animation_song);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (homeIcon != null) {
			homeIcon.setBounds(homeBounds);
			homeIcon.draw(canvas);
		}
		if (logoIcon != null) {
			logoIcon.setBounds(logoBounds);
			logoIcon.draw(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The width spec is ignored; a height of 100 gives a width of 310.
		setMeasuredDimension((int) (height * 3.1), height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The home icon fills a square of side h at the left edge; for h = 100 that is 0,0 to
		// 100,100.
		int centerX = (int) (h * 0.5);
		int centerY = (int) (h * 0.5);
		int outerHalfHeight = (int) (h * 0.5);
		int outerHalfWidth = outerHalfHeight;
		homeBounds.set(centerX - outerHalfWidth, centerY - outerHalfHeight,
				centerX + outerHalfWidth, centerY + outerHalfHeight);

		// The logo is centered at x = 2h with a half-height of 42% of h and a 248:96 aspect. For h
		// = 100 that gives a half-width of 108 and spans x 92 to 308, inside the 310-pixel width.
		centerX = (int) (h * 2.0);
		centerY = (int) (h * 0.5);
		outerHalfHeight = (int) (h * 0.42);
		outerHalfWidth = (int) (outerHalfHeight * 248 / 96);
		logoBounds.set(centerX - outerHalfWidth, centerY - outerHalfHeight,
				centerX + outerHalfWidth, centerY + outerHalfHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Every event is consumed and super.onTouchEvent is skipped, so the listener fires only
		// from this ACTION_UP branch.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			if (clickListener != null) {
				clickListener.onClick(this);
			}
			startAnimation(clickAnimation);
			break;
		}
		return true;
	}
	/**
	 * The listener is stored because onTouchEvent calls it directly rather than through View's
	 * click handling.
	 */
	@Override	
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		this.clickListener = l;
	}
}
