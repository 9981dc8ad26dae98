/*
 * Background task that prepares a local file for the update check and starts the download: when
 * the network is available it builds <external
 * storage>/Android/data/<package>/APP/check_update.xml, creates missing folders, deletes any old
 * copy and hands the path to an UpdateDownloader on a new thread. Results reach the handler from
 * that thread, not through onPostExecute.
 */
package vn.com.telremex.SetttingApp;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

final class UpdateCheckTask extends AsyncTask
{
    final ClickHandler handler;

    UpdateCheckTask(ClickHandler handler)
    {
        super();
        this.handler = handler;
    }

    private Void prepareUpdateFile()
    {
        try
        {
            if (ClickHandler.isNetworkAvailable(handler.context))
            {
                ClickHandler clickhandler = handler;
                // Gives up when the package info can't be read
                try
                {
                    String versionName = clickhandler.context.getPackageManager().getPackageInfo(clickhandler.context.getPackageName(), 0).versionName;
                }
                catch (Exception exception)
                {
                    return null;
                }
                String s = Environment.getExternalStorageDirectory().toString()
                        .concat(String.format("/%s/%s", "Android/data", clickhandler.context.getPackageName()));
                File file = new File(s);
                // mkdir creates only this one level; the APP folder below it is made by the next
                // step.
                if (!file.exists())
                {
                    file.mkdir();
                }
                String s1 = s.concat("/APP");
                File file1 = new File(s1);
                if (!file1.exists())
                {
                    file1.mkdir();
                }
                String s2 = s1.concat("/check_update.xml");
                File file2 = new File(s2);
                // Removing the old file means nothing from an earlier check remains at the path.
                if (file2.exists())
                {
                    file2.delete();
                }
                (new Thread(new UpdateDownloader(clickhandler, s2))).start();
            }
        }
        catch (Exception exception) { }
        // Every path returns null, so doInBackground's result carries no information.
        return null;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return prepareUpdateFile();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
    }
}
