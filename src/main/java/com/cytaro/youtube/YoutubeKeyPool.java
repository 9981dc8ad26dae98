package com.cytaro.youtube;

import java.util.ArrayList;

/**
 * The YouTube Data API keys the search uses. YoutubeApiKeyTask reads the downloaded key list into
 * listKeyAPI and saves it as the pool; a failed request moves the search on to the next key.
 */
public final class YoutubeKeyPool {

	// Keys read from the last downloaded list, not yet in use until savePool.
	public static ArrayList<String> listKeyAPI = new ArrayList<String>();
	// Index of the last backup key, so the pool holds keys 0..totalKeyBackUp.
	public static int totalKeyBackUp = 0;
	// How many times one search is retried with another key.
	public static int maxRetries = 3;

	// Keys in use. A failed download leaves the pool saved before it in place.
	private static ArrayList<String> pool = new ArrayList<String>();
	private static int current = 0;

	private YoutubeKeyPool() {
	}

	// Starts again from the first key.
	public static synchronized void initPool() {
		current = 0;
	}

	public static synchronized void savePool() {
		pool = new ArrayList<String>(listKeyAPI);
		current = 0;
	}

	// The key in use, or "" while the pool is empty.
	public static synchronized String getApiKey() {
		if (pool.isEmpty())
			return "";
		return pool.get(current);
	}

	// Moves to the next key, back to the first after the last backup key.
	public static synchronized void rotateKey() {
		current++;
		if (current > totalKeyBackUp || current >= pool.size())
			current = 0;
	}

	// The API's safeSearch value; "moderate" is the API's own default.
	public static String getSafeSearch() {
		return "moderate";
	}
}
