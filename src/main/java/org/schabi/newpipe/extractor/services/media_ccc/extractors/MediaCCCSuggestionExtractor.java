/*
 * Gives this service's search suggestions: suggestionList ignores the query and returns a new,
 * empty, mutable ArrayList on each call, so callers may add to it; the constructor only forwards
 * to SuggestionExtractor.
 */
package org.schabi.newpipe.extractor.services.media_ccc.extractors;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.SuggestionExtractor;
import org.schabi.newpipe.extractor.utils.Localization;

/**
 * Returns empty suggestions for search queries
 */
public class MediaCCCSuggestionExtractor extends SuggestionExtractor {

    public MediaCCCSuggestionExtractor(int serviceId, Localization localization) {
        super(serviceId, localization);
    }

    @Override
    public List<String> suggestionList(String query) {
        return new ArrayList<>(0);
    }
}
