/*
 * Each test runs one piece of the program under Robolectric with native graphics, so canvas draws
 * and bitmap pixels are real. Tests share static state (Pub.font, Pub.resId, MyMIDlet.instance);
 * the ones that set resId or instance put them back at the end.
 */
package com.lanmera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lanmera.data.CommData;
import com.lanmera.data.ImageData;
import com.lanmera.engine.Player;
import com.lanmera.engine.motionwelder.MPlayer;
import com.lanmera.engine.motionwelder.MSpriteLoader;
import com.lanmera.tom.game.MyActivity;
import com.lanmera.tom.game.MyMIDlet;
import com.lanmera.ui.text.TextArea;
import com.lanmera.util.FloatingFunc;
import com.lanmera.util.JDraw;
import com.lanmera.util.JFile;
import com.lanmera.util.JFont;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;
import com.lanmera.util.zip.JZlib;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The rules the jobs rest on: records, saves, text paging, sprite passes, drawing, expressions, the floating view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
	/**
	 * Packs each value as a big-endian 16-bit short, the layout MSpriteLoader reads; only the low
	 * 16 bits of each int are kept.
	 */
	private static byte[] shorts(int... v) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		for (int x : v)
			d.writeShort(x);
		return b.toByteArray();
	}

	@Test
	public void recordsDecodeByTheirTypeByte() throws Exception {
		// type byte 2, then the rows {1,2} and {}, each headed by its length in bytes
		short[][] rows = (short[][]) JFile.getFileData(new byte[] { 2, 0, 4, 0, 1, 0, 2, 0, 0 });
		assertArrayEquals(new short[] { 1, 2 }, rows[0]);
		assertEquals(0, rows[1].length);
		byte[] text = { 0, 0, 2, 'h', 'i' };
		assertEquals("hi", ((String[]) JFile.getFileData(text))[0]);
		assertNull(JFile.getFileData(new byte[] { 9, 0, 0 }));
		// type 5, one string field, two records: each keeps only its own strings
		CommData[] recs = (CommData[]) JFile.getFileData(new byte[] { 5, 1, 2, 0, 5, 0, 0, 0, 1, 'a', 0, 5, 0, 0, 0, 1, 'b' });
		assertArrayEquals(new String[] { "b" }, recs[1].dat_string);
		// version, then the entries {5,6} and {7}, each headed by its length
		assertArrayEquals(new byte[][] { { 5, 6 }, { 7 } }, JFile.byteToBytes(new byte[] { 0, 0, 0, 2, 5, 6, 0, 1, 7 }));
	}

	@Test
	public void streamsFallBackToTheCommonFolder() throws Exception {
		MyActivity.assets = RuntimeEnvironment.getApplication().getAssets();
		Pub.resId = 1; // region 1 has no folder of its own and reads m0
		try {
			DataInputStream s = JFile.loadFileForStream("/mu/11.wav");
			assertEquals(0x52494646, s.readInt()); // "RIFF"
		} finally {
			// Restored in finally so later tests read region 0 even when the read fails.
			Pub.resId = 0;
		}
	}

	@Test
	public void expressionsKeepOrderAndSigns() {
		// Left to right: 8*2 is 16, then 16/4 is 4.
		assertEquals("4", Pub.cal("8*2/4"));
		// The bracket gives -3, and 10 minus -3 is 13.
		assertEquals("13", Pub.cal("10-(2-5)"));
		// A negative result keeps its sign: 2*(-2) is -4.
		assertEquals("-4", Pub.cal("2*(1-3)"));
	}

	@Test
	public void draggingTheFloatingViewMovesItAndOpensNothing() {
		MyActivity a = Robolectric.buildActivity(MyActivity.class).get();
		MyMIDlet.instance = a;
		a.tv = new TextView(a);
		FloatingFunc.show(a, a.getWindow(), a.tv);
		shadowOf(Looper.getMainLooper()).idle();
		FloatingFunc.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0), a.tv);
		FloatingFunc.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 80, 0), a.tv);
		FloatingFunc.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 80, 0), a.tv);
		// The press at (10,10) and the release at (60,80) make a drag of (50,70), which the view's
		// position is expected to follow.
		assertEquals(50, FloatingFunc.params.x);
		assertEquals(70, FloatingFunc.params.y);
		// A press that moved counts as no tap, so no activity is started.
		assertNull(shadowOf(a).getNextStartedActivity());
		FloatingFunc.close(a, a.tv);
		MyMIDlet.instance = null;
	}

	@Test
	public void savesCompressBothWaysAndRefuseACutRecord() {
		byte[] save = new byte[3000];
		// A repeating 0..6 pattern gives deflate runs to shrink.
		for (int i = 0; i < save.length; i++)
			save[i] = (byte) (i % 7);
		byte[] zip = JZlib.toZip(save);
		assertTrue(zip.length < save.length);
		assertArrayEquals(save, JZlib.unZip(zip));
		byte[] cut = new byte[zip.length / 2];
		System.arraycopy(zip, 0, cut, 0, cut.length);
		try {
			// unZip turns the early end into IllegalArgumentException, which is a
			// RuntimeException.
			JZlib.unZip(cut);
			assertTrue("a cut record must not load", false);
		} catch (RuntimeException expected) {
		}
		Pub.checksum.reset();
		// Fed in two pieces, the sum must equal the one over the whole word.
		Pub.checksum.update("Wiki".getBytes(), 0, 4);
		Pub.checksum.update("pedia".getBytes(), 0, 5);
		assertEquals(0x11E60398, Pub.checksum.getValue());
	}

	@Test
	public void textPagesUntilTheLastPageIsShown() {
		Paint p = new Paint();
		p.setTextSize(24);
		Pub.font = JFont.getFont(1, 2, 3, p);
		Pub.fontHeight = (byte) Pub.font.getHeight();
		TextArea t = new TextArea();
		// 400 is wide enough that only the four '\n's break rows, so five rows, and h -1 makes the
		// area five rows high.
		t.setString("one\ntwo\nthree\nfour\nfive", 0, 0, 400, -1);
		assertEquals(5 * Pub.fontHeight, t.area[3]);
		t.setString("one\ntwo\nthree\nfour\nfive", 0, 0, 400, 2 * Pub.fontHeight);
		// The area holds two rows: the first call moves first from 0 to 2 (2+2 < 5), the second
		// from 2 to 4.
		assertFalse(t.isTalkOver());
		assertFalse(t.isTalkOver());
		// 4+2 >= 5, so the last page is shown and the next call ends the talk.
		assertTrue(t.showOver());
		assertTrue(t.isTalkOver());
	}

	@Test
	public void spritePassEndsAfterItsFramesAndItsStateLivesInTheDataSlots() throws Exception {
		// no image, one 10x20 clip, frames with delays 1 and 2, one action over both frames
		byte[] data = shorts(0, 1, 0, 0, 0, 10, 20, 2, 1, 1, 0, -5, -20, 0, 2, 1, 0, -5, -20, 0, 1, 0, 1);
		// Frame 0 spans x -5..5, so width is 10.
		MPlayer p = new MPlayer(MSpriteLoader.loadMSprite("/man/0.bin", data, true, true));
		// No owner, so nextFrame runs no callbacks; times 1 means one pass ends the animation.
		p.init(null, (short) 1);
		p.setAction((byte) 0);
		assertEquals(10, p.getWidth());
		// Tick 1 uses up frame 0's delay of 1 and moves to frame 1; the copy takes the slots at
		// this point.
		p.nextFrame();
		MPlayer copy = new MPlayer(p.sprite);
		System.arraycopy(p.data_byte, 0, copy.data_byte, 0, p.data_byte.length);
		System.arraycopy(p.data_short, 0, copy.data_short, 0, p.data_short.length);
		p.nextFrame();
		assertEquals(1, Pub.getByteData(p.data_byte, Player.byte_visible));
		// Tick 3 ends frame 1, offset 2 passes the last frame, times drops to 0 and endOfAnimation
		// hides the player.
		p.nextFrame();
		copy.nextFrame();
		copy.nextFrame();
		assertEquals(0, Pub.getByteData(p.data_byte, Player.byte_visible));
		// Two ticks on the copy reach the same bytes, so the slots hold all of the playback state.
		assertArrayEquals(p.data_byte, copy.data_byte);
	}

	@Test
	public void regionsTurnAsJ2meAndClipsReplace() {
		Bitmap src = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		src.setPixel(0, 0, 0xFFFF0000);
		src.setPixel(1, 0, 0xFF0000FF);
		ImageData img = new ImageData();
		img.setImage(src);
		Bitmap screen = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		MyGraphics g = new MyGraphics();
		g.setPaint(new Canvas(screen), new Paint());
		// MIRROR maps source x u to 2-u, so the blue pixel lands at 0.
		JDraw.drawRegion(g, img, 0, 0, 0, 0, 2, 1, (byte) 2); // MIRROR
		assertEquals(0xFF0000FF, screen.getPixel(0, 0));
		// ROT90 maps (u,v) to (1-v, u): the 2x1 row turns into a 1x2 column, red on top.
		JDraw.drawRegion(g, img, 0, 2, 0, 0, 2, 1, (byte) 5); // ROT90
		assertEquals(0xFFFF0000, screen.getPixel(0, 2));
		assertEquals(0xFF0000FF, screen.getPixel(0, 3));
		JDraw.setClip(g, 0, 0, 1, 1);
		// The second clip replaces the first; if they intersected, the fill would touch nothing.
		JDraw.setClip(g, 5, 5, 5, 5);
		JDraw.fillRect(g, 0, 0, 10, 10, 0x00ff00);
		assertEquals(0xFF0000FF, screen.getPixel(0, 0));
		assertEquals(0xFF00FF00, screen.getPixel(6, 6));
	}
}
