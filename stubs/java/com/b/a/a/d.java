/*
 * Stand-in for the MIDI-file library's event (com.b.a.a.d, a short-named library that no registry
 * serves): one event of a track at its tick, with the bytes it puts on a MIDI wire.
 */
package com.b.a.a;

public class d {
	/** Position in ticks from the start of the track. */
	public final long tick;
	private final byte[] bytes;

	public d(long tick, byte[] bytes) {
		this.tick = tick;
		this.bytes = bytes;
	}

	/** @return the event as sent on a MIDI wire (status byte first), or null if it is not sent */
	public byte[] b() {
		return bytes;
	}
}
