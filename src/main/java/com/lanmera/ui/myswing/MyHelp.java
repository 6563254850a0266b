/*
 * Shows a help window that lays the constructor's string out in a TextArea under a title image.
 * init creates the TextArea before calling reInit, which sizes the window from the screen and
 * resource set and then lays out the text. Painting, keys and touches then go to that TextArea.
 */
package com.lanmera.ui.myswing;

import com.lanmera.data.Manage;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.CommandBar;
import com.lanmera.ui.Component;
import com.lanmera.ui.text.TextArea;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class MyHelp extends Component {
	public TextArea text = null;
	public String content = null;

	public MyHelp(String text) {
		this.content = text;
	}

	public void init() {
		// Must exist before reInit, which writes into it.
		this.text = new TextArea();

		this.cmdRight = CommandBar.Back;
		reInit();
	}

	public void reInit() {
		if (Pub.resId == 1 || Pub.resId == 4) {
			this.left = 10;
			this.top = (short) (Windows.height / 6 - Windows.uiCloseHeight / 2);
			this.width = (short) (Windows.width - left * 2);
			this.height = (short) (Windows.height - top * 2 - Windows.uiCloseHeight);
		}else if(Pub.resId == 9 || Pub.resId == 8 || Pub.resId == 6 || Pub.resId == 7){
			this.left =0;
			this.top = 0;
			this.width = (short) (Windows.width - left * 2);
			this.height = (short) (Windows.height - top * 2 - Windows.uiCloseHeight);
		}else {
			// The default layout keeps a margin of one sixth of the screen on each side; a screen
			// 480 wide gives left 80 and width 320.
			this.left = (short) (Windows.width / 6);
			this.top = (short) (Windows.height / 6 - Windows.uiCloseHeight / 2);
			this.width = (short) (Windows.width - left * 2);
			this.height = (short) (Windows.height - top * 2 - Windows.uiCloseHeight);
		}

		// Text sits 10 px in from each side and 32 px below the top, clear of the title band, and
		// ends 10 px above the close bar.
		this.text.setString(this.content, this.left + 10, this.top + 32,
				this.width - 20, this.height - 42);
		this.text.changeArea(new short[] { (short) (this.left + 10),
				(short) (this.top + 32), (short) (this.width - 20),
				(short) (this.height - 42), });

	}

	public short[] getIndexPosition(int index) {
		return null;
	}

	public int getSelectedIndex() {
		return 0;
	}

	public Object getSelectedObject() {
		return null;
	}

	public void paint(MyGraphics g) {
		JDraw.drawBK(g, left, top, width, height + Windows.uiCloseHeight);
		// 绘制标题
		JDraw.fillRoundRect(g, left + 8, top + 7, width - 16, 24, 0xff7045);
		short[] data = Manage.allUICommData[75];
		JDraw.drawImage(g, 75, left + (width - data[2]) / 2, top + 7
				+ (24 - data[3]) / 2);

		this.text.paint(g);

		super.paintCloseButton(g);
	}

	public boolean keyPressed(int key, int keyCode) {
		// Every key is passed to the text and reported as consumed.
		text.keyPressed(key);
		return true;
	}

	/**
	 * Every touch is consumed; one the base class leaves goes to the text when inside it.
	 */
	public boolean pointerPressed(int x, int y) {
		if (!super.pointerPressed(x, y)) {
			if (text.isInArea(x, y))
				text.pointerPressed(x, y);
		}
		return true;
	}

	/**
	 * Release and drag reach the text only inside its area, without asking the base class first.
	 */
	public boolean pointerReleased(int x, int y) {
		if (text.isInArea(x, y))
			text.pointerReleased(x, y);
		return true;
	}

	public boolean pointerDragged(int x, int y) {
		if (text.isInArea(x, y))
			text.pointerDragged(x, y);
		return true;
	}

}
