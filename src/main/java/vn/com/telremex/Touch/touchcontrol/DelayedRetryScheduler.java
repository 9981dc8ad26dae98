/*
 * Posts a DelayedRetryTask with the same code on a new Handler, so it needs a Looper thread: 9000
 * ms for code 5, 2500 ms for anything else.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;

final class DelayedRetryScheduler implements java.lang.Runnable
{
    final TouchMainActivity owner;
    private final int delayCode;

    DelayedRetryScheduler(TouchMainActivity touchmainactivity, int i)
    {
        owner = touchmainactivity;
        delayCode = i;
    }

    public final void run()
    {
        (new Handler()).postDelayed(new DelayedRetryTask(this, delayCode), delayCode != 5 ? 2500L : 9000L);
    }
}
