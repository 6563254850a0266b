/*
 * Plays the intro scene: a centred background with 50 drifting stars, then each string in cons
 * fading in and out through the colors table, then the con text through textClear, a short fade,
 * and finally a hand-off that closes this component and adds a WhiteEffectWindow to the frame's
 * ui. paint is the state machine: it advances step, nowColor, nowText, conEnd and time once per
 * call and reads stars and cons, so init and an assigned cons must come first. When con is null
 * the scene just closes and clears isFirstInGame. keyPressed with key 10, or a press on the
 * top-left corner, jumps straight to the hand-off.
 */
package com.lanmera.ui.special;

import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.data.SpriteData;
import com.lanmera.data.Stars;
import com.lanmera.engine.Player;
import com.lanmera.engine.SpriteX;
import com.lanmera.tom.game.Frame;
import com.lanmera.tom.game.Game;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.Component;
import com.lanmera.ui.text.TextArea;
import com.lanmera.ui.text.TextClear;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

import java.util.Vector;

/**
 * <p>Title: 星空</p>
 * <p>Description:游戏片头 </p>
 */
public class StarrySky extends Component{
	/**
	 * Lock object for init's fill of stars; paint iterates stars without taking it.
	 */
	public Vector starsLock = new Vector();
	public Stars star = null;
    /**
     * Allocated in the constructor with 50 null slots, which init fills.
     */
    public Stars stars[] = null;
    public String con = null;
    public String[] cons = null;
    public TextArea ta = new TextArea();
    public int step = 0;
    /**
     * paint bumps step once per call and moves to the next color only when step has reached
     * maxStep, so with 5 each color holds for 6 paints.
     */
    public int maxStep = 5;
    /**
     * Ramp up to white and back down; the first and last entries match, so a new string can start
     * without fontColor being reset.
     */
    public int colors[] = {0x41afda,0x62b1f4,0x99cffc,0xc7e5fe,0xffffff,
        0xffffff,0xc7e5fe,0x99cffc,0x62b1f4,0x41afda
    };
    public int nowColor = 0;
    public int nowText = 0;
    public ImageData bg = null;
    public SpriteX player =null;
    public boolean conEnd = false;
    public int bgx = 0;
    public int bgy = 0;
    /**
     * Fade counter: values 8 to 13 draw fillRGBRect with level time-1 (7 to 12), then it wraps to
     * 0, and the next paint does the hand-off.
     */
    public short time = 8;
    /**
     * Starts true, so paint skips the sprite animation branch unless this is set false.
     */
    public boolean playerEnd = true;
    public TextClear textClear = new TextClear(TextClear.Type_Property);
    public StarrySky(String con){
    	this.con = con;
        id = 700;
        bg = Manage.getImage(111);
        bgx = Windows.width/2-bg.getWidth()/2;
        bgy = Windows.height/2-bg.getHeight()/2;
        rightCommand = 0;
        cmdRight = 0;
        cmdLeft = 0;
        // Text column is inset 30 px from each side of the background image.
        limit_x = (short)(bgx+30);
        limit_w = (short)(bg.getWidth()-60);
        isFullScreen = true;
        type = 10000;
        stars = new Stars[50];
        Frame.playerSound(1,true);
        player = new SpriteX((SpriteData)Manage.getSpriteData(111));
        player.init(Windows.frame, (short) 1);
        Pub.setShortData(player.data_short,Player.short_dataId,(short)111);
        ta.fontColor = colors[0];
        textClear.init(con,Windows.width/2-100,Windows.height/3,200,Windows.height/3);

    }
    /**
     * Must run before paint, because paint calls every entry of stars. The lock on starsLock only covers
     * this fill.
     */
    public void init(){
    	synchronized(starsLock) {
	        for(int i=0;i<stars.length;i++){
	            // Java's nextInt()%2 is -1, 0 or 1, so the first argument lands in 2..4 and the
	            // second in 0..2.
	            stars[i] = new Stars((byte)(Pub.ran.nextInt()%2+3),(byte)(Pub.ran.nextInt()%2+1));
	            stars[i].init();
	        }
    	}
    }
    /**
     * Loads cons[nowText] into the text area; paint calls this each time nowText advances.
     */
    public void initCons(){
    	this.initText(cons[nowText]);
    }
    public void initText(String con){
        ta.setString(con,limit_x,limit_y,limit_w,-1);
        // The laid-out height is known only after setString, so limit_y is recomputed here to
        // centre the block vertically and the area is then moved there.
        limit_y = (short)(Windows.height/2-ta.area[3]/2);
        ta.changeArea(new short[]{limit_x,limit_y,ta.area[2],ta.area[3]});
        ta.effect = 7002;
    }

    @Override
    public short[] getIndexPosition(int index) {
        return null;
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
        JDraw.setClip(g,0,0,Windows.width,Windows.height);
        JDraw.fillRoundRect(g,0,0,Windows.width,Windows.height,0xffffff);
        JDraw.drawImage(g,bg,(Windows.width-bg.getWidth())/2,(Windows.height-bg.getHeight())/2);
        for(int i=0;i<stars.length;i++){
            stars[i].paint(g);
            // A star that has moved past the left or top edge is restarted by init.
            if(stars[i].x<0||stars[i].y<0)
                stars[i].init();
        }
        JDraw.setClip(g,0,0,Windows.width,Windows.height);
        if(step<maxStep){
            step++;
        }else{
            step=0;
            // Post-increment: the test uses the old index, so fontColor steps through colors[1] to
            // colors[9], and when the old index is 9 the cycle ends and the next string or conEnd
            // follows. Each string thus lasts 10 color steps, or 60 paints.
            if((nowColor++)<colors.length-1){
                ta.fontColor = colors[nowColor];
            }else{
                nowColor = 0;
                if(nowText<(cons.length-1)){
                    nowText++;
                    initCons();
                }else{
                    conEnd = true;
                }
            }
        }
        if(!conEnd){
            ta.paint(g);
        }else if(!playerEnd){
            //进行角色动画
            player.paint(g);
            player.nextFrame();
        }else if(con==null){
        	close = true;
        	((Game)Windows.frame).isFirstInGame = false;
        }else{
        	if(!textClear.isOver){
        		textClear.paint(g);
        	}else{
                // With time starting at 8 this branch runs for six paints before time wraps to 0.
                if(time>7&&time<14){
                  JDraw.fillRGBRect(g,0,0,Windows.width,Windows.height, time-1);
                    time++;
                    if(time>13){
                        time = 0;
                    }
                }else{
                    JDraw.fillRect(g,0,0,Windows.width,Windows.height,0xffffff);
                    WhiteEffectWindow w = new WhiteEffectWindow((short)0);
                    w.init();
                    w.init(new String[]{Manage.getIndexString(47)},0,0,Windows.width,Windows.height);
                    close = true;
                    ((Game)Windows.frame).ui.addCom(w);
                    Manage.img[111] = null;//释放背景图片
                }
        	}

        }
        JDraw.setFullScreen(g);
        // Drawn last, over everything, at the top-left corner; pointerPressed treats a 97 by 44
        // box there as the skip button.
        JDraw.drawImage(g,Manage.getImage(179),0,0);
    }

    @Override
    public boolean keyPressed(int key,int keyCode) {
    	boolean flag = false;
        if(key==10){
            WhiteEffectWindow w = new WhiteEffectWindow((short)0);
            w.init();
            w.init(new String[]{Manage.getIndexString(47)},0,0,Windows.width,Windows.height);
            close = true;
            ((Game)Windows.frame).ui.addCom(w);
            Manage.img[111] = null;//释放背景图片

            flag = true;
        }
        return flag;
    }

    @Override
    public boolean pointerPressed(int x,int y){
    	// Reuses keyPressed's key-10 path; true is returned for every press, including presses
    	// outside the box.
    	if(Pub.isIntersection(x, y, 0, 0, 97, 44)){
    		keyPressed(10, 0);
    	}
        return true;
    }

	public void endOfAnimation() {
	}
}
