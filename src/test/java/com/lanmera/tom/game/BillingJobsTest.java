/*
 * Drives the running game through the host's taps, keys and idle time to open three carrier
 * purchases (a shop item, a revive from the death menu, an unlock at the old wall) and checks what
 * each leaves behind once paid or unpaid. Each purchase goes through billed, which presses a
 * point, runs main-looper tasks until the billing view replaces the game's content view, then
 * releases and checks that the game view and key input come back. BillingView.paid is static state
 * shared across tests, so a test sets it before pressing buy and the after-method clears it.
 */
package com.lanmera.tom.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.emagsoftware.gamebilling.api.GameInterface;
import cn.emagsoftware.gamebilling.view.BillingView;

import com.lanmera.data.Equipment;
import com.lanmera.data.Figure;
import com.lanmera.data.Manage;
import com.lanmera.ui.myswing.MyGoods;
import com.lanmera.ui.myswing.NPCMenu;
import com.lanmera.ui.myswing.RecordList;
import com.lanmera.ui.myswing.UIMenu;
import com.lanmera.ui.text.ChooseAlert;
import com.lanmera.util.Pub;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Purchases through the carrier billing view, whose stand-in answers unpaid unless a test sets it paid. */
public class BillingJobsTest extends GameTest {

	@After
	public void unpay() {
		// Cleared after every test so a paid purchase cannot carry into the next test, which
		// expects the unpaid answer.
		BillingView.paid = false;
	}

	@Test
	public void shopPurchaseUnpaidAddsNothingAndGameKeysWorkAfter() {
		play();
		String before = items();
		// Keyboard slot 6 is read as x, y, width, height, so the tap lands in the middle of that
		// box.
		int[] shop = Windows.keyboard.pos[6];
		host.tap(shop[0] + shop[2] / 2, shop[1] + shop[3] / 2);
		host.idle(300);
		MyGoods goods = (MyGoods) Windows.frame.ui.getLastCom();
		assertEquals(MyGoods.Type_Shop, goods.type);

		billed(goods.left + 28, goods.top + goods.height + 18); // the buy button
		// Comparing every id and count as one string shows the unpaid buy added or changed
		// nothing.
		assertEquals(before, items());

		host.press(KeyEvent.KEYCODE_RIGHT_BRACKET); // closes the shop
		assertTrue(Windows.frame.ui.isEmpty());
		int x0 = Game.me.getCrossX();
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT, true);
		host.idle(800);
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT, false);
		int x1 = Game.me.getCrossX();
		// 800 ms of a held key must cover at least 24 pixels, so key input works again after
		// billing.
		assertTrue("held key walks " + (x1 - x0), x1 - x0 >= 24);
		// The pad point at x 15 walks left, so progress is measured back from x1.
		hold(15, 385, 800); // the pad
		assertTrue("pad walks " + (x1 - Game.me.getCrossX()), x1 - Game.me.getCrossX() >= 24);
	}

	@Test
	public void shopPurchasePaidAddsTheItem() {
		play();
		int before = nums(1);
		host.press(KeyEvent.KEYCODE_RIGHT_BRACKET); // right soft key: the shop
		MyGoods goods = (MyGoods) Windows.frame.ui.getLastCom();
		BillingView.paid = true;
		billed(goods.left + 28, goods.top + goods.height + 18);
		// Item 1 rises by 5 only when the billing view answers paid.
		assertEquals(before + 5, nums(1));
		assertTrue(Windows.frame.ui.getLastCom() instanceof ChooseAlert); // the bought notice
	}

	@Test
	public void deathMenuReviveUnpaidStaysDeadThenLoadAndBackToMenu() {
		play();
		Pub.setIntData(Game.me.data_int, Figure.int_hp, 1);
		Figure slime = fig(2001);
		go(slime.getAx() - 20, slime.getCrossY());
		// Polls up to 200 times 100 ms for the death menu after the slime's blows bring the hero
		// down from 1 HP.
		for (int k = 0; k < 200 && !(Windows.frame.ui.getLastCom() instanceof UIMenu); k++)
			host.idle(100);
		assertEquals(UIMenu.Type_Dead, ((UIMenu) Windows.frame.ui.getLastCom()).type);

		host.tap(400, 180); // revive
		host.idle(300);
		billed(confirmButton());
		// Unpaid, the hero stays dead with 0 HP and the death menu comes back.
		assertNotEquals(0, Pub.getByteData(Game.me.data_byte, Figure.byte_isDead));
		assertEquals(0, Pub.getIntData(Game.me.data_int, Figure.int_hp));
		host.idle(200);
		assertTrue(Windows.frame.ui.getLastCom() instanceof UIMenu);

		host.tap(400, 230); // load
		host.idle(300);
		assertTrue(Windows.frame.ui.getLastCom() instanceof RecordList);
		host.press(KeyEvent.KEYCODE_RIGHT_BRACKET);
		assertTrue(Windows.frame.ui.getLastCom() instanceof UIMenu);

		host.tap(400, 280); // back to menu
		host.idle(200);
		host.dialog(true);
		host.idle(300);
		assertTrue(Windows.frame instanceof Menu);
	}

	@Test
	public void storyUnlockAtTheOldWallAsksAndStaysLockedUnpaid() {
		play();
		host.key(KeyEvent.KEYCODE_D, true); // east through the town's door to the field
		assertTrue(until(() -> Game.map.id == 6 && Game.nextMapData == null, 15000));
		host.key(KeyEvent.KEYCODE_D, false);
		openUnlock();
		assertEquals(1014, ((ChooseAlert) Windows.frame.ui.getLastCom()).doId[0]);
		billed(confirmButton());
		// The unlock's activation flag stays unset after an unpaid answer.
		assertFalse(GameInterface.getActivateFlag("000"));
		host.idle(200);
		assertFalse(Windows.frame.ui.getLastCom() instanceof ChooseAlert);
		openUnlock();
		// Because nothing was activated, opening again shows the same question.
		assertTrue(Windows.frame.ui.getLastCom() instanceof ChooseAlert); // still locked: asks again
	}

	/** Walks to the Keeper at the old wall and presses his OPEN button. */
	private void openUnlock() {
		Figure keeper = fig(6);
		go(keeper.getCrossX() - 30, keeper.getCrossY());
		host.tap(718, 395);
		host.idle(300);
		NPCMenu menu = (NPCMenu) Windows.frame.ui.getLastCom();
		// Entry 2 of the keeper's menu must hold 1013 before its first button is tapped.
		assertEquals(1013, menu.allPro[2]);
		host.tap(menu.pos[0][0] + 10, menu.pos[0][1] + 10);
		host.idle(300);
	}

	/** Presses (x,y), sees the billing view shown, and waits for the game screen to come back. */
	private void billed(int x, int y) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		host.touch(MotionEvent.ACTION_DOWN, x, y);
		for (int k = 0; k < 50 && !(content() instanceof BillingView); k++)
			looper.runOneTask();
		assertTrue(content() instanceof BillingView);
		// Game keys stay blocked while the billing view is shown.
		assertFalse(MyActivity.allowKey);
		host.touch(MotionEvent.ACTION_UP, x, y);
		host.idle(300);
		assertTrue(content() instanceof Windows);
		assertTrue(Windows.frame instanceof Game);
		assertTrue(MyActivity.allowKey);
	}

	private void billed(int[] xy) {
		billed(xy[0], xy[1]);
	}

	/** The first button of the alert on top, once it is ready. */
	private int[] confirmButton() {
		ChooseAlert a = (ChooseAlert) Windows.frame.ui.getLastCom();
		// Waits up to 50 times 20 ms for the alert's over flag, as its button is not ready to take
		// a tap before then.
		for (int k = 0; k < 50 && !a.over; k++)
			host.idle(20);
		return new int[] { a.button_x + a.button_w / 2, a.button_y + a.button_h / 2 };
	}

	private View content() {
		return ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private int nums(int id) {
		Equipment e = Manage.getThisEquipment(id);
		// An item the player lacks counts as 0, so a first purchase still reads as a rise from 0.
		return e == null ? 0 : e.getNums();
	}

	private String items() {
		String s = "";
		// The first goods list may be null, which gives an empty string.
		if (Manage.goods[0] != null)
			for (Object o : Manage.goods[0])
				s += ((Equipment) o).getId() + "x" + ((Equipment) o).getNums() + ",";
		return s;
	}
}
