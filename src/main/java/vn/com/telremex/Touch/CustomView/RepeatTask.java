package vn.com.telremex.Touch.CustomView;

import android.os.AsyncTask;

/**
 * Started on each move over the admin keypad: after 500 ms without a newer move (a newer one
 * cancels this task) it clears the key highlights and redraws.
 */
final class RepeatTask extends AsyncTask<Object, Object, Object> {
    final TouchDeviceAdmin view;

    RepeatTask(TouchDeviceAdmin touchDeviceAdmin) {
        this.view = touchDeviceAdmin;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            // cancelled by a newer move
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        for (int i = 0; i < this.view.keys.size(); i++) {
            this.view.keys.get(i).highlighted = false;
        }
        this.view.invalidate();
    }
}
