/*
 * Shows a grid of item slots, either the player's own goods or a fixed shop list depending on the
 * type passed in, with a text box below it that describes the selected item. init picks the list
 * and commands, then calls reInit, which sizes the window, grid and text box from the screen and
 * resource set. setContent rebuilds the description from the item at cur. Keys and touches move
 * cur through row-major cell indexes and then either open an item menu or place a purchase order;
 * both refresh the description. paint draws from the same layout fields.
 */
package com.lanmera.ui.myswing;

import com.lanmera.data.Equipment;
import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.tom.game.MyMIDlet;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.CommandBar;
import com.lanmera.ui.Component;
import com.lanmera.ui.text.TextArea;
import com.lanmera.util.JDraw;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

import java.util.Vector;

public class MyGoods extends Component {
	public static final byte Type_MyGoods = 0;
	public static final byte Type_Shop = 1;

	/**
	 * Only paint reads this: at zero or below the whole window is drawn, above zero only its
	 * background.
	 */
	public short times = 0;

	public short max_col = 8;// 每一排的格子数
	public short max_row = 2;// 排数

	public short above = 0;// 上头没显示的格子

	public TextArea text = null;// 文本

	/**
	 * Cell count of the grid, set to max_row times max_col by reInit, and the upper bound
	 * keyPressed clamps cur to. Its starting 9 is what the first reInit compares against.
	 */
	public short max=9;

	/**
	 * Detail box as x, y, width, height. reInit sets it, setContent places the text inside it and
	 * paint fills it.
	 */
	public int[] textPos = null;

	/**
	 * Items shown in the cells in index order. For own goods this is the shared Manage.goods[0]
	 * list itself; for the shop it is a new list of Equipment built in init.
	 */
	public Vector curGoods = null;
	/**
	 * 
	 * 
	 * 卖的物品
	 */
	public short[] shopGoods = { 1, 2, 7, 8,9 };

	/**
	 * Must run before init, because init reads shopGoods to build the shop list. MyMIDlet.Vesion 4
	 * swaps in a different id set.
	 */
	public MyGoods(byte type) {
		this.type = type;
		if (MyMIDlet.Vesion == 4)
			this.shopGoods = new short[] { 37, 38, 39, 40, 41, 42, 43, 44 };
		else if (MyMIDlet.Vesion == 3) {

		}
	}

	public void init() {
		// reInit runs before curGoods is assigned, so on a first init its setContent call finds no
		// selection and leaves the text empty.
		reInit();

		curGoods = new Vector();
		if (type == Type_MyGoods) {
			this.cmdLeft = CommandBar.Ok;
			id = 608;

			// Creates the shared goods array on first use with only slot 0 filled, so goods[0]
			// here is an empty list rather than null.
			if (Manage.goods == null) {
				Manage.goods = new Vector[4];
				Manage.goods[0] = new Vector();
			}
			this.curGoods = Manage.goods[0];
		} else if (type == Type_Shop) {
			id = 609;
			this.cmdLeft = CommandBar.Ok;
			for (int i = 0; i < shopGoods.length; i++) {
				Equipment equipment = Manage.initThisIdEqu(shopGoods[i]);
				this.curGoods.addElement(equipment);
			}
			// Selects the first shop item and fills the detail box now, because the list was still
			// empty when reInit ran.
			cur = 0;
			setContent();
			MyMIDlet.instance.sendMsgType = -1;

		}

		this.cmdRight = CommandBar.Back;
		this.rightCommand = 0;
	}

	public void close() {
	}

	public void reInit() {
		if (Windows.width < 600) {
			piece_w = 38;
			piece_h = 32;
		} else {
			piece_w = 52;
			piece_h = 44;
		}
		// Wide layouts fit as many columns as the window allows. Example: a screen 480 wide gives
		// piece_w 38 and a window of 470, so 470 / 38 = 12 columns. Since 38 * 9 = 342 is not
		// above 470, there is one row and max becomes 12. The test uses the max left by the
		// previous call.
		if (Pub.resId == 9 || Pub.resId == 8||Pub.resId == 6||Pub.resId == 7||Pub.resId == 4) {
			width =(short)( Windows.width-10);
			max_col = (byte) (width/piece_w);
			height = (short) (Windows.height - Windows.uiCloseHeight-60);
			
			if(piece_w*max > width){
				this.max_row = 2;
			}else{
				this.max_row = 1;
			}
			max = (short) (max_row*max_col);
			top = 10;
		}else if (Pub.resId == 3 || Pub.resId == 1) {
			width = 310;
			height = (short) (Windows.height - Windows.uiCloseHeight-10);
			
			if(piece_w*max > width){
				this.max_row = 2;
			}else{
				this.max_row = 1;
			}
			max = (short) (max_row*max_col);
			top = (short) ((Windows.height - height - Windows.uiCloseHeight) / 2);
		}else {
			// Fixed nine columns; the window is max cells wide plus 12, e.g. 52 * 9 + 12 = 480,
			// and gets a second row only when that exceeds the screen. Height is the grid plus 10,
			// plus half the space left after the grid, a 12 px margin and the close bar.
			max_col = 9;
			width = (short) (piece_w * max + 12);
			if (width > Windows.width) {
				this.max_row = 2;
			}else{
				this.max_row = 1;
			}
			height = (short) (piece_h * max_row + 10 + (Windows.height - (piece_h
					* max_row + 10 + 12) - Windows.uiCloseHeight) / 2);

			top = (short) ((Windows.height - height - Windows.uiCloseHeight) / 2);
			
		}

		// Every branch centres the window horizontally.
		left = (short) ((Windows.width - width) / 2);

		textPos = new int[4];
		textPos[0] = left + 6;
		// The box starts below the grid rows plus 38 px of spacing, and its height takes what
		// remains of the window.
		textPos[1] = top + 4 + piece_h * max_row + 4 + 30;
		textPos[2] = width - 12;
		textPos[3] = height - (piece_h * max_row + 4 + 16 - 4) - 30;

		// The TextArea is kept across calls; setContent resets only its string and area.
		if (text == null) {
			text = new TextArea();

		}

		setContent();
		
		
		
		for (int i = 0; i < textPos.length; i++) {
			System.out.println("textPos[" + i + "] = " + textPos[i]);
		}
	}

	public void setContent() {
		if (getSelectedObject() != null) {
			Equipment equ = (Equipment) getSelectedObject();

			StringBuffer sb = new StringBuffer();
			// First line is the item name, looked up from int field 2 and preceded by the colour
			// marker. Second line is the text looked up from short field 5.
			sb.append(TextArea.colorSign);
			sb.append('&');
			sb.append(Manage.getIndexString(Pub.getIntData(equ.data_int, 2)));
			
			System.out.println("物品名字id："+Pub.getIntData(equ.data_int, 2));
			
			sb.append('\n');
			sb.append(Manage.getIndexString(Pub.getShortData(equ.data_short, 5)));
			
			

			text.setString(sb.toString(), textPos[0] + 4, textPos[1] + 4,
					textPos[2] - 8, textPos[3] - 8);

			// Keeps the width and height the TextArea settled on but pins its origin to the box's
			// inner corner.
			text.changeArea(new short[] { (short) (textPos[0] + 4),
					(short) (textPos[1] + 4), text.area[2], text.area[3] });

		}
	}

	@Override
	public short[] getIndexPosition(int index) {
		return null;
	}

	@Override
	public int getSelectedIndex() {
		return cur;
	}

	@Override
	public Object getSelectedObject() {
		// Covers a null list and a cur past the items, such as a tap on an empty cell.
		if (curGoods == null || cur < 0 || cur >= curGoods.size()) {// 如果会指向null
			return null;
		}

		return curGoods.elementAt(cur);
	}

	@Override
	public void paint(MyGraphics g) {
		if (times <= 0) {
			
			if (Pub.resId == 9 || Pub.resId == 8||Pub.resId == 6||Pub.resId == 7||Pub.resId == 4) {
				// These resIds draw the background 24 px taller.
				JDraw.drawBK(g, left, top, width, height + Windows.uiCloseHeight+24);
			}else{
				JDraw.drawBK(g, left, top, width, height + Windows.uiCloseHeight);
			}
			
			JDraw.fillRoundRect(g, left + 8, top + 7, width - 16, 24, 0xff7045);
			// 绘制标题
			short[] data = null;
			if (type == Type_MyGoods) {
				data = Manage.allUICommData[29];
				JDraw.drawImage(g, 29, left + (width - data[2]) / 2, top + 7
						+ (24 - data[3]) / 2);
			} else {
				data = Manage.allUICommData[32];
				JDraw.drawImage(g, 32, left + (width - data[2]) / 2, top + 7
						+ (24 - data[3]) / 2);
			}

			// Cell index is max_col * row + column, so with 12 columns row 1, column 2 is cell 14.
			// The focus is drawn before the slot, so the slot sits on top of it.
			for (int i = 0; i < max_col; i++) {
				for (int j = 0; j < max_row; j++) {
					if (max_col * j + i == cur) {
						drawFocus(g, piece_w * i + 4 + left, top + 36 + piece_h
								* j, piece_w, piece_h);
					}
					drawOnePiece(g, max_col * j + i, piece_w * i + 4 + left,
							top + 36 + piece_h * j, piece_w, piece_h);
				}
			}

			JDraw.fillRoundRect(g, textPos[0], textPos[1], textPos[2],
					textPos[3], 0xd5af8b);
			

			// 显示详细的物品信息~

			if (getSelectedObject() != null) {
				text.paint(g);
			}

			if (type == Type_Shop) {
				// Drawn at the bottom-left, the same 50 by 50 area that pointerPressed treats as a
				// buy tap.
				drawBuyButton(g, left + 8, top + height - 2);
			}

			super.paintCloseButton(g);
		} else {
			JDraw.drawBK(g, left, top, width, height + Windows.uiCloseHeight);
		}
	}

	public void drawBuyButton(MyGraphics g, int x, int y) {
		JDraw.setFullScreen(g);
		ImageData imgd = Manage.getImage(127);
		
		// Image 127 is centred vertically on y plus half the close bar height, over a backing 1 px
		// larger on every side.
		JDraw.fillRoundRect(g, x - 1, Windows.uiCloseHeight/2+y - imgd.getHeight()/2 - 1, imgd.getWidth() + 2, imgd.getHeight() + 2, 0xd5af8b);
				
		JDraw.drawImage(g, imgd,
				x, Windows.uiCloseHeight/2+y - imgd.getHeight()/2);
	}

	public void drawMoneny(MyGraphics g, int x, int y, int w, int h) {
	}

	public void drawFocus(MyGraphics g, int x, int y, int w, int h) {
		// Blinks with the frame counter. When times % 10 is 6 to 9 the highlight fills the cell;
		// when it is 0 to 5 the highlight grows 1 px on each side.
		if (Windows.times % 10 > 5)
			JDraw.fillRoundRect(g, x, y, w, h, 0x38e0d0);
		else
			JDraw.fillRoundRect(g, x - 1, y - 1, w + 2, h + 2, 0x38e0d0);
	}

	public void drawOnePiece(MyGraphics g, int index, int x, int y, int w, int h) {

		// The empty slot square is drawn for every cell, so cells past the end of the list still
		// show a slot.
		if (Windows.width < 600)
			JDraw.fillRoundRect(g, (w - 20) / 2 + x, (h - 20) / 2 + y, 20, 20,
					0xd5af8b);
		else
			JDraw.fillRoundRect(g, (w - 40) / 2 + x, (h - 40) / 2 + y, 40, 40,
					0xd5af8b);

		if (curGoods == null || index >= curGoods.size()) {
			return;
		}

		Equipment equ = (Equipment) curGoods.elementAt(index);
		equ.paint(g, x, y, w, h);
	}

	public boolean keyPressed(int key, int keyCode) {
		if (key == KeyCode.Key_Up) {// 上
			// Up and down move one row by max_col and clamp into 0 to max - 1. With 12 columns and
			// max 12, down from 3 gives 15, which is clamped to 11.
			cur -= max_col;
			if (cur < 0)
				cur = 0;
		} else if (key == KeyCode.Key_Down) {// 下
			cur += max_col;
			if (cur > max - 1)
				cur = (short) (max - 1);
		} else if (key == KeyCode.Key_Left) {// 左
			cur--;
			if (cur < 0)
				cur = 0;

		} else if (key == KeyCode.Key_Right) {// 右
			cur++;
			if (cur > max - 1)
				cur = (short)(max - 1);

		} else if (key == KeyCode.Key_Fire) {// 根据当前的物品执行命令~
			// Own goods open a type 3 menu carrying the selected item; the shop requests the
			// purchase through order 1010. Neither happens on an empty cell.
			if (type == Type_MyGoods) {

				if (getSelectedObject() != null) {
					UIMenu menu = new UIMenu((byte) 3);
					menu.init();
					menu.carry = getSelectedObject();
					uimanage.addCom(menu);
				}
			} else {
				// 询问购买方式~
				if (getSelectedObject() != null) {
					
					Windows.frame.ui.deal.doDefineOrder(1010, this);
				}
			}
		}
		// Runs after any key so the detail box follows cur.
		setContent();
		return true;
	}

	public boolean pointerPressed(int x, int y) {
		if (!super.pointerPressed(x, y)) {

			// The grid area starts 36 px below top and leaves out the bottom 50 px, where the buy
			// button sits.
			if (Pub.isIntersection(x, y, left, top + 36, width, height - 50 - 36)) {
				x = x - left;
				y = y - top - 36;
				// Column comes from x and row from y. Example: with 38 by 32 cells and 12 columns,
				// a touch 80 px right and 40 px down gives 2 + 1 * 12 = 14. A cell past the list
				// makes getSelectedObject return null.
				cur = (short) (x / piece_w + y / piece_h * max_col);// 定位到哪一个里面？
				if (type == Type_MyGoods) {
					// On own goods a tap selects the item and opens its menu at once; in the shop
					// a tap only selects.
					keyPressed(KeyCode.Key_Fire, -1);
				} 
				setContent();
			} else if (Pub.isIntersection(x, y, left + 8,
					top + height - 2, 50, 50)) {
				keyPressed(KeyCode.Key_Fire, -1);
			}

		}
		// Every touch is consumed, whether or not it hit anything.
		return true;
	}

	public boolean pointerReleased(int x, int y) {

		return true;
	}

	public boolean pointerDragged(int x, int y) {

		return true;
	}
}
