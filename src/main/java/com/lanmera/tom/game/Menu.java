/*
 * Main menu: a menu sprite is centred on screen with a characters sprite at its bottom centre.
 * curAction indexes entryOrders, which is row 1 of the game config. Left and right keys, or taps
 * on the menu sides, cycle the index, and fire or a tap in the lower third runs the selected order
 * through ui.deal. The characters sprite plays action 0 after each move and then shows action
 * curAction+1 through endOfAnimation. initGame builds a Game, frees sprite data 200 to 202 and
 * makes the game the current frame.
 */
package com.lanmera.tom.game;

import com.lanmera.data.Manage;
import com.lanmera.data.SpriteData;
import com.lanmera.engine.Player;
import com.lanmera.engine.SpriteX;
import com.lanmera.util.FloatingFunc;
import com.lanmera.util.JDraw;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class Menu extends Frame {
	public SpriteX menu = null, characters = null;
	public byte curAction = 0;
	public short[] entryOrders = null;
	public int mx, my = 0;
	public Game game = null;
	public Menu() {
		super();
		entryOrders = Manage.gameConfigData[1];
		menu = new SpriteX((SpriteData) Manage.getSpriteData(200));
        menu.init(this, (short) -1);
        mx = (Windows.width - menu.getWidth()) / 2;
        my = (Windows.height - menu.getHeight()) / 2;
        menu.setPosition(mx, my);
		characters = new SpriteX((SpriteData) Manage.getSpriteData(201));
        characters.init(this, (short) 1);
        // The characters sprite is placed at the menu's horizontal centre and bottom edge.
        characters.setPosition(mx + menu.getWidth() / 2, my + menu.getHeight());
        
        ui.initUI(this, true);
        Windows.getInstance().showVirtualKeyboard(false);
        // Command bar codes for this screen: 99 for both bars, 19999 for the left command and 107
        // for the right.
        cmdBarleft = 99;
        cmdBarRight = 99;
        leftCommand = 19999;
        rightCommand = 107;
        if (MyMIDlet.instance.tv != null && MyMIDlet.Vesion == MyMIDlet.Version_Tom) {
        	FloatingFunc.show(MyMIDlet.instance, MyMIDlet.instance.getWindow(), MyMIDlet.instance.tv);
        }
	}
	
	public void init() {
		
	}
	
	public void endOfAnimation(Player sprite) {
		if (sprite == characters) {
			// When any characters animation ends, data_byte[4] and data_short[0] are set to 1;
			// when the finished one was action 0, the sprite switches to the action for the
			// current entry.
			Pub.setByteData(sprite.data_byte, 4, (byte) 1);
			Pub.setShortData(sprite.data_short, 0, (short) 1);
			if (sprite.getAnimation() == 0) {
				sprite.setAction((byte) (curAction + 1)); 
			}
		}
	}
	
	public void paint(MyGraphics g)
	{
		JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0);
		// The virtual keyboard is hidden again on every paint.
		Windows.getInstance().showVirtualKeyboard(false);
		if (menu != null) {
			menu.paint(g);
			// The menu advances its frames in paint, while characters advances in doRun.
			menu.nextFrame();
		}
		if (characters != null) {
			characters.paint(g);
		}
		if (ui != null) {
			ui.paint(g);
		}
	}
	
	public void doRun() {
		if (characters != null) {
			characters.nextFrame();
		}
	}
	protected void pointerPressed(int x, int y)
	{
		if (!ui.pointerPressed(x, y)) {
			// w is the margin on each side of the menu not covered by the characters width, e.g.
			// menu 300 and characters 100 give w=100, so taps left of mx+100 go left, taps right
			// of mx+200 go right, and taps between them in the lower third fire.
			int w = (menu.getWidth() - characters.getWidth()) / 2;
			if (x < mx + w) {
				keyPressed(KeyCode.left);
			} else if (x > mx + menu.getWidth() - w) {
				keyPressed(KeyCode.right);
			} else if (y > my + menu.getHeight() * 2 / 3) {
				keyPressed(KeyCode.fire);
			}
		}
		
	}
	protected void pointerReleased(int x, int y)
	{
		if (!ui.pointerReleased(x, y)) {
			// In the Tom version, a pointer release the UI does not use shows the floating view
			// again if it is hidden.
			if (MyMIDlet.Vesion == MyMIDlet.Version_Tom && MyMIDlet.instance.tv != null) {
				if (!MyMIDlet.instance.tv.isShown()) {
					
					FloatingFunc.show(MyMIDlet.instance, MyMIDlet.instance.getWindow(), MyMIDlet.instance.tv);
				}
			}
		}
	}
	protected  void pointerDragged(int x, int y)
	{
		if (!ui.pointerDragged(x, y)) {
			
		}
	}
	
	public void doMenu() {
		if (MyMIDlet.Vesion == MyMIDlet.Version_Tom) {
			 FloatingFunc.close(MyMIDlet.instance, MyMIDlet.instance.tv);
		}
		// The selected entry's order code is run with no extra data.
		ui.deal.doDefineOrder(entryOrders[curAction], null);
	}
	
	public void initGame(boolean isNewGame) {
		// A new game clears data and starts on map 2 when needMovie is set, otherwise on map 1;
		// continuing clears needMovie and loads the saved record instead.
		if (isNewGame) {
			Game.gameClearData();
			game = new Game();
			if (MyMIDlet.needMovie) {
				
				Manage.delSpriteData(200);
				Manage.delSpriteData(201);
				Manage.delSpriteData(202);
				game.initThisMap(2);
			} else {
				Manage.delSpriteData(200);
				Manage.delSpriteData(201);
				Manage.delSpriteData(202);
				game.initThisMap(1);
			}

		} else {
			Manage.delSpriteData(200);
			Manage.delSpriteData(201);
			Manage.delSpriteData(202);
			Game.gameClearData();
			MyMIDlet.needMovie = false;
			game = new Game();
			game.readRecord();
		}
        Windows.getInstance().setFrame(game);
        FloatingFunc.close(MyMIDlet.instance, MyMIDlet.instance.tv);
	}
	
	protected void keyPressed(int keyCode) {
		if (!ui.keyPressed(keyCode)) {
					
			if (characters != null) {
				int command = KeyCode.getKeyCode(keyCode);
				boolean move = false;
				if (command == KeyCode.Key_Right) {
					move = true;
					curAction++;
				} else if (command == KeyCode.Key_Left) {
					move = true;
					curAction--;
				} else if (command == KeyCode.Key_Fire) {
					doMenu();
					return;
				}
				if (move) {
					// The index wraps around, e.g. with four entries moving left from 0 gives 3
					// and moving right from 3 gives 0; action 0 then plays before the entry's own
					// action.
					if (curAction < 0) {
						curAction = (byte) (entryOrders.length - 1);
					} else if (curAction > (byte) (entryOrders.length - 1)) {
						curAction = 0;
					}
					characters.setAction((byte) 0);
				}
			}
			
		}
	}
}
