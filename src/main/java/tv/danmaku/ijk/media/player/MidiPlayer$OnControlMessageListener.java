/*
 * Single callback: given a segment number, returns the string used as its URL.
 */
package tv.danmaku.ijk.media.player;

public interface MidiPlayer$OnControlMessageListener {
	public String onControlResolveSegmentUrl(int segment);
}
