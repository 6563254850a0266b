/*
 * Floating on-screen hint that counts down over frames: BLOOD mode draws a number above a Figure,
 * and GET_GOODS mode draws text or icons rising from mid-screen. The caller picks the mode in the
 * constructor, fills content with an init method and sets the public time counter. Each paint then
 * decrements time and sets isOver to 1 at zero, after which paint draws nothing.
 */
package com.lanmera.data;

import com.lanmera.tom.game.Windows;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

/**
 * 获取物品的文本框提示
 * 
 */
public class GetGoods {
	public byte time = 0;

	public static final byte BLOOD = 0;
	public static final byte GET_GOODS = 1;

	public byte isOver = 0;
	public int nums = 0;
	public short imgId = 0;
	public short[] imgIds = null;
	public String con = null;
	public byte mode = BLOOD;
	public Figure lossHpPos = null;
	public short[][] blood = null;
	public short moveSpeed = 2;

	public GetGoods(byte mode) {
		this.mode = mode;
	}

	/** 设置血量变化值和变化锚点 */
	public void init(int nums, Figure f) {
		this.nums = nums;
		this.lossHpPos = f;
		// Built once per instance: row k holds the x offset and rise for time k+1, so at time 5
		// the number is drawn 15 pixels higher and at time 1 it is at rest.
		if (blood == null) {
			blood = new short[5][2];
			blood[0] = new short[2];
			blood[1] = new short[2];
			blood[1][1] = 10;
			blood[2] = new short[2];
			blood[2][1] = 15;
			blood[3] = new short[2];
			blood[3][1] = 15;
			blood[4] = new short[2];
			blood[4][1] = 15;
		}
	}

	/** 设置获得string */
	public void init(String con) {
		this.con = con;
	}

	/** 设置图片获得数据 */
	public void initImage(int id) {
		this.imgId = (short) id;

	}

	/** 设置图片获得数据 */
	public void initImage(short[] ids) {
		this.imgIds = ids;

	}

	public void paint(MyGraphics g, int x, int y) {
		if (isOver == 1) {
			return;
		}
		if (mode == BLOOD) {
			if (this.nums > 0) {
				JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
				// time must be 1 to 5 here, because blood has five rows. Values of 100000000 or
				// more draw image 21 and only the excess, so 100000250 shows 250 in the larger
				// style.
				if (nums < 100000000) {
					JDraw.drawImage(g, 20, blood[time - 1][0] + x - 12, y
							- lossHpPos.getHeight() - blood[time - 1][1] + 4);
					JDraw.drawNumbers(g, true, String.valueOf(nums), 14,
							x + blood[time - 1][0], y - lossHpPos.getHeight()
									- blood[time - 1][1], x + blood[time - 1][0],
							y - lossHpPos.getHeight() - blood[time - 1][1], 110,
							14, true);

				} else {
					JDraw.drawImage(g, 21, blood[time - 1][0] + x - 22, y
							- lossHpPos.getHeight() - blood[time - 1][1] + 10);
					JDraw.drawNumbers(g, true, String
							.valueOf(nums - 100000000), 15,
							x + blood[time - 1][0], y - lossHpPos.getHeight()
									- blood[time - 1][1], x + blood[time - 1][0],
							y - lossHpPos.getHeight() - blood[time - 1][1], 250,
							28, true);
				}
			}
		} else if (mode == GET_GOODS) {
			if (con != null) {
				JDraw.setFullScreen(g);
				// y adds moveSpeed for each remaining frame, so the text climbs 2 pixels a frame
				// toward height/2 - 70.
				JDraw.drawString(g, con, Windows.width / 2
						- Pub.font.stringWidth(con) / 2, Windows.height / 2 - 70
						+ moveSpeed * time, 0xff00ff);
			} else if (imgIds != null) {
				JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
				// imgIds is read as triplets of image id, x offset and upward offset; a partial
				// triplet at the end is ignored.
				for (int i = 0; i < imgIds.length / 3; i++) {
					JDraw
							.drawImage(g, imgIds[i * 3], Windows.width - 120
									+ imgIds[i * 3 + 1], Windows.height / 2 - 70
									- imgIds[i * 3 + 2] + moveSpeed * time);

				}
			}
		}
		time--;
		if (time <= 0) {
			time = 0;
			isOver = 1;
		}
	}

	/** 设置属性描述信息 */
	public void initString(int id) {
		// Joins every string in row id of the GoodsShow table into con, which GET_GOODS mode then
		// draws.
		short descr[][] = Manage.getData(Manage.GoodsShow);
		short stringIds[] = descr[id];
		String str = "";
		for (int i = 0; i < stringIds.length; i++) {
			str += Manage.getIndexString(stringIds[i]);
		}
		con = str;
	}

}
