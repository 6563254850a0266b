/*
 * Runs drawing scripts: each script is a list of short rows, and the first element of a row picks
 * the command. Coordinates go through Pub.getSpecialNums against the box width or height and are
 * then offset by x and y. paint walks the rows in order and passes each one to the seven-argument
 * paintOneRow. That method draws text itself (command 5, using obj as the string) and passes every
 * other command to the six-argument overload. Commands 6 and 9 change the clip and the colour, so
 * row order decides what the later rows look like.
 */
package com.lanmera.script;

import com.lanmera.data.Manage;
import com.lanmera.engine.Player;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

//标准绘图脚本类
public class DrawState {
	public DrawState() {

	}
	//绘制脚本
	public void paint(MyGraphics g, int state, int x, int y, int w, int h, Object obj) {
		// The script is looked up at state plus one; a null result means there is nothing to draw.
		short[][] draw = (short[][]) Manage.getScriptData(state + 1);
		if (draw == null) {
			return;
		}
		// Rows are drawn in script order, so colour and clip rows affect only the rows after them.
		for (int i = 0; i < draw.length; i++) {
			if (obj == null) {
				paintOneRow(g, draw[i], x, y, w, h, null);
			} else {
				paintOneRow(g, draw[i], x, y, w, h, obj);
			}
		}
	}
	
	public int getColor(int state) {
		// Returns the first column of row state in the int table held in slot 0 of
		// Manage.scriptData; command 9 passes data[1] as that row.
		return ((int[][]) Manage.scriptData[0])[state][0];
	}
	//绘制一行
	public void paintOneRow(MyGraphics g, short[] data, int x, int y, int w, int h, Object obj) {
		//判断脚本中命令类型
		switch (data[0]) {
		case 5:
			//字符串参数为五的时候，绘制字符串
			if (data.length > 5) {
				// data[5] picks the alignment: 0 draws at the offset, 1 centres horizontally, 2
				// centres vertically, 3 centres both ways.
				if (data[5] == 0) {
					JDraw.drawString(g, (String) obj, Pub.getSpecialNums(data[1], w) + x, Pub.getSpecialNums(data[2], h) + y);
				} else if (data[5] == 1) {
					if (data[1] != 0) {
						// A nonzero x offset centres the text in the width left after the offset,
						// e.g. w=100, offset 20, text width 40 gives x+20+(100-20-40)/2 = x+40.
						JDraw.drawString(g, (String) obj, Pub.getSpecialNums(data[1], w) + x + (w - Pub.getSpecialNums(data[1], w) - Pub.font.stringWidth((String) obj)) / 2, Pub.getSpecialNums(data[2], h) + y);
					} else {
						JDraw.drawString(g, (String) obj, (w - Pub.font.stringWidth((String) obj)) / 2 + x, Pub.getSpecialNums(data[2], h) + y);
					}
				} else if (data[5] == 2) {
					if (data[2] != 0) {
						// Vertical centring uses Pub.fontHeight and works the same way: the text
						// is centred in the height left below the y offset.
						int y1 = Pub.getSpecialNums(data[2], h) + y + (h - Pub.getSpecialNums(data[2], h) - Pub.fontHeight) / 2;
						JDraw.drawString(g, (String) obj, Pub.getSpecialNums(data[1], w) + x, y1);
					} else {
						JDraw.drawString(g, (String) obj, Pub.getSpecialNums(data[1], w) + x, (h - Pub.fontHeight) / 2 + y);
					}
				} else if (data[5] == 3) {
					// When both offsets are zero, the text is centred in the whole w by h box.
					if (data[1] == 0 && data[2] == 0) {
						JDraw.drawString(g, (String) obj, (w - Pub.font.stringWidth((String) obj)) / 2 + x, (h - Pub.fontHeight) / 2 + y);
					} else {
						int x1 = x + Pub.getSpecialNums(data[1], w) + (w - Pub.getSpecialNums(data[1], w) - Pub.font.stringWidth((String) obj)) / 2;
						int y1 = Pub.getSpecialNums(data[2], h) + y + (h - Pub.getSpecialNums(data[2], h) - Pub.fontHeight) / 2;
						JDraw.drawString(g, (String) obj, x1, y1);
					}
				}
			} else {
				// Rows with five or fewer elements carry no alignment, so the text is drawn at the
				// scaled offsets.
				JDraw.drawString(g, (String) obj, Pub.getSpecialNums(data[1], w) + x, Pub.getSpecialNums(data[2], h) + y);
			}
			break;
		case 7:
			{
				// Command 7 goes to the overload that does not take obj.
				paintOneRow(g, data, x, y, w, h);
			}
			break;
		case 8:
		// Command 8 falls into the default branch and is likewise sent to the six-argument
		// overload.
		default:
			{
				paintOneRow(g, data, x, y, w, h);
			}
			break;
		}
	}
	
	public void paintOneRow(MyGraphics g, short[] data, int x, int y, int w, int h) {
		//判断脚本中命令类型
		switch (data[0]) {
		case 0:
			//参数为0的时候，绘制线
			JDraw.drawLine(g, Pub.getSpecialNums(data[1], w) + x, Pub.getSpecialNums(data[2], h) + y, Pub.getSpecialNums(data[3], w) + x, Pub.getSpecialNums(data[4], h) + y);
			break;
		case 1:
			//参数为1的时候，绘制矩形
			JDraw.drawRect(g, Pub.getSpecialNums(data[1], w) + x, Pub.getSpecialNums(data[2], h) + y, Pub.getSpecialNums(data[3], w), Pub.getSpecialNums(data[4], h));
			break;
		case 2:
			//参数为2的时候，绘制实心矩形
			JDraw.fillRect(g, Pub.getSpecialNums(data[1], w) + x, Pub.getSpecialNums(data[2], h) + y, Pub.getSpecialNums(data[3], w), Pub.getSpecialNums(data[4], h));
			break;
		case 3:
			//参数为3的时候，绘制实心圆角矩形
			JDraw.fillRoundRect(g, Pub.getSpecialNums(data[1], w) + x, Pub.getSpecialNums(data[2], h) + y, Pub.getSpecialNums(data[3], w), Pub.getSpecialNums(data[4], h));
			break;
		// Commands 4 and 5 draw nothing here; text is handled only by the overload that takes obj.
		case 4:
		case 5:
			break;
		case 6:
			{
				//裁剪
				JDraw.setClip(g, Pub.getSpecialNums(data[1], w) + x, Pub.getSpecialNums(data[2], h) + y, Pub.getSpecialNums(data[3], w), Pub.getSpecialNums(data[4], h), x, y, w, h);
			}
			break;
		case 7:
			{
				// data[3] indexes Manage.uiPlayers and data[4] is the action; setAction runs only
				// when the current animation differs, so an unchanged action is not set again on
				// every paint.
				Player player = Manage.uiPlayers[data[3]];
				if (player != null) {
					if (player.getAnimation() != data[4]) {
						player.setAction((byte) data[4]);
					}
					player.paint(g, Pub.getSpecialNums(data[1], w) + x, Pub.getSpecialNums(data[2], h) + y, (byte) 0);
				}
			}
			break;
		case 8:
			if (data.length > 5) {
				// Image rows use data[3] as the image index and also as the row in
				// Manage.allUICommData, whose columns 2 and 3 are used as width and height for
				// centring.
				if (data[5] != 0) {
					if (data[5] == 1) {
						// For example, with w=240 and an image width of 60, x becomes x+120-30 =
						// x+90.
						JDraw.drawImage(g, data[3], w / 2 + x - Manage.allUICommData[data[3]][2] / 2, Pub.getSpecialNums(data[2], h) + y);
					} else if (data[5] == 2) {
						JDraw.drawImage(g, data[3], Pub.getSpecialNums(data[1], w) + x, h / 2 + y - Manage.allUICommData[data[3]][3] / 2);
					} else if (data[5] == 3) {
						JDraw.drawImage(g, data[3], w / 2 + x - Manage.allUICommData[data[3]][2] / 2, h / 2 + y - Manage.allUICommData[data[3]][3] / 2);
					}
				}
			} else {
				JDraw.drawImage(g, data[3], Pub.getSpecialNums(data[1], w) + x, Pub.getSpecialNums(data[2], h) + y);
			}
			break;
		case 9:
			{
				//颜色处理
				JDraw.setColor(g, getColor(data[1]));
			}
			break;
		}
	}
}
