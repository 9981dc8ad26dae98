/*
 * Draws one selectable sleep-timer row and reports taps on it. setData copies a SleepItem's text,
 * type and selected flag into label, itemId and state. onSizeChanged turns the view size into the
 * paths, rects, text positions and gradient that onDraw later reads. onDraw then paints the row
 * for the current state and theme. onTouchEvent switches to the pressed look on touch-down and
 * passes itemId to the ValueListener on touch-up, so setData should run before any touch for the
 * reported id to match the item.
 */
package vn.com.telremex.SetttingApp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.SleepDevice.SleepItem;
import vn.com.telremex.application.MyApplication;

/**
 * Sleep-timer row with four states (-1 none, 0 idle, 1 checked, 2 pressed), styled by
 * MyApplication.themeType; modes other than 0, 3 and 4 draw nothing.
 */
public class ItemTimerView extends View {
	/**
	 * Paints the gradient band for the pressed and checked states in themes 0 and 4; its shader is
	 * attached only for the duration of that draw.
	 */
	private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);	
	
	private Drawable checkIcon;
	private Drawable borderIcon;
	private Drawable checkImage;
	/**
	 * Holds one of the four values below; the constructors, setData and onTouchEvent are the only
	 * writers.
	 */
	private int state;
	private int stateNone = -1;
	private int stateIdle = 0;
	private int stateChecked = 1;
	private int statePressed = 2;
	/**
	 * Shown until setData replaces it with the item's text.
	 */
	private String label = "ACNOS";
	private float textSize, textX, textY;
	private float ellipsisTextSize, labelX, smallTextY;

	/**
	 * Assigned in onDraw for themes 0, 3 and 4 only; in any other theme they keep their previous
	 * values, which start at 0.
	 */
	private int baseColor, highlightColor, accentColor, disabledColor;

	private LinearGradient gradient;

	private int cornerSize = 0, inset;

	private int viewWidth = 0, viewHeight = 0;

	/**
	 * cornerPath holds four separate L-shaped corner brackets, while borderPath is one closed
	 * rectangle inset by 1 px.
	 */
	private Path cornerPath = new Path();
	private Path borderPath = new Path();
	private Rect clockRect = new Rect();
	private Rect borderRect = new Rect();
	private Rect checkIconRect = new Rect();
	private Rect checkImageRect = new Rect();
	/**
	 * Horizontal room left for text once the clock width, twice the check-icon width and the "..."
	 * width are subtracted. For 360x40 this is 360 - 32 - 48 - ellipsis width.
	 */
	private int textMaxWidth;
	public ItemTimerView(Context context) {
		super(context);
		state = stateIdle;
		loadDrawables();
	}

	public ItemTimerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		state = stateIdle;
		loadDrawables();
	}

	public ItemTimerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		state = stateIdle;
		loadDrawables();
	}

	/**
	 * Resolves the three drawables once; onDraw only sets their bounds and draws them.
	 */
	private void loadDrawables() {
		checkIcon = getResources().getDrawable(R.drawable.check_icon);
		checkImage = getResources().getDrawable(R.drawable.image_check_47x46_111);
		borderIcon = getResources().getDrawable(R.drawable.image_boder_song);
	}
	
	private SleepItem sleepItem;
	/**
	 * Returns the item last passed to setData, or null if setData has not run.
	 */
	public SleepItem getSleep() {
		return sleepItem;
	}

	/**
	 * Colors are re-read from MyApplication.themeType on every draw, so a mode change shows on the next
	 * invalidate. Paths, rects and the gradient come from onSizeChanged and stay empty or null
	 * before the first size pass.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
			baseColor = Color.argb(255, 0, 78, 144);
			highlightColor = Color.argb(255, 0, 253, 253);
			accentColor = Color.argb(255, 180, 254, 255);
			disabledColor = Color.GRAY;
		} else if (MyApplication.themeType == 3) {
			baseColor = Color.parseColor("#E6E7E8");
			highlightColor = Color.parseColor("#FFFFFF");
			accentColor = Color.parseColor("#21BAA9");
			disabledColor = Color.GRAY;
		}

		// In themes 0 and 4 the row is outlined; theme 3 instead fills the whole view as a flat
		// block.
		if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
			if (state == stateIdle) {
				// borderPaint is shared by every branch, so a stroke width or style set here
				// carries over; the pressed and checked branches do not set a width and reuse
				// whatever was set last.
				borderPaint.setStyle(Paint.Style.STROKE);
				borderPaint.setStrokeWidth(1f);

				borderPaint.setColor(baseColor);
				canvas.drawPath(borderPath, borderPaint);

				borderPaint.setColor(highlightColor);
				canvas.drawPath(cornerPath, borderPaint);

				textPaint.setStyle(Paint.Style.FILL);
				textPaint.setTextSize(textSize);
				textPaint.setColor(highlightColor);
				canvas.drawText(label, textX, textY, textPaint);
			} else if (state == statePressed) {
				// A line whose stroke width equals the view height, drawn through the vertical
				// center, covers the whole view with the gradient. The shader is cleared
				// afterwards so that later uses of trackPaint do not inherit it.
				trackPaint.setShader(gradient);
				trackPaint.setStrokeWidth(getHeight());
				canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2,
						trackPaint);
				trackPaint.setShader(null);

				borderIcon.setBounds(borderRect);
				borderIcon.draw(canvas);

				// The check image is drawn in the top-left corner, over the border image that
				// fills the inset rectangle.
				checkImage.setBounds(checkImageRect);
				checkImage.draw(canvas);

				borderPaint.setStyle(Paint.Style.STROKE);
				borderPaint.setColor(accentColor);

				borderPaint.setColor(highlightColor);
				canvas.drawPath(cornerPath, borderPaint);

				textPaint.setStyle(Paint.Style.FILL);
				textPaint.setTextSize(textSize);
				textPaint.setColor(highlightColor);
				canvas.drawText(label, textX, textY, textPaint);
			} else if (state == stateChecked) {
				trackPaint.setShader(gradient);
				trackPaint.setStrokeWidth(getHeight());
				canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2,
						trackPaint);
				trackPaint.setShader(null);

				borderIcon.setBounds(borderRect);
				borderIcon.draw(canvas);

				checkImage.setBounds(checkImageRect);
				checkImage.draw(canvas);

				// The checked state matches the pressed state, except that the check mark is also
				// drawn near the right edge.
				checkIcon.setBounds(checkIconRect);
				checkIcon.draw(canvas);
				borderPaint.setStyle(Paint.Style.STROKE);
				borderPaint.setColor(accentColor);

				borderPaint.setColor(highlightColor);
				canvas.drawPath(cornerPath, borderPaint);

				textPaint.setStyle(Paint.Style.FILL);
				textPaint.setTextSize(textSize);
				textPaint.setColor(highlightColor);
				canvas.drawText(label, textX, textY, textPaint);
			} else if (state == stateNone) {
				// The none state draws only the label, in gray, with no border or background.
				textPaint.setStyle(Paint.Style.FILL);
				textPaint.setTextSize(textSize);
				textPaint.setColor(disabledColor);
				canvas.drawText(label, textX, textY, textPaint);
			}
		} else if (MyApplication.themeType == 3) {
			if (state == stateIdle) {
				// The fill comes first and the 2 px outline is drawn over it. The idle state uses
				// the light gray base, while pressed and checked use white with accent-colored
				// text.
				borderPaint.setStyle(Paint.Style.FILL);
				borderPaint.setColor(baseColor);
				canvas.drawRect(0, 0, viewWidth, viewHeight, borderPaint);

				borderPaint.setStyle(Paint.Style.STROKE);
				borderPaint.setStrokeWidth(2f);
				borderPaint.setColor(Color.parseColor("#C1FFE8"));
				canvas.drawRect(0, 0, viewWidth, viewHeight, borderPaint);
				textPaint.setStyle(Paint.Style.FILL);
				textPaint.setTextSize(textSize);
				textPaint.setColor(Color.parseColor("#64949F"));
				canvas.drawText(label, textX, textY, textPaint);
			} else if (state == statePressed) {
				borderPaint.setStyle(Paint.Style.FILL);
				borderPaint.setColor(highlightColor);
				canvas.drawRect(0, 0, viewWidth, viewHeight, borderPaint);

				borderPaint.setStyle(Paint.Style.STROKE);
				borderPaint.setStrokeWidth(2f);
				borderPaint.setColor(Color.parseColor("#C1FFE8"));
				canvas.drawRect(0, 0, viewWidth, viewHeight, borderPaint);
				textPaint.setStyle(Paint.Style.FILL);
				textPaint.setTextSize(textSize);
				textPaint.setColor(accentColor);
				canvas.drawText(label, textX, textY, textPaint);
			} else if (state == stateChecked) {
				borderPaint.setStyle(Paint.Style.FILL);
				borderPaint.setColor(highlightColor);
				canvas.drawRect(0, 0, viewWidth, viewHeight, borderPaint);
				borderPaint.setStyle(Paint.Style.STROKE);
				borderPaint.setStrokeWidth(2f);
				borderPaint.setColor(Color.parseColor("#C1FFE8"));
				canvas.drawRect(0, 0, viewWidth, viewHeight, borderPaint);

				checkIcon.setBounds(checkIconRect);
				checkIcon.draw(canvas);

				textPaint.setStyle(Paint.Style.FILL);
				textPaint.setTextSize(textSize);
				textPaint.setColor(accentColor);
				canvas.drawText(label, textX, textY, textPaint);
			} else if (state == stateNone) {
				textPaint.setStyle(Paint.Style.FILL);
				textPaint.setTextSize(textSize);
				textPaint.setColor(disabledColor);
				canvas.drawText(label, textX, textY, textPaint);
			}
		} 
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Takes the spec sizes whatever the spec mode is. With 900 wide and 120 high, 900 is not
		// greater than 1080, so the height becomes 100. With 900 wide and 50 high, the size stays
		// 900x50.
		final int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
		final int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);

		// Keep at most a 9:1 width-to-height ratio
		if (desiredWidth > desiredHeight * 9) {
			setMeasuredDimension(desiredWidth, desiredHeight);
		} else {
			setMeasuredDimension(desiredWidth, desiredWidth / 9);
		}

	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth,
			int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);

		viewWidth = width;
		viewHeight = height;

		inset = 1;

		borderRect.set(inset, inset, viewWidth - inset, viewHeight - inset);

		int iconOffset = 0;
		// The image height is 35% of the view height, and its width is scaled by 47/46 in integer
		// arithmetic. A height of 40 gives 14 high and 14*47/46 = 14 wide.
		int iconSize = (int) (height * 0.35);
		int iconRight = (int) (iconSize * 47 / 46);
		checkImageRect.set(iconOffset, iconOffset, iconRight + iconOffset,
				iconSize + iconOffset);

		// The check mark is centred at 92% of the width and 50% of the height, with a half-height
		// of 28% and a half-width of 80/70 of that. For 360x40 this gives the rect (320, 10, 344,
		// 32).
		int checkMarkXoffset = (int) (width * 0.92);
		int checkMarkYoffset = (int) (height * 0.5);
		int checkMarkHeight = (int) (height * 0.28);
		int checkMarkWidth = checkMarkHeight * 80 / 70;
		checkIconRect.set(checkMarkXoffset - checkMarkWidth + inset,
				checkMarkYoffset - checkMarkHeight + inset, checkMarkXoffset
						+ checkMarkWidth + inset, checkMarkYoffset
						+ checkMarkHeight + inset);

		// clockRect is used here only for its width in textMaxWidth. At a height of 40 it is (12,
		// -6, 44, 26), which is 32 wide.
		int clockMarkYoffset = (int) (height * 0.25);
		int clockMarkHeight = (int) (height * 0.4);
		int clockMarkWidth = (int) (1.75 * clockMarkHeight);
		clockRect.set(clockMarkWidth - clockMarkHeight, clockMarkYoffset
				- clockMarkHeight, clockMarkWidth + clockMarkHeight,
				clockMarkYoffset + clockMarkHeight);

		// The baseline is placed at 35% of the height plus 0.7 of the text size. At 360x40 the
		// size is 16, x is 36 and y is 14 + 11.2 = 25.2.
		textSize = (float) (height * 0.4);
		textX = (float) (width * 0.1);
		textY = (float) (height * 0.35 + 0.7 * textSize);

		ellipsisTextSize = (float) (height * 0.3);
		labelX = (float) (width * 0.1);
		smallTextY = (float) (height * 0.75 + 0.3 * ellipsisTextSize);

		// The gradient runs horizontally across the full width, and CLAMP holds the end colors
		// beyond those bounds.
		gradient = new LinearGradient(0f, 0f, width, 0f, Color.argb(255, 0, 42,
				80), Color.argb(255, 1, 76, 141), Shader.TileMode.CLAMP);

		// Each corner bracket arm is 15% of the height long, for example 6 px at a height of 40,
		// and is measured from the 1 px inset.
		cornerSize = (int) (height * 0.15);
		cornerPath.reset();
		cornerPath.moveTo(inset, inset + cornerSize);
		cornerPath.lineTo(inset, inset);
		cornerPath.lineTo(inset + cornerSize, inset);
		cornerPath.moveTo(viewWidth - inset, inset + cornerSize);
		cornerPath.lineTo(viewWidth - inset, inset);
		cornerPath.lineTo(viewWidth - cornerSize - inset, inset);
		cornerPath.moveTo(viewWidth - inset, viewHeight - cornerSize - inset);
		cornerPath.lineTo(viewWidth - inset, viewHeight - inset);
		cornerPath.lineTo(viewWidth - cornerSize - inset, viewHeight - inset);
		cornerPath.moveTo(inset, viewHeight - cornerSize - inset);
		cornerPath.lineTo(inset, viewHeight - inset);
		cornerPath.lineTo(inset + cornerSize, viewHeight - inset);

		borderPath.reset();
		borderPath.moveTo(inset, inset);
		borderPath.lineTo(inset, viewHeight - inset);
		borderPath.lineTo(viewWidth - inset, viewHeight - inset);
		borderPath.lineTo(viewWidth - inset, inset);
		borderPath.lineTo(inset, inset);
		
		// This changes the shared textPaint size just to measure "..."; it is harmless because
		// onDraw sets the text size again before every drawText.
		textPaint.setTextSize(ellipsisTextSize);
		float ellps = textPaint.measureText("...");
		textMaxWidth = (int) (width - (clockRect.right - clockRect.left) - (checkIconRect.right - checkIconRect.left) * 2 - ellps);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every event keeps the whole gesture coming to this view. Actions
		// other than down and up, including cancel, change nothing.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			state = statePressed;
			invalidate();
			break;

		// Touch-up leaves state unchanged, so the pressed look remains until setData runs again.
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				getId();
				listener.onValue(itemId);
			}
			break;

		}
		return true;
	}

	private ValueListener listener;
	private int itemId;

	/**
	 * Dereferences item, so it must not be null. A selected item is drawn as checked and any other
	 * as idle; this path never yields stateNone.
	 */
	public void setData(SleepItem item) {
		sleepItem = item;
		label = item.text;
		itemId = item.type;
		if (item.selected) {
			state = stateChecked;
		} else {
			state = stateIdle;
		}
		invalidate();
	}

	/**
	 * Replaces any earlier listener; passing null stops touch-up callbacks, because onTouchEvent
	 * checks for null.
	 */
	public void setOnItemTimerListener(ValueListener listener) {
		this.listener = listener;
	}
}
