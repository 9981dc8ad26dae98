/*
 * Stand-in for NewPipe Extractor's NewPipe entry point: holds the downloader and localization that
 * the extractors use.
 */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.utils.Localization;

public final class NewPipe {

	private static Downloader downloader;
	private static Localization localization;

	private NewPipe() {
	}

	public static void init(Downloader d, Localization l) {
		downloader = d;
		localization = l;
	}

	public static Downloader getDownloader() {
		return downloader;
	}
}
