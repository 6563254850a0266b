package com.lanmera.tom.game;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the game in Robolectric on an 800x480 landscape screen and plays the steps
 * given by -Dsteps="wait 3000; tap 400,300; key 19 down; key 19 up" (or -Dsteps=@file).
 * down, move and up X,Y send one touch event each; dialog yes|no presses a button of the Android
 * dialog that is showing. After each step it writes the screen to target/screens/NN.png and
 * prints the frame's class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = Host.ShadowScreen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		String steps = System.getProperty("steps", "wait 3000");
		if (steps.startsWith("@"))
			steps = new String(Files.readAllBytes(Paths.get(steps.substring(1))), "UTF-8");
		play(new Host(), steps);
	}

	/** Plays the steps on the running game. */
	public static void play(Host host, String steps) throws Exception {
		int n = 0;
		for (String step : steps.split("[;\n]")) {
			String[] w = step.trim().split("[ ,]+");
			if (w[0].isEmpty())
				continue;
			if (w[0].equals("wait"))
				host.idle(Integer.parseInt(w[1]));
			else if (w[0].equals("tap"))
				host.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
			else if (w[0].equals("key"))
				host.key(Integer.parseInt(w[1]), !"up".equals(w.length > 2 ? w[2] : "down"));
			else if (w[0].equals("down") || w[0].equals("move") || w[0].equals("up"))
				host.touch(w[0].equals("down") ? MotionEvent.ACTION_DOWN
						: w[0].equals("move") ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
						Integer.parseInt(w[1]), Integer.parseInt(w[2]));
			else if (w[0].equals("dialog"))
				host.dialog("yes".equals(w[1]));
			else
				throw new IllegalArgumentException("unknown step: " + step);
			host.idle(200);
			File f = new File("target/screens", String.format("%02d.png", ++n));
			host.shot(f);
			System.out.println("step " + n + " [" + step.trim() + "] frame " + host.frameName() + " -> " + f);
		}
	}
}
