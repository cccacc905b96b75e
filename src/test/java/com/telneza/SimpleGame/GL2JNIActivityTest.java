/*
 * Tests the static services GL2JNIActivity offers the native engine: integer file handles over
 * assets and private files, the back key flag and sound playback. setUp builds
 * SoccerStealerActivity before each test and loads the asset as ISO-8859-1, so each byte maps to
 * one char and substrings line up with byte offsets. Read handles come out positive and write
 * handles negative, while 0 or -1 mark failure depending on the call.
 */
package com.telneza.SimpleGame;

import static com.telneza.SimpleGame.GL2JNIActivity.*;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.*;

import android.view.KeyEvent;

import com.telneza.SoccerStealers.SoccerStealerActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GL2JNIActivityTest {
	static final String ASSET = "brasaria.properties";
	String asset;
	ActivityController<SoccerStealerActivity> game;

	@Before
	public void setUp() throws Exception {
		game = Robolectric.buildActivity(SoccerStealerActivity.class).setup();
		asset = new String(Files.readAllBytes(Paths.get("src/main/assets/" + ASSET)), ISO_8859_1);
	}

	/**
	 * Reads n bytes at offset through a handle and fails unless all n arrive.
	 */
	static String read(int h, int offset, int n) {
		byte[] b = new byte[n];
		assertEquals(n, ReadFile(h, offset, n, b));
		return new String(b, ISO_8859_1);
	}

	/**
	 * Opens, writes at offset and closes, so the data is on disk before a read handle opens it.
	 */
	static void write(String name, int mode, int offset, String text) {
		int w = OpenFile(name, mode);
		assertEquals(text.length(), WriteFile(w, offset, text.getBytes(ISO_8859_1)));
		assertTrue(CloseFile(w));
	}

	@Test
	public void theEngineOpensReadsWritesAndClosesFiles() {
		int h = OpenFile(ASSET, OPEN_READ);
		assertTrue(h > 0);
		assertEquals(asset.length(), getFileSize(h));
		assertEquals(asset.substring(0, 6), read(h, 0, 6));
		// Reading at 20 right after 0..6 shows ReadFile seeks to the given offset rather than
		// going on from the last read.
		assertEquals(asset.substring(20, 26), read(h, 20, 6));
		assertTrue(CloseFile(h));

		write("save.dat", OPEN_WRITE_NEW, 0, "hello");
		// Append mode writes after existing data even with offset 0: 5 + 2 = 7 bytes.
		write("save.dat", OPEN_WRITE_APPEND, 0, "!!");
		h = OpenFile("save.dat", OPEN_READ);
		assertEquals(7, getFileSize(h));
		assertEquals("hello!!", read(h, 0, 7));
		// At offset 7, the end of a 7-byte file, ReadFile returns -1, while an unknown handle
		// returns 0.
		assertEquals(-1, ReadFile(h, 7, 1, new byte[1]));
		assertTrue(CloseFile(h));
		// A missing file opens as handle 0.
		assertEquals(0, OpenFile("missing.dat", OPEN_READ));
	}

	@Test
	public void readFileSeeksBackAndForthInAssetsAndFiles() {
		write("digits.dat", OPEN_WRITE_NEW, 0, "0123456789");
		// Same seek pattern on an asset and a written file: forward to 6, back to 2, forward to 4,
		// and byte 7 read again after reading 6..8.
		for (String name : new String[] {ASSET, "digits.dat"}) {
			String all = name == ASSET ? asset : "0123456789";
			int h = OpenFile(name, OPEN_READ);
			assertEquals(all.substring(6, 8), read(h, 6, 2));
			assertEquals(name, all.substring(2, 4), read(h, 2, 2));
			assertEquals(all.substring(4, 5), read(h, 4, 1));
			assertEquals(all.substring(7, 8), read(h, 7, 1));
			assertTrue(CloseFile(h));
		}
	}

	@Test
	public void writesLandAtTheirOffsetAndTheWriteHandleSizeFollows() {
		int w = OpenFile("pos.dat", OPEN_WRITE_NEW);
		// A write at offset 4 on an empty file fills bytes 0..3 with zeros, giving size 6; the
		// later write at 0 overwrites without growing it.
		assertTrue(w < 0);
		assertEquals(2, WriteFile(w, 4, "ab".getBytes()));
		assertEquals(6, getFileSize(w));
		WriteFile(w, 0, "xy".getBytes());
		assertEquals(6, getFileSize(w));
		assertTrue(CloseFile(w));
		int h = OpenFile("pos.dat", OPEN_READ);
		assertEquals("xy\0\0ab", read(h, 0, 6));
		assertTrue(CloseFile(h));
		// Opening an existing file for a new write truncates it to 0.
		w = OpenFile("pos.dat", OPEN_WRITE_NEW);
		assertEquals(0, getFileSize(w));
		assertTrue(CloseFile(w));
	}

	@Test
	public void handlesAreReusedAndUnknownOnesFail() {
		int a = OpenFile(ASSET, OPEN_READ), b = OpenFile(ASSET, OPEN_READ);
		// Two opens give a and a + 1, and after closing a, the next open gets a again.
		assertEquals(a + 1, b);
		assertTrue(CloseFile(a));
		assertEquals(a, OpenFile(ASSET, OPEN_READ));
		// Asking for 10 bytes into a 5-byte buffer reads nothing and returns 0.
		assertEquals(0, ReadFile(a, 0, 10, new byte[5]));
		assertTrue(CloseFile(a) & CloseFile(b));

		// After both closes, handle a is unknown like 0 and -99: size -1, read and write 0, close
		// false.
		assertEquals(-1, getFileSize(0));
		assertEquals(-1, getFileSize(a));
		assertEquals(-1, getFileSize(-99));
		assertEquals(0, ReadFile(a, 0, 1, new byte[1]));
		assertEquals(0, WriteFile(-99, 0, new byte[1]));
		assertFalse(CloseFile(a));
		assertFalse(CloseFile(-99));
	}

	@Test
	public void theBackKeyReachesTheEngineOnce() {
		// Down and up of one back press set a single flag; the first read returns true and clears
		// it.
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(GetandResetBackKey());
		assertFalse(GetandResetBackKey());
	}

	@Test
	public void soundsPlayInEachFormatUntilStopped() {
		byte[] pcm = new byte[8000];
		// For each format from SOUND_FORMAT_MONO8 to SOUND_FORMAT_STEREO16, state is 3 right after
		// play and 1 after stop; format 4 is refused with -1.
		for (int format = SOUND_FORMAT_MONO8; format <= SOUND_FORMAT_STEREO16; format++) {
			int id = PlaySound(8000, format, pcm);
			assertTrue(id >= 0);
			assertEquals(3, getSoundState(id));
			assertTrue(stopSound(id));
			assertEquals(1, getSoundState(id));
		}
		assertEquals(-1, PlaySound(8000, 4, pcm));
	}

	@Test
	public void leavingTheGameReleasesEverySound() {
		int a = PlaySound(8000, SOUND_FORMAT_MONO16, new byte[8000]);
		int b = PlaySound(8000, SOUND_FORMAT_STEREO8, new byte[8000]);
		assertEquals(a + 1, b);
		// Pausing the activity stops both sounds, so each then reports state 1.
		game.pause();
		assertEquals(1, getSoundState(a));
		assertEquals(1, getSoundState(b));
	}
}
