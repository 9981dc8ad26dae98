package vn.com.telremex.Touch.navigation;

/**
 * Back pressed on a header view.
 */
public interface BackListener {
	void onBack();
}
