/*
 * Drives a new game through taps, key presses and direct menu orders, then checks the game's
 * static state and the screen bitmap for each job: talking, tasks, fighting, skills, upgrades,
 * inventory, the HUD, the status screen and the menu. Every test begins with play(), which returns
 * the running Game. The helpers at the end walk the hero with the pad, find figures and windows,
 * and read pixels. Game.me, Manage and Pub keep their state in statics, so a test reads and sets
 * them directly, for example to drop HP before a fight.
 */
package com.lanmera.tom.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.lanmera.data.Equipment;
import com.lanmera.data.Figure;
import com.lanmera.data.Manage;
import com.lanmera.data.Skill;
import com.lanmera.data.Task;
import com.lanmera.ui.myswing.LargeZone;
import com.lanmera.ui.myswing.MyGoods;
import com.lanmera.ui.myswing.MySkill;
import com.lanmera.ui.myswing.MyTask;
import com.lanmera.ui.myswing.NPCMenu;
import com.lanmera.ui.myswing.UIMenu;
import com.lanmera.ui.text.ChooseAlert;
import com.lanmera.ui.text.Dialogue;
import com.lanmera.ui.text.TaskAlert;
import com.lanmera.util.Pub;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The play jobs of issue 9, each run from a new game through the player's input. */
public class PlayJobsTest extends GameTest {

	@Test
	public void talkOpensNpcMenuAndPagedDialogue() {
		Game game = play();
		// Walking up to NPC 5 and pressing fire opens his NPCMenu; tapButton then looks up button
		// 1001 by its order, not by where it sits.
		NPCMenu menu = npcMenu(5);
		tapButton(menu, 1001);
		assertEquals(1, game.talks.size());
		Dialogue d = (Dialogue) game.talks.elementAt(0);
		int pages = d.texts.size();
		assertTrue(pages > 1);
		// Taps until the first page is gone; the assert that follows checks that the tap removed
		// exactly one page and not the whole dialogue.
		until(() -> {
			host.tap(400, 150);
			return d.texts.size() < pages;
		});
		assertEquals(pages - 1, d.texts.size());
		// Tapping through the remaining pages empties game.talks, after which no window is left on
		// top.
		until(() -> {
			host.tap(400, 150);
			return game.talks.isEmpty();
		});
		assertNull(top());
	}

	@Test
	public void taskIsAcceptedProgressedHandedInAndListed() {
		Game game = play();
		tapButton(npcMenu(5), 1002);
		UIMenu list = (UIMenu) top();
		// The list carries the ids of the offered tasks; the first is task 3, the one accepted
		// below.
		assertEquals(3, ((short[]) list.getCarry())[0]);
		assertTrue(list.values[0].endsWith("[可接]"));
		host.tap(400, list.top + 45);
		host.idle(300);
		// Taps through the task's talk until its TaskAlert comes up.
		until(() -> {
			host.tap(400, 150);
			return top() instanceof TaskAlert;
		});
		TaskAlert alert = (TaskAlert) top();
		// the task's purpose shows in its box, over the panel's brown
		host.idle(200);
		short[] a = alert.perposeTa.area;
		// Any pixel in the purpose text's area that is not the panel brown shows that the text was
		// drawn.
		assertTrue(Arrays.stream(pixels(a[0], a[1], a[2], a[3])).anyMatch(p -> p != 0xFF86582C));
		// The tap lands 10 pixels below the alert's box and 40 in from its left edge; after it,
		// the task is in Manage.myTask.
		host.tap(alert.left + 40, alert.top + alert.height + 10);
		host.idle(200);
		assertEquals(1, Manage.myTask.size());
		Task t = (Task) Manage.myTask.elementAt(0);
		assertEquals(3, t.getId());
		assertEquals(3, Pub.getShortData(t.data_short, 1));

		kill(fig(2001));
		// Short 1 of the task's data counts down the kills still needed: 3 before this kill, 2
		// after it.
		assertEquals(2, Pub.getShortData(t.data_short, 1));
		// the next two kills go the same way (the fight test shows it)
		Game.scanMyTask((byte) 0, 2001);
		Game.scanMyTask((byte) 0, 2001);
		// After the third reported kill, the completion state is 4.
		assertEquals(4, t.getComplete());
		// the Elder now offers the hand-in through his TASK button
		tapButton(npcMenu(5), 1002);
		list = (UIMenu) top();
		assertTrue(list.values[0].endsWith("[可交]"));
		host.tap(400, list.top + 45);
		host.idle(200);
		// Handing in sets the completion state to 1, and the reward raises the hero from level 1
		// to 2.
		assertEquals(1, t.getComplete());
		assertEquals(2, Pub.getShortData(Game.me.data_short, Figure.short_level));
		// Taps through the talks and queued commands that the hand-in starts, so that order 2003
		// opens on an empty screen.
		talkAway(game);

		game.ui.deal.doDefineOrder(2003, null);
		MyTask screen = (MyTask) top();
		assertEquals(1, screen.myTask.size());
		// Pressing centre on the task screen asks for confirmation in a ChooseAlert.
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(top() instanceof ChooseAlert);
	}

	@Test
	public void fightComboKillDropRespawnAndDeath() {
		play();
		Figure m = fig(2001);
		int maxHp = hp(m);
		// Standing 25 pixels left of the slime's anchor and pushing briefly on the pad's right
		// side puts the hero in reach; fire repeats until the slime loses HP.
		go(m.getAx() - 25, m.getCrossY());
		hold(165, 385, 40);
		until(() -> {
			fire();
			return hp(m) < maxHp;
		});
		// a press during an attack chains the next step of the combo
		until(() -> {
			host.tap(718, 395);
			return Game.me.attackNextQueId[0] > 0;
		});
		kill(m);
		// One kill brings the hero's experience to 30.
		assertEquals(30, Pub.getIntData(Game.me.data_int, Figure.int_expNums));
		Figure drop = groundItem();
		if (drop == null) { // a roll of 0 in 0..100 drops nothing
			respawn(m);
			kill(m);
			drop = groundItem();
		}
		// A ground item's id is the goods id plus 10000, so an id of 10001 stands for goods 1.
		int item = drop.getId() - 10000;
		// Walking onto the drop picks it up: it joins the hero's goods and leaves the map.
		go(drop.getCrossX(), drop.getCrossY() + 5);
		assertTrue(Manage.isIhaveThisEqu(item));
		assertNull(groundItem());
		respawn(m);
		assertEquals(maxHp, hp(m));

		// With 1 HP the hero dies at the slime's first hit; the loop waits in 500 ms steps for the
		// death menu.
		Pub.setIntData(Game.me.data_int, Figure.int_hp, 1);
		go(m.getAx() - 10, m.getCrossY());
		until(() -> {
			host.idle(500);
			return top() instanceof UIMenu;
		});
		assertEquals(UIMenu.Type_Dead, ((UIMenu) top()).type);
		assertTrue(Pub.getByteData(Game.me.data_byte, Figure.byte_isDead) != 0);
	}

	@Test
	public void skillsCastByButtonsAndKeysWithCooldownAndMp() {
		play();
		int mp = mp();
		// Slash costs 8 MP. Its cooldown stops the star key from casting it again, and the hint
		// then shows string 45.
		ready(0);
		host.tap(316, 438); // Slash button
		host.idle(200);
		assertEquals(mp - 8, mp());
		host.press(KeyEvent.KEYCODE_STAR); // Slash again, still cooling down
		assertEquals(mp - 8, mp());
		assertEquals(Manage.getIndexString(45), Frame.systemHint.con);
		Pub.setIntData(Game.me.data_int, Figure.int_hp, 50);
		// Heal costs 15 MP (23 − 8); the loop then waits until HP climbs above 50.
		ready(1);
		host.press(KeyEvent.KEYCODE_0); // Heal
		assertEquals(mp - 23, mp());
		until(() -> {
			host.idle(100);
			return hp(Game.me) > 50;
		});
		ready(2);
		host.press(KeyEvent.KEYCODE_POUND); // Whirl needs 20 MP, 37 left
		assertEquals(mp - 43, mp());
		// With 37 MP left before Whirl, 17 remain after it, less than its 20, so the next tap
		// spends nothing and the hint shows string 106.
		ready(2);
		host.tap(484, 438); // Whirl button, cooled down but MP short
		assertEquals(mp - 43, mp());
		assertEquals(Manage.getIndexString(106), Frame.systemHint.con);
	}

	@Test
	public void skillAndTalentUpgradesCheckLevelGoldAndPay() {
		Game game = play();
		// Each try reopens the skill screen with order 2004 and reads the ChooseAlert that a tap
		// on the first skill brings up: a doId of 0 means refused, 2017 means an upgrade is
		// offered.
		game.ui.deal.doDefineOrder(2004, null);
		MySkill skills = (MySkill) top();
		host.tap(skills.pos[0][0] + 20, skills.pos[0][1] + 20);
		assertEquals(0, alert().doId[0]); // level 1 is too low
		game.ui.closeAll();
		Manage.addOneLevel();
		Manage.addOneLevel();
		Pub.moneys = 0; // gold lives in a static that outlasts a game
		game.ui.deal.doDefineOrder(2004, null);
		host.tap(skills.pos[0][0] + 20, skills.pos[0][1] + 20);
		assertEquals(0, alert().doId[0]); // no gold
		game.ui.closeAll();
		// 25 gold pays for the upgrade and leaves 5, so it costs 20.
		Pub.moneys = 25;
		game.ui.deal.doDefineOrder(2004, null);
		host.tap(skills.pos[0][0] + 20, skills.pos[0][1] + 20);
		assertEquals(2017, alert().doId[0]);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(5, Pub.moneys);
		// Field 1 of the Slash skill's data is now 2.
		assertEquals(2, Skill.getShortData(((Skill) Game.me.mySkill.elementAt(0)).getDataId(), (byte) 1));
		game.ui.closeAll();
		game.ui.deal.doDefineOrder(2004, null);
		host.tap(skills.pos[1][0] + 20, skills.pos[1][1] + 20); // Heal: its next level's percentage
		// rows is private to the text, so it is read by reflection.
		assertTrue(ReflectionHelpers.getField(alert().text, "rows").toString().contains("50%"));
		game.ui.closeAll();

		// Order 2007 opens the talent screen. The third talent, read from Whirl's data, is refused
		// until goods 9 is in the bag.
		game.ui.deal.doDefineOrder(2007, null);
		MySkill talents = (MySkill) top();
		host.tap(talents.pos[2][0] + 20, talents.pos[2][1] + 20);
		assertEquals(0, alert().doId[0]); // no Iron Ore
		game.ui.closeAll();
		Manage.addGoods(9, 0);
		Skill whirl = (Skill) Game.me.mySkill.elementAt(2);
		int talent = Pub.getShortData(whirl.data_short, 4);
		game.ui.deal.doDefineOrder(2007, null);
		host.tap(talents.pos[2][0] + 20, talents.pos[2][1] + 20);
		assertEquals(2020, alert().doId[0]);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		// Short 4 of Whirl's data rises by one, and goods 9 is used up.
		assertEquals(talent + 1, Pub.getShortData(whirl.data_short, 4));
		assertNull(Manage.isIHaveThisIdEqu(9));
	}

	@Test
	public void inventoryUsesItemsAndQuickSlots() {
		Game game = play();
		// Three of goods 1 and two of goods 2 put counts into quick slots 0 and 1. Slot 0 then
		// goes from 3 to 2 when used from the bag, to 1 with key 1, and to empty with the slot
		// button.
		Manage.addGoods(1, 0);
		Manage.addGoods(1, 0);
		Manage.addGoods(1, 0);
		Manage.addGoods(2, 0);
		Manage.addGoods(2, 0);
		int maxHp = Pub.getIntData(Game.me.data_int, Figure.int_maxHp);
		game.ui.deal.doDefineOrder(2002, null);
		MyGoods bag = (MyGoods) top();
		host.idle(300);
		// More brown pixels than four rows of the bag's width shows that the panel is drawn whole.
		assertTrue(count(bag.left, bag.top, bag.width, bag.height, 0xff86582c) > bag.width * 4); // drawn whole
		Equipment potion = (Equipment) bag.getSelectedObject();
		String about = Manage.getIndexString(Pub.getShortData(potion.data_short, 5));
		assertTrue(about.length() > 4 && !about.equals("没有内容"));
		Pub.setIntData(Game.me.data_int, Figure.int_hp, 10);
		// The tap on the first item opens a UIMenu that carries its Equipment, and the next tap
		// uses it, healing half of max HP: with a max HP of 100, 10 becomes 60.
		host.tap(bag.left + 20, bag.top + 50);
		assertEquals(1, ((Equipment) ((UIMenu) top()).carry).getId());
		host.tap(top().left + 50, top().top + 30);
		assertEquals(10 + maxHp / 2, hp(Game.me));
		assertEquals(2, Manage.comEqu[0].getNums());
		game.ui.closeAll();

		Pub.setIntData(Game.me.data_int, Figure.int_mp, 0);
		host.press(KeyEvent.KEYCODE_3);
		assertTrue(mp() > 0);
		assertEquals(1, Manage.comEqu[1].getNums());
		// Each pass resets HP to 10, so only a press that actually uses a potion can end the loop.
		until(() -> {
			Pub.setIntData(Game.me.data_int, Figure.int_hp, 10);
			host.press(KeyEvent.KEYCODE_1);
			return hp(Game.me) > 10;
		});
		assertEquals(1, Manage.comEqu[0].getNums());
		// Each keyboard.pos entry holds x, y, width and height; the taps aim at the button's
		// centre.
		int[] p = Windows.keyboard.pos[7]; // the first quick-slot button
		until(() -> {
			host.tap(p[0] + p[2] / 2, p[1] + p[3] / 2);
			return Manage.comEqu[0] == null;
		});
		assertNull(Manage.isIHaveThisIdEqu(1));
	}

	@Test
	public void hudShowsBarsLevelAndBothQuickSlotsOverTheMap() {
		play();
		Manage.addGoods(1, 0);
		Manage.addGoods(2, 0);
		host.idle(300);
		// bar counts coloured pixels along a 180-pixel row starting at x 66, so a full bar reads
		// 180.
		assertEquals(180, bar(15, 0xffd32f2f)); // HP, full
		assertEquals(180, bar(32, 0xff1976d2)); // MP, full
		assertTrue(count(20, 36, 18, 11, 0xffffffff) > 0); // level digits
		int[] p = Windows.keyboard.pos[7], q = Windows.keyboard.pos[8];
		// The pixel 13 up and 13 left of each slot button's centre shows the potion icon's colour.
		assertEquals(0xffe53935, pixel(p[0] + p[2] / 2 - 13, p[1] + p[3] / 2 - 13)); // HP potion icon
		assertEquals(0xff1e88e5, pixel(q[0] + q[2] / 2 - 13, q[1] + q[3] / 2 - 13)); // MP potion icon
		ready(0);
		host.tap(316, 438); // Slash costs MP
		host.idle(300);
		assertTrue(bar(32, 0xff1976d2) < 180);
		Figure m = fig(2001);
		go(m.getAx() - 20, m.getCrossY());
		// Stays next to the slime until it has hurt the hero, so the HP bar must then be shorter
		// than 180.
		assertTrue(until(() -> hp(Game.me) < Pub.getIntData(Game.me.data_int, Figure.int_maxHp), 10000));
		host.idle(200);
		assertTrue(bar(15, 0xffd32f2f) < 180);
	}

	@Test
	public void statusScreenDrawsTheHerosValues() {
		play();
		UIMenu menu = menu();
		host.tap(menu.left + menu.piece_w / 2, menu.top + menu.piece_h / 2); // first entry: status
		LargeZone zone = (LargeZone) top();
		host.idle(300);
		assertTrue(count(zone.left, zone.top + 5, zone.width, 24, 0xffe65100) > 0); // its STATUS title
		// Two captures 300 ms apart match while nothing changes and differ once HP is set to 7,
		// which shows the screen is redrawn from the live values.
		int[] before = pixels(zone);
		host.idle(300);
		assertTrue(java.util.Arrays.equals(before, pixels(zone)));
		Pub.setIntData(Game.me.data_int, Figure.int_hp, 7);
		host.idle(300);
		assertFalse(java.util.Arrays.equals(before, pixels(zone)));
	}

	@Test
	public void menuKeyAndButtonOpenTheMenuAndRunTheEntry() {
		Game game = play();
		UIMenu menu = menu();
		assertEquals(UIMenu.Type_MainMenu, menu.type);
		// piece_w * 3 / 2 is the centre of the second cell in the first row.
		host.tap(menu.left + menu.piece_w * 3 / 2, menu.top + menu.piece_h / 2); // second entry: bag
		assertTrue(top() instanceof MyGoods);
		game.ui.closeAll();
		// keyboard.pos[2] is the on-screen menu button; tapping its centre opens the same main
		// menu.
		int[] p = Windows.keyboard.pos[2];
		host.tap(p[0] + p[2] / 2, p[1] + p[3] / 2);
		assertEquals(UIMenu.Type_MainMenu, ((UIMenu) top()).type);
	}

	// --- helpers ---

	private interface Cond {
		boolean ok();
	}

	/** Repeats c until it holds, at most 40 times. */
	private void until(Cond c) {
		// It does not wait on its own: time passes only through the host calls inside c, and after
		// 40 failures it throws an AssertionError.
		for (int k = 0; k < 40; k++)
			if (c.ok())
				return;
		throw new AssertionError("state not reached");
	}

	/** Opens the in-game menu with the MENU soft key. */
	private UIMenu menu() {
		host.press(KeyEvent.KEYCODE_MENU);
		return (UIMenu) top();
	}

	/** How many pixels of the box have the colour. */
	private int count(int x, int y, int w, int h, int color) {
		int n = 0;
		for (int c : pixels(x, y, w, h))
			if (c == color)
				n++;
		return n;
	}

	/** The length of a HUD bar in row y. */
	private int bar(int y, int color) {
		// A strip one pixel high, running from x 66 to 245.
		return count(66, y, 180, 1, color);
	}

	private void talkAway(Game game) {
		// Taps again while talks or queued commands remain, at most 20 times, half a second apart.
		for (int k = 0; k < 20 && (!game.talks.isEmpty() || !Game.autoDo.isEmpty()); k++) {
			host.tap(400, 150);
			host.idle(500);
		}
		assertTrue(game.talks.isEmpty());
	}

	private ChooseAlert alert() {
		host.idle(300);
		ChooseAlert a = (ChooseAlert) top();
		// The alert takes taps only once it has been painted, which over reports.
		until(() -> {
			host.idle(100);
			return a.over;
		});
		return a;
	}

	/** The upper half of the on-screen attack button. */
	private void fire() {
		host.tap(718, 395);
		host.idle(150);
	}

	/** Walks next to the NPC and opens his menu with the attack button. */
	private NPCMenu npcMenu(int id) {
		Figure npc = fig(id);
		// Standing 30 pixels left of the NPC on his row, the attack button opens his menu.
		go(npc.getCrossX() - 30, npc.getCrossY());
		fire();
		return (NPCMenu) top();
	}

	private void tapButton(NPCMenu menu, int order) {
		// allPro holds each button's order at index 2i + 2, so button 0's order is at 2 and button
		// 1's at 4; the tap goes 10 pixels inside the button's corner.
		for (int i = 0; i < menu.pos.length; i++)
			if (menu.allPro[i * 2 + 2] == order) {
				host.tap(menu.pos[i][0] + 10, menu.pos[i][1] + 10);
				host.idle(300);
				return;
			}
		// Thrown when the menu has no button with that order.
		throw new AssertionError("no button " + order);
	}

	/** Fights m with the attack button until it dies. */
	private void kill(Figure m) {
		until(() -> {
			// Each round walks back into reach and fires four times, for at most 40 rounds.
			if (Pub.getByteData(m.data_byte, Figure.byte_isDead) != 0)
				return true;
			go(m.getAx() - 25, m.getCrossY());
			hold(165, 385, 40);
			for (int a = 0; a < 4; a++)
				fire();
			return false;
		});
		host.idle(300);
	}

	/** Waits until the hero's skill k has cooled down and no cast is playing. */
	private void ready(int k) {
		Skill skill = (Skill) Game.me.mySkill.elementAt(k);
		for (int n = 0; n < 100; n++) {
			int a = Game.me.player.getAnimation();
			// data_int 0 is the cooldown still left, and animations 10 to 12 count as a cast
			// playing; the wait is at most 100 × 200 ms, or 20 s.
			if (Pub.getIntData(skill.data_int, 0) == 0 && (a < 10 || a > 12))
				return;
			host.idle(200);
		}
		throw new AssertionError("skill not ready");
	}

	private void respawn(Figure m) {
		until(() -> {
			host.idle(500);
			return Pub.getByteData(m.data_byte, Figure.byte_isDead) == 0;
		});
	}

	private Figure groundItem() {
		// A figure of type 13 with an id above 10000 is a dropped item.
		for (Object o : Game.map.player)
			if (((Figure) o).getType() == 13 && ((Figure) o).getId() > 10000)
				return (Figure) o;
		return null;
	}

	private int hp(Figure f) {
		return Pub.getIntData(f.data_int, Figure.int_hp);
	}

	private int mp() {
		return Pub.getIntData(Game.me.data_int, Figure.int_mp);
	}
}
