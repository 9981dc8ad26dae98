/*
 * Contract for a component that takes a title string and can be asked to refresh.
 */
package vn.com.telremex.zktv.main;

public interface TitledCallback {

    void setTitle(String title);
    void onRefresh();
}
