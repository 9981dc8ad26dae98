package vn.com.telremex.Touch.listener;

/**
 * Clears the search text and puts the main display back.
 */
public interface SearchListener {
	void clearSearchText();
	void resetMainDisplay();
}
