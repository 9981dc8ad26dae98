/*
 * Stand-in for NewPipe Extractor's downloader interface: the HTTP fetcher the app hands to NewPipe.init.
 */
package org.schabi.newpipe.extractor;

import java.io.IOException;

public interface Downloader {

	/** Returns the body of the page at siteUrl. */
	String download(String siteUrl) throws IOException;
}
