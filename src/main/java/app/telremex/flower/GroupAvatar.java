/*
 * Shows four avatar children in a row and keeps one of them selected. onMeasure makes the group
 * four times as wide as it is tall. onLayout centers each child in its own h-by-h cell and routes
 * clicks back to onClick. onClick moves the selection to the clicked child's position, which
 * getAvatar returns.
 */
package app.telremex.flower;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class GroupAvatar extends ViewGroup implements View.OnClickListener {
	/**
	 * This stays -1, and so does getAvatar, until the first layout pass defaults it to 0.
	 */
	private int selectedAvatar = -1;

	public GroupAvatar(Context context) {
		super(context);
	}

	public GroupAvatar(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public GroupAvatar(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	public int getAvatar() {
		return selectedAvatar;
	}

	@Override
	public void onClick(View view) {
		int count = getChildCount();
		// Every child is cast to ViewAvatar, so any other child type throws; the clicked child is
		// matched by position, not by reference.
		for(int i = 0; i < count; i++) {
			ViewAvatar avatarView = (ViewAvatar) getChildAt(i);
			int position = ((ViewAvatar) view).getPosition();
			if(avatarView.getPosition() == position) {
				avatarView.setActiveView(true);
				selectedAvatar = position;
			} else {
				avatarView.setActiveView(false);
			}
		}
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		int w = getWidth();
		int h = getHeight();

		int c = (int) (h * 0.5);
		// Each child is a square with half-side 0.4h: for h=100, avatar 0 spans 10 to 90 and
		// avatar 1 spans 110 to 190.
		int d = (int) (h * 0.4);

		ViewAvatar v1 = (ViewAvatar) getChildAt(0);
		v1.layout(c - d, c - d, c + d, c + d);

		c = (int) (h * 1.5);
		ViewAvatar v2 = (ViewAvatar) getChildAt(1);
		v2.layout(c - d, (int) (h * 0.5 - d), c + d, (int) (h * 0.5 + d));

		c = (int) (h * 2.5);
		ViewAvatar v3 = (ViewAvatar) getChildAt(2);
		v3.layout(c - d, (int) (h * 0.5 - d), c + d, (int) (h * 0.5 + d));

		c = (int) (h * 3.5);
		ViewAvatar v4 = (ViewAvatar) getChildAt(3);
		v4.layout(c - d, (int) (h * 0.5 - d), c + d, (int) (h * 0.5 + d));

		// Listeners and positions are reset on every layout pass; the selection starts at avatar 0
		// and is kept across relayouts.
		v1.setOnClickListener(this);
		v2.setOnClickListener(this);
		v3.setOnClickListener(this);
		v4.setOnClickListener(this);

		v1.setPosition(0);
		v2.setPosition(1);
		v3.setPosition(2);
		v4.setPosition(3);

		v1.setAvatar(0);
		v2.setAvatar(1);
		v3.setAvatar(2);
		v4.setAvatar(3);

		if(selectedAvatar < 0) {
			selectedAvatar = 0;
		}
		v1.setActiveView(selectedAvatar == 0);
		v2.setActiveView(selectedAvatar == 1);
		v3.setActiveView(selectedAvatar == 2);
		v4.setActiveView(selectedAvatar == 3);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int h = View.MeasureSpec.getSize(heightMeasureSpec);
		// The height is taken from the spec size regardless of mode; e.g. 120 gives a width of
		// 480, which fits the four cells laid out in onLayout.
		int w = h * 4;
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
