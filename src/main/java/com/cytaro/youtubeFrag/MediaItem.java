package com.cytaro.youtubeFrag;

/**
 * One video in the search results. thumbnail stays "" until ThumbnailUpdateTask has fetched the image
 * at streamUrl into the cache. The image host is the base URL in the system property
 * "youtube.base.url" when it is set.
 */
public final class MediaItem {

	public String id;
	public String videoId;
	public String title;
	public String thumbnail;
	public String channelTitle;
	// The watch page, handed to the player.
	public String url;
	// The thumbnail image to download.
	public String streamUrl;
	// The thumbnail the extractor gave, sent to the device with the song; "" on the Data API path.
	public String thumbnailUrl = "";
	public long viewCount = 0L;
	public String viewCountText = "";
	public String durationText = "";
	public long durationMillis = 0L;

	public MediaItem(String videoId, String title, String thumbnail, String channelTitle) {
		this.id = videoId;
		this.videoId = videoId;
		this.title = title;
		this.thumbnail = thumbnail;
		this.channelTitle = channelTitle;
		this.url = "https://www.youtube.com/watch?v=" + videoId;
		this.streamUrl = System.getProperty("youtube.base.url", "https://i.ytimg.com") + "/vi/" + videoId + "/mqdefault.jpg";
	}

	// Same video, same item: the Data API path puts separate copies in the result and pending lists,
	// and ThumbnailUpdateTask finds the result slot of a pending item with indexOf.
	@Override
	public boolean equals(Object o) {
		return o instanceof MediaItem && videoId != null && videoId.equals(((MediaItem) o).videoId);
	}

	@Override
	public int hashCode() {
		return videoId == null ? 0 : videoId.hashCode();
	}
}
