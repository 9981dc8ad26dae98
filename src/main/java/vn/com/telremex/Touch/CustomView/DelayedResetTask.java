/*
 * Waits about 500 ms on a worker thread. Then, on the UI thread, it finishes the view's key press,
 * resets its key state, clears the new_tone flag on each KeyButton and redraws the view.
 */
package vn.com.telremex.Touch.CustomView;

import android.os.AsyncTask;

final class DelayedResetTask extends AsyncTask<Object, Object, Object> {
    final TouchDeviceView view;

    DelayedResetTask(TouchDeviceView touchDeviceView) {
        this.view = touchDeviceView;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        long currentTimeMillis = System.currentTimeMillis();
        // Spins on the clock instead of sleeping, so the worker thread stays busy for the whole
        // 500 ms; onPostExecute runs only after this loop ends.
        while (System.currentTimeMillis() - currentTimeMillis < 500) {
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        TouchDeviceView.finishKeyPress(this.view);
        TouchDeviceView.resetKeyState(this.view);
        for (int i = 0; i < this.view.keyButtons.size(); i++) {
            ((KeyButton) this.view.keyButtons.get(i)).new_tone = false;
        }
        this.view.invalidate();
    }
}
