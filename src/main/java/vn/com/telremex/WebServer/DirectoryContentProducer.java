/*
 * Writes the fixed body IS DIRECTORY, UTF-8 encoded, for a FileRequestHandler response.
 */
package vn.com.telremex.WebServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.http.entity.ContentProducer;

final class DirectoryContentProducer implements ContentProducer {
	final FileRequestHandler owner;
	
	DirectoryContentProducer(FileRequestHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public final void writeTo(OutputStream stream) throws IOException {
		OutputStreamWriter writer = null;
		writer = new OutputStreamWriter(stream, "UTF-8");
		writer.write("IS DIRECTORY");
		// Flushing pushes the buffered text into the stream; the writer itself is not closed.
		writer.flush();
	}
}
