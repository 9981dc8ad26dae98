/*
 * Reports each finger-down on the attached view to the fragment's action listener as user
 * interaction. Returning false leaves the touch to the view's own handling.
 */
package vn.com.telremex.Touch.singer;

import android.view.MotionEvent;
import android.view.View;

final class TouchDownListener implements View.OnTouchListener {

	final SingerFragment owner;
	
	TouchDownListener(SingerFragment fragment)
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
