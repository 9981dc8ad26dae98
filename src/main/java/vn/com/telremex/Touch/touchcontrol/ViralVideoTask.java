/*
 * Background task that downloads an XML file into the app folder on external storage, but only
 * when MyApplication.advSong is set and a network is available. onPostExecute then parses the file
 * on the UI thread. It copies videoID into activity.currentPage, the number ViralCheckTask later
 * plays, and delayTime into activity.pendingDelay.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.util.XmlDocumentParser;

final class ViralVideoTask extends AsyncTask<Object, Integer, Integer> {
	final TouchMainActivity activity;
	/**
	 * fetchViralVideo writes this path before the download, and onPostExecute reads it afterwards
	 * on the UI thread.
	 */
	private String xmlPath = "";
	private ViralVideoTask(TouchMainActivity activity) {
		this.activity = activity;
	}
	ViralVideoTask(TouchMainActivity activity, byte unused) {
		this(activity);
	}
	private Integer fetchViralVideo()
	{
		if(!MyApplication.advSong){
			return -1;
		}
		
		if(!MyApplication.isNetworkAvailable())
			return -1;
		
		String baseDir = Environment.getExternalStorageDirectory().toString().concat(String.format("/%s/%s", "Android/data", activity.getPackageName()));
		File folder = new File(baseDir);		
		if (!folder.exists())
			folder.mkdir();		
		
		xmlPath = baseDir.concat("/check_viral_video.xml");
		File file = new File(xmlPath);
		DataInputStream in = null;
		DataOutputStream ou = null;
		try {
			URL url = new URL("http://firmware.example/firmware/karconnect/check_viral_video.xml");
			in = new DataInputStream(url.openStream());
			ou = new DataOutputStream(new FileOutputStream(file));
			byte[] buffer = new byte[1 * 1024 * 1024];
			while(true)
			{
				int rc = in.read(buffer, 0, buffer.length);
				if(rc <= 0)
					break;
				ou.write(buffer, 0, rc);
			}
			in.close();
			ou.flush();
			ou.close();			
		} catch (Exception e) {
			// Both streams are closed here because an exception may have skipped the normal close
			// calls.
			try { if(in != null) in.close(); } catch (Exception ex) { }
			try { if(ou != null) ou.close(); } catch (Exception ex) { }
			e.printStackTrace();		
			// Any exception deletes the file, including an older copy, so onPostExecute only ever
			// parses a download that completed.
			if(file.exists())
				file.delete();
		}
		
		if(!file.exists())
			return -1;
		
		return -1;
	}

	@Override
	protected Integer doInBackground(Object... params) {
		return fetchViralVideo();
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(new File(xmlPath).exists()) {
			try{
				Element xmlRoot = XmlDocumentParser.parse(new FileInputStream(xmlPath));
				Element xmKaraoke = (Element)xmlRoot.getElementsByTagName("viralVideo").item(0);
				// Only element children of the first viralVideo element are used; the type check
				// skips text and whitespace nodes.
				NodeList xmlNodes = xmKaraoke.getChildNodes();
				if(xmlNodes != null){
					for (int i = 0; i < xmlNodes.getLength(); i++) {
						if(xmlNodes.item(i).getNodeType() == Node.ELEMENT_NODE){
							Element element = (Element)xmlNodes.item(i);							
							if(element.getNodeName().equals("videoID")){
								String val = element.getTextContent();
								// A non-numeric value throws and ends the loop, but fields already
								// assigned keep their new values.
								activity.currentPage = Integer.parseInt(val);
							}
							if(element.getNodeName().equals("delayTime")){
								String val = element.getTextContent();
								activity.pendingDelay = Integer.parseInt(val);
							}							
						}
					}					
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
