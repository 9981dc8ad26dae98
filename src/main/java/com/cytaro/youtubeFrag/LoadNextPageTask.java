/*
 * Fetches the next page of results for the current query on a timer thread and appends each result
 * to the fragment's items and pendingItems lists. With MyApplication.useNewSearch set, it pages a
 * NewPipe YouTube search extractor using the URL that SearchTask left in lastSearchState and the
 * searchState counter. Otherwise it calls the YouTube Data API search endpoint with the pageToken
 * from the previous response. It relies on SearchTask having run first to create those lists and
 * seed that state.
 */
package com.cytaro.youtubeFrag;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeSearchExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.utils.Localization;

import com.cytaro.youtube.YoutubeKeyPool;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

final class LoadNextPageTask extends TimerTask {
	final SoundCloudSearchFragment fragment;

	private final String query;
	LoadNextPageTask(SoundCloudSearchFragment aThis, String query) {
		super();
		this.fragment = aThis;
		this.query = query;
	}

	@Override
	public final void run() {
		this.fragment.searching = true;
		String searchText = this.query;
		// A page size of 1 prefixes the query with a localized string resource before searching.
		switch (this.fragment.pageSize) {
			case 1:
				searchText = this.fragment.context.getString(R.string.myyoutube_search_1) + " " + this.query;
				break;
			default:
				break;
		}

		if (MyApplication.useNewSearch) {
			try {
				SoundCloudSearchFragment target = this.fragment;
				// searchState is bumped before use, and the requested page is one past it.
				// SearchTask leaves it at 0, so the first call makes it 1 and asks for &page=2 on
				// lastSearchState's URL.
				target.searchState = target.searchState + 1;
				String currentSearchURL = this.fragment.tag2;
				String pageUrl = "currentSearchURL = " + this.fragment.lastSearchState;
				currentSearchURL = this.fragment.tag2;
				pageUrl = "curPage = " + this.fragment.searchState;
				pageUrl = this.fragment.lastSearchState + "&page=" + (this.fragment.searchState + 1);
				String tag = this.fragment.tag2;
				String logText = "pageURL = " + pageUrl;
				this.fragment.searchExtractor = (YoutubeSearchExtractor) ServiceList.YouTube.getSearchExtractor(searchText, this.fragment.categories, null, new Localization("VN", "vi"));
				this.fragment.searchExtractor.fetchPage();
				List<InfoItem> resultsList = this.fragment.searchExtractor.getPage(pageUrl).getItems();
				for (int i = 0; i < resultsList.size(); i++) {
					try {
						InfoItem infoItem = resultsList.get(i);
						// The video id is the text after "v=". A URL without it throws here, and
						// the inner catch skips just that item.
						String videoId = infoItem.getUrl().split("v=")[1];
						String title = infoItem.getName();
						long viewCount = 0L;
						long durationMillis = 0L;
						String channelTitle;
						String viewCountText;
						String thumbnailUrl;
						String durationText;
						if (infoItem.getInfoType() == InfoItem.InfoType.STREAM) {
							StreamInfoItem streamInfoItem = (StreamInfoItem) infoItem;
							channelTitle = streamInfoItem.getUploaderName();
							viewCount = streamInfoItem.getViewCount();
							// Groups digits with the default locale's separator and turns commas
							// into dots. For example, 1234567 becomes 1.234.567 where the grouping
							// mark is a comma.
							viewCountText = String.format("%,d", viewCount).replaceAll(",", ".");
							thumbnailUrl = streamInfoItem.getThumbnailUrl();
							durationMillis = streamInfoItem.getDuration() * 1000L;
							// Example: a 3725-second stream gives 3725000 ms, so 5 seconds, 2
							// minutes and 1 hour, shown as 01:02:05. A 65-second stream shows
							// 01:05, and 5 seconds shows 05.
							int seconds = (int) (durationMillis / 1000L) % 60;
							int minutes = (int) (durationMillis / 60000L % 60L);
							int hours = (int) (durationMillis / 3600000L % 24L);
							// Duration text: seconds, prefixed by minutes when minutes or hours are non-zero, and by hours when they are non-zero
							durationText = String.format("%02d", seconds);
							if (minutes > 0 || hours > 0) {
								durationText = String.format("%02d", minutes) + ":" + durationText;
							}
							if (hours > 0) {
								durationText = String.format("%02d", hours) + ":" + durationText;
							}
						} else {
							// Non-stream results keep zero counts and empty texts but are still
							// added.
							durationText = "";
							viewCountText = "";
							channelTitle = "";
							thumbnailUrl = "";
						}

						MediaItem item = new MediaItem(videoId, title, "", channelTitle);
						item.thumbnailUrl = thumbnailUrl;
						item.viewCount = viewCount;
						item.viewCountText = viewCountText;
						item.durationText = durationText;
						item.durationMillis = durationMillis;
						this.fragment.items.add(item);
						this.fragment.pendingItems.add(item);
					} catch (Exception ex) {
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			OkHttpClient client;
			client = new OkHttpClient();

			Object encoded;
			try {
				encoded = URLEncoder.encode(searchText, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				encoded = "";
			}

			// An empty encoded query reports an empty result through onItemChanged and returns
			// before the completion steps at the end of run.
			if (((String) encoded).equals("")) {
				this.fragment.onItemChanged(0, 0, "");
				return;
			}

			// The base URL can be overridden through the youtube.base.url system property.
			// pageToken continues from the previous response, and maxResults is the fragment's
			// pageSize.
			String content = System.getProperty("youtube.base.url", "https://www.googleapis.com") + "/youtube/v3/search?key=" + YoutubeKeyPool.getApiKey() + "&part=snippet&q=" + (String) encoded + "&safeSearch=" + YoutubeKeyPool.getSafeSearch() + "&type=video&maxResults=" + this.fragment.pageSize + "&pageToken=" + this.fragment.pageToken;
			String tag2 = this.fragment.tag2;
			String urlLog = "url loadNext = " + content;

			try {
				encoded = URLEncoder.encode(content, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				tag2 = this.fragment.tag2;
			}

			Response response;

			try {
				// The call runs synchronously on the timer thread. A non-success status closes the
				// response and leaves content empty, so the JSON parse below throws and no items
				// are added.
				response = client.newCall((new Request.Builder()).url(content).build()).execute();
				if (response.isSuccessful()) {
					content = response.body().string();
				} else {
					response.close();
					String tag = this.fragment.tag2;
					content = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
				content = "";
			}

			try {
				JSONObject json = new JSONObject(content);
				JSONArray items = json.optJSONArray("items");
				String nextPageToken = json.optString("nextPageToken");
				String prevPageToken = json.optString("prevPageToken");
				JSONObject pageInfo = json.optJSONObject("pageInfo");
				if (pageInfo != null) {
					long totalResults = pageInfo.optLong("totalResults");
					int resultsPerPage = pageInfo.optInt("resultsPerPage");
					// Tokens change only when pageInfo is present. optString gives "" for a
					// missing nextPageToken, so a last page leaves pageToken empty.
					this.fragment.pageToken = nextPageToken;
					this.fragment.prevPageToken = prevPageToken;
				}

				// A missing items array makes this throw, and the outer catch absorbs it.
				if (items.length() > 0) {
					SoundCloudSearchFragment target = this.fragment;
					target.searchState = target.searchState + 1;
				}

				for (int i = 0; i < items.length(); ++i) {
					JSONObject jsonObject = items.getJSONObject(i);
					JSONObject snippet = jsonObject.getJSONObject("snippet");
					String channelTitle = snippet.optString("channelTitle").toString();
					String title = snippet.optString("title").toString();
					JSONObject idObject = jsonObject.optJSONObject("id");
					String videoId = "";
					if (idObject != null) {
						videoId = idObject.optString("videoId");
					}
					// Unlike the extractor path, two separate MediaItem objects are created, with
					// only id, title and channel set.
					this.fragment.items.add(new MediaItem(videoId, title, "", channelTitle));
					this.fragment.pendingItems.add(new MediaItem(videoId, title, "", channelTitle));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Reached after either path, including after caught failures, so a failed page still
		// clears the searching flag and notifies the UI handler.
		this.fragment.searching = false;
		this.fragment.uiHandler.sendEmptyMessage(0);
		this.fragment.processPendingItems();
	}
}
