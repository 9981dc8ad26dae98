/*
 * Stand-in for NewPipe Extractor's SuggestionExtractor: search suggestions of one service.
 */
package org.schabi.newpipe.extractor;

import java.util.List;

import org.schabi.newpipe.extractor.utils.Localization;

public abstract class SuggestionExtractor {

	private final int serviceId;
	private final Localization localization;

	public SuggestionExtractor(int serviceId, Localization localization) {
		this.serviceId = serviceId;
		this.localization = localization;
	}

	public abstract List<String> suggestionList(String query);
}
