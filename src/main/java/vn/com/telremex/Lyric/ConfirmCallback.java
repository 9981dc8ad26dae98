package vn.com.telremex.Lyric;

/**
 * The KTV screen's name for the confirm popup's outcome; the same two events as
 * LyricActionCallback.
 */
public interface ConfirmCallback extends LyricActionCallback {
}
