/*
 * Clears the key highlights on a keyboard about half a second after the task runs. The delay spins
 * on the background thread, then onPostExecute runs on the UI thread, unhighlights every KeyButton
 * in the keyboard's key list and redraws the keyboard.
 */
package vn.com.telremex.mac;

import android.os.AsyncTask;

final class KeyFlashTask extends AsyncTask<Object, Object, Object> {
    final MacKeyboard keyboard;

    KeyFlashTask(MacKeyboard keyboard) {
        super();
        this.keyboard = keyboard;
        return;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Busy-wait for half a second before the highlights are cleared
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < 500L) {
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        for (int i = 0; i < this.keyboard.keys.size(); i++) {
            ((KeyButton) this.keyboard.keys.get(i)).highlighted = false;
        }

        // Redraws so the cleared highlights show on screen.
        this.keyboard.invalidate();
        return;
    }
}
