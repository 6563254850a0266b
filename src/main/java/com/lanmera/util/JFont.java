/*
 * Measures text for layout through one shared instance backed by a static Paint: height comes from
 * font metrics, and width is estimated per character as a full or half reference-glyph width.
 */
package com.lanmera.util;

import android.graphics.Paint;

public class JFont {
	public static final int FACE_SYSTEM = 0x0001;
	public static final int STYLE_PLAIN = 2;
	public static final int SIZE_SMALL = 3;
	public static Paint p = null;

	public static JFont jfont = null;

	public JFont(Paint p) {
		JFont.p = p;
	}

	/**
	 * Face, style and size are ignored; only the first call creates the instance and stores its
	 * Paint.
	 */
	public static JFont getFont(int face, int style,
			int size, Paint p) {
		if (jfont == null) {
			jfont = new JFont(p);
		}
		return jfont;
	}

	public int getHeight() {
		int height = 0;
		if (p != null) {
			Paint.FontMetrics fm = p.getFontMetrics();
			height = (int) Math.ceil(fm.descent - fm.top) + 2;
		}

		return height;
	}

	public int stringWidth(String Str) {
		float width = 0.0f;

		if (Str == null || Str.length() <= 0 || p == null) {
			return 0;
		}
		for (int i = 0; i < Str.length(); i++) {
			// Example: if the reference glyph is 20 pixels wide, two CJK characters and one Latin
			// letter give 20+20+10 = 50.
			if (Str.charAt(i) >= 0x4e00) {
				width += p.measureText("国");
			} else {
				width += p.measureText("国") / 2;
			}
		}
		return (int) width;
	}

	public int charWidth(char Ch) {
		if (p != null) {
			if (Ch < 0x4e00) {

				return (int) p.measureText("国") / 2;
			} else {
				return (int) p.measureText("国");
			}
		}
		return 0;
	}
}
