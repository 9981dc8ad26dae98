package vn.com.telremex.zktv.FragData;

import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;

import vn.com.telremex.model.SongItem;
import vn.com.telremex.search2.SongDatabase;

/**
 * Loads one page of songs off the UI thread. loadPages() reads the rows and hands the page to
 * publish(); the page then replaces the contents of the publisher list on the UI thread and the
 * page-count listener is told the result.
 */
abstract class SongPageTask extends AsyncTask<Void, ArrayList<SongItem>, Integer> {
    private final ArrayList<SongItem> publisher;
    OnPageCountListener pageCountListener;

    SongPageTask(ArrayList<SongItem> publisher) {
        this.publisher = publisher;
    }

    protected abstract int loadPages();

    /** True once the task has been cancelled; loadPages() then stops. */
    protected final boolean cancel() {
        return isCancelled();
    }

    protected final void fillSong(String query, SongItem song, Cursor cursor) {
        SongDatabase.bindSong(song, cursor);
    }

    protected final void publish(ArrayList<SongItem> page) {
        publishProgress(page);
    }

    @Override
    protected final Integer doInBackground(Void... params) {
        return loadPages();
    }

    @Override
    protected final void onProgressUpdate(ArrayList<SongItem>... pages) {
        publisher.clear();
        publisher.addAll(pages[0]);
    }

    @Override
    protected final void onPostExecute(Integer result) {
        if (pageCountListener != null) {
            pageCountListener.onPageCount(result);
        }
    }
}
