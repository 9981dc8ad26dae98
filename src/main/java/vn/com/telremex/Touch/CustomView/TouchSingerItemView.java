/*
 * Draws a square tile for one item: a bordered frame with short corner strokes, an optional
 * centred picture scaled into a padded content area, a dark bar across the lower quarter, and a
 * title over it. setContent stores the title, subtitle and a picture path built from a line
 * number, drops any pending load and asks for a redraw. onDraw then starts a PictureTextLoader on
 * the thread pool when it finds neither a picture nor a task. Drawing runs in two near-identical
 * branches keyed on MyApplication.themeType: 0 and 4 share one look, 3 adds a background fill, and
 * other values draw only what View draws. onMeasure makes the height equal the width, and
 * onSizeChanged derives the offset used for the laid-out text.
 */
package vn.com.telremex.Touch.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import vn.com.telremex.application.MyApplication;

public class TouchSingerItemView extends View {

	/**
	 * Prefix of every picture path; setContent appends the package name, "/PICTURE/" and the line
	 * number to it.
	 */
	private String externalDir = Environment.getExternalStorageDirectory()
			+ "/Android/data/";
	private String picturePath;
	/** Bút vẽ */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Starting colours equal the theme 0/4 set; onDraw overwrites all six before drawing, but a
	 * theme the switch does not list leaves whatever values were last set.
	 */
	private String borderColor = "#00485b";
	private String backgroundColor = "#1A000000";
	private String outlineColor = "#00fdfd";
	private String barColor = "#80000000";
	private String textColor = "#00fdfd";
	private String shadowColor = "#59000000";
	 /**
	  * Reused on every draw and reset before each rebuild, so segments from the previous frame
	  * never carry over.
	  */
	 private Path outlinePath = new Path();

	/**
	 * Chooses the draw path: null means the plain title is drawn and a load may start; non-null
	 * means the picture is drawn with the text field below it.
	 */
	Drawable picture = null;
	private String title = "";
	private String subtitle;
	/**
	 * Read only when picture is non-null, where it is measured, cut and laid out; it must then be
	 * non-null as well, because text.toString() is called on it.
	 */
	Spannable text = null;
	/** Tọa độ vẽ text */
	private float textOffsetX, textOffsetY;
	private SpannableStringBuilder textBuilder = new SpannableStringBuilder();

	/**
	 * Non-null while a load is owned by this view; onDraw starts a task only when both this and
	 * picture are null, so repeated redraws never launch a second task.
	 */
	private PictureTextLoader loadTask;
	/**
	 * Kept so setContent can read the package name for the picture path.
	 */
	private Context context;

	public TouchSingerItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public TouchSingerItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public TouchSingerItemView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * reset clears the stroke width, style, colour and anti-aliasing left by the previous shape;
	 * anti-aliasing is then turned back on.
	 */
	private void resetPaint() {
		paint.reset();
		paint.setAntiAlias(true);
	}

	/** Hủy quá trình tải dữ liệu của toán tử không đồng bộ */
	private void cancelLoading() {
		if (null != loadTask) {
			// The reference is cleared after cancelling so the next onDraw sees no task and can
			// start a fresh load for the current path.
			loadTask.cancel(true);
			loadTask = null;
		}
		if (null != picture) {
			picture = null;
		}
	}

	/**
	 * The picture path is the app's external data folder, then "/PICTURE/", then the line number,
	 * e.g. ".../Android/data/<package>/PICTURE/12". The fields are set before cancelLoading so the
	 * next load uses the new values; the redraw asked for here starts that load.
	 */
	public final void setContent(String line, String subtitle, int linenum) {
		picturePath = new StringBuilder(String.valueOf(externalDir)).append(
				context.getPackageName()).append("/PICTURE/").append(linenum)
				.toString();
		this.subtitle = subtitle;
		title = line;
		cancelLoading();
		invalidate();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		cancelLoading();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling here and dropping the picture means a view that is attached again reloads on
		// its next draw instead of keeping stale content.
		cancelLoading();
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);

	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		/** Chọn màu theo giao diện */
		switch (MyApplication.themeType) {
		case 0:
		case 4:
			borderColor = "#00485b";
			backgroundColor = "#1A000000";
			outlineColor = "#00fdfd";
			barColor = "#80000000";
			textColor = "#00fdfd";
			shadowColor = "#59000000";
			break;

		case 3:
			borderColor = "#005249";
			backgroundColor = "#1A000000";
			outlineColor = "#005249";
			barColor = "#80000000";
			textColor = "#ffffff";
			shadowColor = "#59000000";
			break;
		}
		if (MyApplication.themeType == 0||MyApplication.themeType == 4) {
			canvas.translate(0, 0);

			// With left and top always 0 and a 700 px square, stroke = 10, corners = 50, padding =
			// 28, bottomBarPadding = 175, textSize = 87 and textPaddingLeft = 11.
			int left = getHeight() * 0, top = getHeight() * 0, width = getWidth()
					- left * 2, height = getHeight() - top * 2, stroke = getHeight() / 70, CornerWidth = stroke * 5, CornerHeight = stroke * 5, padding = width / 25, bottomBarPadding = height / 4, textSize = width / 8, textPaddingLeft = width / 60;
			
			resetPaint();
			paint.setStrokeWidth(stroke);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.parseColor(borderColor));
			canvas.drawRect(left, top, left + width, top + height, paint);
			
			// Each corner has a point CornerHeight along the vertical edge and a point CornerWidth
			// along the horizontal edge, giving L-shaped marks 50 px long on each arm at a 700 px
			// size.
			PointF topLeft = new PointF(left, top);
			PointF topLeft_f = new PointF(left, top + CornerHeight);
			PointF topLeft_i = new PointF(left + CornerWidth, top);
			PointF topRight = new PointF(left + width, top);
			PointF topRight_i = new PointF(left + width - CornerWidth, top);
			PointF topRight_f = new PointF(left + width, top + CornerHeight);
			PointF bottomLeft = new PointF(left, top + height);
			PointF bottomLeft_i = new PointF(left, top + height - CornerHeight);
			PointF bottomLeft_f = new PointF(left + CornerWidth, top + height);
			PointF bottomRight = new PointF(left + width, top + height);
			PointF bottomRight_i = new PointF(left + width, top + height - CornerHeight);
			PointF bottomRight_f = new PointF(left + width - CornerWidth, top + height);
		
			// The paint keeps the STROKE style and stroke width from the border step, which the
			// outline relies on to show as lines rather than a filled shape.
			paint.setColor(Color.parseColor(outlineColor));
			outlinePath.reset();
			outlinePath.setFillType(Path.FillType.EVEN_ODD);
			// Each moveTo starts a new sub-path, so the path is eight separate short segments, two
			// per corner.
			outlinePath.moveTo(topLeft.x, topLeft.y);
			outlinePath.lineTo(topLeft_f.x, topLeft_f.y);
			outlinePath.moveTo(topLeft.x, topLeft.y);
			outlinePath.lineTo(topLeft_i.x, topLeft_i.y);
			outlinePath.moveTo(topRight.x, topRight.y);
			outlinePath.lineTo(topRight_i.x, topRight_i.y);
			outlinePath.moveTo(topRight.x, topRight.y);
			outlinePath.lineTo(topRight_f.x, topRight_f.y);
			outlinePath.moveTo(bottomLeft.x, bottomLeft.y);
			outlinePath.lineTo(bottomLeft_i.x, bottomLeft_i.y);
			outlinePath.moveTo(bottomLeft.x, bottomLeft.y);
			outlinePath.lineTo(bottomLeft_f.x, bottomLeft_f.y);
			outlinePath.moveTo(bottomRight.x, bottomRight.y);
			outlinePath.lineTo(bottomRight_i.x, bottomRight_i.y);
			outlinePath.moveTo(bottomRight.x, bottomRight.y);
			outlinePath.lineTo(bottomRight_f.x, bottomRight_f.y);
			outlinePath.close();
			canvas.drawPath(outlinePath, paint);
			
			if (null != picture) {
				int contentWidth = getWidth() - (left + padding) * 2, contentHeight = getHeight()
						- (top + padding) * 2;
				// A picture that fits inside the padded area is centred at its own minimum size
				// and not scaled.
				if (picture.getMinimumWidth() <= contentWidth
						&& picture.getMinimumHeight() <= contentHeight) {
					int w = picture.getMinimumWidth(), h = picture
							.getMinimumHeight();
					picture.setBounds(getWidth() / 2 - w / 2, getHeight() / 2
							- h / 2, getWidth() / 2 + w / 2, getHeight() / 2
							+ h / 2);
				} else {
					// Larger pictures are scaled into the content area: equal sides fill it, wider
					// ones take contentWidth, taller ones take contentHeight. Example: at 700 px,
					// contentWidth = 644; a 1000×500 picture gets h = 644*500/1000 = 322 and spans
					// y 189 to 511.
					if (picture.getMinimumWidth() == picture
							.getIntrinsicHeight()) {
						picture.setBounds(left + padding, top + padding,
								getWidth() - left - padding, getHeight() - top
										- padding);
					} else if (picture.getMinimumWidth() > picture
							.getIntrinsicHeight()) {
						int h = contentWidth * picture.getMinimumHeight()
								/ picture.getMinimumWidth();
						picture.setBounds(left + padding, getHeight() / 2 - h
								/ 2, getWidth() - left - padding,
								getHeight() / 2 + h / 2);
					} else if (picture.getMinimumWidth() < picture
							.getIntrinsicHeight()) {
						int w = picture.getMinimumWidth() * contentHeight
								/ picture.getMinimumHeight();
						picture.setBounds(getWidth() / 2 - w / 2, top + padding,
								getWidth() / 2 + w / 2, getHeight() - top
										- padding);
					}
				}
				picture.draw(canvas);
			}

			resetPaint();
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(Color.parseColor(barColor));
			// The bar sits inside the padding and covers the lower quarter; at 700 px it spans x
			// 28 to 672 and y 497 to 672.
			canvas.drawRect(left + padding, getHeight() - top - padding
					- bottomBarPadding, getWidth() - left - padding,
					getHeight() - top - padding, paint);

			resetPaint();
			textPaint.setTextSize(textSize);
			textPaint.setColor(Color.parseColor(textColor));
			// A 2 px shadow offset down and right in the theme's shadow colour.
			textPaint.setShadowLayer(2, 2, 2,
					Color.parseColor(shadowColor));
			if (null == picture) {
				if (null == loadTask) {
					// Built from the current path, title and subtitle, so setContent must run
					// before the first draw for these to hold the item's values.
					loadTask = new PictureTextLoader(this, picturePath, title,
							subtitle);
					loadTask.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				}
				int maxTextWidth = (int) (0.9 * width);
				String text;
				// When the title plus "..." is wider than 90% of the width, breakText counts the
				// characters that fit in that width minus the ellipsis width. Example: 630 px
				// allowed and a 60 px "..." leave 570 px for title characters.
				if ((int) textPaint.measureText(title + "...") > maxTextWidth) {
					float dotSize = textPaint.measureText("...");
					int subLen = textPaint.breakText(title, true, maxTextWidth
							- dotSize, null);
					text = title.substring(0, subLen) + "...";
				} else
					text = title;
				// Baseline is a third of the bar height above the padding line; at 700 px that is
				// 700 - 28 - 58 = 614, inside the bar.
				canvas.drawText(text, left + padding + textPaddingLeft, getHeight() - top - padding - bottomBarPadding/3, textPaint);
			} else {
				textBuilder.clear();
				int subLen, maxTextWidth = (int) (0.9 * width);
				// Same cut as for the title, but applied to the Spannable, so subSequence keeps
				// the spans on the characters that remain.
				if ((int) textPaint.measureText(text.toString() + "...") > maxTextWidth) {
					float dotSize = textPaint.measureText("...");
					subLen = textPaint.breakText(text.toString(), true,
							maxTextWidth - dotSize, null);
					textBuilder.append(text.subSequence(0, subLen));
					textBuilder.append("...");
				} else
					textBuilder.append(text);
				// Laid out at the full view width, so after the cut it wraps only if the text is
				// still wider than the view.
				StaticLayout textLayout = new StaticLayout(textBuilder,
						textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0,
						true);
				// The canvas is moved to textOffsetX/Y and not restored; this is the last drawing
				// call in the branch, so nothing after it is shifted.
				canvas.translate(textOffsetX, textOffsetY);
				textLayout.draw(canvas);
			}
		}
		// Theme 3 follows the same steps but first fills the whole tile with backgroundColor, then
		// strokes the border over it.
		if (MyApplication.themeType == 3) {
			canvas.translate(0, 0);

			int left = getHeight() * 0, top = getHeight() * 0, width = getWidth()
					- left * 2, height = getHeight() - top * 2, stroke = getHeight() / 70, CornerWidth = stroke * 5, CornerHeight = stroke * 5, padding = width / 25, bottomBarPadding = height / 4, textSize = width / 8, textPaddingLeft = width / 60;
			resetPaint();
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(Color.parseColor(backgroundColor));
			// The fill uses the paint with its default stroke width, and the border below changes
			// width and style on the same paint.
			canvas.drawRect(left, top, left + width, top + height, paint);

			paint.setStrokeWidth(stroke);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.parseColor(borderColor));
			canvas.drawRect(left, top, left + width, top + height, paint);
			
			PointF topLeft = new PointF(left, top);
			PointF topLeft_f = new PointF(left, top + CornerHeight);
			PointF topLeft_i = new PointF(left + CornerWidth, top);
			PointF topRight = new PointF(left + width, top);
			PointF topRight_i = new PointF(left + width - CornerWidth, top);
			PointF topRight_f = new PointF(left + width, top + CornerHeight);
			PointF bottomLeft = new PointF(left, top + height);
			PointF bottomLeft_i = new PointF(left, top + height - CornerHeight);
			PointF bottomLeft_f = new PointF(left + CornerWidth, top + height);
			PointF bottomRight = new PointF(left + width, top + height);
			PointF bottomRight_i = new PointF(left + width, top + height - CornerHeight);
			PointF bottomRight_f = new PointF(left + width - CornerWidth, top + height);
		
			paint.setColor(Color.parseColor(outlineColor));
			outlinePath.reset();
			outlinePath.setFillType(Path.FillType.EVEN_ODD);
			outlinePath.moveTo(topLeft.x, topLeft.y);
			outlinePath.lineTo(topLeft_f.x, topLeft_f.y);
			outlinePath.moveTo(topLeft.x, topLeft.y);
			outlinePath.lineTo(topLeft_i.x, topLeft_i.y);
			outlinePath.moveTo(topRight.x, topRight.y);
			outlinePath.lineTo(topRight_i.x, topRight_i.y);
			outlinePath.moveTo(topRight.x, topRight.y);
			outlinePath.lineTo(topRight_f.x, topRight_f.y);
			outlinePath.moveTo(bottomLeft.x, bottomLeft.y);
			outlinePath.lineTo(bottomLeft_i.x, bottomLeft_i.y);
			outlinePath.moveTo(bottomLeft.x, bottomLeft.y);
			outlinePath.lineTo(bottomLeft_f.x, bottomLeft_f.y);
			outlinePath.moveTo(bottomRight.x, bottomRight.y);
			outlinePath.lineTo(bottomRight_i.x, bottomRight_i.y);
			outlinePath.moveTo(bottomRight.x, bottomRight.y);
			outlinePath.lineTo(bottomRight_f.x, bottomRight_f.y);
			outlinePath.close();
			canvas.drawPath(outlinePath, paint);
			
			if (null != picture) {
				int contentWidth = getWidth() - (left + padding) * 2, contentHeight = getHeight()
						- (top + padding) * 2;
				if (picture.getMinimumWidth() <= contentWidth
						&& picture.getMinimumHeight() <= contentHeight) {
					int w = picture.getMinimumWidth(), h = picture
							.getMinimumHeight();
					picture.setBounds(getWidth() / 2 - w / 2, getHeight() / 2
							- h / 2, getWidth() / 2 + w / 2, getHeight() / 2
							+ h / 2);
				} else {
					if (picture.getMinimumWidth() == picture
							.getIntrinsicHeight()) {
						picture.setBounds(left + padding, top + padding,
								getWidth() - left - padding, getHeight() - top
										- padding);
					} else if (picture.getMinimumWidth() > picture
							.getIntrinsicHeight()) {
						int h = contentWidth * picture.getMinimumHeight()
								/ picture.getMinimumWidth();
						picture.setBounds(left + padding, getHeight() / 2 - h
								/ 2, getWidth() - left - padding,
								getHeight() / 2 + h / 2);
					} else if (picture.getMinimumWidth() < picture
							.getIntrinsicHeight()) {
						int w = picture.getMinimumWidth() * contentHeight
								/ picture.getMinimumHeight();
						picture.setBounds(getWidth() / 2 - w / 2, top + padding,
								getWidth() / 2 + w / 2, getHeight() - top
										- padding);
					}
				}
				picture.draw(canvas);
			}

			resetPaint();
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(Color.parseColor(barColor));
			canvas.drawRect(left + padding, getHeight() - top - padding
					- bottomBarPadding, getWidth() - left - padding,
					getHeight() - top - padding, paint);

			resetPaint();
			textPaint.setTextSize(textSize);
			textPaint.setColor(Color.parseColor(textColor));
			textPaint.setShadowLayer(2, 2, 2,
					Color.parseColor(shadowColor));
			if (null == picture) {
				if (null == loadTask) {
					loadTask = new PictureTextLoader(this, picturePath, title,
							subtitle);
					loadTask.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				}
				int maxTextWidth = (int) (0.9 * width);
				String text;
				if ((int) textPaint.measureText(title + "...") > maxTextWidth) {
					float dotSize = textPaint.measureText("...");
					int subLen = textPaint.breakText(title, true, maxTextWidth
							- dotSize, null);
					text = title.substring(0, subLen) + "...";
				} else
					text = title;
				canvas.drawText(text, left + padding + textPaddingLeft, getHeight() - top - padding - bottomBarPadding/3, textPaint);
			} else {
				textBuilder.clear();
				int subLen, maxTextWidth = (int) (0.9 * width);
				if ((int) textPaint.measureText(text.toString() + "...") > maxTextWidth) {
					float dotSize = textPaint.measureText("...");
					subLen = textPaint.breakText(text.toString(), true,
							maxTextWidth - dotSize, null);
					textBuilder.append(text.subSequence(0, subLen));
					textBuilder.append("...");
				} else
					textBuilder.append(text);
				StaticLayout textLayout = new StaticLayout(textBuilder,
						textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0,
						true);
				canvas.translate(textOffsetX, textOffsetY);
				textLayout.draw(canvas);
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is passed through, and the height is forced to exactly the width's size,
		// so the tile is always square.
		super.onMeasure(
				widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
						MeasureSpec.EXACTLY));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		/** Tọa độ của text */
		textOffsetX = (float) (0.05 * w);
		textOffsetY = (float) (0.75 * h);
	}
}
