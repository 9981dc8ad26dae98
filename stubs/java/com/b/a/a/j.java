/*
 * Stand-in for the MIDI-file library's system-exclusive event (com.b.a.a.j): the file's own sysex
 * message, as sent on the wire (F0 ... F7, or the raw bytes of an F7 escape).
 */
package com.b.a.a;

public class j extends d {
	public j(long tick, byte[] bytes) {
		super(tick, bytes);
	}
}
