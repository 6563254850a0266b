package com.lanmera.ui.text;

import com.lanmera.util.JDraw;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

import java.util.Vector;

/**
 * Multi-line text box. setString wraps the text into rows; paint shows the page of rows that
 * fits in area, starting at row first.
 */
public class TextArea {

	/**
	 * colorSign and the char after it set the colour of the text that follows, up to the next
	 * '\n'. goodSign and the char after it draw nothing. Neither is measured.
	 */
	public static final char colorSign = '\uE000';
	public static final char goodSign = '\uE001';

	/**
	 * x, y, w, h
	 */
	public short[] area = new short[4];

	public int fontColor = 0xffffff;

	/**
	 * 7000 dialogue, 7002 rows centred in the width, 7003 scrolling credits. Only 7002 draws
	 * differently. paint never sets the clip.
	 */
	public int effect = 0;

	private Vector rows = new Vector();

	// index of the first row shown
	private int first = 0;

	private int pressY;

	private boolean dragged;

	// set by a press on the text, so the release of the tap that opened its box turns no page
	private boolean pressed;

	/**
	 * Wraps s to width w. h == -1 sets area[3] to the height of all rows.
	 */
	public void setString(String s, int x, int y, int w, int h) {
		// Portrait lays out a null text and then ends on it.
		if (s == null) {
			s = "";
		}
		rows.removeAllElements();
		first = 0;
		StringBuffer row = new StringBuffer();
		// colour code in force, 0 for none
		char code = 0;
		int len = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == colorSign || c == goodSign) {
				char next = s.charAt(++i);
				row.append(c).append(next);
				if (c == colorSign) {
					code = next;
				}
				continue;
			}
			int cw = Pub.font.charWidth(c);
			// Break before a char that would overflow, or at '\n', as TextClear.toRowString.
			if (len + cw > w || c == '\n') {
				rows.addElement(row.toString());
				row = new StringBuffer();
				len = 0;
				if (c == '\n') {
					code = 0;
				} else if (code != 0) {
					// a wrapped row keeps the colour
					row.append(colorSign).append(code);
				}
			}
			if (c != '\n') {
				row.append(c);
				len += cw;
			}
		}
		if (row.length() > 0) {
			rows.addElement(row.toString());
		}
		if (h == -1) {
			h = rows.size() * Pub.fontHeight;
		}
		area = new short[] { (short) x, (short) y, (short) w, (short) h };
	}

	public void changeArea(short[] a) {
		area = a;
	}

	public void paint(MyGraphics g) {
		paint(g, (short) 0, (short) 0);
	}

	public void paint(MyGraphics g, short dx, short dy) {
		int end = Math.min(rows.size(), first + pageRows());
		for (int i = first; i < end; i++) {
			String row = (String) rows.elementAt(i);
			int x = area[0] + dx;
			if (effect == 7002) {
				x += (area[2] - width(row)) / 2;
			}
			drawRow(g, row, x, area[1] + dy + (i - first) * Pub.fontHeight);
		}
	}

	/**
	 * Draws the runs between markers, each in its colour.
	 */
	private void drawRow(MyGraphics g, String row, int x, int y) {
		int color = fontColor;
		int start = 0;
		for (int i = 0; i <= row.length(); i++) {
			if (i < row.length() && row.charAt(i) != colorSign && row.charAt(i) != goodSign) {
				continue;
			}
			if (i > start) {
				String run = row.substring(start, i);
				JDraw.drawString(g, run, x, y, color);
				x += width(run);
			}
			if (i < row.length()) {
				if (row.charAt(i) == colorSign) {
					color = getColor(row.charAt(i + 1));
				}
				i++;
				start = i + 1;
			}
		}
	}

	/**
	 * The colour codes the texts use. Any other code gives fontColor.
	 */
	private int getColor(char code) {
		switch (code) {
		case '&':
			return 0x86582c;
		case 0x10:
			return 0x0000ff;
		case 0x11:
			return 0xff0000;
		}
		return fontColor;
	}

	private int width(String row) {
		int w = 0;
		for (int i = 0; i < row.length(); i++) {
			char c = row.charAt(i);
			if (c == colorSign || c == goodSign) {
				i++;
			} else {
				w += Pub.font.charWidth(c);
			}
		}
		return w;
	}

	private int pageRows() {
		return Math.max(1, area[3] / Pub.fontHeight);
	}

	/**
	 * Called on each key of a dialogue: shows the next page and returns false, or returns true
	 * when the last page is already shown.
	 */
	public boolean isTalkOver() {
		if (showOver()) {
			return true;
		}
		first += pageRows();
		return false;
	}

	/**
	 * True when the last page is shown.
	 */
	public boolean showOver() {
		return first + pageRows() >= rows.size();
	}

	public void keyPressed(int key) {
		if (key == KeyCode.Key_Down) {
			if (!showOver()) {
				first += pageRows();
			}
		} else if (key == KeyCode.Key_Up) {
			first = Math.max(0, first - pageRows());
		}
	}

	public boolean isInArea(int x, int y) {
		return x >= area[0] && x < area[0] + area[2] && y >= area[1] && y < area[1] + area[3];
	}

	public void pointerPressed(int x, int y) {
		pressY = y;
		dragged = false;
		pressed = true;
	}

	/**
	 * A tap without a drag shows the next page.
	 */
	public void pointerReleased(int x, int y) {
		if (pressed && !dragged && !showOver()) {
			first += pageRows();
		}
		pressed = false;
	}

	/**
	 * Scrolls one row for each font height dragged; dragging up shows later rows.
	 */
	public void pointerDragged(int x, int y) {
		int d = (pressY - y) / Pub.fontHeight;
		if (d != 0) {
			first = Math.max(0, Math.min(first + d, rows.size() - pageRows()));
			pressY -= d * Pub.fontHeight;
			dragged = true;
		}
	}
}
