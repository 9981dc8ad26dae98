/*
 * Lays out four children at fixed fractions of the group's own size and draws two centered text
 * lines from string resources over them. onSizeChanged derives the text size and positions, onDraw
 * reads them, and onLayout places the children, so the group expects at least four children.
 */
package app.telremex.flower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import vn.com.hanhphuc.karremote.R;

public class GroudRightFlower extends ViewGroup {

	private int t;

	private int x;
	private int y;
	private int ty;

	private int lineGap;
	private int leftX;

	private String l1str;
	private String l2str;

	private TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	private Paint rp = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GroudRightFlower(Context context) {
		super(context);
		init();
	}

	public GroudRightFlower(Context context, AttributeSet attr) {
		this(context, attr, 0);
		init();
	}

	public GroudRightFlower(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init();
	}

	private void init() {
		l1str = getResources().getString(R.string.doxucxac1);
		l2str = getResources().getString(R.string.tang_3);

		// ViewGroups skip onDraw by default; clearing this flag lets the two text lines be drawn.
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		tp.setARGB(0xff, 0xb4, 0xfe, 0xff);
		tp.setTextAlign(Paint.Align.CENTER);
		// t is 5% of the height from onSizeChanged; with h=1000 the text is 50 px, centered at
		// x=w/2 on baselines 70 and 330.
		tp.setTextSize(t);
		canvas.drawText(l1str, x, y, tp);
		canvas.drawText(l2str, x, ty, tp);
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		int w = getWidth();
		int h = getHeight();
		int b = (int) (0.11 * h);
		int b2 = (int) (0.23 * h);

		int l = (int) (0.3 * w);
		int r = (int) (0.7 * w);
		getChildAt(0).layout(l, b, r, b2);

		b = (int) (0.85 * h);
		b2 = (int) (0.97 * h);
		getChildAt(1).layout(l, b, r, b2);

		// Child 2 is a square of side 0.3h: for w=600 and h=1000 it spans x 210 to 510 and y 360
		// to 660.
		l = (int) (0.36 * h);
		r = (int) (0.66 * h);
		int wi = (int) (0.35 * w);
		getChildAt(2).layout(wi, l, wi + r - l, r);

		l = (int) (0.68 * h);
		r = (int) (0.85 * h);

		int wi2 = (int) (0.1 * w);
		int wi3 = (int) (0.9 * w);
		getChildAt(3).layout(wi2, l, wi3, r);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		t = (int) (h * 0.05);

		x = (int) (w * 0.5);

		y = (int) (h * 0.07);

		lineGap = (int) (h * 0.05);

		leftX = (int) (w * 0.1);

		ty = (int) (h * 0.33);
	}

}
