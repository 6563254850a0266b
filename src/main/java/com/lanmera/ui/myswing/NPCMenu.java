/*
 * Shows an NPC's dialogue text in a full-width panel at the bottom of the screen, with the NPC's
 * head image above it and a row of option buttons. setNpc must be called before init, because
 * reInit reads the talk string from npc and paint reads the head id. allPro holds the options in
 * pairs from index 1: an image id, then a command id passed to uimanage.deal.doDefineOrder. reInit
 * turns the pairs into button rectangles in pos, which keyPressed, pointerPressed and paint share.
 */
package com.lanmera.ui.myswing;

import com.lanmera.data.Figure;
import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.Component;
import com.lanmera.ui.text.TextArea;
import com.lanmera.util.JDraw;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class NPCMenu extends Component {
    
    public Figure npc = null;
    
    public TextArea text = null;
    
    public short[] allPro = null;
    
    public int[][] pos = null;
    
    public void init(){
	if (text == null)
	    text = new TextArea();
	reInit();
    }
    public void reInit(){
	left = 0;
	width = Windows.width;
	String s = Manage.getIndexString(Pub.getShortData(npc.data_short, Figure.short_sosoTalk));
	
	leftCommand = 19999;
	text.fontColor = 0x86582c;
	// The text is laid out here only to learn its height in text.area[3]. Once top is known,
	// changeArea moves the area to its final place.
	text.setString(s, left + 10, top + 9, width-18, -1);
	int addh = 6;
	// Panel height is the text height plus room for the button row. These resource sets use a
	// smaller margin and place the buttons 10 pixels below the text instead of 6.
	int h = text.area[3] + 2 + 16 + 2 + 40;
	if (Pub.resId == 9
	|| Pub.resId == 8 
	|| Pub.resId == 6
	|| Pub.resId == 4
	|| Pub.resId == 5){
	    h = text.area[3] + 2 + 16 + 2 + 24;
	    addh = 10;
	}
	top = (short) (Windows.height - h);
	height = (short) (h);
	text.changeArea(new short[]{(short)(left + 10), (short)(top + 9), text.area[2], text.area[3]});
	if (allPro != null){
	    pos = new int[allPro.length / 2][4];
	    short[] buttonData = Manage.allUICommData[76];
	    if (pos.length == 1){
		// A single button sits at the right, 20 pixels in from the edge.
		pos[0][0] = left + width - 20-buttonData[2];
		pos[0][1] = top + 8 + text.area[3] + addh;
		pos[0][2] = buttonData[2];
		pos[0][3] = buttonData[3];
	    }
	    else{
		// Several buttons are spread so that the first starts 10 pixels in and the last ends 10
		// pixels from the right. For example, width 240, button width 40 and three buttons give a
		// step of 180/2 = 90 and x = 10, 100, 190.
		int w = (width - 20 - buttonData[2])/(pos.length - 1);
		for (int i = 0;i < pos.length;i++){
		    pos[i][0] = left + 10 + w * i;
		    pos[i][1] = top + 8 + text.area[3] + addh;
		    pos[i][2] = buttonData[2];
		    pos[i][3] = buttonData[3];
		}
		
	    }
	}
    }
    public short[] getIndexPosition(int index){return null;}
    public boolean keyPressed(int key, int keyCode){
	// A menu without options has no buttons to move to or confirm, as in pointerPressed.
	if (pos == null)
	    return true;
	if (key == KeyCode.Key_Up || key == KeyCode.Key_Left){
	    -- cur;
	    if (cur < 0)
		cur = 0;
	}
	else if (key == KeyCode.Key_Down || key == KeyCode.Key_Right){
	    ++ cur;
	    if (cur > pos.length - 1)
		cur = (short)(pos.length - 1);
	}
	else if (key == KeyCode.Key_Fire){
	    // Runs the command paired with the selected button.
	    uimanage.deal.doDefineOrder(allPro[cur * 2 + 2], this);
	}
	return true;
    }
    public int getSelectedIndex(){ return cur;}
    public Object getSelectedObject(){return null;}
    public boolean pointerPressed(int x, int y){
	// Taps outside the panel or between buttons do nothing, but are still reported as handled.
	if (pos != null && Pub.isIntersection(x, y, left, top, width, height)){
	    for (int i = 0;i < pos.length;i++)
		if (Pub.isIntersection(x, y, pos[i][0], pos[i][1], pos[i][2], pos[i][3])){
		    uimanage.deal.doDefineOrder(allPro[i * 2 + 2], this);
		    return true;
		}
	}
	return true;
    }
    
    public void paint(MyGraphics g){
	JDraw.drawBK(g, left, top, width, height);
	
	int imgId = Pub.getShortData(npc.data_short, Figure.short_headId);
	ImageData img = null;
	if (imgId != -1)
	    img= Manage.getImage(imgId);
	
	JDraw.setFullScreen(g);

	if (img != null){
		// The head image sits directly above the panel, so its bottom touches top.
		JDraw.drawImage(g, img, left, top - img.getHeight());
	}
	JDraw.fillRoundRect(g, left + 8, top + 8, width - 16, text.area[3] + 2, 0xd5af8a);
	
	if (text != null)
	    text.paint(g);
	if (pos != null){
	    for (int i = 0;i < pos.length;i++){
		short imageId = allPro[i * 2 + 1];
		// Focus frames are drawn only when the keys drive selection; with pointer input only the
		// button images are shown.
		if (!Windows.isCanPoint){
		    JDraw.fillRoundRect(g, pos[i][0] - 4, pos[i][1] - 4, pos[i][2] + 8, pos[i][3] + 8, 0xd5af8b);
		    if (cur == i)
		    {
			JDraw.fillRoundRect(g, pos[i][0] - 4, pos[i][1] - 4, pos[i][2] + 8, pos[i][3] + 8, 0x0b987d);
			JDraw.fillRoundRect(g, pos[i][0] - 3, pos[i][1] - 3, pos[i][2] + 6, pos[i][3] + 6, 0x38e0d0);
		    }
		}
		JDraw.drawImage(g, imageId, pos[i][0], pos[i][1]);
	    }
	}
    }
    public Figure getNpc() {
        return npc;
    }
    public void setNpc(Figure npc) {
        this.npc = npc;
    }
}
