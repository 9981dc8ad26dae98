/*
 * Maps the request path onto the app's external data folder. It answers with the file's bytes as
 * application/octet-stream, or with an HTML page from a content producer for a missing, outside,
 * unreadable or folder path.
 */
package vn.com.telremex.WebServer;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.net.URLDecoder;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.entity.FileEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

/**
 * Serves the files of the app's data folder (<ext>/Android/data/<pkg>, where the firmware files are
 * downloaded) by their name in the request path.
 */
public final class FileRequestHandler implements HttpRequestHandler {
	private Context context = null;

	public FileRequestHandler(Context context) {
		super();
		this.context = context;
	}

	@Override
	public final void handle(HttpRequest request, HttpResponse response, HttpContext httpContext) {
		EntityTemplate entity = null;
		String baseDir = Environment.getExternalStorageDirectory().toString() + String.format("/%s/%s", "Android/data", context.getPackageName());
		String uri = request.getRequestLine().getUri();
		// The query string is cut off first, so "/a.bin?x=1" looks up "a.bin".
		int query = uri.indexOf('?');
		if (query >= 0) {
			uri = uri.substring(0, query);
		}
		File file;
		try {
			file = new File(baseDir, URLDecoder.decode(uri, "UTF-8")).getCanonicalFile();
			String base = new File(baseDir).getCanonicalPath();
			// The canonical path resolves ".." and links; a result that is not the base and not
			// under base plus a separator counts as missing. The separator stops a sibling folder
			// such as the package name plus "2" from matching.
			if (!file.getPath().equals(base) && !file.getPath().startsWith(base + File.separator)) {
				file = null;
			}
		} catch (Exception e) {
			// A bad URL encoding or a failed path lookup also ends as 404.
			file = null;
		}
		if (file == null || !file.exists()) {
			entity = new EntityTemplate(new FileNotFoundContentProducer(this));
			response.setStatusCode(HttpStatus.SC_NOT_FOUND);
		} else if (file.isDirectory()) {
			// A folder gets the directory page with the response's default status, since none is
			// set here.
			entity = new EntityTemplate(new DirectoryContentProducer(this));
		} else if (!file.canRead()) {
			entity = new EntityTemplate(new ResourceNotFoundContentProducer(this));
			response.setStatusCode(HttpStatus.SC_NOT_FOUND);
		} else {
			response.setStatusCode(HttpStatus.SC_OK);
			response.setEntity(new FileEntity(file, "application/octet-stream"));
			// Returns early so the text/html type below is not put on the file.
			return;
		}
		entity.setContentType("text/html");
		response.setEntity(entity);
	}
}
