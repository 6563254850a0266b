package com.lanmera.tom.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.lanmera.data.Figure;
import com.lanmera.data.Manage;
import com.lanmera.data.Task;
import com.lanmera.engine.MapEngine;
import com.lanmera.engine.motionwelder.MSpriteData;
import com.lanmera.ui.special.LargeMap;
import com.lanmera.ui.special.StarrySky;
import com.lanmera.ui.special.WhiteEffectWindow;
import com.lanmera.ui.text.ChooseAlert;


import org.junit.Test;

/** The exploring jobs: new game and intro, moving, doors, the world map and scripted events. */
public class ExploreJobsTest extends GameTest {

	private Game game() {
		return (Game) Windows.frame;
	}

	/** Taps through the open dialogue, then waits for the HUD and the on-screen pad. */
	private void talkThrough() {
		assertTrue(until(() -> game().talks.size() > 0, 3000));
		for (int k = 0; k < 8 && game().talks.size() > 0; k++) {
			host.tap(400, 150);
			host.idle(500);
		}
		assertEquals(0, game().talks.size());
		assertTrue(until(() -> game().thp.canDraw && Windows.keyboard.showControlKey, 3000));
	}

	/** Taps the first button of the open alert and returns the alert. */
	private ChooseAlert tapFirstButton() {
		ChooseAlert a = (ChooseAlert) top();
		assertTrue(until(() -> a.over, 2000));
		host.tap(a.button_x + a.button_w / 2, a.button_y + a.button_h / 2);
		host.idle(500);
		return a;
	}

	/** Holds a key for ms. */
	private void holdKey(int code, int ms) {
		host.key(code, true);
		host.idle(ms);
		host.key(code, false);
		host.idle(150);
	}

	@Test
	public void newGameShowsStarrySkyAndSkipLeadsToTownWithHud() {
		host.tap(400, 360);
		assertTrue(until(() -> top() instanceof StarrySky, 4000));
		assertEquals(2, Game.map.id);
		assertTrue(Manage.getSpriteData(110) instanceof MSpriteData);
		// the sky's own skip button ends the sky; the intro goes on
		host.tap(10, 10);
		host.idle(300);
		assertTrue(top() instanceof WhiteEffectWindow);
		assertTrue(until(() -> game().ui.isEmpty(), 6000));
		assertEquals(2, Game.map.id);
		// the scrolling text runs; the `*` key skips the rest of the intro
		assertTrue(until(() -> game().portrait != null, 4000));
		host.press(KeyEvent.KEYCODE_STAR);
		assertTrue(until(() -> Game.map.id == 43, 5000));
		assertNull(game().portrait);
		talkThrough();
		assertSame(Game.me, Game.control);
	}

	@Test
	public void introEventsShowTextChangeMapAndBringThePet() {
		host.tap(400, 360);
		assertTrue(until(() -> top() instanceof StarrySky, 4000));
		host.press(KeyEvent.KEYCODE_STAR);
		assertTrue(top() instanceof WhiteEffectWindow);
		// map 2's entry event: scrolling text, then the map change to 43
		assertTrue(until(() -> game().portrait != null, 8000));
		assertEquals(2, Game.map.id);
		assertTrue(until(() -> Game.map.id == 43, 20000));
		// map 43's entry event: a new pet at the hero, the hero as its master, then talk record 0
		assertTrue(until(() -> game().talks.size() > 0, 3000));
		Figure pet = fig(2);
		assertNotNull(pet);
		assertSame(Game.me, pet.master);
		talkThrough();
	}

	@Test
	public void padKeysAndWasdMoveTheHeroUntilBlockedAndTheMapScrolls() {
		play();
		Figure me = Game.me;
		int x = me.getCrossX();
		for (int k = 0; k < 3 && me.getCrossX() == x; k++)
			hold(165, 385, 300);
		assertTrue(me.getCrossX() > x);
		// a held D-pad key repeats: far more than one step
		int y = me.getCrossY();
		holdKey(KeyEvent.KEYCODE_DPAD_DOWN, 800);
		assertTrue(me.getCrossY() - y > 48);
		y = me.getCrossY();
		host.idle(300);
		assertEquals(y, me.getCrossY());
		x = me.getCrossX();
		holdKey(KeyEvent.KEYCODE_A, 400);
		assertTrue(me.getCrossX() < x);
		// rows 0-7 are hedge: W stops him on row 8
		holdKey(KeyEvent.KEYCODE_W, 2500);
		assertEquals(8, me.getCrossY() / 16);
		assertEquals(0, MapEngine.ox);
		host.key(KeyEvent.KEYCODE_D, true);
		assertTrue(until(() -> MapEngine.ox > 0, 5000));
		host.key(KeyEvent.KEYCODE_D, false);
	}

	@Test
	public void walkingOntoADoorFadesToTheLinkedMap() {
		play();
		// the door (880,240 48x80) lies on the hero's row
		host.key(KeyEvent.KEYCODE_D, true);
		boolean faded = false;
		for (int t = 0; t < 12000 && Game.map.id != 6; t += 20) {
			faded |= Game.transTimes > 0 && Game.transTimes < 87;
			host.idle(20);
		}
		host.key(KeyEvent.KEYCODE_D, false);
		assertEquals(6, Game.map.id);
		assertTrue(faded);
		// the door's row sends him to map 6's start cell
		assertTrue(until(() -> Game.nextMapData == null, 3000));
		assertTrue(Math.abs(Game.map.start_x - Game.me.getAx()) <= MapEngine.tile_w);
		assertEquals(Game.map.start_y, Game.me.getAy());
	}

	@Test
	public void worldMapLoadsAGatedMapOnlyWithItsTask() {
		play();
		Figure guide = fig(12);
		go(guide.getCrossX(), guide.getCrossY());
		host.tap(718, 395);
		host.idle(500);
		assertTrue(top() instanceof LargeMap);
		host.tap(160, 120);
		host.idle(500);
		ChooseAlert go = tapFirstButton();
		// no task 3 yet: the world map closes and the refusal shows
		assertTrue(top() instanceof ChooseAlert);
		assertNotSame(go, top());
		assertEquals(1, Windows.frame.ui.panels.size());
		assertEquals(43, Game.map.id);
		Windows.frame.ui.closeAll();
		// the Elder's task opens region 0
		acceptElderTask();
		assertEquals(3, ((Task) Manage.myTask.elementAt(0)).getId());
		go(guide.getCrossX(), guide.getCrossY());
		host.tap(718, 395);
		host.idle(500);
		host.tap(160, 120);
		host.idle(500);
		tapFirstButton();
		assertTrue(until(() -> Game.map.id == 6, 6000));
	}

	@Test
	public void anEventCellRunsItsEventOnce() {
		play();
		host.key(KeyEvent.KEYCODE_D, true);
		assertTrue(until(() -> Game.map.id == 6, 12000));
		host.key(KeyEvent.KEYCODE_D, false);
		assertTrue(until(() -> Game.nextMapData == null, 3000));
		// row 28 of the field holds event cells of list 2: event 3, a narration
		host.key(KeyEvent.KEYCODE_S, true);
		assertTrue(until(() -> game().talks.size() > 0, 5000));
		host.key(KeyEvent.KEYCODE_S, false);
		assertEquals(28, Game.me.getCrossY() / 16);
		talkThrough();
		assertEquals(3, Manage.myEvents[1][Manage.myEvents[1].length - 1]);
		holdKey(KeyEvent.KEYCODE_W, 300);
		holdKey(KeyEvent.KEYCODE_S, 600);
		assertTrue(Game.me.getCrossY() / 16 >= 28);
		host.idle(300);
		assertEquals(0, game().talks.size());
	}
}
