/*
 * Base class for screens: subclasses override paint, the key and pointer hooks, doRun and the
 * animation callbacks, most of which are empty here. Each instance owns a UIManage, a GaugeWait
 * and the command bar codes that subclasses fill in. Static helpers forward sound calls to
 * SoundManager; play and close are skipped while Pub.closeMusic is set. A single static OneRow
 * serves as the on-screen hint shown by setYellowTextOnScreen.
 */
package com.lanmera.tom.game;

import android.view.MotionEvent;

import com.lanmera.engine.Player;
import com.lanmera.ui.GaugeWait;
import com.lanmera.ui.UIManage;
import com.lanmera.ui.text.OneRow;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;
import com.lanmera.util.SoundManager;

import java.util.Vector;

public class Frame {
	
	public Vector animals = new Vector();
	
	/**
	 * Codes for the command bar and the soft keys; Menu sets them in its constructor.
	 */
	public short cmdBarleft;
	public short cmdBarRight = 0;
	public short leftCommand;
	public short rightCommand = 0;
	public boolean toFrameWait = false;
	/**
	 * Time of the latest hint, copied from Windows.takeTime on each call to setYellowTextOnScreen.
	 */
	public static long startSysteminfoTime = 0;
	public GaugeWait gauge = new GaugeWait();
	public UIManage ui = new UIManage();
	
	public MotionEvent event = null;
	public static OneRow systemHint = null;
	
	public static Vector sounds = new Vector();
	public static int curMusicId = -1;
	public static SoundManager sound = new SoundManager();
	
	public Frame() {

	}
	
	public void reInit() {
		
	}

	public void initUI(boolean flag) {
		ui.initUI(this, flag);
	}

	public void noPaint() {

	}

	public void paintSuperior(MyGraphics g) {

	}

	public void clear() {

	}

	public void init() {

	}

	public void paint(MyGraphics g) {

	}

	/**
	 * Ignores state and tag, draws through paint(g) and always returns true.
	 */
	public boolean paint(MyGraphics g, int state, int tag) {
		paint(g);
		return true;
	}

	protected void keyPressed(int keyCode) {

	}
	
	protected void keyRepeated(int keyCode) {

	}

	protected void keyReleased(int keyCode) {

	}
	
	protected void pointerPressed(int x, int y) {

	}

	protected void pointerReleased(int x, int y) {

	}
	
	protected  void pointerDragged(int x, int y) {

	}
	
	public void setText(String text) {
		
	}

	public static void playerSound(int id, boolean isLoop) {
		if (isLoop) {
			// Looping sounds record their id in curMusicId so the current music can be identified
			// later.
			curMusicId = id;
			playerSound(id, -1);
		} else {
			playerSound(id, 1);
		}
	}

	public static void playerSound(int id, int times) {
		// Nothing plays while music is turned off.
		if (!Pub.closeMusic) {
			SoundManager.play(id);
		}
	}
	
	public void playerSound() {

	}
	
	public static void closeSoundAll() {
		SoundManager.closeAll();
	}

	public static void closeSound(int id) {
		// Closing is also skipped while music is turned off.
		if (!Pub.closeMusic) {
			SoundManager.close(id);
		}
	}

	public static void pauseSound() {
		SoundManager.pause();
	}
	
	public static void destroySound() {
		SoundManager.destroy();
	}
	
	public static void soundResume() {
		SoundManager.resume();
	}
	
	public void endOfAnimation(Player sprite) {}

	public void endOfCurAction(Player sprite) {}

	/**
	 * The hint row is built once and reused. repeatTimes is 3000 ms counted in frames, e.g. a wait time
	 * of 100 gives 30. The new info replaces any earlier hint text.
	 */
	public static void setYellowTextOnScreen(String info, boolean yes) {
		// The timestamp is reset on every call, even when the hint row already exists.
		startSysteminfoTime = Windows.takeTime;
		if (systemHint == null) {
			systemHint = new OneRow((byte) 1);
			systemHint.repeatTimes = 3000 / Windows.waitTimes;
			systemHint.setPosition(0, 30, Windows.width, Pub.fontHeight + 2);
		}
		systemHint.setString(info);
	}

	public static void setYellowTextOnScreen(String info) {
		setYellowTextOnScreen(info, true);
	}

	public void doFunctionKeys(int keyCode) {

	}
	
	public void doRun() {

	}
	
	public void doOnlyRun() {
		
	}
	
	public boolean isShowNewGuide() {
		return true;
	}
	
	/**
	 * doRuns and doOtherRuns are wrappers that call the overridable hooks.
	 */
	public void doRuns() {
		doRun();
	}

	public void doOtherRun() {
		
	}
	public void doOtherRuns() {
		doOtherRun();
	}

	public void doCommandBar(byte type) {
		
	}
	
	public void doCommand(int code) {
		
	}

}
