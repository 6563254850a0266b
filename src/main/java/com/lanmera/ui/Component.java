/*
 * Abstract base for UI windows held by UIManage. It stores bounds, visibility and close flags,
 * command ids, paging and grid metrics, and popup content that subclasses fill in. By default it
 * accepts key events, and on a pointer press it only tests the close button, which turns a tap
 * into the right soft-key command. Subclasses must supply painting and the selection and position
 * queries.
 */
package com.lanmera.ui;

import com.lanmera.data.Manage;
import com.lanmera.tom.game.Windows;
import com.lanmera.util.JDraw;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

import java.util.Vector;

public abstract class Component {

	public short top;
	public short left;
	public short width;
	public short height;
	public boolean visible = true;
	public boolean close = false;

	/** 左提示文本 */
	public short cmdLeft = -1;
	/** 右提示文本 */
	public short cmdRight = -1;
	/** 所属的UI管理器 */
	public UIManage uimanage = null;

	/** 组件的编号 */
	public short id = 0;

	/** 是否为全屏画布 */
	public boolean isFullScreen = false;

	/** 当前选中项 */
	public short cur;
	/** 当前页码 */
	public byte curPage;
	/** 每个图标的宽度 */
	public short limit_w;
	/** 每个图标的高度加间隔高度 */
	public short limit_y;
	/** 每个图标的宽度加间隔宽度 */
	public short limit_x;
	/** 每个图标的高度 */
	public short limit_h;
	/** 每个图标的宽度 */
	public short piece_w;
	/** 每个图标的高度 */
	public short piece_h;

	/** 按左命令后 */
	public short leftCommand = 0;
	/** 按右命令后 */
	public short rightCommand = 0;
	/** 按ok后的操作, 用于popMenu和弹出框 */
	public short fireCommand = 0;

	/** 总页数 */
	public byte maxPage = 0;

	/** 二级菜单内容 */
	public Vector secondMenuCon = null;

	/** 标题 */
	public String title = null;
	
	/** 弹出框内容 */
	public Vector con = null;

	/** 简介 */
	public short explainId = 0;
	
	/** 在具体UI内有多个对象,比如有很多的职业类别*/
	public byte objNums = 0;
	
	/** 一些UI内进行细化,比如类别之间*/
	public short type = 0;

	/**
	 * Each value is cast to short, so anything outside the short range wraps; for example, 40000
	 * becomes -25536.
	 */
	public void setBounds(int x, int y, int width, int height) {
		this.left = (short) x;
		this.top = (short) y;
		this.width = (short) width;
		this.height = (short) height;
	}

	public void reInit() {

	}

	public boolean paintClose(MyGraphics graphics) {
		return true;
	}

	/**
	 * 绘制圈叉
	 * 
	 * @param graphics
	 */
	public void paintCloseButton(MyGraphics graphics) {
		if (Windows.isCanPoint) {
			JDraw.setFullScreen(graphics);
			// The close box is uiCloseHeight-2 square, with its right edge 5 pixels inside the
			// component's right edge. For example, with left 0, width 200 and uiCloseHeight 24, it
			// spans x 173 to 195. It starts 4 pixels above the bottom edge.
			int pos_x = left + width - Windows.uiCloseHeight - 3;
			int pos_y = top + height - 4;
			JDraw.fillRoundRect(graphics, pos_x, pos_y,
					Windows.uiCloseHeight - 2, Windows.uiCloseHeight - 2,
					0xd5af8b);
			// Entries 2 and 3 of the image record are used as icon width and height to centre it.
			// For example, a 22-pixel box and a 16-pixel icon give an offset of 3.
			short[] recType = Manage.allUICommData[15];
			int x = pos_x
					+ ((Windows.uiCloseHeight - 2 - recType[2]) / 2);
			int y = pos_y
					+ ((Windows.uiCloseHeight - 2 - recType[3]) / 2);
			JDraw.drawImage(graphics, 15, x, y);
		}
	}

	public void paintOKButton(MyGraphics graphics) {
		if (Windows.isCanPoint) {
			JDraw.setFullScreen(graphics);
			// The OK box is a fixed 140 pixels wide, 6 pixels in from the left, at the same height
			// as the close box, with image 97 centred inside.
			int pos_x = left + 6;
			int pos_y = top + height - 4;
			JDraw.fillRoundRect(graphics, pos_x, pos_y, 140,
					Windows.uiCloseHeight - 2, 0xd5af8b);
			short[] recType = Manage.allUICommData[97];
			int x = pos_x + ((140 - recType[2]) / 2);
			int y = pos_y
					+ ((Windows.uiCloseHeight - 2 - recType[3]) / 2);
			JDraw.drawImage(graphics, 97, x, y);
		}
	}

	public boolean pressCloseButton(int x, int y) {
		// The hit area uses the same rectangle that paintCloseButton draws, so a tap on the drawn
		// square counts.
		if ((Windows.isCanPoint)
				&& (Pub.isIntersection(
						x,
						y,
						(left + width - Windows.uiCloseHeight) - 3,
						top + height - 4, Windows.uiCloseHeight - 2,
						Windows.uiCloseHeight - 2))) {
			// The tap is routed as the right soft key, so closing follows the same path as a key
			// press.
			Windows.getInstance().keyPressed(KeyCode.cmd_right);
			return true;
		}
		return false;
	}

	public void doClose() {

	}

	public void setUIManage(UIManage ui) {
		uimanage = ui;
	}

	public boolean keyPressed(int keyCode, int convert) {
		return true;
	}

	public void keyReleased(int keyCode) {

	}

	public void keyRepeated(int keyCode) {

	}

	/**
	 * By default a pointer press only handles the close button and returns whether it was hit.
	 */
	public boolean pointerPressed(int px, int py) {
		return pressCloseButton(px, py);
	}

	public boolean pointerReleased(int px, int py) {
		return true;
	}

	/** 需子类实现 */
	public boolean pointerDragged(int px, int py) {
		return true;
	}

	public abstract void paint(MyGraphics graphics);

	public abstract short[] getIndexPosition(int pos);

	public abstract Object getSelectedObject();

	public abstract int getSelectedIndex();
}
