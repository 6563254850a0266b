package com.lanmera.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.script.DrawState;
import com.lanmera.tom.game.Game;
import com.lanmera.tom.game.MyActivity;
import com.lanmera.tom.game.Windows;
import com.lanmera.util.JDraw;
import com.lanmera.util.JFont;
import com.lanmera.util.MyGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The rules of the engine's path finder, map view and draw scripts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineRulesTest {
	/** Rows of '.' (free), '#' (wall), 'S' (start) and 'T' (target), split by '/'. */
	private static byte[][] path(String rows) {
		String[] r = rows.split("/");
		int w = r[0].length();
		byte[] cells = new byte[w * r.length * 3];
		int sx = 0, sy = 0, tx = 0, ty = 0;
		for (int y = 0; y < r.length; y++)
			for (int x = 0; x < w; x++) {
				char c = r[y].charAt(x);
				cells[(y * w + x) * 3 + 2] = (byte) (c == '#' ? 1 : 0);
				if (c == 'S') {
					sx = x;
					sy = y;
				} else if (c == 'T') {
					tx = x;
					ty = y;
				}
			}
		AStar a = new AStar();
		a.init(cells, w, r.length);
		return a.findPath((byte) sx, (byte) sy, (byte) tx, (byte) ty);
	}

	private static MyGraphics graphics(Bitmap screen) {
		MyGraphics g = new MyGraphics();
		g.setPaint(new Canvas(screen), new Paint());
		g.setFont(JFont.getFont(0, 0, 0, new Paint()));
		return g;
	}

	@Test
	public void pathsAreShortestAndAWalledInStartFindsNone() throws Exception {
		// around the wall by the bottom row: 4 steps, so 5 cells from target back to start
		assertEquals(5, path("..../T#../...S").length);
		final byte[][][] found = { { {} } };
		Thread t = new Thread() {
			public void run() {
				found[0] = path("S#../##../...T");
			}
		};
		t.setDaemon(true);
		t.start();
		t.join(10000);
		assertFalse("a walled-in start must not hang the search", t.isAlive());
		assertNull(found[0]);
	}

	@Test
	public void scriptRowsDrawInsideTheirRegion() {
		Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		MyGraphics g = graphics(screen);
		DrawState d = new DrawState();
		short[][] oldUi = Manage.allUICommData;
		Player oldPlayer = Manage.uiPlayers[0];
		try {
			// a line row from the region's top-left 3 pixels right
			JDraw.setColor(g, 0xff0000);
			d.paintOneRow(g, new short[] { 0, 0, 0, 3, 0 }, 10, 10, 20, 20);
			assertEquals(0xFFFF0000, screen.getPixel(12, 10));
			assertEquals(0, screen.getPixel(2, 0));
			// text and image rows without the alignment column draw at the region
			d.paintOneRow(g, new short[] { 5, 0, 0, 0, 0 }, 0, 0, 20, 20, "hi");
			Bitmap blue = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
			blue.eraseColor(0xFF0000FF);
			ImageData img = new ImageData();
			img.setImage(blue);
			Manage.img[4999] = img;
			Manage.allUICommData = new short[][] { { 0, 0, 2, 2, 4999 } };
			d.paintOneRow(g, new short[] { 8, 0, 0, 0, 0 }, 30, 30, 5, 5, null);
			assertEquals(0xFF0000FF, screen.getPixel(31, 31));
			// a UI animation row drawn with a text argument still sets its player's action
			Manage.uiPlayers[0] = new SpriteX(null);
			d.paintOneRow(g, new short[] { 7, 0, 0, 0, 2 }, 0, 0, 20, 20, "hi");
			assertEquals(2, Manage.uiPlayers[0].getAnimation());
		} finally {
			Manage.allUICommData = oldUi;
			Manage.uiPlayers[0] = oldPlayer;
			Manage.img[4999] = null;
		}
	}

	@Test
	public void aSmallMapStaysAtTheOriginAndUnloadedLayerImagesAreSkipped() {
		short oldW = Windows.width, oldH = Windows.height;
		MyActivity.assets = RuntimeEnvironment.getApplication().getAssets();
		MapEngine oldMap = Game.map;
		Windows.width = 800;
		Windows.height = 480;
		try {
			MapEngine m = new MapEngine();
			Game.map = m;
			m.width = 1600;
			m.height = 960;
			m.camera.setAx(1000);
			m.camera.setAy(700);
			m.setOffXY();
			assertEquals(600, MapEngine.ox);
			// the next map is smaller than the screen
			m.width = 400;
			m.height = 240;
			m.setOffXY();
			assertEquals(0, MapEngine.ox);
			assertEquals(0, MapEngine.oy);
			// floor 3 holds an image that is not in the assets
			m.wholeLayerData = new short[6][][];
			m.wholeLayerData[3] = new short[][] { { 1099, 10, 10 } };
			m.paintOneFloorWithMe(graphics(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)), 3, 0, 0);
		} finally {
			Windows.width = oldW;
			Windows.height = oldH;
			Game.map = oldMap;
		}
	}
}
