/*
 * Stand-in for NewPipe Extractor's YouTube service: makes search extractors.
 */
package org.schabi.newpipe.extractor.services.youtube;

import java.util.List;

import org.schabi.newpipe.extractor.SearchExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeSearchExtractor;
import org.schabi.newpipe.extractor.utils.Localization;

public final class YoutubeService {

	public SearchExtractor getSearchExtractor(String query, List<String> contentFilters, String sortFilter, Localization localization) {
		return new YoutubeSearchExtractor(query, contentFilters, localization);
	}
}
