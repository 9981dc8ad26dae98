/*
 * Stand-in for NewPipe Extractor's StreamInfoItem: a video result with uploader, views, thumbnail and
 * duration in seconds.
 */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.InfoItem;

public class StreamInfoItem extends InfoItem {

	private final String uploaderName;
	private final long viewCount;
	private final String thumbnailUrl;
	private final long duration;

	public StreamInfoItem(String url, String name, String uploaderName, long viewCount, String thumbnailUrl, long duration) {
		super(InfoType.STREAM, url, name);
		this.uploaderName = uploaderName;
		this.viewCount = viewCount;
		this.thumbnailUrl = thumbnailUrl;
		this.duration = duration;
	}

	public String getUploaderName() {
		return uploaderName;
	}

	public long getViewCount() {
		return viewCount;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public long getDuration() {
		return duration;
	}
}
