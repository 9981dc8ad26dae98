/*
 * Posts a DelayedRefreshTask with the same code on a new Handler, which binds to the calling
 * thread's Looper: 9000 ms when delayCode is 5, otherwise 2500 ms.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;

final class DelayedRefreshScheduler implements java.lang.Runnable
{
    final TouchMainActivity owner;
    private final int delayCode;
    
    DelayedRefreshScheduler(TouchMainActivity activity, int i)
    {
        owner = activity;
        delayCode = i;
    }

    public final void run()
    {
        (new Handler()).postDelayed(new DelayedRefreshTask(this, delayCode), delayCode != 5 ? 2500L : 9000L);
    }
}
