/*
 * Stand-in for NewPipe Extractor's Localization: a country and a language code.
 */
package org.schabi.newpipe.extractor.utils;

public class Localization {

	private final String country;
	private final String language;

	public Localization(String country, String language) {
		this.country = country;
		this.language = language;
	}
}
