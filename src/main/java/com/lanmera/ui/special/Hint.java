/*
 * Runs one guided-input step described by a row of data table 34, whose entries the Hint_*
 * constants index. If the X entry is -1000 or less, the constructor asks another component in the
 * UIManage for the target rectangle. Otherwise it builds a one-row text, a dialogue or flashing
 * text, chosen by the state entry modulo 50. keyPressed lets an open dialogue take keys first,
 * then counts presses of the expected key until the required number is reached. doFinish queues
 * the end event into Game.autoDo and closes. A wrong key starts a timed message that paint counts
 * down.
 */
package com.lanmera.ui.special;

import com.lanmera.data.Manage;
import com.lanmera.tom.game.Game;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.Component;
import com.lanmera.ui.UIManage;
import com.lanmera.ui.text.Dialogue;
import com.lanmera.ui.text.OneRow;
import com.lanmera.ui.text.TextAlert;
import com.lanmera.util.JDraw;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class Hint extends Component {
	/**
	 * The event row; after target resolution, entries 4 to 7 hold the rectangle that pointer taps
	 * are checked against.
	 */
	public short curEvent[] = null; // 当前事件

	public byte times = 0;

	public TextAlert text = null;

	public static final byte Hint_State = 0;
	public static final byte Hint_Talk = 1;
	public static final byte Hint_Key = 2;
	public static final byte Hint_Times = 3;

	public static final byte Hint_X = 4;
	public static final byte Hint_Y = 5;
	public static final byte Hint_W = 6;
	public static final byte Hint_H = 7;

	public static final byte Hint_Wrong_Window = 8; // 按错时弹出的窗口
	public static final byte Hint_Wrong_Con = 9; // 按错时弹出的窗口内容

	public static final byte Hint_Finish_Window = 10; // 完成以后弹出的窗口
	public static final byte Hint_Finish_Con = 11; // 完成的内容
	public static final byte Hint_NextEvenId = 12; // 一个触发ID

	public static final byte Hint_TargetCon = 13;

	public static final byte Hint_PauseGame = 14;// 是否暂定游戏 (1表示暂停)
	public static final byte Hint_EndOfEvent = 15; // 结束时触发的事件

	public static final byte Hint_ShowVirtualKey = 16;

	// 事件形式
	public static final byte Hint_DrawRow = 0;
	public static final byte Hint_Flicker = 2; // 闪烁

	public Hint(int id, UIManage m) {
		this.curEvent = Manage.getData(34)[id];// 取出事件
		if (this.curEvent[Hint_X] <= -1000) {
			// X encodes a component id: -1003 gives 1003 - 1000 = 3, which is looked up in m.
			int componentId = Pub.getAbs(curEvent[Hint_X]) - 1000;
			Component ui = m.get((short) componentId);
			short targetArea[] = null;
			
			// An id of 0 or an unknown component leaves the X to H entries unchanged.
			if (componentId != 0 && ui != null) {
				short itemIndex = 0;
			
				// A positive Y names the item whose rectangle is asked for: Y = 2 calls
				// getIndexPosition(2).
				if (this.curEvent[Hint_Y] > 0) {
					itemIndex = (short) Pub.getAbs(curEvent[Hint_Y]);
					
					targetArea = ui.getIndexPosition(itemIndex);
				} else {
					if (this.curEvent[Hint_Y + 1] != 1) {
						itemIndex = this.curEvent[Hint_Y + 2];
					}
				}
			}

			// Overwrites entries 4 to 7 in place with the returned x, y, width and height, so
			// later pointer checks use that rectangle.
			if (targetArea != null) {
				curEvent[Hint_X] = targetArea[0];
				curEvent[Hint_Y] = targetArea[1];
				curEvent[Hint_W] = targetArea[2];
				curEvent[Hint_H] = targetArea[3];
			}
		} else {
			// Only the remainder chooses the form: state 51 gives 1, which is Hint_Talk.
			int t = curEvent[Hint_State] % 50;
			if (t == Hint_DrawRow) {
				oneRow = new OneRow(OneRow.SystemOneRow);
				// A full-width row at y 200, one font height plus 2 tall.
				oneRow.setPosition(0,200,Windows.width,Pub.fontHeight
						+ 2);
				oneRow.setString(Manage.getIndexString(curEvent[Hint_Talk]));
			} else if (t == Hint_Talk) {// 对白
				dialogue = new Dialogue(this.curEvent[Hint_Talk]);
			} else if (t == Hint_Flicker) { // 闪烁
				flickerText = Manage.getIndexString(curEvent[Hint_Talk]); // 取出闪烁文字
			}
		}

	}

	public boolean keyPressed(int key, int keyCode) {
		int keys = key;
		// A key of -1 means only the raw keyCode is known, so it is mapped through KeyCode first.
		if (key == -1) {
			keys = KeyCode.getKeyCode(keyCode);
		}

		boolean is = false; // 对白未结束时不处理按键

		// The key moves on only when no dialogue exists, the dialogue is on its last page, or the
		// dialogue consumes the key and returns true. Otherwise false is returned and the press is
		// not counted.
		if (dialogue == null || dialogue.isLastPage()
				|| dialogue.keyPressed(keys, keyCode)) {
			if (hintRow != null) {
				hintRow = null;
			}
		} else {
			return is;
		}

		// With Hint_Times 3, the third matching press finishes the hint, and the dialogue then
		// gets that key as well.
		if (keys == curEvent[Hint_Key]) {
			this.times++;
			if (this.times >= this.curEvent[Hint_Times]) {
				this.doFinish();
				if (dialogue != null) {
					dialogue.keyPressed(keys, keyCode);
				}
			}
		} else {
			// A wrong key starts the wrong-key message and reports the key as not handled.
			this.doWrong(false);
			return false;
		}

		return true;
	}

	public boolean pauseGame() {
		// Pauses only when the entry is exactly 1.
		return this.curEvent[Hint_PauseGame] == 1;
	}

	public void drawText(MyGraphics g) {

	}

	public void doWrong(boolean byPointer) {
		if(!byPointer){
			// Only a key miss (byPointer false) starts the message, which lasts 20 paints.
			wrongHintTimes = 20;
		}
	}

	public void doFinish() {
		// An entry of 0 means no end event is queued.
		if (this.curEvent[Hint_EndOfEvent] != 0) {
			Game frame = (Game) Windows.frame;
			Game.autoDo.addElement(new short[] { 1, 3, curEvent[Hint_EndOfEvent], -1 });
		}
		super.close = true;
	}

	public Dialogue dialogue = null; // 对白

	public OneRow oneRow = null; // 提示文本
	public OneRow hintRow = null;
	public int wrongHintTimes = 0;
	public void paint(MyGraphics g) {
		int t = curEvent[Hint_State] % 50;

		if (t == Hint_DrawRow) {
			oneRow.paint(g);
		} else if (t == Hint_Talk) {
			dialogue.paint(g);

		} else if (t == Hint_Flicker) {

			JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
			if (flickerText != null) {
				// A black band 50 tall at y 50, with its middle at 75. The text baseline argument
				// 50 - fontHeight / 2 + 25 centres the text in the band, and the text is centred
				// across it horizontally.
				JDraw.fillRGBRect(g, 0, 50, Windows.width, 50, 0);
				JDraw.setClip(g, 0, 50, Windows.width, 50);
				JDraw.drawString(
						g,
						flickerText,
						Windows.width / 2 - Pub.font.stringWidth(flickerText) / 2,
						50 - Pub.fontHeight / 2 + 25, 0xffffff,
						2);
			}

		}
		if(wrongHintTimes >0){
			// The box is sized from the width of this literal string, padded 10 on each side and 8
			// above and below, while the text drawn comes from index string 259.
			int rowWidth = Pub.font.stringWidth("你按错了,请重试.");
			JDraw.drawBK(g, Windows.width/2 - rowWidth/2-10, Windows.height/2-Pub.fontHeight/2-8, rowWidth+20, Pub.fontHeight+16);
			JDraw.setFullScreen(g);
			JDraw.drawString(g, Manage.getIndexString(259), Windows.width/2 - rowWidth/2, Windows.height/2-Pub.fontHeight/2, 0xffda2c,
					2);
			// One step per paint, so the message lasts as many paints as doWrong set.
			wrongHintTimes --;
		}
		if (hintRow != null) {
			hintRow.paint(g);
		}
	}

	public String flickerText = null;

	public short[] getIndexPosition(int data) {
		return null;
	}

	public int getSelectedIndex() {
		return -1;
	}

	public Object getSelectedObject() {
		return null;
	}

	public boolean pointerReleased(int x, int y) {
		if (dialogue == null || dialogue.isLastPage()
				|| dialogue.keyPressed(KeyCode.Key_Fire, 5)) {
			// An X of -999 means no target rectangle, so taps are not checked. A tap outside the
			// rectangle calls doWrong(true), which leaves the message timer as it is. The method
			// returns false in every case.
			if (this.curEvent[Hint_X] != -999) {
				if (!Pub.isIntersection(x, y, curEvent[Hint_X], curEvent[Hint_Y],
						curEvent[Hint_W], curEvent[Hint_H])) {
					this.doWrong(true);
				}
			}
		}
		return false;
	}
}
