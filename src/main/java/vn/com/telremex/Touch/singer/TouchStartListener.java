/*
 * Treats every finger-down on the attached view as user interaction for the fragment's action
 * listener. It returns false so the view still receives the touch.
 */
package vn.com.telremex.Touch.singer;

import android.view.MotionEvent;
import android.view.View;

final class TouchStartListener implements View.OnTouchListener {

	final SingerFragment owner;
	
	TouchStartListener(SingerFragment fragment)
    {
    	owner = fragment;
    }
	
	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		if(motionevent.getAction() == MotionEvent.ACTION_DOWN) {
			if(owner.actionListener != null) owner.actionListener.onUserInteraction();
		}
		return false;
	}

}
