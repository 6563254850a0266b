/*
 * Runs one queued save, load or map-change job off the drawing thread. startThread records the
 * job, and listenStart, polled from Windows.Draw each drawn frame, launches it only when no job is
 * running. run clears both flags when it finishes.
 */
package com.lanmera.tom.game;

/**
 * 临时线程类<br>
 */
public class TempThread extends Thread {
	public static final byte Wait = 1; // 线程执行中的状态

	public static final byte INIT_MENU = 1; // 初始化主菜单

	public static final byte READ_RECORD = 2; // 读取存档

	public static final byte GOTO_MAP = 3; // 进入地图

	public static final byte EXIT_GAME = 4; // 退出游戏

	public static final byte SAVE_GAME = 5; // 存档

	public static byte step = 0; // 0=空闲，1=执行中

	public byte state = 0;

	public boolean isWait() {
		return step == Wait;
	}

	public void startThread(byte s) {
		state = s;
	}

	public void listenStart() {
		// Nothing happens when no job is queued or a job is still running, so at most one job
		// thread is active at a time.
		if (state == 0 || step == Wait) // 线程正在执行
			return;
		step = Wait;
		new Thread(this).start();
	}

	public void run() {
		try {
			switch (state) {
			case READ_RECORD:
				((Game) Windows.frame).readRecord();
				break;

			case GOTO_MAP:
				System.out.println("gotoMap");
				((Game) Windows.frame).comeToNextMap();
				break;

			case SAVE_GAME:
				((Game) Windows.frame).saveRecord();
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both flags are reset after the job, including when it throws, so the next request can
		// start.
		state = 0;
		step = 0;
	}
}
