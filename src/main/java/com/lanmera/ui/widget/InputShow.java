/*
 * Single-cell focusable widget that forwards activation to its parent; paint draws background,
 * focus frame, cell 0, then focus frame again, and only the pass equal to showData[w_drawque]
 * draws the frame.
 */
package com.lanmera.ui.widget;

import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;

public class InputShow extends Widget {

	public StringBuffer input = new StringBuffer();
	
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
		if(focus == 1){
			if(key == KeyCode.Key_Up){
				return 1;
			}else if(key == KeyCode.Key_Down){
				return 2;
			}else {
				// Any key but Up or Down fires the parent's Key_Fire when showData[w_fireId] is
				// positive, and still reports 0.
				if(showData[w_fireId] > 0){
					comp.keyPressed(KeyCode.Key_Fire, -1);
				}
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
		if(focus == 1){
			if(showData[w_fireId] > 0){
				comp.keyPressed(KeyCode.Key_Fire, -1);
			}
		}
		return true;
	}
	
	public boolean pointerReleased(int x,int y){
		return true;
	}
	
	public boolean pointerDragged(int x,int y){
		return true;
	}
	
}
