/*
 * Drives the game's panel code through the GameTest harness. It decodes a hand-built widget record
 * and moves the bag cursor under a wider layout. It sends keys and taps to panels that hold
 * nothing and checks that a task asking for missing items is not handed in. The last two tests
 * open panels through the running game and read the topmost one back with top(), always after
 * host.idle follows the taps.
 */
package com.lanmera.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanmera.data.GameRecords;
import com.lanmera.data.Manage;
import com.lanmera.data.Task;
import com.lanmera.tom.game.Game;
import com.lanmera.tom.game.GameTest;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.myswing.CommonUI;
import com.lanmera.ui.myswing.MyGoods;
import com.lanmera.ui.myswing.MyTask;
import com.lanmera.ui.myswing.NPCMenu;
import com.lanmera.ui.myswing.RecordList;
import com.lanmera.ui.myswing.UIMenu;
import com.lanmera.ui.widget.LabelShow;
import com.lanmera.ui.widget.Widget;
import com.lanmera.util.Pub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** The rules of the panels: widget records, cursors, taps, keys and task hand-ins. */
public class PanelRulesTest extends GameTest {

	/**
	 * The bytes follow the layout the assertions check: a count of 6 and six showData values, a
	 * CommData count of 1, and a byte length of 2 ahead of the two raw bytes. Then come a short
	 * count and the short 9, an int count of 0, and a string count of 1 with its length 2 before
	 * the text.
	 */
	@Test
	public void aWidgetRecordDecodesPastItsBytesIntoItsWidget() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		for (int v : new int[] { 6, 7, 0, 0, 0, 40, 20, 1, 2 }) // showData {id 7, label, x, y, w, h}, one CommData
			d.writeShort(v);
		d.write(new byte[] { 5, 6 });
		for (int v : new int[] { 1, 9, 0, 1, 2 }) // one short, no int, one string of two bytes
			d.writeShort(v);
		d.write("ok".getBytes());
		Widget w = new CommonUI().getInitWidget(b.toByteArray());
		assertTrue(w instanceof LabelShow);
		assertEquals(7, w.showData[0]);
		assertArrayEquals(new byte[] { 5, 6 }, w.con[0].dat_byte);
		assertArrayEquals(new short[] { 9 }, w.con[0].dat_short);
		assertEquals("ok", w.con[0].dat_string[0]);
	}

	@Test
	public void theGoodsCursorReachesEveryCellOfTwoRows() {
		MyGoods goods = new MyGoods(MyGoods.Type_MyGoods);
		Pub.resId = 3; // 480-wide screens lay the bag out in two rows of eight
		try {
			goods.init();
		} finally {
			Pub.resId = 0;
		}
		assertEquals(2, goods.max_row);
		// Two presses of key 17 must end on the last cell, which is index 2 * 8 - 1 = 15 for two
		// rows of eight.
		goods.keyPressed(17, -1);
		goods.keyPressed(17, -1);
		assertEquals(goods.max_row * goods.max_col - 1, goods.cur);
	}

	@Test
	public void emptyPanelsTakeKeysAndTapsOutsideTheSlotsSelectNothing() {
		Game game = play();
		game.ui.deal.doDefineOrder(2003, null);
		MyTask tasks = (MyTask) top();
		assertEquals(0, tasks.maxRow); // no task taken yet
		tasks.keyPressed(13, -1);
		tasks.keyPressed(17, -1);
		game.ui.closeAll();

		NPCMenu menu = new NPCMenu(); // an NPC with no menu row has no options
		menu.setNpc(fig(5));
		menu.init();
		menu.keyPressed(17, -1);
		menu.keyPressed(18, -1);

		// Cloned, so a tap that rewrote this slot in place would still show up in the comparison
		// below.
		String[] slot = GameRecords.curSaves[0].clone();
		game.ui.deal.doDefineOrder(2005, null);
		RecordList saves = (RecordList) top();
		host.tap(saves.left + saves.width / 2, saves.top + 20); // the title strip
		host.idle(300);
		assertSame(saves, top());
		assertArrayEquals(slot, GameRecords.curSaves[0]);
	}

	@Test
	public void aTaskAskingForItemsStaysOpenWithoutThemAndItsMenuShowsOk() {
		play();
		openElderTasks();
		UIMenu list = (UIMenu) top();
		assertEquals(1, ((short[]) list.getCarry()).length);
		host.idle(300);
		int ok = 0;
		// The scan covers an s by s square starting 6 px right of the list's left edge and 4 px
		// above its bottom edge.
		int s = Windows.uiCloseHeight - 2;
		for (int c : pixels(list.left + 6, list.top + list.height - 4, s, s))
			if (c == 0xff2e7d32) // the OK image
				ok++;
		assertTrue(ok > 0);
		Windows.frame.ui.closeAll();

		acceptElderTask();
		Task t = (Task) Manage.myTask.elementAt(0);
		for (int k = 0; k < 3; k++)
			Game.scanMyTask((byte) 0, 2001);
		assertEquals(4, t.getComplete());
		Pub.setByteData(t.data_byte, 4, (byte) 3); // now it asks for 99 of items 7 and 8
		Pub.setShortData(t.data_short, 3, (short) -1);
		t.comData1.dat_short = new short[] { 7, 8 };
		t.comData1.dat_int = new int[] { 99, 99 };
		openElderTasks();
		host.tap(400, top().top + 45);
		host.idle(300);
		assertEquals(4, t.getComplete());
	}

	/** The Elder's menu, then its TASK button. */
	private void openElderTasks() {
		go(fig(5).getCrossX() - 30, fig(5).getCrossY());
		host.tap(718, 395);
		host.idle(500);
		Component c = top();
		// Measured 25 px up from the menu's bottom edge, so the tap follows the menu wherever it
		// opens.
		host.tap(55, c.top + c.height - 25);
		host.idle(500);
	}
}
