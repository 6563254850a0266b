/*
 * Shows a modal screen whose content and soft keys depend on a type code. The constructor sets the
 * command ids and loads images for the exit and more-game screens. paint draws by type, and
 * exitNextStep moves the exit screen to its second image with new commands. Taps on the lower half
 * run the left or right command.
 */
package com.lanmera.ui.myswing;

import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.CommandBar;
import com.lanmera.ui.Component;
import com.lanmera.util.JDraw;
import com.lanmera.util.JFile;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class FullScreenAlert extends Component {
	public static final byte Box_Exit=0;
	public static final byte QQ_Exit=1;
	public static final byte Sound_Set_Image=2;
	public static final byte Sound_Set_String=3;
	public static final byte More_Game=4;
	public static final byte CanNotDoAnyThing=5;
	public byte type=0;
	public byte step=0;
	public ImageData []exit=null;
	public String str=null;
	
	/**
	 * Types not handled here keep the default commands and stay full screen.
	 */
	public FullScreenAlert(byte type){
		isFullScreen=true;
		this.type=type;
		if(type==Sound_Set_Image ||type==Sound_Set_String){
			leftCommand=30001;
			rightCommand=30002;
			cmdLeft=CommandBar.Ok;
			cmdRight=CommandBar.Back;
		}else if(type==Box_Exit){
			cmdLeft=CommandBar.NoSee;
			cmdRight=CommandBar.NoSee;
			leftCommand=115;
			rightCommand=0;
			exit=new ImageData[2];
			for(int i=0;i<exit.length;i++){
				// This loads /box/4.png into slot 0 and /box/5.png into slot 1.
				exit[i]=JFile.loadImage("/box/"+(i+4)+".png");
			}
		}else if(type==More_Game){
			cmdLeft=CommandBar.NoSee;
			cmdRight=CommandBar.NoSee;
			leftCommand=105;
			rightCommand=0;
			exit=new ImageData[1];
			exit[0]=JFile.loadImage("/box/4.png");
		}else if(type==CanNotDoAnyThing){
			cmdLeft=CommandBar.NoUse;
			cmdRight=CommandBar.NoUse;
			leftCommand=-100;
			rightCommand=-100;
			// With full screen off, paint skips the black fill and the small box is drawn over
			// whatever is already on screen.
			isFullScreen=false;
		}
	}
	public void exitNextStep(){
		step=1;
		leftCommand=113;
		rightCommand=112;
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
		if(isFullScreen){
			JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0x000000);
		}
		switch (type) {
		case   CanNotDoAnyThing:
			drawCanNotDoAnyThing(g);
			break;
		case Box_Exit:
		case More_Game:
			// Step 0 shows exit[1] for Box_Exit and the single exit[0] for More_Game; step 1 shows
			// exit[0].
			if(step==0){
				JDraw.setFullScreen(g);
				if(type==More_Game){
					JDraw.drawImage(g, exit[0], (Windows.width-exit[0].getWidth())/2,(Windows.height-exit[0].getHeight())/2);
				}else{
					JDraw.drawImage(g, exit[1], (Windows.width-exit[1].getWidth())/2,(Windows.height-exit[1].getHeight())/2);
				}
			}else if(step==1){
				JDraw.setFullScreen(g);
				JDraw.drawImage(g, exit[0], (Windows.width-exit[0].getWidth())/2,(Windows.height-exit[0].getHeight())/2);
			}
			JDraw.setColor(g, 0xffffff);
			// Config strings 1 and 2 label the bottom-left and bottom-right corners.
			String s=Manage.gameConfigString[1];
			JDraw.drawString(g, s, 4, Windows.height-Pub.fontHeight-4);
			s=Manage.gameConfigString[2];
			JDraw.drawString(g, s, Windows.width-Pub.font.stringWidth(s)-4,Windows.height-Pub.fontHeight-4);
			
			break;
		case Sound_Set_Image:
			
			break;
		case Sound_Set_String:
			drawSoundSet(g);
			break;
		}
	}
	
	public void drawCanNotDoAnyThing(MyGraphics g){
		JDraw.drawBK(g, Windows.width/2-75, Windows.height/2-75, 150, 150);
		if(str!=null){
			// The text alternates every five frames between plain and with "...". Its x is centred
			// on the plain width, so the start of the text stays in place.
			if(Windows.times%10>4){
				JDraw.drawString(g,str, Windows.width/2-Pub.font.stringWidth(str)/2, Windows.height/2-Pub.fontHeight/2,0x0000ff);
			}else{
				JDraw.drawString(g,str+"...", Windows.width/2-Pub.font.stringWidth(str)/2, Windows.height/2-Pub.fontHeight/2,0x0000ff);
			}
		}
	}
	public boolean pointerPressed(int x, int y) {
		// Taps in the upper half are ignored; below it, the left half runs leftCommand and the
		// right half runs rightCommand.
		if(y>Windows.height/2){
			if(x<Windows.width/2){
				uimanage.deal.doDefineOrder(leftCommand, this);
			}else{
				uimanage.deal.doDefineOrder(rightCommand, this);
			}
		}
		return true;
	}
	
	public void drawSoundSet(MyGraphics g){
		// Only the string variant draws anything, as fixed centred text.
		if(type==Sound_Set_Image){
			
		}else if(type==Sound_Set_String){
			String s="\ufffd\u01f7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd?";
			JDraw.setColor(g, 0xffffff);
			JDraw.drawString(g, s, (Windows.width-Pub.font.stringWidth(s))/2, (Windows.height-Pub.fontHeight)/2);
		}
	}
	
}
