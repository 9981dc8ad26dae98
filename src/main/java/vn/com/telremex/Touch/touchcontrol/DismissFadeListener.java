/*
 * Undoes the dimming when a dialog closes. A zero-length alpha animation, held by fillAfter,
 * returns mainLayout2 to full opacity. The slider volume resets to 0, the control views are shown
 * or hidden to suit the current tab, and any running slider timer is cancelled and cleared.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.content.DialogInterface;
import android.view.animation.AlphaAnimation;

// Listener khi đóng dialog: khôi phục độ sáng và các thanh điều khiển
final class DismissFadeListener implements DialogInterface.OnDismissListener {
	final TouchMainActivity activity;

	    DismissFadeListener(TouchMainActivity activity) {
	      this.activity = activity;
	    }

	    @Override
	    public final void onDismiss(DialogInterface dialog) {
	      AlphaAnimation animation = new AlphaAnimation(0.5F, 1.0F);
	      animation.setDuration(0L);
	      animation.setFillAfter(true);
	      activity.mainLayout2.startAnimation(animation);
	      if (activity.sliderView != null) {
	        activity.sliderView.setVolumn(0);
	      }
	      // On the NOTHING tab the melody, tempo and key views become INVISIBLE (4), while the
	      // volume view stays VISIBLE (0) on both branches.
	      if (TouchMainActivity.currentTab != "NOTHING") {
	    	  activity.melodyView.setVisibility(0);
	          activity.tempoView.setVisibility(0);
	          activity.keyView.setVisibility(0);
	          activity.volumeView.setVisibility(0);
	      } else 	  {
	    	  activity.melodyView.setVisibility(4);
	          activity.tempoView.setVisibility(4);
	          activity.keyView.setVisibility(4);
	          activity.volumeView.setVisibility(0);
	      }
	      
	      if (activity.sliderTimer != null)
	      {
	    	  activity.sliderTimer.cancel();
	          TouchMainActivity.clearSliderTimer(activity);
	      }
	    }
}
