/*
 * Draws a full-window background through KGState.paint and then, if set, the text area at the
 * origin; isVisible reports a private flag the class never changes from false.
 */
package com.lanmera.ui;

import com.lanmera.script.KGState;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.text.TextArea;
import com.lanmera.util.MyGraphics;

public class GaugeWait {



	public TextArea text = null;

	private boolean visible = false;

	public GaugeWait() {

	}

	public boolean isVisible() {
		return visible;
	}

	public void reset() {

	}
	public void paint(MyGraphics g) {

		// 画超大块背景
		KGState.paint(g, 0, 0, 0, Windows.width, Windows.height);

		if (text != null) {
			text.paint(g, (short)0, (short)0);
		}


	}

}
