/*
 * Reports each finger-down on the view it is attached to as user interaction with the fragment's
 * listener, returning false so the view's own touch handling still runs.
 */
package vn.com.telremex.Touch.song;

import android.view.MotionEvent;
import android.view.View;

final class ScreenTouchListener implements View.OnTouchListener {

    final ScreenFragment owner;

    ScreenTouchListener(ScreenFragment owner) {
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
