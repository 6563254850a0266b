/*
 * Base for script-configured widgets. showData is indexed by the w_ constants and holds ids and
 * settings, including script template ids. drawbg, drawOne and drawFoucs fetch a template with
 * Manage.getScriptData and pass each row to drawState, which decides from the row's values what to
 * draw. The focus frame's slide runs on aTimes, moveCur and startmoveCur, which a subclass fills
 * in and drawFoucs counts down. The input hooks here do nothing and return 0 or true.
 */
package com.lanmera.ui.widget;

import com.lanmera.data.CommData;
import com.lanmera.data.Manage;
import com.lanmera.script.KGState;
import com.lanmera.ui.myswing.CommonUI;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

/**
 * UI组件基类
 */
public class Widget {
	
	/**
	 * 区域ID
	 */
	public static final byte w_id = 0;
	/**
	 * 类型
	 */
	public static final byte w_type = 1;
	
	/**
	 * 坐标
	 */
	public static final byte w_start_x = 2;
	/**
	 * 坐标
	 */
	public static final byte w_start_y = 3;
	/**
	 * 宽
	 */
	public static final byte w_width = 4;
	/**
	 * 高
	 */
	public static final byte w_height = 5;
	
	/**
	 * A positive value makes the input widget fire its parent's Key_Fire.
	 */
	public static final byte w_fireId = 6;
	/**
	 * 是否允许获得焦点
	 */
	public static final byte w_allowFoucs = 7;
	/**
	 * 显示类型
	 */
	public static final byte w_show = 8;
	/**
	 * 列数
	 */
	public static final byte w_col = 9;
	/**
	 * 行数
	 */
	public static final byte w_row = 10;
	
	public static final byte w_getCon = 11;
	
	/**
	 * Which drawFoucs pass, 0 or 1, draws the focus frame, before or after the cells.
	 */
	public static final byte w_drawque = 12;
	
	/**
	 * Script template ids; the background and focus templates are used only when positive.
	 */
	public static final byte w_drawBgFormworkId = 13;
	
	public static final byte w_drawCellFormworkId = 14;
	
	public static final byte w_drawFoucsFormworkId = 15;
	/**
	 * 显示数据
	 */
	public short[] showData = null;
	  
	/**
	 * 坐标x y w h
	 */
	public int x,y,w,h;
	
	/**
	 * Offset added to x and y when painting and removed from tap coordinates by the list widget.
	 */
	public int px,py;
	/**
	 * 是否得到焦点
	 */
	public byte focus = 0;
	/**
	 * 是否显示
	 */
	public byte show = 1;
	/**
	 * 缓存数据
	 */
	public CommData[] con = null;
	
	public short screenShow = 0;
	
	/**
	 * 当前选中的位置
	 */
	public short cur;
	
	/**
	 * Slide frames left, set to mTimes and counted down by drawFoucs.
	 */
	public byte aTimes = 0;
	public byte mTimes = 3;
	
	/**
	 * Per-frame step times 10, and the slide's start relative to x and y.
	 */
	public short[] moveCur = null;
	public short[] startmoveCur = null;
	
	/**
	 * 父容器
	 */
	public CommonUI comp = null;
	/**
	 * 初始化
	 */
	public void init(){
		
	}
	
	public void setBounds(int x,int y,int w,int h){
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
	
	public boolean hasAllowFoucs(){
		// Only the exact value 1 allows focus.
		return showData[w_allowFoucs] == 1;
	}
	
	/**
	 * 使获得焦点
	 */
	public void setFoucs(){
		focus = 1;
	}
	
	public void setNoFoucs(){
		focus = 0;
	}
	
	/**
	 * 记录裁剪区域后绘制
	 * @param g
	 */
	public void paint(MyGraphics g,int x,int y,int w,int h){
		// Stores the clip rectangle that kind 6 rows pass to JDraw.setClip; paint(g) alone keeps
		// the last stored values.
		clipX = x;
		clipY = y;
		clipWidth = w;
		clipHeight = h;
		paint(g);
	}
	
	public int clipX,clipY,clipWidth,clipHeight;
	
	public void paint(MyGraphics g){
		
	}
	
	/**
	 * 按脚本数据绘制一项
	 * @param g
	 * @param index
	 */
	public void drawState(MyGraphics g,short[] draw,int x,int y,int w,int h,int index){
		// draw[0] is the row kind; for kinds 5 and 8, draw[3] picks the source and draw[4] the
		// index into it. Kind 5 takes a string from Manage.getIndexString for sources 0 and 3, or
		// from this widget's item at index for source 1. Source 2 reads the same item but draws
		// only in the selected cell.
		if(draw[0] == 5){
			if(draw[3] == 0){
				KGState.drawState.paintOneRow(g, draw,
						x,y,w,h,
						Manage.getIndexString(draw[4]));
			}else if(draw[3] == 1){
				CommData item = getThisObject(index);
				if(item != null){
					KGState.drawState.paintOneRow(g, draw,
						x,y,w,h,
						 Pub.getStringData(item.dat_string,draw[4]));
				}
			}else if(draw[3] == 2){
				if(cur == index){
					CommData item = getThisObject(index);
					if(item != null){
						KGState.drawState.paintOneRow(g, draw,
								x,y,w,h,
								 Pub.getStringData(item.dat_string,draw[4]));
					}
				}
			}else if(draw[3] == 3){
				KGState.drawState.paintOneRow(g, draw,
						x,y,w,h,
						Manage.getIndexString(draw[4]));
			}else if(draw[3] >= 10000 && draw[3] < 11000){
				Widget widget = comp.getIdWidget((short)(draw[3]-10000));
				CommData item = widget != null ? widget.getThisObject(widget.cur) : null;
				if(item != null){
					KGState.drawState.paintOneRow(g, draw,
						x,y,w,h,
						 Pub.getStringData(item.dat_string,draw[4]));
				}
			}else if(draw[3] == 11000){
				Widget widget = comp.getFoucsWidget();
				CommData item = widget != null ? widget.getThisObject(widget.cur) : null;
				if(item != null){
					KGState.drawState.paintOneRow(g, draw,
						x,y,w,h,
						 Pub.getStringData(item.dat_string,draw[4]));
				}
			}
		}else if(draw[0] == 7){
			KGState.drawState.paintOneRow(g, draw,
					x,y,w,h);
		}else if(draw[0] == 8){
			if(draw[3] == 0){
				KGState.drawState.paintOneRow(g, draw,x,y,w,h);
			}else if(draw[3] == 1){
				CommData item = getThisObject(index);
				if(item != null){
					
					// Draws the image whose id is at draw[4] in the item's short data, offset by
					// draw[1] and draw[2] as resolved by Pub.getSpecialNums against w and h.
					JDraw.drawImage(g, 
							 Pub.getShortData(item.dat_short,draw[4]),
							Pub.getSpecialNums(draw[1],w)+x,
							Pub.getSpecialNums(draw[2],h)+y);
				}
			}
		}else if(draw[0] == 6){
			JDraw.setClip(g, x, y, w, h, 
					clipX,clipY,clipWidth,clipHeight);
		}else{
			KGState.drawState.paintOneRow(g, draw,x,y,w,h);
		}
	}
	
	/**
	 * 焦点是否正在移动
	 * @return
	 */
	public boolean showMove(){
		return aTimes != 0;
	}
	
	/**
	 * 绘制选择框
	 * @param g
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public void drawFoucs(MyGraphics g,int x,int y,int w,int h,int index,int que){
		// Draws only for the focused widget, the selected index and the matching pass; during a
		// slide the position comes from startmoveCur plus px and py, and each such call uses up
		// one frame.
		if(showData[w_drawque] == que && index == cur
				&& focus == 1){
			if(aTimes == 0){
				drawFoucs(g, x, y, w, h);
			}else{
				drawFoucs(g, startmoveCur[0]+px+(mTimes-aTimes)*moveCur[0]/10,
						startmoveCur[1]+py+(mTimes-aTimes)*moveCur[1]/10,
						w, h);
				aTimes--;
			}
		}
	}
	
	/**
	 * 绘制单元格
	 * @param g
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public void drawOne(MyGraphics g,int x,int y,int w,int h,int index){
		
		// The cell template is fetched without a positive-id check, and every row gets the cell's
		// index.
		short[][] draw = 
			Manage.getScriptData(showData[w_drawCellFormworkId]);
		if(draw != null){
			for(int i = 0;i < draw.length;i++){
				drawState(g, draw[i], x, y, w, h, index);
			}
		}
	}
	
	/**
	 * 绘制选择框
	 * @param g
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public void drawFoucs(MyGraphics g,int x,int y,int w,int h){
		// Rows get index 0, so item-reading rows in the focus template read item 0.
		if(showData[w_drawFoucsFormworkId] > 0){
			short[][] draw = 
				Manage.getScriptData(
						showData[w_drawFoucsFormworkId]);
			if(draw != null){
				for(int i = 0;i < draw.length;i++){
					drawState(g, draw[i], x, y, w, h, 0);
				}
			}
		}
	}
	
	public void drawbg(MyGraphics g,int x,int y,int w,int h){
		if(showData[w_drawBgFormworkId] > 0){
			short[][] draw = 
				Manage.getScriptData(
						showData[w_drawBgFormworkId]);
			if(draw != null){
				for(int i = 0;i < draw.length;i++){
					drawState(g, draw[i], x, y, w, h, 0);
				}
			}
		}
	}
	
	/**
	 * 获得指定位置的对象
	 * @return
	 */
	public CommData getThisObject(int index){
		// Null without data or when index is past the end.
		return con != null && index < con.length?
				con[index]:null;
	}
	/**
	 * @param key
	 * @param keyCode
	 * @return 0 未处理    1 上一组件     2 下一组件
	 */
	public byte keyPressed(int key,int keyCode){
		// Defaults: 0 means not handled, and the pointer hooks always accept the event.
		return 0;
	}
	
	public void keyReleased(int key){
		
	}
	
	public void keyRepeated(int keyCode){
		
	}
	
	/**
	 * 是否按中了
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean pointerPressed(int x,int y){
		return true;
	}
	
	public boolean pointerReleased(int x,int y){
		return true;
	}
	
	public boolean pointerDragged(int x,int y){
		return true;
	}
}
