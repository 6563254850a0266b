/*
 * Lists three save slots for saving or loading a game, chosen with the keys or by a tap, and sends
 * the list's left command when a slot is confirmed. The constructor's type sets the component id
 * and, for every type except Type_GameReadRecord, the Ok/Back commands and the left command id.
 * reInit sizes the panel and slots for the current resource set. paint draws the slots from
 * GameRecords.curSaves, and a times value above zero makes it show an opening animation for that
 * many frames first.
 */
package com.lanmera.ui.myswing;

import com.lanmera.data.GameRecords;
import com.lanmera.data.Manage;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.CommandBar;
import com.lanmera.ui.Component;
import com.lanmera.util.JDraw;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class RecordList extends Component {
    
    public int length = 0;
    
    /**
     * Number of slots shown, and the upper bound for cur.
     */
    public byte max = 3;
    
    /**
     * Frames of opening animation left. Each paint during the animation draws one frame and
     * decrements this.
     */
    public short times = 0;
    
    public byte type = 0; 
    
    public String title = "读取记录";
    
    public static final byte Type_SaveRecords = 1;
    
    public static final byte Type_ReadRecords = 2;
    
    public static final byte Type_GameReadRecord = 3;
    public static final byte Type_MenuStartRecord = 4;
    
    public RecordList(byte type){
	this.type = type;
	if (type == Type_SaveRecords){
	    id = 601;
	    cmdLeft = CommandBar.Ok;
	    cmdRight = CommandBar.Back;
	    leftCommand = 2011;
	    rightCommand = 0;
	}
	else if (type == Type_GameReadRecord){
	    id = 602;
	}
	else if (type == Type_ReadRecords){
	    id = 603;
	    cmdLeft = CommandBar.Ok;
	    cmdRight = CommandBar.Back;
	    leftCommand = 110;
	    rightCommand = 0;
	}
	else if(type == Type_MenuStartRecord){
	    id = 604;
	    cmdLeft = CommandBar.Ok;
	    cmdRight = CommandBar.Back;
	    leftCommand = 111;
	    rightCommand = 0;
	}
    }
    
    public void init(){
	reInit();
    }
    
    public void reInit(){
	if(Pub.resId == 0
	   || Pub.resId == 11
	   || Pub.resId == 12)
	{
	    left = (short)(Windows.width / 6);
		width = (short)(Windows.width - left*2);
		piece_w=(short)(width-8*2);
		piece_h=46;
		// Three 46-pixel slots plus a 30-pixel title, a 16-pixel gap and an 8-pixel margin give
		// 138+54 = 192. The panel is centred in the screen height left after the close button.
		height = (short)(piece_h*3+30+16+8);
		top = (short)((Windows.height - height-Windows.uiCloseHeight)/2);
	}
	else if(Pub.resId == 3
	|| Pub.resId == 2
	|| Pub.resId == 10) 
	{
		left = (short)(Windows.width / 6);
		width = (short)(Windows.width - left*2);
		piece_w=(short)(width-8*2);
		piece_h=46;
		height = (short)(piece_h*3+30+16+8);
		top = (short)((Windows.height - height-Windows.uiCloseHeight)/2);
	}
	else if(Pub.resId == 1
	|| Pub.resId == 4)
	{
		left = 10;
		width = (short)(Windows.width - 20);
		piece_w=(short)(width-8*2);
		piece_h=46;
		height = (short)(piece_h*3+30+16+8);
		top = (short)((Windows.height - height-Windows.uiCloseHeight)/2);
	}
	else
	{
	    // All other resource sets fill the whole screen.
	    left = 0;
	    top = 0;
	    width = Windows.width;
		piece_w=(short)(width-8*2);
		piece_h=46;
	    height = Windows.height;
	}
    }
    
    public short[] getIndexPosition(int index){return null;}
    public int getSelectedIndex(){ return cur;}
    public Object getSelectedObject(){
	String saveText = GameRecords.curSaves[cur][0];
	// A slot holds a record only if its text is non-null and differs from string 23. The selection
	// is then returned as a one-element array holding the slot index.
	return (saveText == null || saveText.equals(Manage.getIndexString(23)))?null:new int[]{cur};
    }
    
    public void paint(MyGraphics g){
	if (times <= 0)
	{
	    JDraw.drawBK(g, left, top, width, height+Windows.uiCloseHeight);
	    // These resource sets draw no title, but the slots still start 46 pixels below top.
	    if(Pub.resId == 9
            ||Pub.resId == 8
            ||Pub.resId == 6
            ||Pub.resId == 7){
		    	
	    }else{
	    	drawTitle(g, left + 8, top+8, width-16, 30);
	    }
		int y = top + 30+16;
	    for (int i = 0;i < max;i ++){
		if (!Windows.isCanPoint && i == cur)
		    drawFocus(g, left + 8, y+piece_h*i, piece_w, piece_h);
		drawOneRow(g, left + 8,y+piece_h*i, piece_w, piece_h,i);
	    }
	    paintCloseButton(g);
	}
	else{
	    JDraw.paintOpenAnimal(g, (byte) 0, left, top, width, height + Windows.uiCloseHeight, times, 60, 8);
		--times;
	}
    }
    public void drawFocus(MyGraphics g, int x, int y, int w, int h){
	if (!Windows.isCanPoint)
	    JDraw.fillRoundRect(g, x, y, w, h,3727568);
    }
    public void drawTitle(MyGraphics g, int x, int y, int w, int h){
	JDraw.fillRoundRect(g, x, y, w, h, 16740421);
	short[] data = Manage.allUICommData[38];
	JDraw.drawImage(g, 38, x + (w - data[2])/2, y + (h - data[3])/2);
    }
    
    public void drawOneRow(MyGraphics g, int x, int y, int w, int h, int index){
	JDraw.fillRoundRect(g, x + 4, y + 2, w - 8, h - 4, 14004107);
	String saveText = GameRecords.curSaves[index][0];

	// In these resource sets the slots show only their background.
	if(Pub.resId == 9
            ||Pub.resId == 8
            ||Pub.resId == 6
            ||Pub.resId == 7)
        {
        	
        }
        else
        {
        	// The slot label from table 36 fills the upper half. Filled slots add image 37 and a
        	// picture looked up in table 54 by the number after the first '-' in the slot text:
        	// text ending in '-3' uses entry 3. Without a '-' the whole text is parsed, and text
        	// that is not a number makes parseInt throw.
        	short[] data = Manage.getIndexData(index,36);
			JDraw.drawMuchImage(g,data,x,y+2,w,(h-4)/2);
        	if (saveText != null && !saveText.equals(Manage.getIndexString(23)))
        	{
        		JDraw.drawImage(g,37,x+w/2-73,y+4+(h-4)/2);
        		JDraw.drawImage(g, Manage.getIndexData(Integer.parseInt(saveText.substring(saveText.indexOf("-") + 1)), 54)[0], x+w/2+2,y+(h-4)/2);
        	}
        }

    }
    
    public boolean keyPressed(int key, int keyCode){
	if (key == KeyCode.Key_Up){
	    -- cur;
	    if (cur < 0)
		cur = 0;	    
	}
	else if (key == KeyCode.Key_Down){
	    ++ cur;
	    if (cur > max - 1){
		cur = (byte)(max - 1);
	    }
	}
	else if (key == KeyCode.Key_Fire){
	    // Confirming a slot sends leftCommand, the command id the constructor chose for this type.
	    uimanage.deal.doDefineOrder(leftCommand, this);
	}
	return true;
    }
    
    public boolean pointerPressed(int x, int y){
	if (super.pointerPressed(x, y))
	{
	}
	else{
	    if (Pub.isIntersection(x, y, left, top, width, height)){
		// The slot comes from the tap height. For example, y = top+46+50 gives 50/46 = 1, the
		// second slot.
		int slotAreaY = y - top - 30 - 16;
		// Taps in the title strip or below the third slot select nothing.
		if (slotAreaY >= 0 && slotAreaY / piece_h < max){
		    cur = (byte)(slotAreaY / piece_h);
		    keyPressed(KeyCode.Key_Fire, -1);
		}
	    }
	}
	return true;
    }
}
