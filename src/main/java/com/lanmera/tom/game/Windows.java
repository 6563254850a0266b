/*
 * Android SurfaceView that hosts the game and its current Frame. A render thread started in
 * surfaceCreated runs ticks of 60 ms, or 120 ms while nowStopTime counts down. Each tick repeats a
 * held key, runs frame.doRun and draws. Touches are shifted by the letterbox offset and passed to
 * the virtual keyboard (only when the frame has no open UI) and then to the frame, but while
 * paused a touch only resumes. setResId picks a resource pack from the screen width and, on wide
 * screens, clamps the logical size to 800x480.
 */
package com.lanmera.tom.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.ui.special.VirtualKeyboard;
import com.lanmera.util.FloatingFunc;
import com.lanmera.util.JDraw;
import com.lanmera.util.JFile;
import com.lanmera.util.JFont;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class Windows extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {
	public static Context context; // 上下文对象

	/**
	 * Controls both the render loop and doRun. It is cleared in surfaceDestroyed so the loops
	 * stop.
	 */
	public static boolean mbLoop = false;

	public static Windows win = null;

	public SurfaceHolder mSurfaceHolder = null;

	public Canvas curCanvas = null;

	/**
	 * Start time of the last tick. run subtracts it from the current time to decide how long to
	 * sleep.
	 */
	public static long thisTime = 0;

	/**
	 * Target tick length in ms. run overwrites it every tick with 60, or 120 while nowStopTime is
	 * above zero.
	 */
	public static byte waitTimes = 10;

	public static byte speed = 1;

	/**
	 * Tick counter, wrapped to 0 after passing 30000 so it stays within short range.
	 */
	public static short times = 0;

	public static Frame frame = null;

	/**
	 * Logical screen size. The constructor copies it from firstWidth and firstHeight, and setResId
	 * may clamp it to 800x480.
	 */
	public static short height = 0;
	
	public static short width = 0;

	public static short firstHeight = 0;

	public static short firstWidth = 0;

	public static boolean isCanPoint = true;

	public static long takeTime = System.currentTimeMillis();

	public static TempThread tempThread = new TempThread();

	public DisplayMetrics display = null;

	// 虚拟键盘
	public static VirtualKeyboard keyboard = null;

	public static boolean isFive = true;

	Paint mPaint = null;

	public static byte maxStopTime = 2;

	/**
	 * Counts down once per tick, and each tick is stretched to 120 ms while it stays above zero.
	 */
	public static byte nowStopTime = 0;

	public static boolean couldAutoGo = false;

	/**
	 * Recomputed on every Draw: 42 when the width exceeds 600, otherwise 24.
	 */
	public static int uiCloseHeight = 0;

	public static boolean pause = false;


	public Windows(Context con) {
		super(con);
	}

	/**
	 * Only this constructor registers the surface callback, sets the font and publishes itself as
	 * win. setResId at the end reads MyMIDlet.instance, and width and height come from firstWidth
	 * and firstHeight, so both must be set beforehand.
	 */
	public Windows(Context con, AttributeSet set) {
		super(con, set);
		//设置上下文
		context = con;
		mSurfaceHolder = this.getHolder();

		// 设置回调接口
		mSurfaceHolder.addCallback(this);

		setFocusable(true);
		setFocusableInTouchMode(true);

		mPaint = new Paint();

		mPaint.setAntiAlias(true);

		mPaint.setTextSize(24);
		Pub.font = JFont.getFont(1, 2, 3, mPaint);
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		setFont(Pub.font);

		mbLoop = true;
		win = this;

		width = firstWidth;
		height = firstHeight;

		// 设置资源包的路径ID
		setResId();

	}

	public void setFont(JFont f) {
	}

	/**
	 * Both branches assign, so the net effect is always frame = f.
	 */
	public void setFrame(Frame f) {
		if (frame == null) {
			frame = f;
		} else

		if (frame != f) {
			frame = f;
		}
	}

	/** 当视图的大小改变时调用(如手机现从横屏转为竖屏) */
	public void surfaceChanged(SurfaceHolder sh, int arg1, int arg2, int arg3) {
		System.out.println("surfaceChanged");

		// For the Tom version, the floating window is closed and then shown again only when the
		// Menu frame is active and tv is not already shown. If showing throws, tv is just made
		// visible.
		if (MyMIDlet.Vesion == MyMIDlet.Version_Tom) {
			// 关闭浮动窗口
			FloatingFunc.close(MyMIDlet.instance, MyMIDlet.instance.tv);

			// 显示浮动窗口
			if (Windows.frame instanceof Menu)
				if (MyMIDlet.instance.tv != null
						&& !MyMIDlet.instance.tv.isShown())
					try {
						FloatingFunc.show(MyMIDlet.instance,
								MyMIDlet.instance.getWindow(),
								MyMIDlet.instance.tv);
					} catch (Exception e) {
						MyMIDlet.instance.tv.setVisibility(View.VISIBLE);
					}
		}
	}

	/**
	 * Extra pixels beyond 800x480 when the width is 960 or more. Draw and the touch handlers use
	 * half of each as the centering offset.
	 */
	public int mx = 0, my = 0;

	/**
	 * 设置资源包路径
	 * 
	 */

	public void setResId() {
		if (MyMIDlet.instance.tv == null) {
			System.out.println("tv NULL,Check it");

		}

		// Exact widths are tested before ranges. For example, 854 gives 11 and 1024 gives 12.
		// Width 720 gives 2 at height 360 and 10 otherwise, and 320 gives 1 only when isCanPoint
		// is true. For widths of 960 or more, mx and my keep the leftover, so 1024x600 gives mx
		// 224 and my 120, and bgt loads image 200.
		if (width == 800) {
			Pub.resId = 0;
			if (MyMIDlet.instance.tv != null)
				MyMIDlet.instance.tv.setTextSize(24);
		} else if (width == 854) {
			if (MyMIDlet.instance.tv != null)
				MyMIDlet.instance.tv.setTextSize(24);
			Pub.resId = 11;
		} else if (width >= 960) {
			Pub.resId = 12;
			mx = width - 800;
			my = height - 480;
			width = 800;
			height = 480;
			bgt = Manage.getImage(200);
			if (MyMIDlet.instance.tv != null)
				MyMIDlet.instance.tv.setTextSize(24);
			mPaint.setTextSize(24);
		} else if (width > 600) {
			if (height == 360) {
				Pub.resId = 2;
			} else {
				if (MyMIDlet.instance.tv != null)
					MyMIDlet.instance.tv.setTextSize(18);
				Pub.resId = 10;
			}
		} else if (width == 480) {
			if (MyMIDlet.instance.tv != null)
				MyMIDlet.instance.tv.setTextSize(16);
			Pub.resId = 3;
		} else if (width == 240) {
			Pub.resId = 4;
		} else if (width < 480) {
			if (isCanPoint) {// 有触点且宽度小于480
				if (MyMIDlet.instance.tv != null)
					MyMIDlet.instance.tv.setTextSize(16);
				Pub.resId = 1;
			}
		}

		mPaint.setTextSize(24);
		// These are measured after the width branch: oneWordLength is the pixel width of one
		// Chinese character, and fontHeight is cast to a byte.
		Pub.oneWordLength = Pub.font.stringWidth("国");
		Pub.fontHeight = (byte) Pub.font.getHeight();
		System.out.println("资源路径：" + Pub.resId);
	}

	private ImageData[] kuImageData = null;

	public void initKu() {
		for (int i = 0; i < kuImageData.length; i++) {
			kuImageData[i] = new ImageData();
			kuImageData[i] = JFile.loadImage("/ku/" + (i + 1) + ".png");
		}

	}

	public ImageData bgt = null;

	public void paintKuImage(MyGraphics g) {
		// Centers bgt within the logical width and height. Draw calls this after the frame with
		// the clip widened, so it is painted over the frame output.
		JDraw.drawImage(g, bgt, (width - bgt.getWidth()) / 2,
				(height - bgt.getHeight()) / 2);

	}

	public void initPointerArea() {
		// At width 240 (resId 4) no keyboard is created, and every caller checks keyboard for null
		// before using it.
		if (Pub.resId == 3 ||
				Pub.resId == 10 ||
				Pub.resId == 0 ||
				Pub.resId == 2 ||
				Pub.resId == 1 ||
				Pub.resId == 11 ||
				Pub.resId == 12) {
			keyboard = new VirtualKeyboard(this);
		}

	}

	public void showVirtualKeyboard(boolean isShow) {
		if(keyboard != null)
		keyboard.showControlKey = isShow;
	}

	/** 此方法在视图第一次显示时被调用 */
	public void surfaceCreated(SurfaceHolder holder) {
		System.out.println("surfaceCreated");
		// A new render thread starts each time the surface appears. surfaceDestroyed clears mbLoop
		// so the running loop exits.
		mbLoop = true;
		threadRun = true;
		new Thread(this).start();
	}
	
	/** 获取当前窗口对象 */
	public static Windows getInstance() {
		return win;
	}

	public boolean threadRun = false;

	/** 在视图被销毁时调用 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		mbLoop = false;
		threadRun = false;

	}

	/** 循环执行当前界面的逻辑 */
	public void doRun() {
		// Logic-only loop with no drawing: it sleeps waitTimes between frame.doRun calls and stops
		// when mbLoop is cleared.
		while (mbLoop) {
			try {
				Thread.sleep(waitTimes);
			} catch (Exception e) {
			}
			if (frame != null)
				frame.doRun();

		}

	}
	
	/**
	 * Key code held for auto-repeat, or -111 when no key is held.
	 */
	public int presskey = -111;
	
	public byte heldKeyTicks = 0;

	/** 线程运行方法 */
	public void run() {
		while (mbLoop) {
			try {
				// Only the rest of the tick is slept. If the last tick began 45 ms ago and the
				// target is 60, the loop sleeps 15 ms; a tick that took 60 ms or more lets the
				// next one start at once.
				long timeTakenForPainting = System.currentTimeMillis()
						- thisTime;

				if (nowStopTime > 0) {
					nowStopTime--;
					waitTimes = 120;
				} else
					waitTimes = 60;

				if (timeTakenForPainting < waitTimes) {
					if ((waitTimes - timeTakenForPainting) < 0)
						Thread.sleep(20);
					else {
						Thread.sleep((waitTimes - timeTakenForPainting));
					}
				}
				// The start time is recorded before logic and drawing, so their cost counts
				// against the next tick's wait.
				thisTime = System.currentTimeMillis();
				repeatKey();
				times++;

				if (times > 30000)
					times = 0;

				if (frame != null) {
					frame.doRun();
				}
				
				// An exception in any step skips the rest of that tick, and the loop continues.
				Draw();
			} catch (Exception e) {

			}
		}

	}
	
	public MyGraphics g = null;
	
	public void Draw() {
		// Locks the canvas, paints either the pause screen or the frame, and posts the canvas in
		// finally.
		try {
			// 获取Canvas对象
			curCanvas = mSurfaceHolder.lockCanvas();
			if (mSurfaceHolder == null || curCanvas == null) {
				System.out.println("canvas null");
				return;
			}
			synchronized (mSurfaceHolder) {

				if (g == null)
					g = new MyGraphics();

				if (width > 600) {
					uiCloseHeight = 42;
				} else
					uiCloseHeight = 24;
				g.setPaint(curCanvas, mPaint);
				g.setFont(Pub.font);

				// While paused, the screen is blacked out and a 200x150 box centered on it shows
				// the resume prompt. The frame is not painted and no queued job is launched.
				if (pause) {
					if (MyMIDlet.Vesion == MyMIDlet.Version_Tom) {
						FloatingFunc.close(MyMIDlet.instance, MyMIDlet.instance.tv);
					}
					JDraw.setClip(g, 0, 0, width, height);
					JDraw.fillRect(g, 0, 0, width, height, 0);

					JDraw.drawBK(g, width / 2 - 100, height / 2 - 75, 200, 150);

					String str = "暂停中,点击继续";
					JDraw.drawString(g, str, width / 2
							- Pub.font.stringWidth(str) / 2, height / 2
							- Pub.fontHeight / 2, 255);

				} else {
					// On wide screens the 800x480 content is shifted by half the leftover to
					// center it. For example, mx 224 moves it 112 px right.
					if (mx > 0)
						curCanvas.translate(mx / 2, my / 2);
					if (frame != null) {
						frame.paint(g);
						frame.paintSuperior(g);

					}
					if (mx > 0) {
						curCanvas.clipRect(-2000, -2000, 4000, 4000,
								Region.Op.REPLACE);
						paintKuImage(g);
					}
					// Jobs requested through tempThread are launched from here, at most one check
					// per drawn frame.
					tempThread.listenStart();
				}

				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			mSurfaceHolder.unlockCanvasAndPost(curCanvas);
		}
	}

	public static boolean isAndroid() {
		// True unless resId is 4, 5, 6, 7, 8 or 9.
		return !(Pub.resId == 9 || Pub.resId == 8 || Pub.resId == 6
				|| Pub.resId == 7 || Pub.resId == 4 || Pub.resId == 5);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stores the raw coordinates in px and py, then sends down, up and move to win. Other
		// actions are ignored, and the event is always reported as handled.
		super.onTouchEvent(event);

		px = (int) event.getX();
		py = (int) event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			win.pointerPressed(event, event.getX(), event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			win.pointerReleased(event, event.getX(), event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			win.pointerDragged(event, event.getX(), event.getY());
		}
		return true;
	}

	public static int py = 0;

	public static int px = 0;

	public void pointerPressed(MotionEvent event, float fx, float fy) {

		// Undoes the mx/2, my/2 translation used in Draw, so touches land in content coordinates.
		fx -= mx / 2;
		fy -= my / 2;

		// A touch while paused only resumes sound and vibration, and for the Tom version on the
		// Menu frame it shows the floating window again. The touch is not passed on.
		if (pause) {
			pause = false;
			Pub.CloseVibrate = false;
			Frame.soundResume();


			if (frame instanceof Menu)

				if (MyMIDlet.instance.tv != null) {
					if (MyMIDlet.Vesion == MyMIDlet.Version_Tom) {
						// 显示浮动窗口
						FloatingFunc.show(MyMIDlet.instance,
								MyMIDlet.instance.getWindow(),
								MyMIDlet.instance.tv);
					}
				}

		} else if (frame != null) {
			// The keyboard gets the touch only when the frame has no open UI. The frame gets it in
			// either case, after the raw event is stored on it.
			if (frame.ui.isEmpty())
				if (keyboard != null)
					keyboard.pointerPressed((int) fx, (int) fy);
			frame.event = event;
			frame.pointerPressed((int) fx, (int) fy);
		}
	}

	public void pointerReleased(MotionEvent event, float fx, float fy) {
		fx -= mx / 2;
		fy -= my / 2;

		if (pause) {
			pause = false;
			Pub.CloseVibrate = false;
			Frame.soundResume();

		} else if (frame != null) {

			if (frame.ui.isEmpty())
				if (keyboard != null)
					keyboard.pointerReleased((int) fx, (int) fy);
			frame.pointerReleased((int) fx, (int) fy);
		}
	}

	/**
	 * Same resume steps a paused touch performs, without showing the floating window.
	 */
	public void resetPause() {
		pause = false;
		Pub.CloseVibrate = false;

		Frame.soundResume();
	}

	public void pointerDragged(MotionEvent event, float fx, float fy) {
		fx -= mx / 2;
		fy -= my / 2;
		if (pause) {
			pause = false;
			Pub.CloseVibrate = false;

			Frame.soundResume();
		} else if (frame != null) {
			if (frame.ui.isEmpty())
				if (keyboard != null)
					keyboard.pointerDragged((int) fx, (int) fy);
			frame.pointerDragged((int) fx, (int) fy);
		}
	}

	public void keyPressed(int keyCode) {
		int kc = KeyCode.getKeyCode(keyCode);
		// Only mapped keys 12 to 17 that are not command-bar keys are stored for auto-repeat.
		// Every key still reaches the frame.
		if(kc != KeyCode.Key_NoDistinguish && (kc > 11 
				&& kc < 18 && KeyCode.getCmdBarKey(kc) == -1))
			presskey = keyCode;

		if (frame != null)
			frame.keyPressed(keyCode);
	}

	protected void keyRepeated(int keyCode) {
		if (frame != null)
			frame.keyRepeated(keyCode);
	}

	public void keyReleased(int keyCode) {
		
		if (frame != null) {
			// Releasing the held key stops its repeat and resets the tick count. Other releases
			// leave the repeat running.
			if (presskey == keyCode) {
				presskey = -111;
				heldKeyTicks = 0;
			}
			if (frame != null)
				frame.keyReleased(keyCode);
		}
	}
	
	public void repeatKey() {
		// Called once per tick. In a Game frame with no open UI the delay is 0, so repeats begin
		// on the second tick. Elsewhere the delay is 3, so heldKeyTicks counts up to 4 and repeats
		// begin on the fifth tick.
		if (presskey != -111) {
			byte repeatDelay = 0;// 游戏时参数
			if (frame != null && (!(frame instanceof Game) || !frame.ui.isEmpty()))
				repeatDelay = 3;
			if (heldKeyTicks > repeatDelay) {
				keyPressed(presskey);
			} else
				heldKeyTicks++;
		}
	}

}
