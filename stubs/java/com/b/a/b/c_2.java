/*
 * Stand-in for the MIDI-file library's processor (com.b.a.b.c_2): plays the events of all tracks
 * of a file in time, on its own thread, to the registered listeners. Public state as MidiPlayer
 * reads and sets it: b = playing, c = position in ticks, d = position in ms, e = tempo factor
 * (1 = as written, larger = slower), f = microseconds per quarter note, g = ticks per quarter note.
 */
package com.b.a.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.b.a.a_2;
import com.b.a.a.MetaEvent;
import com.b.a.a.d;

public class c_2 {
	private static final int DEFAULT_TEMPO = 500000;

	public volatile boolean b;
	public volatile double c;
	public volatile long d;
	public volatile float e = 1.0f;
	public volatile int f;
	public final int g;

	private final boolean fixedTempo;
	private final List<d> events = new ArrayList<d>();
	private final List<b_2> listeners = new ArrayList<b_2>();
	private final List<Class<?>> listenerClasses = new ArrayList<Class<?>>();
	private int next;
	private double msFraction;
	private Thread thread;

	public c_2(a_2 file) {
		g = file.resolution;
		fixedTempo = file.ticksPerSecond;
		for (List<d> track : file.tracks)
			events.addAll(track);
		// stable: at one tick, earlier tracks (the tempo track) come first
		Collections.sort(events, new Comparator<d>() {
			@Override
			public int compare(d x, d y) {
				return Long.compare(x.tick, y.tick);
			}
		});
		rewind();
	}

	/** Registers a listener for the events that are instances of eventClass. */
	public void a(b_2 listener, Class<? extends d> eventClass) {
		synchronized (listeners) {
			listeners.add(listener);
			listenerClasses.add(eventClass);
		}
	}

	/** Starts playing from the current position, unless already playing. */
	public void a() {
		if (b)
			return;
		Thread old = thread;
		if (old != null && old != Thread.currentThread()) {
			try {
				old.join();
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		b = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				play();
			}
		}, "MidiProcessor");
		thread.start();
	}

	/** Stops playing and goes back to the start. */
	public void b() {
		b = false;
		Thread old = thread;
		if (old != null && old != Thread.currentThread()) {
			try {
				old.join();
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			}
		}
		rewind();
	}

	private void rewind() {
		next = 0;
		c = 0;
		d = 0;
		msFraction = 0;
		f = fixedTempo ? 1000000 : DEFAULT_TEMPO;
	}

	private void play() {
		for (b_2 listener : listeners())
			listener.onStart(next == 0);
		long last = System.nanoTime();
		while (b) {
			long now = System.nanoTime();
			double ms = (now - last) / 1e6;
			last = now;
			msFraction += ms;
			long whole = (long) msFraction;
			msFraction -= whole;
			d += whole;
			c += ms * 1000.0 * g / (f * e);
			while (b && next < events.size() && events.get(next).tick <= c)
				dispatch(events.get(next++));
			if (next >= events.size()) {
				b = false;
				for (b_2 listener : listeners())
					listener.onStop(true);
				return;
			}
			try {
				Thread.sleep(1);
			} catch (InterruptedException ex) {
				b = false;
			}
		}
		for (b_2 listener : listeners())
			listener.onStop(false);
	}

	private void dispatch(d event) {
		if (event instanceof MetaEvent && !fixedTempo) {
			MetaEvent meta = (MetaEvent) event;
			if (meta.type == MetaEvent.TEMPO && meta.data.length == 3)
				f = ((meta.data[0] & 0xFF) << 16) | ((meta.data[1] & 0xFF) << 8) | (meta.data[2] & 0xFF);
		}
		List<b_2> targets = new ArrayList<b_2>();
		synchronized (listeners) {
			for (int i = 0; i < listeners.size(); i++)
				if (listenerClasses.get(i).isInstance(event))
					targets.add(listeners.get(i));
		}
		for (b_2 listener : targets)
			listener.onEvent(event, d);
	}

	/** Each listener once, for start and stop. */
	private List<b_2> listeners() {
		List<b_2> result = new ArrayList<b_2>();
		synchronized (listeners) {
			for (b_2 listener : listeners)
				if (!result.contains(listener))
					result.add(listener);
		}
		return result;
	}
}
