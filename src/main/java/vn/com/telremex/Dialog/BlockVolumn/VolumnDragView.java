/*
 * Draws a horizontal slider of 17 evenly spaced dots for values 0 to 16, marking the selected
 * value with a filled progress bar, a larger number and a themed icon above its dot. onSizeChanged
 * computes all geometry and picks colors and the icon from MyApplication.themeType, and onDraw
 * only reads those fields. Touches snap to a dot, redraw and report the value to the registered
 * listener, while setValueVolumn changes the value without notifying it.
 */
package vn.com.telremex.Dialog.BlockVolumn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

public class VolumnDragView extends View {
	private int viewWidth;
	private int viewHeight;
	private int barRadius;
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * One x position per value 0 to 16; every value used to index it, whether set by touch or by
	 * setValueVolumn, must stay in that range or drawing throws.
	 */
	private int[] dotX = new int[17];
	private int dotRadius;
	private int centerY;
	private RectF trackRect = new RectF();
	private RectF progressRect = new RectF();
	private int textSize;
	private int valueTextY;
	private int selectedTextY;
	private int textColor;
	private int selectedTextColor;
	private Drawable icon;
	private Rect iconBounds = new Rect();
	private int iconWidth;
	private int iconHeight;
	private int iconTop;
	private int iconBottom;
	private int iconLeft;
	private int iconRight;
	private int value = 0;
	private int spare = 0;
	private OnVolumnDragViewListener listener;

	public VolumnDragView(Context context) {
		super(context);
		initPaints();

	}

	public VolumnDragView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initPaints();
	}

	public VolumnDragView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		trackPaint.setStyle(Paint.Style.FILL);
		progressPaint.setStyle(Paint.Style.FILL);
		dotPaint.setStyle(Paint.Style.FILL);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// vẽ track
		canvas.drawRoundRect(trackRect, barRadius, barRadius, trackPaint);

		// vẽ progress
		progressRect.right = dotX[value];
		// progressRect keeps the track's left, top and bottom, so only its right edge moves with
		// the value; at value 0 it has zero width.
		canvas.drawRoundRect(progressRect, barRadius, barRadius, progressPaint);

		// vẽ dot
		for (int i = 0; i < dotX.length; i++) {
			canvas.drawCircle(dotX[i], centerY, dotRadius, dotPaint);
		}

		// vẽ number
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		for (int i = 0; i < dotX.length; i++) {
			// The selected number is skipped here and redrawn below at 1.5 times the size, lower
			// and in the selected color.
			if (value == i) {
				continue;
			}
			canvas.drawText("" + i, dotX[i], valueTextY, textPaint);
		}

		// vẽ selected text
		textPaint.setColor(selectedTextColor);
		textPaint.setTextSize((float) (1.5 * textSize));
		canvas.drawText("" + value, dotX[value], selectedTextY, textPaint);

		// vẽ icon
		if (icon != null) {
			// Only the icon's horizontal bounds follow the value; its top and bottom are fixed in
			// onSizeChanged, so it stays centered over the selected dot.
			iconLeft = (int) (dotX[value] - iconWidth * 0.5);
			iconRight = (int) (dotX[value] + iconWidth * 0.5);
			iconBounds.set(iconLeft, iconTop, iconRight, iconBottom);
			icon.setBounds(iconBounds);
			icon.draw(canvas);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Takes the sizes in the specs as given, even for AT_MOST or UNSPECIFIED modes.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		barRadius = 2;

		int trackTop = (int) (0.6 * h);
		int trackLeft = (int) (0.03 * w);

		// Integer division can leave unused space at the right: with w = 340, trackLeft is 10,
		// qWidthTrack is (340 - 20) / 16 = 20, and dots sit at 10, 30, ... 330, where the track
		// also ends.
		int qWidthTrack = (w - trackLeft * 2) / 16;
		for (int i = 0; i < dotX.length; i++) {
			dotX[i] = trackLeft + i * qWidthTrack;
		}

		// track
		centerY = trackTop;
		dotRadius = barRadius;
		trackRect.set(trackLeft, centerY - barRadius, dotX[dotX.length - 1], centerY + barRadius);

		// progress
		progressRect.set(trackRect);

		// With h = 100, numbers are 18 px, normal ones have their baseline at 84 and the selected
		// one at 89, and the icon spans 10 to 50 vertically and is 30 px wide, a 3:4 ratio.
		textSize = (int) (0.18 * h);
		valueTextY = (int) (0.75 * h + textSize * 0.5);
		selectedTextY = (int) (0.8 * h + textSize * 0.5);

		iconHeight = (int) (0.4 * h);
		iconWidth = 30 * iconHeight / 40;
		iconBottom = (int) (0.5 * h);
		iconTop = iconBottom - iconHeight;

		// For theme values other than 0, 3 and 4 the icon stays null and is not drawn, and the
		// paints and text colors keep their previous values.
		if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
			icon = getResources().getDrawable(R.drawable.icon_block_volumn_drag_kdk);
			trackPaint.setColor(Color.parseColor("#989898"));
			progressPaint.setColor(Color.parseColor("#00fdfd"));
			dotPaint.setColor(Color.parseColor("#bafefe"));
			textColor = Color.GREEN;
			selectedTextColor = Color.argb(255, 0, 253, 253);;
		} else if (MyApplication.themeType == 3) {
			icon = getResources().getDrawable(R.drawable.zlight_icon_block_volumn_drag_kdk_light);
			trackPaint.setColor(Color.WHITE);
			progressPaint.setColor(Color.argb(255, 0, 82, 73));
			dotPaint.setColor(Color.argb(255, 155, 159, 163));
			textColor = Color.argb(255, 0, 82, 73);
			selectedTextColor = Color.argb(255, 255, 255, 255);
		}
	}

	public void setValueVolumn(int value) {
		// No range check is made here; the value goes straight into dotX indexes in onDraw, and
		// the listener is not called.
		this.value = value;

		invalidate();
	}

	public void setOnVolumnDragViewListener(OnVolumnDragViewListener l) {
		this.listener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		// Down, move and up all snap and report, so the listener can be called many times with the
		// same value during one drag; returning true for every action keeps the rest of the
		// gesture coming to this view.
		case MotionEvent.ACTION_UP:
			// With dots at 10, 30, ... 330, x = 25 gives value 1, x = 5 gives 0, and x = 335 keeps
			// the preset 16.
			float x = event.getX();
			value = dotX.length - 1;
			for (int i = 0; i < dotX.length; i++) {
				// This picks the first dot at or to the right of the touch. A touch left of the
				// first dot gives 0, and one right of the last dot gives the last value.
				if (x <= dotX[i]) {
					value = i;

					break;
				}
			}
			invalidate();
			if (listener != null) {
				listener.onValueChanged(value);
			}
			break;
		default:
			break;
		}
		return true;
	}

}
