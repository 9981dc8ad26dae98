/*
 * Stand-in for NewPipe Extractor's SearchExtractor: a search for one query, whose first page is read by
 * fetchPage() and whose later pages are read by URL.
 */
package org.schabi.newpipe.extractor;

import java.io.IOException;
import java.util.List;

import org.schabi.newpipe.extractor.utils.Localization;

public abstract class SearchExtractor {

	protected final String query;
	protected final List<String> contentFilters;
	protected final Localization localization;

	private InfoItemsPage initialPage;

	protected SearchExtractor(String query, List<String> contentFilters, Localization localization) {
		this.query = query;
		this.contentFilters = contentFilters;
		this.localization = localization;
	}

	/** The URL of the first page. */
	public abstract String getUrl();

	public abstract InfoItemsPage getPage(String pageUrl) throws IOException;

	public void fetchPage() throws IOException {
		initialPage = getPage(getUrl());
	}

	public InfoItemsPage getInitialPage() {
		if (initialPage == null)
			throw new IllegalStateException("fetchPage() was not called");
		return initialPage;
	}
}
