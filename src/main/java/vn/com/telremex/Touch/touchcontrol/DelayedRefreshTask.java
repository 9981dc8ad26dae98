/*
 * Second stage of DelayedRefreshScheduler: after the delay it sends command byte 30 only when
 * delayCode is 5, then always calls refreshConnectionRetry on the activity.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.application.MyApplication;

final class DelayedRefreshTask implements java.lang.Runnable
{    
    final DelayedRefreshScheduler owner;
    private final int delayCode;

    DelayedRefreshTask(DelayedRefreshScheduler scheduler, int i)
    {
        owner = scheduler;
        delayCode = i;
    }

    public final void run()
    {
        if(delayCode == 5)
            ((MyApplication)owner.owner.getApplication()).sendCommand((byte)30);
        owner.owner.refreshConnectionRetry();
    }
}
