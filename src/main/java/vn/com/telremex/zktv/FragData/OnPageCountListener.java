package vn.com.telremex.zktv.FragData;

/**
 * Result of a page load: 1 when a page was published, 0 when there was nothing, -1 when cancelled.
 */
public interface OnPageCountListener {
    void onPageCount(int count);
}
