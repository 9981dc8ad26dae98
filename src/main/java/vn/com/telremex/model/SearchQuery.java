/*
 * Mutable search input of text, hint, mode, code, category and keyword; text and hint start empty
 * instead of null, and the two-argument constructor replaces them.
 */
package vn.com.telremex.model;

import vn.com.telremex.search2.SearchMode;

public final class SearchQuery {
	public String text;
	public String hint;
	private boolean pending;
	public SearchMode source;
	public int code;
	public int category;
	public String keyword;

	
	{
		pending = false;
		text = "";
		hint = "";
	}

	public SearchQuery(final String text, final String hint) {
		this.hint = hint;
		this.text = text;
	}

	public SearchQuery() {

	}


}
