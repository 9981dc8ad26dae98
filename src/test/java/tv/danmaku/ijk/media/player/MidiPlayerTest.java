package tv.danmaku.ijk.media.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MidiPlayerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A .mid file's notes reach the serial port in order and in time, then the player completes. */
	@Test
	public void playsMidiFileToPortInTime() throws Exception {
		File port = tmp.newFile("port");
		System.setProperty("midiuart.out", port.getPath());
		File song = tmp.newFile("song.mid");
		Files.write(song.toPath(), hex("4D546864 00000006 0000 0001 01E0 4D54726B 0000002B"
				+ "00FF510307A120" // tempo 500000 us per quarter (480 ticks)
				+ "00F0057E7F0901F7" // the file's sysex: not sent
				+ "00903C64 8360803C40" // note on, note off 480 ticks later
				+ "00FF510303D090 00903E64" // tempo 250000, note on
				+ "83603E00 00FF2F00")); // running status note on velocity 0, end of track

		MidiPlayer player = new MidiPlayer();
		final boolean[] completed = new boolean[1];
		player.setOnCompletionListener(mp -> completed[0] = true);
		player.setDataSource(song.getPath());
		player.prepareAsync();
		int base = (int) port.length(); // the reset sent on prepare
		long[] arrival = { -1, -1, -1 }; // ms at which 3, 9 and 12 bytes of the song had arrived
		long start = System.nanoTime();
		player.start();
		while (!completed[0] && System.nanoTime() - start < 3000_000_000L) {
			long have = port.length() - base;
			for (int i = 0; i < 3; i++)
				if (arrival[i] < 0 && have >= new int[] { 3, 9, 12 }[i])
					arrival[i] = (System.nanoTime() - start) / 1000_000;
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(2);
		}

		assertTrue(completed[0]);
		byte[] out = Files.readAllBytes(port.toPath());
		assertArrayEquals(hex("903C64 803C40 903E64 903E00"), Arrays.copyOfRange(out, base, base + 12));
		assertEquals(base + 12 + 16 * 5 + 11, out.length); // then sound off on 16 channels and a GS reset
		assertTrue(Arrays.toString(arrival), arrival[0] < 150);
		assertTrue(Arrays.toString(arrival), arrival[1] >= 490 && arrival[1] < 700);
		assertTrue(Arrays.toString(arrival), arrival[2] >= 740 && arrival[2] < 950);
	}

	/** A song file that cannot be read: the player is released, as LyricPlayer then does, without a crash. */
	@Test
	public void aPlayerWhoseFileCouldNotBeReadIsReleased() throws Exception {
		MidiPlayer player = new MidiPlayer();
		try {
			player.setDataSource(new File(tmp.getRoot(), "missing.mid").getPath());
			fail("a missing file was read");
		} catch (IOException expected) {
		}
		player.release();
	}

	private static byte[] hex(String text) {
		text = text.replace(" ", "");
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}
}
