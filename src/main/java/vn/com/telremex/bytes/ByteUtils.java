/*
 * Decodes unsigned little-endian integers from the start of a byte array; each reader first
 * reverses the bytes, then assembles them most significant first.
 */
package vn.com.telremex.bytes;

public final class ByteUtils {
    protected static final char[] hexDigits;

    public static int readIntLE(final byte[] data) {
        final byte[] array = new byte[4];
        array[0] = data[3];
        array[1] = data[2];
        array[2] = data[1];
        array[3] = data[0];
        // For example, data {0x01,0x02,0x03,0x04} becomes 0x04030201. An array shorter than four
        // bytes throws ArrayIndexOutOfBoundsException.
        return (array[0] & 0xFF) << 24 | (array[1] & 0xFF) << 16 | (array[2] & 0xFF) << 8 | (array[3] & 0xFF) << 0;
    }

    public static int readShortLE(final byte[] data) {
        final byte[] array = new byte[2];
        array[0] = data[1];
        array[1] = data[0];
        return (array[0] & 0xFF) << 8 | (array[1] & 0xFF) << 0;
    }

    public static int readByte(final byte[] data) {
        final byte[] array = new byte[1];
        array[0] = data[0];
        return (array[0] & 0xFF) << 0;
    }

    static {
        hexDigits = "0123456789ABCDEF".toCharArray();
    }
}
