package com.lanmera.engine.motionwelder;

import com.lanmera.util.JFile;
import com.lanmera.util.Pub;

/**
 * Reads a sprite file. Every value is a big-endian signed 16-bit short:
 * <pre>
 * nImg;   nImg x imageId                     image ids relative to 400 (Manage.getImage(400+imageId) = man/&lt;imageId&gt;.png)
 * nClip;  nClip x {imgSlot, srcX, srcY, w, h} imgSlot indexes the image id list
 * nFrame; nFrame x {delay, nPart, nPart x {clip, dx, dy, flip}}
 *                                            delay in game ticks (1 or more); a part is drawn top-left at
 *                                            (originX+dx, originY+dy); flip 1 mirrors it horizontally
 * nAnim;  nAnim x {firstFrame, lastFrame}    an action plays firstFrame..lastFrame, then one pass is over
 * </pre>
 * Width and height are the bounding box of frame 0's parts.
 */
public class MSpriteLoader {

	/**
	 * Returns null when the file cannot be read. The two flags are unused.
	 */
	public static MSpriteData loadMSprite(String path, boolean b1, boolean b2) {
		return loadMSprite(path, JFile.loadFile(path), b1, b2);
	}

	/**
	 * path is only a name here; the bytes are already loaded. Returns null for null bytes.
	 */
	public static MSpriteData loadMSprite(String path, byte[] data, boolean b1, boolean b2) {
		if (data == null) {
			return null;
		}
		short[] s = new short[data.length / 2];
		for (int i = 0; i < s.length; i++) {
			s[i] = Pub.bytesToShort(data, i * 2);
		}
		MSpriteData d = new MSpriteData();
		int p = 0;
		d.imageId = new short[s[p++]];
		for (int i = 0; i < d.imageId.length; i++) {
			d.imageId[i] = s[p++];
		}
		d.clip = new short[s[p++]][5];
		for (int i = 0; i < d.clip.length; i++) {
			for (int j = 0; j < 5; j++) {
				d.clip[i][j] = s[p++];
			}
		}
		d.frame = new short[s[p++]][];
		for (int i = 0; i < d.frame.length; i++) {
			d.frame[i] = new short[2 + s[p + 1] * 4];
			System.arraycopy(s, p, d.frame[i], 0, d.frame[i].length);
			p += d.frame[i].length;
		}
		d.anim = new short[s[p++] * 2];
		System.arraycopy(s, p, d.anim, 0, d.anim.length);

		short[] f = d.frame[0];
		int x0 = Integer.MAX_VALUE, y0 = Integer.MAX_VALUE, x1 = Integer.MIN_VALUE, y1 = Integer.MIN_VALUE;
		for (int i = 2; i < f.length; i += 4) {
			short[] c = d.clip[f[i]];
			x0 = Math.min(x0, f[i + 1]);
			y0 = Math.min(y0, f[i + 2]);
			x1 = Math.max(x1, f[i + 1] + c[3]);
			y1 = Math.max(y1, f[i + 2] + c[4]);
		}
		d.width = (short)(x1 - x0);
		d.height = (short)(y1 - y0);
		return d;
	}
}
