package com.lanmera.data;

import static org.junit.Assert.assertEquals;

import com.lanmera.tom.game.GameTest;
import com.lanmera.util.Pub;

import org.junit.Test;

/** The rules of figures and their bag, on the game's own data after the launch. */
public class FigureRulesTest extends GameTest {

	@Test
	public void spendingOnePickedUpItemTakesOneEntry() {
		Manage.goods = null;
		for (int k = 0; k < 3; k++) // three Iron Ore picked up: each is its own entry
			Manage.addGoods(9, Equipment.getShortData((short) 9, 38));
		Manage.delOneMyEqu(9); // what a talent upgrade costs
		int n = 0;
		for (Object o : Manage.goods[0])
			if (Pub.getIntData(((Equipment) o).data_int, 0) == 9)
				n++;
		assertEquals(2, n);
	}
}
