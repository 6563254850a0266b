package com.lanmera.tom.game;

import com.lanmera.data.Figure;
import com.lanmera.data.GetGoods;
import com.lanmera.data.Manage;
import com.lanmera.data.Task;
import com.lanmera.engine.MapEngine;
import com.lanmera.ui.text.TextClear;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;
import java.util.Vector;

public class Game extends Frame {
	public static MapEngine map = null;// 地图引擎

	public static short[] nextMapData = null;// 下个地图数据
	public static Vector getGoods = new Vector();// 各种玩家获取物品信息

	TextClear t = null;
	// 是否是第一次进入游戏
	public boolean isFirstInGame = false;

	private boolean firstCome = false;

	private int soundsTime = 0;

	/**
	 * Each call advances one tick for dead (isDead 2) type-3 figures, so the wait time counts
	 * calls. A wait of 3 revives the figure on the fourth call.
	 */
	public void scanMapPlayerRevive() {
		Figure f;
		for (int i = 0; i < map.player.size(); i++) {
			f = (Figure) map.player.elementAt(i);
			if (Pub.getByteData(f.data_byte, Figure.byte_isDead) == 2
					&& Pub.getByteData(f.data_byte, Figure.byte_type) == 3)// 是否死亡
			{
				if (Pub.getByteData(f.data_byte, Figure.byte_bossType) == 1)// boss不自动复活
					return;
				if (Pub.getByteData(f.data_byte, Figure.byte_isSpecialMonster) == 1)// 排除特殊怪物
					return;

				short deadForRevive = Pub.getShortData(f.data_short,
						Figure.short_nowWaitTime);
				if (deadForRevive <= 0)// 死亡时间到
				{
					// Drops are cleared before revive so the revived figure starts with an empty
					// goods list.
					f.getGoods.removeAllElements();
					f.revive();
				} else
					Pub.setShortData(f.data_short, Figure.short_nowWaitTime,
							(short) (deadForRevive - 1));
			}
		}
	}

	/** 扫描地图上的NPC任务信息 */
	public static void scanThisMapNpcTaskInfo() {
		Figure f;
		Task t;

		for (int i = 0; i < Game.map.player.size(); i++) {
			f = (Figure) map.player.elementAt(i);
			// 是谁才进行判断
			if (f.getType() == 2)
			{
				// 获取玩家的任务
				if (Manage.myTask != null) {
					// 判断有没有任务
					if (!Manage.myTask.isEmpty()) {
						for (int j = 0; j < Manage.myTask.size(); j++) {
							t = (Task) Manage.myTask.elementAt(j);
							if (t.getComplete() == 4
									&& Task.getShortData(t.getId(),
											(byte) 16) == f
											.getId()) {
								System.out.println("任务ID："
										+ t.getId()
										+ ",接受Npcid："
										+ Task.getShortData(t.getId(),
												(byte) 16));
								Pub.setByteData(f.data_byte,
										Figure.byte_doTask, (byte) 0);
							}

							if ((t.getComplete() == 4 || t.getType() == 2)) {
								if (Task.getShortData(t.getId(),
										(byte) 17) == f
										.getId()) {
									// 类型2且已完成的 不通知此NPC
									if (t.getType() == 2
											&& t.getComplete() == 1) {

									} else {
										Pub
												.setByteData(
														f.data_byte,
														Figure.byte_canCompleteTask,
														(byte) 1);
										// Once this NPC is flagged to complete a task, the
										// remaining tasks are not checked for it.
										break;
									}
								}
							}
						}

						// 以上实现扫描完当前有的任务
						// 开始扫描这个NPC是否有新任务
						Vector v = getThisNpcGetTask(f);// 取这个NPC所有任务
						// 如果这个当前NPC已经指引着完成任务 则不提示前2个任务
						if (Pub.getByteData(f.data_byte,
								Figure.byte_canCompleteTask) != 1) {
							// Offering new tasks is skipped when the NPC already leads to
							// completing one.
							if (!v.isEmpty())// 有任务 判断是否显示
							{
								short[] task;
								boolean ishave;
								Task t1 = null;
								for (int j = 0; j < v.size(); j++) {
									ishave = false;
									task = (short[]) v.elementAt(j);

									// 判断是否 拥有这任务
									for (int k = 0; k < Manage.myTask.size(); k++) {
										t1 = (Task) Manage.myTask.elementAt(k);
										if (t1.getId() == task[0]) {
											// t1 is only read when ishave is true, and then it
											// holds the matching task.
											ishave = true;
											t1 = (Task) Manage.myTask
													.elementAt(k);
											break;
										}
									}

									if (!ishave)// 没有这NPC上的任务
									{
										// 先判断这个任务是否是没有前置任务
										if (task[18] != 0) {
											// 有前置任务
											// 判断拥有前置任务 并且完成
											if (isIhaveThisIdTask(task[18])) {
												t = getThisIdTask(task[18]);
												if (t != null
														&& t.getComplete() == 1)// 这个任务完成了,当前任务可以接受
												{
													// 调用扫描这个任务是否满足条件的
													scanCanGetTaskInfo(task, f);
												}
											}
										} else {
											// 调用扫描这个任务是否满足条件的
											scanCanGetTaskInfo(task, f);
										}
									} else {
										// 判断 当前任务 是否能完成
										if (t1 != null) {
											if (Pub.getByteData(t1.data_byte,
													3) == 1)// 当前任务完成
											{
												// 这个NPC不去文成
												Pub.setByteData(f.data_byte,
														Figure.byte_doTask,
														(byte) 0);
											} else {
												// 获取这个任务怪物 允许其完成这个任务
												if (task[19] == 2) {
													Figure n;
													// When task[19] is 2, the figure ids in task[10] to
													// task[12] are each allowed to complete the task.
													// Ids not found on this map are skipped.
													for (int m = 0; m < 3; m++) {
														n = getThisMapFigure(task[m + 10]);
														if (n != null) {
															Pub
																	.setByteData(
																			n.data_byte,
																			Figure.byte_canCompleteTask,
																			(byte) 1);
														}
													}

													// 扫描这个NPC是否有其它任务需要接
													Vector others = thisNpcHasOtherTaskCanGet(f);
													// doTask is set to 1 only when the NPC has nothing
													// else to offer and the held task's state is not 4.
													if (others.size() == 0)// 没其它任务
													{
														Pub
																.setByteData(
																		f.data_byte,
																		Figure.byte_canGetTask,
																		(byte) 0);

														if (t1.getComplete() == 4)// 传完成
														{
															// 这个NPC不去文成
															Pub.setByteData(
																	f.data_byte,
																	Figure.byte_doTask,
																	(byte) 0);
														} else// 任务可完成的
														{
															Pub.setByteData(
																	f.data_byte,
																	Figure.byte_doTask,
																	(byte) 1);
														}
													} else {
														// 显示其它任务
														for (int l = 0; l < others
																.size(); l++) {
															task = (short[]) others
																	.elementAt(l);
															scanCanGetTaskInfo(
																	task, f);
														}

														// 这个NPC不去文成
														Pub.setByteData(
																f.data_byte,
																Figure.byte_doTask,
																(byte) 0);
													}
												} else {
													// 是其它任务

													// 扫描这个NPC是否有其它任务需要接
													Vector others = thisNpcHasOtherTaskCanGet(f);
													if (others.size() != 0) {
														// 显示其它任务
														for (int l = 0; l < others
																.size(); l++) {
															task = (short[]) others
																	.elementAt(l);
															scanCanGetTaskInfo(
																	task, f);
														}

														// 这个NPC不去文成
														Pub.setByteData(
																f.data_byte,
																Figure.byte_doTask,
																(byte) 0);
													} else {
														Pub
																.setByteData(
																		f.data_byte,
																		Figure.byte_canGetTask,
																		(byte) 0);
														if (t1.getComplete() == 4)// 传完成
														{
															// 这个NPC不去文成
															Pub.setByteData(
																	f.data_byte,
																	Figure.byte_doTask,
																	(byte) 0);
														} else// 任务可完成的
														{
															Pub.setByteData(
																	f.data_byte,
																	Figure.byte_doTask,
																	(byte) 1);
														}
													}
												}
											}
										}
									}
								}
							}
						}
					} else// 没任务
					{
						Vector v = getThisNpcGetTask(f);// 取这个NPC所有任务

						if (!v.isEmpty())// 有任务 判断是否显示
						{
							short[] task;
							for (int j = 0; j < v.size(); j++) {
								task = (short[]) v.elementAt(j);
								// 先判断这个任务是否是没有前置任务
								if (task[18] != 0)// 有前置任务
								{
									// 判断拥有前置任务 并且完成
									if (isIhaveThisIdTask(task[18])) {
										t = getThisIdTask(task[18]);
										if (t != null
												&& t.getComplete() == 1)// 这个任务完成了,当前任务可以接受
										{
											// 调用扫描这个任务是否满足条件的
											scanCanGetTaskInfo(task, f);
										}
									}
								} else {
									// 调用扫描这个任务是否满足条件的
									scanCanGetTaskInfo(task, f);
								}
							}
						}
					}
				} else {
					// A null task list is replaced by an empty one, so later scans take the empty
					// branch. This call sets no flags for this NPC.
					Manage.myTask = new Vector();
				}
			}
		}
	}

	/** 获取一个NPC是否还有其它任务可接 */
	public static Vector thisNpcHasOtherTaskCanGet(Figure n) {
		Vector v1 = new Vector();
		short[] task;
		Vector v = getThisNpcGetTask(n);

		Task t;

		for (int i = 0; i < v.size(); i++) {
			task = (short[]) v.elementAt(i);

			if (!isIhaveThisIdTask(task[0])) {
				// 先判断这个任务是否是没有前置任务
				if (task[18] != 0)// 有前置任务
				{
					// 判断拥有前置任务 并且完成
					if (isIhaveThisIdTask(task[18])) {
						t = getThisIdTask(task[18]);
						if (t != null) {
							if (t.getComplete() == 1) {
								v1.addElement(task);
							}
						} else {
							System.out.println("前置任务取出空,前置任务 有问题,请检查任务："
									+ task[18] + "的前置任务:" + t.getId());
						}
					}
				} else {
					v1.addElement(task);
				}
			}
		}
		return v1;
	}

	/** 扫描这个任务是否满足接 */
	public static void scanCanGetTaskInfo(short[] task, Figure f) {
		// A value of 1 always wins over 2. A task with task[25] == 1 sets 1, and later tasks can't
		// lower it, whatever their order.
		if (task[25] != 1)
		{
			if (Pub.getByteData(f.data_byte, Figure.byte_canGetTask) != 1) {
				Pub
						.setByteData(f.data_byte, Figure.byte_canGetTask,
								(byte) 2);
			}
		} else {

			Pub.setByteData(f.data_byte, Figure.byte_canGetTask, (byte) 1);
		}
	}

	/** 判断有没这ID任务 */
	public static boolean isIhaveThisIdTask(short id) {
		Task t;
		for (int i = 0; i < Manage.myTask.size(); i++) {
			t = (Task) Manage.myTask.elementAt(i);
			if (t.getId() == id) {
				return true;
			}
		}
		return false;
	}

	public static Task getThisIdTask(short id) {
		Task t;
		for (int i = 0; i < Manage.myTask.size(); i++) {
			t = (Task) Manage.myTask.elementAt(i);
			if (t.getId() == id) {
				return t;
			}
		}
		return null;
	}

	/** 绘制所有获取物品信息 */
	public void drawGetGoods(MyGraphics g) {
		if (getGoods != null) {
			GetGoods get;
			for (int i = 0; i < getGoods.size(); i++) {
				get = (GetGoods) getGoods.elementAt(i);
				if (get.isOver == 1) {
					// The index is stepped back after removal so the element that shifts into slot
					// i is not skipped.
					getGoods.removeElementAt(i--);
				} else {
					get.paint(g, 0, 0);
				}
			}
		}
	}

	/** 获取地图上花 */
	public static Figure getFlower(Figure pos) {
		Figure f;
		// The scan runs from the end, so when several flowers overlap, the one with the highest
		// index is returned. Both boxes use a fixed height of 25.
		for (int i = map.player.size() - 1; i > -1; i--) {
			f = (Figure) map.player.elementAt(i);
			if (Pub.getByteData(f.data_byte, Figure.byte_isFlower) == 1)// 花
			{
				if (Pub.getByteData(f.data_byte, Figure.byte_visible) == 1)// 可见的
				{
					// 碰撞
					if (Pub
							.isIntersection(pos.getCrossX(), pos.getCrossY(),
									pos.getWidth(), 25, f.getCrossX(), f
											.getCrossY(), f.getWidth(), 25)) {
						return f;
					}
				}
			}
		}
		return null;
	}

	/** 所有玩家延长状态 */
	public static void allPlayerDelay() {
		for (int i = 0; i < map.player.size(); i++) {
			Figure f = (Figure) map.player.elementAt(i);
			if (f.player == null)
				continue;

			// Figures that are already stopped keep their current stop, and only idle ones get a
			// max stop frame of 2.
			if (f.player.getStopFrame() > 0)
				continue;

			f.player.setMaxStopFrame((byte) 2);
		}
	}

	public void comeToMap(int id) {
		firstCome = true;
		// ss[0] is the map id, ss[1] to ss[3] are -1, and ss[4] stays 0.
		short[] ss = new short[5];
		ss[0] = (short) id;
		ss[1] = -1;
		ss[2] = -1;
		ss[3] = -1;
		nextMapData = ss;
	}

	/**
	 * Starting from 0, the counter rises to 11 over eleven calls, and the twelfth call starts the
	 * music. It is then set to -1 so the music never restarts from here. While music is closed or
	 * isFirstInGame is set, the counter stays above 10 and the start is retried on every call.
	 */
	public void playerThisSound() {
		if (soundsTime < 0)
			return;

		if (soundsTime > 10) {
			if (!Pub.closeMusic) {
				if (!isFirstInGame) {
					// Row index is the current map id, and column 0 holds its default track. A
					// curMusicId of -1 selects that default.
					short[][] bgMusic = Manage.getData(55);
					if (curMusicId == -1)
						playerSound(bgMusic[Game.map.id][0], true);
					else
						playerSound(curMusicId, true);

					soundsTime = -1;
				}
			}
		} else
			soundsTime++;
	}

	@Override
	public void playerSound() {
		if (!Pub.closeMusic) {
			if (!isFirstInGame) {
				short[][] bgMusic = Manage.getData(55);

				// All sounds are closed first so the new track doesn't play over an old one.
				Frame.closeSoundAll();

				if (curMusicId == -1)
					playerSound(bgMusic[Game.map.id][0], true);
				else
					playerSound(curMusicId, true);
			}
		}

	}
}
