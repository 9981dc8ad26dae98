/*
 * Stand-in for the media library's PlaybackController: owns a small HTTP server on 127.0.0.1,
 * started on first use, that streams SMB files (read with jcifs) to a local player. The request
 * path is the URL-encoded smb:// URL (see media.MediaHelper.getStreamUrl); byte ranges are served
 * so that the player can seek.
 */
package media.playback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbRandomAccessFile;
import media.MediaHelper;

public final class PlaybackController {
	private static final String ADDRESS = "127.0.0.1";
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
	private static PlaybackController instance;

	private final ServerSocket server;

	private PlaybackController() {
		try {
			server = new ServerSocket(0, 50, InetAddress.getByName(ADDRESS));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				accept();
			}
		}, "PlaybackController");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public static synchronized PlaybackController getInstance() {
		if (instance == null)
			instance = new PlaybackController();
		return instance;
	}

	public static String getAddress() {
		return ADDRESS;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	private void accept() {
		while (true) {
			final Socket socket;
			try {
				socket = server.accept();
			} catch (IOException e) {
				return;
			}
			Thread worker = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						serve(socket);
					} catch (IOException e) {
						// the player closed the connection
					} finally {
						try {
							socket.close();
						} catch (IOException e) {
						}
					}
				}
			}, "PlaybackController-stream");
			worker.setDaemon(true);
			worker.start();
		}
	}

	private void serve(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
		OutputStream out = socket.getOutputStream();
		String request = in.readLine();
		if (request == null)
			return;
		String range = null;
		for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
			if (line.toLowerCase().startsWith("range:"))
				range = line.substring(6).trim();
		}
		String[] parts = request.split(" ");
		if (parts.length < 2 || !parts[1].startsWith("/")) {
			status(out, "400 Bad Request");
			return;
		}
		String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
		SmbRandomAccessFile file;
		long length;
		try {
			SmbFile smb = new SmbFile(url);
			length = smb.length();
			file = new SmbRandomAccessFile(smb, "r");
		} catch (IOException e) {
			status(out, "404 Not Found");
			return;
		}
		try {
			long start = 0;
			long end = length - 1;
			String head = "200 OK";
			Matcher m = range == null ? null : RANGE.matcher(range);
			if (m != null && m.matches()) {
				if (m.group(1).isEmpty()) { // last N bytes
					start = Math.max(0, length - Long.parseLong(m.group(2)));
				} else {
					start = Long.parseLong(m.group(1));
					if (!m.group(2).isEmpty())
						end = Math.min(end, Long.parseLong(m.group(2)));
				}
				if (start > end) {
					out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + length
							+ "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
					return;
				}
				head = "206 Partial Content";
			}
			String type = MediaHelper.getMimeType(url);
			StringBuilder header = new StringBuilder("HTTP/1.1 ").append(head).append("\r\n");
			header.append("Content-Type: ").append(type != null ? type : "application/octet-stream").append("\r\n");
			header.append("Accept-Ranges: bytes\r\n");
			header.append("Content-Length: ").append(end - start + 1).append("\r\n");
			if (head.startsWith("206"))
				header.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
			header.append("Connection: close\r\n\r\n");
			out.write(header.toString().getBytes("ISO-8859-1"));
			if (parts[0].equals("HEAD"))
				return;
			file.seek(start);
			byte[] buffer = new byte[64 * 1024];
			long left = end - start + 1;
			while (left > 0) {
				int n = file.read(buffer, 0, (int) Math.min(buffer.length, left));
				if (n < 0)
					break;
				out.write(buffer, 0, n);
				left -= n;
			}
			out.flush();
		} finally {
			file.close();
		}
	}

	private static void status(OutputStream out, String status) throws IOException {
		out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
	}
}
