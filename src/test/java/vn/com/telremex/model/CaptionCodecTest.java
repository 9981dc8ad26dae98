/*
 * Checks that CaptionCodec encodes Vietnamese text at one byte per character and decodes it back
 * unchanged. It also checks that sourceTable and targetTable are aligned by index, so that entry i
 * in each decodes to the same letter, capital and small.
 */
package vn.com.telremex.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptionCodecTest {

	@Test
	public void encodesOneBytePerLetterAndDecodesBack() {
		CaptionCodec codec = new CaptionCodec();
		String text = "Xin chào Đà Nẵng";
		byte[] data = codec.encode(text);
		assertEquals(text.length(), data.length);
		assertEquals(text, codec.toText(codec.decode(data)));

		// CaptionTask swaps a capital's byte for targetTable's and upper-cases the letter it decodes
		for (int i = 0; i < CaptionCodec.sourceTable.length; i++) {
			String capital = codec.toText(codec.decode(new byte[] { CaptionCodec.sourceTable[i].byteValue() }));
			String small = codec.toText(codec.decode(new byte[] { (byte) CaptionCodec.targetTable[i] }));
			assertEquals(capital, small.toUpperCase());
		}
	}
}
