/*
 * Runs text boxes, portraits, alerts and a list row against a real 800 by 480 ARGB bitmap under
 * Robolectric's native graphics, so drawing can be checked pixel by pixel. Before each test the
 * static Windows size is forced to the bitmap's, and a font of text size 24 is installed both in
 * Pub and on the MyGraphics that draws into the bitmap. After each test the saved keyboard and
 * size are put back. The scrolling and portrait tests loop under a step cap, so a text that never
 * ends fails its assertion instead of hanging.
 */
package com.lanmera.ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lanmera.data.CommData;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.UIManage;
import com.lanmera.ui.myswing.CommonUI;
import com.lanmera.ui.special.VirtualKeyboard;
import com.lanmera.ui.widget.LabelShow;
import com.lanmera.ui.widget.ListShow;
import com.lanmera.util.JFont;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules of the text boxes and widgets: layout, scrolling, ending, drawing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextRulesTest {
	private final Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	private final MyGraphics g = new MyGraphics();
	private VirtualKeyboard keyboard;
	private short width, height;

	@Before
	public void screen() {
		keyboard = Windows.keyboard;
		width = Windows.width;
		height = Windows.height;
		Windows.width = 800;
		Windows.height = 480;
		Paint p = new Paint();
		p.setTextSize(24);
		Pub.font = JFont.getFont(1, 2, 3, p);
		Pub.fontHeight = (byte) Pub.font.getHeight();
		g.setPaint(new Canvas(screen), p);
		g.setFont(Pub.font);
	}

	@After
	public void restore() {
		Windows.keyboard = keyboard;
		Windows.width = width;
		Windows.height = height;
	}

	@Test
	public void scrollingTextEndsOnANullTextAndKeepsItsRowsWhileTheyLeave() {
		TextClear none = new TextClear(TextClear.Type_Property);
		none.init((String) null, 0, 0, 400, 100);
		assertTrue(none.isOver);
		TextClear t = new TextClear(TextClear.Type_Property);
		t.init("a\nb\nc", 0, 0, 400, 100);
		// The loop is capped at 400 steps. Once the text is over, all three rows must still be in
		// content.
		for (int k = 0; k < 400 && !t.isOver; k++)
			t.move();
		assertTrue(t.isOver);
		assertEquals(3, t.content.size());
	}

	@Test
	public void portraitsEndWithoutAVirtualKeyboard() {
		Windows.keyboard = null;
		Portrait empty = new Portrait();
		// The portrait is placed at y 480, the bitmap's bottom edge, and is given no text, so a
		// single paint must end it.
		empty.setLocation(80, 480, 640, -1);
		empty.init();
		empty.paint(g);
		assertTrue(empty.isPortraitOver);
		Portrait movie = new Portrait();
		movie.type = Portrait.Movie;
		movie.setString("The end.");
		movie.setLocation(80, 160, 640, -1);
		movie.init();
		for (int k = 0; k < 200 && !movie.isPortraitOver; k++)
			movie.paint(g);
		assertTrue(movie.isPortraitOver);
	}

	@Test
	public void alertsWithCommandButtonsPaintAndShowTheirText() {
		UIManage ui = new UIManage();
		ui.initUI(null, true);
		ChooseAlert images = new ChooseAlert();
		images.setAlert(new short[] { 1 }, new byte[] { 14 }, new short[1]);
		ui.addCom(images);
		images.paint(g);
		ChooseAlert said = new ChooseAlert();
		said.setAlert("Saved.", new byte[] { 14 }, new short[1]);
		ui.addCom(said);
		said.paint(g);
		short[] a = said.text.area;
		// The test reads one font-height strip of the alert's text area. area[0] and area[1] serve
		// as its left and top, and area[2] as both its width and its stride, so an area 200 px
		// wide gives 200 * Pub.fontHeight pixels.
		int[] px = new int[a[2] * Pub.fontHeight];
		screen.getPixels(px, 0, a[2], a[0], a[1], a[2], Pub.fontHeight);
		int lit = 0;
		for (int p : px)
			lit += p == 0xFFFFFFFF ? 1 : 0;
		assertTrue(lit > 0);
	}

	@Test
	public void aRowOfAnotherWidgetsItemIsSkippedWhileThatWidgetHasNone() {
		ListShow bag = new ListShow();
		bag.showData = new short[16];
		bag.showData[0] = 1;
		bag.con = new CommData[0];
		CommonUI panel = new CommonUI();
		panel.show = new Vector();
		panel.show.addElement(bag);
		LabelShow row = new LabelShow();
		row.comp = panel;
		row.drawState(g, new short[] { 5, 0, 0, 10001, 0 }, 0, 0, 100, 30, 0);
		row.drawState(g, new short[] { 5, 0, 0, 10002, 0 }, 0, 0, 100, 30, 0);
		row.drawState(g, new short[] { 5, 0, 0, 11000, 0 }, 0, 0, 100, 30, 0);
		// Each test instance gets a new, fully transparent bitmap, so any pixel drawn by the three
		// rows would be non-zero.
		int[] px = new int[100 * 30];
		screen.getPixels(px, 0, 100, 0, 0, 100, 30);
		for (int p : px)
			assertEquals(0, p); // nothing drawn
	}
}
