/*
 * Reports each finger-down on the list to the fragment's event listener as user interaction,
 * returning false so the list still handles the touch itself.
 */
package vn.com.telremex.Touch.song;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener implements View.OnTouchListener {

    final ScreenFragment owner;

    ListTouchListener(ScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (owner.eventListener != null) {
                owner.eventListener.onUserInteraction();
            }
        }
        return false;
    }
}
