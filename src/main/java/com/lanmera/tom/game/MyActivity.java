/*
 * Hosts the game in a full-screen window that stays on. On creation it disables the keyguard, gets
 * the vibrator and runs onStarts. onStarts tunes the Dalvik heap and shows an opening animation;
 * the animation's callback inflates the main layout, copies the display size into static Windows
 * fields and installs a Menu frame. The lifecycle callbacks share static flags in Windows and Pub
 * (pause, loop, music, vibration) with the rest of the game, and they unregister the two SMS
 * status receivers that onResume registers again. Keys go to the Windows view; Back either resumes
 * a paused game, opens the exit view or asks to return to the menu. SendMsg splits and sends SMS
 * whose results the receivers watch, and the PK section reads a properties asset to set up the PK
 * hall and keeps the callback used to submit the score.
 */
package com.lanmera.tom.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.emagsoftware.gamebilling.api.GameInterface;
import cn.emagsoftware.gamebilling.view.GameExitView;
import cn.emagsoftware.gamebilling.view.OpeningAnimation;

import com.norvavel.pkgame.apis.Apis;
import com.norvavel.pkgame.apis.CpInvokeOnGameEnd;
import com.norvavel.pkgame.apis.PKGameListener;
import com.lanmera.data.GameRecords;
import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.util.FloatingFunc;
import com.lanmera.util.JFile;
import com.lanmera.util.Pub;

import dalvik.system.VMRuntime;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

public class MyActivity extends Activity implements View.OnTouchListener,
		GestureDetector.OnGestureListener, PKGameListener {

	/*************************************************************************/
	/*
	 * Dalvik 堆设置
	 */
	private static final int CWJ_HEAP_SIZE = 12582912;
	/**
	 * Target utilisation handed to VMRuntime in onStarts, together with the minimum heap size
	 * above.
	 */
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	private final int TIME = 50;
	private Object object;
	/**
	 * Set from R.id.win only when an opening animation completes, so it is null before that; the
	 * key and pause handlers check it for null before use.
	 */
	public Windows win; // 游戏主界面区域

	/**
	 * Static copy of the activity's AssetManager, set in onStarts, readable without a reference to
	 * this activity.
	 */
	public static AssetManager assets = null;
	public Bundle save = null;
	public static String DeviceId = null; // 手机串号
	public static String Tel = null; // 手机号码
	public static String IMEI = null;
	public static String IMSI = null;
	/**
	 * Chooses the branch of onStarts: while false, the full first-start branch runs and sets it to
	 * true; exits and the exit dialog reset it to false. Being static, it outlives a recreated
	 * activity in the same process, which then takes the lighter first branch.
	 */
	public static boolean isStart = false;
	public static Game saveGame = null;
	/**
	 * When false, Back pressed during a Game frame opens no return-to-menu dialog; onKeyDown is
	 * the only place here that reads it.
	 */
	public static boolean allowKey = true;
	PackageManager pm = null;
	ResolveInfo homeInfo = null;
	KeyguardManager.KeyguardLock keyguardLock = null;

	/*****************************************************************/				
	/*
	 * 一下代码是为短信发送做的准备
	 */
	// 监听短信发送情况
	public mServiceReceiver mReceiver1 = null;
	// 监听短信到达情况
	public mServiceReceiver mReceiver2 = null;
	// 发送信息类型
	public byte sendMsgType = 0;
	/**
	 * These action strings are shared by the PendingIntents built in SendMsg and the IntentFilters
	 * registered in onResume; both sides must use the same strings for the receivers to see send
	 * and delivery results.
	 */
	public String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
	public String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";
	public String receiver = null;
	public String msg = null;
	/*****************************************************************/
	
	/*****************************************************************/
	/*用于手机震动*/
	public Vibrator vibrator = null;//震动
	/**
	 * Pattern for Vibrator.vibrate(long[], int), alternating off and on times in milliseconds:
	 * wait 1000, vibrate 50, pause 500, vibrate 30. The repeat index 2 used in onVibrator loops
	 * from the 500 ms entry until cancel is called.
	 */
	public long[] vibratePattern ={1000,50,500,30};//震动效果
	/*****************************************************************/
	
	public MobileMM mm = null;//移动mm计费
	/**
	 * Passed to Menu.initGame when the PK hall starts a game in onStartGame.
	 */
	public boolean isNewGame = true;
	
	/** 游戏积分入口*/
	public TextView tv = null;
	
	/**
	 * Filled in onStarts before any animation is shown; the animation callbacks later copy its
	 * pixel size into Windows.
	 */
	DisplayMetrics displayMetrics = new DisplayMetrics();
	/********************************************************************
	 * 初始化工作*
	 ********************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);// 启动

		// 禁用系统锁屏功能
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		// The lock is kept so onDestroy can reenable the keyguard.
		keyguardLock = keyguardManager
				.newKeyguardLock("");
		keyguardLock.disableKeyguard();
		/*****************************************************************************************************************/
		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		/*****************************************************************************************************************/
		
		MyMIDlet.Vesion = 3;
		// Vesion must be set before onStarts runs, since its first-start branch picks the billing
		// or PK setup from it; with 3, neither the 2 branch nor the 4 branch runs.
		onStarts();
		Log.v("state", "onCreate");
	}
	
	/********************************************************************************************************************
	 * 开始震动*
	 ********************************************************************************************************************/
	public void onVibrator(long type) {
		// Single pulse of the given length in milliseconds, skipped while Pub.CloseVibrate is set,
		// as it is after the power key or a state restore.
		if(!Pub.CloseVibrate) vibrator.vibrate(type);
	}
	
	public void onVibrator() {
		// Repeats from index 2 of vibratePattern until OffVibrator or one of the lifecycle
		// handlers calls cancel.
		if(!Pub.CloseVibrate) vibrator.vibrate(vibratePattern, 2);
	}
	
	public void OffVibrator(){
		// Any exception from cancel is swallowed, so calling this while nothing is vibrating is
		// harmless.
		try {
			vibrator.cancel();
		} catch (Exception e) {
				}
		}
	
	/********************************************************************************************************************
	 * 自己的OnStart()方法，用于游戏启动界面的初始化*
	 ********************************************************************************************************************/
	protected void onStarts() {
		// onStarts is called directly from onCreate, so this runs the framework's onStart inside
		// onCreate, before the system makes its own onStart call.
		super.onStart();
		
		// Initialises the billing library with the game's name, publisher and contact text before
		// any of its views (opening animation, exit view) are created.
		GameInterface.initializeApp(
				this, 
				"杨戬无双", 
				"示例游戏工作室", 
				"000-00000000"); // 设置游戏名称，发行商，联系方式

		// Metrics are read now and used later, when an animation callback sizes the Windows view.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		// requestWindowFeature has to come before the first setContentView, which both branches
		// below call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 常开;

		/*
		 * 设置 Dalvik 最小 heap size 为 12 MB 设置 Dalvik
		 * 目标 heap 利用率为 75%
		 */
			VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE); // 设置内存
			// Both heap settings are applied before the animation callback loads any game
			// configuration or map resources.
			VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION); // 设置利用率
		assets = getAssets();
		// MyMIDlet.instance is how static code such as exit(int) and the PK task reach this
		// activity.
		MyMIDlet.instance = this;
		
		// 获取home列表相关信息
		pm = getPackageManager();
		homeInfo = pm.resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
		
		System.out.println("onStarts");
		// Taken on a later start in the same process: this callback only rebuilds the view and the
		// menu, without the resource and record loading done on the first start.
		if (isStart == true) {
			System.out.println("isStart !!!!!!!!!!!!!!!");
			OpeningAnimation open = new OpeningAnimation(MyActivity.this,
					true, new GameInterface.AnimationCompleteCallback() {
						@Override
						public void onAnimationCompleted(boolean suc) {
							// The animation's success flag sets the music default: on success
							// music stays on, otherwise Pub.closeMusic switches it off.
							if (suc) {
								Pub.closeMusic = false;
							} else {
								Pub.closeMusic = true;
							}
							Windows.getInstance().resetPause();
						 	// The animation view is replaced by the main layout, which contains
						 	// the Windows view looked up by R.id.win.
						 	MyActivity.this.setContentView(R.layout.main);
							MyActivity.this.win = (Windows) MyActivity.this
									.findViewById(R.id.win);
							MyActivity.this.win.display = displayMetrics;
							// Pixel sizes are narrowed to short, and the first* copies keep the
							// size seen at launch.
							Windows.width = (short) displayMetrics.widthPixels;
							Windows.height = (short) displayMetrics.heightPixels;
							Windows.firstWidth = Windows.width;
							Windows.firstHeight = Windows.height;
							Menu menu = new Menu();
							MyActivity.this.win.setFrame(menu);
						}
					});
			setContentView(open);
		} else {
			// Set before anything else in this branch, so the next onStarts in this process takes
			// the lighter branch above.
			isStart = true;
			super.onStart();
			setContentView(R.layout.main);
			
			if (MyMIDlet.Vesion == 2) {
				mm = new MobileMM();
				mm.initMM();
			}
			else if (MyMIDlet.Vesion == 4) {
				// Version 4 registers the PK hall listeners on this thread, then restores the
				// score that onDestroy saved under yj_score. A missing record gives 0; a read or
				// decode failure is caught and leaves Manage.Score unchanged.
				MyMIDlet.instance.initPKListener(); // 初始化PK大厅
				try {
					byte[] b = JFile.get_RMSStoreBytes("yj_score");
					if (b == null)
						Manage.Score = 0;
					else {
						Manage.Score = Pub.getInt(b);
					}
				} catch (Exception e) {
				
				}
			}
		OpeningAnimation open = new OpeningAnimation(MyActivity.this,
				true, new GameInterface.AnimationCompleteCallback() {
					@Override
					public void onAnimationCompleted(boolean suc) {
						if (suc) {
							Pub.closeMusic = false;

						} else {
							Pub.closeMusic = true;
						}
						Windows.getInstance().resetPause();
						System.out.println("come in");
						MyActivity.this.setContentView(R.layout.main);
						MyActivity.this.win = (Windows) MyActivity.this
								.findViewById(R.id.win);
						MyActivity.this.win.display = MyActivity.this.displayMetrics;
						Windows.width = (short) MyActivity.this.displayMetrics.widthPixels;
						Windows.height = (short) MyActivity.this.displayMetrics.heightPixels;
						Windows.firstWidth = Windows.width;
						Windows.firstHeight = Windows.height;
						// On the first start the callback also sets resource ids and pointer
						// areas, loads the game config, the chapter 0 map resources and the first
						// record, all before the Menu frame is installed.
						MyActivity.this.win.setResId();
						MyActivity.this.win.initPointerArea();// 初始化按键;
						Manage.getGameConfigData();
						Manage.addResChapter(0, false); // 载入本关地图资源；
						GameRecords.getFirstRecord();
						Menu menu = new Menu();
						MyActivity.this.win.setFrame(menu);
					}
				});
		// The animation view stays on screen until its callback swaps in the main layout.
		setContentView(open);
		
		object = new Object();

		}
	}
	
	/**
	 * Builds the floating score entry view only for the Tom version; in any other version tv stays
	 * null. Touches on it go to FloatingFunc together with the view itself, and onStartGame later
	 * closes it through FloatingFunc.
	 */
	public void initTomTextView(){
		if (MyMIDlet.Vesion == MyMIDlet.Version_Tom) {
		tv = new TextView(this);
		Drawable drawable = getResources().getDrawable(R.drawable.pkgame_notify_icon);
		tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); 
		tv.setMaxWidth(300);
		tv.setTextSize(24);
		tv.setLongClickable(true);
		tv.setBackgroundColor(0xB2554D);
		tv.setOnTouchListener(new View.OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
					return FloatingFunc.onTouchEvent(event, tv);
				}
			});
		}
	}

	/********************************************************************************************************************
	 * 自己的onPause()方法，用于游戏暂停方法*
	 ********************************************************************************************************************/
	@Override
	protected void onPause() {
		super.onPause();
		// The pause flag is static and shared with the rest of the game; Back in onKeyDown calls
		// resetPause on a paused game.
		Windows.pause = true;
		System.out.println("onPause");// 释放资源
		try{
		// Sound is paused only when both the view and a frame exist, that is after an opening
		// animation has finished.
		if(win!=null&&Windows.frame!=null)Windows.frame.pauseSound();
		// onPause, onStop and onDestroy all unregister the same receivers; any exception is
		// swallowed by the catch, and the remaining steps in the try are then skipped.
		if (mReceiver1 != null)
			unregisterReceiver(mReceiver1);
		if (mReceiver2 != null)
			unregisterReceiver(mReceiver2);
		if(vibrator!=null)vibrator.cancel();//停止震动	
		}catch(Exception e){}		
	}
	/********************************************************************************************************************/
	
	@Override
	public void onSaveInstanceState(Bundle saveInstanceState) {
		super.onSaveInstanceState(saveInstanceState);
		// Saving state also pauses the game and its sound, so it acts like a pause.
		Windows.pause = true;
		try{
		if(win!=null&&Windows.frame!=null)Windows.frame.pauseSound();
		vibrator.cancel();//停止震动
		System.out.println("onSave");
		}catch(Exception e){}
	}
	
	@Override
	public void onRestoreInstanceState(Bundle saveInstanceState) {
		super.onRestoreInstanceState(saveInstanceState);
		Windows.pause = true;
		// After a restore, vibration stays off: CloseVibrate turns onVibrator into a no-op until
		// exits, onDestroy or the exit dialog set it back to false.
		Pub.CloseVibrate=true;
		vibrator.cancel();//停止震动
		System.out.println("onRestore");
		try{
		// Sound resumes although the game stays paused; if no frame exists yet, the resulting
		// exception ends in the catch.
		Windows.frame.soundResume();
		if (mReceiver1 != null)
			unregisterReceiver(mReceiver1);
		if (mReceiver2 != null)
			unregisterReceiver(mReceiver2);
		if(vibrator!=null)vibrator.cancel();//停止震动
		}catch(Exception e){}
	}
	/********************************************************************************************************************/	

	/********************************************************************************************************************
	 * 自己的onDestroy()方法，用于游戏结束方法*
	 ********************************************************************************************************************/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the disableKeyguard call in onCreate.
		keyguardLock.reenableKeyguard();
		Windows.getInstance().frame.destroySound();
		// Clears the shared loop, pause and vibration flags the same way exits does.
		Windows.mbLoop = false;
		Windows.pause = false;
		Pub.CloseVibrate = false;
		Pub.closeMusic = true;
		// The score is stored as bytes under yj_score, the key that onStarts reads back for
		// version 4, and is then reset to 0 in memory.
		byte[] b = Pub.getBytes(Manage.Score);
		JFile.add_RMSStore("yj_score", b);
		Manage.Score=0;
		try{
		if (mReceiver1 != null)
			unregisterReceiver(mReceiver1);
		if (mReceiver2 != null)
			unregisterReceiver(mReceiver2);
		if(vibrator!=null)vibrator.cancel();//停止震动
		}catch(Exception e){}
		this.finish();//结束游戏
	}
	/********************************************************************************************************************/
	
	/********************************************************************************************************************
	 * 跳出程序的方法*
	 ********************************************************************************************************************/
	public void exit() {
	// Shows the billing library's exit view in place of the game view. Confirming calls exits;
	// cancelling resumes the game and sets the main layout again.
	GameExitView exitView = new GameExitView(this, 
			new GameInterface.GameExitCallback() {
					public void onConfirmExit() {
						System.out.println("Exit");
						exits();
					}
					public void onCancelExit() {
						Windows.getInstance().resetPause();
						MyActivity.this.setContentView(R.layout.main);
					}
	});
	setContentView(exitView);
	}
	/********************************************************************************************************************/
	
	/********************************************************************************************************************
	 * 退出程序的方法*
	 ********************************************************************************************************************/
	public void exits() {
		// Tears down the same state as the confirm button of dialog 0 in onCreateDialog, but
		// closes sound with closeSoundAll rather than destroySound. Clearing isStart makes the
		// next onStarts do the full first-start load.
		Windows.getInstance().frame.closeSoundAll();
		Game.gameClearData();
		isStart = false;
		Windows.mbLoop = false;
		Windows.pause = false;
		Pub.CloseVibrate = false;
		vibrator.cancel();//停止震动
		Pub.closeMusic = true;
			int Version = android.os.Build.VERSION.SDK_INT;
			if (Version >= 20) {
				finish();
			} else {
				finish();
			}
	}
	/********************************************************************************************************************/
	
	/********************************************************************************************************************
	 * 触屏控制方法*
	 ********************************************************************************************************************/
	@Override
	public boolean onDown(MotionEvent arg0) {
		// None of the GestureDetector callbacks below do anything; each one that returns a boolean
		// returns false, leaving the event unconsumed.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Move and down are matched but do nothing; returning true claims every touch that reaches
		// the activity.
		switch (event.getAction()) {

		case MotionEvent.ACTION_MOVE:

			break;
		case MotionEvent.ACTION_DOWN:

			break;
		}
		return true;
	}
	
	/********************************************************************************************************************/
	
	/*************************************************************************
	 * 用于开启提示框
	 *************************************************************************/
	public void showDialog(final Context con, String msg,
			final String[] btn_action, short[] do_id,
			String title, ImageData title_icon) {
		System.out.println("Dialog");
		// btn_action must hold at least one label, since index 0 is read unconditionally. A second
		// label adds a negative button and a third a neutral one; every button only dismisses the
		// dialog.
		final AlertDialog.Builder builder = new AlertDialog.Builder(con);
		if (title != null)
			builder.setTitle(title);
		if (msg != null)
			builder.setMessage(msg);
		if (title_icon != null) {
			// The icon comes from the drawable held by the given ImageData.
			builder.setIcon(title_icon.imgDrawable);
		}
		builder.setPositiveButton(btn_action[0],
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		if (btn_action.length > 1)
			builder.setNegativeButton(btn_action[1],
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
		if (btn_action.length > 2)
			builder.setNeutralButton(btn_action[2],
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
		builder.show();
	}
	/*************************************************************************/
	
	/********************************************************************************************************************
	 * 按键控制方法*
	 ********************************************************************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The raw codes 26, 25 and 24 are KEYCODE_POWER, KEYCODE_VOLUME_DOWN and
		// KEYCODE_VOLUME_UP. These three are handled here alone and reach neither win nor the
		// framework.
		switch(keyCode){
		case 26://电源键被按下(暂停)
			Windows.pause=true;
			Pub.CloseVibrate = true;
			Windows.frame.pauseSound();
			break;
		case 25://音量减
			Windows.frame.sound.setUp();
			break;
		case 24://音量加
			Windows.frame.sound.setDown();
			break;
		
		default:
			// Every other key, Back included, is first forwarded to the Windows view once it
			// exists.
			if (win != null)
				win.keyPressed(keyCode);
			if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Back is resolved in this order: a paused game is resumed and the key
					// consumed; outside a Game frame the exit view opens; inside a Game, dialog 1
					// (return to menu) opens unless allowKey is false.
					if (Windows.pause == true) {
						Windows.getInstance().resetPause();
						return true;
					}
					if (!(Windows.getInstance().frame instanceof Game)) {
						exit();//跳出程序
					}
					else if(allowKey){
						showDialog(1);
					}
					
			}
			// The framework still sees the key, but its result is dropped and true is returned.
			// The default Back finish never happens, because onKeyUp does not call super and
			// onBackPressed is empty.
			super.onKeyDown(keyCode, event);
			break;
		}
		return true;
	}
	/********************************************************************************************************************/

	/********************************************************************************************************************/
	public void onBackPressed() {
		
	}
	/********************************************************************************************************************/
	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key releases go only to the Windows view, and true is returned even before that view
		// exists, so no key-up event reaches the framework.
		if (this.win != null)
			win.keyReleased(keyCode);
		return true;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		
		// Multiple-key events are consumed and nothing is done with them.
		return true;
	}
	
	/**
	 * Static entry that finishes the activity held in MyMIDlet.instance, usable without a
	 * reference to this object.
	 */
	public static void exit(int code){
		
		MyMIDlet.instance.finish();
	
	}
	
	/********************************************************************************************************************/
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
	/********************************************************************************************************************
	 * 设置监听*
	 ********************************************************************************************************************/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets touches given to this listener continue to the view's own handling.
		return false;
	}

	void startActivitySafely(Intent intent) {
		// NEW_TASK lets the intent start in a task of its own; a missing target activity or a
		// refused permission is silently ignored.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	try {
	startActivity(intent);
		} catch (ActivityNotFoundException e) {
		} catch (SecurityException e) {
		}
}
	/********************************************************************************************************************/
	
	/********************************************************************************************************************
	 * 游戏 Stop 状态下的回应方法*
	 ********************************************************************************************************************/
	protected void onStop() {
		super.onStop();

		System.out.println("OnStop");
		try{
				if (mReceiver1 != null)
			unregisterReceiver(mReceiver1);
		if (mReceiver2 != null)
			unregisterReceiver(mReceiver2);
		// Same receiver and vibration cleanup as onPause, with any exception absorbed in the same
		// way.
		if(vibrator!=null)vibrator.cancel();//停止震动
		}catch(Exception e){}

	}
		
	public void readPhoneInfo() {

	}
	
	/*************************************************************************
	 * 发送短信
	 * 
	 * @param msg
	 * @param receiver
	 ************************************************************************/
	public void SendMsg(String msg, String receiver) {
		// The receivers must already exist, which means onResume has run; otherwise setReceiver on
		// a null reference throws, the exception is printed and no message is sent.
		try {
			this.msg = msg;
			this.receiver = receiver;
			// For version 4, the msg and receiver fields are overwritten with the PK billing
			// content and port returned by Apis.
			if (MyMIDlet.Vesion == 4) {

				this.msg = Apis.getPropsBillingContent();
				this.receiver = Apis.getPropsBillingPort();

			}
			
			// 发送短信监听
			mReceiver1.setReceiver(receiver);
			mReceiver1.sendMsgType = sendMsgType;
			
			// 发送短信到达监听
			mReceiver2.setReceiver(receiver);
			mReceiver2.sendMsgType = sendMsgType;
			Log.i("  ", String. valueOf( Integer.parseInt(Build.VERSION. SDK)));
			
            	Intent itSend = new Intent(SMS_SEND_ACTIOIN); 
        		 Intent itDeliver = new Intent(SMS_DELIVERED_ACTION);
                 SmsManager smsManager = SmsManager.getDefault();
                 // Both PendingIntents use request code 0 and are shared by every part of a split
                 // message, so each part sends its own sent and delivered broadcasts.
                 PendingIntent sendIntent = PendingIntent.getBroadcast(this, 0, itSend, 0); 
                 PendingIntent receiverIntent = PendingIntent.getBroadcast(this, 0, itDeliver, 0);
                ArrayList<String> messages = smsManager.divideMessage(msg);   //因为一条短信有字数限制，因此要将长短信拆分
                for(String message : messages)
                {
                       smsManager.sendTextMessage(receiver, null, message, sendIntent, receiverIntent);                  
                }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*************************************************************************************************************/
	
	/*************************************************************************************************************
	 * 短信发送监听*
	 *************************************************************************************************************/
	protected void onResume() {
		// New receiver objects are created and registered on every resume, replacing the
		// references that onPause unregistered; SendMsg depends on these being non-null.
		super.onResume();
		try {
			// IntentFilter --> 包含 Intent 对象的描述信息
			IntentFilter mFilter01 = new IntentFilter(SMS_SEND_ACTIOIN);
			// BroadcastReceiver 监听broadcast Intent
			mReceiver1 = new mServiceReceiver();
			// 注册Intent接收者
			registerReceiver(mReceiver1, mFilter01);

			// 短信达到监听
			IntentFilter mFilter02 = new IntentFilter(SMS_DELIVERED_ACTION);
			mReceiver2 = new mServiceReceiver();
			registerReceiver(mReceiver2, mFilter02);
		} catch (Exception e) {
		}
	}
	/*************************************************************************************************************/
	
	
	/*********************************************************************************************************************/
	/*
	 * 0: 确认退出游戏；1: 确认返回主菜单；2: PKgame说明
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog ids: 0 confirms leaving the game, 1 confirms returning to the main menu, and 2
		// shows the PK game information. Because onPrepareDialog removes each dialog from the
		// managed set just before it shows, every showDialog(id) call runs this method again.
		AlertDialog alert = null;

		switch (id) {
		case 0:
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MyActivity.this);
			builder.setMessage("确定退出?");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming dialog 0 tears down the same state as exits, then
							// finishes the activity without saving the score.
							Windows.getInstance().frame.destroySound();
							Pub.closeMusic = true;
							Game.gameClearData();
							isStart = false;
							Windows.mbLoop = false;
							Windows.pause = false;
							Pub.CloseVibrate = false;
							vibrator.cancel();//停止震动
							MyActivity.this.finish();
						}
					});
			builder.setNegativeButton("返回",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							dialog.dismiss();
						}
					});
			alert = builder.create();
			break;
			
		case 1:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(
			MyActivity.this);
			builder2.setMessage("确定返回主菜单?");
			builder2.setPositiveButton("确定",
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Returning to the menu stops all sound, drops the hero and map data held
					// statically in Game, and installs a new initialised Menu. For the Tom version
					// it then submits Manage.Score through the callback stored by onStartGame, but
					// only if a PK game has started.
					Windows.getInstance().frame.closeSoundAll();
					Menu menu = new Menu();
					menu.init();
					Game.me = null ;
					Game.map.id = 0 ;
					Game.map.bgBuffer = null;
					Game.map.mapByteData = null ;
					Game.map.mapBgData = null ;
					Game.map.wholeLayerData = null ;
					Game.map.player.removeAllElements();
					Game.mapPlayer.clear();
					Windows.getInstance().setFrame(menu);
					
					if (MyMIDlet.Vesion == MyMIDlet.Version_Tom) {
						try{
							if(cpinvoke != null)
								cpinvoke.submitScore(MyMIDlet.instance, Manage.Score, "");
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			builder2.setNegativeButton("返回",
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					dialog.dismiss();
				}
			});
			alert = builder2.create();

			break;
		case 2:
			//展示关于游戏信息内容
			
			AlertDialog.Builder builder3 = new AlertDialog.Builder(
					MyActivity.this);
			builder3.setMessage("亲爱的玩家:\n" +
					"您现在体验的是杨戬无双-PKgame,此版本具有积分上传,向其他玩家挑战等功能,在游戏过程中可通过以下途径获得积分:\n" +
							"1.完成任务\n" +
							"2.击杀BOSS\n" +
							"3.强化天赋\n" +
							"在退出游戏时你可以选择是否上传积分与其他玩家一较高下.上传积分能赢取精美礼品.\n"
							+"此外您还可通过主菜单\"对战大厅\"进入PKgame界面向其他玩家挑战,胜者可获得金牌奖励,更有机会抽取iPhone4,赶快参加吧！");
			builder3.setPositiveButton("確定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							dialog.cancel();
							dialog.dismiss();
							// Confirming the PK information dialog installs a fresh Menu frame.
							Windows.getInstance().setFrame(new Menu());
						}
					});
			alert = builder3.create();
			break;
		}
		return alert;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Removing the dialog here keeps Activity from caching it, so the next showDialog builds
		// it anew.
		removeDialog(id);
	}
	/*********************************************************************************************************************/

	
	// ######################## PK start ##############################

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Set by onStartGame and null until the PK hall starts a game. It is static so that dialog 1
	 * can submit the score afterwards.
	 */
	public static CpInvokeOnGameEnd cpinvoke; 
	
	@Override
	public void onStartGame(CpInvokeOnGameEnd cpInvoke) {
		// The hall's callback starts a game from the current frame, which must be a Menu or the
		// cast throws; the floating score view is then closed.
		cpinvoke = cpInvoke;
		((Menu)Windows.frame).initGame(isNewGame);
		FloatingFunc.close(this, tv);
	}
	
	/** 异步初始化PK对战大厅*/
	class initPKGameAsyncInner extends AsyncTask<String, Integer, Integer> {
		
		public initPKGameAsyncInner() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Integer result) {
			// A result of 1 means the asset was loaded and Apis.init ran; only in that case is the
			// listener registered.
			if (1 == result) {
				Apis.getInstance().setGameListener(MyMIDlet.instance);
				Toast.makeText(MyMIDlet.instance, "PKGame初始化成功...", Toast.LENGTH_SHORT);
			}else if(result == 0){
				Toast.makeText(MyMIDlet.instance, "PKGame初始化失败...", Toast.LENGTH_SHORT);
			}
			super.onPostExecute(result);
		}
		@Override
		protected Integer doInBackground(String... params) {
			// Unlike initPKListener, this task returns 0 when the properties asset is missing or
			// unreadable instead of falling back to defaults.
			Properties properties = new Properties();
			try {
				InputStream in = MyMIDlet.instance.getAssets().open(
						"tompkgame.properties");
				properties.load(in);
			} catch (Exception e) {
				System.out.println("null");
				return 0;
			}
			// A non-numeric tompkgamefreecount makes parseInt throw out of doInBackground.
			int freeCount = Integer.parseInt(properties.getProperty(
					"tompkgamefreecount", "000"));
			String cpId = properties.getProperty(
					"tompkgamecpid", "000");
			String gameId = properties.getProperty(
					"tompkgamegameid", "000");
			String channelId = properties.getProperty(
					"tompkgamechannelid", "000");
			String version = properties.getProperty(
					"tompkgameversion", "000");
			String bId = properties.getProperty(
					"tompkgamebid", "000");
			String pId = properties.getProperty(
					"tompkgamepid", "000");
			String key = properties.getProperty(
					"tompkgamekey", "000");
			System.out.println(freeCount + "   " +cpId + "  " + gameId + "  " +channelId + "   " + version + "   " + bId + "  " +pId );
			Apis.getInstance().init(MyMIDlet.instance, freeCount, cpId, gameId,
					channelId, version);
			return 1;
		}
	}
	/**
	 * 初始化PK对战大厅
	 */
	public void initPKListener() {
		// Runs on the calling thread; onStarts calls it for version 4. If the asset cannot be
		// read, the empty Properties makes every lookup below fall back to its default, for
		// example a free count of -1.
		Properties properties = new Properties();
		try {
			InputStream in = MyMIDlet.instance.getAssets().open(
					"tompkgame.properties");
			properties.load(in);
		} catch (Exception e) {
			System.out.println("null");
		}
		int freeCount = Integer.parseInt(properties.getProperty(
				"tompkgamefreecount", "-1"));
		String cpId = properties.getProperty(
				"tompkgamecpid", "00");
		String gameId = properties.getProperty(
				"tompkgamegameid", "1");
		String channelId = properties.getProperty(
				"tompkgamechannelid", "00");
		String version = properties.getProperty(
				"tompkgameversion", "03");
		
		// init 初始化方法
		Apis.getInstance().init(MyMIDlet.instance, freeCount, cpId, gameId, channelId, version);
		// register,you can register more then one listener 
		Apis.getInstance().setGameListener(this);
		// When reached from onStarts, MyMIDlet.instance was set to this activity at the start of
		// that method, so this second call registers the same object again.
		Apis.getInstance().setGameListener(MyMIDlet.instance);
	}
	// ######################## PK end ##############################

}
