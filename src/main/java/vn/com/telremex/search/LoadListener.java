/*
 * Callbacks for the start, first page, further pages and end of loading.
 */
package vn.com.telremex.search;

public interface LoadListener {
    void onInitialLoaded();

    void onMoreLoaded();

    void onLoadStarted();

    void onLoadFinished();
}
