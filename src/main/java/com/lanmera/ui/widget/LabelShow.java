/*
 * Single-cell label drawn with background, cell 0 and a focus frame in the pass chosen by
 * showData[w_drawque].
 */
package com.lanmera.ui.widget;

import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;

/**
 * 标签组件
 */
public class LabelShow extends Widget {
  
	public void init() { 
		
	} 
	
	public void paint(MyGraphics g) {
		
		drawbg(g, x + px, y + py, w, h);
		
		drawFoucs(g, x + px, y + py, w, h, 0, 0);
		
		drawOne(g, x + px, y + py, w, h, 0);
		
		drawFoucs(g, x + px, y + py, w, h, 0, 1);
		
	}
	
	/**
	 * @param key
	 * @param keyCode
	 * @return 0 未处理    1 上一组件     2 下一组件
	 */
	public byte keyPressed(int key,int keyCode){
		// Only Up and Down while focused are handled, returning 1 or 2 to move focus; taps are
		// accepted with no effect.
		if(focus == 1){
			if(key == KeyCode.Key_Up){
				return 1;
			}else if(key == KeyCode.Key_Down){
				return 2;
			}
		}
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
