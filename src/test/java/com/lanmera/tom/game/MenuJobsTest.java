package com.lanmera.tom.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanmera.data.Manage;
import com.lanmera.ui.myswing.FullScreenAlert;
import com.lanmera.ui.myswing.MyHelp;
import com.lanmera.ui.text.ChooseAlert;
import com.lanmera.ui.text.TextAlert;
import com.lanmera.ui.text.TextArea;
import com.lanmera.util.Pub;
import com.lanmera.util.SoundManager;


import org.junit.Test;

/** The main menu's jobs (issue 7), played from the start as the README runs the game. */
public class MenuJobsTest extends GameTest {
	private static final int BLACK = 0xff000000;
	private static final int PANEL = 0xff86582c;

	private Menu menu() {
		return (Menu) Windows.frame;
	}

	/** A short key press: released before the game's key repeat can start. */
	private void press(int code) {
		host.key(code, true);
		host.key(code, false);
		host.idle(100);
	}

	/** Moves the menu to entry n with the right key. */
	private void select(int n) {
		for (int k = 0; k < 7 && menu().curAction != n; k++)
			press(KeyEvent.KEYCODE_DPAD_RIGHT);
	}

	private void drag(int x, int y0, int y1) {
		host.touch(MotionEvent.ACTION_DOWN, x, y0);
		host.idle(60);
		host.touch(MotionEvent.ACTION_MOVE, x, y1);
		host.idle(60);
		host.touch(MotionEvent.ACTION_UP, x, y1);
		host.idle(100);
	}

	@Test
	public void launchShowsTheAnimatedMainMenu() {
		assertTrue(Windows.frame instanceof Menu);
		assertSame(host.activity.win, host.activity.findViewById(R.id.win));
		assertEquals(800, Windows.width);
		assertFalse(Pub.closeMusic); // the animation reported success
		assertArrayEquals(Manage.gameConfigData[1], menu().entryOrders);
		assertEquals(1, menu().characters.getAnimation());
	}

	@Test
	public void menuStripsAndKeysMoveAndRunTheEntry() {
		host.tap(600, 240); // right strip
		assertEquals(1, menu().curAction);
		host.tap(200, 240); // left strip, twice: wraps to the last entry
		host.tap(200, 240);
		assertEquals(7, menu().curAction);
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(2, menu().curAction);
		assertTrue(until(() -> menu().characters.getAnimation() == 3, 2000)); // the transition ends on entry 2
		host.tap(400, 360); // fire strip: the sound entry (104)
		assertTrue(top() instanceof ChooseAlert);
		Windows.frame.ui.close();
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		press(KeyEvent.KEYCODE_DPAD_CENTER); // the about entry (106)
		assertTrue(top() instanceof TextAlert);
	}

	@Test
	public void pauseShowsThePauseScreenAndATouchResumes() {
		int menuColor = pixel(250, 150); // inside the menu box, outside the pause box
		assertNotEquals(BLACK, menuColor);
		host.controller.pause().resume(); // the phone leaves the game and comes back
		assertTrue(Windows.pause);
		assertTrue(until(() -> pixel(250, 150) == BLACK, 2000)); // the pause screen is drawn
		host.tap(400, 360); // resumes only: the new-game strip does not act
		assertFalse(Windows.pause);
		assertTrue(Windows.frame instanceof Menu);
		assertTrue(until(() -> pixel(250, 150) == menuColor, 2000));
		press(26); // power
		assertTrue(Windows.pause);
		assertTrue(Pub.CloseVibrate);
		press(KeyEvent.KEYCODE_BACK); // resumes, and does not exit
		assertFalse(Windows.pause);
		assertFalse(Pub.CloseVibrate);
		assertFalse(host.activity.isFinishing());
	}

	@Test
	public void volumeKeysChangeTheMusicStream() {
		AudioManager am = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0); // the phone's level
		int v = 5;
		press(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(v + 1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(v + 1, SoundManager.leftVolume, 0);
		press(KeyEvent.KEYCODE_VOLUME_DOWN);
		press(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(v - 1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(v - 1, SoundManager.rightVolume, 0);
	}

	private void answerSound(int button) {
		Windows.frame.ui.deal.doDefineOrder(104, null);
		host.idle(200);
		ChooseAlert a = (ChooseAlert) top();
		assertTrue(until(() -> a.over, 2000)); // painted, so it takes taps
		host.tap(a.button_x + a.button_w * button + a.button_w / 2, a.button_y + a.button_h / 2);
		host.idle(200);
		assertTrue(Windows.frame.ui.isEmpty());
	}

	@Test
	public void soundAlertTurnsMusicAndVibrationOffAndOn() {
		answerSound(1);
		assertTrue(Pub.closeMusic);
		assertTrue(Pub.CloseVibrate);
		answerSound(0);
		assertFalse(Pub.closeMusic);
		assertFalse(Pub.CloseVibrate);
	}

	@Test
	public void aboutAndHelpTextsPageAndScroll() {
		select(3);
		host.tap(400, 360); // the fire strip opens it; the tap's release turns no page
		host.idle(100);
		TextAlert about = (TextAlert) top();
		assertTrue(until(() -> pixel(700, 400) == PANEL, 2000)); // its box is drawn whole over the menu
		TextArea t = about.text;
		assertFalse(t.showOver());
		press(KeyEvent.KEYCODE_DPAD_DOWN); // next page
		assertTrue(t.showOver());
		press(KeyEvent.KEYCODE_DPAD_UP);
		assertFalse(t.showOver());
		host.tap(400, 200); // a tap pages too
		host.idle(100);
		assertTrue(t.showOver());
		drag(400, 100, 400); // dragging down scrolls back
		assertFalse(t.showOver());
		press(KeyEvent.KEYCODE_SEARCH); // right soft key closes it
		assertTrue(Windows.frame.ui.isEmpty());

		select(4);
		host.tap(400, 360); // the help entry (30003)
		host.idle(100);
		MyHelp help = (MyHelp) top();
		assertFalse(help.text.showOver());
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(help.text.showOver());
		drag(400, 150, 350);
		assertFalse(help.text.showOver());
	}

	@Test
	public void inGameHelpEntryShowsThePagedHelp() {
		play();
		host.tap(640, 37); // MENU
		host.idle(300);
		host.tap(475, 213); // entry 5 of the 3x3 grid: help (2006)
		host.idle(200);
		TextAlert help = (TextAlert) top();
		assertFalse(help.text.showOver());
		host.tap(400, 200);
		host.idle(100);
		assertTrue(help.text.showOver());
	}

	@Test
	public void moreGamesBoxOpensTheBrowser() {
		Windows.frame.ui.addCom(new FullScreenAlert(FullScreenAlert.More_Game));
		host.tap(200, 400); // left half: 105
		Intent i = shadowOf(host.activity).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://wapgame.189.cn", i.getDataString());
		assertEquals("com.android.browser", i.getComponent().getPackageName());
	}

	@Test
	public void exitEntryConfirmsAndFinishes() {
		select(5);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(until(host.activity::isFinishing, 2000));
		assertFalse(MyActivity.isStart);
	}

	@Test
	public void backOnTheMenuExits() {
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(until(host.activity::isFinishing, 2000));
	}

	@Test
	public void exitBoxStepsThroughItsTwoScreens() {
		select(6);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		FullScreenAlert box = (FullScreenAlert) top();
		assertEquals(0, box.step);
		host.tap(200, 400); // left: 115
		host.idle(200);
		assertEquals(1, box.step);
		assertFalse(host.activity.isFinishing());
		host.tap(600, 400); // right: 112 exits
		assertTrue(until(host.activity::isFinishing, 2000));
	}
}
