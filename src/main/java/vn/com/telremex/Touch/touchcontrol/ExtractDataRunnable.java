/*
 * Background work that, when extract is set, runs SmartKaraoke.extractdata on every listed file
 * under dataPath into pictureDir. Whether or not it extracts, it then sends the handler empty
 * message 0.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.smartkaraoke.SmartKaraoke;

final class ExtractDataRunnable
    implements java.lang.Runnable
{
    final TouchMainActivity activity;
    private final boolean extract;
    private final String dataPath;
    private final String pictureDir;
    private final android.os.Handler handler;

    ExtractDataRunnable(TouchMainActivity touchmainactivity, boolean flag, String s, String s1, android.os.Handler handler)
    {
        activity = touchmainactivity;
        extract = flag;
        dataPath = s;
        pictureDir = s1;
        this.handler = handler;
    }

    public final void run()
    {
        if(extract)
        {
            SmartKaraoke smartkaraoke = new SmartKaraoke();
            activity.logFileNames();
            for(int i = 0; i < activity.fileNames.size(); i++)
            {
                // Each entry's file is the part after the first '-': for "01-songs.dat" the path
                // is dataPath + "/songs.dat".
                String s1 = activity.fileNames.get(i).split("-")[1];
                smartkaraoke.extractdata(dataPath + '/' + s1, pictureDir);
            }

        }
        handler.sendEmptyMessage(0);
    }
}
