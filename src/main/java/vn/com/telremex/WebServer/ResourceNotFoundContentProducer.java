/*
 * Writes NOT FOUND, encoded as UTF-8, as the body of a FileRequestHandler response, the same text
 * that FileNotFoundContentProducer writes.
 */
package vn.com.telremex.WebServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.http.entity.ContentProducer;

final class ResourceNotFoundContentProducer implements ContentProducer {
	final FileRequestHandler owner;
	
	ResourceNotFoundContentProducer(FileRequestHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public final void writeTo(OutputStream stream) throws IOException {
		OutputStreamWriter writer = null;
		writer = new OutputStreamWriter(stream, "UTF-8");
		writer.write("NOT FOUND");
		// Flushed so the buffered characters reach the stream; the writer is left open.
		writer.flush();
	}
}
