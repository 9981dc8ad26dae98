/*
 * Stand-in for the MIDI-file library's event listener (com.b.a.b.b_2): told when the processor
 * starts, at each event in time, and when it stops.
 */
package com.b.a.b;

public interface b_2 {
	/** @param fromBeginning true when playback starts at tick 0, false when it resumes */
	void onStart(boolean fromBeginning);

	/** @param ms the playback position of the event in milliseconds */
	void onEvent(com.b.a.a.d event, long ms);

	/** @param finished true when all events have been played, false when stopped before that */
	void onStop(boolean finished);
}
