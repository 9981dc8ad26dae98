/*
 * Search input like SearchQuery without the pending flag; only hint starts as an empty string, so
 * text and keyword stay null unless a constructor or caller sets them.
 */
package vn.com.telremex.model;

import vn.com.telremex.search2.SearchMode;

public final class SearchRequest {

    public String text;
    public String hint = "";
    public int category;
    public int code;
    public SearchMode source;
    public String keyword;

    public SearchRequest() {
    }

    public SearchRequest(final String text, final String hint) {
        this.hint = hint;
        this.text = text;
    }

    public SearchRequest(final String text) {
        this.text = text;
    }

}
