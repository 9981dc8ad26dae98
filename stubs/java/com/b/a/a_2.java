/*
 * Stand-in for the MIDI-file library's file reader (com.b.a.a_2): reads a standard MIDI file
 * (header, tracks, variable-length delta times, running status, sysex and meta events).
 */
package com.b.a;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.b.a.a.MetaEvent;
import com.b.a.a.d;
import com.b.a.a.j;

public class a_2 {
	/** Ticks per quarter note. */
	public int resolution;
	/** Set for SMPTE time division: the resolution then counts ticks per second, and tempo events do not apply. */
	public boolean ticksPerSecond;
	public final List<List<d>> tracks = new ArrayList<List<d>>();

	public a_2(File file) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			read(in);
		} finally {
			in.close();
		}
	}

	/** Reads the file from the stream, which is left open. */
	public a_2(InputStream in) throws IOException {
		read(in);
	}

	private void read(InputStream stream) throws IOException {
		DataInputStream in = new DataInputStream(stream);
		byte[] id = new byte[4];
		in.readFully(id);
		if (!"MThd".equals(new String(id, "US-ASCII")))
			throw new IOException("Not a MIDI file");
		int length = in.readInt();
		in.readUnsignedShort(); // format: all tracks are played together
		int trackCount = in.readUnsignedShort();
		int division = in.readUnsignedShort();
		in.skipBytes(length - 6);
		if ((division & 0x8000) != 0) {
			// SMPTE: -frames per second in the high byte, ticks per frame in the low byte
			resolution = -((byte) (division >> 8)) * (division & 0xFF);
			ticksPerSecond = true;
		} else {
			resolution = division;
		}
		while (tracks.size() < trackCount) {
			in.readFully(id);
			byte[] chunk = new byte[in.readInt()];
			in.readFully(chunk);
			if ("MTrk".equals(new String(id, "US-ASCII")))
				tracks.add(readTrack(chunk));
		}
	}

	private static List<d> readTrack(byte[] chunk) throws IOException {
		List<d> events = new ArrayList<d>();
		int[] pos = { 0 };
		long tick = 0;
		int running = 0;
		while (pos[0] < chunk.length) {
			tick += readVarLength(chunk, pos);
			int status = next(chunk, pos);
			if (status == 0xFF) {
				int type = next(chunk, pos);
				events.add(new MetaEvent(tick, type, take(chunk, pos, (int) readVarLength(chunk, pos), 0)));
				if (type == 0x2F) // end of track
					break;
			} else if (status == 0xF0 || status == 0xF7) {
				// F0 is sent with its status byte; an F7 escape carries the raw bytes alone
				int skip = status == 0xF0 ? 1 : 0;
				byte[] bytes = take(chunk, pos, (int) readVarLength(chunk, pos), skip);
				if (skip == 1)
					bytes[0] = (byte) 0xF0;
				events.add(new j(tick, bytes));
			} else {
				if (status >= 0x80) {
					running = status;
				} else {
					if (running == 0)
						throw new IOException("Data byte without status at " + (pos[0] - 1));
					pos[0]--; // running status: this byte is the first data byte
				}
				int kind = running & 0xF0;
				int size = kind == 0xC0 || kind == 0xD0 ? 1 : 2;
				byte[] bytes = take(chunk, pos, size, 1);
				bytes[0] = (byte) running;
				events.add(new d(tick, bytes));
			}
		}
		return events;
	}

	private static int next(byte[] chunk, int[] pos) throws EOFException {
		if (pos[0] >= chunk.length)
			throw new EOFException("Track ends inside an event");
		return chunk[pos[0]++] & 0xFF;
	}

	private static long readVarLength(byte[] chunk, int[] pos) throws EOFException {
		long value = 0;
		int b;
		do {
			b = next(chunk, pos);
			value = (value << 7) | (b & 0x7F);
		} while ((b & 0x80) != 0);
		return value;
	}

	/** Copies count bytes from the track into a new array, after skip leading bytes left free. */
	private static byte[] take(byte[] chunk, int[] pos, int count, int skip) throws EOFException {
		if (count < 0 || pos[0] + count > chunk.length)
			throw new EOFException("Track ends inside an event");
		byte[] bytes = new byte[skip + count];
		System.arraycopy(chunk, pos[0], bytes, skip, count);
		pos[0] += count;
		return bytes;
	}
}
