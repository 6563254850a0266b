package com.lanmera.ui.widget;

import com.lanmera.util.MyGraphics;

/**
 * 图片显示组件
 */
public class ImageShow extends Widget{
	 
	/**
	 * Every override only calls Widget, whose paint draws nothing and whose pointer methods return
	 * true.
	 */
	public void paint(MyGraphics g) {
		super.paint(g);
	}

	/**
	 * @param key
	 * @param keyCode
	 * @return 0 未处理    1 上一组件     2 下一组件
	 */
	public byte keyPressed(int key,int keyCode){
		return super.keyPressed(key, keyCode);
	}
	 
	public void keyReleased(int key){
		super.keyReleased(key);
	}
	 
	public void keyRepeated(int keyCode){
		super.keyRepeated(keyCode);
	}
	
	/**
	 * 是否按中了
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean pointerPressed(int x,int y){
		return super.pointerPressed(x,y);
	}
	
	public boolean pointerReleased(int x,int y){
		return super.pointerReleased(x, y);
	}
	
	public boolean pointerDragged(int x,int y){
		return super.pointerDragged(x, y);
	}
	
}
