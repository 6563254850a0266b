package com.lanmera.tom.game;

import com.lanmera.data.Figure;
import com.lanmera.data.Manage;
import com.lanmera.data.Skill;
import com.lanmera.engine.MapEngine;
import com.lanmera.ui.special.Fly;
import com.lanmera.ui.special.StarrySky;
import com.lanmera.ui.special.TitleHp;
import com.lanmera.ui.text.Dialogue;
import com.lanmera.ui.text.OneRow;
import com.lanmera.ui.text.Portrait;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;
import java.util.Vector;

public class Game extends Frame {//实现游戏状态的地方
	public static MapEngine map = null;
	public static Vector autoDo = new Vector();
	public static short transTimes = 0;
	Portrait portrait = null;

	OneRow rowText = null;// 单行文本

	public Vector talks = new Vector();// 保存了所有的会话对象

	public TitleHp thp = new TitleHp();

	public boolean isFirstInGame = false;
	
	public static void scanForDeadEvent() {
		Figure f2 = getThisMapFigure(2014);
		Figure f3 = getThisMapFigure(2015);
		if (f2 != null && f3 != null) {
			// Both figures must be on this map and dead. Their events come from row 13 of data 42.
			if (f2.isLive() == false && f3.isLive() == false) {// 两只怪都被杀死后,触发脚本
				short[][] temp = Manage.getData(42);
				System.out.println("特殊怪物事件序列：14");
				for (short j = 0; j < temp[13].length; j++) {
					addEvents(temp[13][j]);
				}
				return;

			}
		}
	}
	
	public void doGameEvent(short[] event) {
	}
	
	/**
	 * temp must be the head of autoDo, because every finished command removes element 0. A command
	 * stays at the head and is re-run on each call until it finishes. temp[2] == -1 marks the
	 * first call, where setup runs once.
	 */
	public void doMonitoredEvent(short[] temp) {
		if (temp[1] == 11) {
			return;
		} else if (temp[1] == 12) {
			if (temp[2] == -1) {
				transTimes = 1;
				temp[2] = 0;
			}
			// This method sets transTimes to 1 but never raises it to 6. The command waits until
			// it reaches 6.
			if (transTimes == 6) {
				transTimes = 106;
				autoDo.removeElementAt(0);
			}
		} else if (temp[1] == 13) {
			if (temp[2] == -1) {
				thp.canDraw = false;
				temp[2] = 0;
				if (portrait == null) {
					portrait = new Portrait();
				}
				System.out.println(Manage.getIndexString(temp[3]));
				portrait.setString(Manage.getIndexString(temp[3]));
				portrait.setLocation(Windows.width / 10, Windows.height,
						Windows.width - Windows.width / 5, -1);
				portrait.init();
			}
			// When the portrait ends, the title HP and the command bar are shown again.
			if (portrait.isPortraitOver) {
				autoDo.removeElementAt(0);
				transTimes = 106;
				portrait.ta = null;
				portrait = null;
				thp.canDraw = true;
				isFirstInGame = false;
				ui.cmdBar.canDraw = true;
			}
		} else if (temp[1] == 14) {
			if (temp[2] == -1) {
				temp[2] = 0;
				if (rowText == null) {
					rowText = new OneRow((byte) 3);
				}
				rowText.setPosition(
						0,
						Windows.height / 2
								- Pub.font.getHeight()
								/ 2,
						Windows.width,
						Pub.fontHeight + 16);
				rowText.setString(Manage
						.getIndexString(temp[3]));
				rowText.init();
			}
			if (rowText.isBroadwiseOver) {
				autoDo.removeElementAt(0);
				rowText = null;
			}
		} else if (temp[1] == 15
				|| temp[1] == 16
				|| temp[1] == 20) {
			return;
		} else if (temp[1] == 21) {
			if (temp[2] == -1) {
				transTimes = (short) 106;
				temp[2] = 0;
			}
			// This waits for transTimes to go from 106 to 100, which this method never does
			// itself.
			if (transTimes == 100) {
				autoDo.removeElementAt(0);
			}
		} else if (temp[1] == 5000) {
			int x = map.getCameraX();
			int y = map.getCameraY();
			int mx, my;
			// The camera moves at most 20 units per call on each axis, then lands exactly on the
			// target. From x 100 to 145 it goes to 120, then 140, then lands on 145.
			if (Math.abs(x - temp[2]) >= 20) {
				if ((x - temp[2]) > 0) {
					mx = -20;
				} else {
					mx = 20;
				}
				map.setMoveScene(mx, 0, true);
			} else {
				map.setMoveScene(temp[2] - MapEngine.ox,
						-10000, false);
			}
			if (Math.abs(y - temp[3]) >= 20) {
				if ((y - temp[3]) > 0) {
					my = -20;
				} else {
					my = 20;
				}
				map.setMoveScene(0, my, true);
			} else {
				map.setMoveScene(-10000,
						temp[3] - MapEngine.oy, false);
			}
			// Once the camera is on target, temp[4] counts extra calls to wait before the command
			// is dropped.
			if (x == temp[2] && y == temp[3]) {
				if (temp[4] > 0) {
					temp[4]--;
				} else {
					autoDo.removeElementAt(0);
				}
			}
		} else if (temp[1] == 23
				|| temp[1] == 24
				|| temp[1] == 25
				|| temp[1] == 26
				|| temp[1] == 27
				|| temp[1] == 28) {
			return;
		} else if (temp[1] == 4000) {// 四位数一组,参数，人物地址，按键，时间
			// Each entry is a count followed by that many values: figure id, then key/time pairs.
			// For [?,4000, 5, 7, k1, 3, k2, 2], figure 7 holds k1 for 3 calls, then k2 for 2. The
			// next entry starts at i + 1 + count.
			for (int i = 2, next; i < temp.length; i = (next - 1 + 1)) {// i是当前起始地址,next是下一个起始地址
				int sindex = temp[i];// 索引位
				next = (i + 1 /* 再过一个单位 */+ sindex);
				Figure fig = getThisMapFigure(temp[i + 1]);// 取得要操作的人物
				if (fig != null) {
					// 先按下某个键，让它跑起来
					// 计时结束后
					// 停止这个键
					fig.keyPressed(KeyCode.getAutoKey(temp[i + 2]));
					Pub.setBooleanData(
							fig.data_byte,
							Figure.byte_autoKeyMode,
							true);
					temp[i + 3]--;
					if (temp[i + 3] == 0) {
						// A count of 3 means only one key/time pair is left, so the whole entry
						// (count, figure, key, time) is dropped and the figure is released from
						// auto-key mode.
						if (sindex == 3) {// 3位数组之后已经没有元素了,这个元素全部删除
							temp = Pub.delShortger(temp, i,
									4);
							// The array is shorter now, so next is moved back by the number of
							// removed elements. That keeps it on the following entry.
							next -= 4;
							fig.setStand((byte) 0);
							Pub.setBooleanData(
									fig.data_byte,
									Figure.byte_autoKeyMode,
									false);
						} else {
							temp = Pub
									.delShortger(
											temp,
											i + 2,
											2);// 删除已完成的按键和时间
							// The finished pair is removed, so the count shrinks by 2 and the next
							// pair moves into i+2 and i+3 for the next call. The example becomes
							// [?,4000, 3, 7, k2, 2].
							temp[i] -= 2;// 索引的可用个数会变少
							next -= 2;
						}
					}
				} else {// 直接把这个控制人物的全部删除
					temp = Pub.delShortger(temp, i,
							sindex + 1);
					next -= (sindex + 1);
				}
			}
			if (temp.length == 2) {// 说明所有的控制人物已经完成,直接删除
				autoDo.removeElementAt(0);
			} else {// 还没有完成,还有人物没有自动完成动作,还有信息,重新把数组置回去
				// temp was replaced by shortened copies, so the shortened array has to be written
				// back into the head of autoDo.
				autoDo.setElementAt(temp, 0);
			}
		} else if (temp[1] == 4501) {
			for (int i = 2; i < temp.length; i += 2, i++) {
				Figure fig = getThisMapFigure(temp[i]);
				if (fig == null) {
					temp = Pub.delShortger(temp, i, 2);
					i -= 2;
				} else {
					Figure figs = getThisMapFigure(temp[i + 1]);
					if (figs != null) {
						if (goHere(fig, figs, (short) 0) == true) {
							temp = Pub.delShortger(temp, i, 2);
							i -= 2;
						}
					} else {
						temp = Pub.delShortger(temp, i, 2);
						i -= 2;
					}
				}
			}
			if (temp.length == 2) {
				autoDo.removeElementAt(0);
			} else {
				autoDo.setElementAt(temp, 0);
			}
		} else if (temp[1] == 4502) {
			for (int i = 2; i < temp.length - 2; i += 3, i++) {
				System.out.println("i = " + i);
				Figure fig = getThisMapFigure(temp[i]);
				if (fig == null) {
					temp = Pub.delShortger(temp, i, 4);
					i -= 4;
				} else {
					Figure figs = getThisMapFigure(temp[i + 1]);
					if (figs != null) {
						if (goHere(fig, figs.getAx() + temp[i + 2], figs
								.getAy()
								+ temp[i + 3]) == true) {
							System.out.println("删除 i=" + i);
							temp = Pub.delShortger(temp, i, 4);
							i -= 4;
						}
					} else {
						temp = Pub.delShortger(temp, i, 4);
						i -= 4;
					}
				}
			}
			if (temp.length == 2) {
				autoDo.removeElementAt(0);
			} else {
				autoDo.setElementAt(temp, 0);
			}
		} else if (temp[1] == 4500) {
			// Entries are (figure, x, y). The loop steps by 3, and after a removal i -= 3 keeps i
			// on the entry that slid into place.
			for (int i = 2; i < temp.length; i += 2, i++) {
				Figure fig = getThisMapFigure(temp[i]);
				if (fig == null) {
					temp = Pub.delShortger(temp, i, 3);
					i -= 3;
				} else {
					Pub.setBooleanData(fig.data_byte, Figure.byte_autoKeyMode, true);
					if (goHere(fig, temp[i + 1], temp[i + 2]) == true) {
						temp = Pub.delShortger(temp, i, 3);
						Pub.setBooleanData(
								fig.data_byte,
								Figure.byte_autoKeyMode,
								false);
						i -= 3;
					}
				}
			}
			if (temp.length == 2) {
				autoDo.removeElementAt(0);
			} else {
				autoDo.setElementAt(temp, 0);
			}
		} else if (temp[1] == 29) {
			if (temp[2] > 0) {
				temp[2]--;
			} else {
				autoDo.removeElementAt(0);
			}
		} else if (temp[1] == 5002) {
			return;
		} else if (temp[1] == 30) {
			Figure f = getThisMapFigure(temp[2]);
			if (f != null) {
				map.setCamera(f);
			}
			autoDo.removeElementAt(0);
		} else if (temp[1] == 31) {// 星空
			if (temp[2] == -1) {
				temp[2] = 0;
				final StarrySky sky = new StarrySky(Manage.getIndexString(31));
				sky.cons = new String[6];
				for (int i = 0; i < sky.cons.length; i++) {
					sky.cons[i] = Manage.getIndexString(i + 32);
				}
				sky.init();
				sky.initCons();
				ui.addCom(sky);
			} else {
				// The sky is added to ui, and the command ends once ui has no components left.
				if (ui.isEmpty()) {
					autoDo.removeElementAt(0);
				}
			}
		} else if (temp[1] == 32) {// 星空
			if (ui.isEmpty()) {
				autoDo.removeElementAt(0);
			}
		} else if(temp[1] == 34) {
			if (temp[2] == -1) {
				// Only -1 counts as the first call, so 1 works here as well as 0.
				temp[2] = 1;
				final String con = Manage.getIndexString(temp[4]);
				final Fly f = new Fly(temp[3], con);
				f.init();
				ui.addCom(f);
			} else {
				if (ui.isEmpty()) {
					autoDo.removeElementAt(0);
				}
			}
		}
	}

	public void doNearFigureEvent(Figure figure) {
	}

	public static void doSkillAffect(Figure figure, Skill skill) {
		int skill_x = 0, skill_y = 0, skill_w = 0, skill_h = 0;
		if (skill != null) {
			short id = Pub.getShortData(skill.data_short, 0);
			byte sharp = Skill.getByteData(id, (byte) 20);
			short radius_x = Skill.getShortData(id,
					(byte) 22);
			short radius_y = Skill.getShortData(id,
					(byte) 21);
			short targetType = Skill.getByteData(id,
					(byte) 26);
			if (targetType == 1) {// 范围型状态
				if (sharp == 1) {
					// The box is centred on the figure horizontally and on its bottom edge
					// vertically. With ax 100, width 40 and radius_x 60, it spans x 90 to 150.
					skill_x = figure.getAx() + figure.getWidth() / 2
							- radius_x / 2;
					skill_w = radius_x;
					skill_y = figure.getAy() + figure.getHeight() - radius_y
							/ 2;
					skill_h = radius_y;
				} else {
					if (sharp == 2) {
						// Direction 1 puts the box left of the figure's centre and direction 0
						// puts it right. Any other direction keeps the zero-sized box.
						if (figure.player.getDir() == 1) {
							skill_x = figure.getAx()
									+ figure.getWidth() / 2 - radius_x;
							skill_w = radius_x;
							skill_y = figure.getAy()
									+ figure.getHeight() - radius_y / 2;
							skill_h = radius_y;
						} else if (figure.player.getDir() == 0) {
							skill_x = figure.getAx()
									+ figure.getWidth() / 2;
							skill_w = radius_x;
							skill_y = figure.getAy() + figure.getHeight()
									- radius_y / 2;
							skill_h = radius_y;
						} else if (figure.player.getDir() == 2) {
							// 向上方向不计算范围
						}
					}
				}
			} else if (targetType == 2) {
				short dis = 100;
				// The box sits 100 units away on the facing side.
				if (figure.player.getDir() == 1) {
					skill_x = figure.getAx() - dis - radius_x
							/ 2;
					skill_w = radius_x;
					skill_y = figure.getAy() + figure.getHeight() - radius_y
							/ 2;
					skill_h = radius_y;
				} else if (figure.player.getDir() == 0) {
					skill_x = figure.getAx() - figure.getWidth() / 2
							+ dis;
					skill_w = radius_x;
					skill_y = figure.getAy() + figure.getHeight() - radius_y
							/ 2;
					skill_h = radius_y;
				} else if (figure.player.getDir() == 2) {
					// 向上方向不计算范围
				}
			}
			doSkillTargetAffect(figure, skill, skill_x, skill_y, skill_w, skill_h);
		}
	}

	public static void doSkillTargetAffect(Figure figure, Skill skill,
			int skill_x, int skill_y, int skill_w, int skill_h) {
		if (skill != null) {
			short id = Pub.getShortData(skill.data_short, 0);
			short acctiveNum = Skill.getShortData(id,
					(byte) 23);// 最大攻击单位数目
			short affectId = Skill.getShortData(id,
					(byte) 25);// 影响对象
			Figure mon;
			short id1;
			byte type;
			for (int m = id1 = 0; m < Game.map.player.size(); m++) {
				mon = (Figure) Game.map.player.elementAt(m);
				type = Pub.getByteData(mon.data_byte, Figure.byte_type);
				if (type == 10
						|| type == 11) {
					continue;
				}
				if (!Pub.getBooleanData(mon.data_byte, Figure.byte_visible)) {
					continue;
				}
				if (affectId == 4) {// 只作用于自身
					if (mon != figure) {
						continue;
					}
				} else if (affectId == 3) {
					if (Pub.getByteData(mon.data_byte, Figure.byte_isDead) != 0) {
						continue;
					}
				} else if (affectId == 2) {
					// 敌方目标:活着且不同组
					if (Pub.getByteData(mon.data_byte, Figure.byte_isDead) != 0) {
						continue;
					}
					if (Pub.getByteData(mon.data_byte,
									Figure.byte_group) == Pub
									.getByteData(figure.data_byte,
											Figure.byte_group)) {// 不能够攻击自己等种族成员
						continue;
					}
					// 姑且不给电脑管理角色攻击
					if (Pub.getByteData(mon.data_byte, Figure.byte_group) == 10) {
						continue;
					}
					if (Pub.getByteData(mon.data_byte, Figure.byte_occupation) == 10) {
						continue;
					}
				} else if (affectId == 5) {
					if (Pub.getByteData(mon.data_byte, Figure.byte_isDead) != 0) {
						continue;
					}
					if (Pub.getByteData(mon.data_byte,
							Figure.byte_group) != Pub.getByteData(figure.data_byte, Figure.byte_group)) {
						continue;
					}
				} else if (affectId == 6) {
					continue;
				}
				// Only a 9-pixel strip at the bottom of each figure is tested against the skill
				// box.
				if (Pub.isIntersection(mon.getAx(), mon.getAy()
						+ mon.getHeight() - 9, mon.getWidth(), 9, skill_x,
						skill_y, skill_w, skill_h)) {// 判断直线加上形状的交错
					// acctiveNum caps how many figures one cast can hit. When it is used up, the
					// whole scan stops.
					if (acctiveNum <= 0) {
						return;// 攻击单位数已用完
					}
					acctiveNum--;
					if (Skill.getShortData(skill.getId(), (byte) 19) > 0) {
						// Skill field 19 is passed with 100 added as the value for getLossHp.
						int cutHp = figure.getLossHp(mon, Skill.getShortData(skill
								.getId(), (byte) 19) + 100);
						mon.addLoseHp(cutHp, Pub.getByteData(figure.data_byte,
								Figure.byte_yingzhi), figure);
					}
					if (Skill.getShortData(skill.getId(),
							(byte) 28) > 0) {
						mon.addHpPercent(Skill.getShortData(skill.getId(),
								(byte) 28));
					}
					mon.addAnimation(
							0,
							0,
							0,
							Skill.getShortData(skill.getId(),
									(byte) 18),
							null);
				}
			}
		}
	}

	public void doUnfinished(short[] temp) {
		autoDo.removeElementAt(0);// 继续下一条指令
		initEvent(temp[2]);// 初始化任务
	}

	public void drawMonsterLockerHp(MyGraphics g) {

	}

	public void drawSkillReady(MyGraphics g) {
	}

	public void drawSystemInfo(MyGraphics g, boolean onTop) {
		if (systemHint != null) {
			if (!systemHint.isOver()) {
				systemHint.paint(g);
			} else {
				// A finished hint is released so it is not painted again.
				systemHint = null;
			}
		}
	}

	public void drawTalk(MyGraphics g) {//画会话框
		// Only the first dialogue is painted. The command bar stays hidden while any dialogue is
		// queued.
		if (talks != null && talks.size() > 0) {
			ui.cmdBar.canDraw = false;
			Dialogue talk = (Dialogue) talks.elementAt(0);
			talk.paint(g);
		} else {
			ui.cmdBar.canDraw = true;
		}
	}

	public int getRanOfThisGroup(Figure figure, byte group) {//在同组或异组的怪中随机取一个序号,没有则为0
		int num = 0;
		for (int i = 0; i < Game.map.player.size(); i++) {
			Figure mon = (Figure) Game.map.player.elementAt(i);
			byte type = Pub.getByteData(mon.data_byte, Figure.byte_type);
			if (type == 10 || type == 11
					|| Pub.getByteData(mon.data_byte, Figure.byte_occupation) == 10
					|| Pub.getByteData(mon.data_byte, Figure.byte_group) == 10
					) {
				continue;
			}
			if (Pub.getBooleanData(mon.data_byte, Figure.byte_visible) == false) {
				continue;
			}
			if (Pub.getByteData(mon.data_byte, Figure.byte_isDead) != 0) {
				continue;// 不管如何的死亡都是不能够的
			}
			if (group == 1) {
				if (Pub.getByteData(mon.data_byte, Figure.byte_group) != Pub.getByteData(figure.data_byte, Figure.byte_group)) {
					continue;
				}
			} else if (group == 2) {
				if (Pub.getByteData(mon.data_byte, Figure.byte_group) == Pub.getByteData(figure.data_byte, Figure.byte_group)) {
					continue;
				}
			} else {
				continue;
			}
			num++;
		}
		// Java's % can be negative, so getAbs maps it into 0..num-1 and +1 gives 1..num. For num 3
		// and nextInt -7, -7 % 3 is -1, giving 2. If no figure matches, or group is neither 1 nor
		// 2, the result is 0.
		return num != 0 ? Pub.getAbs(Pub.ran.nextInt() % num) + 1 : 0;
	}

	public boolean goHere(Figure figure, Figure targetMan, short distance) {
		int x, y;
		y = targetMan.getCrossY();
		int sw = figure.getCrossX() - targetMan.getCrossX();
		int sh = figure.getCrossY() - targetMan.getCrossY();
		boolean z;
		// Arrival needs horizontal distance within distance+10 and vertical within distance/2+10.
		// Distance 0 gives 10 and 10, and distance 40 gives 50 and 30.
		if (Pub.getAbs(sw) <= distance + 10
				&& Pub.getAbs(sh) <= distance / 2 + 10) {
			z = true;
		} else {
			x = targetMan.getCrossX();
			z = goHere(figure, x, y);
		}
		return z;
	}

}
