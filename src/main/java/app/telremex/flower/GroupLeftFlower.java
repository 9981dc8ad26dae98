/*
 * Draws a centered heading and two left-aligned labels from string resources, and lays out three
 * children beneath them at fixed fractions of its size. onSizeChanged derives the text size and
 * anchor points, and onDraw paints the texts with one shared TextPaint. onLayout measures the
 * first two children exactly before placing them, so those two must be ViewGroups and at least
 * three children are expected.
 */
package app.telremex.flower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import vn.com.hanhphuc.karremote.R;

public class GroupLeftFlower extends ViewGroup {

	private String fi1;
	private String fi2;

	private String t;
	private String t2;
	private String t3;

	private Rect r = new Rect();

	private TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	private Paint rp = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int textSize;

	private int tex;
	private int tey;

	private int fi2x;
	private int fi2y;
	private int fi2Size;

	private int avx;
	private int avy;
	private int avTextSize;

	private int fx;
	private int fy;
	private int fTextSize;

	private int cx;
	private int cy;
	private int cTextSize;

	private Context c;

	public GroupLeftFlower(Context context) {
		super(context);
		init(context);
	}

	public GroupLeftFlower(Context context, AttributeSet attr) {
		this(context, attr, 0);
		init(context);
	}

	public GroupLeftFlower(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init(context);
	}

	private void init(Context context) {
		fi1 = getResources().getString(R.string.thongtinnguoitang);
		fi2 = getResources().getString(R.string.thongtinbaihat);
		t = getResources().getString(R.string.chonavatar);
		t2 = getResources().getString(R.string.sohoamuontang);
		t3 = getResources().getString(R.string.baidanghat);

		tp.setStyle(Paint.Style.FILL);

		// Without clearing this flag, a ViewGroup skips onDraw and the texts would not appear.
		setWillNotDraw(false);

		rp.setStyle(Paint.Style.FILL);
		rp.setColor(Color.RED);

		c = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		tp.setARGB(0xff, 0xb4, 0xfe, 0xff);
		tp.setTextAlign(Paint.Align.CENTER);
		tp.setTextSize(textSize);
		canvas.drawText(fi1, tex, tey, tp);

		// The shared paint switches to a second color and to left alignment here, and the
		// following draws inherit both; the size line repeats the value already set.
		tp.setARGB(0xff, 0x01, 0xa5, 0xfe);
		tp.setTextAlign(Paint.Align.LEFT);
		tp.setTextSize(textSize);
		canvas.drawText(t, avx, avy, tp);

		// t and t2 share x at 10% of the width; with w=500 and h=1000 they sit at (50,130) and
		// (50,330), the heading sits at (250,70), and all three are 50 px tall.
		canvas.drawText(t2, fx, fy, tp);
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		int w = getWidth();
		int h = getHeight();

		int l = (int) (w * 0.1);
		int r = (int) (w * 0.9);
		int b = (int) (h * 0.14);
		int b2 = (int) (h * 0.28);

		ViewGroup v = (ViewGroup) getChildAt(0);
		// Measuring with EXACTLY before layout gives each child group its final size before its
		// own onLayout runs; for w=500 and h=1000, child 0 is 400 by 140 at (50,140).
		v.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(b2 - b, MeasureSpec.EXACTLY));
		v.layout(l, b, r, b2);

		b = (int) (h * 0.36);
		b2 = (int) (h * 0.83);
		ViewGroup v2 = (ViewGroup) getChildAt(1);
		v2.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(b2 - b, MeasureSpec.EXACTLY));
		v2.layout(l, b, r, b2);

		l = (int) (w * 0.15);
		r = (int) (w * 0.55);
		b = (int) (h * 0.85);
		b2 = (int) (h * 0.97);
		// Child 2 is placed without a measure call; for w=500 and h=1000 it spans x 75 to 275 and
		// y 850 to 970.
		getChildAt(2).layout(l, b, r, b2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		r.set(0, 0, w, h);

		textSize = fi2Size = (int) (h * 0.05);
		tex = fi2x = (int) (w * 0.5);
		tey = (int) (h * 0.07);

		fi2y = (int) (h * 0.68);

		int k = (int) (h * 0.04);
		cTextSize = k;
		fTextSize = k;
		avTextSize = k;

		int k2 = (int) (w * 0.1);
		cx = k2;
		fx = k2;
		avx = k2;

		avy = (int) (h * 0.13);
		fy = (int) (h * 0.33);
		cy = (int) (h * 0.76);
	}

}
