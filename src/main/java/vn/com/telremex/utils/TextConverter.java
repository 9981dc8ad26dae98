package vn.com.telremex.utils;

import java.text.Normalizer;

import vn.com.telremex.types.LanguageFilter;

/**
 * Song-name keys for searching: the name in lower case without Vietnamese accents, and its
 * initials (the first letter of each word).
 */
public final class TextConverter {
	public static String toSearchText(String text, LanguageFilter language) {
		if (text == null) {
			return "";
		}
		String s = Normalizer.normalize(text.toLowerCase().replace('đ', 'd'), Normalizer.Form.NFD);
		s = s.replaceAll("\\p{M}+", "").replaceAll("[^a-z0-9]+", " ");
		return s.trim();
	}

	public static String toShortText(String text, LanguageFilter language) {
		StringBuilder sb = new StringBuilder();
		for (String word : toSearchText(text, language).split(" ")) {
			if (word.length() > 0) {
				sb.append(word.charAt(0));
			}
		}
		return sb.toString();
	}
}
