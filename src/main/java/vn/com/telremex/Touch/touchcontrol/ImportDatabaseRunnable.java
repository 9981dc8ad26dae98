/*
 * Imports a database package into the app's database.db and, if the import succeeds, reapplies
 * settings and word lists. It first clears song-screen data and pauses application updates, and
 * does not resume them itself. If the source file is missing or the import fails, every follow-up
 * step is skipped, but the handler still gets message 0.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.io.File;

import vn.com.telremex.Touch.song.ScreenFragment;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.smartkaraoke.SmartKaraoke;
import vn.com.telremex.application.MyApplication;

final class ImportDatabaseRunnable
    implements java.lang.Runnable
{
    final TouchMainActivity activity;
    private final String dataPath;
    private final File databaseFile;
    private final String sourcePath;
    private final String password;
    private final android.os.Handler handler;

    ImportDatabaseRunnable(TouchMainActivity touchmainactivity, String s, File file, String s1, String s2, android.os.Handler handler)
    {
        activity = touchmainactivity;
        dataPath = s;
        databaseFile = file;
        sourcePath = s1;
        password = s2;
        this.handler = handler;
    }

    public final void run()
    {
        android.support.v4.app.FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
        // clearData runs only when a fragment exists and the current tab is SONG; that fragment
        // must then be a ScreenFragment, or the cast throws.
        if(activity.currentFragment != null && TouchMainActivity.currentTab == "SONG")
            ((ScreenFragment)activity.currentFragment).clearData();
        transaction.commit();
        ((MyApplication)activity.getApplication()).pauseUpdates();
        // Drops the cached player state before the database is replaced.
        TouchMainActivity.currentDevice = null;
        // Working directory for the import: dataPath with "/DB" appended, so "/data/x" becomes
        // "/data/x/DB".
        String s = dataPath.concat("/DB");
        SmartKaraoke smartkaraoke = new SmartKaraoke();
        if(databaseFile.exists())
        {
            // The import result is kept in hasPendingSave; PostActionHandler later reads it to
            // decide whether to refresh the playlist.
            activity.hasPendingSave = smartkaraoke.importdata(activity.getDatabasePath("database.db").getAbsolutePath(), sourcePath, password, s);
            (new StringBuilder(String.valueOf(activity.hasPendingSave))).toString();
            // A failed import restarts the download through startDownloadSafely instead of running
            // the follow-up steps.
            if(!activity.hasPendingSave)
            {
                activity.startDownloadSafely();
            } else
            {
                try
                {
                    // Follow-up steps run in order: compact through SongSearch, sync the database,
                    // reinit settings, then set the media type for device types 0 and 6.
                    SongSearch.compact(activity.appContext);
                    activity.syncDatabase();
                    SettingsHelper.init(activity.getApplicationContext());
                    if(MyApplication.deviceType == 0)
                        SettingsHelper.setMediaType(0);
                    if(MyApplication.deviceType == 6)
                    {
                        SettingsHelper.setMediaType(6);
                        SettingsHelper.setBtFlag(activity.flagBt);
                    }
                    // && binds tighter than ||: type 6 always saves song lists and the TOC
                    // version, while type 0 needs sessionCount at or above sessionLimit; type 0
                    // with 3 of 5 sessions skips this.
                    if(MyApplication.deviceType == 6 || MyApplication.deviceType == 0 && MyApplication.sessionCount >= MyApplication.sessionLimit)
                    {
                        activity.loadSongLists();
                        SettingsHelper.saveTocVersion(activity.tocVersion);
                    }
                    // Local words win when useLocalWords is set; otherwise the header words are
                    // saved only if checkValidWords accepts all four.
                    if(activity.useLocalWords)
                    {
                        SettingsHelper.saveWord(activity.localWord1, 1);
                        SettingsHelper.saveWord(activity.localWord2, 2);
                        SettingsHelper.saveWord(activity.localWord3, 3);
                        SettingsHelper.saveWord(activity.localWord4, 4);
                        activity.resetLanguage();
                    } else
                    if(activity.checkValidWords(activity.headerWord1, activity.headerWord2, activity.headerWord3, activity.headerWord4))
                    {
                        SettingsHelper.saveWord(activity.headerWord1, 1);
                        SettingsHelper.saveWord(activity.headerWord2, 2);
                        SettingsHelper.saveWord(activity.headerWord3, 3);
                        SettingsHelper.saveWord(activity.headerWord4, 4);
                    }
                }
                catch(Exception exception)
                {
                    // Any exception stops the remaining steps, so settings may be only partly
                    // updated; the handler is still notified below.
                    android.util.Log.e("ImportDatabaseRunnable", "Follow-up step after import failed", exception);
                }
            }
        }
        handler.sendEmptyMessage(0);
    }
}
