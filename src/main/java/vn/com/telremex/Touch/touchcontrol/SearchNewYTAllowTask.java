/*
 * Background task that downloads an XML file into the app's folder on external storage and reads
 * its searchnew/allow number. A 0 turns MyApplication.searchNewYtAllow and useNewSearch both off,
 * and any other number turns both on. If the download fails, the file is deleted and neither flag
 * changes. If parsing fails, for example on a non-numeric value, the flags also keep their
 * previous values.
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
import java.io.IOException;
import java.net.URL;

import org.w3c.dom.Element;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.util.XmlDocumentParser;

final class SearchNewYTAllowTask extends AsyncTask<Object, Integer, Integer> {
	final TouchMainActivity activity;
	private SearchNewYTAllowTask(TouchMainActivity activity) {
		this.activity = activity;
	}
	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	SearchNewYTAllowTask(TouchMainActivity activity, byte unused) {
		this(activity);
	}
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}
	private Integer fetchSearchNewAllow()
	{
		int result = -1;
		
		String baseDir = Environment.getExternalStorageDirectory().toString().concat(String.format("/%s/%s", "Android/data", activity.getPackageName()));
		File folder = new File(baseDir);		
		if (!folder.exists())
			folder.mkdir();		
		
		String xmlPath = baseDir.concat("/check_searchnewyt_allow.xml");
		File file = new File(xmlPath);
		// The old copy is removed first, so a failed download cannot leave stale content behind to
		// be parsed.
		if(file.exists())
			file.delete();
		
		DataInputStream in = null;
		DataOutputStream ou = null;
		try {
			URL url = new URL("http://firmware.example/firmware/smartbox/check_searchnewyt_allow_mhtouch.xml");
			in = new DataInputStream(url.openStream());
			ou = new DataOutputStream(new FileOutputStream(file));
			byte[] buffer = new byte[1 * 1024 * 1024];
			while(true)
			{
				int rc = in.read(buffer, 0, buffer.length);
				// read returns -1 at end of stream, which ends the copy loop.
				if(rc <= 0)
					break;
				ou.write(buffer, 0, rc);
			}
			in.close();
			ou.flush();
			ou.close();			
		} catch (Exception e) {
			e.printStackTrace();
			closeQuietly(in);
			closeQuietly(ou);
			// A partial file is deleted so that the existence check below reports the failure.
			if(file.exists())
				file.delete();
		}
		
		if(!file.exists())
			return -1;
		
		try{
			Element xmlRoot = XmlDocumentParser.parse(new FileInputStream(xmlPath));
			// Only the first searchnew element and its first allow child are read. If either is
			// missing, the exception is caught below.
			Element xmlAllow = (Element)xmlRoot.getElementsByTagName("searchnew").item(0);
			Element xmlAllow2 = (Element)xmlAllow.getElementsByTagName("allow").item(0);
			result = Integer.parseInt(xmlAllow2.getTextContent());
			if(result == 0) {
				MyApplication.searchNewYtAllow = false;
				MyApplication.useNewSearch = false;
			} else {
				MyApplication.searchNewYtAllow = true;
				MyApplication.useNewSearch = true;
			}
			result = -1;
		}catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		
		return result;
	}

	@Override
	protected Integer doInBackground(Object... params) {
		return fetchSearchNewAllow();
	}

	@Override
	protected void onPostExecute(Integer result) {
	}
}
