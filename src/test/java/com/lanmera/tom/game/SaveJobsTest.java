/*
 * Saves through the in-game menu's orders, loads from the main menu, the death menu and a direct
 * order, and checks that the map, position, experience, tasks, goods and event data come back.
 * tapEntry and tapSlot turn a menu order or a slot number into a tap at the centre of its cell.
 * save runs the save order, taps a slot and closes the windows.
 */
package com.lanmera.tom.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanmera.data.Figure;
import com.lanmera.data.GameRecords;
import com.lanmera.data.Manage;
import com.lanmera.data.Task;
import com.lanmera.ui.DealGame;
import com.lanmera.ui.myswing.RecordList;
import com.lanmera.ui.myswing.UIMenu;
import com.lanmera.ui.text.ChooseAlert;
import com.lanmera.ui.text.TaskAlert;
import com.lanmera.util.JFile;
import com.lanmera.util.Pub;
import com.lanmera.util.zip.JZlib;

import org.junit.Test;

/** Issue 10: saving, loading and going back to the main menu. */
public class SaveJobsTest extends GameTest {

	@Test
	public void saveFromMenuWritesRecordAndListsSlot() {
		play();
		// 640,37 is the MENU button that opens the in-game menu grid.
		host.tap(640, 37);
		host.idle(300);
		tapEntry(2005);
		RecordList list = (RecordList) top();
		assertEquals(RecordList.Type_SaveRecords, list.type);
		tapSlot(1);
		// Each slot is stored zipped under recordTitle plus its number; the record's first short
		// is 43, the same number the slot's name ends with.
		byte[] rec = JZlib.unZip(JFile.get_RMSStoreBytes(GameRecords.recordTitle + 1));
		assertEquals(43, Pub.bytesToShort(rec, 0));
		String[] slot = GameRecords.curSaves[1].clone();
		assertTrue(slot[0], slot[0].endsWith("-43"));
		assertTrue(slot[1], slot[1].matches("\\d\\d:\\d\\d  \\d{4}/\\d\\d/\\d\\d"));
		// the list outlives the process: a fresh launch reads it back
		host.close();
		// Clearing curSaves before the relaunch makes the assert prove that the list was read back
		// from storage.
		GameRecords.curSaves = new String[5][2];
		host = new Host();
		host.idle(1500);
		assertArrayEquals(slot, GameRecords.curSaves[1]);
		// deleting the slot removes its saved game too
		GameRecords.delRecord(1);
		assertNull(JFile.get_RMSStoreBytes(GameRecords.recordTitle + 1));
	}

	@Test
	public void loadFromMainMenuResumesSavedGame() {
		play();
		acceptElderTask();
		DealGame.buy((byte) 0); // what a paid purchase of HP potions gives
		host.idle(200);
		Windows.frame.ui.closeAll();
		int x = Game.me.getCrossX(), y = Game.me.getCrossY();
		int exp = Pub.getIntData(Game.me.data_int, Figure.int_expNums);
		int nums = Manage.getThisEquipment(1).getNums();
		assertTrue(nums > 1);
		assertFalse(Manage.myTask.isEmpty());
		int task = ((Task) Manage.myTask.elementAt(0)).getId();
		save(0);
		host.tap(640, 37);
		host.idle(300);
		tapEntry(1018);
		assertTrue(until(() -> Windows.frame instanceof Menu, 5000));
		host.tap(700, 240); // the load entry, next to new game
		// The 800 ms lets the menu finish moving to the load entry before the fire strip is
		// tapped.
		host.idle(800);
		host.tap(400, 360);
		host.idle(300);
		assertEquals(RecordList.Type_ReadRecords, ((RecordList) top()).type);
		tapSlot(0);
		// Waits up to 5 s for the loaded game on map 43 with its hero in place.
		assertTrue(until(() -> Windows.frame instanceof Game && Game.map.id == 43 && Game.me != null, 5000));
		assertEquals(x, Game.me.getCrossX());
		assertEquals(y, Game.me.getCrossY());
		assertEquals(exp, Pub.getIntData(Game.me.data_int, Figure.int_expNums));
		assertEquals(1, Manage.myTask.size());
		assertEquals(task, ((Task) Manage.myTask.elementAt(0)).getId());
		assertEquals(nums, Manage.getThisEquipment(1).getNums());
	}

	@Test
	public void emptySlotFromMainMenuStartsNewGame() {
		GameRecords.curSaves = new String[5][2]; // no saves yet, as on a first launch
		host.tap(700, 240);
		host.idle(800);
		host.tap(400, 360);
		host.idle(300);
		tapSlot(2);
		assertTrue(until(() -> Windows.frame instanceof Game && Game.map != null && Game.map.id == 2, 5000));
		// The empty slot's number becomes the new game's record id.
		assertEquals(2, Game.recordID);
	}

	@Test
	public void loadFromDeathMenuRevivesSavedHero() {
		play();
		save(0);
		int hp = Pub.getIntData(Game.me.data_int, Figure.int_hp);
		Pub.setIntData(Game.me.data_int, Figure.int_hp, 1); // one hit from the slime kills
		Figure slime = fig(2001);
		// Walks along x before y, holding the pad 6 ms per pixel of distance up to 600 ms, so 50
		// pixels give 300 ms. 165 and 15 are the pad's right and left, 460 and 310 its down and
		// up, and the loop stops once any window opens.
		for (int k = 0; k < 40 && top() == null; k++) { // walks up to the slime
			int dx = slime.getAx() - 10 - Game.me.getCrossX(), dy = slime.getCrossY() - Game.me.getCrossY();
			if (Math.abs(dx) > 8)
				hold(dx > 0 ? 165 : 15, 385, Math.min(600, Math.abs(dx) * 6));
			else if (Math.abs(dy) > 8)
				hold(90, dy > 0 ? 460 : 310, Math.min(600, Math.abs(dy) * 6));
			else
				host.idle(200);
		}
		assertEquals(UIMenu.Type_Dead, ((UIMenu) top()).type);
		UIMenu dead = (UIMenu) top();
		host.tap(dead.left + dead.width / 2, dead.top + dead.piece_h * 3 / 2); // second row: 1007
		host.idle(300);
		assertEquals(RecordList.Type_ReadRecords, ((RecordList) top()).type);
		tapSlot(0);
		// HP back at its saved value shows that the saved hero was loaded, not the dead one.
		assertTrue(until(() -> Game.me != null && Pub.getIntData(Game.me.data_int, Figure.int_hp) == hp, 5000));
		assertEquals(43, Game.map.id);
		assertEquals(0, Pub.getByteData(Game.me.data_byte, Figure.byte_isDead));
		assertTrue(Windows.frame.ui.isEmpty());
	}

	@Test
	public void exitEntryConfirmReturnsToMainMenu() {
		play();
		host.tap(640, 37);
		host.idle(300);
		tapEntry(2009);
		// The exit entry's alert issues 2014 from its first button, and the Android dialog then
		// confirms.
		assertEquals(2014, confirm());
		host.dialog(true);
		assertTrue(until(() -> Windows.frame instanceof Menu, 5000));
	}

	@Test
	public void saveWithQueuedCommandsLoadsRight() {
		newGame();
		assertFalse(Game.autoDo.isEmpty()); // the greeting's end is still queued behind its talk
		int x = Game.me.getCrossX(), y = Game.me.getCrossY();
		// Cloned so that the save and the load cannot change the copies the asserts compare
		// against.
		short[][] events = { Manage.myEvents[0].clone(), Manage.myEvents[1].clone() };
		int figures = Game.map.player.size();
		save(0);
		// Order 1007 opens the read list directly, as the death menu's second row does.
		Windows.frame.ui.deal.doDefineOrder(1007, null);
		tapSlot(0);
		assertEquals(43, Game.map.id);
		assertArrayEquals(events[0], Manage.myEvents[0]);
		assertArrayEquals(events[1], Manage.myEvents[1]);
		assertEquals(figures, Game.map.player.size());
		assertEquals(x, Game.me.getCrossX());
		assertEquals(y, Game.me.getCrossY());
	}

	/** Taps the entry of the open in-game menu that issues order. */
	private void tapEntry(int order) {
		UIMenu m = (UIMenu) top();
		int i = 0;
		// If order is not in actions, the index runs past the end and throws.
		while (m.actions[i] != order)
			i++;
		// For a 300-wide grid of 100-wide pieces, cols is 3, so entry 4 is tapped at the centre of
		// row 1, column 1.
		int cols = m.width / m.piece_w;
		host.tap(m.left + (i % cols) * m.piece_w + m.piece_w / 2, m.top + (i / cols) * m.piece_h + m.piece_h / 2);
		host.idle(300);
	}

	/** Taps a slot of the open record list. */
	private void tapSlot(int slot) {
		RecordList r = (RecordList) top();
		// Row 0 starts 46 pixels below the list's top; with a piece_h of 40, slot 1 is tapped at
		// top + 46 + 40 + 20 = top + 106.
		host.tap(r.left + r.width / 2, r.top + 30 + 16 + slot * r.piece_h + r.piece_h / 2);
		host.idle(300);
	}

	/** Saves to slot through the save order the in-game menu issues. */
	private void save(int slot) {
		Windows.frame.ui.deal.doDefineOrder(2005, null);
		tapSlot(slot);
		Windows.frame.ui.closeAll();
	}

	/** Taps the first button of the open alert; returns the order it issues. */
	private int confirm() {
		// Waits until the alert has been painted, because it takes no taps before that.
		assertTrue(until(() -> top() instanceof ChooseAlert && ((ChooseAlert) top()).over, 5000));
		ChooseAlert alert = (ChooseAlert) top();
		host.tap(alert.button_x + alert.button_w / 2, alert.button_y + alert.button_h / 2);
		host.idle(300);
		// doId[0] is the order issued by the first button.
		return alert.doId[0];
	}

}
