/*
 * Has only an empty paint method, so it draws nothing.
 */
package com.lanmera.ui.widget;

import com.lanmera.util.MyGraphics;

public class NumsInput {
	
	public void paint(MyGraphics g) {
		
	}
	
}
