/*
 * Runs text steps through Play.play, the parser the command-line start uses, and checks how the
 * game reacts.
 */
package com.lanmera.tom.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanmera.ui.text.TextAlert;

import java.util.Arrays;

import org.junit.Test;

/** The start's touch and dialog steps (issue 16), played as the README's Play plays them. */
public class PlayStepsTest extends GameTest {

	@Test
	public void aDragOverTheAboutTextScrollsIt() throws Exception {
		// Three right-strip taps move the menu to the about entry, and the fire strip then opens
		// its text.
		Play.play(host, "tap 600,240; wait 800; tap 600,240; wait 800; tap 600,240; wait 1500; tap 400,360");
		TextAlert about = (TextAlert) top();
		int[] before = pixels(about);
		Play.play(host, "down 400,300; move 400,200; move 400,100; up 400,100");
		assertFalse(Arrays.equals(before, pixels(about)));
	}

	@Test
	public void aHeldPadWalksFartherAndTheBackDialogIsAnswered() throws Exception {
		play();
		int x0 = Game.me.getCrossX();
		Play.play(host, "tap 165,385; wait 300");
		int x1 = Game.me.getCrossX();
		// Holding the pad for a second must carry the hero farther than the single tap did.
		Play.play(host, "down 165,385; wait 1000; up 165,385; wait 300");
		assertTrue(Game.me.getCrossX() - x1 > x1 - x0);
		// Key 4 is the back key: answering its dialog no keeps the game, and yes goes back to the
		// menu and clears the hero.
		Play.play(host, "key 4 down; key 4 up; dialog no");
		assertTrue(Windows.frame instanceof Game);
		Play.play(host, "key 4 down; key 4 up; dialog yes");
		assertTrue(Windows.frame instanceof Menu);
		assertNull(Game.me);
	}
}
