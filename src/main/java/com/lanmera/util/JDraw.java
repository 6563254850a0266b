package com.lanmera.util;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.tom.game.Windows;

/**
 * Static drawing calls. Places are top-left corners, text y is the top of the line and colours are
 * 0xRRGGBB. A UI id is a row {srcX, srcY, w, h, imageId} of Manage.allUICommData.
 */
public class JDraw {
	/** Corner radius of the round rects and panels. */
	private static final int ARC = 6;

	/**
	 * Replaces the clip, as J2ME does. Android only narrows a clip, so the canvas goes back to the
	 * save made under the last clip and saves again.
	 */
	public static void setClip(MyGraphics g, int x, int y, int w, int h) {
		if (g.saveCount > 0) {
			g.canvas.restoreToCount(g.saveCount);
		}
		g.saveCount = g.canvas.save();
		// Skia sorts a reversed rect, so a negative size must become an empty clip.
		g.canvas.clipRect(x, y, x + Math.max(w, 0), y + Math.max(h, 0));
	}

	/** Clips to the part of (x,y,w,h) inside (bx,by,bw,bh). */
	public static void setClip(MyGraphics g, int x, int y, int w, int h, int bx, int by, int bw,
			int bh) {
		int l = Math.max(x, bx);
		int t = Math.max(y, by);
		setClip(g, l, t, Math.min(x + w, bx + bw) - l, Math.min(y + h, by + bh) - t);
	}

	/** The map tile variant; its only caller passes false, which adds nothing to the bounds. */
	public static void setClip(MyGraphics g, int x, int y, int w, int h, int bx, int by, int bw,
			int bh, boolean screen) {
		setClip(g, x, y, w, h, bx, by, bw, bh);
	}

	public static void setFullScreen(MyGraphics g) {
		setClip(g, 0, 0, Windows.width, Windows.height);
	}

	public static void drawImage(MyGraphics g, ImageData img, int x, int y) {
		if (img != null) {
			g.canvas.drawBitmap(img.img, x, y, null);
		}
	}

	/**
	 * Draws UI clip id clipped to its own box, whatever clip is set, and leaves that clip as it
	 * was. Callers set the full screen only before whole-image draws.
	 */
	public static void drawImage(MyGraphics g, int id, int x, int y) {
		short[] d = Manage.allUICommData[id];
		drawInBox(g, Manage.getImage(d[4]), x, y, d[0], d[1], d[2], d[3], x, y, d[2], d[3]);
	}

	/**
	 * Draws the source region (sx,sy,w,h) at (x,y) with the clip replaced by (cx,cy,cw,ch), then
	 * sets the clip that was there again.
	 */
	private static void drawInBox(MyGraphics g, ImageData img, int x, int y, int sx, int sy,
			int w, int h, int cx, int cy, int cw, int ch) {
		Rect old = g.canvas.getClipBounds();
		setClip(g, cx, cy, cw, ch);
		drawRegion(g, img, x, y, sx, sy, w, h, (byte) 0);
		setClip(g, old.left, old.top, old.width(), old.height());
	}

	/**
	 * Draws the source region (sx,sy,w,h) turned by a J2ME Sprite.TRANS_* code; the turned box has
	 * its top-left at (x,y).
	 */
	public static void drawRegion(MyGraphics g, ImageData img, int x, int y, int sx, int sy,
			int w, int h, byte trans) {
		if (img == null) {
			return;
		}
		// x' = m[0]*u + m[1]*v + m[2], y' = m[3]*u + m[4]*v + m[5] for a source point (u,v).
		float[] m;
		switch (trans) {
		case 1: // MIRROR_ROT180
			m = new float[] { 1, 0, 0, 0, -1, h };
			break;
		case 2: // MIRROR
			m = new float[] { -1, 0, w, 0, 1, 0 };
			break;
		case 3: // ROT180
			m = new float[] { -1, 0, w, 0, -1, h };
			break;
		case 4: // MIRROR_ROT270
			m = new float[] { 0, 1, 0, 1, 0, 0 };
			break;
		case 5: // ROT90
			m = new float[] { 0, -1, h, 1, 0, 0 };
			break;
		case 6: // ROT270
			m = new float[] { 0, 1, 0, -1, 0, w };
			break;
		case 7: // MIRROR_ROT90
			m = new float[] { 0, -1, h, -1, 0, w };
			break;
		default:
			m = new float[] { 1, 0, 0, 0, 1, 0 };
		}
		Matrix mx = new Matrix();
		mx.setValues(new float[] { m[0], m[1], m[2], m[3], m[4], m[5], 0, 0, 1 });
		g.canvas.save();
		g.canvas.translate(x, y);
		g.canvas.concat(mx);
		g.canvas.drawBitmap(img.img, new Rect(sx, sy, sx + w, sy + h), new Rect(0, 0, w, h), null);
		g.canvas.restore();
	}

	/** Draws a source region at (dx,dy) inside the clip the caller set. */
	public static void drawImageOutClip(MyGraphics g, ImageData img, int dx, int dy, int sx,
			int sy, int w, int h, byte trans, int anchor) {
		drawRegion(g, img, dx, dy, sx, sy, w, h, trans);
	}

	/** Draws the UI clips of ids side by side, centred in the box. */
	public static void drawMuchImage(MyGraphics g, short[] ids, int x, int y, int w, int h) {
		int total = 0;
		for (int i = 0; i < ids.length; i++) {
			total += Manage.allUICommData[ids[i]][2];
		}
		x += (w - total) / 2;
		for (int i = 0; i < ids.length; i++) {
			short[] d = Manage.allUICommData[ids[i]];
			drawImage(g, ids[i], x, y + (h - d[3]) / 2);
			x += d[2];
		}
	}

	/** Draws UI clip id cut to the cur/max part of its width, in its own box as drawImage does. */
	public static void drawBlood(MyGraphics g, int id, int x, int y, int cur, int max) {
		if (max <= 0 || cur <= 0) {
			return;
		}
		if (cur > max) {
			cur = max;
		}
		short[] d = Manage.allUICommData[id];
		int w = d[2] * cur / max;
		drawInBox(g, Manage.getImage(d[4]), x, y, d[0], d[1], w, d[3], x, y, w, d[3]);
	}

	/**
	 * Digits of value from image id (a strip of ten glyphs side by side), left to right from
	 * (x,y), clipped to (cx,cy,cw,ch) whatever clip is set; h is the glyph height. Both flags are
	 * true at every call and are ignored.
	 */
	public static void drawNumbers(MyGraphics g, boolean f1, int value, int id, int x, int y,
			int w, int h, int cx, int cy, int cw, int ch, boolean f2) {
		drawNumbers(g, f1, value, Manage.getImage(id), x, y, w, h, cx, cy, cw, ch, f2);
	}

	/** As above with the strip given as the image. */
	public static void drawNumbers(MyGraphics g, boolean f1, int value, ImageData img, int x,
			int y, int w, int h, int cx, int cy, int cw, int ch, boolean f2) {
		if (img != null) {
			digits(g, String.valueOf(value), img, img.getWidth() / 10, h, x, y, cx, cy, cw, ch);
		}
	}

	/** As above with the digits of s, each as high as the strip of image id. */
	public static void drawNumbers(MyGraphics g, boolean f1, String s, int id, int x, int y,
			int cx, int cy, int cw, int ch, boolean f2) {
		ImageData img = Manage.getImage(id);
		if (img != null) {
			digits(g, s, img, img.getWidth() / 10, img.getHeight(), x, y, cx, cy, cw, ch);
		}
	}

	private static void digits(MyGraphics g, String s, ImageData img, int dw, int dh, int x,
			int y, int cx, int cy, int cw, int ch) {
		for (int i = 0; i < s.length(); i++) {
			drawInBox(g, img, x + i * dw, y, (s.charAt(i) - '0') * dw, 0, dw, dh, cx, cy, cw, ch);
		}
	}

	public static void setColor(MyGraphics g, int rgb) {
		g.color = rgb;
	}

	private static Paint paint(MyGraphics g, int argb, Paint.Style style) {
		g.paint.setColor(argb);
		g.paint.setStyle(style);
		return g.paint;
	}

	public static void fillRect(MyGraphics g, int x, int y, int w, int h) {
		fillRect(g, x, y, w, h, g.color);
	}

	public static void fillRect(MyGraphics g, int x, int y, int w, int h, int rgb) {
		g.canvas.drawRect(x, y, x + w, y + h, paint(g, 0xFF000000 | rgb, Paint.Style.FILL));
	}

	/** Fills with shade row {color, alpha} of table Manage.rgbImages. */
	public static void fillRGBRect(MyGraphics g, int x, int y, int w, int h, int shade) {
		int[] c = ((int[][]) Manage.gameData[Manage.rgbImages])[shade];
		g.canvas.drawRect(x, y, x + w, y + h,
				paint(g, (c[1] << 24) | (c[0] & 0xFFFFFF), Paint.Style.FILL));
	}

	public static void fillRoundRect(MyGraphics g, int x, int y, int w, int h) {
		fillRoundRect(g, x, y, w, h, g.color);
	}

	public static void fillRoundRect(MyGraphics g, int x, int y, int w, int h, int rgb) {
		g.canvas.drawRoundRect(x, y, x + w, y + h, ARC, ARC,
				paint(g, 0xFF000000 | rgb, Paint.Style.FILL));
	}

	/** Fills inside the caller's clip and leaves the clip alone. */
	public static void fillRoundRectOutofClip(MyGraphics g, int x, int y, int w, int h, int rgb) {
		fillRoundRect(g, x, y, w, h, rgb);
	}

	public static void drawRect(MyGraphics g, int x, int y, int w, int h) {
		drawRect(g, x, y, w, h, g.color);
	}

	/** Outlines the pixels x..x+w and y..y+h, as J2ME does. */
	public static void drawRect(MyGraphics g, int x, int y, int w, int h, int rgb) {
		g.canvas.drawRect(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f,
				paint(g, 0xFF000000 | rgb, Paint.Style.STROKE));
	}

	public static void drawLine(MyGraphics g, int x1, int y1, int x2, int y2) {
		g.canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f,
				paint(g, 0xFF000000 | g.color, Paint.Style.STROKE));
	}

	public static void drawString(MyGraphics g, String s, int x, int y) {
		drawString(g, s, x, y, g.color);
	}

	/** Draws char by char with the JFont widths that callers measure with. */
	public static void drawString(MyGraphics g, String s, int x, int y, int rgb) {
		Paint p = JFont.p;
		p.setColor(0xFF000000 | rgb);
		p.setStyle(Paint.Style.FILL);
		float base = y - p.getFontMetrics().top;
		for (int i = 0; i < s.length(); i++) {
			g.canvas.drawText(s, i, i + 1, x, base, p);
			x += g.font.charWidth(s.charAt(i));
		}
	}

	/** Style 2 puts a black outline around the text. */
	public static void drawString(MyGraphics g, String s, int x, int y, int rgb, int style) {
		if (style == 2) {
			drawString(g, s, x - 1, y, 0);
			drawString(g, s, x + 1, y, 0);
			drawString(g, s, x, y - 1, 0);
			drawString(g, s, x, y + 1, 0);
		}
		drawString(g, s, x, y, rgb);
	}

	public static void drawChar(MyGraphics g, char c, int x, int y, int rgb, int style) {
		drawString(g, String.valueOf(c), x, y, rgb, style);
	}

	/** The window panel: a dark border round a brown fill. */
	public static void drawBK(MyGraphics g, int x, int y, int w, int h) {
		fillRoundRect(g, x, y, w, h, 0x3d2410);
		fillRoundRect(g, x + 2, y + 2, w - 4, h - 4, 0x86582c);
	}

	/**
	 * Draws step of the opening animation of the box: a panel growing from a% of its size to the
	 * full box over steps. Returns false once step reaches steps. Every mode looks the same.
	 */
	public static boolean paintOpenAnimal(MyGraphics g, byte mode, int x, int y, int w, int h,
			int step, int a, int steps) {
		if (step >= steps) {
			return false;
		}
		int pct = a + (100 - a) * step / steps;
		int bw = w * pct / 100;
		int bh = h * pct / 100;
		drawBK(g, x + (w - bw) / 2, y + (h - bh) / 2, bw, bh);
		return true;
	}
}
