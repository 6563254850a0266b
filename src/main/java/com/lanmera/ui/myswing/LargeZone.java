/*
 * Shows a panel with the player's attack, the violentAttack byte, defence, hp and mp, drawn as
 * image numbers beside a portrait. The panel's size and placement depend on Pub.resId. init loads
 * images 150 to 153 and then calls reInit, which sets the bounds. paint uses imgs[1] for both the
 * panel height and the position of the stats column.
 */
package com.lanmera.ui.myswing;

import com.lanmera.data.Figure;
import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.tom.game.Game;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.CommandBar;
import com.lanmera.ui.Component;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class LargeZone extends Component {
	public ImageData []imgs=null;
	public int times=0;
	
	public void init() {
		cmdRight=CommandBar.Back;
		rightCommand=0;
		// reInit and paint read imgs[1] and paint reads imgs[0], so these must load before layout.
		imgs=new ImageData[4];
		for(int i=0;i<imgs.length;i++){
			imgs[i]=Manage.getImage(i+150);
		}
		reInit();
	}
	
	public void reInit(){
		// Every branch sets the height to imgs[1]'s height + 46; for example, a 60-high image
		// gives 106. These resIds centre the panel vertically in the space above a 10-pixel
		// margin.
		if(Pub.resId==9||Pub.resId==8||Pub.resId==6||Pub.resId==7||Pub.resId==4||Pub.resId==5){
			left=10;
			width=(short) (Windows.width-left*2);
			height=(short) (imgs[1].getHeight()+36+10);
			top=(short) ((Windows.height-height-10)/2);
		}else if(Pub.resId==1){
			left=10;
			width=(short) (Windows.width-left*2);
			height=(short) (imgs[1].getHeight()+36+10);
			// The panel sits above the close-button strip with a 10-pixel gap.
			top=(short) (Windows.height-Windows.uiCloseHeight-height-10);	
		}else if(Pub.resId==3||Pub.resId==2){
			// Here the panel is inset by a sixth of the width on each side.
			left=(short)(Windows.width/6);
			height=(short) (imgs[1].getHeight()+36+10);
			top=(short) (Windows.height-height-30-Windows.uiCloseHeight/2);	
			width=(short)(Windows.width-left*2);
		}else{
			left=(short)(Windows.width/4);
			// Integer division applies: for a height of 320 this is 212 - 53 = 159, less half the
			// close strip.
			top=(short) (Windows.height/3*2-(Windows.height/6)-Windows.uiCloseHeight/2);
			width=(short)(Windows.width-left*2);	
			height=(short) (imgs[1].getHeight()+36+10);
		}
	}
	public short[] getIndexPosition(int index) {
		return null;
	}

	public int getSelectedIndex() {
		return -1;
	}

	public Object getSelectedObject() {
		return null;
	}
	public void paint(MyGraphics g) {
		// These resIds draw a compact panel without a portrait frame or close button.
		if(Pub.resId==9||Pub.resId==8||Pub.resId==6||Pub.resId==7){
			JDraw.drawBK(g, left, top, width, height);
			JDraw.fillRoundRect(g, left+8, top+5, width-16, 24,0xff7045);
			short [] data=Manage.allUICommData[28];
			// Entries 2 and 3 of UI data 28 centre image 28 on the 24-pixel title bar.
			JDraw.drawImage(g, 28, left+(width-data[2])/2, top+5+(24-data[3])/2);
			JDraw.setFullScreen(g);
			JDraw.drawImage(g, imgs[1], left+6+14,top+35);
			drawPro(g,left+6+14+imgs[1].getWidth()+4,top+35,width-4-height-4,height-12);	
		}else{
			// The box is extended by the close strip so the close button drawn below fits inside
			// it.
			JDraw.drawBK(g, left, top, width, height+Windows.uiCloseHeight);
			JDraw.fillRoundRect(g, left+8, top+5, width-16, 24,0xff7045);
			short [] data=Manage.allUICommData[28];
			JDraw.drawImage(g, 28, left+(width-data[2])/2, top+5+(24-data[3])/2);
			JDraw.fillRoundRect(g, left+6, top+30,imgs[1].getHeight()+10,imgs[1].getHeight()+10,0xd5af8b);	
			JDraw.fillRoundRect(g, left+6+imgs[1].getHeight()+12, top+30,width-4-imgs[1].getHeight()-18,imgs[1].getHeight()+10,0xd5af8b);	
			JDraw.setFullScreen(g);
			// imgs[0] is right-aligned to the square frame's edge and sits 8 pixels above the
			// panel bottom.
			JDraw.drawImage(g, imgs[0], left+imgs[1].getHeight()+16-imgs[0].getWidth(),top+height-8-imgs[0].getHeight());	
			JDraw.drawImage(g, imgs[1], left+6+imgs[1].getHeight()+14,top+35);
			drawPro(g,left+6+imgs[1].getHeight()+14+imgs[1].getWidth()+4,top+35,width-4-height-4,height-12);	
			super.paintCloseButton(g);
		}
	}
	public void drawPro(MyGraphics g,int x,int y,int w,int h){
		// All values are read afresh on each paint, so the panel tracks the player's current
		// stats.
		int bao=Pub.getByteData(Game.me.data_byte,Figure.byte_violentAttack);
		int def=Pub.getIntData(Game.me.data_int,Figure.int_def);
		int atk=Pub.getIntData(Game.me.data_int,Figure.int_maxAttack);
		int hp=Pub.getIntData(Game.me.data_int,Figure.int_hp);
		int mp=Pub.getIntData(Game.me.data_int,Figure.int_mp);
		short[] data=Manage.allUICommData[36];
		// These resIds stack the rows about 17 pixels apart, with an 18-pixel gap before hp. The
		// others start 3 pixels down and step by 29.
		if(Pub.resId==9||Pub.resId==8||Pub.resId==6||Pub.resId==7||Pub.resId==5||Pub.resId==1){
			// Entry 4 of UI data 36 picks the image used for the digits.
			JDraw.drawNumbers(g, true, atk,(Manage.getImage(data[4])),x,y,
					w,data[3],0,0,Windows.width,Windows.height,true);
			JDraw.drawNumbers(g, true, bao,(Manage.getImage(data[4])),x,y+17,
					w,data[3],0,0,Windows.width,Windows.height,true);
			JDraw.drawNumbers(g, true, def,(Manage.getImage(data[4])),x,y+34,
					w,data[3],0,0,Windows.width,Windows.height,true);
			JDraw.drawNumbers(g, true, hp,(Manage.getImage(data[4])),x,y+52,
					w,data[3],0,0,Windows.width,Windows.height,true);
			JDraw.drawNumbers(g, true, mp,(Manage.getImage(data[4])),x,y+69,
					w,data[3],0,0,Windows.width,Windows.height,true);
		}else{
			JDraw.drawNumbers(g, true, atk,(Manage.getImage(data[4])),x,y+3,
					w,data[3],0,0,Windows.width,Windows.height,true);
			JDraw.drawNumbers(g, true, bao,(Manage.getImage(data[4])),x,y+3+29,
					w,data[3],0,0,Windows.width,Windows.height,true);
			JDraw.drawNumbers(g, true, def,(Manage.getImage(data[4])),x,y+3+58,
					w,data[3],0,0,Windows.width,Windows.height,true);
			JDraw.drawNumbers(g, true, hp,(Manage.getImage(data[4])),x,y+3+87,
					w,data[3],0,0,Windows.width,Windows.height,true);
			JDraw.drawNumbers(g, true, mp,(Manage.getImage(data[4])),x,y+3+116,
					w,data[3],0,0,Windows.width,Windows.height,true);
		}
		
		
	}
}
