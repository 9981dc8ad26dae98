/*
 * Decodes a received packet laid out as a command byte, a status byte, a four-byte big-endian body
 * length and then the body. The caller runs parse on the raw bytes and then reads status, body and
 * extraCode from the public fields.
 */
package vn.com.telremex.model;

import java.util.Arrays;

public final class PacketHeader {

	private byte command;
	public byte[] body;
	public String description;
	public byte status;
	public int extraCode;
	private int bodyLength, commandOffset, statusOffset, lengthOffset,
			bodyOffset;

	{
		extraCode = 0;
		commandOffset = 0;
		statusOffset = 1; 		// 1 byte for command
		lengthOffset = 2; 	// 1 byte for statusCode
		bodyOffset = 6; 		// 4 byte for bodyLength
	}

	public final int getCommand() {
		// Returned unsigned, so command byte 0xA4 gives 164.
		return (int) (command & 0xFF);
	}

	final char[] hexDigits = "0123456789ABCDEF".toCharArray();
	public final void parse(final byte[] data) {
		try {
			command = data[commandOffset];
			status = data[statusOffset];
			bodyLength = ByteUtils.readInt(data, lengthOffset);
			// Keeps the copy inside the array; with a 10-byte packet the body length may be at
			// most 4.
			if (bodyLength < 0 || bodyLength > data.length - bodyOffset) {
				throw new IllegalArgumentException("Invalid body length: " + bodyLength);
			}
			body = Arrays.copyOfRange(data, bodyOffset, bodyOffset
					+ bodyLength);
			// extraCode is body byte 56, packet byte 62, or 0 when the body is shorter than 57
			// bytes.
			if (body.length >= 57) {
				extraCode = ((int) ((body[56]) & 0xFF));
			} else {
				extraCode = 0;
			}
		} catch (final Exception e) {
			// Any failure, such as a packet shorter than six bytes or a bad length, is reported as
			// status 0x01; body and extraCode keep their earlier values.
			status = (byte) 0x01;
		}
	}
	
	
}
