/*
 * Downloads an XML list of YouTube API keys into the app folder on external storage when a network
 * is available. On the UI thread, onPostExecute always resets YoutubeKeyPool to an empty list with
 * totalKeyBackUp 8 and calls initPool. Only when the file exists does it also parse the keys and
 * save the pool.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.cytaro.youtube.YoutubeKeyPool;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.util.XmlDocumentParser;

final class YoutubeApiKeyTask extends AsyncTask<Object, Integer, Integer> {
	final TouchMainActivity activity;

	private String xmlPath = "";

	private YoutubeApiKeyTask(TouchMainActivity activity) {
		this.activity = activity;
	}

	YoutubeApiKeyTask(TouchMainActivity activity, byte unused) {
		this(activity);
	}

	private Integer fetchYoutubeApiKeys() {
		if (!MyApplication.isNetworkAvailable())
			return -1;

		String baseDir = Environment.getExternalStorageDirectory().toString().concat(String.format("/%s/%s", "Android/data", activity.getPackageName()));
		File folder = new File(baseDir);
		if (!folder.exists())
			folder.mkdir();

		xmlPath = baseDir.concat("/check_youtube_api_list_new.xml");

		File file = new File(xmlPath);

		DataInputStream in = null;
		DataOutputStream ou = null;
		try {
			URL url = new URL("http://firmware.example/firmware/karconnect/check_youtube_api_list_new.xml");
			in = new DataInputStream(url.openStream());
			ou = new DataOutputStream(new FileOutputStream(file));
			byte[] buffer = new byte[1 * 1024 * 1024];
			while (true) {
				int rc = in.read(buffer, 0, buffer.length);
				if (rc <= 0)
					break;
				ou.write(buffer, 0, rc);
			}
			in.close();
			ou.flush();
			ou.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed download deletes the file, even an older copy, so onPostExecute returns
			// right after initPool without adding any keys.
			if (file.exists())
				file.delete();
		} finally {
			// The finally block closes both streams on every path, and closeQuietly absorbs any
			// exception thrown by closing a second time.
			closeQuietly(in);
			closeQuietly(ou);
		}

		return !file.exists() ? -1 : -1;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Integer doInBackground(Object... params) {
		return fetchYoutubeApiKeys();
	}

	@Override
	protected void onPostExecute(Integer result) {
		// The pool is reset before the existence check, so a missing file still leaves an empty
		// key list and 8 backups.
		YoutubeKeyPool.listKeyAPI = new ArrayList<String>();
		YoutubeKeyPool.totalKeyBackUp = 8;
		YoutubeKeyPool.initPool();

		if (!new File(xmlPath).exists()) {
			return;
		} else {
			try{
				Element xmlRoot = XmlDocumentParser.parse(new FileInputStream(xmlPath));
				// Only the first youtubeapi element is read. If it is missing, the exception is
				// caught and savePool is skipped.
				Element xmlPlatform = (Element)xmlRoot.getElementsByTagName("youtubeapi").item(0);		
				NodeList xmlNodes = xmlPlatform.getChildNodes();
				if(xmlNodes != null){
					for (int i = 0; i < xmlNodes.getLength(); i++) {
						if(xmlNodes.item(i).getNodeType() == Node.ELEMENT_NODE){
							Element element = (Element)xmlNodes.item(i);
																
							// contains rather than equals, so any element whose name includes
							// keyAPI, such as keyAPI1, adds its text to the list.
							if(element.getNodeName().contains("keyAPI")){
								String val = element.getTextContent();
								YoutubeKeyPool.listKeyAPI.add(val);
							}
							
						}
					}					
				}
				
				// totalKeyBackUp becomes the index of the last key, so 3 keys give 2. With no keys
				// it stays at 8.
				if(YoutubeKeyPool.listKeyAPI.size() > 0) YoutubeKeyPool.totalKeyBackUp = YoutubeKeyPool.listKeyAPI.size() - 1;	
				YoutubeKeyPool.savePool();
			}catch (Exception e) {
				e.printStackTrace();
			}
		} 
	}
}
