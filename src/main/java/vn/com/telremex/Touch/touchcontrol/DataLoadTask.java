/*
 * Starts a YoutubeApiKeyTask and a SearchNewYTAllowTask for the activity reached through
 * StartupTask's owner; StartupTask posts it ten seconds after startup.
 */
package vn.com.telremex.Touch.touchcontrol;

final class DataLoadTask implements java.lang.Runnable
{
    final StartupTask owner;
    
    DataLoadTask(StartupTask startupTask) 
    {
        owner = startupTask;
    }

    public final void run()
    {
        (new YoutubeApiKeyTask(owner.owner.activity, (byte)0)).execute(new Void[0]);
        (new SearchNewYTAllowTask(owner.owner.activity, (byte)0)).execute(new Void[0]);
    }
}
