/*
 * Stand-in for the media library's MediaHelper: the MIME type of a file from its name, and the
 * local HTTP address (served by media.playback.PlaybackController) that streams an SMB file.
 */
package media;

import android.webkit.MimeTypeMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class MediaHelper {
	private MediaHelper() {
	}

	/** @return the MIME type for the extension of the path's last segment, or null if unknown */
	public static String getMimeType(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		if (dot < 0)
			return null;
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
	}

	/** @return the URL at which the server on address:port streams the file at url */
	public static String getStreamUrl(String url, String address, int port) {
		try {
			return "http://" + address + ":" + port + "/" + URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
