/*
 * Plain mutable record of one media entry, with public fields and no behaviour.
 */
package vn.com.telremex.model;

import vn.com.telremex.types.LanguageFilter;

public final class MediaEntry {
	public int index;
	public String title;
	public String url;
	public String artist;
	public int type;
	public boolean selected;
	public LanguageFilter source;
}
