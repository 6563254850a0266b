/*
 * Shows a full-screen scene chosen by ty. init sizes the component to the window, clears both
 * commands, and builds either a MapEffect from data table 39 or a TextClear that shows con in the
 * ten-entry colour set. For the map-effect types, paint fills the area, draws Game.me centred and
 * overlays the effect, timed by Windows.times. For the other types, paint blacks out the screen
 * and shows the text until it reports isOver, then sets close to end the component. init must run
 * before paint, because paint uses what init builds.
 */
package com.lanmera.ui.special;

import com.lanmera.data.Manage;
import com.lanmera.engine.MapEffect;
import com.lanmera.tom.game.Game;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.Component;
import com.lanmera.ui.text.TextClear;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;

import java.util.Vector;

public class Fly extends Component {

	public Vector talks = new Vector();

	public MapEffect mapEffect = null;

	public short ty = 0;

	public String con = null;
	public TextClear textClear = null;
	public int[] color;
	/**
	 * Leaves ty at 0 and con null, so init takes the map-effect branch.
	 */
	public Fly() {
		// The ten values mirror around the middle (0 and 9, 1 and 8, and so on); init hands them
		// to TextClear.
		int colors[] = new int[10];// 颜色
		colors[0] = 0;
		colors[1] = 76605;
		colors[2] = 153209;
		colors[3] = 1149629;
		colors[4] = 1487603;
		colors[5] = 1487603;
		colors[6] = 1149629;
		colors[7] = 153209;
		colors[8] = 76605;
		colors[9] = 0;
		color = colors;
	}
	public Fly(short type, String con) {
		int colors[] = new int[10];// 颜色
		colors[0] = 0;
		colors[1] = 76605;
		colors[2] = 153209;
		colors[3] = 1149629;
		colors[4] = 1487603;
		colors[5] = 1487603;
		colors[6] = 1149629;
		colors[7] = 153209;
		colors[8] = 76605;
		colors[9] = 0;
		color = colors;
		this.ty = type;
		this.con = con;
	}
	public void init() {

		left = 0;
		top = 0;
		width = Windows.width;
		height = Windows.height;
		
		leftCommand = -1;
		rightCommand = -1;
		cmdRight = 0;
		cmdLeft = 0;
		this.isFullScreen = true;
		// Types below 3 play row ty + 1 of table 39 as a map effect. Any other type shows con as
		// clearing text, so textClear exists only then.
		if (ty < 3) {
			short data[][] = Manage.getData(39);
			mapEffect = new MapEffect(data[ty + 1], width, height);
		} else {
			textClear = new TextClear(TextClear.Type_Property);
			textClear.setColors(this.color);
			// The text box is 200 wide and centred: a window width of 240 gives x = 120 - 100 =
			// 20, with the top and the height each a third of the window height.
			textClear.init(con, Windows.width/2-100, Windows.height/3,200, Windows.height/3);
		}
	}

	public short[] getIndexPosition(int command) {

		return null;
	}

	public int getSelectedIndex() {
		return 0;
	}

	public Object getSelectedObject() {
		return null;
	}

	public void paint(MyGraphics g) {
		if (this.ty < 3) {
			JDraw.fillRect(g, left, top, width, height, 4906966);
			JDraw.setClip(g, left, top, width, height);

			// Centres Game.me on the window, at x = Windows.width / 2 - getWidth() / 2.
			Game.me.paint(g, Windows.width / 2 - Game.me.getWidth() / 2,
					Windows.height / 2 - Game.me.getHeight() / 2);
			// The clip is set again after Game.me draws, so the effect stays within the component
			// whatever clip that call left behind.
			JDraw.setClip(g, left, top, width, height);
			if (mapEffect != null) {
				mapEffect.paint(g, Windows.times, 0, 0);
			}
		} else {
			JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
			JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0x000000);
			if(!textClear.isOver){
				textClear.paint(g);
			} else {
				// Once the text is over, this frame shows only black, and close ends the
				// component.
				super.close = true;
			}
		}
	}

}
