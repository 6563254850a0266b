/*
 * Shows a one-line banner in one of three ways chosen by effect: characters scrolling in from the
 * right edge, the whole string crossing the screen, or a centred line that scrolls once when too
 * wide. setString, and for the crossing mode also init, must run before paint; each paint draws
 * one frame and moves the text 2 pixels.
 */
package com.lanmera.ui.text;

import com.lanmera.tom.game.Windows;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class OneRow {

	public static final byte SystemOneRow = 1;
	public static final byte HasEffectOneRow = 2;
	public static final byte BroadwiseOneRow = 3;
	public String con = null;
	public int x, y, w, h = 0;
	public byte effect = 0;
	public short times = 0;
	/**
	 *  startx,effectId
	 */
	public short[][] startx = null;
	public boolean isBroadwiseOver = false;
	public int broadwiseX = 0;
	/**
	 * 重复次数，0表示一次
	 */
	public int repeatTimes = 0;
	/** 移动距离 */
	private int move = 0;
	public OneRow(byte eff) {
		this.effect = eff;
	}
	public void init() {
		if(con!=null)
		{
			broadwiseX = Windows.width;
		}
	}
	public void setString(String con) {
		this.con = con;
		if (this.effect == HasEffectOneRow) {
		    this.startx = new short[con.length()][2];
			int totalW = Windows.width;
			for (int i = 0; i < startx.length; i++) {
				// Each character starts past the right screen edge, offset by the width of the
				// text before it; e.g. a 240 screen and 12-pixel characters give 240, 252 and so
				// on, and paint subtracts times * 2.
				startx[i][0] = (short)(totalW + Pub.font.stringWidth(con.substring(0, i)));
				startx[i][1] = 0;
			}
		}
	}

	public void setPosition(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
	public boolean isOver() {
		return this.repeatTimes<0;
	}

	public void paint(MyGraphics g) {
		if(repeatTimes <0) 
			return;
		boolean wait = false;
		JDraw.fillRGBRect(g, this.x, y, w, h, 0);
		JDraw.setClip(g, this.x, y, w, h);
		if (this.effect == HasEffectOneRow) {
			for (int i = 0; i < this.startx.length; i++) {
				JDraw.drawChar(g, con.charAt(i), startx[i][0] - times * 2,
							   y + 1, 0xffffff, 2);
			}
			times++;
		}else if(this.effect ==BroadwiseOneRow){
			JDraw.drawString(g, con, broadwiseX, y + h / 2 - Pub.fontHeight / 2, 0xffffff, 2);
			broadwiseX-=2;
			// Sets isBroadwiseOver once the string's right end passes the left edge; paint keeps
			// drawing regardless.
			if(broadwiseX+Pub.font.stringWidth(con)<0)
			{
				isBroadwiseOver = true;
			}
		}else {
			int len = Pub.font.stringWidth(con);
			// A too-wide string scrolls from x + 40 and ends the row when its right end passes
			// three quarters of w; with w 200 and a 260-wide string that is after 56 paints.
			if (len > w) {
				wait = true;
			move -= 2;
			JDraw.drawString(g, con, this.x +40+ move, y + 1, 0xffffff, 2);
			if (move + len < w / 4 * 3) {
				move = 0;						
				repeatTimes = -1;
				}							
			} 
			else	
		JDraw.drawString(g, con, x + (w - Pub.font.stringWidth(con)) / 2, y + 1, 0xffffff, 2);
		}
		// Every paint that is not scrolling uses up one of repeatTimes, so a row lasts repeatTimes + 1
		// calls. The effect rows end this way too, whatever their scroll position.
		if(!wait)
		{repeatTimes--;
		}
	}

	public void pointerDragged(int x, int y) {
		this.y = y;
	}

}
