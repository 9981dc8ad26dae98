package vn.com.telremex.model;

/**
 * Caption text codec for the machines that keep their caption in a one-byte Vietnamese
 * character set (TCVN3 layout): ASCII stays as it is, each Vietnamese letter takes one byte.
 * The set has only seven capital letters of its own (Ă Â Ê Ô Ơ Ư Đ); sourceTable lists their
 * bytes and targetTable the bytes of the matching small letters. Other capitals are written
 * with their small letter's byte.
 */
public final class CaptionCodec {
	public static final Integer[] sourceTable = { 0xA1, 0xA2, 0xA3, 0xA4, 0xA5, 0xA6, 0xA7 };
	public static final int[] targetTable = { 0xA8, 0xA9, 0xAA, 0xAB, 0xAC, 0xAD, 0xAE };

	private static final String LETTERS = "ĂÂÊÔƠƯĐăâêôơưđ"
			+ "àảãáạằẳẵắặầẩẫấậ"
			+ "èẻẽéẹềểễếệ"
			+ "ìỉĩíị"
			+ "òỏõóọồổỗốộờởỡớợ"
			+ "ùủũúụừửữứự"
			+ "ỳỷỹýỵ";
	private static final int[] CODES = {
			0xA1, 0xA2, 0xA3, 0xA4, 0xA5, 0xA6, 0xA7, 0xA8, 0xA9, 0xAA, 0xAB, 0xAC, 0xAD, 0xAE,
			0xB5, 0xB6, 0xB7, 0xB8, 0xB9, 0xBB, 0xBC, 0xBD, 0xBE, 0xC6, 0xC7, 0xC8, 0xC9, 0xCA, 0xCB,
			0xCC, 0xCE, 0xCF, 0xD0, 0xD1, 0xD2, 0xD3, 0xD4, 0xD5, 0xD6,
			0xD7, 0xD8, 0xDC, 0xDD, 0xDE,
			0xDF, 0xE1, 0xE2, 0xE3, 0xE4, 0xE5, 0xE6, 0xE7, 0xE8, 0xE9, 0xEA, 0xEB, 0xEC, 0xED, 0xEE,
			0xEF, 0xF1, 0xF2, 0xF3, 0xF4, 0xF5, 0xF6, 0xF7, 0xF8, 0xF9,
			0xFA, 0xFB, 0xFC, 0xFD, 0xFE };

	private static final char[] byteToChar = new char[256];

	static {
		for (int i = 0; i < 256; i++) {
			byteToChar[i] = (char) i;
		}
		for (int i = 0; i < CODES.length; i++) {
			byteToChar[CODES[i]] = LETTERS.charAt(i);
		}
	}

	/** One byte per character; a character outside the set becomes '?'. */
	public byte[] encode(String text) {
		byte[] out = new byte[text.length()];
		for (int i = 0; i < text.length(); i++) {
			out[i] = (byte) toByte(text.charAt(i));
		}
		return out;
	}

	private static int toByte(char c) {
		if (c < 0x80) {
			return c;
		}
		int k = LETTERS.indexOf(c);
		if (k < 0) {
			k = LETTERS.indexOf(Character.toLowerCase(c));
		}
		return k < 0 ? '?' : CODES[k];
	}

	/** The character code of each byte. */
	public int[] decode(byte[] data) {
		int[] out = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = byteToChar[data[i] & 0xFF];
		}
		return out;
	}

	public String toText(int[] codes) {
		StringBuilder sb = new StringBuilder(codes.length);
		for (int c : codes) {
			sb.append((char) c);
		}
		return sb.toString();
	}
}
