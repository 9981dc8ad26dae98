package vn.com.telremex.Lyric;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import vn.com.telremex.model.SortableItem;

/**
 * Checks the web lyric list against the lyric files on this phone and reports the ones to fetch
 * (LyricCheckListener.onChecked: 0 with the files and their total size, 1 when nothing is new,
 * 2 when the list cannot be read). The list (LyricDownloader.baseUrl() + "list.txt") holds one
 * "name size time" line a file, time in seconds.
 */
public class LyricLoadTask extends AsyncTask<Void, Void, Integer> {
	private final Context context;
	private LyricCheckListener resultListener;
	private final ArrayList<SortableItem> files = new ArrayList<SortableItem>();
	private int totalSize;

	public LyricLoadTask(Context context) {
		this.context = context;
	}

	public void setResultListener(LyricCheckListener listener) {
		resultListener = listener;
	}

	// The colour-lyric folder, which the karaoke screen's checks read (ColorLyricCheckListener, ColorLyricCheckRunnable).
	static File lyricFolder(Context context) {
		return new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/COLORLYRIC");
	}

	@Override
	protected Integer doInBackground(Void... params) {
		File folder = lyricFolder(context);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(LyricDownloader.baseUrl() + "list.txt").openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					String[] f = line.trim().split("\\s+");
					if (f.length < 3) {
						continue;
					}
					int size = Integer.parseInt(f[1]);
					long time = Long.parseLong(f[2]);
					File local = new File(folder, f[0]);
					if (!local.isFile() || local.length() != size || local.lastModified() / 1000 < time) {
						SortableItem item = new SortableItem();
						item.setName(f[0]);
						item.setCount(size);
						item.setTimestamp(time);
						files.add(item);
						totalSize += size;
					}
				}
			} finally {
				in.close();
				connection.disconnect();
			}
			return files.isEmpty() ? 1 : 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (resultListener != null) {
			resultListener.onChecked(result, totalSize, files);
		}
	}
}
