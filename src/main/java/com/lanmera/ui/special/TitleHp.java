/*
 * Draws the in-game status overlay for the current player: a background strip, HP and MP bars, the
 * level number, a row of skill slots and, in some layouts, two quick-item slots. The constructor
 * computes each slot's rectangle once from the window size, Pub.resId and the first skill icon's
 * size. paint reads those rectangles on every call, together with Game.me's data and skills and
 * Manage.comEqu. Nothing is drawn while the current map has id 2, and only the background strip is
 * drawn while Game.me is null.
 */
package com.lanmera.ui.special;

import com.lanmera.data.Equipment;
import com.lanmera.data.Figure;
import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.data.Skill;
import com.lanmera.tom.game.Game;
import com.lanmera.tom.game.Windows;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

/**
 * <p>Title: 生命数显示区</p>
 * <p>Description: TOM游戏UI</p>
 */
public class TitleHp {
    public ImageData headImage = null;

    public short hx ;       //头像位置
    public short hy = 0;

    public short showHpx ;  //Hp条位置
    public short showHpy = 0;

    public short showHpNumx ; //Hp数显示位置
    public short showHpNumy = 0;

    public static int doubleStroke = 0;           //最多显示多少连击数
    public static int reDoubleStroke = 0;         //最晚显示连击数
    public static int curtimes = 0;               //已经显示了的连击数
    public static int maxDoubleStroke = 0;        //此刻已达到的连击数

    public byte curStrokeTime = 0;  //当前第几连击了
    public byte maxtimes = 3;

    private byte change = 0;
    private short lostTime = 0;
    private short maxLastTime = 2;

    public boolean canDraw = false;

    /**
     * One {x, y, width, height} rectangle per skill icon; paint draws the icon and Game.me's skill
     * with the same index into it.
     */
    public int[][] skillShow = null;
    public ImageData[] skillIcon = null;
    /**
     * Non-null only for resId 4 to 9; each row is {x, y, width, height}.
     */
    public int[][] quickCom = null;//0-1快捷

    public TitleHp() {
    	// Defaults give three slots 20 px apart; resIds 4 to 9 switch to five slots 4 px apart,
    	// with the two quick slots first.
    	int slotCount = 3;
    	int slotGap = 20;
    	int leftShift = 20;
    	int start = 0;
    	int i;
    	if(Pub.resId ==9 || Pub.resId ==8 || Pub.resId ==6 || Pub.resId ==7 || Pub.resId ==4 || Pub.resId ==5){
    		skillIcon = new ImageData[3];
            for(i=0;i<skillIcon.length;i++){
            	skillIcon[i] = Manage.getImage(180+i);
            }
    		slotCount = 5;
    		quickCom = new int[2][4];
    		slotGap = 4;
    		leftShift = 8;
    		// Skill slots begin at position 2 so that positions 0 and 1 are left for quickCom.
    		start = 2;
    	}else{
    		skillIcon = new ImageData[3];
            for(i=0;i<skillIcon.length;i++){
            	if(Pub.resId==1){
            		skillIcon[i] = Manage.getImage(180+i);
            	}else{
            		skillIcon[i] = Manage.getImage(155+i);
            	}
            }
    	}
    	skillShow = new int[skillIcon.length][4];
    	// Centres slotCount icons, then shifts left by leftShift. Example for the five-slot layout
    	// with width 480 and 40 px icons: sx = 240 - 100 - 8 = 132 and the step is 44, so the
    	// quick slots sit at x 132 and 176 and the skills at 220, 264 and 308.
    	int sx = Windows.width/2-skillIcon[0].getWidth()*slotCount/2-leftShift;
    	for(i=0;i<skillShow.length;i++){
    		skillShow[i][0] = sx+(skillIcon[0].getWidth()+slotGap)*(i+start);
    		// Every slot sits 6 px above the bottom edge and takes icon 0's size, so all rows
    		// share y, width and height.
    		skillShow[i][1] = Windows.height-skillIcon[0].getHeight()-6;
    		skillShow[i][2] = skillIcon[0].getWidth();
    		skillShow[i][3] = skillIcon[0].getHeight();
    	}
    	if(quickCom!=null){
    		for(i=0;i<quickCom.length;i++){
        		// Uses i without start, so the quick slots take the first two positions.
        		quickCom[i][0] = sx+(skillIcon[0].getWidth()+slotGap)*i;
        		quickCom[i][1] = Windows.height-skillIcon[0].getHeight()-6;
        		quickCom[i][2] = skillIcon[0].getWidth();
        		quickCom[i][3] = skillIcon[0].getHeight();
        	}
    	}
    }

    public void init(){

    }
	public void paint(MyGraphics g) {
        if(Game.map == null || Game.map.id!=2){
            JDraw.drawImage(g,5,0,0);  //血条底衬

            //绘制血条
            if(Game.me!=null){
                JDraw.drawBlood(g,6,66,9,
                                Pub.getIntData(Game.me.data_int, Figure.int_hp),
                                Pub.getIntData(Game.me.data_int, Figure.int_maxHp)
                                );
                JDraw.drawBlood(g,7,66,26,
                                Pub.getIntData(Game.me.data_int, Figure.int_mp),
                                Pub.getIntData(Game.me.data_int, Figure.int_maxMp)
                                );
                JDraw.drawNumbers(g,true,Pub.getShortData(Game.me.data_short, Figure.short_level),28, 20, 36, 18, 11,20, 36, 18, 11,true);

                if(skillShow!=null){
                	for(int i=0;i<skillShow.length;i++){
                		JDraw.setFullScreen(g);
                		JDraw.drawImage(g,skillIcon[i],skillShow[i][0],skillShow[i][1]);
                		// Draws image i+152 near the slot's bottom-right corner, 7 px in from its
                		// width and height; resId 5 shares the five-slot layout but gets no
                		// overlay.
                		if(Pub.resId ==9 || Pub.resId ==8 || Pub.resId ==6 || Pub.resId ==7 || Pub.resId ==4){
                			JDraw.drawImage(g,i+152,skillShow[i][0]+(skillShow[i][2]-7),skillShow[i][1]+(skillShow[i][3]-7));
                		}
                		// Slots past the player's skill count show only the bare icon.
                		if(Game.me!=null&&Game.me.mySkill!=null&&i<Game.me.mySkill.size()){
                			Skill skill = (Skill) Game.me.mySkill.elementAt(i);
                			skill.paintSkill(g,skillShow[i][0],skillShow[i][1],skillShow[i][2],skillShow[i][3]);
                		}
                	}
                }
                if(quickCom!=null){
                	// Every branch draws frame image 8 in both quick slots, and all but the last
                	// also place 155 and 156 near their bottom-right corners.
                	if(Pub.resId ==9 || Pub.resId ==8 || Pub.resId ==6 || Pub.resId ==7 || Pub.resId ==4){
                		JDraw.drawImage(g,8,quickCom[0][0],quickCom[0][1]);
                		JDraw.drawImage(g,155,quickCom[0][0]+(quickCom[0][2]-7),quickCom[0][1]+(quickCom[0][3]-7));
                		JDraw.drawImage(g,8,quickCom[1][0],quickCom[1][1]);
                		JDraw.drawImage(g,156,quickCom[1][0]+(quickCom[1][2]-7),quickCom[1][1]+(quickCom[1][3]-7));
                	}else if(Pub.resId ==3){
                		JDraw.drawImage(g,8,quickCom[0][0],quickCom[0][1]);
                		JDraw.drawImage(g,155,quickCom[0][0]+(quickCom[0][2]-7),quickCom[0][1]+(quickCom[0][3]-7));
                		JDraw.drawImage(g,8,quickCom[1][0],quickCom[1][1]);
                		JDraw.drawImage(g,156,quickCom[1][0]+(quickCom[1][2]-7),quickCom[1][1]+(quickCom[1][3]-7));
                	}else if(Pub.resId ==1){
                		JDraw.drawImage(g,8,quickCom[0][0],quickCom[0][1]);
                		JDraw.drawImage(g,155,quickCom[0][0]+(quickCom[0][2]-7),quickCom[0][1]+(quickCom[0][3]-7));
                		JDraw.drawImage(g,8,quickCom[1][0],quickCom[1][1]);
                		JDraw.drawImage(g,156,quickCom[1][0]+(quickCom[1][2]-7),quickCom[1][1]+(quickCom[1][3]-7));
                	}else{
                		JDraw.drawImage(g,8,quickCom[0][0],quickCom[0][1]);
                		JDraw.drawImage(g,8,quickCom[1][0],quickCom[1][1]);
                	}
                	if(Manage.comEqu!=null){
                		if(Manage.comEqu[0]!=null){
                			short imgId = Pub.getShortData(Manage.comEqu[0].data_short, Equipment.short_imageId);
                			// Centres the item image in slot 0 using the width and height stored
                			// at [2] and [3] of its Manage.allUICommData entry, then calls
                			// paintCool with the whole slot rectangle.
                			JDraw.drawImage(g,imgId,quickCom[0][0]+quickCom[0][2]/2-Manage.allUICommData[imgId][2]/2,quickCom[0][1]+quickCom[0][3]/2-Manage.allUICommData[imgId][3]/2);
                			Manage.comEqu[0].paintCool(g,quickCom[0][0],quickCom[0][1],quickCom[0][2],quickCom[0][3]);
                		}
                		if(Manage.comEqu[1]!=null){
                			short imgId = Pub.getShortData(Manage.comEqu[1].data_short, Equipment.short_imageId);
                			// Takes y, width and height from quickCom[0], which match slot 1
                			// because the constructor gives both rows the same values.
                			JDraw.drawImage(g,imgId,quickCom[1][0]+quickCom[0][2]/2-Manage.allUICommData[imgId][2]/2,quickCom[1][1]+quickCom[0][3]/2-Manage.allUICommData[imgId][3]/2);
                			Manage.comEqu[1].paintCool(g,quickCom[1][0],quickCom[0][1],quickCom[0][2],quickCom[0][3]);
                		}

                	}
                }
            }
        }

	}
}
