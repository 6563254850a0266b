/*
 * Test screen that loads the game configuration and chapter 1 into a map engine and paints that
 * map on a white background. Touch and key input goes to a text alert and a single text row, while
 * painting shows only the map. The constructor does all the loading, so the screen is ready as
 * soon as it is built.
 */
package com.lanmera.tom.game;

import com.lanmera.data.Manage;
import com.lanmera.engine.MapEngine;
import com.lanmera.ui.text.OneRow;
import com.lanmera.ui.text.TextAlert;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class Test extends Frame {
	public TextAlert txt = new TextAlert();
	public OneRow one = new OneRow((byte) 1);
	public MapEngine map = new MapEngine();

	public Test() {
		txt
				.setString("FPS\ufffd\ufffd\ufffd\ufffd\u05a1 /\ufffd\ufffd(frames per second)\ufffd\ufffd\ufffd\ufffd\u0434\ufffd\ufffd\u04b2\ufffd\ufffd\u03aa\u05a1\ufffd\ufffd\ufffd\u02a1\ufffd\ufffd\ufffd\u05b81\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\u00b5\ufffd\u037c\u01ac\ufffd\ufffd\u05a1\ufffd\ufffd\u04b2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03aa\u037c\ufffd\u03b4\ufffd\ufffd\ufffd\ufffd\ufffd\u00ff\ufffd\ufffd\ufffd\ufffd\ufffd\u0739\ufffd\u02e2\ufffd\u00bc\ufffd\ufffd\u03a1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u5d7d\ufffd\u05bb\ufffd\ufffd\u03fe\ufffd\ufffd\ufffd\u05b8\u00ff\ufffd\ufffd\ufffd\ufffd\ufffd\u0739\ufffd\ufffd\ufffd\ufffd\u0163\ufffd\ufffd\ufffd\ufffd\ufffd\u00bc\ufffd\u01a3\ufffd\ufffd\ufffd\ufffd\u0678\ufffd\ufffd\u6863\u036c\u02b1\u053d\ufffd\u07f5\ufffd\u05a1\ufffd\ufffd\ufffd\u02bf\ufffd\ufffd\u0535\u00f5\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0136\ufffd\ufffd\ufffd\ufffd\ufffd\u00ff\ufffd\ufffd\ufffd\ufffd\u05a1\ufffd\ufffd(fps)\u053d\ufffd\u08ec\ufffd\ufffd\ufffd\ufffd\u02be\ufffd\u0136\ufffd\ufffd\ufffd\ufffd\u037b\ufffd\u053d\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n\ufffd\u06be\ufffd\ufffd\ufffd\ufffd\ufffd\u037c\ufffd\u03b3\ufffd\ufffd\ufffd\ufffd\u0423\ufffd\ufffd\ufffd\ufffd\ufffd\u03f7\ufffd\ufffd\u03aa\ufffd\ufffd\ufffd\u0363\ufffd\ufffd\ufffd\u05b4\ufffd\ufffd\u0427\ufffd\u02b6\ufffd\ufffd\ufffdFPS\ufffd\ufffd\u03aa\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u05fc\n\ufffd\ufffd\ufffd\ufffd\u013f\u01f0JAVA\ufffd\ufffd\ufffd\ufffd\u0231\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0279\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u037c(\ufffd\u06b1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0423\ufffd\ufffd\ufffd\ufffdfps\ufffd\u8da8\u03aa500\ufffd\ufffd\u02b5\ufffd\u02b4\ufd7dFPS\u0427\ufffd\ufffd\ufffd\ufffdIDE\ufffd\ufffd280\ufffd\ufffd\ufffd\u04a3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd380\ufffd\ufffd\ufffd\u04a3\ufffd\ufffd\ufffd\u03f5\u0373\ufffd\ufffd\ufffd\u00f5\ufffd\ufffd\ufffd\ufffd\ufffd\u04f0\ufffd\ufffd)\ufffd\ufffd",
						10, 30, 200, 200, 3, (byte) 1);
		// The row spans the full screen width at y 200, with a height two pixels more than the
		// font height.
		one.setPosition(0, 200, Windows.width, Pub.fontHeight + 2);
		one.setString("\ufffd\u05bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u047e\ufffd\ufffd\ufffd");

		// The configuration and chapter 1 resources are registered first, then the map engine is
		// initialized with the same chapter number, 1.
		Manage.getGameConfigData();
		Manage.addResChapter(1, false);
		map.init(1);
	}

	@Override
	public void paint(MyGraphics g) {

		// The whole screen is cleared to white before the map is drawn over it. The text alert and
		// the row are not painted here even though they take input.
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, Windows.width, Windows.height);
		map.paint(g);
	}

	@Override
	protected void pointerPressed(int x, int y) {
		// Presses and releases go only to the text alert.
		txt.pointerPressed(x, y);
	}

	@Override
	protected void pointerReleased(int x, int y) {
		txt.pointerReleased(x, y);
	}

	@Override
	protected void pointerDragged(int x, int y) {
		txt.pointerDragged(x, y);
		// Drags go to both the alert and the row.
		one.pointerDragged(x, y);
	}

	protected void keyPressed(int keyCode) {
		// The raw key is passed along with its mapped game key code, so the alert can use either
		// one.
		txt.keyPressed(KeyCode.getKeyCode(keyCode), keyCode);

	}
}
