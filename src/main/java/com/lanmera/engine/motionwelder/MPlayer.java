package com.lanmera.engine.motionwelder;

import com.lanmera.data.Figure;
import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.engine.Player;
import com.lanmera.tom.game.Frame;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

/**
 * Plays an MSpriteData the way SpriteX plays a SpriteData. All state is in Player's slots:
 * byte_curAllFrame is the frame offset inside the action, byte_curFrame the ticks that frame
 * has been shown, byte_curCountFrame the ticks since the action started.
 */
public class MPlayer extends Player {
	public MSpriteData sprite = null;

	/**
	 * s may be null: the player then draws nothing and never advances.
	 */
	public MPlayer(MSpriteData s) {
		sprite = s;
	}

	public void init(Object owner, short times) {
		if (owner instanceof Figure) {
			figure = (Figure)owner;
		} else if (owner instanceof Frame) {
			gameFrame = (Frame)owner;
		}
		Pub.setShortData(data_short, short_playerTimes, times);
	}

	public void setDir(byte dir) {
		Pub.setByteData(data_byte, byte_curDir, dir);
	}

	public void setAction(byte action) {
		Pub.setByteData(data_byte, byte_curAnimation, action);
		Pub.setByteData(data_byte, byte_curFrame, (byte)0);
		Pub.setByteData(data_byte, byte_curCountFrame, (byte)0);
		Pub.setByteData(data_byte, byte_curAllFrame, (byte)0);
	}

	/**
	 * Keeps the counters, as SpriteX does.
	 */
	public void setNextAction(byte action) {
		Pub.setByteData(data_byte, byte_curAnimation, action);
	}

	public void endOfAnimation() {
		Pub.setByteData(data_byte, byte_visible, NOVISIBLE);
		if (figure != null) {
			figure.endOfAnimation(this);
		} else if (gameFrame != null) {
			gameFrame.endOfAnimation(this);
		}
	}

	public short getWidth() {
		return sprite != null ? sprite.width : 0;
	}

	public short getHeight() {
		return sprite != null ? sprite.height : 0;
	}

	/**
	 * True while the last frame of the action is shown.
	 */
	public boolean isEndFrame() {
		int a = getAnimation() * 2;
		return sprite != null && sprite.anim[a] + Pub.getByteData(data_byte, byte_curAllFrame) >= sprite.anim[a + 1];
	}

	/**
	 * One game tick. A hit-stop tick only counts byte_stopFrame down.
	 */
	public void nextFrame() {
		if (sprite == null) {
			return;
		}
		byte stopFrame = Pub.getByteData(data_byte, byte_stopFrame);
		if (stopFrame > 0) {
			Pub.setByteData(data_byte, byte_stopFrame, (byte)(stopFrame - 1));
			return;
		}
		if (figure != null) {
			figure.doActionForFlyWeapon(Pub.getByteData(data_byte, byte_curCountFrame), Pub.getByteData(data_byte, byte_curAllFrame), this);
			figure.doAction(Pub.getByteData(data_byte, byte_curCountFrame), Pub.getByteData(data_byte, byte_curAllFrame), this);
		}
		// Read again: the callbacks may have changed the action.
		Pub.setByteData(data_byte, byte_curCountFrame, (byte)(Pub.getByteData(data_byte, byte_curCountFrame) + 1));
		int a = getAnimation() * 2;
		byte shown = (byte)(Pub.getByteData(data_byte, byte_curFrame) + 1);
		byte all = Pub.getByteData(data_byte, byte_curAllFrame);
		if (shown >= sprite.frame[sprite.anim[a] + all][0]) {
			shown = 0;
			all++;
		}
		Pub.setByteData(data_byte, byte_curFrame, shown);
		Pub.setByteData(data_byte, byte_curAllFrame, all);

		if (sprite.anim[a] + all > sprite.anim[a + 1]) {
			short times = Pub.getShortData(data_short, short_playerTimes);
			if (times != FOREVER) {
				times--;
				Pub.setShortData(data_short, short_playerTimes, times);
				if (times == 0) {
					endOfAnimation();
				}
			} else if (Pub.getBooleanData(data_byte, byte_isBuff)) {
				setAction(ACT_RUN);
			}
			if (figure != null) {
				figure.endOfAction(this);
			}
			if (gameFrame != null) {
				gameFrame.endOfCurAction(this);
			}
			Pub.setByteData(data_byte, byte_curFrame, (byte)0);
			Pub.setByteData(data_byte, byte_curAllFrame, (byte)0);
		}
		byte stopFrameTime = Pub.getByteData(data_byte, byte_stopFrameTime);
		if (stopFrameTime > 0) {
			Pub.setByteData(data_byte, byte_stopFrameTime, (byte)(stopFrameTime - 1));
			Pub.setByteData(data_byte, byte_stopFrame, Pub.getByteData(data_byte, byte_maxStopFrame));
		}
	}

	public void paint(MyGraphics g) {
		paint(g, getX(), getY(), getDir());
	}

	/**
	 * Draws the current frame with its origin at x,y. dir 1 mirrors it around x.
	 */
	public void paint(MyGraphics g, int x, int y, byte dir) {
		if (sprite == null || Pub.getByteData(data_byte, byte_visible) == NOVISIBLE) {
			return;
		}
		short[] f = sprite.frame[sprite.anim[getAnimation() * 2] + Pub.getByteData(data_byte, byte_curAllFrame)];
		for (int i = 2; i < f.length; i += 4) {
			short[] c = sprite.clip[f[i]];
			ImageData img = Manage.getImage(Manage.ManImage + sprite.imageId[c[0]]);
			int px = x + f[i + 1];
			int py = y + f[i + 2];
			boolean flip = f[i + 3] == 1;
			if (dir == DIR_LEFT) {
				px = x - f[i + 1] - c[3];
				flip = !flip;
			}
			JDraw.setClip(g, px, py, c[3], c[4]);
			if (flip) {
				JDraw.drawRegion(g, img, px, py, c[1], c[2], c[3], c[4], (byte)2);
			} else {
				JDraw.drawImage(g, img, px - c[1], py - c[2]);
			}
		}
	}
}
