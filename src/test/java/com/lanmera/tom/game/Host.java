package com.lanmera.tom.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the host's part that Robolectric leaves out: an 800x480 screen bitmap behind every
 * SurfaceView, surfaceCreated/surfaceDestroyed as the game's view comes and goes, and input
 * through the activity. The game's own classes do the rest.
 */
public class Host {
	public static final Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

	/** The surface of a SurfaceView: lockCanvas draws into the screen bitmap. */
	@Implements(SurfaceView.class)
	public static class ShadowScreen extends ShadowSurfaceView {
		final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas(screen);
			}
		};
		boolean created;

		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	public final ActivityController<MyActivity> controller;
	public final MyActivity activity;
	private Windows surfaceOwner;

	/** Launches MyActivity through its lifecycle, as a phone would. */
	public Host() {
		MyActivity.isStart = false;
		controller = Robolectric.buildActivity(MyActivity.class).setup();
		activity = controller.get();
		idle(0);
	}

	/** Lets the game and the main looper run for ms milliseconds. */
	public void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			syncSurface();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Fires the surface callbacks when the game's view is replaced, as the window system does. */
	private void syncSurface() {
		Windows w = activity.isFinishing() ? null : (Windows) activity.findViewById(R.id.win);
		if (w == surfaceOwner)
			return;
		if (surfaceOwner != null)
			surfaceOwner.surfaceDestroyed(surfaceOwner.mSurfaceHolder);
		surfaceOwner = w;
		if (w != null) {
			try {
				Thread.sleep(150); // the old loop thread ends first
			} catch (InterruptedException e) {
			}
			w.surfaceCreated(w.mSurfaceHolder);
		}
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		idle(100);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
	}

	public void key(int code, boolean down) {
		activity.dispatchKeyEvent(new KeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, code));
	}

	/** Presses the positive or negative button of the Android dialog that is showing. */
	public void dialog(boolean yes) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d == null || !d.isShowing())
			throw new IllegalStateException("no dialog is showing");
		d.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	/** Presses and releases a key, giving the game a few ticks in between. */
	public void press(int code) {
		key(code, true);
		idle(150);
		key(code, false);
		idle(150);
	}

	/** Ends the activity as the system would; its onDestroy stops the game loop. */
	public void close() {
		controller.pause().stop().destroy();
		idle(200);
	}

	public String frameName() {
		return Windows.frame == null ? "none" : Windows.frame.getClass().getSimpleName();
	}

	/** Writes what the screen shows now to a PNG file. */
	public void shot(File f) throws Exception {
		Bitmap copy;
		synchronized (surfaceOwner != null ? surfaceOwner.mSurfaceHolder : screen) {
			copy = screen.copy(Bitmap.Config.ARGB_8888, false);
		}
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			copy.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
