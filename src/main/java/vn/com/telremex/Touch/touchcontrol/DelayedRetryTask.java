/*
 * Second stage of DelayedRetryScheduler: once the delay ends it sends command byte 30 only when
 * delayCode is 5, then always calls refreshConnectionRetry on the activity.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.application.MyApplication;

final class DelayedRetryTask implements java.lang.Runnable
{
    final DelayedRetryScheduler owner;
    private final int delayCode;

    DelayedRetryTask(DelayedRetryScheduler delayedretryscheduler, int i)
    {
        owner = delayedretryscheduler;
        delayCode = i;
    }

    public final void run()
    {
        if(delayCode == 5)
            ((MyApplication)owner.owner.getApplication()).sendCommand((byte)30);
        owner.owner.refreshConnectionRetry();
    }
}
