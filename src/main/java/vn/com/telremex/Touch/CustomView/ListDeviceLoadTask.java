/*
 * Background task that waits about half a second off the UI thread, then refreshes and redraws
 * TouchListDeviceView on the UI thread.
 */
package vn.com.telremex.Touch.CustomView;

import android.os.AsyncTask;

final class ListDeviceLoadTask extends AsyncTask
{
  final TouchListDeviceView owner;

  ListDeviceLoadTask(TouchListDeviceView view)
  {
    this.owner = view;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    // busy-waits for half a second before the list is refreshed
    long start = System.currentTimeMillis();
    for (long stop = System.currentTimeMillis(); stop - start < 500L; stop = System.currentTimeMillis());
    // The null result is ignored; onPostExecute runs only after the full 500 ms have passed.
    return null;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    this.owner.refreshList();
    this.owner.invalidate();
  }
}
