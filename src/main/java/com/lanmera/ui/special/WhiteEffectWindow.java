/*
 * Shows a full-screen white interlude that displays a sequence of text pages, fading each page's
 * font from white through blues and back before moving to the next. The constructor closes all
 * other UI, and init() then init(cons, ...) must run before painting so the text area and its
 * starting color are set. paint drives everything from frame counters: step counts frames,
 * nowColor walks fadeColors and nowText walks cons. After the last page it marks itself closed and
 * turns the game's HUD drawing back on, and paintClose then plays a short exit fill while counting
 * time down.
 */
package com.lanmera.ui.special;

import com.lanmera.tom.game.Game;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.Component;
import com.lanmera.ui.text.TextArea;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;

public class WhiteEffectWindow extends Component {
	public int[] fadeColors = {0xffffff,0xc7e5fe,0x99cffc,0x62b1f4,0x529ee5,
			0x529ee5,
			0x62b1f4,0x99cffc,0xc7e5fe,0xffffff};
	
	
	public short time = 0;
	public String[] cons = null;
	public short step = 0;
	public short maxStep = 5;
	public TextArea ta = new TextArea();
	public int nowText = 0;
	public boolean conEnd = false;
	private int nowColor = 0;

	public WhiteEffectWindow(short type) {
		Windows.frame.ui.closeAll();
		this.type = type;
		if (type == 1) {
			// Type 1 starts time inside paint's 8 to 13 window, so the first six frames draw
			// JDraw.fillRGBRect with time - 1 (7 to 12) before any text; other types go straight
			// to the text.
			time = 8;
		} else {
			time = 0;
		}
		id = 701;
	}

	public void init() {
		leftCommand = 0;
		rightCommand = 0;
		cmdLeft = 0;
		cmdRight = 0;
		isFullScreen = true;
		ta.fontColor = fadeColors[0];
	}

	/**
	 * 设置要显示的对话信息和显示区域
	 */
	public void init(String[] cons, int x, int y, int w, int h) {
		this.cons = cons;
		limit_x = (short) x;
		limit_y = (short) y;
		limit_w = (short) w;
		limit_h = (short) h;
		initCons();
	}

	private void initCons() {
		initText(cons[nowText]);
	}

	public void initText(String con) {
		System.out.println(con);
		ta.setString(con, limit_x, limit_y, limit_w, -1);
		// Re-centres the text vertically from its laid-out height, so the y passed to init is
		// overridden; e.g. a 240-high screen and 40-high text give limit_y 100.
		limit_y = (short) ((Windows.height / 2) - (ta.area[3] / 2));
		ta.changeArea(new short[] { limit_x, limit_y, ta.area[2], ta.area[3] });
		ta.effect = 7002;
	}

	@Override
	public short[] getIndexPosition(int index) {
		return null;
	}

	@Override
	public boolean paintClose(MyGraphics g) {
		boolean r = true;
		// Starting from the 30 set after the last page, the calls at time 30 down to 25 return
		// false and the call at 24 returns true.
		if (time > 22) {
			JDraw.fillRGBRect(g, 0, 0, Windows.width, Windows.height, time - 17);
			time--;
			r = (time <= 23);
		}
		return r;
	}

	public void close() {
		isFullScreen = false;
	}

	@Override
	public int getSelectedIndex() {
		return 0;
	}

	@Override
	public Object getSelectedObject() {
		return null;
	}

	@Override
	public void paint(MyGraphics g) {
		JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
		if (time > 7 && time < 14) {
			JDraw.fillRGBRect(g, 0, 0, Windows.width, Windows.height, time - 1);
			time++;
			if (time > 13) {
				time = 0;
			}
		} else {
			if (!conEnd) {
				//白色背景
				JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0xffffff);
				if (cons == null) {
					conEnd = true;
				} else {
					// Each color lasts six frames: step climbs 0 to 5 and the sixth frame resets
					// it, so one page takes 60 frames across the ten fadeColors stages.
					if (step < maxStep) {
						step++;
					} else {
						step = 0;
						// The post-increment steps fontColor through indices 1 to 9, and the next
						// step resets to 0 and moves to the next text. Both ends of fadeColors are
						// white, so the new text starts in the color the old one ended with.
						if(nowColor++ < fadeColors.length-1){
							ta.fontColor = fadeColors[nowColor];
						}else{
							nowColor = 0;
							if (nowText < cons.length - 1) {
								nowText++;
								initCons();
							}else{
								conEnd = true;
								time = 30;
								this.close = true;
								((Game) Windows.frame).isFirstInGame = false;
								((Game) Windows.frame).thp.canDraw = true;
								((Game) Windows.frame).ui.cmdBar.canDraw = true;
							}
						}
					}
					if(!conEnd)
					ta.paint(g);
				}
			}
		}
	}
}
