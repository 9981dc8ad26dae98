/*
 * Stand-in for the maker's web server (the update, picture, video, lyric, viral-video and YouTube-key
 * files at update.example, updates.example, firmware.example, downloads.example, media.example,
 * updates.karaoke.example and firmware.vendor.example). It serves the files of a folder by host and
 * path (<folder>/<host>/<path>) on the loopback interface only, as an HTTP proxy: point the app at it
 * with the JVM's -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>, and HttpURLConnection asks it
 * for the absolute URL. The default folder is stubs/web.
 */
package stubs.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class WebStandInServer {

	public static final String DEFAULT_FOLDER = "stubs/web";

	private final File folder;
	private final HttpServer server;
	private final List<String> requests = new ArrayList<>();

	private WebStandInServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::serve);
	}

	/** Starts the server on the given loopback port (0: a free one); stop() ends it. */
	public static WebStandInServer start(File folder, int port) throws IOException {
		WebStandInServer s = new WebStandInServer(folder, port);
		s.server.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The URLs asked for so far, in order. */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	public void stop() {
		server.stop(0);
	}

	/** args: [folder] [port]. Prints the port to put in -Dhttp.proxyPort. */
	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : DEFAULT_FOLDER);
		WebStandInServer s = start(folder, args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println(s.getPort());
	}

	// GET http://<host>/<path>: the file <folder>/<host>/<path>, else 404.
	private void serve(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		synchronized (requests) {
			requests.add(uri.toString());
		}
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		File file = host == null ? null : new File(new File(folder, host.replaceFirst(":\\d+$", "")), uri.getPath());
		boolean found = file != null && file.isFile()
				&& file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
		byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
