package com.lanmera.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanmera.engine.MapEngine;
import com.lanmera.tom.game.Game;
import com.lanmera.tom.game.GameTest;
import com.lanmera.util.Pub;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Monster AI rules: rows are {trigger, value, condition, value, chance, target, value, event,
 * value...}; a talk event (2) queued on a figure ends up in its ai list. The game waits on its
 * main menu meanwhile.
 */
public class MonsterRulesTest extends GameTest {
	private Vector tables;
	private MapEngine map;

	@Before
	public void keep() {
		tables = AIData.aiData;
		map = Game.map;
		AIData.aiData = new Vector();
	}

	@After
	public void restore() {
		AIData.aiData = tables;
		Game.map = map;
	}

	private static Figure mon(int occupation, int hp, int mp) {
		Figure f = new Figure();
		Pub.setByteData(f.data_byte, Figure.byte_occupation, (byte) occupation);
		Pub.setIntData(f.data_int, Figure.int_hp, hp);
		Pub.setIntData(f.data_int, Figure.int_maxHp, 100);
		Pub.setIntData(f.data_int, Figure.int_mp, mp);
		Pub.setIntData(f.data_int, Figure.int_maxMp, 100);
		Pub.setIntData(f.data_int, Figure.int_mapId, 5);
		Pub.setBooleanData(f.data_byte, Figure.byte_visible, true);
		return f;
	}

	/** The talk values queued on f, in order. */
	private static int[] talks(Figure f) {
		int[] v = new int[f.ai == null ? 0 : f.ai.size()];
		for (int i = 0; i < v.length; i++)
			v[i] = ((int[]) f.ai.elementAt(i))[1];
		return v;
	}

	@Test
	public void rulesStayInsideTheirTableAndRow() {
		AIData.aiData.addElement(new short[][] { { 1, 0, 1, 0, 100, 1, 0, 1, 0 } });
		Figure f = mon(2, 100, 100); // occupation 2 has no table
		DoAI.scanAi(f, (byte) 2, 0);
		assertNull(f.ai);
		f = mon(1, 100, 100); // a skill in the row's last pair
		DoAI.scanAi(f, (byte) 2, 0);
		assertArrayEquals(new int[] { 1, 0, 1, 0 }, (int[]) f.ai.elementAt(0));
	}

	@Test
	public void hitRulesFireAtTheirPercentOfMaximum() {
		AIData.aiData.addElement(new short[][] { { 10, 10, 1, 0, 100, 1, 0, 2, 1 }, { 6, 25, 1, 0, 100, 1, 0, 2, 2 } });
		Figure f = mon(1, 100, 90);
		DoAI.scanAi(f, (byte) 3, 20); // a blow of 20 is over 10% of 100; mp 90 is over 25%
		assertArrayEquals(new int[] { 1 }, talks(f));
		Pub.setIntData(f.data_int, Figure.int_mp, 20);
		DoAI.scanAi(f, (byte) 3, 5);
		assertArrayEquals(new int[] { 1, 2 }, talks(f));
	}

	@Test
	public void conditionsCompareWithTheirOwnValue() {
		AIData.aiData.addElement(new short[][] { { 1, 90, 5, 50, 100, 1, 0, 2, 1 }, { 1, 90, 4, 50, 100, 1, 0, 2, 2 },
				{ 1, 90, 6, 30, 100, 1, 0, 2, 3 } });
		Figure f = mon(1, 60, 40); // mp below 50, hp above 50, mp above 30
		DoAI.scanAi(f, (byte) 2, 0);
		assertArrayEquals(new int[] { 1, 2, 3 }, talks(f));
	}

	@Test
	public void allyAndDeathRulesCountFiguresOnTheSameMap() {
		AIData.aiData.addElement(new short[][] { { 8, 50, 1, 0, 100, 1, 0, 2, 1 }, { 11, 0, 1, 0, 100, 1, 0, 2, 2 } });
		AIData.aiData.addElement(new short[][] { { 11, 0, 1, 0, 100, 1, 0, 2, 9 }, { 11, 0, 1, 0, 100, 1, 0, 2, 9 } });
		Game.map = new MapEngine();
		Figure f = mon(1, 100, 100), ally = mon(2, 10, 100);
		Game.map.player.addElement(f);
		Game.map.player.addElement(ally);
		DoAI.scanAi(f, (byte) 1, 0); // the living ally is below 50%
		assertArrayEquals(new int[] { 1 }, talks(f));
		Pub.setByteData(f.data_byte, Figure.byte_isDead, (byte) 2);
		DoAI.scanAi(f, (byte) 5, 13);
		int[] t = talks(f);
		assertEquals(2, t[t.length - 1]); // queued on the dead monster itself
		assertNull(ally.readyAi);
	}
}
