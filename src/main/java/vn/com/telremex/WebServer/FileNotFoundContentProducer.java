/*
 * Supplies the body NOT FOUND, encoded as UTF-8, to a FileRequestHandler response entity.
 */
package vn.com.telremex.WebServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.http.entity.ContentProducer;

final class FileNotFoundContentProducer implements ContentProducer {
	final FileRequestHandler owner;
	
	FileNotFoundContentProducer(FileRequestHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public final void writeTo(OutputStream stream) throws IOException {
		OutputStreamWriter writer = null;
		writer = new OutputStreamWriter(stream, "UTF-8");
		writer.write("NOT FOUND");
		// OutputStreamWriter buffers its output, so without this flush the body could reach the
		// stream empty.
		writer.flush();
	}
}
