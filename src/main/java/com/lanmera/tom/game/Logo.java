/*
 * Startup splash screen whose behaviour depends on game config value 0, stored in type. Value 2
 * shows three box images, then a sound choice made with keys, then plays logo sprite 202 and
 * switches to Menu when the animation ends. Value 3 plays the logo on white and then runs defined
 * order 30005; for the Tom version a greeting image is shown for two seconds first, on a separate
 * thread. Value 4 skips the sprite, sets type 3 with mode 1 and runs the order at once. Value 1
 * loads sprite 200 but paint only draws the UI for that type. mode tracks the steps within each
 * type and is changed by paint, keys and endOfAnimation.
 */
package com.lanmera.tom.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.data.SpriteData;
import com.lanmera.engine.Player;
import com.lanmera.engine.SpriteX;
import com.lanmera.util.JDraw;
import com.lanmera.util.JFile;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class Logo extends Frame {
	public SpriteX logo = null;
	public boolean isNoLogo = false;
	public ImageData[] first = null;
	public byte type = 0, mode = 0;
	public short times = 0;
	public Thread t = null;
	public boolean isStart = true;
	
	public Logo() {
		super();
		Windows.getInstance().showVirtualKeyboard(false);
		// type holds the config value; value 4 overrides it to 3 further down.
		type = (byte) Manage.getGameConfigData(0);
		if (Manage.getGameConfigData(0) == 1) {
			SpriteData data = (SpriteData) Manage.getSpriteData(200);
			if (data == null) {
				// A missing sprite sets isNoLogo and ends construction early, so logo stays null.
				isNoLogo = true;
				return;
			}
			logo = new SpriteX(data);
			logo.init(this, (short) 1);
			logo.setPosition(logo.getWidth() / 2, logo.getHeight());
		} else if (Manage.getGameConfigData(0) == 2) {
			SpriteData data = (SpriteData) Manage.getSpriteData(202);
			if (data == null) {
				isNoLogo = true;
				return;
			}
			logo = new SpriteX(data);
			logo.init(this, (short) 1);
			logo.setPosition(logo.getWidth() / 2, logo.getHeight());
			if (type == 2) {
				// Box images 1 to 3 load into first[0..2]; first[0] is drawn at the screen bottom,
				// first[1] at the top and first[2] below it.
				first = new ImageData[3];
				for (int i = 0; i < first.length; i++) {
					first[i] = JFile.loadImage("/box/" + (i + 1) + ".png");
				}
			}
		} else if (Manage.getGameConfigData(0) == 3) {
			SpriteData data = (SpriteData) Manage.getSpriteData(202);
			logo = new SpriteX(data);
			logo.init(this, (short) 1);
			// For value 3 the logo is centred on screen and the UI is set up.
			logo.setPosition((Windows.width - logo.getWidth()) / 2, (Windows.height - logo.getHeight()) / 2);
			ui.initUI(this, true);
		}else if(Manage.getGameConfigData(0)==4)
		{
			// Value 4 goes straight to the greeting step and runs order 30005 without a logo
			// sprite.
			type=3;
			mode=1;
			ui.initUI(this, true);
			ui.deal.doDefineOrder(30005, null);
		}
	}
	
	public void pause() {
		
	}
	
	public void showNotify()
	{
	}
	
	public void hideNotify()
	{
		pause();
	}
	
	public void playerMusic() 
	{  
		if(Pub.closeMusic)
		{
		}
	}


	protected void pointerPressed(int x, int y) {
		if (type == 2) {
			
		} else if (type == 3) {
			ui.pointerPressed(x, y);
		}
	}
	
	public void keyPressed(int keyCode) {
		if (type == 2) {
			if (mode == 1) {
				int cmd = KeyCode.getCmdBarKey(keyCode);
				int command = KeyCode.getKeyCode(keyCode);
				// The left soft key (cmd 0) or fire turns music and vibration on, and cmd 1 turns
				// both off; either choice moves to mode 2, where the logo animation plays.
				if (cmd == 0 || command == KeyCode.Key_Fire) {
					mode = 2;
					Pub.closeMusic = false;
					Pub.CloseVibrate = false;
					playerMusic();
				} else if (cmd == 1) {
					mode = 2;
					Pub.closeMusic = true;	
					Pub.CloseVibrate = true;	
				}
			}
		}
	}

	public void endOfAnimation(Player sprite) {
		if (sprite == logo) {
			if (type == 2) {
				try {
					// The sleep happens only when music is on and blocks the calling thread for
					// four seconds before the switch to Menu, after which sprite data 202 is
					// released.
					if (!Pub.closeMusic) {
					 Thread.sleep(4000);
					}
				} catch (Exception e) {
					
				} 
				Windows.getInstance().setFrame(new Menu());
				Manage.delSpriteData(202);
			} else if (type == 3) {
				// In the Tom version, mode 1 shows the greeting until the background thread wakes
				// two seconds later, runs the order and sets mode 2.
				if (MyMIDlet.Vesion == MyMIDlet.Version_Tom) {
					mode = 1;
					new Thread(){
						public void run(){
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							ui.deal.doDefineOrder(30005, null);
							mode = 2;
						}
					}.start();
					
				} else {
					mode = 2;
					ui.deal.doDefineOrder(30005, null);
				}

			}
		}
	}
	
	public void doRun() {
	}
	
	public void paint(MyGraphics g) {
		if (type == 2) {
			JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0);
			if (mode == 0) {
				// Mode 0 draws first[1] at the top and first[2] 10 px below it; once times passes
				// 5, after six paints, it moves to mode 1.
				JDraw.drawImage(g, first[1], (Windows.width - first[1].getWidth()) / 2, 0);
				JDraw.drawImage(g, first[2], (Windows.width - first[2].getWidth()) / 2, first[1].getHeight() + 10);
				times++;
				if (times > 5) {
					mode = 1;
				}
			} else if (mode == 1) {
				JDraw.drawImage(g, first[1], (Windows.width - first[1].getWidth()) / 2, 0);
				// first[2] is drawn only if it fits above first[0], e.g. height 480, first[0] 100,
				// first[1] 200, first[2] 150 gives 380 ≥ 360, so it is drawn.
				if (Windows.height - first[0].getHeight() >= first[1].getHeight() + 10 + first[2].getHeight()) {
					JDraw.drawImage(g, first[2], (Windows.width - first[2].getWidth()) / 2, first[1].getHeight() + 10);
				}
				JDraw.drawImage(g, first[0], (Windows.width - first[0].getWidth()) / 2, Windows.height - first[0].getHeight());
			} else if (mode == 2) {
				if (logo != null) {
					logo.paint(g);
					logo.nextFrame();
				}
			}
		} else if (type == 3) {	
			JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0xffffff);	
			if (mode == 0) {
				if (logo != null) {
					logo.paint(g);
					logo.nextFrame();
				}
			} else if (mode == 1) {
				if (MyMIDlet.Vesion == MyMIDlet.Version_Tom) {
					JDraw.setFullScreen(g);
				JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0x011C28);	
				ImageData img = new ImageData();
								// The greeting bitmap is decoded from resources on every paint
								// while in mode 1.
								Bitmap b = BitmapFactory.decodeResource(MyMIDlet.instance.getResources(), R.drawable.pkgame_greet);
								img.setImage(b);
								JDraw.drawImage(g, img, Windows.width / 2 - img.getWidth() / 2, Windows.height / 2 - img.getHeight() / 2);
				} 
			} else if (mode == 2) {
				 JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0xffffff);	
			}
		}
		// The UI is painted last, on top of the splash.
		if (ui != null) {
			ui.paint(g);
		}
	}
	
}
