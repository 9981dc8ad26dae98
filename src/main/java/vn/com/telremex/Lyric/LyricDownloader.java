/*
 * Fetches each listed file in order into the lyric folder, writing to name.part and renaming it
 * over the old file once complete. Progress is bytes read over the sizes from the list. The task
 * ends with true only when every file arrived and false on any failure or cancel; onPostExecute
 * turns that into a final 100% report or onStopped.
 */
package vn.com.telremex.Lyric;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import vn.com.telremex.model.SortableItem;

/**
 * Downloads the web lyric files that LyricLoadTask found (name, size) into the phone's lyric
 * folder, reporting progress over their total size; onStopped when one fails. The web address
 * is the system property "telremex.lyric.url", by default the app's download server.
 */
public class LyricDownloader extends AsyncTask<Void, Integer, Boolean> {
	static final String DEFAULT_URL = "http://downloads.example/firmware/karconnect/LYRIC/";

	private final Context context;
	private final ArrayList<SortableItem> files;
	private LyricDownloadListener listener;
	private float totalSize;

	public LyricDownloader(Context context, ArrayList<SortableItem> files) {
		this.context = context;
		this.files = files;
		for (SortableItem item : files) {
			totalSize += item.getCount();
		}
	}

	/**
	 * LyricLoadTask builds its list address from the same base, so one property moves both the
	 * list and the files.
	 */
	static String baseUrl() {
		return System.getProperty("telremex.lyric.url", DEFAULT_URL);
	}

	public void setListener(LyricDownloadListener listener) {
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		File folder = LyricLoadTask.lyricFolder(context);
		folder.mkdirs();
		long done = 0;
		byte[] buffer = new byte[8192];
		try {
			for (SortableItem item : files) {
				// A name whose canonical path does not sit directly in the folder, such as
				// "sub/a.lrc" or "../a.lrc", ends the whole run with false.
				if (!new File(folder, item.getName()).getCanonicalFile().getParentFile().equals(folder.getCanonicalFile())) {
					return false;
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + item.getName()).openConnection();
				File part = new File(folder, item.getName() + ".part");
				InputStream in = connection.getInputStream();
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(part);
					int n;
					while ((n = in.read(buffer)) > 0) {
						if (isCancelled()) {
							return false;
						}
						out.write(buffer, 0, n);
						done += n;
						// Percent over all files: 500 of 2000 bytes gives 25; with a total of 0 it
						// reports 100.
						publishProgress(totalSize > 0 ? (int) (done * 100 / totalSize) : 100);
					}
				} finally {
					if (out != null) {
						out.close();
					}
					in.close();
					connection.disconnect();
				}
				File target = new File(folder, item.getName());
				// The old file is deleted first so the rename can take its name; a failed rename
				// ends the run.
				target.delete();
				if (!part.renameTo(target)) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (listener != null) {
			listener.onProgress(false, totalSize, values[0]);
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (listener == null) {
			return;
		}
		if (ok) {
			listener.onProgress(true, totalSize, 100);
		} else {
			listener.onStopped();
		}
	}
}
