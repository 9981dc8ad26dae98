/*
 * When a dialog appears, this drops the activity's mainLayout2 to 30% opacity at once and keeps it
 * there, because fillAfter holds the animation's end state.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.content.DialogInterface;
import android.view.animation.AlphaAnimation;

final class DimOnShowListener implements DialogInterface.OnShowListener {
	final TouchMainActivity activity;
	DimOnShowListener(TouchMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onShow(DialogInterface dialog) {
		AlphaAnimation animation = new AlphaAnimation(
				1.0f, 0.30f);
		animation.setDuration(0);
		animation.setFillAfter(true);
		activity.mainLayout2.startAnimation(animation);
	}
}
