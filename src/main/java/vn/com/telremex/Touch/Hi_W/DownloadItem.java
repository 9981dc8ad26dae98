package vn.com.telremex.Touch.Hi_W;

/**
 * One file of a download list: its name, where it comes from and its size in bytes.
 */
public final class DownloadItem {
    public String name;
    public String url;
    public long size;

    @Override
    public String toString() {
        return url;
    }
}
