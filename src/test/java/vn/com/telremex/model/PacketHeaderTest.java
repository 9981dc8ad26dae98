/*
 * Builds a reply frame by hand, with the command in byte 0 and the body length in byte 5 of a
 * six-byte header followed by the body. It checks that PacketHeader reads the command and body and
 * flags a length larger than the bytes received.
 */
package vn.com.telremex.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketHeaderTest {

	@Test
	public void parsesReplyFrameAndRejectsBadLength() {
		byte[] body = new byte[60];
		body[0] = 'O';
		// Body byte 56 holds 0xC8, which must be read unsigned, giving extraCode 200.
		body[56] = (byte) 0xC8;
		byte[] frame = new byte[6 + body.length];
		frame[0] = (byte) 0xDC; // command 220, above 0x7F
		frame[1] = 0;
		frame[5] = (byte) body.length;
		System.arraycopy(body, 0, frame, 6, body.length);

		PacketHeader header = new PacketHeader();
		header.parse(frame);
		assertEquals(220, header.getCommand());
		assertEquals(0, header.status);
		assertArrayEquals(body, header.body);
		assertEquals(200, header.extraCode);

		frame[5] = (byte) (body.length + 1); // claims one byte more than was received
		PacketHeader bad = new PacketHeader();
		bad.parse(frame);
		// A good frame parses with status 0; the overlong length gives 1.
		assertEquals(1, bad.status);
	}
}
