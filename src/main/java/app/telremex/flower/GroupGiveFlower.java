/*
 * Stacks five flower-count choices vertically and tracks which count is selected. onMeasure fixes
 * the width at six fifths of the height. onLayout measures each child exactly, places it in its
 * fifth of the height, assigns counts 1 to 5 and registers the group as each child's listener.
 * onClick moves the active state to the child whose count matches the clicked one, and
 * getNumberFlowers reports the selection.
 */
package app.telremex.flower;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class GroupGiveFlower extends ViewGroup implements ViewClickListener {

	/**
	 * This is -1 until the first layout pass; from then on, layout and clicks keep it between 1
	 * and 5.
	 */
	private int numberFlowers = -1;

	public GroupGiveFlower(Context context) {
		super(context);
	}

	public GroupGiveFlower(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public GroupGiveFlower(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	@Override
	public final void onClick(View view) {
		int count = getChildCount();
		for(int i = 0; i < count; i++) {
			ViewGiveFlower viewGiveFlower = (ViewGiveFlower) getChildAt(i);
			// Every child is cast to ViewGiveFlower, and the clicked child is found by the flower
			// count it was given in onLayout.
			int checkId = ((ViewGiveFlower) view).getNumberFlowers();
			if(viewGiveFlower.getNumberFlowers() == checkId) {
				viewGiveFlower.setActiveView(true);
				numberFlowers = checkId;
			} else {
				viewGiveFlower.setActiveView(false);
			}
		}
	}

	public int getNumberFlowers() {
		return numberFlowers;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getWidth();
		// This is integer division: a height of 503 gives rows of 100 px, so the five rows cover 0
		// to 500 and the last 3 px stay empty.
		int viewHeight = getHeight() / 5;

		ViewGiveFlower viewGiveFlower0 = (ViewGiveFlower) getChildAt(0);
		viewGiveFlower0.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
		viewGiveFlower0.layout(0, viewHeight * 0, width, viewHeight * 1);

		ViewGiveFlower viewGiveFlower1 = (ViewGiveFlower) getChildAt(1);
		viewGiveFlower1.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
		viewGiveFlower1.layout(0, viewHeight * 1, width, viewHeight * 2);

		ViewGiveFlower viewGiveFlower2 = (ViewGiveFlower) getChildAt(2);
		viewGiveFlower2.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
		viewGiveFlower2.layout(0, viewHeight * 2, width, viewHeight * 3);

		ViewGiveFlower viewGiveFlower3 = (ViewGiveFlower) getChildAt(3);
		viewGiveFlower3.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
		viewGiveFlower3.layout(0, viewHeight * 3, width, viewHeight * 4);

		ViewGiveFlower viewGiveFlower4 = (ViewGiveFlower) getChildAt(4);
		viewGiveFlower4.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
		viewGiveFlower4.layout(0, viewHeight * 4, width, viewHeight * 5);

		// Every layout pass reassigns the counts and reapplies the current selection, which
		// starts at one flower.
		viewGiveFlower0.setOnCheckGiveFlowerListener(this);
		viewGiveFlower1.setOnCheckGiveFlowerListener(this);
		viewGiveFlower2.setOnCheckGiveFlowerListener(this);
		viewGiveFlower3.setOnCheckGiveFlowerListener(this);
		viewGiveFlower4.setOnCheckGiveFlowerListener(this);

		viewGiveFlower0.setNumberFlowers(1);
		viewGiveFlower1.setNumberFlowers(2);
		viewGiveFlower2.setNumberFlowers(3);
		viewGiveFlower3.setNumberFlowers(4);
		viewGiveFlower4.setNumberFlowers(5);

		// The first child is active for any value up to 1, which covers the initial -1; the max
		// below then stores 1, so getNumberFlowers agrees with the highlighted child.
		viewGiveFlower0.setActiveView(numberFlowers <= 1);
		viewGiveFlower1.setActiveView(numberFlowers == 2);
		viewGiveFlower2.setActiveView(numberFlowers == 3);
		viewGiveFlower3.setActiveView(numberFlowers == 4);
		viewGiveFlower4.setActiveView(numberFlowers == 5);
		numberFlowers = Math.max(numberFlowers, 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// Multiplying before dividing keeps precision: a height of 501 gives 3006 / 5 = 601 px of
		// width.
		int w = h * 6 / 5;
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
	}

}
