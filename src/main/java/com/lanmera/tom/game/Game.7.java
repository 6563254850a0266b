package com.lanmera.tom.game;

import com.lanmera.data.Equipment;
import com.lanmera.data.Figure;
import com.lanmera.data.GameRecords;
import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.data.Skill;
import com.lanmera.engine.MapEngine;
import com.lanmera.engine.SpriteX;
import com.lanmera.ui.special.TitleHp;
import com.lanmera.ui.text.Portrait;
import com.lanmera.ui.text.TextClear;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;
import java.util.Vector;

public class Game extends Frame {

	public static Figure me = null;
	public static Figure attacker = null;
	public static MapEngine map = null;

	public static Vector autoDo = new Vector();

	public static byte recordID = 0;

	public static short transTimes = 0;
	public static byte transATimes = 0;
	public static byte maxTransATimes = 2;

	public static short[] nextMapData = null;

	@Override
	public void doRun() {

		try {
			if (Windows.tempThread.isWait())
				return;
			if (startGoToMap())
				return;

			if (me == null) {
				return;
			}
			if (Pub.getIntData(me.data_int, Figure.int_hp) <= 0
					|| Pub.getByteData(me.data_byte, Figure.byte_isDead) == 1) {
				// The check keeps the action from restarting each tick.
				if (me.player.getAnimation() != 9) {
					me.player.setAction((byte) 9);
				}
			}

			// Errors here are caught so event scanning and timers still run this tick.
			try {
				playersControl();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			scanMapEvent();
			scanEvent();
			// Cooldowns tick only for figures whose byte_isDead is 0.
			for (int i = 0; i < map.player.size(); i++) {
				if (Pub.getByteData(((Figure) map.player.elementAt(i)).data_byte, Figure.byte_isDead) == 0)
					renewSkill((Figure) map.player.elementAt(i));
			}
			renewGoods();

			scanMapPlayerRevive();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	TextClear t = null;

	Portrait portrait = null;

	public Vector talks = new Vector();

	public boolean isBlackScreen = false;
	public short times = 0;

	public Vector onScreenAnim = new Vector();

	public TitleHp thp = new TitleHp();

	public boolean isFirstInGame = false;
	public boolean talkNeedBlackScreen = false;

	public boolean jump = false;
	
	public byte transProtcet = 0;

	private boolean firstCome = false;

	/**
	 * Draws the screen fade for map transitions; the phase depends on the range transTimes is in.
	 */
	public void wait(MyGraphics g) {
		// transTimes encodes the fade phase. 1..7 fades out (shade 0..6), then 8..86 holds black.
		// 101..107 counts down (shade 1..7) to fade in and stops at 100. 208..214 counts up (shade
		// 7..13) and stops at 215. Above 221 it counts down (shade 7 and up) and stops at 221.
		if (transTimes > 0 && transTimes < 87) {
			Windows.getWindow_2().showVirtualKeyboard(false);
			thp.canDraw = false;
			ui.cmdBar.canDraw = false;
			if (transTimes <= 7) {
				JDraw.fillRGBRect(g, 0, 0, Windows.width, Windows.height, transTimes - 1);
				// transATimes reloads to maxTransATimes (2), so transTimes moves one step every
				// third frame. Fading out from 1 to 8 takes 7 steps, about 21 frames.
				if (transATimes <= 0) {
					transTimes++;
					transATimes = maxTransATimes;
				} else {
					transATimes--;
				}
			} else {
				JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0);
			}
		} else if (transTimes > 100 && transTimes < 200) {
			Windows.getWindow_2().showVirtualKeyboard(false);
			thp.canDraw = false;
			ui.cmdBar.canDraw = false;
			if (transTimes < 108) {
				JDraw.fillRGBRect(g, 0, 0, Windows.width, Windows.height, transTimes - 100);
				if (transATimes <= 0) {
					transTimes--;
					transATimes = maxTransATimes;
				} else {
					transATimes--;
				}
			}
		} else if (transTimes > 207 && transTimes < 215) {
			Windows.getWindow_2().showVirtualKeyboard(false);
			thp.canDraw = false;
			ui.cmdBar.canDraw = false;
			JDraw.fillRGBRect(g, 0, 0, Windows.width, Windows.height, transTimes - 201);
			if (transATimes <= 0) {
				transTimes++;
				transATimes = maxTransATimes;
			} else {
				transATimes--;
			}
		} else if (transTimes > 221) {
			JDraw.fillRGBRect(g, 0, 0, Windows.width, Windows.height, transTimes - 215);
			thp.canDraw = false;
			ui.cmdBar.canDraw = false;
			Windows.getWindow_2().showVirtualKeyboard(false);
			if (transATimes <= 0) {
				transTimes--;
				transATimes = maxTransATimes;
			} else {
				transATimes--;
			}
		}
	}

	public void scanMapEvent() {
		if (talks == null || talks.size() <= 0) {
			int eventId = map.getEvent(me.getCrossX(), me.getCrossY());
			if (eventId > 2) {
				System.out.println(eventId);
				short[][] temp = Manage.getData(42);
				System.out.println("temp.length = " + temp.length);
				// Map event ids start at 3, so id 3 reads row 0 of table 42. Values 0..2 trigger
				// nothing.
				for (short i = 0; i < temp[eventId - 3].length; i++) {
					addEvents(temp[eventId - 3][i]);
				}
			}
		}
	}

	public static boolean addEvents(short eventId) {
		int i;
		// already running or already finished
		for (i = 0; i < Manage.myEvents[0].length; i++) {
			if (eventId == Manage.myEvents[0][i]) {
				return false;
			}
		}
		for (i = 0; i < Manage.myEvents[1].length; i++) {
			if (eventId == Manage.myEvents[1][i]) {
				return false;
			}
		}
		short[] tmp = Manage.getIndexData(eventId - 1, 28);
		boolean hasMustDo = false;
		boolean hasOtherDo = false;
		// tmp[0]: prerequisite event that must be finished, or -1 for none
		if (tmp[0] >= 0) {
			for (i = 0; i < Manage.myEvents[1].length; i++) {
				if (tmp[0] == Manage.myEvents[1][i]) {
					hasOtherDo = true;
					break;
				}
			}
		} else if (tmp[0] == -1) {
			hasMustDo = true;
		}
		if (!hasMustDo && !hasOtherDo) {
			return false;
		}
		if (autoDo == null) {
			autoDo = new Vector();
		}
		// Each nonzero step m is queued as {1, m, value}. The closing {3, eventId} entry goes
		// last, so doFinish runs after every step.
		for (int m = 1; m < tmp.length; m++) {
			if (tmp[m] != 0) {
				autoDo.addElement(new short[] { 1, (short) m, tmp[m] });
			}
		}
		autoDo.addElement(new short[] { 3, eventId });
		// Marking the event as running here makes any later call for the same id return false.
		Manage.myEvents[0] = Pub.addShortger(Manage.myEvents[0], eventId);
		return true;
	}

	public static void scanMonsterAI(Figure figure) {
		if (figure.ai != null && figure.ai.size() > 0) {
			for (int i = 0; i < figure.ai.size(); i++) {
				int[] temp = (int[]) figure.ai.elementAt(i);
				switch (temp[0]) {
				case 1: {
					// A figure with byte_isDead 2 drops the pending skill without using it.
					if (Pub.getByteData(figure.data_byte, Figure.byte_isDead) == 2) {
						figure.ai.removeElementAt(i);
						break;
					}
					Skill skill = (Skill) figure.mySkill.elementAt(temp[1]);
					if (figure.master == null) {
						System.out.println("\u4f7f\u7528\u6280\u80fd - " + temp[1] + "   \u957f\u76f8="
								+ (int) Pub.getShortData(figure.data_short, Figure.short_posType)
								+ "  \u6280\u80fdID=" + (int) skill.getId());
					}
					if (figure.locker != null) {
						useSkill(skill.getId(), figure, null);
					} else {
						useSkill(skill.getId(), figure, null);
					}
					figure.ai.removeElementAt(i);
					break;
				}
				case 4: {
					short[][] tem = Manage.getData(42);
					System.out.println("\u4e8b\u4ef6\u5e8f\u5217\uff1a" + temp[1]);
					// AI sequence values are 1-based, so value 1 reads row 0 of table 42.
					for (short j = 0; j < tem[temp[1] - 1].length; j++) {
						addEvents(tem[temp[1] - 1][j]);
					}
					figure.ai.removeElementAt(i);
					break;
				}
				default:
					break;
				}
			}
		}
	}

	public void scanEvent() {
		// Only the queue head is handled, and only while no talk is open. This method removes only
		// type-3 entries. Types 1 and 2 stay at the head here.
		if (autoDo != null && autoDo.size() != 0 && (talks == null || talks.size() <= 0)) {
			short[] temp = (short[]) autoDo.elementAt(0);
			if (temp != null) {
				if (temp != null && temp[0] == 1) {
					doUnfinished(temp);
				} else if (temp[0] == 2) {
					doMonitoredEvent(temp);
				} else if (temp[0] == 3) {
					doFinish(temp[1]);
					autoDo.removeElementAt(0);
				}
			}
		}
	}

	public void playersControl() {

		// While a talk, UI or queued event is active, figures still animate but get no movement,
		// AI or timers.
		boolean stop = false;
		if (talks != null && talks.size() > 0)
			stop = true;
		if (!ui.isEmpty())
			stop = true;
		if (autoDo != null && autoDo.size() > 0) {

			stop = true;
		}

		Figure figure = null;

		// Iterating backwards lets a figure remove itself from map.player without skipping the
		// next one.
		for (int i = map.player.size() - 1; i > -1; i--) {
			figure = (Figure) map.player.elementAt(i);

			if (!Pub.getBooleanData(figure.data_byte, Figure.byte_visible)) {
				figure.nextFrame();
				continue;
			}

			// byte_isDead 2 is skipped entirely, not even animated.
			if (Pub.getByteData(figure.data_byte, Figure.byte_isDead) == 2) {
				continue;
			}

			figure.nextFrame();

			if (!stop) {

				if (figure != me)
					monsterControl(figure);
				else {
					playerAutoRunRoad(figure);
				}

				figure.attackSuccessive();

				if (Pub.getIntData(figure.data_int, Figure.int_hp) <= 0
						&& Pub.getByteData(figure.data_byte, Figure.byte_type) == 3
						&& Pub.getBooleanData(figure.data_byte, Figure.byte_visible)
						&& (figure.player.getAnimation() != 7)
						&& (figure.player.getAnimation() != 9)) {
					figure.player.setAction((byte) 9);
				}

				// Negative start times stay disabled. Values of 0 or more count up one per tick.
				if (Pub.getLongData(figure.data_long, Figure.long_startTime) >= 0) {
					Pub.setLongData(figure.data_long, Figure.long_startTime, Pub.getLongData(figure.data_long,
							Figure.long_startTime) + 1);

				}

				// -1 means unlimited life. Otherwise the count runs down, and at 0 the figure
				// leaves map.player and, for own-group type 3, also ourGroupPlayer.
				if (Pub.getShortData(figure.data_short, Figure.short_liveForTime) > -1) {
					if (Pub.getShortData(figure.data_short, Figure.short_liveForTime) == 0) {
						map.player.removeElement(figure);
						if (Pub.getByteData(figure.data_byte, Figure.byte_group)

						== Pub.getByteData(me.data_byte, Figure.byte_group)) {
							if (Pub.getByteData(figure.data_byte, Figure.byte_type) == 3) {
								map.ourGroupPlayer.removeElement(figure);
							}
						}
					} else
						Pub.setShortData(figure.data_short, Figure.short_liveForTime, (short) (Pub
								.getShortData(figure.data_short, Figure.short_liveForTime) - 1));
				}

			}

		}

	}

	public void playerAutoRunRoad(Figure figure) {

		if (figure == me) {
			// A target point counts only when both coordinates are nonzero.
			if (
			Pub.getShortData(me.data_short, Figure.short_pointSpriteX) != 0
					&& Pub.getShortData(me.data_short, Figure.short_pointSpriteY) != 0)
				goHere(figure, Pub.getShortData(me.data_short, Figure.short_pointSpriteX), Pub.getShortData(
						me.data_short, Figure.short_pointSpriteY));
			else if (attacker != null) {
				if (goHere(figure, Game.attacker, (short) 20)) {
					me.keyPressed(18);
				}
			}
			if(transProtcet > 0){
				transProtcet--;
				return;
			}
			Figure fig = null;
			// Only the first door overlapped is handled. An invisible door still ends the search.
			for (int i = 0; i < map.door.size(); i++) {
				fig = (Figure) map.door.elementAt(i);
				if (Pub.isIntersection(fig.getAx(), fig.getAy(), fig.getWidth(), fig.getHeight(), me.getCrossX(), me
						.getCrossY(), me.getWidth(), 9)) {
					if (Pub.getByteData(fig.data_byte, Figure.byte_visible) == 1)
						goNextMap(Pub.getIntData(fig.data_int, Figure.int_id));
					break;
				}
			}
		}
	}

	public void goNextMap(int id) {
		short[] next = null;
		short[][] nextMapDatas = Manage.getData(38);

		for (int i = 0; i < nextMapDatas.length; i++) {
			if (map.id == nextMapDatas[i][0]) {
				next = nextMapDatas[i];
				break;
			}
		}

		if (next != null) {
			// Row layout is the map id, then groups of 5: door id and four target values. For
			// example, the row {map, 5, 12, 1000, 40, 60} with door 5 gives {12, -1, 40, 60, 0}.
			// Element 4 starts at 0 for startGoToMap. A door with no group still stores a zeroed
			// array.
			int max = next.length / 5;
			short[] mapnext = new short[5];
			for (int i = 0; i < max; i++) {
				if (id == next[1 + i * 5]) {
					mapnext[0] = next[1 + i * 5 + 1];
					// 1000 in the table is stored as -1.
					if (next[1 + i * 5 + 1 + 1] == 1000)
						mapnext[1] = -1;
					else {
						mapnext[1] = next[1 + i * 5 + 1 + 1];
					}
					mapnext[2] = next[1 + i * 5 + 1 + 1 + 1];
					mapnext[3] = next[1 + i * 5 + 1 + 1 + 1 + 1];

					break;
				}
			}
			nextMapData = mapnext;
		}

	}

	public void monsterWalk(Figure figure) {

		// Straying over 50 in either axis while byte_runStatus is 2 snaps the figure back and
		// clears its lock.
		if ((Pub.getAbs(Pub.getIntData(figure.data_int, Figure.int_oldX) - figure.getAx()) > 50
				|| Pub.getAbs(Pub.getIntData(figure.data_int, Figure.int_oldY) - figure.getAy()) > 50)
				&& Pub.getByteData(figure.data_byte, Figure.byte_runStatus) == 2) {
			figure.setAx(Pub.getIntData(figure.data_int, Figure.int_oldX));
			figure.setAy(Pub.getIntData(figure.data_int, Figure.int_oldY));
			figure.locker = null;
		} else {
			// movetime cycles 1..50. 0..10 idles, 11..20 stands, 21..30 presses 15, 31..40 stands,
			// 41..49 presses 12, and 50 wraps to 1 after the increment. Random additions on every
			// third frame shorten the standing phases.
			if (Pub.getShortData(figure.data_short, Figure.short_movetime) >= 50)
				Pub.setShortData(figure.data_short, Figure.short_movetime, (short) 0);
			else if (Pub.getShortData(figure.data_short, Figure.short_movetime) > 40)
				figure.keyPressed(12);
			else if (Pub.getShortData(figure.data_short, Figure.short_movetime) > 30) {
				figure.setStand((byte) 0);
				if ((Windows.times % 3) == 0)
					Pub.setShortData(figure.data_short, Figure.short_movetime, (short) (Pub.getShortData(figure.data_short,
							Figure.short_movetime) + Pub.getRandomNum(3, true)));
			} else if (Pub.getShortData(figure.data_short, Figure.short_movetime) > 20)
				figure.keyPressed(15);
			else if (Pub.getShortData(figure.data_short, Figure.short_movetime) > 10) {
				figure.setStand((byte) 0);
				if ((Windows.times % 3) == 0)
					Pub.setShortData(figure.data_short, Figure.short_movetime, (short) (Pub.getShortData(figure.data_short,
							Figure.short_movetime) + Pub.getRandomNum(3, true)));
			}
			Pub.setShortData(figure.data_short, Figure.short_movetime, (short) (Pub.getShortData(figure.data_short,
					Figure.short_movetime) + 1));
		}

	}

	@Override
	public void init() {

	}

	public void paintOnScreenAnim(MyGraphics g) {
		if (!onScreenAnim.isEmpty()) {
			for (int i = onScreenAnim.size() - 1; i > -1; i--) {
				SpriteX spx = (SpriteX) onScreenAnim.elementAt(i);
				// Byte 4 at 0 marks a finished animation. Backward iteration makes removal during
				// the loop safe.
				if (Pub.getByteData(spx.data_byte, 4) == 0) {
					onScreenAnim.removeElementAt(i);
				} else {
					spx.paint(g);
					spx.nextFrame();
				}
			}
		}
	}

	@Override
	public void paint(MyGraphics g) {
		if (Windows.tempThread.isWait()) {
			thp.canDraw = false;
			ui.cmdBar.canDraw = false;
		} else if (firstCome) {
			if (thp != null) {
				thp.canDraw = false;
			}
			ui.cmdBar.canDraw = false;
			Windows.getWindow_2().showVirtualKeyboard(false);
			JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0);
		} else {
			Windows.getWindow_2().showVirtualKeyboard(false);
			if (isBlackScreen) {
				if (times > 0) {
					JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0);
					times--;
					paintOnScreenAnim(g);
					thp.canDraw = false;
				} else {
					isBlackScreen = false;
				}
			} else {
				if (ui.hasFullScreen()) {
					if (isFirstInGame) {
						ui.cmdBar.canDraw = false;
						if (thp != null) {
							thp.canDraw = false;
						}
						JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
						JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0);
					}
					thp.canDraw = false;
					ui.cmdBar.canDraw = false;
					Windows.getWindow_2().showVirtualKeyboard(false);
				}
				// map.paint decides whether the HUD and virtual keyboard show. The checks below
				// can still hide them.
				if (map != null) {
					if (map.paint(g)) {
						Windows.getWindow_2().showVirtualKeyboard(true);
						thp.canDraw = true;
						ui.cmdBar.canDraw = true;
					} else {
						Windows.getWindow_2().showVirtualKeyboard(false);
						thp.canDraw = false;
						ui.cmdBar.canDraw = false;
					}
				} else {
					Windows.getWindow_2().showVirtualKeyboard(false);
					thp.canDraw = false;
					ui.cmdBar.canDraw = false;
				}
				if (t != null) {
					t.paint(g);
				}
				if (isFirstInGame) {
					thp.canDraw = false;
					ui.cmdBar.canDraw = false;
					JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
					JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0);
				}
				if (thp.canDraw) {
					thp.paint(g);
					ui.cmdBar.paint(g);
				}
				if (Windows.keyboard != null) {
					Windows.keyboard.paint(g);
				}
				if (talkNeedBlackScreen) {
					JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
					JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0);
				}
				ui.paint(g);
				drawTalk(g);
				// The fade is drawn after the UI so it covers everything beneath it.
				wait(g);
				drawSystemInfo(g, true);
				if (portrait != null) {
					portrait.paint(g);
					thp.canDraw = false;
					Windows.getWindow_2();
					((Game) Windows.frame).ui.cmdBar.canDraw = false;
				}
				if (!jump && map != null && map.id == 2) {
					JDraw.setFullScreen(g);
					// Touch-screen devices draw the image at the origin. Others centre it
					// horizontally.
					if (Windows.isCanPoint) {
						JDraw.drawImage(g, Manage.getImage(179), 0, 0);
					} else {
						ImageData img = Manage.getImage(179);
						JDraw.drawImage(g, img, Windows.width / 2 - img.getWidth() / 2, 0);
					}
				}
				drawGetGoods(g);
				if (me != null) {
					me.paintBoom(g);
				}
			}
		}
	}

	/**
	 * Advances a pending map change; returns true while one is in progress.
	 */
	public boolean startGoToMap() {
		if (nextMapData == null) {
			return false;
		}
		thp.canDraw = false;
		ui.cmdBar.canDraw = false;
		Windows.getWindow_2().showVirtualKeyboard(false);
		// nextMapData[4] is the step counter. From 0 it rises once per tick, and transTimes = 1
		// starts the fade-out. At 7 the loader thread is started; doRun returns before this method
		// while that thread waits, so the counter pauses then. A value of 100 or more runs the
		// closing branch.
		if (nextMapData[4] < 100) {
			if (nextMapData[4] == 0) {
				transTimes = 1;
			}
			if (nextMapData[4] == 7) {
				nextMapData[4]++;
				Windows.getWindow_2();
				Windows.tempThread.startThread((byte) 3);
			} else {
				nextMapData[4]++;
			}
		} else if (nextMapData[4] >= 100) {
			// This jumps to the fade-in range. From 104 the count reaches 100 after 4 steps, about
			// 12 frames.
			if (transTimes < 100) {
				transTimes = 104;
			}
			if (nextMapData[4] == 100) {
				if (nextMapData[2] >= 4000) {
					autoDo.addElement(new short[] { 2, 4000, 3, (short) Pub.getIntData(me.data_int, Figure.int_id),
							nextMapData[2], nextMapData[3] });
				}
				// Door checks in playerAutoRunRoad are skipped for these 20 ticks, so arriving on
				// a door does not start another map change at once.
				transProtcet = 20;
				nextMapData = null;
			} else {
				nextMapData[4]--;
			}
		}
		return true;
	}

	public void saveRecord() {
		GameRecords.saveRecord(this, recordID);
	}

	public void readRecord() {
		GameRecords.readRecord(this, recordID);
	}

	public void reStartGame() {

	}

	public void renewSkill(Figure f) {

		if (f.mySkill != null) {
			for (int i = 0; i < f.mySkill.size(); i++) {
				Skill skill = (Skill) f.mySkill.elementAt(i);
				// Slot 0 is a countdown that stops at 0.
				int time = Pub.getIntData(skill.data_int, 0);
				if (time > 0) {
					time -= 1;
					Pub.setIntData(skill.data_int, 0, time);
				}
			}
		}

	}

	public void renewGoods() {

		if (Manage.goods == null)
			return;
		if (Manage.goods[0] == null)
			return;
		for (int i = 0; i < Manage.goods[0].size(); i++) {
			Equipment equ = (Equipment) Manage.goods[0].elementAt(i);
			short time = Pub.getShortData(equ.data_short, 0);
			if (time > 0) {
				time -= 1;
				Pub.setShortData(equ.data_short, 0, time);
			}
		}

	}

}
