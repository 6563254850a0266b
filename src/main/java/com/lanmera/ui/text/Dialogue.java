/*
 * Plays a talk script from Manage.getNpcTalk in a box at the bottom of the screen: every entry but
 * the last becomes a page with an optional speaker sprite, and the last entry can queue a
 * follow-up event. paint is a per-frame state machine on times: 0 to 6 grows the box open, 10 to
 * 14 slides the speaker in, and 25 shows the text while the speaker animates. keyPressed acts only
 * at 25, and once the page's text reports it is over it calls showNext, which resets times so each
 * page replays the opening. It returns true once the last page is dismissed.
 */
package com.lanmera.ui.text;

import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.data.SpriteData;
import com.lanmera.engine.Player;
import com.lanmera.engine.SpriteX;
import com.lanmera.script.KGState;
import com.lanmera.tom.game.Game;
import com.lanmera.tom.game.Windows;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

import java.util.Vector;

public class Dialogue {

	/**
	 * 对话框 剧情，npc对话
	 * 图片可能有两种 自身图片 与 场景中的npc
	 */
	/**
	 * 文本 
	 */
	public Vector texts = null;
	/**
	 * 当前对话
	 */
	public TextArea curText = null;
	public Player[] head = null;
	public Player curHead = null;
	public byte over = 0;
	/**
	 * 事件索引
	 */
	public short[] eventIds = null;

	public short[] dealIds = null;

	public short finishId = 0;

	public short eventQueId = 0;

	public int x, y, w, h = 0;
	/**
	 * 当前对话的头像索引
	 */
	public byte headIndex = 0;

	public short times = 0;

	public Object carray = null;
	
	public ImageData[] headImgs = null;
	public ImageData curHeadImg = null;

	public Dialogue(int talkId) {
		init(talkId);
	}

	public void init(int talkId) {
		System.out.println("initTalk id = " + talkId);
		String[] con = Manage.getNpcTalk(talkId);
		if (con != null) {
			// Entries 0 to length - 2 are pages and the last entry is the event; a one-entry
			// script leaves texts empty, and elementAt(0) below then throws. A null script leaves
			// texts and curText null.
			texts = new Vector(con.length - 1);
			head = new SpriteX[con.length - 1];
			for (int i = 0; i < con.length - 1; i++) {
				initOneTalk(con[i],i);
			}
			setEvents(con[con.length - 1]);
			curText = (TextArea) texts.elementAt(0);
			curHead = head[headIndex];
		}
	}

	public void reInit() {}

	/**
	 * 后续事件
	 * @param con String
	 */
	public void setEvents(String con) {
		// 事件信息 最后一条
		if(con.startsWith("@")&&con.substring(1)!=""){
			try {
				Game game = (Game) Windows.frame;
				Game.autoDo.addElement(new short[] { 1,3,(short)Integer.parseInt(con.substring(1)),-1});
			}catch (Exception e) {
			}
		}		
	}

	/**
	 * 单句话 如果有图片，在这里对图片进行数据的初始化
	 * @param con String
	 */
	public void initOneTalk(String con,int i) {
		// Every page carries a three-character prefix. A leading 1 or 2 makes characters 1 and 2 a
		// two-digit animation id, loaded as sprite data id + 50 (e.g. "105..." uses 55); 2 sets
		// direction 0 and 1 sets direction 1. Any other lead leaves head[i] null, a page with no
		// speaker.
		if (con.charAt(0) == '1' || con.charAt(0) == '2') {
			int talkAniId = Integer.parseInt(con.substring(1, 3));
			Player talkHead = new SpriteX((SpriteData)Manage.getSpriteData(talkAniId+50));
			talkHead.init(null,(short)-1);
			if (con.charAt(0) == '2') {
				Pub.setByteData(talkHead.data_byte, Player.byte_curDir, (byte)0);
			} else {
				Pub.setByteData(talkHead.data_byte, Player.byte_curDir, (byte)1);
			}
			head[i] = talkHead;
		}
		// Every page uses the same box: full width, two text lines plus 20 pixels high and flush
		// with the screen bottom, with the text inset 10 on every side.
		this.x = 0;
		this.y = Windows.height - Pub.fontHeight * 2 - 20;
		this.w = Windows.width;
		this.h = Pub.fontHeight * 2 + 20;
		TextArea text = new TextArea();
		text.setString(con.substring(3), this.x + 10, y + 10, w - 20,
					   this.h - 20);
		text.changeArea(new short[] { (short) (this.x + 10), (short) (y + 10),
							(short) (this.w - 20), (short) (this.h - 20) });
		text.effect = 7000;
		texts.addElement(text);
	}

	public void paint(MyGraphics g) {
		JDraw.setClip(g, this.x, y, w, h);
		Windows.frame.noPaint();
		if (times <= 6) {
			// The box grows from its centre line over six frames; with h 52 and times 3 it is 26
			// high starting at y + 13, and images 16 and 17 sit on its top edge at the left and
			// right screen edges.
			KGState.paint(g, 0, this.x, y + this.h / 2 - this.h / 2 * times / 6,
						  w, this.h * times / 6);
			JDraw.drawImage(g, 16, this.x,
					y + this.h / 2 - this.h / 2 * times / 6 -
					  Manage.allUICommData[16][3] + 4);
			JDraw.drawImage(g, 17, Windows.width - Manage.allUICommData[17][2],
					y + this.h / 2 - this.h / 2 * times / 6 -
					  Manage.allUICommData[16][3] + 4);

			times++;
		}else {
		JDraw.setClip(g, 0, 0,
				Windows.width, Windows.height);
		KGState.paint(g, 0, this.x, y, w, this.h);
		// 处理两个图片 dir显示头像
	if(curHead == null)
	{// 没有，则可能是旁白
		JDraw.drawImage(g, 17, Windows.width -Manage.allUICommData[17][2], y-Manage.allUICommData[16][3]+2);
		JDraw.drawImage(g, 16, this.x, y-Manage.allUICommData[16][3]+2);
	}else if(curHead.getDir() == 1){
		JDraw.drawImage(g, 17, Windows.width -Manage.allUICommData[17][2], y-Manage.allUICommData[16][3]+2);
	}else{
		JDraw.drawImage(g, 16, this.x, y-Manage.allUICommData[16][3]+2);
	}
	
		// After the opening, times jumps straight to 10, so the slide-in starts in the same frame
		// as the full box.
		if (times < 10) {
			times += (10 - times);
		}
		// The slide-in takes five frames: offsets (15 - times) * 5 run 20, 15, 10, 5, 0, from the
		// left for direction 1 and from the right otherwise; with no speaker times goes to 25 at
		// once.
		if (times >= 10 && times < 15) {
			times++;
			if (curHead != null) {
				if(curHead.getDir() == 1)
				 curHead.paint(g,curHead.getWidth()/2-(15-times)*5,y,(byte)0);
					
				else curHead.paint(g,w-curHead.getWidth()/2+(15-times)*5,y,(byte)1);
				if (times == 15) {
					times = 25;
				}
			} else
				times = 25;
		}

		// 25 is the resting state: the text and speaker are drawn each frame and the speaker's
		// animation advances.
		if (times == 25) {
			if (curText != null)
				curText.paint(g);
			if (curHead != null) {
				if(curHead.getDir() == 1)
				 curHead.paint(g,curHead.getWidth()/2,y,(byte)0);	
				else curHead.paint(g,w-curHead.getWidth()/2,y,(byte)1);
				curHead.nextFrame();
			}
		}
	 }
	}

	public void showNext() {
		// texts loses its front page while headIndex moves forward in head, so the current text
		// and speaker stay paired.
		texts.removeElementAt(0);
		headIndex++;
		if (texts.size() > 0) {
			times = 0;
			curText = (TextArea) texts.elementAt(0);
			curHead = head[headIndex];
			
		} else {
			// After the last page curText is null, which keyPressed reports as the end of the
			// dialogue.
			curText = null;
		}
	}

	public boolean isLastPage() {
		// True while the only page left has finished showing.
		if (texts.size() == 1 && curText.showOver()) {
			return true;
		}
		return false;
	}

	public boolean keyPressed(int key,int keyCode) {
	if (times == 25) {
			if (curText != null && curText.isTalkOver()) {
				this.showNext();
				if (curText == null)
					return true;
			}
		}
		return false;
	}

	public boolean pointerPressed(int x, int y) {
		if (curText != null)
			curText.pointerPressed(x, y);
		return true;
	}

	public boolean pointerReleased(int x, int y) {
		if (curText != null)
			curText.pointerReleased(x, y);
		return false;
	}

	public boolean pointerDragged(int x, int y) {
		if (curText != null)
			curText.pointerDragged(x, y);
		return false;
	}

}
