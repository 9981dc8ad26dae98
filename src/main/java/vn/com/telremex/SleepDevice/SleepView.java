/*
 * Draws one selectable list row as a custom view: a line of text plus, depending on state, a
 * gradient band, border and check images, corner brackets or filled rectangles. onSizeChanged
 * computes every rectangle, path, gradient and text position from the row size, and onDraw reads
 * them along with the static theme number and the current state. setData and setPressed change
 * that state and request a redraw. onMeasure fixes the row height to a share of the screen height.
 */
package vn.com.telremex.SleepDevice;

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
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

public class SleepView extends View {

	public SleepView(Context context) {
		super(context);
		loadDrawables();
	}

	public SleepView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		loadDrawables();
	}

	public SleepView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadDrawables();
	}

	/**
	 * Fetches the three images from resources without setting their bounds; onDraw sets the bounds
	 * each time just before drawing them.
	 */
	private void loadDrawables() {
		this.checkIcon = getResources().getDrawable(R.drawable.check_icon);

		this.checkImage = getResources().getDrawable(R.drawable.image_check_47x46_111);
		this.borderDrawable = getResources().getDrawable(R.drawable.image_boder_song);
	}

	/**
	 * Colors are reassigned on every draw from MyApplication.themeType, so a theme change shows on
	 * the next invalidate. Theme values other than 0, 3 and 4 leave the colors untouched and draw
	 * nothing here. All geometry comes from onSizeChanged, so a draw before the first size change
	 * uses zero sizes and positions.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Pick the color set for the current theme
		if(MyApplication.themeType == 0 || MyApplication.themeType == 4){
			normalColor = Color.argb(255, 0, 78, 144);
			lightColor = Color.argb(255, 0, 253, 253);
			accentColor = Color.argb(255, 180, 254, 255);
			disabledColor = Color.GRAY;
		}
		if(MyApplication.themeType == 3){
			normalColor = Color.parseColor("#E6E7E8");
			lightColor = Color.parseColor("#FFFFFF");
			accentColor = Color.parseColor("#21BAA9");
			disabledColor = Color.GRAY;	
		}
		if(MyApplication.themeType ==0 || MyApplication.themeType == 4){
			if (state == stateNormal) {
				shapePaint.setStyle(Paint.Style.STROKE);
				shapePaint.setColor(normalColor);
				shapePaint.setColor(lightColor);
				canvas.drawPath(borderPath, shapePaint);

				textPaint.setStyle(Paint.Style.FILL);
				textPaint.setTextSize(textSize);
				textPaint.setColor(lightColor);
				canvas.drawText(text, textX, textY, textPaint);

			} else if (state == statePressed) {
				// A line as thick as the view, through its vertical middle, fills the whole row
				// with the horizontal gradient. The shader is cleared right after so linePaint
				// carries no shader into later use.
				linePaint.setShader(gradient);
				linePaint.setStrokeWidth(getHeight());
				canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2,
						linePaint);
				linePaint.setShader(null);

				borderDrawable.setBounds(boundsRect);
				borderDrawable.draw(canvas);

				checkImage.setBounds(checkImageRect);
				checkImage.draw(canvas);

				shapePaint.setStyle(Paint.Style.STROKE);
				shapePaint.setColor(accentColor);
				shapePaint.setColor(lightColor);
				canvas.drawPath(borderPath, shapePaint);

				textPaint.setStyle(Paint.Style.FILL);
				textPaint.setTextSize(textSize);
				textPaint.setColor(lightColor);
				canvas.drawText(text, textX, textY, textPaint);


			} else if (state == stateChecked) {

				linePaint.setShader(gradient);
				linePaint.setStrokeWidth(getHeight());
				canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2,
						linePaint);
				linePaint.setShader(null);

				borderDrawable.setBounds(boundsRect);
				borderDrawable.draw(canvas);

				checkImage.setBounds(checkImageRect);
				checkImage.draw(canvas);

				// Only the checked state adds the check icon on the right; otherwise it matches
				// the pressed drawing.
				checkIcon.setBounds(checkRect);
				checkIcon.draw(canvas);

				shapePaint.setStyle(Paint.Style.STROKE);
				shapePaint.setColor(accentColor);
				shapePaint.setColor(lightColor);
				canvas.drawPath(borderPath, shapePaint);

				textPaint.setStyle(Paint.Style.FILL);
				textPaint.setTextSize(textSize);
				textPaint.setColor(lightColor);
				canvas.drawText(text, textX, textY, textPaint);

			} else if (state == stateDisabled) {
				textPaint.setStyle(Paint.Style.FILL);
				textPaint.setTextSize(textSize);
				textPaint.setColor(disabledColor);
				canvas.drawText(text, textX, textY, textPaint);
			}
		}
		else
		{
			if (MyApplication.themeType == 3) {
				if (state == stateNormal) {
					shapePaint.setStyle(Paint.Style.FILL);
					shapePaint.setColor(normalColor);
					// width and height are set in onSizeChanged, so the fill and its 2 px outline
					// cover the whole row.
					canvas.drawRect(0, 0, width, height,shapePaint);
					shapePaint.setStyle(Paint.Style.STROKE);
					shapePaint.setStrokeWidth(2);
					shapePaint.setColor(Color.parseColor("#C1FFE8"));
					canvas.drawRect(0, 0, width, height, shapePaint);

					textPaint.setStyle(Paint.Style.FILL);
					textPaint.setTextSize(textSize);
					textPaint.setColor(Color.parseColor("#64949F"));
					canvas.drawText(text, textX, textY, textPaint);

				} else if (state == statePressed) {
					shapePaint.setStyle(Paint.Style.FILL);
					shapePaint.setColor(lightColor);
					
					canvas.drawRect(0, 0, width, height,shapePaint);
					
					
					shapePaint.setStyle(Paint.Style.STROKE);
					shapePaint.setStrokeWidth(2);
					shapePaint.setColor(Color.parseColor("#C1FFE8"));
					canvas.drawRect(0, 0, width, height, shapePaint);
					

					textPaint.setStyle(Paint.Style.FILL);
					textPaint.setTextSize(textSize);
					textPaint.setColor(accentColor);
					canvas.drawText(text, textX, textY, textPaint);


				} else if (state == stateChecked) {

					
					shapePaint.setStyle(Paint.Style.FILL);
					shapePaint.setColor(lightColor);
					canvas.drawRect(0, 0, width, height,shapePaint);
					shapePaint.setStyle(Paint.Style.STROKE);
					shapePaint.setStrokeWidth(2);
					shapePaint.setColor(Color.parseColor("#C1FFE8"));
					canvas.drawRect(0, 0, width, height, shapePaint);


					checkIcon.setBounds(checkRect);
					checkIcon.draw(canvas);

					textPaint.setStyle(Paint.Style.FILL);
					textPaint.setTextSize(textSize);
					textPaint.setColor(accentColor);
					canvas.drawText(text, textX, textY, textPaint);

				} else if (state == stateDisabled) {
					textPaint.setStyle(Paint.Style.FILL);
					textPaint.setTextSize(textSize);
					textPaint.setColor(disabledColor);
					canvas.drawText(text, textX, textY, textPaint);
				}	
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is taken from the parent's spec as is. Height is always 9% of the screen height,
		// truncated, whatever the spec allows: for example, a 1920 px tall screen gives 172 px.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				(int) (getResources().getDisplayMetrics().heightPixels * 0.09));
	}

	private int width;
	private int height;
	private int origin;

	/**
	 * Recomputes all geometry from the new size, so a row that never gets a size keeps zero rects
	 * and empty paths. Worked for w=1080 and h=172: the check image is 61x60, the check icon rect
	 * is (939,38)-(1047,134), the text is 68.8 px at x=108 with its baseline near y=108.4, and the
	 * corner arms are 25 px.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;
		origin = 0;

		//SONG IMAGE SIZE
		boundsRect.set(0, 0, w, h);

		//CHECK IMAGE SIZE
		int checkImageHeight = (int)(h * 0.35);
		// Multiplying before dividing keeps the 47:46 ratio in integer math, for example 60*47/46
		// = 61.
		int checkImageWidth = checkImageHeight * 47/46;
		checkImageRect.set(0, 0, checkImageWidth, checkImageHeight);

		//CHECK ICON SIZE
		int chickCenterX = (int)(w * 0.92);
		int checkCenterY = (int)(h * 0.5);
		int smallPadding = (int) (h * 0.28);
		// Widens the icon rect by 80/70 of its half-height. The icon is centered at 92% of the
		// width and is 56% of the height tall.
		int smallPadding2 = smallPadding * 80/70;
		checkRect.set(chickCenterX - smallPadding2, checkCenterY - smallPadding,
				chickCenterX + smallPadding2, checkCenterY + smallPadding);

		int leadingCenterY = (int) (h * 0.25);
		int leadingSmallPadding = (int) (0.4 * h);
		int leadingCenterX = (int) (1.75 * leadingSmallPadding);
		leadingRect.set(leadingCenterX - leadingSmallPadding, leadingCenterY
				- leadingSmallPadding, leadingCenterX + leadingSmallPadding,
				leadingCenterY + leadingSmallPadding);

		textSize = (float) (0.4 * h);
		textX = (float) (0.1 * w);
		// The baseline sits at 0.35h + 0.7 * 0.4h = 0.63h, so the text lies in the upper-middle
		// part of the row.
		textY = (float) ((0.35 * h) + (0.7 * textSize));
		ellipsisSize = (float) (0.3 * h);
		titleX = textX;
		subtitleY = (float) ((0.75 * h) + (0.3 * ellipsisSize));

		// Horizontal gradient across the full width; CLAMP would repeat the end colors beyond it,
		// but the full-width line in onDraw never goes past it.
		gradient = new LinearGradient(0, 0, w, 0, Color.argb(255, 0, 42, 80),
				Color.argb(255, 1, 76, 141), Shader.TileMode.CLAMP);

		cornerSize = (int) (0.15 * h);

		// Corner brackets around the item
		borderPath.reset();
		// Draws four L-shaped brackets, one per corner, each arm cornerSize long; each moveTo
		// starts a bracket without joining it to the last. The right and bottom brackets lie on
		// x=width and y=height, so half of their stroke falls outside the view.
		borderPath.moveTo(origin, origin + cornerSize);
		borderPath.lineTo(origin, origin);
		borderPath.lineTo(origin + cornerSize, origin);
		borderPath.moveTo(width, origin + cornerSize);
		borderPath.lineTo(width, origin);
		borderPath.lineTo(width - cornerSize, origin);
		borderPath.moveTo(width, height - cornerSize);
		borderPath.lineTo(width, height);
		borderPath.lineTo(width - cornerSize, height);
		borderPath.moveTo(origin, height - cornerSize);
		borderPath.lineTo(origin, height);
		borderPath.lineTo(origin + cornerSize, height);

		outlinePath.reset();
		outlinePath.moveTo(0, 0);
		outlinePath.lineTo(0, height);
		outlinePath.lineTo(width, height);
		outlinePath.lineTo(0, height);
		outlinePath.lineTo(0, 0);

		// Measures "..." at ellipsisSize. onDraw sets the text size before every text draw, so
		// leaving textPaint at this size does not change what is drawn there.
		textPaint.setTextSize(ellipsisSize);
		float textEllipsisWidth = textPaint.measureText("...");
		textAreaWidth = (int) (w - (leadingRect.right - leadingRect.left) - 2
				* (checkRect.right - checkRect.left) - textEllipsisWidth);
	}

	private LinearGradient gradient;

	private Rect checkImageRect = new Rect();
	private Rect leadingRect = new Rect();
	private Rect boundsRect = new Rect();
	private Rect checkRect = new Rect();

	private float textX;
	private float textY;
	private float textSize;
	private float ellipsisSize;
	private float titleX;
	private float subtitleY;

	private int cornerSize = 0;
	private int textAreaWidth;

	private Drawable checkIcon;
	private Drawable checkImage;

	private Drawable borderDrawable;

	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int normalColor;
	private int lightColor;
	private int accentColor;
	private int disabledColor;

	private Path borderPath = new Path();
	private Path outlinePath = new Path();

	/**
	 * State codes compared by value; only stateDisabled makes setPressed ignore presses.
	 */
	private int stateDisabled = -1;
	private int stateNormal = 0;
	private int stateChecked = 1;
	private int statePressed = 2;

	private int state = stateNormal;

	/**
	 * The state to restore on release, saved when a press begins.
	 */
	private int releasedState = stateNormal;

	private String text = "ACNOS";

	/**
	 * Maps the item's selected flag to checked or normal and redraws; the item's type is not read.
	 * This also replaces a disabled state. Called during a press, it replaces the pressed state,
	 * so the following release finds no press and keeps the new state.
	 */
	public void setData(SleepItem sleepItem) {

		this.text = sleepItem.text;
		if (sleepItem.selected) {
			state = stateChecked;
		} else {
			state = stateNormal;
		}
		this.invalidate();

	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		if (state != stateDisabled) {
			// Releasing returns the row to the state it had before it was pressed.
			if (pressed) {
				// Repeated press calls skip the save. Otherwise releasedState would become
				// statePressed and the row would stay pressed after release.
				if (state != statePressed) {
					releasedState = state;
				}
				state = statePressed;
				this.invalidate();
			} else if (state == statePressed) {
				// Restores the saved state and redraws; releases in any state other than pressed
				// change nothing.
				state = releasedState;
				this.invalidate();
			}
		}
	}

}
