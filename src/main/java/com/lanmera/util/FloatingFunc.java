/*
 * Shows one floating greeting label above other windows through the system window manager and lets
 * the user drag or tap it. show removes any label it placed before, fills the new one with the
 * Apis.getGreet text and adds it about two-thirds of the way down the screen. onTouchEvent then
 * records touch coordinates in static fields shared with updateViewPosition, moving the label
 * while the finger moves and opening the PKGame activity when a touch ends without moving. show
 * must run before any move event, because updateViewPosition uses the window manager and label
 * that show stores.
 */
package com.lanmera.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvavel.pkgame.PKGame;
import com.norvavel.pkgame.apis.Apis;
import com.lanmera.tom.game.MyMIDlet;
import com.lanmera.tom.game.Windows;

public class FloatingFunc {
	/**
	 * Last raw touch point in screen coordinates; before any touch, show uses them as the label's
	 * starting offset.
	 */
	static private float x = 0;
	static private float y = 200;
	static private float state = 0;
	/**
	 * Finger position inside the view at ACTION_DOWN, subtracted during a drag so the grabbed
	 * point stays under the finger.
	 */
	static private float mTouchStartX = 0;
	static private float mTouchStartY = 0;
	static private WindowManager wm = null;
	public Context context = null;
	/**
	 * Cleared on ACTION_DOWN and set by ACTION_MOVE; on ACTION_UP it decides whether the touch
	 * counts as a tap.
	 */
	public static boolean isDragged = false;
	static private View floatingViewObj = null;
	public static WindowManager.LayoutParams params = new WindowManager.LayoutParams(); // 窗口属性
	public static int TOOL_BAR_HIGH = 0;
	
	private static View view_obj=null;
	
	public RelativeLayout overlay;
	private boolean overlayIsVisibility = false;
	public FloatingFunc(Context con) {
		context = con;

	}	
	public static void show(Context context,Window w,TextView floatingViewObj) {
		x = 0;
		// The division happens first, so a height of 900 gives 900 / 3 * 2 = 600.
		y = Windows.height / 3*2;
		// Removes the label from an earlier call so repeated calls do not stack windows.
		close(context, FloatingFunc.floatingViewObj);
		FloatingFunc.floatingViewObj = floatingViewObj;		
		String msg=Apis.getGreet();
		floatingViewObj.setText(msg);
		floatingViewObj.setBackgroundDrawable(MyMIDlet.instance.getResources().getDrawable(android.R.color.background_dark));		
		floatingViewObj.setTextColor(Color.rgb(231, 5, 36));
		view_obj=floatingViewObj;
		Rect frame = new Rect(); 
		w.getDecorView().getWindowVisibleDisplayFrame(frame); 
		TOOL_BAR_HIGH = frame.top; 
		wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		params.type = 1000;
		params.flags = 40;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.alpha = 50;
		params.gravity = Gravity.LEFT | Gravity.TOP;		
		params.width=Windows.width / 3*2;
		System.out.println("tv.getHeight = "+MyMIDlet.instance.tv.getHeight());
		// Centres the label horizontally: with a width of 720, params.width is 480 and x = 0 + 360
		// - 240 = 120.
		params.x = (int) x + Windows.width / 2 - params.width / 2;
		params.y = (int) y;
		try {
			wm.addView(floatingViewObj, params);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}	
	/**
	 * Returns false when the view is hidden; otherwise it returns isDragged, which stays true on
	 * the ACTION_UP that ends a drag.
	 */
	public static boolean onTouchEvent(MotionEvent event, View view) {
		if(!view.isShown()){
			return false;
		}
		x = event.getRawX();
		y = event.getRawY();
		Log.i("currP", "currX" + x + "====currY" + y);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: //用户触摸的那一刻才被调用
			state = MotionEvent.ACTION_DOWN;
			MyMIDlet.instance.tv.setFocusable(true);
			MyMIDlet.instance.tv.setFocusableInTouchMode(true);
			mTouchStartX = event.getX();
			mTouchStartY = event.getY();
			Log.i("startP", "startX" + mTouchStartX + "====startY"
					+ mTouchStartY);
			isDragged = false;
			break;
		case MotionEvent.ACTION_UP: //操作结束时被调用
			state = MotionEvent.ACTION_UP;
			mTouchStartY = 0;
			mTouchStartX = 0;
			MyMIDlet.instance.tv.setFocusable(false);
			MyMIDlet.instance.tv.setFocusableInTouchMode(false);
			// No move since ACTION_DOWN, so the touch is treated as a tap.
			if(!isDragged){        
		       	  Intent i = new Intent(MyMIDlet.instance, PKGame.class);
		       	  MyMIDlet.instance.startActivity(i);
		    }

			break;
		case MotionEvent.ACTION_MOVE: //手指移动时被调用
			state = MotionEvent.ACTION_MOVE;
			isDragged = true;
			updateViewPosition(view);
			break;
		}
		return isDragged;
	}
	public static boolean onLongClickEvent(View v) {
		Intent i = new Intent(MyMIDlet.instance, PKGame.class);
       	MyMIDlet.instance.startActivity(i);
		return true;
	}
	/**
	 * 关闭悬浮小窗口。
	 */
	public static void close(final Context context,final View v) {
		// Removal errors, such as the view not being attached, are swallowed.
		if (v != null) {
			try {
				final WindowManager wm = ((WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE));
				wm.removeView(v);
			} catch (Exception localException) {
			}
		}
	}
	private static void updateViewPosition(View view) {
		// A raw x of 300 with a start offset of 40 puts the label at 260.
		params.x = (int) (x - mTouchStartX);
		params.y = (int) (y - mTouchStartY);
		wm.updateViewLayout(floatingViewObj, params);
	}
	/**
	 * True only while the label from the last show call is attached and visible.
	 */
	public boolean isViewShown(){
		return view_obj!=null && view_obj.isShown();
	}
}
