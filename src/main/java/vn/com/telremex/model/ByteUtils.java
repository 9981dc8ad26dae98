/*
 * Static helpers that read and write big- and little-endian integers of one to four bytes at an
 * offset in a byte array, plus a prefix test and a small signed-byte encoding. Reads mask each
 * byte after shifting because Java bytes sign-extend, and writes keep only the low bits of the
 * value.
 */
package vn.com.telremex.model;

public final class ByteUtils {
	
	public static boolean startsWith(byte[] data, byte[] prefix) {
		// Compares only the first min(data.length, prefix.length) bytes and stops at the first
		// mismatch.
		boolean match = true;
		int len = Math.min(data.length, prefix.length);
		for (int i=0; i<len; i++) {
			if (data[i] != prefix[i]) {
				match = false;
				break;
			}
		}
		return match;
	}
	
	public static int readUnsignedByte(byte[] data, final int offset) {
		// The mask gives 0..255, so byte 0xFF reads as 255 rather than -1.
		return (((data[offset + 0] << 0) & 0xFF));
	}
	
	public static int readMedium(byte[] data, final int offset) {
		// Big-endian 24-bit value, always 0..16777215; bytes 01 02 03 give 0x010203 = 66051.
		return (((data[offset + 0] << 16) & 0xFF0000)
				| ((data[offset + 1] << 8) & 0xFF00)
				| ((data[offset + 2] << 0) & 0xFF));
	}
	
	public static int readInt(byte[] data, final int offset) {
		// Big-endian; a first byte of 0x80 or more gives a negative int, while 00 00 01 00 gives
		// 256.
		return (((data[offset + 0] << 24) & 0xFF000000)
				| ((data[offset + 1] << 16) & 0xFF0000)
				| ((data[offset + 2] << 8) & 0xFF00)
				| ((data[offset + 3] << 0) & 0xFF));
	}
	
	public static int readIntLE(byte[] data, final int offset) {
		// Little-endian: bytes 00 01 00 00 give 256.
		return (((data[offset + 0] << 0) & 0xFF)
				| ((data[offset + 1] << 8) & 0xFF00)
				| ((data[offset + 2] << 16) & 0xFF0000)
				| ((data[offset + 3] << 24) & 0xFF000000));
	}
	
	public static int readShort(byte[] b, int offset) {
		// Unsigned big-endian 16-bit result, so FF FE gives 65534 rather than -2.
		return ((b[offset + 0] << 8) & 0xFF00)
				| ((b[offset + 1] << 0) & 0xFF);
	}


	public static int readShortLE(byte[] b, int offset) {
		return ((b[offset + 0] << 0) & 0xFF)
				| ((b[offset + 1] << 8) & 0xFF00);
	}
	
	public static void writeInt(byte[] b, int offset, int value) {
		// Inverse of readInt: 258 is written as 00 00 01 02.
		b[offset + 0] = ((byte) (((value) >> 24) & 0xFF));
		b[offset + 1] = ((byte) (((value) >> 16) & 0xFF));
		b[offset + 2] = ((byte) (((value) >> 8) & 0xFF));
		b[offset + 3] = ((byte) (((value) >> 0) & 0xFF));
	}
	
	public static void writeShort(byte[] b, int offset, int value) {
		// Only the low 16 bits are kept, so 0x12345 writes 23 45.
		b[offset + 0] = ((byte) (((value) >> 8) & 0xFF));
		b[offset + 1] = ((byte) (((value) >> 0) & 0xFF));
	}
	
	public static void writeMedium(byte[] data, int offset, int value) {
		data[offset + 0] = ((byte) (((value) >> 16) & 0xFF));
		data[offset + 1] = ((byte) (((value) >> 8) & 0xFF));
		data[offset + 2] = ((byte) (((value) >> 0) & 0xFF));
	}
	
	public static void writeShortLE(byte[] b, int offset, int value) {
		b[offset + 1] = ((byte) (((value) >> 8) & 0xFF));
		b[offset + 0] = ((byte) (((value) >> 0) & 0xFF));
	}
	
	
	// negative values are encoded as their magnitude with bit 0x10 set
	public static byte toByteWithSign(int value) {
		// For example -3 becomes 0x13 (19), while 5 stays 5.
		if (value < 0)
			return (byte)(Math.abs(value) | 0x10);
		return (byte)value;
	}
	
}
