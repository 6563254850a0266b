package com.lanmera.tom.game;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.lanmera.data.Figure;
import com.lanmera.ui.Component;
import com.lanmera.ui.text.TaskAlert;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the game as the README does before each test and ends it after. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = Host.ShadowScreen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	protected Host host;

	@Before
	public void start() {
		host = new Host();
		host.idle(1500);
	}

	@After
	public void end() {
		host.close();
	}

	/** New game from the main menu, skipping the intro with the top-left button. */
	protected Game newGame() {
		host.tap(400, 360);
		host.idle(4000);
		for (int k = 0; k < 8 && (Game.map == null || Game.map.id == 2); k++) {
			host.tap(10, 10);
			host.idle(3000);
		}
		assertNotEquals(2, Game.map.id);
		host.idle(3000);
		return (Game) Windows.frame;
	}

	/** A new game with the opening talk tapped through, until the pad shows. */
	protected Game play() {
		Game game = newGame();
		for (int k = 0; k < 40 && !(game.talks.isEmpty() && Game.autoDo.isEmpty() && Windows.keyboard.showControlKey); k++) {
			if (!game.talks.isEmpty())
				host.tap(400, 150);
			host.idle(200);
		}
		assertTrue(game.talks.isEmpty());
		return game;
	}

	/** Holds a touch at (x,y) for ms. */
	protected void hold(int x, int y, int ms) {
		host.touch(MotionEvent.ACTION_DOWN, x, y);
		host.idle(ms);
		host.touch(MotionEvent.ACTION_UP, x, y);
		host.idle(120);
	}

	/** Walks the hero's feet to (x,y) with the on-screen pad. */
	protected void go(int x, int y) {
		for (int k = 0; k < 40; k++) {
			int dx = x - Game.me.getCrossX(), dy = y - Game.me.getCrossY();
			if (Math.abs(dx) <= 8 && Math.abs(dy) <= 8)
				return;
			if (Math.abs(dx) > 8)
				hold(dx > 0 ? 165 : 15, 385, Math.max(80, Math.min(600, Math.abs(dx) * 6)));
			else
				hold(90, dy > 0 ? 460 : 310, Math.max(80, Math.min(600, Math.abs(dy) * 6)));
		}
	}

	/** Takes the Elder's task: his menu, TASK, the task, its talk, then accept. */
	protected void acceptElderTask() {
		Figure elder = fig(5);
		go(elder.getCrossX() - 30, elder.getCrossY());
		host.tap(718, 395);
		host.idle(500);
		Component c = top();
		host.tap(55, c.top + c.height - 25);
		host.idle(500);
		host.tap(400, top().top + 45);
		host.idle(500);
		for (int k = 0; k < 8 && !(top() instanceof TaskAlert); k++) {
			host.tap(400, 150);
			host.idle(300);
		}
		c = top();
		host.tap(c.left + 76, c.top + c.height - 4 + Windows.uiCloseHeight / 2);
		host.idle(300);
	}

	/** The panel on top. */
	protected Component top() {
		return Windows.frame.ui.getLastCom();
	}

	/** Lets the game run until cond holds or ms pass; returns cond. */
	protected boolean until(BooleanSupplier cond, int ms) {
		for (int t = 0; t < ms && !cond.getAsBoolean(); t += 100)
			host.idle(100);
		return cond.getAsBoolean();
	}

	/** The pixels of a box of the screen, read between two frames. */
	protected int[] pixels(int x, int y, int w, int h) {
		int[] px = new int[w * h];
		synchronized (Windows.getInstance().mSurfaceHolder) {
			Host.screen.getPixels(px, 0, w, x, y, w, h);
		}
		return px;
	}

	protected int[] pixels(Component c) {
		return pixels(c.left, c.top, c.width, c.height);
	}

	protected int pixel(int x, int y) {
		return pixels(x, y, 1, 1)[0];
	}

	protected Figure fig(int id) {
		return Game.getThisMapFigure(id);
	}
}
