/*
 * Plays one SpriteData animation. Each animation row is a list of (frame index, hold ticks) pairs:
 * nextFrame moves through those pairs one tick at a time, and paint draws the parts of the current
 * frame, mirrored or rotated to match the direction. init supplies the owner, a Figure or a Frame,
 * and the number of passes to play. A Figure owner gets doAction calls on every tick and
 * endOfAction after each pass. Whichever owner is set gets endOfAnimation when the passes run out.
 */
package com.lanmera.engine;

import com.lanmera.data.Figure;
import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.data.SpriteData;
import com.lanmera.tom.game.Frame;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

/**
 * СЃЕу БГОАШЫЮя ЖИВ  СЃЕу ЬиаЇ ЖЏЛ­ МQ	
 * 
 * 
 */

public class SpriteX extends Player{
	/**
	 * paint and the box getters check for null, but nextFrame indexes sprite directly, so stepping
	 * needs a non-null sprite.
	 */
	public SpriteData sprite = null;

	public SpriteX(SpriteData s){
		sprite = s;
	}

	/**
	 * Owners of any other type leave both fields null, so no callbacks happen; times 0 becomes -1
	 * after the first pass, which equals FOREVER, so the animation then loops.
	 */
	public void init(Object fig,short times){
		if(fig instanceof Figure){
			figure = (Figure)fig;
		}else if(fig instanceof Frame){
			gameFrame = (Frame)fig;
		}
		Pub.setShortData(data_short, short_playerTimes, times);
	}
	
	public void setPosition(int x, int y){
    	Pub.setShortData(data_short, short_x, (short)x);
    	Pub.setShortData(data_short, short_y, (short)y);
    }
	public void setDir(byte dir){
		Pub.setByteData(data_byte, byte_curDir, dir);
	}
	
	/**
	 * Restarts playback at the first pair of the new row by clearing the step and tick counters.
	 */
	public void setAction(byte action){
		Pub.setByteData(data_byte, byte_curAnimation, action);
		Pub.setByteData(data_byte, byte_curFrame, (byte)0);
		Pub.setByteData(data_byte, byte_curCountFrame, (byte)0);
		Pub.setByteData(data_byte, byte_curAllFrame, (byte)0);
	}
	
	/**
	 * ЖЏЛ­(ЪфГі)ВЅЗХЭъ      
	 */
	public void endOfAnimation(){
		
    	// byte_visible is cleared before the callbacks run, so the owner already sees the
    	// sprite as not drawn.
    	Pub.setByteData(data_byte, byte_visible, NOVISIBLE);                      //ЩшжУВЛЧЫГі
    	// figure takes precedence; gameFrame is notified only when there is no figure.
    	if(figure != null){
        	figure.endOfAnimation(this);
    	}else if(gameFrame != null){
    		gameFrame.endOfAnimation(this);
    	}
	}
	/**
	 * The coxBox entries 0 to 3 are read as start x, start y, width and height.
	 */
	public short getStartX(){
		return sprite!=null?sprite.coxBox[0]:0;
	}
	public short getStartY(){
		return sprite!=null?sprite.coxBox[1]:0;
	}
	public short getWidth(){
		return (sprite!=null?sprite.coxBox[2]:0);
	}
	public short getHeight(){
		return (sprite!=null?sprite.coxBox[3]:0);
	}
	
	public void nextFrame(){
		byte stopFrame = Pub.getByteData(data_byte, byte_stopFrame);
		
		// While a pause is running, a tick only counts it down: no callbacks and no advance.
		if(stopFrame > 0){
			stopFrame --;
			Pub.setByteData(data_byte, byte_stopFrame, stopFrame);
		}else{
			
			if(figure != null){
				// Both callbacks get the tick count and step index before they are incremented, so
				// the first tick after setAction passes 0, 0; the byte tick count wraps from 127
				// to -128.
				figure.doActionForFlyWeapon(Pub.getByteData(data_byte, byte_curCountFrame),Pub.getByteData(data_byte, byte_curAllFrame),this);
				figure.doAction(Pub.getByteData(data_byte, byte_curCountFrame),Pub.getByteData(data_byte, byte_curAllFrame),this);
			}
			Pub.setByteData(data_byte, byte_curFrame, (byte)(Pub.getByteData(data_byte, byte_curFrame)+ 1));
			Pub.setByteData(data_byte, byte_curCountFrame, (byte)(Pub.getByteData(data_byte, byte_curCountFrame) + 1));
			
			// Moves to the next pair once the ticks on this step reach its hold count; with row
			// {5,2,6,1}, frame 5 is shown for two ticks, then frame 6 for one, and the third tick
			// ends the pass.
			if(sprite.animationData[getAnimation()][Pub.getByteData(data_byte, byte_curAllFrame)* 2 + 1] <= Pub.getByteData(data_byte, byte_curFrame)){//ЕБЧАЖЏЛ­ЪмДЮЪ§ДяЕНдЄвхвЊЧѓЕФ
				Pub.setByteData(data_byte, byte_curAllFrame, (byte)(Pub.getByteData(data_byte, byte_curAllFrame) + 1));
				Pub.setByteData(data_byte, byte_curFrame, (byte)0);
			}
			
			// A pass ends when the step index reaches the number of pairs (row length / 2).
			if(Pub.getByteData(data_byte, byte_curAllFrame) >= (sprite.animationData[getAnimation()].length / 2)){//ЕБЧАЖЏЛ­ВЅЗХЭъ	
				short playerTimes = Pub.getShortData(data_short, short_playerTimes);
				if(playerTimes != FOREVER){//ВЅЗХДЮЪ§зуЙЛАДЕБЧАЖЏзїВЅЗХ
					playerTimes --;
					Pub.setShortData(data_short, short_playerTimes, playerTimes);
					if(playerTimes == 0){
						endOfAnimation();
					}
				}else{//ЙЬЖЈЖЏзїВЛЗЂЩњБфЛЏ
					if(Pub.getBooleanData(data_byte, byte_isBuff)){
						setAction(SpriteX.ACT_RUN);
					}
				}
				// endOfAction runs after every pass, including the one that triggered
				// endOfAnimation; the tick count since setAction is not reset here.
				if(figure != null){
					figure.endOfAction(this);//ФЃаЭЖЏЛ­ВЅЗХЭъ
				}
				Pub.setByteData(data_byte, byte_curFrame, (byte)0);
				Pub.setByteData(data_byte, byte_curAllFrame, (byte)0);
			}
			// With setMaxStopFrame(3) and setStopFrameTime(2), the initial three-tick pause is
			// followed by two more three-tick pauses after the next two advances.
			byte stopFrameTime = Pub.getByteData(data_byte, byte_stopFrameTime);//ЯрЭцвВЕЙМѕ1ЗР
			if(stopFrameTime > 0){
				stopFrameTime --;
				Pub.setByteData(data_byte, byte_stopFrameTime, stopFrameTime);
				Pub.setByteData(data_byte, stopFrame, Pub.getByteData(data_byte, byte_maxStopFrame));
			}
		}
	}
	
	/**
	 * ЕБЧАЖЏЛ­золкПюЖЁ                                        																											<br>
	 * <b>зщЪЖЃК</b>ВЙТњввВПЃЈЯЩНдЃЉЃЌздЩиЯТЗНЕФИёзгзјБъЃЌздЩиЕФЭМЦЌАыОЖЕШ	   																		<br>
	 * <b>ВЮЪ§ЃК</b>ЮоЃЈЕБЧАЪЕРЋ).MyGraphics g                     <br>
	 */
	public void paint(MyGraphics g) {		
		// Draws at the stored position using the stored direction.
		short x = Pub.getShortData(data_short, short_x);
		short y = Pub.getShortData(data_short, short_y);
		paint(g, x, y, getDir());
	}
	
	public void paint(MyGraphics g, int cx, int cy, byte dir){
		if(sprite != null && Pub.getByteData(data_byte, byte_visible) != NOVISIBLE){
			// After an 8-short header, each part takes four shorts (image index, x offset, y
			// offset, region code), e.g. a 20-short row holds 3 parts.
			short[] frameRow = sprite.frameData[sprite.animationData[getAnimation()][Pub.getByteData(data_byte, byte_curAllFrame)* 2]];
			int partCount = (frameRow.length - 8) / 4;
			//ЧюМЋЫуЗЈSMSРяУцдѕУДЛсгаЕНЭМЗЕЛиЕФЭМСЫ
			short[] box = sprite.getCoxBox(sprite.animationData[getAnimation()][Pub.getByteData(data_byte, byte_curAllFrame)* 2]);

			for(int i = 0; i < partCount; i++){
				
				int idx = 8 + i * 4;
				
				short imgD[] = sprite.imageData[frameRow[idx]];
				
				int x = cx;
				int y = cy;
				
				if(dir == DIR_RIGHT){
					drawImage(g, x, y, frameRow[idx + 3], imgD, NormalDir, dir, frameRow[idx + 1], frameRow[idx + 2], box);
				}else if(dir == DIR_LEFT){
					// Facing left, the anchor is shifted left by the sprite's coxBox width before
					// drawImage mirrors each part's offset.
					drawImage(g,x - getWidth(),y,frameRow[idx + 3],imgD,LeftRightDir,dir, frameRow[idx + 1], frameRow[idx + 2], box);
				}else if(dir == DIR_UP){
					drawImage(g,x,y,frameRow[idx + 3],imgD,UpDownDir,dir, frameRow[idx + 1], frameRow[idx + 2], box);
				}
			}
		}
	}
	
	
	public void drawImage(MyGraphics g,int cx,int cy,short region,short imgD[],byte DirArray[],byte dir,int dx,int dy, short[] box){
		// imgD holds the image slot, the source x and y in the image, and the width and height.
		ImageData img = Manage.getImage(sprite.imageId[imgD[0]]+sprite.start);
		
		int x = cx+ dx;
		if(dir == DIR_LEFT){
			// Mirrors the x offset: with x=100, dx=10 and both widths 40, cx is 60 and the part
			// lands at 90 instead of 110.
			x= box[2] + (cx- dx);
		}
		
		int y = cy + dy;
		
		if(dir == DIR_UP){
			// Facing up, the y offset is flipped and the part is moved up by the frame height.
			y = cy - dy - (box[3]);
		}
		// Every table value from 0 to 8 has a branch; cases 3, 5, 6 and 8 swap width and height in
		// the clip because the part is turned a quarter turn.
		if(DirArray[region] == 0){
			JDraw.setClip(g, x , y , imgD[3],  imgD[4]);
			JDraw.drawImage(g, img, x - imgD[1], y - imgD[2]);
		}else if(DirArray[region] == 1){
			// Shifts left by the part width so that the flipped part ends at the anchor instead of
			// starting there.
			x-= imgD[3];
			JDraw.setClip(g, x, y, imgD[3], imgD[4]);
			JDraw.drawRegion(g, img,x,y,imgD[1],imgD[2],imgD[3], imgD[4], (byte)2);
		}else if(DirArray[region] == 2 || DirArray[region] == 7 ){
			JDraw.setClip(g, x, y - imgD[4], imgD[3], imgD[4]);
			JDraw.drawRegion(g, img,x,y - imgD[4],imgD[1],imgD[2],imgD[3], imgD[4], (byte)1);
		}else if(DirArray[region] == 3){
			x-= imgD[4];
			JDraw.setClip(g, x, y, imgD[4], imgD[3]);
			JDraw.drawRegion(g, img,x,y,imgD[1],imgD[2],imgD[3], imgD[4], (byte)5);
		}else if(DirArray[region] == 4){
			x-= imgD[3];
			y-= imgD[4];
			JDraw.setClip(g, x, y, imgD[3], imgD[4]);
			JDraw.drawRegion(g, img,x,y,imgD[1],imgD[2],imgD[3], imgD[4], (byte)3);
		}else if(DirArray[region] == 5){
			y-= imgD[3];
			JDraw.setClip(g, x, y, imgD[4], imgD[3]);
			JDraw.drawRegion(g, img,x,y,imgD[1],imgD[2],imgD[3], imgD[4], (byte)6);
		}else if(DirArray[region] == 6){
			x-= imgD[4];
			y-= imgD[3];
			JDraw.setClip(g, x, y, imgD[4], imgD[3]);
			JDraw.drawRegion(g, img,x,y,imgD[1],imgD[2],imgD[3], imgD[4], (byte)7);
		}else if(DirArray[region] == 8){
			JDraw.setClip(g, x, y, imgD[4], imgD[3]);
			JDraw.drawRegion(g, img,x,y,imgD[1],imgD[2],imgD[3], imgD[4], (byte)4);
		}
		
	}
	
	/**
	 * Unlike setAction, the step and tick counters are kept, so playback continues at the same
	 * step index in the new row.
	 */
	public void setNextAction(byte action){
		Pub.setByteData(data_byte, byte_curAnimation, action);	//ЩшжУЕБЧАЕФвЦЖЏжЎКѓЕФЖЏзї
	}

	public boolean isEndFrame(){
		if(Pub.getByteData(data_byte, byte_curAllFrame) >= (sprite.animationData[getAnimation()].length / 2)){
			
		}return false;
	}
}
