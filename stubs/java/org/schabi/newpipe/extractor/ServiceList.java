/*
 * Stand-in for NewPipe Extractor's ServiceList: the services the app searches.
 */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.services.youtube.YoutubeService;

public final class ServiceList {

	public static final YoutubeService YouTube = new YoutubeService();

	private ServiceList() {
	}
}
