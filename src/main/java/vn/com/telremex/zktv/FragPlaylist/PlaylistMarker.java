package vn.com.telremex.zktv.FragPlaylist;

/**
 * Interface để đánh dấu phần Playlist.
 */
public interface PlaylistMarker {
}
