/*
 * Runs the first page of a new search on a timer thread. It resets the fragment's result lists and
 * paging state, fills items and pendingItems, and reports a total to the progress handler. It then
 * clears the searching flag and signals the UI handler. With MyApplication.useNewSearch set it
 * uses a NewPipe YouTube search extractor, and on failure it counts the failure, may switch the
 * whole app to the Data API path, and retries. Otherwise it calls the YouTube Data API, rotating
 * API keys and retrying on an unsuccessful response. LoadNextPageTask continues from the
 * lastSearchState, searchState and pageToken values stored here.
 */
package com.cytaro.youtubeFrag;

import android.os.Bundle;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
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

final class SearchTask extends TimerTask {
	final SoundCloudSearchFragment fragment;

	private final String query;
	SearchTask(SoundCloudSearchFragment aThis, String query) {
		super();
		this.fragment = aThis;
		this.query = query;
	}

	@Override
	public final void run() {
		// Fresh lists drop the previous query's results, and LoadNextPageTask later appends to
		// these same lists.
		this.fragment.lastSearchState = "";
		this.fragment.lastLoadTime = System.currentTimeMillis();
		this.fragment.items = new ArrayList<>();
		this.fragment.pendingItems = new ArrayList<>();
		String searchText = this.query;
		switch (this.fragment.pageSize) {
			case 1:
				searchText = this.fragment.context.getString(R.string.myyoutube_search_1) + " " + this.query;
				break;
			default:
				break;
		}

		String logText = this.fragment.tag2;
		logText = this.fragment.tag2;
		logText = "NEW SEARCH VALUE = " + searchText;
		logText = this.fragment.tag2;
		logText = "flagTryNewSearchStart = " + MyApplication.useNewSearch;
		logText = this.fragment.tag2;
		logText = "flagTryNewSearchCount = " + MyApplication.newSearchCount;
		if (MyApplication.useNewSearch) {
			try {
				this.fragment.searchExtractor = (YoutubeSearchExtractor) ServiceList.YouTube.getSearchExtractor(searchText, this.fragment.categories, null, new Localization("VN", "vi"));
				this.fragment.searchExtractor.fetchPage();
				List<InfoItem> resultsList = this.fragment.searchExtractor.getInitialPage().getItems();
				// The extractor's URL is kept so LoadNextPageTask can append &page=N to it.
				this.fragment.lastSearchState = this.fragment.searchExtractor.getUrl();
				for (int i = 0; i < resultsList.size(); i++) {
					try {
						InfoItem infoItem = resultsList.get(i);
						// Items whose URL lacks "v=", or that fail in any other way, are skipped
						// by the inner catch.
						String videoId = infoItem.getUrl().split("v=")[1];
						String title = infoItem.getName();
						long viewCount = 0L;
						long durationMillis = 0L;
						String viewCountText;
						String thumbnailUrl;
						String durationText;
						String channelTitle;
						if (infoItem.getInfoType() == InfoItem.InfoType.STREAM) {
							StreamInfoItem streamInfoItem = (StreamInfoItem) infoItem;
							channelTitle = streamInfoItem.getUploaderName();
							viewCount = streamInfoItem.getViewCount();
							// For example, a view count of 1234567 shows as 1.234.567 when the
							// locale groups digits with commas.
							viewCountText = String.format("%,d", viewCount).replaceAll(",", ".");
							thumbnailUrl = streamInfoItem.getThumbnailUrl();
							durationMillis = streamInfoItem.getDuration() * 1000L;
							// Example: 125 seconds gives 5 seconds, 2 minutes and 0 hours, shown
							// as 02:05. 3600 seconds gives 0, 0 and 1, shown as 01:00:00.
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
							channelTitle = "";
							durationText = "";
							viewCountText = "";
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
				// searchState restarts at 0, so the first next-page request asks for page 2.
				this.fragment.searchState = 0;
				// This path reads no result count, so the progress handler gets a total of 0 here.
				Message message = new Message();
				Bundle bundle0 = new Bundle();
				bundle0.putLong("total", 0L);
				message.setData(bundle0);
				this.fragment.progressHandler.sendMessage(message);
			} catch (Exception e) {
				logText = this.fragment.tag2;
				e.printStackTrace();
				// Each extractor failure raises MyApplication.newSearchCount until it is above 3.
				// The failure after that turns useNewSearch off for the whole app, so later
				// searches take the Data API path.
				this.fragment.thumbnailHandler.sendEmptyMessage(0);
				if (MyApplication.newSearchCount > 3) {
					MyApplication.useNewSearch = false;
				} else {
					++MyApplication.newSearchCount;
				}

				// These sizes follow the path now in use; pageSize becomes maxResults in the API URL.
				if (MyApplication.useNewSearch) {
					this.fragment.pageSize = 20;
					this.fragment.thresholdLoadMore = 12;
				} else {
					this.fragment.pageSize = 30;
					this.fragment.thresholdLoadMore = 20;
				}

				// The retry goes through the fragment's retrySearch with the current pageIndex,
				// and the return skips the completion steps below.
				SoundCloudSearchFragment.retrySearch(this.fragment, this.fragment.pageIndex);
				return;
			}

			this.fragment.searching = false;
			this.fragment.uiHandler.sendEmptyMessage(0);
			this.fragment.processPendingItems();
		} else {
			OkHttpClient client;
			client = new OkHttpClient();

			Object data;
			try {
				data = URLEncoder.encode(searchText, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				data = "";
			}

			Response response;
			// An empty encoded query reports an empty result and sends no request.
			if (((String) data).equals("")) {
				this.fragment.onItemChanged(0, 0, "");
			} else {
				// No pageToken is sent here, so this request always fetches the first page.
				String url = System.getProperty("youtube.base.url", "https://www.googleapis.com") + "/youtube/v3/search?key=" + YoutubeKeyPool.getApiKey() + "&part=snippet&q=" + (String) data + "&safeSearch=" + YoutubeKeyPool.getSafeSearch() + "&type=video&maxResults=" + this.fragment.pageSize;
				String tag = this.fragment.tag2;
				String urlLog = "url search = " + url;

				try {
					data = URLEncoder.encode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					tag = this.fragment.tag2;
				}

				try {
					Request request = new Request.Builder().url(url).build();
					response = client.newCall(request).execute();
					if (!response.isSuccessful()) {
						// Request failed: switch to another API key and retry while the limit allows it
						this.fragment.thumbnailHandler.sendEmptyMessage(0);
						YoutubeKeyPool.rotateKey();
						// lastAutoCompleteId serves as the retry counter against
						// YoutubeKeyPool.maxRetries. Once it is exceeded, the failed response's
						// body is read and parsed like any other.
						this.fragment.lastAutoCompleteId = this.fragment.lastAutoCompleteId + 1;
						if (this.fragment.lastAutoCompleteId <= YoutubeKeyPool.maxRetries) {
							response.close();
							SoundCloudSearchFragment.retrySearch(this.fragment, this.fragment.pageIndex);
							return;
						}
					}

					data = response.body().string();
				} catch (Exception e) {
					e.printStackTrace();
					data = "";
				}

				try {
					JSONObject json = new JSONObject((String) data);
					JSONArray items = json.optJSONArray("items");

					String next = json.optString("nextPageToken");
					String adpt = json.optString("prevPageToken");
					JSONObject pageInfo = json.optJSONObject("pageInfo");
					// The total from pageInfo goes to the progress handler, and the page tokens
					// are saved for LoadNextPageTask.
					if (pageInfo != null) {
						long total = pageInfo.optLong("totalResults");
						int page = pageInfo.optInt("resultsPerPage");
						Message message = new Message();
						Bundle bundle0 = new Bundle();
						bundle0.putLong("total", total);
						message.setData(bundle0);
						this.fragment.progressHandler.sendMessage(message);
						this.fragment.pageToken = next;
						this.fragment.prevPageToken = adpt;
					}

					// searchState is reset only when results arrived. An empty response reports a
					// total of 0 instead.
					if (items.length() > 0) {
						this.fragment.searchState = 0;
					}

					if (items.length() == 0) {
						Message message = new Message();
						Bundle bundle0 = new Bundle();
						bundle0.putLong("total", 0);
						message.setData(bundle0);
						this.fragment.progressHandler.sendMessage(message);
					}

					for (int i = 0; i < items.length(); ++i) {
						JSONObject jsonObject = items.getJSONObject(i);
						JSONObject snippet = jsonObject.getJSONObject("snippet");
						String channelTitle = snippet.optString("channelTitle").toString();
						String title = snippet.optString("title").toString();
						json = jsonObject.optJSONObject("id");
						String videoId = "";
						if (json != null) {
							videoId = json.optString("videoId");
						}
						// Two separate MediaItem objects go into the lists, with only id, title
						// and channel set.
						this.fragment.items.add(new MediaItem(videoId, title, "", channelTitle));
						this.fragment.pendingItems.add(new MediaItem(videoId, title, "", channelTitle));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Reached even after a caught request or parse failure, so the UI is updated with
				// whatever was added.
				this.fragment.searching = false;
				this.fragment.uiHandler.sendEmptyMessage(0);
				this.fragment.processPendingItems();
			}
		}
	}
}
