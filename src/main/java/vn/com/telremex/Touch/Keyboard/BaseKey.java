/*
 * A keyboard key drawn in code: onDraw paints a rectangle in a colour that follows the pressed
 * flag, with a centered label. onTouchEvent sets that flag on touch down, clears it on release or
 * cancel, and redraws each time.
 */
package vn.com.telremex.Touch.Keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * One key of the on-screen keyboard. It draws its name and reports a release inside it to its
 * KeyListener. A mode key ("123") shows "ABC" while the layout it switches to is visible
 * (setLayoutView).
 */
public class BaseKey extends View {

	private String keyName = "";
	private KeyListener listener;
	/**
	 * GONE by default, so a "123" key shows its own name until setLayoutView(View.VISIBLE).
	 */
	private int layoutView = View.GONE;
	private boolean pressed2 = false;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BaseKey(Context context) {
		super(context);
	}

	/**
	 * Inflated keys start with an empty name and no listener, so a press reports nothing until
	 * setOnKeyListener.
	 */
	public BaseKey(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseKey(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseKey(Context context, String keyName, KeyListener listener) {
		super(context);
		this.keyName = keyName;
		this.listener = listener;
	}

	public final void setOnKeyListener(KeyListener listener) {
		this.listener = listener;
	}

	public final String getKeyName() {
		return keyName;
	}

	public final void setLayoutView(int visibility) {
		layoutView = visibility;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(pressed2 ? Color.argb(255, 0, 253, 255) : Color.argb(180, 36, 110, 160));
		// Inset 2 px on each side, so neighbouring keys show a gap.
		canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, paint);
		String text = keyName.equals("123") && layoutView == View.VISIBLE ? "ABC" : keyName;
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(getHeight() * 0.4f);
		// The text size is 40% of the height. Since ascent is negative, subtracting the mean of
		// descent and ascent moves the baseline down so the glyphs are centered vertically rather
		// than sitting on the middle line.
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressed2 = true;
				invalidate();
				// Returning true on down is what makes the view get the later up and cancel
				// events.
				return true;
			case MotionEvent.ACTION_UP:
				pressed2 = false;
				invalidate();
				// A release outside the key's bounds only clears the press, so sliding off a key
				// cancels it.
				if (event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()
						&& listener != null) {
					listener.onKeyPressed(keyName, this);
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				pressed2 = false;
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}
}
