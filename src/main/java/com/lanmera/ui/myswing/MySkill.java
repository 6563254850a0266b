/*
 * Shows three selectable Skill or FaBao entries, depending on the type given, each drawn as an
 * icon with a label image or label plate below it, and sends the chosen one to the order
 * dispatcher. init sets the commands and loads the images, then calls reInit. reInit sizes the
 * window and fills pos with one x, y, width, height cell per entry, which paint, drawOneRow and
 * pointerPressed all read. Keys and taps keep cur within 0 to 2 and fire order 2015 or 2016
 * through uimanage.deal.
 */
package com.lanmera.ui.myswing;

import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.CommandBar;
import com.lanmera.ui.Component;
import com.lanmera.util.JDraw;
import com.lanmera.util.JFile;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class MySkill extends Component {
	public static final byte Type_Skill = 0;
	public static final byte Type_FaBao = 1;

	public byte type = 0;

	/**
	 * One row per entry holding x, y, width and height; rebuilt on each reInit.
	 */
	public int[][] pos = null;

	public byte max = 3;// 技能 一次顶多3个~

	public int times = 0;

	/**
	 * Index 0 holds the label image and indexes 1 to 3 the entry icons. Slot 0 stays null when
	 * start is 1.
	 */
	public ImageData[] imgs = null;

	public MySkill(int type) {
		this.type = (byte) type;
	}

	public void init() {
		this.cmdLeft = CommandBar.Ok;
		this.cmdRight = CommandBar.Back;
		if (type == Type_Skill) {
			this.id = 606;
			// Matches the order number keyPressed dispatches on fire.
			this.leftCommand = 2015;
		} else {
			this.id = 607;
			this.leftCommand = 2016;
		}

		this.rightCommand = 0;
		int start = 0;

		this.imgs = new ImageData[4];
		// Outside these resIds, slot 0 is not loaded.
		if (!(Pub.resId == 1 || Pub.resId == 3 || Pub.resId == 2
				|| Pub.resId == 10 || Pub.resId == 0 || Pub.resId == 12 || Pub.resId == 11))
			start = 1;

		if (type == Type_Skill) {
			// 加载对应的图片~ 154-157
			for (int i = start; i < this.imgs.length; i++) {
				// Skill images are files 154 to 157, one per slot.
				imgs[i] = JFile.loadImage("/ui/" + String.valueOf(i + 154)
						+ ".png");
			}

		} else {
			// 法宝
			for (int i = start; i < this.imgs.length; i++) {
				// FaBao images are files 158 to 161.
				imgs[i] = JFile.loadImage("/ui/" + String.valueOf(i + 158)
						+ ".png");
			}
		}
		reInit();
	}

	public void reInit() {
		if (type == Type_Skill) {
			if (Pub.resId == 0||Pub.resId == 11||Pub.resId == 12) {
				this.width = 390;
				this.height = 182;
			} else if (Pub.resId == 3 || Pub.resId == 2) {
				this.width = 380;
				this.height = 182;
			} else if (Pub.resId == 5 || Pub.resId == 1) {
				this.width = 310;
				this.height = 182;
			} else {
				this.width = (short) (Windows.width - 10);
				this.height = 140;
			}
			// Centred horizontally, and vertically in the space above the close bar.
			this.left = (short) ((Windows.width - width) / 2);
			this.top = (short) ((Windows.height - height - Windows.uiCloseHeight) / 2);
		} else {
			// 法宝
			if (Pub.resId == 0 || Pub.resId == 11 || Pub.resId == 12) {
				this.width = 410;
				this.height = 280;
			} else if (Pub.resId == 3 || Pub.resId == 2) {
				this.width = 380;
				this.height = 220;
			} else if (Pub.resId == 5 || Pub.resId == 1) {
				this.width = 310;
				this.height = 160;
			} else {
				this.width = (short) (Windows.width - 10);
				this.height = 140;
			}
			this.left = (short) ((Windows.width - width) / 2);
			this.top = (short) ((Windows.height - height - Windows.uiCloseHeight) / 2);
		}

		this.pos = new int[max][4];
		if (type == Type_Skill
				|| (type == Type_FaBao && (Pub.resId == 4 || Pub.resId == 1
						|| Pub.resId == 6 || Pub.resId == 7))) {
			// Three equal columns across the inner width. A width of 390 gives 124 px columns
			// starting at left + 8, left + 132 and left + 256.
			for (int i = 0; i < pos.length; i++) {
				pos[i][0] = left + 8 + ((width - 16) / 3) * i;
				pos[i][1] = top + 8 + 30;
				pos[i][2] = (width - 16) / 3;
				pos[i][3] = height - 16 - 30;
			}
		} else {
			// Triangle layout with one entry on top and two below. imgs[1] and the label (imgs[0],
			// or common image 151 where imgs[0] is not loaded) set the cell height by their heights.
			for (int i = 0; i < pos.length; i++) {
				pos[i][2] = (width - 16) / 3;
				pos[i][3] = (imgs[0] == null ? Manage.allUICommData[151][3] : imgs[0].getHeight()) + 10 + imgs[1].getHeight();
			}
			// The top entry is centred. With width 410 the cells are 131 wide, so it starts at
			// left + 4 + (394 - 131) / 2, which is left + 135.
			pos[0][0] = left + 4 + (((width - 16) - pos[0][2]) / 2);
			pos[0][1] = top + 8 + 30;

			pos[1][0] = left + 4;
			// The lower two sit half a cell height further down, one at the left edge and one two
			// cell widths across.
			pos[1][1] = top + 8 + 30 + pos[1][3] / 2;

			pos[2][0] = left + 4 + pos[1][2] * 2;
			pos[2][1] = top + 8 + 30 + pos[1][3] / 2;
		}
	}

	public boolean pointerPressed(int x, int y) {
		if (!super.pointerPressed(x, y)) {
			// A tap on a cell selects it and fires it at once. Taps elsewhere in the window, or
			// outside it, are consumed too.
			if (Pub.isIntersection(x, y, left, top, width, height)) {
				// 定位到哪一个法宝 ~

				for (int i = 0; i < pos.length; i++) {
					if (Pub.isIntersection(x, y, pos[i][0], pos[i][1],
							pos[i][2], pos[i][3])) {
						cur = (byte) i;
						keyPressed(KeyCode.Key_Fire, -1);
						return true;
					}
				}
				return true;
			}
		}
		return true;
	}

	public short[] getIndexPosition(int index) {
		return null;
	}

	public int getSelectedIndex() {
		return cur;
	}

	public Object getSelectedObject() {
		return null;
	}

	public void doClose() {
	}

	public boolean paintClose(MyGraphics g) {
		return true;
	}

	public void paint(MyGraphics g) {
		JDraw.drawBK(g, left, top, width, height + Windows.uiCloseHeight);
		JDraw.fillRoundRect(g, left + 8, top + 7, width - 16, 24, 0xff7045);
		// 绘制标题
		short[] data = null;
		if (type == Type_Skill) {
			data = Manage.allUICommData[30];
			JDraw.drawImage(g, 30, left + (width - data[2]) / 2, top + 7
					+ (24 - data[3]) / 2);
		} else {
			data = Manage.allUICommData[31];
			JDraw.drawImage(g, 31, left + (width - data[2]) / 2, top + 7
					+ (24 - data[3]) / 2);
		}

		// Focus is drawn for the cell at cur before its entry is drawn over it.
		for (int i = 0; i < this.pos.length; i++) {
			if (i == cur) {
				drawFocus(g, pos[i][0], pos[i][1], pos[i][2], pos[i][3]);
			}

			drawOneRow(g, pos[i][0], pos[i][1], pos[i][2], pos[i][3], i);
		}

		

		paintCloseButton(g);
	}

	public boolean keyPressed(int key, int keyCode) {
		// cur stays within 0 to max - 1, so with three entries the keys stop at 0 and 2 instead of
		// wrapping.
		if (key == KeyCode.Key_Up || key == KeyCode.Key_Left) {// 上、左
			cur--;
			if (cur < 0)
				cur = 0;
		} else if (key == KeyCode.Key_Down || key == KeyCode.Key_Right) {// 下、右
			cur++;
			if (cur > max - 1)
				cur = (short) (max - 1);
		} else if (key == KeyCode.Key_Fire) {
			// Fire dispatches the order number that init set as leftCommand, with this component
			// as the source.
			if (type == Type_Skill) {
				uimanage.deal.doDefineOrder(2015, this);
			} else {
				uimanage.deal.doDefineOrder(2016, this);
			}
		}
		return true;
	}

	public void drawFocus(MyGraphics g, int x, int y, int w, int h) {
		if (Windows.isCanPoint) {

		}
	}

	public void drawOneRow(MyGraphics g, int x, int y, int w, int h, int index) {
		if (type == Type_Skill) {
			JDraw.setFullScreen(g);
			// The icon for an entry is imgs[index + 1], centred in the cell 4 px below its top.
			JDraw.drawImage(g, imgs[index + 1], (w - imgs[index + 1].getWidth())
					/ 2 + x, y + 4);
			// These resIds, which leave imgs[0] unloaded, draw common image 150 on a backing plate.
			if (Pub.resId != 9 && Pub.resId != 8&&Pub.resId != 6&&Pub.resId != 7&&Pub.resId != 4&&Pub.resId != 5)
				JDraw.drawImage(g, imgs[0],
						(w - imgs[0].getWidth()) / 2 + x, y + h - 2
								- imgs[0].getHeight());
			else{
				// 绘制按钮底色
				int border = 4;
				// The plate border is 1 px for 9, 8, 6 and 7, and 4 px for resIds 4 and 5.
				if(Pub.resId == 9 || Pub.resId == 8||Pub.resId == 6||Pub.resId == 7){
					border = 1;
				}
				short[] data = Manage.allUICommData[150];
				int x1 = x + (w - data[2]) / 2;
				// The plate starts 14 px below the icon, since the icon begins at y + 4.
				int y1 = imgs[index + 1].getHeight() + y + 18;
				JDraw.fillRoundRect(g, x1-border, y1-border, border*2+data[2], border*2+data[3], 0xd5af8b);
				// Without touch input the selected entry shows its focus here. The plate is
				// refilled dark, then a lighter fill inset 1 px leaves a 1 px dark rim. With
				// border 4 and an image 60 wide, the outer plate is 68 wide and the inner one 66.
				if (!Windows.isCanPoint && cur == index) {
					JDraw.fillRoundRect(g, x1-border, y1-border, border*2+data[2], border*2+data[3], 0x0b987d);
					JDraw.fillRoundRect(g, x1 -border+ 1, y1 -border+ 1, (border-1)*2+data[2], (border-1)*2+data[3], 0x38e0d0);
				}
				JDraw.drawImage(g, 150, x1, y1);
			}
		} else {
			// 法宝
			JDraw.setFullScreen(g);
			JDraw.drawImage(g, imgs[index + 1], (w - imgs[index + 1].getWidth())
					/ 2 + x, y + 4);

			if (Pub.resId != 9 && Pub.resId != 8&&Pub.resId != 6&&Pub.resId != 7&&Pub.resId != 4&&Pub.resId != 5)
				JDraw.drawImage(g, imgs[0],
						(w - imgs[0].getWidth()) / 2 + x, y + h - 2
								- imgs[0].getHeight());
			else{
				// Same plate as the skill branch, but with the border fixed at 4 px and drawn
				// around common image 151.
				short[] data = Manage.allUICommData[151];
				int x1 = x + (w - data[2]) / 2;
				int y1 = imgs[index + 1].getHeight() + y + 18;
				JDraw.fillRoundRect(g, x1-4, y1-4, data[2]+8, data[3]+8, 0xd5af8b);
				if (!Windows.isCanPoint && cur == index) {
					JDraw.fillRoundRect(g, x1-4, y1-4, data[2]+8, data[3]+8, 0x0b987d);
					JDraw.fillRoundRect(g, x1 -3, y1-3, data[2]+6, data[3]+6, 0x38e0d0);
				}
				JDraw.drawImage(g, 151, x1, y1);
			}
		}
	}
}
