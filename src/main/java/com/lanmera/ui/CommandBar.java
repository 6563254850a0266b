/*
 * Holds the left and right command ids for a UIManage and draws their icons in the bottom corners
 * of the screen. Icons are drawn only for resource sets 4, 6, 7, 8 and 9. Only Menu, Ok and Accept
 * on the left and Market and Back on the right have icons; other ids draw nothing. The pointer
 * handlers never consume input.
 */
package com.lanmera.ui;

import com.lanmera.tom.game.Windows;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

/** 此类封装了游戏中需要触屏操作的命令按钮 */
public class CommandBar {

	public UIManage ui = null;

	/** 命令标签的高度 */
	public static byte cmdHeight = 20;

	/** 左边命令标签 */
	public short cmdLeft;
	/** 右边命令标签 */
	public short cmdRight = 0;

	public final static byte NoUse = 0;

	public static final byte Ok = 14;

	public static final byte Back = 15;

	public static final byte Market = 4;

	public static final byte Accept = 16;

	public static final byte Menu = 3;

	public static final byte Clear = 5;

	public static final byte Close = 98;

	public static final byte NoSee = 99;

	/**
	 * When false, paint draws nothing at all.
	 */
	public boolean canDraw = true;

	/**
	 * @param ui
	 */
	public CommandBar(UIManage ui) {
		this.ui = ui;
	}

	/** 设置左右命令 */
	public void setCmdBar(short left, short right) {
		cmdLeft = left;
		cmdRight = right;
	}

	/**
	 * Position 0 gives the left id and 1 gives the right id; any other value gives 0, equal to
	 * NoUse.
	 */
	public short getCmdBarID(byte posLeft) {
		switch (posLeft) {
		case 0:
			return cmdLeft;
		case 1:
			return cmdRight;
		}
		return 0;
	}

	/**
	 * 获得相应地址的按钮区域
	 * 
	 * @param pos
	 * @return
	 */
	public short[] getIndexPosition(int pos) {
		return null;
	}

	public void drawButton(MyGraphics graphics) {
		if (Pub.resId == 9 || Pub.resId == 8 || Pub.resId == 6 || Pub.resId == 7
				|| Pub.resId == 4) {
			// Left icons sit at x 0, with y offsets of 20, 21 or 16 pixels above the bottom edge
			// depending on the image.
			if (cmdLeft == Menu) {
				JDraw.drawImage(graphics, 3, 0, Windows.height - 20);
			} else if (cmdLeft == Ok) {
				// 左边的命令
				JDraw.drawImage(graphics, 0, 0, Windows.height - 21);
			} else if (cmdLeft == Accept) {
				JDraw.drawImage(graphics, 97, 0, Windows.height - 16);
			}
			if (cmdRight == Market) {
				// Right icons sit 28 or 19 pixels in from the right edge, and 27 or 22 pixels
				// above the bottom.
				JDraw.drawImage(graphics, 4, Windows.width - 28,
						Windows.height - 27);
			} else if (cmdRight == Back) {
				JDraw.drawImage(graphics, 1, Windows.width - 19,
						Windows.height - 22);

			}
		}
	}

	/** 绘制命令按钮 */
	public void paint(MyGraphics graphics) {
		if (canDraw) {
			if (Pub.isPointer != 0 && Pub.isPointer != 1) {
				switch (Pub.isPointer) {
				}
			}
			drawButton(graphics);
		}
	}

	/**
	 * 操作按键事件
	 * */
	public boolean pointerPressed(int px, int py) {
		return false;
	}

	/**
	 * 释放按键事件
	 * */
	public boolean pointerReleased(int px, int py) {
		return false;
	}

}
