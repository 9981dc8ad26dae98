/*
 * Stand-in for NewPipe Extractor's page of results (ListExtractor.InfoItemsPage).
 */
package org.schabi.newpipe.extractor;

import java.util.List;

public final class InfoItemsPage {

	private final List<InfoItem> items;

	public InfoItemsPage(List<InfoItem> items) {
		this.items = items;
	}

	public List<InfoItem> getItems() {
		return items;
	}
}
