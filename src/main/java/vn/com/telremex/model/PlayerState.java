package vn.com.telremex.model;

import java.util.ArrayList;

/**
 * Mutable player snapshot whose fields are read and written directly. SyncStatusTask fills it
 * from the status poll (cmd 36); what each field carries:
 * type play state (1 playing, 2 paused), repeat muted, shuffle singer on, pitch tone 0..2,
 * volume score mode 0..3, songId 1 = dance mode, tempo melody 0..10, tone tempo -4..4,
 * treble key -6..6, bass volume, index media type of the playing song (MediaType ordinal,
 * 7 online), position its song type, count its number, label its name, entries the playlist
 * (start song type, end number), queueCount the playlist length; ext flags: mask request flag,
 * bit15 new song list, bit14 online filter, bit13 lucky roll running, bit12 extended info,
 * bit11 lock enabled, bit10 online song, bit9 flower mode, bit8 active, bit7 power on,
 * bit6 medium supported, bit5 score mode, extraFlag extra state; gain lock flags;
 * repeatMode master, sampleRate MIDI, bufferSize KTV, timeout dance, retryCount piano volume,
 * seekPosition playing mode, seekOffset MIDI shift time, progress lucky value;
 * extraOne YouTube list version, extraTwo YouTube state, key YouTube list key;
 * stopped: width and height carry the extra song's code and type; offsetY link state,
 * rotation display setting, rank flower state.
 */
public final class PlayerState {
	public boolean bit15,bit14,bit13,bit12;
	public boolean bit11,bit10,bit9,bit8;
	public boolean bit7,bit6,bit5,bit4;
	public boolean bit3,bit2;
	public int volume;
	public int pitch, seekPosition, count;
	public boolean extraFlag;
	public int tempo;
	public boolean loop;
	public int sampleRate;
	public int bufferSize;
	/**
	 * songId and index use -1 for "none".
	 */
	public int songId=-1;
	public int size;
	public int repeatMode;
	public boolean muted;
	public int index=-1;
	public String label="";


	public int offsetX=0, offsetY=0, zoom=0, rotation=0;

	/**
	 * playlist starts empty, but entries stays null until assigned.
	 */
	public ArrayList<StorageItem> playlist=new ArrayList<StorageItem>();

	public int balance;
	public int lastError=0;
	public int width=0,height=0;
	public int timeout;
	
	public boolean enabled;
	public int type;
	public int mask;
	
	public int queueCount;
	
	public boolean isEnabled() {
		return enabled;
	}

	public int getQueueCount() {
		return queueCount;
	}

	/**
	 * Any type other than 1 or 2 makes both checks false.
	 */
	public boolean isTypeTwo() {
		return type == 2;
	}

	public boolean isTypeOne() {
		return type == 1;
	}
	
	public int getTempo() {
		return tempo;
	}

	public int getTone() {
		return tone;
	}

	public int getTreble() {
		return treble;
	}

	public int getBass() {
		return bass;
	}

	public int getPosition() {
		return position;
	}

	public int getIndex() {
		return index;
	}

	public int getSongId() {
		return songId;
	}

	// packs the flags into a 16-bit value, bit15 being the lowest bit
	public final int toBitmask() {
		// Positions 0 and 1 are never set, so the result fits in 14 bits (max 0x3FFF). bit15 alone
		// gives 1; bit2 alone gives 0x2000.
		String s = "0000000000000000";
		StringBuilder builder = new StringBuilder(s);
		if (bit15)
			builder.setCharAt(15, '1');
		if (bit14)
			builder.setCharAt(14, '1');
		if (bit13)
			builder.setCharAt(13, '1');
		if (bit12)
			builder.setCharAt(12, '1');
		if (bit11)
			builder.setCharAt(11, '1');
		if (bit10)
			builder.setCharAt(10, '1');
		if (bit9)
			builder.setCharAt(9, '1');
		if (bit8)
			builder.setCharAt(8, '1');
		if (bit7)
			builder.setCharAt(7, '1');
		if (bit6)
			builder.setCharAt(6, '1');
		if (bit5)
			builder.setCharAt(5, '1');
		if (bit4)
			builder.setCharAt(4, '1');
		if (bit3)
			builder.setCharAt(3, '1');
		if (bit2)
			builder.setCharAt(2, '1');

		// Parsed as base 2, so character 0 is the highest bit.
		return Integer.parseInt(builder.toString(), 2);
	}
	public int rank=0;
	public int extraOne=0,extraTwo=0;
	public int transposeValue;

	
	public int sortOrder=3;
	/**
	 * Starts as 32 zero bytes.
	 */
	public byte[] key=new byte[32];
	public int volumeMode;
	public int gain;
	public int tone;
	public int treble;
	public int bass;
	public int seekOffset;
	public int progress;
	public int position;
	public boolean stopped;
	public int retryCount;
	public boolean paused;
	public boolean ready;
	public boolean buffering;
	public boolean repeat;
	public boolean shuffle;
	public boolean locked;
	public ArrayList<Range> entries;
	public int playlistVersion, favoriteVersion, deletedVersion, hiddenListVersion, storageVersion;
}
