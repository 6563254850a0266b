package com.lanmera.util;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The drawing target handed to every paint method; JDraw does the drawing.
 */
public class MyGraphics {
	public Canvas canvas;
	public Paint paint;
	public JFont font;
	/** Colour (0xRRGGBB) of the calls that take none. */
	public int color;
	/** Canvas save count under the current clip; 0 while no clip is set. */
	public int saveCount;

	/** Binds a canvas and drops any clip left on it. */
	public void setPaint(Canvas c, Paint p) {
		canvas = c;
		paint = p;
		c.restoreToCount(1);
		saveCount = 0;
	}

	public void setFont(JFont f) {
		font = f;
	}

	public void setColor(int rgb) {
		color = rgb;
	}

	public void fillRect(int x, int y, int w, int h) {
		JDraw.fillRect(this, x, y, w, h);
	}
}
