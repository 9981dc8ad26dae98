/*
 * Handler that, on any message, saves favourites, marks the activity cancelled, closes the popup
 * if shown and deletes the database and two given files before moving the update on.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Message;

import java.io.File;

import vn.com.telremex.application.MyApplication;

final class DatabaseDeleteHandler extends android.os.Handler
{
    final TouchMainActivity activity;
    private final String dataPath;
    private final File firstFile;
    private final File secondFile;

    DatabaseDeleteHandler(TouchMainActivity touchmainactivity, String s, File file, File file1) 
    {
        super();
        activity = touchmainactivity;
        dataPath = s;
        firstFile = file;
        secondFile = file1;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        activity.saveFavourites();
        activity.isCancelled = true;
        if(activity.popupDialog.isShowing())
            activity.popupDialog.dismiss();
        // The path is dataPath plus "/database.db", so "/x" gives "/x/database.db"; a missing file
        // is skipped.
        String s = dataPath.concat("/database.db");
        if((new File(s)).exists())
            (new File(s)).delete();
        if(firstFile.exists())
            firstFile.delete();
        if(secondFile.exists())
            secondFile.delete();
        // Device type 0 resets downloadCount to 3 and reports status; any other type ends the
        // update.
        if(MyApplication.deviceType == 0)
        {
            activity.downloadCount = 3;
            activity.onStatus(true, "");
        } else
        {
            activity.finishUpdate();
        }
    }
}
