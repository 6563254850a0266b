package com.lanmera.tom.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;

import com.lanmera.data.Figure;
import com.lanmera.data.Manage;
import com.lanmera.data.Skill;
import com.lanmera.util.Pub;

import org.junit.Test;

/** The game loop's rules: skill costs, scripted events, queued moves, revives, the keyguard. */
public class GameRulesTest extends GameTest {

	@Test
	public void skillChecksTakeCostsOnlyForACastAndCooldownSkillsCast() {
		Game game = play();
		Figure me = Game.me;
		Skill slash = (Skill) me.mySkill.elementAt(0);
		short[] row = Manage.getData(5)[slash.getDataId()];
		int hp = Pub.getIntData(me.data_int, Figure.int_hp), mp = Pub.getIntData(me.data_int, Figure.int_mp);
		try {
			row[10] = 50; // needs half the HP
			assertTrue(Game.isSkillCanUse(slash, me, false)); // a mere check costs nothing
			assertEquals(hp, Pub.getIntData(me.data_int, Figure.int_hp));
			Pub.setIntData(me.data_int, Figure.int_hp, 1);
			assertFalse(Game.isSkillCanUse(slash, me, true)); // refused for HP: the MP stays
			assertEquals(mp, Pub.getIntData(me.data_int, Figure.int_mp));
			row[10] = -1;
			row[13] = 0; // a skill with the cooldown field, ready
			game.useSkillBefore(slash.getId(), me, null);
			assertEquals(mp - 8, Pub.getIntData(me.data_int, Figure.int_mp));
		} finally {
			row[10] = -1;
			row[13] = -1;
			Pub.setIntData(me.data_int, Figure.int_hp, hp);
		}
	}

	@Test
	public void eventsOnTheMapSkipAbsentFiguresKeepItsFiguresAndRunQueuedMoves() {
		Game game = play();
		Figure me = Game.me, slime = fig(2001);
		int x = me.getAx();
		game.doOneEvent(new short[] { 0, 41, (short) me.getId(), 9999, 10, 0 }); // beside a figure not here
		assertEquals(x, me.getAx());
		game.doOneEvent(new short[] { 0, 52, 9999, 9999, 1, 1 }); // a buff on a figure not here
		game.doOneEvent(new short[] { 0, 11, (short) Game.map.id, -1 }); // this map again: its figures stay
		assertSame(slime, fig(2001));

		// a dead boss ahead of another dead monster does not hold back its revive
		game.doOneEvent(new short[] { 0, 51, 2001, 300, 300, 1 });
		Figure other = (Figure) Game.map.player.lastElement();
		Pub.setByteData(slime.data_byte, Figure.byte_bossType, (byte) 1);
		Pub.setByteData(slime.data_byte, Figure.byte_isDead, (byte) 2);
		Pub.setShortData(other.data_short, Figure.short_nowWaitTime, (short) 0);
		Pub.setByteData(other.data_byte, Figure.byte_isDead, (byte) 2);
		assertTrue(until(() -> Pub.getByteData(other.data_byte, Figure.byte_isDead) == 0, 2000));

		// two figure/target pairs: the hero walks to the Elder, who is then beside him
		Figure elder = fig(5);
		Game.autoDo.addElement(new short[] { 2, 4501, (short) me.getId(), 5, 5, (short) me.getId() });
		assertTrue(until(() -> Game.autoDo.isEmpty(), 15000));
		assertTrue(Math.abs(me.getCrossX() - elder.getCrossX()) <= 10);
	}

	@Test
	public void leavingTheGameGivesTheKeyguardBack() {
		host.close();
		KeyguardManager keyguard = (KeyguardManager) host.activity.getSystemService(Context.KEYGUARD_SERVICE);
		boolean back = shadowOf(keyguard.newKeyguardLock("")).isEnabled();
		host = new Host();
		assertTrue(back);
	}
}
