/*
 * Draws a delete icon, or a search icon on the YouTube tab, in a spot set by theme, tab and layout
 * flags, and reports presses within the icon's horizontal span to a listener. onSizeChanged stores
 * the view size, and onDraw uses it to compute the icon bounds. onTouchEvent tests against the
 * bounds from the last draw, so taps only register after a regular- or light-theme draw has run.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.application.MyApplication;

public class TouchDeleteSearchView extends View {
	private Drawable deleteIcon;
	private Drawable lightDeleteIcon;
	private int width;
	private int height;
	private OnDeleteSearchListener deleteSearchListener;
	private Rect bounds;

	public TouchDeleteSearchView(Context context) {
		super(context);
		this.width = 0;
		this.height = 0;
		this.bounds = new Rect();
		this.initIcons();
	}
	
	public TouchDeleteSearchView(final Context context, final AttributeSet set) {
		this(context, set, 0);
		this.initIcons();
	}
	
	public TouchDeleteSearchView(final Context context, final AttributeSet set, final int n) {
		super(context, set, n);
		this.width = 0;
		this.height = 0;
		this.bounds = new Rect();
		this.initIcons();
	}
	
	/**
	 * Loads both theme variants up front, so the light-theme branch of onDraw has a drawable
	 * without reloading it.
	 */
	private void initIcons() {
		this.deleteIcon = this.getResources().getDrawable(R.drawable.del_icon_72x72);
		this.lightDeleteIcon  = this.getResources().getDrawable(R.drawable.zlight_del_icon_72x72);
	}
	
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// Bounds are recomputed only for these two themes; any other theme draws nothing and keeps
		// the previous bounds.
		if (MyApplication.themeType == 0 || MyApplication.themeType == 3) {
			this.deleteIcon = this.getResources().getDrawable(R.drawable.del_icon_72x72);
			int n = (int)(0.652*this.width);
			if (TouchMainActivity.currentTab == "YOUTUBE") {
				this.deleteIcon = this.getResources().getDrawable(R.drawable.touch_search_icon_72x72);
				n = (int)(0.685*this.width);
				if (MyApplication.youtubeWideLayout) {
					n = (int)(0.95*this.width);
				}
			} else if (TouchMainActivity.currentTab == "SOUNDCLOUD") {
				n = (int)(0.95*this.width);
			}
			// Compact layout overrides every tab-specific position chosen above.
			if(MyApplication.compactLayout){
				n = (int)(0.63*this.width);
			}
			final int n2 = (int)(0.47*this.height);
			final int n3 = (int)(0.7*this.height);
			// A square of side n3 centred at (n, n2); for a 200x100 view with no tab or layout
			// overrides, n=130, n2=47, n3=70, giving Rect(95, 12, 165, 82).
			this.bounds = new Rect(n - n3 / 2, n2 - n3 / 2, n + n3 / 2, n2 + n3 / 2);
		}
		if (MyApplication.themeType == 0) {
			this.deleteIcon.setBounds(this.bounds);
			this.deleteIcon.draw(canvas);
		} else if (MyApplication.themeType == 3) {
			// Light theme uses the same bounds as the regular theme
			this.lightDeleteIcon.setBounds(this.bounds);
			this.lightDeleteIcon.draw(canvas);
		}
	}
	
	@Override
	protected void onMeasure(int n, final int n2) {
		super.onMeasure(n, n2);
		View.MeasureSpec.getSize(n2);
		this.setMeasuredDimension(n, n2);
	}
	
	@Override
	protected void onSizeChanged(int width, int height, int oldw, int oldh) {
		super.onSizeChanged(width, height, oldw, oldh);
		this.width = width;
		this.height = height;
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent motionEvent) {
		super.onTouchEvent(motionEvent);
		// Action 0 is ACTION_DOWN, so only the first contact of a gesture is tested.
		if (motionEvent.getAction() == 0) {
			final float x = motionEvent.getX();
			motionEvent.getY();
			// Only the horizontal extent is tested, so a press anywhere in the icon's column
			// fires. Bounds stay all zero until a regular- or light-theme draw sets them.
			if (x >= this.bounds.left && x <= this.bounds.right) {
				if (this.deleteSearchListener != null) {
					this.deleteSearchListener.onDeleteSearch();
				}
				// The press is consumed even with no listener set.
				return true;
			}
		}
		// Returning false for a down outside the span means the rest of that gesture is not
		// delivered here.
		return false;
	}
	
	public void setOnDeleteSearchListener(final OnDeleteSearchListener deleteSearchListener) {
		this.deleteSearchListener = deleteSearchListener;
	}
}
