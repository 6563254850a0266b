/*
 * Adds nothing to Widget, so all behavior is Widget's defaults.
 */
package com.lanmera.ui.widget;

public class TextShow extends Widget{
	
}
