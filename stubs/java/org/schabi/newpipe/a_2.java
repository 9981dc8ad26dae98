/*
 * Stand-in for the NewPipe app's downloader singleton (obfuscated name a_2, getInstance() = a()),
 * which the extractor uses for its HTTP requests. Here it fetches pages with OkHttp.
 */
package org.schabi.newpipe;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.schabi.newpipe.extractor.Downloader;

public final class a_2 implements Downloader {

	private static a_2 instance;

	private final OkHttpClient client = new OkHttpClient();

	private a_2() {
	}

	public static synchronized a_2 a() {
		if (instance == null)
			instance = new a_2();
		return instance;
	}

	@Override
	public String download(String siteUrl) throws IOException {
		try (Response response = client.newCall(new Request.Builder().url(siteUrl).build()).execute()) {
			if (!response.isSuccessful())
				throw new IOException("HTTP " + response.code() + " for " + siteUrl);
			return response.body().string();
		}
	}
}
