/*
 * Posted to the UI thread by StartupCheckTask; when run, it calls isFinishing on the task's
 * activity.
 */
package vn.com.telremex.Touch.touchcontrol;

final class FinishCheckRunnable implements Runnable
{
    final StartupCheckTask task;
    
    FinishCheckRunnable(final StartupCheckTask task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        this.task.activity.isFinishing();
    }
}
