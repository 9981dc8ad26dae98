/*
 * Stand-in for NewPipe Extractor's YouTube search extractor. It reads the search page from the base URL
 * in the system property "youtube.base.url" (default https://www.youtube.com), as JSON served by the
 * stand-in server stubs.youtube.YoutubeStandInServer, through the downloader given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.services.youtube.extractors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.InfoItemsPage;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.SearchExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.utils.Localization;

public class YoutubeSearchExtractor extends SearchExtractor {

	public YoutubeSearchExtractor(String query, List<String> contentFilters, Localization localization) {
		super(query, contentFilters, localization);
	}

	@Override
	public String getUrl() {
		try {
			return System.getProperty("youtube.base.url", "https://www.youtube.com") + "/results?search_query=" + URLEncoder.encode(query, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public InfoItemsPage getPage(String pageUrl) throws IOException {
		String body = NewPipe.getDownloader().download(pageUrl);
		List<InfoItem> items = new ArrayList<>();
		for (JsonElement e : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("items")) {
			JsonObject o = e.getAsJsonObject();
			items.add(new StreamInfoItem("https://www.youtube.com/watch?v=" + o.get("id").getAsString(),
					o.get("title").getAsString(), o.get("uploader").getAsString(), o.get("views").getAsLong(),
					o.get("thumbnail").getAsString(), o.get("duration").getAsLong()));
		}
		return new InfoItemsPage(items);
	}
}
