/*
 * Paints 13 successive animation frames of one figure, set to level 1 and pose type 0, on a white
 * background.
 */
package com.lanmera.tom.game;

import com.lanmera.data.Figure;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class ShowFrame extends Frame {
	Figure fig = new Figure();
	
	public ShowFrame() {
		Pub.setShortData(fig.data_short, Figure.short_level, (short) 1);
		Pub.setShortData(fig.data_short, Figure.short_posType, (short) 0);
		fig.init();
	}

	@Override
	public void paint(MyGraphics g) {
		JDraw.fillRect(g, 0, 0, 1000, 1000, 0xFFFFFF);
		
		fig.setAction((byte) 1);
		int hl = 40;
		int hs = 20;
		// Figures per row. For example, a width of 800 and a figure 60 wide give 800 / 100 = 8 per
		// row, and the ninth figure starts the next row.
		int max = Windows.width / (fig.getWidth() + hl);
		for (int i = 0; i < 13; i++) {
			fig.paint(g, (i % max) * (fig.getWidth() + hl) +20, (i / max) * (fig.getHeight() + hs) + 40);
			fig.nextFrame();
		}
	}
}
