/*
 * Holds the geometry and counts of one scroll bar. setBounds stores the area and the current and
 * total amounts, derives drawx, then calls init. paint(g, ox, oy) draws the background, top end,
 * bottom end and slider in that order, and only while isVisible is set. In this class init and
 * every drawing step have empty bodies.
 */
package com.lanmera.ui.other;

import com.lanmera.util.MyGraphics;

public class RollBar {

	public int index = 0; // 第几个滚动条
	public int max = 1; // 总量
	public int cur = 1; // 当前量
	public short left, top, width, height; // 范围
	public short circle_w, circle_h = 0; // 圆球的宽度
	public short drawx = 0; // 绘制X起点

	public short piece_w = 0; // 零碎 的宽度
	public short piece_h = 0; // 零碎 的高度

	public boolean isFocus = false;
	public boolean isVisible = true;

	public void setBounds(short x, short y, short w, short h, int cur, int max,
			boolean ispixels) {
		left = x;
		top = y;
		width = w;
		height = h;

		// Centres a strip 9 pixels wide in the bar, with integer division: left 100 and width 21
		// give 100 + 12 / 2 = 106.
		drawx = (short) (left + (width - 9) / 2);

		this.cur = cur;
		this.max = max;
		init(ispixels);
	}

	public void init(boolean ispixels) {

	}

	public void paint(MyGraphics g) {

	}

	/**
	 * Later parts draw over earlier ones, so the background must come first and the slider last.
	 */
	public void paint(MyGraphics g, int ox, int oy) {
		if (isVisible) {
			paintBg(g, ox, oy);
			paintTop(g, ox, oy);
			paintBottom(g, ox, oy);
			paintSlider(g, ox, oy);

		}
	}

	public void paintSlider(MyGraphics g, int ox, int oy) {

	}

	public void paintBottom(MyGraphics g, int ox, int oy) {

	}

	public void paintBg(MyGraphics g, int ox, int oy) {

	}

	public void paintTop(MyGraphics g, int ox, int oy) {

	}

}
