/*
 * Produces a fixed 404 body as UTF-8 text for the entity that NotFoundRequestHandler builds.
 */
package vn.com.telremex.WebServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.http.entity.ContentProducer;

/**
 * Writes the "Not Found" response body for {@link NotFoundRequestHandler}.
 */
final class NotFoundContentProducer implements ContentProducer {
	final NotFoundRequestHandler owner;
	
	NotFoundContentProducer(NotFoundRequestHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public final void writeTo(OutputStream stream) throws IOException {
		OutputStreamWriter writer = null;
		writer = new OutputStreamWriter(stream, "UTF-8");
		// The body is plain text, though the handler labels the entity text/html.
		writer.write("Not Found");
		// Flushes so the buffered bytes reach the stream before writeTo returns.
		writer.flush();
	}
}
