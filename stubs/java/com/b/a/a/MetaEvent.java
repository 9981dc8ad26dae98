/*
 * Part of the stand-in for the MIDI-file library (com.b.a): a meta event of the file (tempo, text,
 * end of track...). It is never sent on a MIDI wire, so b() is null.
 */
package com.b.a.a;

public class MetaEvent extends d {
	public static final int TEMPO = 0x51;

	public final int type;
	public final byte[] data;

	public MetaEvent(long tick, int type, byte[] data) {
		super(tick, null);
		this.type = type;
		this.data = data;
	}
}
