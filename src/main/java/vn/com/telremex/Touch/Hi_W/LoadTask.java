package vn.com.telremex.Touch.Hi_W;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import vn.com.telremex.util.XmlDocumentParser;

/**
 * After the admin login: reads the video list (the videoinfo.xml the main screen's video update
 * reads) and hands the listener the videos that are missing from TELREMEX/VIDEO or differ in size,
 * with the number of videos listed and the number to fetch. A list that cannot be read gives an
 * empty download list.
 */
public final class LoadTask extends AsyncTask<Void, Void, ArrayList<DownloadItem>> {
	static final String LIST_URL = "http://media.example/firmware/video/videoinfo.xml";
	private final Context context;
	private HiWListener listener;
	private int listed;

	public LoadTask(Context context) {
		this.context = context;
	}

	public void setListener(HiWListener listener) {
		this.listener = listener;
	}

	@Override
	protected ArrayList<DownloadItem> doInBackground(Void... params) {
		ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
		File folder = new File(Environment.getExternalStorageDirectory(), "TELREMEX/VIDEO");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(LIST_URL).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try {
				NodeList videos = XmlDocumentParser.parse(connection.getInputStream()).getElementsByTagName("video");
				listed = videos.getLength();
				for (int i = 0; i < videos.getLength(); i++) {
					Element video = (Element) videos.item(i);
					DownloadItem item = new DownloadItem();
					item.url = video.getElementsByTagName("link").item(0).getTextContent().trim();
					item.size = Long.parseLong(video.getElementsByTagName("size").item(0).getTextContent().trim());
					item.name = item.url.substring(item.url.lastIndexOf('/') + 1);
					File local = new File(folder, item.name);
					if (!local.isFile() || local.length() != item.size) {
						items.add(item);
					}
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			items.clear();
		}
		return items;
	}

	@Override
	protected void onPostExecute(ArrayList<DownloadItem> items) {
		if (listener != null) {
			listener.onDownloadRequest(items, listed, items.size());
		}
	}
}
