/*
 * Plain holder for a track's path, name, artist, album, index and kind. The two shorter
 * constructors leave artist and album empty, and the two-argument one also sets index to -1 and
 * kind to 0.
 */
package vn.com.telremex.Touch.touchcontrol;

public final class TrackInfo2 {
    public String artist = "";
    public String album = "";
    public int index;
    public int kind = 0;
    public String name;
    public String path;

    public TrackInfo2(String path, String name) {
        this.path = path;
        this.index = -1;
        this.name = name;
        this.artist = "";
        this.album = "";
        this.kind = 0;
    }

    public TrackInfo2(String path, String name, int index, int kind) {
        this.path = path;
        this.index = index;
        this.name = name;
        this.artist = "";
        this.album = "";
        this.kind = kind;
    }

    public TrackInfo2(String path, String artist, String album, String name, int index, int kind) {
        this.artist = artist;
        this.album = album;
        this.path = path;
        this.index = index;
        this.name = name;
        this.kind = kind;
    }
}
