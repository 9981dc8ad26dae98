/*
 * Draws an exit-confirmation popup (a bordered panel with a header line, a title, a subtitle and
 * two buttons) and reports button taps to a ConfirmDismissCallback. computeLayout scales every
 * position from the view's actual size on a 400-wide by 200-high reference grid, and is called
 * both on size changes and at the start of each onDraw. onTouchEvent sets the pressed flags that
 * onDraw reads to choose button artwork, and fires the callback when a finger lifts inside a
 * button. Nothing is drawn unless MyApplication.themeType is 0 or 4.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

public class TouchPopupViewExitApp extends View {
	public TouchPopupViewExitApp(Context context) {
		super(context);
		loadDrawables();
	}

	public TouchPopupViewExitApp(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		loadDrawables();
	}

	public TouchPopupViewExitApp(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		loadDrawables();
	}

	private void loadDrawables() {
		noteBorder = getResources().getDrawable(R.drawable.boder_note_1116x399);
		buttonActiveBorder = getResources().getDrawable(
				R.drawable.boder_cokhong_active_129x74);
		buttonInactiveBorder = getResources().getDrawable(
				R.drawable.boder_cokhong_inactive_129x74);
		greenNoteBorder = getResources().getDrawable(R.drawable.zgreen_boder_note_1116x399);
		greenButtonActiveBorder = getResources().getDrawable(
				R.drawable.zgreen_boder_cokhong_active_129x74);
		greenButtonInactiveBorder = getResources().getDrawable(
				R.drawable.zgreen_boder_cokhong_inactive_129x74);
		lineHeader = getResources().getDrawable(R.drawable.line_header_480x3);
		greenLineHeader = getResources().getDrawable(R.drawable.zgreen_line_header_480x3);
	}

	/**
	 * Multiplying before dividing keeps integer truncation to a single step. For example, an
	 * 800x400 view gives titleTextSize 50, a no button spanning x 220..380 and y 240..320, and a
	 * yes button spanning x 440..600 over the same rows.
	 */
	private void computeLayout(int w, int h) {
		width = w;
		height = h;

		titleTextSize = (int) (height * 25 / 200);
		subtitleTextSize = (int) (height * 20 / 200);
		buttonTextSize = (int) (height * 17 / 200);

		titleY = (int) (height * 45 / 200);
		subtitleY = (int) (height * 93 / 200);
		buttonTextY = (int) (height * 145 / 200);

		noLeft = (int) (width * 110 / 400);
		noRight = (int) (width * 190 / 400);
		noTop = (int) (height * 120 / 200);
		noBottom = (int) (height * 160 / 200);

		yesLeft = (int) (width * 220 / 400);
		yesRight = (int) (width * 300 / 400);
		yesTop = (int) (height * 120 / 200);
		yesBottom = (int) (height * 160 / 200);

		lineLeft = (int) (width * 50 / 400);
		lineRight = (int) (width * 350 / 400);
		lineTop = (int) (height * 56 / 200);
		lineBottom = (int) (height * 58 / 200);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Recomputing here keeps the geometry in step with getWidth/getHeight even if no
		// size-change callback has arrived yet.
		computeLayout(getWidth(), getHeight());
		// Only the default styles (0 and 4) are drawn
		if (MyApplication.themeType == 0 || MyApplication.themeType == 4){
			currentDrawable = noteBorder;
			// The panel border is stretched to fill the whole view, so the other elements are
			// drawn on top of it.
			currentDrawable.setBounds(0, 0, width, height);
			currentDrawable.draw(canvas);
			
			currentDrawable = lineHeader;
			currentDrawable.setBounds(lineLeft, lineTop, lineRight, lineBottom);
			currentDrawable.draw(canvas);

			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(titleTextSize);
			paint.setARGB(0xFF, 0x0, 0xFD, 0xFF);

			String titleString = getResources().getString(
					R.string.popup_exit_1);
			float titleTextWidth = paint.measureText(titleString);
			// Subtracting half the measured text width centres the string horizontally; titleY is
			// the text baseline, not its top.
			canvas.drawText(titleString, width / 2 - titleTextWidth / 2,
					titleY, paint);

			paint.setTextSize(subtitleTextSize);
			String subtitleString = getResources().getString(
					R.string.popup_exit_2);
			float subtitleTextWidth = paint.measureText(subtitleString);
			canvas.drawText(subtitleString, width / 2 - subtitleTextWidth / 2,
					subtitleY, paint);

			// The pressed flags are set in onTouchEvent, so the button shows its active border
			// while a finger is held down on it.
			if (noPressed)
				currentDrawable = buttonActiveBorder;
			else
				currentDrawable = buttonInactiveBorder;
			currentDrawable.setBounds(noLeft, noTop, noRight, noBottom);
			currentDrawable.draw(canvas);

			if (yesPressed)
				currentDrawable = buttonActiveBorder;
			else
				currentDrawable = buttonInactiveBorder;
			currentDrawable.setBounds(yesLeft, yesTop, yesRight, yesBottom);
			currentDrawable.draw(canvas);

			// Labels are drawn after the button borders so they appear on top of them, and each is
			// centred on the midpoint of its button.
			paint.setTextSize(buttonTextSize);
			String noString = getResources().getString(R.string.popup_no);
			float noTextWidth = paint.measureText(noString);
			canvas.drawText(noString, (noRight + noLeft) / 2 - noTextWidth / 2,
					buttonTextY, paint);

			String yesString = getResources().getString(R.string.popup_yes);
			float yesTextWidth = paint.measureText(yesString);
			canvas.drawText(yesString, (yesRight + yesLeft) / 2
					- yesTextWidth / 2, buttonTextY, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The popup asks for half the screen width and 1.6/4 of the screen height; a 1080x1920
		// display gives 540x768.
		int desiredWidth = getResources().getDisplayMetrics().widthPixels * 4 / 8;
		int desiredHeight = (int) (1.6 * getResources()
				.getDisplayMetrics().heightPixels / 4.0);

		// MUST CALL THIS
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(desiredWidth,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(desiredHeight,
				MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		computeLayout(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			float x = event.getX();
			float y = event.getY();
			// Bounds checks are inclusive. On the reference grid the two buttons are horizontally
			// separated (190 < 220), so a single point can never be inside both.
			if ((x >= (float) noLeft && x <= (float) noRight)
					&& (y >= (float) noTop && y <= (float) noBottom)) {
				noPressed = true;
			}
			if ((x >= (float) yesLeft && x <= (float) yesRight)
					&& (y >= (float) yesTop && y <= (float) yesBottom)) {
				yesPressed = true;
			}
			// The view redraws even when the touch misses both buttons.
			invalidate();
			break;
		}
		case MotionEvent.ACTION_UP: {
			float x = event.getX();
			float y = event.getY();

			// Clearing both flags before the hit test ensures neither button stays highlighted
			// after the finger lifts, whatever the outcome.
			noPressed = false;
			yesPressed = false;

			// A tap counts only if the finger is lifted inside a button. Pressing one button and
			// releasing on the other fires the callback for the release position.
			if ((x >= (float) noLeft && x <= (float) noRight)
					&& (y >= (float) noTop && y <= (float) noBottom)) {
				if (listener != null) {
					listener.onDismiss();
				}
			}
			if ((x >= (float) yesLeft && x <= (float) yesRight)
					&& (y >= (float) yesTop && y <= (float) yesBottom)) {
				if (listener != null) {
					listener.onConfirm();
				}
			}

			invalidate();
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			noPressed = false;
			yesPressed = false;
			invalidate();
			break;
		}
		}
		// Returning true for every event, ACTION_DOWN included, is what keeps the matching UP and
		// CANCEL events coming to this view.
		return true;
	}

	/**
	 * Without a listener, taps still update the pressed highlighting but produce no other effect.
	 */
	public void setOnPopupExitAppListener(ConfirmDismissCallback l) {
		listener = l;
	}

	/**
	 * These defaults only matter until computeLayout first runs with the real size.
	 */
	private int width = 400;
	private int height = 400;

	private Drawable noteBorder;
	private Drawable buttonInactiveBorder;
	private Drawable buttonActiveBorder;
	
	private Drawable greenNoteBorder;
	private Drawable greenButtonInactiveBorder;
	private Drawable greenButtonActiveBorder;
	private Drawable greenLineHeader;
	private Drawable lineHeader;
	/**
	 * A scratch reference reused in onDraw for whichever drawable is currently being positioned
	 * and drawn.
	 */
	private Drawable currentDrawable;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float titleTextSize;
	private float titleY;

	private float subtitleTextSize;
	private float subtitleY;

	private float buttonTextSize;
	private float buttonTextY;

	private boolean noPressed = false;
	private boolean yesPressed = false;

	private int noLeft;
	private int noRight;
	private int noTop;
	private int noBottom;

	private int yesLeft;
	private int yesRight;
	private int yesTop;
	private int yesBottom;

	private int lineLeft;
	private int lineRight;
	private int lineTop;
	private int lineBottom;

	private ConfirmDismissCallback listener;
}
