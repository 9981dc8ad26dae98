/*
 * Sizes a popup frame from the offered height alone: it takes 90% of that height and a width 1.4
 * times that, ignoring the width limit. On every layout pass the first child is stretched over the
 * whole frame and given a themed border, and the second child, which must be a ViewGroup, is
 * measured and placed at full width and 95% of the height, centered vertically.
 */
package vn.com.telremex.Dialog.BlockVolumn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

public class BlockBackgroudVolumnGroup extends ViewGroup {

	private Context context;

	public BlockBackgroudVolumnGroup(Context context) {
		super(context);
		this.context = context;
	}

	public BlockBackgroudVolumnGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public BlockBackgroudVolumnGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = getWidth();
		int h = getHeight();

		View backgroundView = getChildAt(0);
		backgroundView.layout(0, 0, w, h);
		if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
			backgroundView.setBackgroundResource(R.drawable.icon_boder_popup);
		} else if (MyApplication.themeType == 3) {
			backgroundView.setBackgroundResource(R.drawable.zlight_boder_popup);
		}

		// With h = 400, menuHeight is 380 and the menu spans 10 to 390, leaving equal 10 px bands
		// above and below it.
		int menuHeight = (int) (h * 0.95);
		ViewGroup menuLayout = (ViewGroup) getChildAt(1);
		menuLayout.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(menuHeight, MeasureSpec.EXACTLY));
		menuLayout.layout(0, (int) (h * 0.5 - menuHeight * 0.5), w, (int) (h * 0.5 + menuHeight * 0.5));

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// set theo chiều cao
		int height = (int) (MeasureSpec.getSize(heightMeasureSpec) * 0.9);
		// The offered width is not read; an offered height of 500 gives a measured size of 630 by
		// 450.
		int width = (int) (height * 1.4);

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
