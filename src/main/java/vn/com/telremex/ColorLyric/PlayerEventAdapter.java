/*
 * Implements ClickTask for a VideoPlayerActivity without adding any members beyond the activity
 * reference.
 */
package vn.com.telremex.ColorLyric;

final class PlayerEventAdapter implements ClickTask {
    final VideoPlayerActivity this$0;

    PlayerEventAdapter(VideoPlayerActivity activity) {
        this$0 = activity;
    }
}
