/*
 * Animates overlay images that drift across the map. The constructor places sprites from a short[]
 * config, and paint draws and moves them each frame, recycling any that leave the area. Cloud
 * sprites drift left and reappear past the right edge; UP sprites start below the area, rise, and
 * reappear below it. The config is read as data[1] type, data[3] sprite count, data[4] and data[5]
 * horizontal and vertical step ranges, data[6] minimum step, and data[7] onward the image id pool.
 */
package com.lanmera.engine;

import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.tom.game.Windows;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

// 地图特效：云雾、升腾等
public class MapEffect {
	public static final byte Cloud = 1;// 云雾
	public static final byte UP = 2;// 向上升腾

	public byte type = 0;
	public byte isOver = 0;

	/**
	 * One row per sprite: [0] image id offset, [1] x, [2] y, [3] leftward step, [4] frame interval
	 * between moves, [5] upward step.
	 */
	public short[][] pos = null;

	public short[] datas=null;
	public short width;
	public short height;
	
	public MapEffect(short[] data, int w, int h) {
		datas=data;
		type = (byte) data[1];
		width = (short) w;
		height = (short) h;
		if (type == Cloud) {
			pos = new short[data[3]][6];
			for (int i = 0; i < pos.length; i++) {
				pos[i][0] = data[Pub.getRandomNum(data.length - 7,
						false)
						+ 7];
				// x falls in one of five bands of width w/5, chosen by i%5; e.g. w=500 and i=7
				// give band 2, so x is 200 plus a random amount.
				pos[i][1] = (short) (Pub.getRandomNum(w / 5, true) + w / 5
						* (i % 5));
				// Each group of four sprites shares a row, with rows h/3 apart plus a small random
				// offset.
				pos[i][2] = (short) ((h / 3) * (i / 4) + Pub.getRandomNum(10,
						false));
				pos[i][3] = (short) (Pub.getRandomNum(data[4], false) + 1);
				// Steps below data[6] are raised to data[6].
				if(pos[i][3]<data[6]){
					pos[i][3]=data[6];
				}
				pos[i][4] = (short) (Pub.getRandomNum(1, false) + 1);
				// A data[5] of 0 gives no vertical drift.
				if (data[5] == 0) {
					pos[i][5] = 0;
				} else {
					pos[i][5] = (short) (Pub.getRandomNum(data[5], false) + 1);
					if(pos[i][5]<data[6]){
						pos[i][5]=data[6];
					}
				}
			}
		} else if (type == UP) {
			pos = new short[data[3]][6];
			for (int i = 0; i < pos.length; i++) {
				pos[i][0] = data[Pub.getRandomNum(data.length - 7,
						false)
						+ 7];
				pos[i][1] = (short) (Pub.getRandomNum(w / 5, true) + w / 5
						* (i % 5));
				// UP sprites start 50 pixels below the bottom edge.
				pos[i][2] = (short) (h + 50);
				if(data[4]==0){
					pos[i][3] = 0;
				}else{
					pos[i][3] = (short) (Pub.getRandomNum(data[4], false) + 1);
					if(pos[i][3]<data[6]){
						pos[i][3]=data[6];
					}
				}
				pos[i][4] = (short) (Pub.getRandomNum(1, false) + 1);
				if (data[5] == 0) {
					pos[i][5] = 0;
				} else {
					pos[i][5] = (short) (Pub.getRandomNum(data[5], false) + 1);
					if(pos[i][5]<data[6]){
						pos[i][5]=data[6];
					}
				}
			}
		}
	}

	public void paint(MyGraphics g, int times, int ox, int oy) {
		// An isOver of 1 stops both drawing and movement.
		if (isOver == 1) {
			return;
		}
		int i = 0;
		for (; i < pos.length; i++) {
			// Image ids are stored offset from Manage.ManImage.
			ImageData img = Manage.getImage(Manage.ManImage + pos[i][0]);
			JDraw.setClip(g, 0, 0, Windows.width,
					Windows.height);
			JDraw.drawImage(g,
					img,
					pos[i][1] - ox,
					pos[i][2] - oy);

			// A sprite moves only on frames that are a multiple of pos[4]; x then drops by pos[3]
			// and y by pos[5].
			if ((times % pos[i][4]) == 0) {
				pos[i][1] -= pos[i][3];
				pos[i][2] -= pos[i][5];
			}

			if (type == Cloud) {
				// The sprite is recycled once its right edge is left of 0, tested in map
				// coordinates before ox is subtracted.
				if (pos[i][1] < -img.getWidth()) {
					pos[i][0] = datas[Pub.getRandomNum(datas.length - 7,
							false)
							+ 7];
					pos[i][1] = (short) (width + 1);
					pos[i][2] = (short) Pub.getRandomNum(height, false);
				}
			} else {
				if (pos[i][2] < -img.getHeight()) {
					pos[i][0] = datas[Pub.getRandomNum(datas.length - 7,
							false)
							+ 7];
					pos[i][1] = (short) (Pub.getRandomNum(width / 5, true) + width
							/ 5 * (i % 5));
					pos[i][2] = (short) (height + 50);
				}
			}
		}
	}
}
