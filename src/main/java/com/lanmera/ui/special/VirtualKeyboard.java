/*
 * Draws on-screen touch controls and turns pointer events into key events on the Windows passed
 * in: a direction pad, an attack button, a main-menu button, a shop button, three skill zones and
 * two quick-item slots. The constructor lays out the nine rectangles in pos from the key images,
 * the skill icon and the quick-item frame, and paint and every pointer handler read pos. Presses
 * go through pointerPressed; drags repeat only the pad, attack, menu and shop tests; any release
 * sends win.keyReleased for win.presskey. Drawing, press and drag handling all stop while
 * showControlKey is false or the map has id 2.
 */
package com.lanmera.ui.special;

import com.lanmera.data.Equipment;
import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.tom.game.Game;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.Component;
import com.lanmera.util.JDraw;
import com.lanmera.util.JFile;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class VirtualKeyboard extends Component {
	public Windows win = null;
	/**
	 * Key images /key/1.png to 4.png, which paint draws at the pad, attack, menu and shop
	 * positions in that order.
	 */
	public ImageData[] imgs = new ImageData[4];
	public int[][] pos = null;
	/*
	 * pos: 0:方向;1:攻击;2:主菜单;3-5:技能;6:商城;7-8:快捷物品.
	 */
	public boolean showControlKey = true;
	public ImageData quickItemFrame = null;

	public VirtualKeyboard(Windows win) {
		this.win = win;
		// An exception stops the layout where it happens, leaving later pos entries at 0 (or pos
		// null if it comes before the allocation); the error is only printed.
		try {
			for (int i = 0; i < imgs.length; i++) {
				imgs[i] = JFile.loadImage("/key/"+(i+1)+".png");
			}
			quickItemFrame = Manage.getImage(35);
			pos = new int[9][4];
			// Gives pos 0 to 3 the key image sizes; pos[3] is overwritten below as a skill zone,
			// and the fourth image's size is copied into pos[6].
			for (int i = 0; i < imgs.length; i++) {
				pos[i][2] = imgs[i].getWidth();
				pos[i][3] = imgs[i].getHeight();
			}
			pos[0][0] = 10;
			pos[0][1] = Windows.height - 15
					- imgs[0].getHeight();
			// The attack button sits 34 px in from the right edge, or 10 px for resId 1, and its y
			// comes from the pad image's height.
			pos[1][0] = Windows.width - imgs[1].getWidth()
					- 10-24;
			if(Pub.resId ==1){
				pos[1][0] = Windows.width - imgs[1].getWidth()
				- 10;
			}
			pos[1][1] = Windows.height - 15 - imgs[0].getHeight()/2-2;
			ImageData skillIcon = Manage.getImage(155);
			if(Pub.resId ==1){
				skillIcon = Manage.getImage(180);
			}
			// Same centring as TitleHp's three-slot layout, with the same icon choice (width*15/10
			// equals width*3/2 in integer maths), so these zones share its x positions; y is 10 px
			// above the bottom instead of 6.
			int sx = Windows.width/2-skillIcon.getWidth()*15/10-20;
        	for(int i=3;i<6;i++){
        		pos[i][0] = sx+(skillIcon.getWidth()+20)*(i-3);
        		pos[i][1] = Windows.height-skillIcon.getHeight()-10;
        		pos[i][2] = skillIcon.getWidth();
        		pos[i][3] = skillIcon.getHeight();
        	}
        	// The menu button is placed two (width+20) steps in from the right edge, leaving the
        	// corner for the shop button at pos[6].
        	pos[2][0] = Windows.width-15
			- (imgs[2].getWidth()+20) * 2;
        	pos[2][1] = 15;
        	pos[6][0] = Windows.width-15-imgs[3].getWidth();
    		pos[6][1] = 15;
    		pos[6][2] = imgs[3].getWidth();
    		pos[6][3] = imgs[3].getHeight();

    		pos[7][0] = Windows.width-15-imgs[3].getWidth()-20-quickItemFrame.getWidth()-28;
    		pos[7][1] = Windows.height-skillIcon.getHeight()-10-skillIcon.getHeight()/2+8;
    		if(Pub.resId ==1){
    			pos[7][0] = Windows.width-15-imgs[3].getWidth()-quickItemFrame.getWidth()-18;
    			pos[7][1] = Windows.height-skillIcon.getHeight()*2;
    		}
    		pos[7][2] = quickItemFrame.getWidth();
    		pos[7][3] = quickItemFrame.getHeight();
    		pos[8][0] = Windows.width-15-quickItemFrame.getWidth()-24;
    		pos[8][1] = Windows.height-15-imgs[0].getHeight()/2-20-quickItemFrame.getHeight()-2;
    		if(Pub.resId ==1){
    			pos[8][0] = Windows.width-quickItemFrame.getWidth()-24;
    			pos[8][1] = Windows.height-15-imgs[0].getHeight()/2-10-quickItemFrame.getHeight()-2;
    		}
    		pos[8][2] = quickItemFrame.getWidth();
    		pos[8][3] = quickItemFrame.getHeight();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void paint(MyGraphics g) {
		if(Game.map == null || Game.map.id!=2){
			JDraw.setFullScreen(g);
			if (showControlKey == true) {
				JDraw.drawImage(g, imgs[0], pos[0][0], pos[0][1]);
				JDraw.drawImage(g, imgs[1], pos[1][0], pos[1][1]);
				JDraw.drawImage(g, imgs[2], pos[2][0], pos[2][1]);
				JDraw.drawImage(g, imgs[3], pos[6][0], pos[6][1]);
				JDraw.drawImage(g, quickItemFrame, pos[7][0], pos[7][1]);
				JDraw.drawImage(g, quickItemFrame, pos[8][0], pos[8][1]);
				// Item images are centred in the frames the same way TitleHp centres them in
				// quickCom, and paintCool gets the frame rectangle.
				if(Manage.comEqu!=null){
            		if(Manage.comEqu[0]!=null){
            			short imgId = Pub.getShortData(Manage.comEqu[0].data_short, Equipment.short_imageId);
            			JDraw.drawImage(g,imgId,pos[7][0]+pos[7][2]/2-Manage.allUICommData[imgId][2]/2,pos[7][1]+pos[7][3]/2-Manage.allUICommData[imgId][3]/2);
            			Manage.comEqu[0].paintCool(g,pos[7][0],pos[7][1],pos[7][2],pos[7][3]);
            		}
            		if(Manage.comEqu[1]!=null){
            			short imgId = Pub.getShortData(Manage.comEqu[1].data_short, Equipment.short_imageId);
            			// pos[7][3] equals pos[8][3]; both come from quickItemFrame.
            			JDraw.drawImage(g,imgId,pos[8][0]+pos[8][2]/2-Manage.allUICommData[imgId][2]/2,pos[8][1]+pos[7][3]/2-Manage.allUICommData[imgId][3]/2);
            			Manage.comEqu[1].paintCool(g,pos[8][0],pos[8][1],pos[8][2],pos[8][3]);
            		}
            	}
			}
		}

	}

	@Override
	public short[] getIndexPosition(int index) {
		return null;
	}

	@Override
	public int getSelectedIndex() {
		return -1;
	}

	@Override
	public Object getSelectedObject() {
		return null;
	}

	public boolean pointerPressDis(int x, int y) {
		boolean flag = false;
		if (Pub.isIntersection(x, y, pos[0][0], pos[0][1], pos[0][2],
				pos[0][3])) {
			// Offset of the touch from the pad's centre.
			int xx = x - pos[0][0] - pos[0][2] / 2;
			int yy = y - pos[0][1] - pos[0][3] / 2;
			if (xx > 0) {
				// Compares |yy|/height with |xx|/width by cross-multiplying, so the split follows
				// the pad's diagonals even when it isn't square. Example, 100x100 pad: offset (30,
				// -10) gives 1000 against 3000, so right; offset (10, -30) gives 3000 against 1000
				// with yy<0, so up. Ties go to the horizontal key.
				if (Pub.getAbs(pos[0][2] * yy) > Pub.getAbs(pos[0][3] * xx)) {
					if (yy < 0) {
						win.keyPressed(KeyCode.up);
					} else {
						win.keyPressed(KeyCode.down);
					}
				} else {
					win.keyPressed(KeyCode.right);
				}
			} else {
				if (Pub.getAbs(pos[0][2] * yy) > Pub.getAbs(pos[0][3] * xx)) {
					if (yy < 0) {
						win.keyPressed(KeyCode.up);
					} else {
						win.keyPressed(KeyCode.down);
					}
				} else {
					win.keyPressed(KeyCode.left);
				}
			}
			flag = true;
		} else if (Pub.isIntersection(x, y, pos[1][0], pos[1][1], pos[1][2],
				pos[1][3])) {
			win.keyPressed(KeyCode.fire);
			flag = true;
		}
		return flag;
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		// Returns false without handling the press while the controls are hidden.
		if (showControlKey == false)
			return false;
		if(Game.map == null || Game.map.id!=2){
			if (pointerPressDis(x, y) == true) {
				return true;
			} else {
				for (int i = 3; i < 6; i++) {
					// Skill zones grow by 10 px on every side; pos[3], pos[4] and pos[5] send
					// key_Nums[10], [0] and [11].
					if (Pub.isIntersection(x, y, pos[i][0]-10, pos[i][1]-10, pos[i][2]+20,
							pos[i][3]+20)) {
						if(i==3){
							win.keyPressed(KeyCode.key_Nums[10]);
						}else if(i==4){
							win.keyPressed(KeyCode.key_Nums[0]);
						}else if(i==5){
							win.keyPressed(KeyCode.key_Nums[11]);
						}
						return true;
					}
				}
				if (Pub.isIntersection(x, y, pos[2][0]-10, pos[2][1]-10, pos[2][2]+20,
						pos[2][3]+20) && Game.autoDo.isEmpty()) {
					System.out.println("点中主菜单.");
					win.keyPressed(KeyCode.cmd_left);
					return true;
				}else if(Pub.isIntersection(x, y, pos[6][0]-10, pos[6][1]-10, pos[6][2]+20,
						pos[6][3]+20) && Game.autoDo.isEmpty()){
					System.out.println("点中商城.");
	        		Windows.frame.ui.deal.doDefineOrder(2008,this);
					return true;
				}else if(Pub.isIntersection(x, y, 2, 2, pos[7][0]-10, pos[7][1]-10, pos[7][2]+20,
						pos[7][3]+20)){
					if(Manage.comEqu!=null){
						if(Manage.comEqu[0]!=null&&Game.me!=null){
	            			if(Windows.frame instanceof Game)Game.me.useGoods(Manage.comEqu[0],(short)1,(byte)1);
						}
					}
					return true;
            	}else if(Pub.isIntersection(x, y, 2,2, pos[8][0], pos[8][1], pos[8][2],
            			pos[8][3])){
            		if(Manage.comEqu!=null){
            			if(Manage.comEqu[1]!=null&&Game.me!=null){
	            			if(Windows.frame instanceof Game)Game.me.useGoods(Manage.comEqu[1],(short)1,(byte)1);
            			}
            		}
					return true;
            	}

				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * Drags re-run the pad and attack tests and, while Game.autoDo is empty, the menu and shop
	 * tests; the skill and quick-item zones ignore drags.
	 */
	@Override
	public boolean pointerDragged(int x, int y) {
		if (showControlKey == false)
			return false;
		if(Game.map == null || Game.map.id!=2){
			if (pointerPressDis(x, y) == true) {
				return true;
			} else {
				if(!Game.autoDo.isEmpty()){
					return false;
				}
				if (Pub.isIntersection(x, y, pos[2][0]-10, pos[2][1]-10, pos[2][2]+20,
						pos[2][3]+20)) {
					System.out.println("托中主菜单.");
					win.keyPressed(KeyCode.cmd_left);
					return true;
				}else{
					if(Pub.isIntersection(x, y, pos[6][0]-10, pos[6][1]-10, pos[6][2]+20,
						pos[6][3]+20)){
						System.out.println("托中商城.");
		        		Windows.frame.ui.deal.doDefineOrder(2008,this);
						return true;
					}
				}
				return false;
			}
		}else{
			return false;
		}
	}

	@Override
	public boolean pointerReleased(int x, int y) {
		// Releases whatever key win.presskey holds, with no hit test, and always returns false.
		win.keyReleased(win.presskey);
		return false;
	}
}
