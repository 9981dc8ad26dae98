package vn.com.telremex.ColorLyric;

/**
 * Type of the karaoke screen's player event adapter (PlayerEventAdapter); it declares no events.
 */
interface ClickTask {
}
