/*
 * Static entry points that forward to one shared DrawState; the overload without obj passes null
 * as the text argument.
 */
package com.lanmera.script;

import com.lanmera.util.MyGraphics;

//标准绘图命令脚本
public class KGState {
	public static DrawState drawState = new DrawState();
	
	public static void paint(MyGraphics g, int state, int x, int y, int w, int h) {
		drawState.paint(g, state, x, y, w, h, null);
	}
	
	public static void paint(MyGraphics g, int state, int x, int y, int w, int h, Object obj) {
		drawState.paint(g, state, x, y, w, h, obj);
	}
}
