/*
 * Draws text in one of two modes chosen at construction. In scroll mode, init splits one string
 * into rows that fit limit_w. Each paint then raises the rows one pixel inside the clipped area,
 * coloring each by the band it is in, until isOver is set. In fade mode, init stores several
 * strings. Each paint fills the screen white and steps ta's color through fadeColors every
 * maxStep+1 frames, then loads the next string, setting conEnd after the last.
 */
package com.lanmera.ui.text;

import com.lanmera.data.Manage;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.Component;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

import java.util.Vector;

/**
 * 文字滚动与渐变显示
 */
public class TextClear extends Component {
	
	/**
	 * Scroll mode: rows rise from the bottom edge and take their color from getColor.
	 */
	public static final byte Type_Property = 0;
	
	/**
	 * Fade mode: one text at a time steps through fadeColors, then the next text follows.
	 */
	public static final byte Type_Show = 1;
	
	public int limit_w;
	
	public int limit_x;
	
	public int limit_y;
	
	/**
	 * 滚动时按高度分段使用的颜色
	 */
    public int[] colors = { 0x529EE5, 0x62B1F4, 0x99CFFC, 0xC7E5FE, 0xFFFFFF,
            0xFFFFFF, 0xC7E5FE, 0x99CFFC, 0x62B1F4, 0x529EE5 };
    /**
     * 渐变显示时依次使用的颜色
     */
    public int[] fadeColors = { 0xFFFFFF, 0xC7E5FE, 0x99CFFC, 0x62B1F4, 0x529EE5,
    0x529EE5, 0x62B1F4, 0x99CFFC, 0xC7E5FE, 0xFFFFFF };
	public Vector content = null;
	public String con = null;
	/**
	 * 每种颜色所占的高度
	 */
	public int bandHeight = 0;
	public int limit_h = 0;
	/**
	 * 滚动偏移
	 */
	public int scrollOffset = 1;
	public int[] y = null;
	public int wholeHeight = 0;
	/**
	 * 是否结束
	 */
	public boolean isOver = false;
	public int[] startHeight = null;
	int bottomY = 0;
	
	public byte type = 0;
	
	/**
	 * Frames counted toward maxStep; each fade color lasts maxStep+1 paints, six with the default
	 * 5.
	 */
	public short step = 0;
	
	public short maxStep = 5;
	
	public int nowText = 0;
	
	public TextArea ta = new TextArea(); 
	
	public String[] cons = null;
	
	private int nowColor = 0;
	
	public boolean conEnd = false;

	public TextClear(byte type){
		this.type = type;
		if(type == Type_Show){
			ta.fontColor = fadeColors[0];
		}
		isFullScreen=true;
	}

	public void setColors(int[] color){
		colors = color;
	}
	
	/**
	 * Setup for fade mode; cons[0] is not loaded into ta here, since paint loads only the texts
	 * after the first through initCons.
	 */
	public void init(String[] cons,int x,int y,int w,int h){
		this.cons = cons;
		limit_x = x;
		limit_y = y;
		limit_w = w;
		limit_h = h;
	}
	
	private void initCons(){
		initText(cons[nowText]);
	}
	
	/**
	 * 设置当前显示的文字并垂直居中
	 */
	public void initText(String con){
		// Lays the text out at the old position with -1 as height, then centers its measured
		// height ta.area[3]: with Windows.height 320 and height 60, limit_y becomes 160 - 30 =
		// 130.
		ta.setString(con, limit_x, limit_y, limit_w, -1);
		limit_y = (short) (Windows.height/2 -( ta.area[3]/2)); 
		ta.changeArea(new short[]{(short)limit_x,(short)limit_y,ta.area[2],ta.area[3]});
		ta.effect = 7002;
	}
	
	public void init(String con,int x,int y,int w,int h){
		this.con = con;
		if(con==null){
			isOver = true;
			con = "";
		}
		limit_x = x;
		limit_y = y;
		limit_w = w;
		limit_h = h;
		content = toRowString(con, limit_w);
		
		// With limit_h 200 and ten colors each band is 20 pixels; an area lower than the color
		// count gives 0, and getColor then returns colors[0] for every row.
		bandHeight = limit_h/colors.length;
		
		startHeight = new int[content.size()];
		this.y = new int[content.size()];
		for(int i = 0;i < content.size();i++){
			System.out.println(content.elementAt(i));
			startHeight[i] = Pub.fontHeight*i;
			this.y[i] = limit_y+limit_h+startHeight[i];
		}
		// bottomY is the bottom edge of the area, where every row starts.
		bottomY = limit_y+limit_h;
		
	}

	public void paint(MyGraphics g){
		JDraw.setClip(g, limit_x, limit_y, limit_w, limit_h);
		if(type==Type_Property) {
			for(int i = 0;i < content.size();i++){
				// A row's top is bottomY + fontHeight*i - scrollOffset, drawn only from limit_y
				// down to one font height above bottomY, so a row shows once it has fully risen
				// into the area.
				int c = getColor(bottomY + Pub.fontHeight*i - scrollOffset);  
				if(bottomY + Pub.fontHeight*i - scrollOffset >= limit_y && bottomY + Pub.fontHeight*i - scrollOffset <= (bottomY-Pub.fontHeight)){
					JDraw.drawString(g,(String)content.elementAt(i), limit_x,bottomY + Pub.fontHeight*i - scrollOffset,
							c);
				}
			}
			scrollOffset++;
			// Ends once the last row is above the top: with limit_h 200, font height 20 and 3
			// rows, when scrollOffset passes 260.
			if(scrollOffset > limit_h + Pub.fontHeight*content.size()) isOver = true;
			return;
		}
		
		if(type == Type_Show) {
			JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0xFFFFFF);
			
			if(conEnd) return;
			
			if(step < maxStep){
				step++;
			}else{
				step= 0;
				// The post-increment compares the old index: from 0 to 8 it applies the next
				// color; at 9 it wraps to 0 and loads the next text, or sets conEnd after the
				// last.
				if(nowColor++ < fadeColors.length-1){
					ta.fontColor = fadeColors[nowColor];
				}else{
					
					nowColor = 0;
					if(nowText < cons.length-1){
						nowText++;
						initCons();
					}else{
						conEnd = true;
						
					}
				}
			}
			if(!conEnd)
			ta.paint(g);
		}
		
	}
	
	/**
	 * 根据y坐标获得颜色
	 * @param y
	 * @return
	 */
	public int getColor(int y){
		// Bands are counted upward from the bottom edge in steps of bandHeight. At or below the lowest
		// band, and above the tenth, colors[0] is used.
		return y >= limit_y+limit_h -bandHeight ? colors[0]:
		y >= limit_y+limit_h -bandHeight*2 && 
		y < limit_y+limit_h -bandHeight ? colors[1]:
		y >= limit_y+limit_h -bandHeight*3 &&
		y < limit_y+limit_h -bandHeight*2 ? colors[2]:
		y >= limit_y+limit_h -bandHeight*4 &&
		y < limit_y+limit_h -bandHeight*3 ? colors[3]:
		y >= limit_y+limit_h -bandHeight*5 && 
		y < limit_y+limit_h -bandHeight*4 ? colors[4]:
		y >= limit_y+limit_h -bandHeight*6 && 
		y < limit_y+limit_h -bandHeight*5 ? colors[5]:
		y >= limit_y+limit_h -bandHeight*7 &&
		y < limit_y+limit_h -bandHeight*6 ? colors[6]:
		y >= limit_y+limit_h -bandHeight*8 &&
		y < limit_y+limit_h -bandHeight*7 ? colors[7]:
		y >= limit_y+limit_h -bandHeight*9 && 
		y < limit_y+limit_h -bandHeight*8 ? colors[8]:
		y >= limit_y+limit_h -bandHeight*10 &&
		y < limit_y+limit_h -bandHeight*9 ? colors[9]:colors[0];
	}
	
	/**
	 * Each call subtracts the current scrollOffset from every y entry and blanks a row whose y
	 * lands exactly on limit_y; isOver is set once the last row's bottom is above limit_y, which
	 * needs at least one row.
	 */
	public void move(){
		for(int i = 0;i < startHeight.length;i++){
			y[i] = y[i]-scrollOffset;
			if(y[i] == limit_y){
				content.setElementAt("", i);
			}
		}
		if(y[startHeight.length-1]+Pub.fontHeight
				< limit_y){
			isOver = true;
		}
	}
	
	/**
	 * 按宽度将字符串拆分成行
	 * @param s
	 * @param maxWidth
	 * @return
	 */
	private Vector toRowString(String s,int maxWidth) {
		if (maxWidth < 0) {
			maxWidth &= 0xffff;
		}
		int  length = 0;
		short heightx = 0;
		short num_l = 0;
		short num_h = 0;
		StringBuffer curRow = new StringBuffer();
		Vector content = new Vector();
		for (int i = 0; i < s.length(); i++) {
			char t = s.charAt(i);
			// A color or goods sign is dropped together with the character after it.
			if (t ==TextArea.colorSign
					|| t == TextArea.goodSign) {
				i++;
			} else {
				if (heightx < Pub.fontHeight) {
					heightx = Pub.fontHeight;
				}
				// With Manage.isDrawFont, characters from 0x4E00 to 0xA000 take oneWordLength and
				// all others half of it.
				int len = Pub.font.charWidth(t);
                if (Manage.isDrawFont) {
                    if (t >= 0x4E00 && t <= 0xA000) {
                        len = Pub.oneWordLength;
                    } else {
                        len = Pub.oneWordLength / 2;
                    }
                }
				// A row closes when the next character would pass maxWidth, or at a newline, which
				// is not kept; width 100 with oneWordLength 20 fits five wide characters, and
				// repeated newlines give empty rows.
				if (length + len > maxWidth || t == '\n') {
					content.addElement(curRow.toString());
					curRow = new StringBuffer();
					num_l = 0;
					num_h++;
					heightx = 0;
					length=0;
				}
				if(t != '\n'){
					curRow.append(t);
					if (heightx < Pub.fontHeight) {
						heightx = Pub.fontHeight;
					}
					num_l++;
					length += len;
				}
			}

		}
		if (curRow.length() > 0) {
			content.addElement(curRow.toString());
		}
		return content;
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
}
