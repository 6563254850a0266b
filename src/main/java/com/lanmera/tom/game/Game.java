/*
 * Runs the in-game frame: it loads and swaps maps, interprets scripted events, moves figures and
 * runs their AI, casts skills, tracks tasks and NPC markers, and paints the scene with its fades.
 * Play state lives in static fields shared with other classes, chiefly me, map, the command queue
 * autoDo and the event lists in Manage.myEvents. Each tick doRun lets startGoToMap advance a
 * staged map change, then runs playersControl, trigger tiles, one queued command through
 * scanEvent, and the timers. addEvents turns event scripts into queue entries of kind 1 (start), 2
 * (monitored command kept until it removes itself) and 3 (finish).
 */
package com.lanmera.tom.game;
import com.lanmera.data.Equipment;
import com.lanmera.data.Figure;
import com.lanmera.data.Manage;
import com.lanmera.data.Task;
import com.lanmera.engine.MapEngine;
import com.lanmera.ui.special.Hint;
import com.lanmera.ui.special.TitleHp;
import com.lanmera.ui.text.OneRow;
import com.lanmera.ui.text.Portrait;
import com.lanmera.ui.text.TextArea;
import com.lanmera.ui.text.TextClear;
import com.lanmera.util.JFile;
import com.lanmera.util.Pub;

import java.util.Hashtable;
import java.util.Vector;
import android.widget.Toast;
import com.lanmera.data.Buff;
import com.lanmera.data.DoAI;
import com.lanmera.data.GameRecords;
import com.lanmera.data.GetGoods;
import com.lanmera.data.ImageData;
import com.lanmera.data.Skill;
import com.lanmera.data.SpriteData;
import com.lanmera.engine.Player;
import com.lanmera.engine.SpriteX;
import com.lanmera.ui.Component;
import com.lanmera.ui.myswing.NPCMenu;
import com.lanmera.ui.special.Fly;
import com.lanmera.ui.special.LargeMap;
import com.lanmera.ui.special.StarrySky;
import com.lanmera.ui.special.WhiteEffectWindow;
import com.lanmera.ui.text.Dialogue;
import com.lanmera.ui.text.TaskAlert;
import com.lanmera.util.JDraw;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;

public class Game extends Frame {
	public static boolean isFirstDoEvent = true;
	/**
	 * The figure the player controls. It is null until initNewMe builds it, and gameClearData sets
	 * it back to null; scanMapEvent, scanIcanChangeMap and the door checks read it without a null
	 * test.
	 */
	public static Figure me = null;
	/**
	 * Figure that receives key and tap input in keyPressed, keyReleased and pointerPressed. It is
	 * usually me, but initNewNpc with the -1000,-1000 position hands both control and the camera
	 * to the new figure.
	 */
	public static Figure control = null;
	/**
	 * Monster the player tapped in pointerPressed. playerAutoRunRoad walks me toward it and
	 * presses fire once goHere reports arrival within 20 pixels; a tap on open ground sets it back
	 * to null.
	 */
	public static Figure attacker = null;
	/**
	 * Shared map engine. Its player vector is the live list of figures on the current map and its
	 * door vector holds the transporters; nearly every static helper here walks map.player and
	 * assumes map is not null.
	 */
	public static MapEngine map = null;
	/**
	 * Queue of scripted commands, each a short array whose element 0 is its kind: 1 starts an
	 * event, 2 is a monitored command and 3 finishes an event. Only element 0 is run, by
	 * scanEvent; while the queue is non-empty playersControl freezes AI and movement and
	 * keyPressed swallows keys.
	 */
	public static Vector autoDo = new Vector();

	/**
	 * Entries are int arrays whose element 1 is a skill id; when me casts that skill, useSkill
	 * sets element 0 of the first matching entry to 2.
	 */
	public static Vector skillReady = new Vector();

	/**
	 * Target whose HP bar is shown. setLockerHp switches it and refills lockerHpShowTime to
	 * lockerHpShowMaxTime, and lockerIsDead cuts the remaining time to 20 so the bar goes sooner.
	 */
	public static Figure myLocker = null;
	public static short lockerHpShowTime = 0;
	public static short lockerHpShowMaxTime = 50;

	/**
	 * Grows by one for each further hit on the same locked target, from 1 up to 3, and drops back
	 * to 1 when setLockerHp gets a new target.
	 */
	public static byte shakeStrength = 1;

	public static boolean firstNotify = true;

	// 取到宝石
	public static int getStoneNums = 0;

	/**
	 * Progress of the map-cleared check in scanIcanChangeMap: 0 not yet reached, 1 for the single
	 * pass that may show the notice, 2 afterwards.
	 */
	public static byte isKillOver = 0;

	/**
	 * While not null, scanIcanChangeMap stops as soon as it finds one living, visible enemy
	 * monster, so the cleared notice waits until none is left.
	 */
	public static byte[] chapters = null;
	public static boolean isFirstCanChangeMap = true;

	/**
	 * Last skill id cast by me, alongside a countdown that each such cast reloads from
	 * maxLastTime.
	 */
	public static short currentSkillId = -1;
	public static int shoutedLostTime = 0;
	/**
	 * Ticks in two seconds; with a tick of 100 ms this is 2000 / 100 = 20.
	 */
	public static int maxLastTime = 2000 / Windows.waitTimes;

	/**
	 * Save slot handed to GameRecords by saveRecord and readRecord.
	 */
	public static byte recordID = 0;
	/**
	 * Fade phase read by wait(). Values 1 to 86 fade to black and hold it, 101 to 199 fade back in
	 * while counting down to 100, and 106 is the value written to start a fade-in; monitored
	 * commands 12 and 21 watch it to know when a fade is done.
	 */
	public static short transTimes = 0;
	/**
	 * Calls left before wait() moves transTimes one step; it is reloaded from maxTransATimes (2),
	 * so each step lasts three paint calls.
	 */
	public static byte transATimes = 0;
	public static byte maxTransATimes = 2;

	/* 地图下一个顺序 */
	public static short[] nextMapData = null;

	/* 开场动画用 */
	public static boolean isInVedio = false;

	/**
	 * Cache of figure lists by map id. Each value is Object[]{int[]{mapId}, Vector of figures};
	 * comeToNextMap stores the map being left and passes a cached list back to initThisMap, so
	 * figures keep their state when the player returns.
	 */
	public static Hashtable mapPlayer = new Hashtable();

	/**
	 * Pickup notices drawn by drawGetGoods; an entry is removed once its isOver field is 1.
	 */
	public static Vector getGoods = new Vector();

	/**
	 * Set by event type 11 when its target map is 3; afterwards a tap on the skip area of map 2
	 * goes to map 1 instead of map 43.
	 */
	public boolean hasJump = false;
	/**
	 * Text component painted over the map by paint whenever it is not null.
	 */
	TextClear t = null;
	/**
	 * Portrait text box used by monitored command 13; created on that command's first call and
	 * dropped when its text is over.
	 */
	Portrait portrait = null;
	/**
	 * One-row text used by monitored command 14, dropped when its isBroadwiseOver flag turns true.
	 */
	OneRow rowText = null;
	/**
	 * Dialogue queue. Only element 0 is painted and receives keys; while it is non-empty
	 * scanEvent, scanMapEvent and figure control are paused and the command bar is hidden.
	 */
	public Vector talks = new Vector();

	/**
	 * One countdown shared by every monster handled in monsterControl rather than kept per
	 * monster: DoAI.scanAi runs only for the monster whose turn brings it to 0, after which it
	 * reloads from maxAICheck (20).
	 */
	public short checkAIHz = 0;// 每隔一段时间就应该去检测行为
	public short maxAICheck = 20;

	/**
	 * Map-space sprites with id 88 from initAnimals; event type 63 with id 88 empties it, and both
	 * skip actions clear it.
	 */
	public Vector onMapAnim = new Vector();

	/**
	 * When set, paint fills the screen black for times calls, drawing only the on-screen sprites,
	 * then clears the flag; event type 64 sets both.
	 */
	public boolean isBlackScreen = false;
	public short times = 0;

	/**
	 * Screen-space sprites from initOnScreenAnimal, painted and advanced by paintOnScreenAnim
	 * until their data_byte 4 reads 0.
	 */
	public Vector onScreenAnim = new Vector();

	/**
	 * Title HP display. Its canDraw flag is switched by paint, the fades and the portrait command,
	 * and the command bar's flag is switched with it.
	 */
	public TitleHp thp = new TitleHp();
	/**
	 * True when the game starts with the opening movie; paint then covers the map with black, and
	 * monitored command 13 clears it when its portrait text ends.
	 */
	public boolean isFirstInGame = false;

	/**
	 * Hint component created by event type 38 and handed to the UI.
	 */
	public Hint hint = null;
	public TextClear textC = null;

	/**
	 * Set by event type 75; paint then blacks out everything drawn before the UI and dialogue
	 * layers.
	 */
	public boolean talkNeedBlackScreen = false;

	/**
	 * Set once the intro on map 2 is skipped; it stops the skip button image being drawn and stops
	 * further skips from the star key or the tap area.
	 */
	public boolean jump = false;

	/**
	 * Ticks during which playerAutoRunRoad ignores doors. startGoToMap sets it to 20 on arrival so
	 * a player placed on a door does not change map again at once.
	 */
	public byte transProtect = 0;

	/**
	 * Set by comeToMap; paint then shows only a black screen until comeToNextMap clears it.
	 */
	private boolean firstCome = false;
	/**
	 * Call counter for playerThisSound: music starts once it passes 10, after which it is -1 and
	 * that method does nothing.
	 */
	private int soundsTime = 0;

	/**
	 * Builds the frame with the HP title and command bar hidden. When MyMIDlet.needMovie is set,
	 * the opening is queued at the head of autoDo as monitored command 31 (the starry sky) with
	 * its first-call marker -1, and isFirstInGame keeps the map covered until the story begins.
	 */
	public Game() {
		initUI(false);
		Manage.initAllUIdata();
		if (autoDo == null) {
			autoDo = new Vector();
		}
		thp.init();
		thp.canDraw = false;
		ui.cmdBar.canDraw = false;
		if (MyMIDlet.needMovie) {
			isFirstInGame = true;
			autoDo.insertElementAt(new short[] { 2, 31, -1 }, 0);
		} else {
			thp.canDraw = false;
			ui.cmdBar.canDraw = false;
			isFirstInGame = false;
		}
		cmdBarleft = 3;
		cmdBarRight = 4;

		leftCommand = 2012;
		rightCommand = 2008;

	}

	/**
	 * Resets the static play state before a new or loaded game: the map cache, pending map change,
	 * player, event lists, queue, goods, tasks and shortcut equipment. The map id drops to 0 and
	 * the live figure list is emptied, but the map engine itself is kept.
	 */
	public static void gameClearData() {
		if (mapPlayer != null)
			mapPlayer.clear();
		/* 地图下一个排序 */
		nextMapData = null;
		if (me != null) {
			me = null;
		}
		// Row 0 lists event ids that are queued or running, row 1 those finished; each row starts
		// as a single 0 entry, which the addEvents checks also scan.
		Manage.myEvents = new short[2][1];
		autoDo = new Vector();
		// Four empty goods slots; initNewMe creates slot 0, the only slot renewGoods counts down.
		Manage.goods = new Vector[4];
		Manage.myTask = new Vector();
		Manage.comEqu = new Equipment[2];
		if (map != null) {
			map.id = 0;
		}
		if (map != null && map.player != null)
			map.player.removeAllElements();
	}

	/**
	 * Only schedules the change: it hides the HUD and stores nextMapData as {id, -1 door, -1, -1,
	 * counter 0}, and startGoToMap does the fade and the load over later ticks. The -1 door places
	 * me at the map's start point.
	 */
	public void initThisMap(int id) {
		Windows.getInstance().showVirtualKeyboard(false);
		thp.canDraw = false;
		ui.cmdBar.canDraw = false;
		nextMapData = new short[] { (short) id, -1, -1, -1, 0 };
	}

	// 把被切换地图上面的角色、场景动画等东东清除、
	// posDoorId表示从哪个门切换过来的、
	public void initThisMap(int id, int posDoorId, Vector cur, boolean loadMe) {
		// The map engine is created lazily on the first load.
		if (map == null)
			map = new MapEngine();
		// Drops the cached images in slots 20, 21, 22 and 25 of Manage.img before the new map is
		// set up.
		Manage.img[20] = null;
		Manage.img[21] = null;
		Manage.img[22] = null;
		Manage.img[25] = null;

		// For a normal change the current chapter resources are released and each resource id in
		// the new map's list is loaded; element 0 of that list is skipped.
		if (posDoorId != -2) {// -2表示是读取存档的、
			Manage.delChapterRes();
			short[] addMapRes = Manage.getMapResId(id);// 这个地图动画资源
			if (addMapRes != null) {
				for (int i = 1; i < addMapRes.length; i++) {
					System.out.println("加载资源编号：" + addMapRes[i]);
					Manage.addResChapter(addMapRes[i], true);
				}
			}
		}
		// Only on a normal change: the pet (the figure whose master is me) loses its target, path,
		// run status and walk point, so it does not keep chasing or pathing into the new map. It
		// is found in the old list, before map.player is replaced.
		Figure myPet = null;
		if (me != null && posDoorId != -2) {// 进入游戏不需要初始化宠物、
			myPet = getMyPet(me);
			if (myPet != null) {
				myPet.unLocker();
				myPet.move = new Vector();
				Pub.setByteData(myPet.data_byte, Figure.byte_runStatus, (byte) 0);
				Pub.setShortData(myPet.data_short, Figure.short_pointSpriteX, (short) 0);
				Pub.setShortData(myPet.data_short, Figure.short_pointSpriteY, (short) 0);
			}
		}
		// The new map starts with an empty figure list; the old vector survives only if
		// comeToNextMap or event type 11 stored it in mapPlayer.
		map.player = new Vector();
		// Cached branch: cur is the saved figure list of the target map. The door list is emptied
		// here and refilled by addTrans from the copied transporters.
		if (cur != null && cur.size() > 0) {
			map.door = new Vector();
			map.loadMap(id, false);
			// Copies back only figures whose stored map id is this map and whose master reference
			// is null; Type_Me is copied only when loadMe is true. My pet and me are added again
			// below at the arrival point, and the camera goes to the first non-transporter whose
			// id equals MapEngine.cameraPlayerId.
			for (int i = 0; i < cur.size(); i++) {
				Figure fig = (Figure) cur.elementAt(i);
				if (Pub.getShortData(fig.data_short, Figure.short_mapId) == id) {
					if ((Pub.getByteData(fig.data_byte, Figure.byte_type) != Figure.Type_Me || loadMe)
							&& fig.master == null) {
						map.player.addElement(fig);
						if ((Pub.getByteData(fig.data_byte, Figure.byte_type) != Figure.Type_Trans)
								&& (MapEngine.cameraPlayerId == Pub.getIntData(fig.data_int, Figure.int_id))) {
							map.setCamera(fig);
						}
					}
				}
			}
			// Stamps every copied figure with this map id and, for one with a positive masterId
			// and no master reference, looks the master up by id on this map.
			for (int i = 0; i < map.player.size(); i++) {
				Figure fig = (Figure) map.player.elementAt(i);
				int masterId = Pub.getIntData(fig.data_int, Figure.int_masterId);
				Pub.setShortData(fig.data_short, Figure.short_mapId, (short) id);
				if (masterId > 0) {
					if (fig.master == null
							|| (masterId != Pub.getIntData(fig.data_int, Figure.int_masterId))) {
						fig.master = getThisMapFigure(masterId);
					}
				}
			}
			// Moves the copied transporters into the door list so the door lookups below and
			// playerAutoRunRoad can find them.
			addTrans();

			int startx = 0;
			int starty = 0;
			// 转去别的地图的地图起始位置
			if (posDoorId == -1) {
				startx = map.start_x + MapEngine.tile_w;
				starty = map.start_y;
				me.setAx(startx);
				me.setAy(starty + 10);
				Pub.setShortData(me.data_short, Figure.short_mapId, (short) id);
				map.player.addElement(me);

				if (myPet != null) {
					Pub.setIntData(myPet.data_int, Figure.int_x, Pub.getIntData(me.data_int, Figure.int_x) - 16);
					Pub.setIntData(myPet.data_int, Figure.int_y, Pub.getIntData(me.data_int, Figure.int_y));
					Pub.setShortData(myPet.data_short, Figure.short_mapId, (short) id);
					myPet.move = new Vector();
					map.player.addElement(myPet);
				}
			} else if (posDoorId == -2) {
				if (MapEngine.cameraPlayerId == me.getId()) {
					map.setCamera(me);
				}
				Manage.renewComEqu();
			} else { // 有门
				// Door branch. The loop stops at the matching door; if none matches, door is left
				// as the last door in the list, and with no doors at all the start stays at 0,0.
				Figure door = null;

				for (int i = 0; i < map.door.size(); i++) {
					door = (Figure) map.door.elementAt(i);
					if (Pub.getIntData(door.data_int, Figure.int_id) == posDoorId) {
						break;
					}
				}
				if (door != null) {
					startx = door.getAx();
					// The arrival y is the door's top minus half its height.
					starty = door.getAy() - door.getHeight()/2;
				}

				// Keeps the arrival point off the side edges: within 100 pixels of either side it
				// is pushed 16 pixels inward. A door at x 40 gives 56, and on a map 1000 wide a
				// door at x 950 gives 934.
				if (startx < 100) {
					startx += 16;
				} else if (startx > map.width - 100) {
					startx -= 16;
				}
				me.setAx(startx);
				me.setAy(starty);
				Pub.setShortData(me.data_short, Figure.short_mapId, (short) id);
				map.player.addElement(me);
				// The carried pet arrives 16 pixels below me.
				if (myPet != null) {
					Pub.setIntData(myPet.data_int, Figure.int_x, Pub.getIntData(me.data_int, Figure.int_x));
					Pub.setIntData(myPet.data_int, Figure.int_y, Pub.getIntData(me.data_int, Figure.int_y) + 16);
					Pub.setShortData(myPet.data_short, Figure.short_mapId, (short) id);
					myPet.move = new Vector();
					map.player.addElement(myPet);
				}

			}
		} else { // 删除旧地图、初始化新地图、
			// Fresh branch: map.init(id) sets up the target map, then me is built by initNewMe or
			// re-added with control, camera and cameraPlayerId pointed at it and its action reset
			// to 0.
			map.init(id);
			int startx = 0;
			int starty = 0;
			if (me == null) {
				initNewMe();
			} else {
				Pub.setShortData(me.data_short, Figure.short_mapId, (short) map.id);
				control = me;
				map.camera = me;
				MapEngine.cameraPlayerId = Pub.getIntData(control.data_int, Figure.int_id);
				Pub.setShortData(me.data_short, Figure.short_mapId, (short) id);
				me.setAction((byte) 0);
				map.player.addElement(me);
			}
			addTrans();
			System.out.println("posDoorId = " + posDoorId);
			// Any value other than -1 is looked up as a door id, with the same fallback to the
			// last door; without a door me starts one tile left of the map start.
			if (posDoorId != -1) { // 有门
				Figure door = null;
				for (int i = 0; i < map.door.size(); i++) {
					door = (Figure) map.door.elementAt(i);
					if (Pub.getIntData(door.data_int, Figure.int_id) == posDoorId) {
						break;
					}
				}

				if (door != null) {
					startx = door.getAx();
					starty = door.getAy() - door.getHeight()/2;
				}
			} else {
				startx = map.start_x - MapEngine.tile_w;
				starty = map.start_y;
			}
			if (startx < 100) {
				startx += 16;
			} else if (startx > map.width - 100) {
				startx -= 16;
			}

			me.setAx(startx);
			me.setAy(starty);
			System.out.println("me.x = " + startx + ",me.y = " + starty);
			Pub.setShortData(me.data_short, Figure.short_mapId, (short) id);

			// A figure in the new list whose master is me is moved to the arrival point.
			Figure fig = getMyPet(me);
			if (fig != null) {
				fig.setAx(startx);
				fig.setAy(starty);
			}

			// The pet carried from the old map arrives 16 pixels left of and 16 pixels below me.
			if (myPet != null) {
				Pub.setIntData(myPet.data_int, Figure.int_x, Pub.getIntData(me.data_int, Figure.int_x) - 16);
				Pub.setIntData(myPet.data_int, Figure.int_y, Pub.getIntData(me.data_int, Figure.int_y) + 16);
				Pub.setShortData(myPet.data_short, Figure.short_mapId, (short) id);
				myPet.move = new Vector();
				map.player.addElement(myPet);
				System.out.println("增加喔的宠物");
			}
		}

		// After placement: the map-specific hooks, the event on my current trigger tile, then one
		// step of the command queue.
		scanForMapEventToDo();
		System.out.println("当前地图数量=" + map.player.size());
		scanMapEvent();

		scanEvent();

		// A change staged through nextMapData has its counter set to 107, which startGoToMap
		// counts down to 100 during the fade-in; a direct call with nothing staged starts the
		// fade-in by setting transTimes to 106.
		if (nextMapData != null) {
			nextMapData[4] = 107;
		} else {
			transTimes = 106;
		}

		// Clearing curMusicId makes playerSound play the new map's default track.
		curMusicId = -1;
		playerSound();
		scanThisMapNpcTaskInfo();
	}

	/**
	 * Runs fixed per-map hooks after a load, chosen by map.id. Most hooks queue events through the
	 * single-id addEvents, taking ids from rows of the Event_Index table; that overload skips ids
	 * already running or finished, so reloading a map does not repeat them.
	 */
	public void scanForMapEventToDo() {

		// Map 2 queues its first event only while no UI panel is open.
		if (map.id == 2) {
			if (ui != null && ui.isEmpty()) {
				addEvents(Manage.getData(Manage.Event_Index)[0][0]);
			}
		} else if (map.id == 1) {
			// Map 1 queues its event and empties the map cache, so no earlier map keeps its
			// figures.
			addEvents(Manage.getData(Manage.Event_Index)[3][0]);
			mapPlayer.clear();
		} else if (map.id == 7) {
			// On map 7 figure 1011 is hidden once me already has a pet on this map.
			Figure pet = getMyPet(me);
			if(pet != null){
				Figure dog = getThisMapFigure(1011);
				if(dog != null){
					Pub.setByteData(dog.data_byte, Figure.byte_visible, (byte) 0);
				}
			}
		} else if (map.id == 12) {
			// Map 12 creates figure 10 at 550,150 facing direction 1 once task 26 is complete, and
			// otherwise takes it out of the list.
			if (needAddMum()) {
				Figure f = initNewNpc(10, 550, 150);
				f.player.setDir((byte) 1);
				map.player.addElement(f);
			} else {
				for (int i = 0; i < map.player.size(); i++) {
					Figure f = (Figure) map.player.elementAt(i);
					if (f.getId() == 10) {
						map.player.removeElement(f);
					}
				}
			}
		} else if (map.id == 27) {
			// Map 27 shows every door once task 26 is complete; until then the door with id 2 is
			// hidden.
			boolean complete = false;
			int i = 0;
			for (i = 0; i < Manage.myTask.size(); i++) {
				Task task = (Task) Manage.myTask.elementAt(i);
				if (task.getId() == 26 && task.getComplete() == 1) {
					complete = true;
				}
			}
			if (complete) {
				for (i = 0; i < map.door.size(); i++) {
					Figure door = (Figure) map.door.elementAt(i);
					Pub.setBooleanData(door.data_byte, Figure.byte_visible, true);
				}
			} else {
				for (i = 0; i < map.door.size(); i++) {
					Figure door = (Figure) map.door.elementAt(i);
					if (door.getId() == 2) {
						Pub.setBooleanData(door.data_byte, Figure.byte_visible, false);
					}
				}
			}
		} else if (map.id == 32) {
			// Maps 32 to 36 and 24 each queue the first event of one fixed Event_Index row; map 38
			// queues every event of its row.
			short eventIndex[][] = Manage.getData(Manage.Event_Index);
			System.out.println("tem[27][0] = " + eventIndex[26][0]);
			addEvents(eventIndex[26][0]);
		} else if (map.id == 33) {
			short eventIndex[][] = Manage.getData(Manage.Event_Index);
			System.out.println("tem[15][0] = " + eventIndex[14][0]);
			addEvents(eventIndex[14][0]);
		} else if (map.id == 34) {
			short eventIndex[][] = Manage.getData(Manage.Event_Index);
			System.out.println("tem[16][0] = " + eventIndex[15][0]);
			addEvents(eventIndex[15][0]);
		} else if (map.id == 35) {
			short eventIndex[][] = Manage.getData(Manage.Event_Index);
			System.out.println("tem[17][0] = " + eventIndex[16][0]);
			addEvents(eventIndex[16][0]);
		} else if (map.id == 36) {
			short eventIndex[][] = Manage.getData(Manage.Event_Index);
			System.out.println("tem[18][0] = " + eventIndex[17][0]);
			addEvents(eventIndex[17][0]);
		} else if (map.id == 24) {
			short eventIndex[][] = Manage.getData(Manage.Event_Index);
			System.out.println("tem[23][0] = " + eventIndex[22][0]);
			addEvents(eventIndex[22][0]);
		} else if (map.id == 38) {
			short eventIndex[][] = Manage.getData(Manage.Event_Index);
			System.out.println("tem[25][0] = " + eventIndex[24][0]);
			for (short j = 0; j < eventIndex[24].length; j++) {
				addEvents(eventIndex[24][j]);
			}
		} else if (map.id == 8) {
			// Map 8 keeps a one-byte record store entry named yjtom. When the entry is missing or
			// its first byte is 0, a one-byte entry is added and every UI panel is closed.
			byte[] rmsBytes = JFile.get_RMSStoreBytes("yjtom");
			if (rmsBytes == null || rmsBytes[0] == 0) {
				JFile.add_RMSStore("yjtom", new byte[1]);
				ui.closeAll();
				StringBuffer buffer = new StringBuffer();
				buffer.append(TextArea.colorSign);
				buffer.append("&").append(
						"开启\"杨戬无双所有剧情\",信息费2元,需发送一条短信,2元/条(不含通信费),是否确认购买?");
			} else {
				System.out.println("剧情已经开启");
			}
		} else if(map.id == 43){
			// Map 43 queues every event in Event_Index row 27 and strips all buffs from me.
			short eventIndex[][] = Manage.getData(Manage.Event_Index);
			for (short j = 0; j < eventIndex[27].length; j++) {
				addEvents(eventIndex[27][j]);
			}
			me.removeAllBuff();
		}
	}

	/**
	 * True only when task 26 is in the task list with its complete state equal to 1; a null task
	 * list counts as false.
	 */
	public boolean needAddMum() {
		if (Manage.myTask != null) {
			for (int i = 0; i < Manage.myTask.size(); i++) {
				Task task = (Task) Manage.myTask.elementAt(i);
				if (task.getId() == 26 && task.getComplete() == 1) {
					return true;
				}
			}
		}
		return false;
	}

	/*
	 * 创建主角（及宠物）并加入当前地图、
	 */
	public void initNewMe() {
		// A new me is built only when none exists: it takes NPC data row 1, is typed Type_Me, gets
		// fresh goods with slot 0 ready, and Manage recomputes its HP and attract values. An
		// existing me is simply added to the list.
		if (me == null) {
			me = new Figure();
			me = Manage.setMapDataToFigure(me, Manage
					.getNpcDataToFigure(1), 6);
			Pub.setByteData(me.data_byte, Figure.byte_type, Figure.Type_Me); // 可以操作
			me = Manage.initFigure(me);
			me.revive();
			me.init();
			Pub.setShortData(me.data_short, Figure.short_mapId, (short) map.id);
			me.setAction((byte) 0);
			Manage.goods = new Vector[4];
			Manage.goods[0] = new Vector();
			Manage.upDateMyHp();
			Manage.setMaxArract();
		}
		map.player.addElement(me);

		// Outside map 1 a companion is also added from NPC data row 2 as a group 0 monster; no
		// master link is set on it here.
		if (map.id != 1) { // 初始场景不用加载鬓发
			Figure pet = new Figure();
			pet = Manage.setMapDataToFigure(pet, Manage
					.getNpcDataToFigure(2), 6);
			Pub.setByteData(pet.data_byte, Figure.byte_type, Figure.Type_Monster);
			Pub.setByteData(pet.data_byte, Figure.byte_group, (byte) 0);
			Pub.setByteData(pet.data_byte, Figure.byte_attackMode, (byte) 1);
			Pub.setShortData(pet.data_short, Figure.short_mapId, (short) map.id);

			pet = Manage.initFigure(pet);
			pet.revive();
			pet.init();
			pet.setAction((byte) 0);
			map.player.addElement(pet);
		}
		// Camera and input both go to me.
		map.setCamera(me);
		control = me;
	}

	/**
	 * Builds a figure that the caller must add to map.player. Ids below 1000 make a group 0 NPC
	 * from NPC data; ids of 2000 and up make a group 1 monster from this map's data with walk mode
	 * 3; ids from 1000 to 1999 return a bare Figure with no data loaded.
	 */
	public Figure initNewNpc(int id, int x, int y) {
		Figure figure = new Figure();
		System.out.println("id = " + id);
		if (id < 1000) {
			figure = Manage.setMapDataToFigure(figure, Manage
					.getNpcDataToFigure(id), 6);
			Pub.setByteData(figure.data_byte, Figure.byte_type, Figure.Type_Npc);
			Pub.setByteData(figure.data_byte, Figure.byte_group, (byte) 0);
			Pub.setByteData(figure.data_byte, Figure.byte_attackMode, (byte) 1);
			Pub.setShortData(figure.data_short, Figure.short_mapId, (short) map.id);
			Pub.setByteData(figure.data_byte, Figure.byte_visible, (byte) 1);
			figure = Manage.initFigure(figure);
			figure.revive();
			figure.init();
			// x、y为特殊值时按参照角色定位
			if (x == -1000 && y == -1000) {
				// -1000,-1000 places the NPC 5 pixels above me and gives it control and the
				// camera; -1001 puts it 50 pixels left of figure 2011, -2000 on figure 2, and
				// -1002 above me without taking control. When the reference figure is missing the
				// position is left unset.
				figure.setAx(me.getAx());
				figure.setAy(me.getAy() - 5);
				control = figure;
				map.camera = figure;
				System.out.println("特殊杨戬暴走");
			} else if (x == -1001 && y == -1001) {
				Figure yuan = getThisMapFigure(2011);
				if (yuan != null) {
					figure.setAx(yuan.getAx() - 50);
					figure.setAy(yuan.getAy() - 5);
				}
			} else if (x == -2000 && y == -2000) {
				Figure dog = getThisMapFigure(2);
				if(dog != null){
					figure.setAx(dog.getAx());
					figure.setAy(dog.getAy());
				}
			} else if (x == -1002 && y == -1002) {
				figure.setAx(me.getAx());
				figure.setAy(me.getAy() - 5);
			} else {
				figure.setAx(x);
				figure.setAy(y);
			}
			figure.setAction((byte) 0);
		} else if (id >= 2000) {
			figure = Manage.setMapDataToFigure(figure, Manage
					.getMapDataToFigure(id, map.id), 0);
			Pub.setByteData(figure.data_byte, Figure.byte_walkMode, (byte) 3);
			Pub.setByteData(figure.data_byte, Figure.byte_type, Figure.Type_Monster);
			Pub.setByteData(figure.data_byte, Figure.byte_group, (byte) 1);
			Pub.setShortData(figure.data_short, Figure.short_mapId, (short) map.id);
			Pub.setByteData(figure.data_byte, Figure.byte_visible, (byte) 1);
			figure = Manage.initFigure(figure);
			figure.revive();
			figure.init();
			// -1000,-1000 puts the monster 5 pixels above figure 9.
			if (x == -1000 && y == -1000) {
				Figure npc = getThisMapFigure(9);
				if (npc != null) {
					figure.setAx(npc.getAx());
					figure.setAy(npc.getAy() - 5);
				}
				System.out.println("特殊阳炎位置");
			} else {
				figure.setAx(x);
				figure.setAy(y);
			}

			// Home point used by patrol and retreat: the foot centre, 9 pixels above the bottom. A
			// monster at 300,200 that is 40 wide and 60 high gets 320,251.
			Pub.setIntData(figure.data_int, Figure.int_oldX, figure.getAx() + figure.getWidth() / 2);
			Pub.setIntData(figure.data_int, Figure.int_oldY, figure.getAy() + figure.getHeight() - 9);
			figure.setAction((byte) 0);

		}
		return figure;
	}


	/**
	 * 获取当前场景人物对象
	 * @param id		人物id
	 * @return
	 */
	public static Figure getThisMapFigure(int id)
	{
		// Returns the first figure in map.player order with this id that is not a transporter, so
		// a door sharing the id is passed over; null when none matches.
		Figure fig = null;
		for (int i = 0; i < map.player.size(); i++)
		{
			fig = (Figure) (map.player.elementAt(i));
			if (Pub.getIntData(fig.data_int, Figure.int_id) == id
					&& Pub.getByteData(fig.data_byte, Figure.byte_type) != Figure.Type_Trans)
				return fig;
		}
		return null;
	}

	/**
	 * 取我档前宠物
	 * @param fig
	 * @return
	 */
	public static Figure getMyPet(Figure fig)
	{
		// Returns the first figure whose master is the given figure by reference, or null when
		// there is none.
		Figure pet = null;
		for (int i = 0; i < map.player.size(); i++)
		{
			pet = (Figure) (map.player.elementAt(i));
			if (pet.master == fig)
				return pet;
		}
		return null;
	}

	/**
	 * Each transporter in map.player gets position type 92, is initialised and is appended to
	 * map.door. map.door is not cleared here, so the cached branch of initThisMap empties it
	 * before calling.
	 */
	public void addTrans()
	{
		for (int i = 0; i < map.player.size(); i++)
		{
			Figure trans = (Figure) (map.player.elementAt(i));
			if (Pub.getByteData(trans.data_byte, Figure.byte_type) == Figure.Type_Trans)
			{
				System.out.println("==================================================================");
				Pub.setShortData(trans.data_short, Figure.short_posType, (short)92);
				trans.init();
				map.door.addElement(trans);
			}
		}
	}



	/**
	 * 判断某个地图格子是否可行走(有可能该点是障碍物)
	 * @param theX
	 * @param theY
	 * @return
	 */
	public static boolean canCross(short theX, short theY)
	{
		// Every point counts as walkable, so the fallbacks that depend on this test in
		// getEightPositionOfPlayer and pointerPressed never trigger.
		return true;
	}

	/**
	 * 在事件要进行时,把后面的事件合并进来,并且自动执行
	 * 
	 * @param eventRow
	 *            事件行数组
	 * @return
	 */
	public boolean addEvents(short[] eventRow)
	{
		// Queues the still-pending events from one trigger row and returns true if any was queued.
		// Events already running or finished are dropped, events whose prerequisite (script[0] >
		// 0) is not finished are dropped, and must-run events (script[0] == -1) are dropped when
		// another event passed its prerequisite or the queue is already busy.
		boolean hasDoEvent = false;
		short[] pending = new short[eventRow.length];
		System.arraycopy(eventRow, 0, pending, 0, eventRow.length);
		//删除已执行过的事件
		int m = 1;
		// Index 0 of eventRow is never an event id; every loop here starts at 1. A zero in pending marks
		// an event as dropped, so eventRow itself is left unchanged.
		for (; m < eventRow.length; m++)
		{
			for (int i = 0; i < Manage.myEvents[0].length; i++)
				if (eventRow[m] == Manage.myEvents[0][i])
				{//删去该行ID的事件
					pending[m] = 0;
				}
		}
		for (m = 1; m < eventRow.length; m++)
		{
			for (int i = 0; i < Manage.myEvents[1].length; i++)
				if (eventRow[m] == Manage.myEvents[1][i])
				{//删去该行ID的事件
					pending[m] = 0;
				}
		}

		boolean hasMustDo = false;
		boolean hasOtherDo = false;
		short[] script;
		for (m = 1; m < eventRow.length; m++)
		{
			if (pending[m] == 0)
				continue;
			// Event ids are 1-based in the event data, so id n reads row n - 1.
			script = Manage.getIndexData(eventRow[m] - 1, Manage.allEventData);//找事件的自动执行脚本
			//是否要执行前置条件判断
			if (script[0] > 0)
			{//是否需检验前置条件的ID
				boolean has = false;
				for (int i = 0; i < Manage.myEvents[1].length; i++)
				{//前置事件已存在则通过
					if (script[0] == Manage.myEvents[1][i])
					{
						hasOtherDo = true;
						has = true;
						break;
					}
				}
				if (!has)
				{//将没有通过前置条件判断的事件剔除出去
					pending[m] = 0;
				}
			}
			else if (script[0] == -1)
			{
				hasMustDo = true;
			}
		}
		// For example, with an empty queue a row holding one must-run event and one event whose
		// prerequisite is finished keeps only the second; with a busy queue no must-run event from
		// this row is added.
		if ((hasMustDo && hasOtherDo) || (autoDo != null && autoDo.size() > 0))
		{//既有要自动执行的事件,又有其它事件,后面的不执行
			for (m = 1; m < eventRow.length; m++)
			{
				if (pending[m] == 0)
					continue;
				if (Manage.getIndexData(eventRow[m] - 1, Manage.allEventData)[0] == -1)
					pending[m] = 0;
			}
		}
		// Each kept event becomes one kind-1 entry {1, m, script[m]} per nonzero script slot m,
		// then a kind-3 entry {3, id}. A script {-1, 0, 104, 0, 212} for event 7 queues {1,2,104},
		// {1,4,212} and {3,7}.
		for (int i = 1; i < pending.length; i++)
		{//不为0则表明需执行该事件
			if (pending[i] != 0)
			{
				hasDoEvent = true; //现有需要执行的任务
				script = Manage.getIndexData(pending[i] - 1, Manage.allEventData);
				if (autoDo == null)
					autoDo = new Vector();
				for (m = 1; m < script.length; m++)
				{
					if (script[m] != 0)
						autoDo.addElement(new short[]
						{ 1, (short) m, script[m] });
				}
				autoDo.addElement(new short[]
				{ 3, pending[i] });
				// Marking the event running stops it being queued twice before doFinish takes it
				// off this list.
				Manage.myEvents[0] = Pub.addShort(Manage.myEvents[0], pending[i]);
			}
		}
		return hasDoEvent;
	}

	/**
	 * 锁定的角色死亡时缩短血条显示时间并清除伤害显示
	 * @param locker
	 */
	static public void lockerIsDead(Figure locker)
	{
		// Acts only when the dead figure is the one whose HP bar is shown: the bar time drops to
		// 20 and its pending damage figure is cleared.
		if (myLocker == locker)
		{
			lockerHpShowTime = 20;
			Pub.setIntData(locker.data_int, Figure.int_cutHps, 0);
		}
	}
	
	/**
	 * Shows the map-cleared notice (string 114) once, except on map 63. When chapters is not null,
	 * any visible living enemy monster that is not occupation 10 ends the check early; otherwise
	 * the scan has no effect and the notice logic runs.
	 */
	public void scanIcanChangeMap()
	{
		for (int i = 0; i < map.player.size(); i++)
		{
			Figure f = (Figure) map.player.elementAt(i);
			if (!Pub.getBooleanData(f.data_byte, Figure.byte_visible))
				continue;//不显示
			if (Pub.getByteData(f.data_byte, Figure.byte_occupation) == 10)
				continue;
			if (Pub.getByteData(f.data_byte, Figure.byte_isDead) != 0)
				continue;//死了
			if (Pub.getByteData(f.data_byte, Figure.byte_type) != Figure.Type_Monster)
				continue;//不是怪物类型
			if (Pub.getByteData(f.data_byte, Figure.byte_group) == Pub.getByteData(me.data_byte, Figure.byte_group))
				continue;//是没有攻击对象的阵营
			if (chapters != null)
				return;
		}
		// isKillOver goes 0 to 1 to 2 within one call, so the notice can only appear during the
		// first call that gets this far, and isFirstCanChangeMap also limits it to once.
		if (isKillOver == 0)
		{
			isKillOver = 1;
		}
		Manage.getData(30);
		if (isFirstCanChangeMap && Game.map.id != 63 && isKillOver == 1)
		{

			setYellowTextOnScreen(Manage.getIndexString(114));
			isFirstCanChangeMap = false;
		}
		if (isKillOver == 1)
			isKillOver = 2;
	}
	/**
	 * Called when a figure takes damage. Hitting the same target again raises shakeStrength 1, 2,
	 * 3, 3; a new target clears the old one's pending damage number and resets it to 1. The bar
	 * time is refilled either way.
	 */
	public static void setLockerHp(Figure locker)
	{
		if (locker == myLocker)
		{//设定抖动强度
			shakeStrength++;
			if (shakeStrength > 3)
				shakeStrength = 3;
		}
		else
		{
			if (myLocker != null)
			{//老的黑脚清除血
				Pub.setIntData(myLocker.data_int, Figure.int_cutHps, 0);
			}
			shakeStrength = 1;
		}
		myLocker = locker;
		lockerHpShowTime = lockerHpShowMaxTime;
	}

	/**
	 * 初始化小动物
	 * @param id
	 * @param x
	 * @param y
	 * @param dir
	 */
	public void initAnimals(int id, int x, int y, byte dir)
	{
		// data_short 5 keeps the sprite id so event type 63 can remove sprites by id; data_short 3
		// and 4 hold the position and data_byte 7 the direction.
		Player spx = new SpriteX((SpriteData) Manage.getSpriteData(id));

		Pub.setShortData(spx.data_short, 5, (short) id);
		// Sprite 88 is initialised with -1 and goes to onMapAnim; every other id is initialised
		// with 1 and goes to the inherited animals list drawn by paintAnimals.
		if (id == 88)
		{
			spx.init(this, (short) (-1));
			Pub.setShortData(spx.data_short, 3, (short) (x));
			Pub.setShortData(spx.data_short, 4, (short) (y));
			Pub.setByteData(spx.data_byte, 7, dir);
			onMapAnim.addElement(spx);
		}
		else
		{
			spx.init(this, (short) (1));
			Pub.setShortData(spx.data_short, 3, (short) (x));
			Pub.setShortData(spx.data_short, 4, (short) (y));
			Pub.setByteData(spx.data_byte, 7, dir);
			animals.addElement(spx);
		}
	}
	
	/**
	 * Adds a sprite drawn in screen space. data_byte 4 is set to 1 to keep it alive, and
	 * paintOnScreenAnim drops it once that byte is 0. An x or y of -1000 centres it on that axis:
	 * on a 240-wide screen a 40-wide sprite gets x 100.
	 */
	public void initOnScreenAnimal(int id, int x, int y, byte dir)
	{
		Player spx = new SpriteX((SpriteData) Manage.getSpriteData(id));

		Pub.setShortData(spx.data_short, 5, (short) id);
		Pub.setByteData(spx.data_byte, 4, (byte) 1);
		spx.init(this, (short) (1));
		
		int px = x==-1000? (Windows.width/2-spx.getWidth()/2):x;
		int py = y == -1000 ? (Windows.height / 2 - spx.getHeight() / 2) : y;
		Pub.setShortData(spx.data_short, 3, (short) (px));
		Pub.setShortData(spx.data_short, 4, (short) (py));
		Pub.setByteData(spx.data_byte, 7, dir);
		onScreenAnim.addElement(spx);
	}
	
	/**
	 * 使用某个技能
	 * @param id
	 * @param figure
	 */
	public static void useSkill(int id,Figure figure,Figure targetMan)
	{
		// The skill must be in the figure's own list; an id it does not have does nothing.
		Skill skill = getSkillById(id,figure);//找到技能数据,判断是否出错
		if (skill == null)
			return;
		// Field 59 names a skill for the caster's pet. isSkillCanUse is asked without taking
		// costs, then the owner casts (paying costs) and the pet casts the field 59 skill from its
		// own list; with no pet a toast is shown and nothing is cast.
		if(Skill.getShortData(skill.getDataId(), (byte) 59)>0)
		{//如果有提供召唤兽就先召唤
			if(isSkillCanUse(skill,figure,false))
			{
				Figure fig = getMyPet(figure);
				if (fig != null)
				{
					useSkill(skill,id, figure,targetMan);
					Skill petSkill = getSkillById(Skill.getShortData(skill.getDataId(), (byte) 59),fig);
					useSkill(petSkill,Skill.getShortData(skill.getDataId(), (byte) 59), fig, null);
				}
				else
				{
					Toast.makeText(MyMIDlet.instance, "没有救出哮天犬,暂时不能使用", Toast.LENGTH_SHORT).show();
				}
			}
		}
		else
		{
			useSkill(skill, id, figure, targetMan);
		}
	}
	
	/**
	 * Performs a cast once isSkillCanUse has passed and taken the MP and HP costs. A null skill is
	 * looked up with Manage.getOneSkill. Melee skills set the action and either add the hit
	 * animation or apply damage at once, then buffs and summons; ranged skills only store the
	 * carried skill and set the action. The cooldown starts at the end.
	 */
	public static void useSkill(Skill skill,int id,Figure figure,Figure targetMan)
	{
		if (skill == null)
			skill = Manage.getOneSkill(id);
		if (isSkillCanUse(skill, figure, true))
		{
			// For me the cast is recorded in currentSkillId, shoutedLostTime restarts, and the
			// first skillReady entry for this id is set to 2.
			if (figure == me)
			{
				currentSkillId = (short) id;
				shoutedLostTime = maxLastTime;//2秒后必掉
				if (skillReady != null && skillReady.size() > 0)
				{
					for (int i = 0; i < skillReady.size(); i++)
					{
						int[] ready = (int[]) skillReady.elementAt(i);
						if (ready[1] == id)
						{
							ready[0] = 2;
							break;
						}
					}
				}
			}
			// Nothing is played while the figure's animation is 10 to 12; by this point the costs
			// were already taken above.
			if (figure.player.getAnimation() < 10 || figure.player.getAnimation() > 12)
			{//防移动中使用技能
				// Other figures with a talk string show it 50 pixels above their position.
				if (figure != me && Pub.getShortData(figure.data_short, Figure.short_useTalkSkillId) > 0)
				{
					figure.ta.setString(Manage.getIndexString(Pub.getShortData(figure.data_short, Figure.short_useTalkSkillId)), figure.getAx(), 
							figure.getAy() - 50, Pub.oneWordLength * 7, -1, 3, (byte) 1);
				}
				// Skill fields used below: 16 action index, 17 animation id, 18 direct effect
				// animation, 47 ranged flag; -1 means none.
				short ids = Pub.getShortData(skill.data_short, 0);
				int actionIndex = Skill.getShortData(ids, (byte) 16);			//技能动作
				short animal = Skill.getShortData(ids, (byte) 17);						//技能动画
				byte isLong = Skill.getByteData(ids, (byte) 47);	//是不是远程攻击
				// MapEngine.blackscreen is set to 4 for casts by me.
				if (figure == me)
					MapEngine.blackscreen = 4;
				if (isLong==Skill.SKILL_NotLongAttack)
				{//近攻
					isLong = -1;
					if (actionIndex != -1)
						figure.player.setAction((byte) actionIndex);
					Pub.setShortData(figure.data_short, Figure.short_skillIndex, (short) id);
					// With an animation the hit is left to that animation; figures other than me
					// pass id - 1. Such a figure with no target returns right after adding it,
					// skipping buffs, summons and the cooldown.
					if (animal != -1)
					{
						if (figure == me)
						{//攻击动画
							figure.addAnimation(0, (byte) id, 0, animal, null);
						}
						else
						{
							if (targetMan == null)
							{
								figure.addAnimation(0, (byte) id - 1, 0, animal, null);
								return;
							}
							else
								figure.addAnimation(0, (byte) id - 1, 0, animal, null);
						}
					}
					else if (Skill.getShortData(ids, (byte) 18) != -1)
					{//如果动画为-1时,否直接造成伤害
						// With no animation but a field 18 effect, damage is applied at once
						// through doSkillAffect.
						doSkillAffect(figure, skill);
					}
					//增加buff
					short firstBuffTypeId = Skill.getShortData(ids, (byte) 32);
					short firstBuffLevel = Skill.getShortData(ids, (byte) 33);
					short secondBuffTypeId = Skill.getShortData(ids, (byte) 35);
					// Buffs run when either buff pair, fields 32 and 33 or fields 35 and 36, has
					// both type and level set.
					if ((Skill.getShortData(ids, (byte) 36)!=-1 && secondBuffTypeId!=-1) || 
						(firstBuffLevel!=-1&& firstBuffTypeId!=-1))
						doBuffData(figure, skill, null, targetMan);
					// Summons happen only when there is neither an animation nor a direct effect.
					// Fields 39 to 41 and 42 to 44 each give monster id, lifetime in seconds (-1
					// for no limit) and count; seconds become ticks as s * 1000 / waitTimes, so 5
					// seconds at 100 ms per tick is 50 ticks.
					if (Skill.getShortData(ids, (byte) 17) == -1 && Skill.getShortData(ids, (byte) 18) == -1)
					{//无动画且无直接伤害时召唤怪物
						if (Skill.getShortData(ids, (byte) 39) != 0 && Skill.getByteData(ids, (byte) 40) != 0)
						{
							if (Skill.getShortData(ids, (byte) 40) == -1)
								addMonstersUseSkill(Skill.getShortData(ids, (byte) 39), (short) -1,
										Skill.getShortData(ids, (byte) 41), figure.getAx(), figure.getAy());
							else
								addMonstersUseSkill(Skill.getShortData(ids, (byte) 39),
										(short) (Skill.getShortData(ids, (byte) 40) * 1000 / Windows.waitTimes),
										Skill.getShortData(ids, (byte) 41), figure.getAx(), figure.getAy());
						}
						if (Skill.getShortData(ids, (byte) 42) != 0 && Skill.getByteData(ids, (byte) 43) != 0)
						{
							if (Skill.getShortData(ids, (byte) 43) == -1)
								addMonstersUseSkill(Skill.getShortData(ids, (byte) 42), (short) -1,
										Skill.getShortData(ids, (byte) 44), figure.getAx(), figure.getAy());
							else
								addMonstersUseSkill(Skill.getShortData(ids, (byte) 42),
										(short) (Skill.getShortData(ids, (byte) 43) * 1000 / Windows.waitTimes),
										Skill.getShortData(ids, (byte) 44), figure.getAx(), figure.getAy());
						}
					}
				}
				else
				{
					// Ranged skills store id + 1 in carrySkillId and only set the action here.
					Pub.setShortData(figure.data_short, Figure.short_carrySkillId, (short) (id + 1));
					if (actionIndex != -1)
						figure.player.setAction((byte) actionIndex);
				}
				// The cooldown starts: data_int 0 (time left) is loaded from data_int 1 (full
				// cooldown), and renewSkill counts it down each tick.
				Pub.setIntData(skill.data_int, 0, Pub.getIntData(skill.data_int, 1));
			}
		}
	}

	/**
	 * Casting entry point that shows a warning instead of casting while the skill is still cooling
	 * down.
	 */
	public void useSkillBefore(int id,Figure figure,Figure targetMan)
	{
		Skill skill = getSkillById(id,figure);//找到技能数据,判断是否出错
		short ids = Pub.getShortData(skill.data_short, 0);
		// When field 13 is not -1, this path shows text 113 while data_int[0] > 0 and otherwise
		// calls useSkill.
		if(Skill.getShortData(ids, (byte) 13)!=-1)
		{//技能冷却中则提示
			if (Pub.getIntData(skill.data_int, 0) > 0)
			{
				setYellowTextOnScreen(Manage.getIndexString(113));
			}
			else
				useSkill(id, figure, targetMan);
		}
		else
		{
			useSkill(id, figure, targetMan);
		}
	}
	
	/**
	 * 获取连环技能的目标,仅支持单体
	 * @param target
	 * @param targetValue
	 * @param figure
	 * @return
	 */
	private Figure useSkillTarget(int target,int targetValue,Figure figure)
	{
		// Picks one target for a chained skill by mode: 1 self, 2 the last boss in the caster's
		// group, 3 a random ally, 4 the ally with least HP, 5 the enemy with least defence, 6 the
		// enemy with least HP, 7 the enemy with most HP, 8 a random enemy. Dead, invisible,
		// special, transporter and occupation 10 figures are skipped.
		Figure realTarget = null,targetMan = null;
		boolean  isfirstTarget = true;
		int friendlyRan = getRanOfThisGroup(figure, (byte) 1);
		int enemyRan = getRanOfThisGroup(figure, (byte) 2);
		// When no ally qualifies (the caster itself counts when alive and visible) the caster is
		// returned; when no enemy qualifies the result is null.
		if (friendlyRan <= 0)
		{
			realTarget = figure;
		}
		else
		{
			// Both random indices are lowered by one before the scan. With three allies and a roll
			// of 3 the counter starts at 2, so the second ally is chosen; rolls 1 and 2 both
			// choose the first.
			friendlyRan--;
			if (enemyRan <= 0)
			{
				realTarget = null;
			}
			else
			{
				enemyRan--;
				for (int i = 0; i < map.player.size(); i++)
				{
					targetMan = (Figure) (map.player.elementAt(i)); //取出每一个对像
					//以下是几项必验条件的验证,主要是验证是否死了
					if (Pub.getByteData(targetMan.data_byte, Figure.byte_occupation) == 10)
					{
						continue;
					}
					else if (Pub.getByteData(targetMan.data_byte, Figure.byte_type) == Figure.Type_Special)
					{
						continue;
					}
					if (Pub.getByteData(targetMan.data_byte, Figure.byte_isDead) != 0)
					{
						continue;
					}
					else if (Pub.getByteData(targetMan.data_byte, Figure.byte_type) == Figure.Type_Trans)
					{//传输门不作为目标
						 continue;
					}
					if (!Pub.getBooleanData(targetMan.data_byte, Figure.byte_visible))
					{
						continue;
					}
					//主角 自己
					if (target == 1)
					{
						realTarget = figure;
					}
					else if (target == 6)      //世界 HP最少
					{
						if (Pub.getByteData(targetMan.data_byte, Figure.byte_group) == Pub.getByteData(figure.data_byte, Figure.byte_group))
						{
							continue;
						}
						if (isfirstTarget)
						{
							realTarget = targetMan;
							isfirstTarget = false;
						}
						if(Pub.getIntData(realTarget.data_int, Figure.int_hp)> Pub.getIntData(targetMan.data_int, Figure.int_hp))
						{
							realTarget = targetMan;
						}
					}
					else if (target == 4)	//队伍 HP最少
					{
						if (Pub.getByteData(targetMan.data_byte, Figure.byte_group) != Pub.getByteData(figure.data_byte, Figure.byte_group))
						{
							continue;
						}
						if (isfirstTarget)
						{
							realTarget = targetMan;
							isfirstTarget = false;
						}
						if(Pub.getIntData(realTarget.data_int, Figure.int_hp)> Pub.getIntData(targetMan.data_int, Figure.int_hp))
						{
							realTarget = targetMan;
						}		
					}
					else if (target == 7)	//敌方 HP最多
					{
						if (Pub.getByteData(targetMan.data_byte, Figure.byte_group) == Pub.getByteData(figure.data_byte, Figure.byte_group))
						{
							continue;
						}
						if (isfirstTarget)
						{
							realTarget = targetMan;
							isfirstTarget = false;
						}
						if(Pub.getIntData(realTarget.data_int, Figure.int_hp)< Pub.getIntData(targetMan.data_int, Figure.int_hp))
						{
							realTarget = targetMan;
						}
					}
					else if (target == 2)			//队伍 BOSS
					{
						if (Pub.getByteData(targetMan.data_byte, Figure.byte_group) != Pub.getByteData(figure.data_byte, Figure.byte_group))
						{
							continue;
						}
						if (Pub.getByteData(targetMan.data_byte, Figure.byte_bossType)==1)
						{//找到BOSS
							realTarget = targetMan;
						}
					}
					else if (target == 3)	// 我己队伍
					{
						if(friendlyRan<0)
							continue;
						if (Pub.getByteData(targetMan.data_byte, Figure.byte_group) == Pub.getByteData(figure.data_byte, Figure.byte_group))
						{
							friendlyRan--;
							if(friendlyRan<=0)
							{
								friendlyRan=-1;
								realTarget = targetMan;
							}
						}
					}
					else if (target == 8)		//敌方队伍
					{
						if(enemyRan<0)
							continue;
						if (Pub.getByteData(targetMan.data_byte, Figure.byte_group) != Pub.getByteData(figure.data_byte, Figure.byte_group))
						{
							enemyRan--;
							if(enemyRan<=0)
							{
								enemyRan=-1;
								realTarget = targetMan;
							}
						}							
					}
					else if (target == 5)			//敌方队伍 物理防护最低
					{
						if (Pub.getByteData(targetMan.data_byte, Figure.byte_group) == Pub.getByteData(figure.data_byte, Figure.byte_group))
						{
							continue;
						}
						if (isfirstTarget)
						{
							realTarget = targetMan;
							isfirstTarget = false;
						}
						if(Pub.getIntData(realTarget.data_int, Figure.int_def)>Pub.getIntData(targetMan.data_int, Figure.int_def))
						{
							realTarget = targetMan;
						}
					}					
				}
			}
		}		
		return realTarget;
	}
	
	/**
	 * 召唤怪物
	 * @param monsterId
	 * @param time
	 * @param num
	 * @param x
	 * @param y
	 */
	public static void addMonstersUseSkill(short monsterId,short time,short num,int x,int y)
	{
		// A negative id names a summon group handled by summanMonsterBySpId; an id of 0 or a count
		// of 0 or less adds nothing.
		if(monsterId<=0 || num<=0)
		{
			if(monsterId<0)
				summanMonsterBySpId(monsterId, x, y);
			return;
		}

        // Spawn points come from getEightPositionOfPlayer. Each monster is hostile group 1, locked
        // on me, waits 30000 ticks before reviving, and lives for time ticks (-1 for no limit),
        // which playersControl counts down.
        short[][] position = getEightPositionOfPlayer(num, x, y);
        for (int i = 0; i < num; i++) {
            Figure monster = new Figure();
            Pub.setByteData(monster.data_byte, Figure.byte_bossType, (byte) 0);
            Pub.setIntData(monster.data_int, Figure.int_mapId, map.id);
            // nextInt() % 20 lies in -19..19, so the starting patrol time is -9..29.
            Pub.setShortData(monster.data_short, Figure.short_movetime, (byte) (Pub.ran.nextInt() % 20 + 10));
            Pub.setIntData(monster.data_int, Figure.int_id, monsterId);

            Pub.setByteData(monster.data_byte, Figure.byte_type,
                    Figure.Type_Monster);
            monster = Manage.setMapDataToFigure(monster, Manage.getMapDataToFigure(
                    monsterId, map.id), 0);
            monster.init();
            monster.initNewPlayer();
            Pub.setShortData(monster.data_short, Figure.short_liveForTime, time);
            Pub.setByteData(monster.data_byte, Figure.byte_group,
                    (byte) 1);
            Pub.setShortData(monster.data_short, Figure.short_nowWaitTime,
                    (short) 30000);
            monster.locker = me;
            monster.setAx(position[i][0]);
            monster.setAy(position[i][1]);
            Pub.setIntData(monster.data_int, Figure.int_oldX, position[i][0]);
            Pub.setIntData(monster.data_int, Figure.int_oldY, position[i][1]);
            // Plays animation 75 on each summoned monster as it appears.
            monster.addAnimation(0, 0, 0, 75, null);
            map.player.addElement(monster);
        }
	}

public static void changeGroup(Figure f,byte group){
	
}

/**
 * Reads summon group |monsterId| from row |monsterId| - 1 of the summon table as triples of
 * monster id, count and lifetime, and summons each triple at x,y. A row {2003, 2, 100} adds two of
 * monster 2003 that live 100 ticks; a negative id in a triple is expanded the same way.
 */
public static void summanMonsterBySpId(short monsterId,int x,int y){
	//加载表c区域资料
	short[][] summanMonsterId=Manage.getData(Manage.summanMonsterId);
	short trueId,trueNum,trueTime;
	int len = summanMonsterId[Pub.getAbs(monsterId)-1].length/3;
	for(int i=0;i<len;i++){
		//取出召唤出怪物id，数目，时间
		trueId=summanMonsterId[Pub.getAbs(monsterId)-1][i*3];
		trueNum=summanMonsterId[Pub.getAbs(monsterId)-1][i*3+1];
		trueTime=summanMonsterId[Pub.getAbs(monsterId)-1][i*3+2];
		Game.addMonstersUseSkill(trueId,trueTime,trueNum, x, y);
	}
}

/**
 * Returns num spawn points around x,y. With -1000,-1000 the points are around me: 50 left, 50
 * below, 50 past my right edge, and every further point 50 above. Otherwise the points follow a
 * 25-pixel ring chosen by i % 8.
 */
public static short[][] getEightPositionOfPlayer(int num,int x,int y){  
	short[][] position = new short[num][2];
	int ax,ay;
	if(x==-1000&&y==-1000){
		ax=me.getAx();
		ay=me.getAy();
		for(int i=0;i<position.length;i++){
			if(i==0){
				position[i][0]= (short) (ax-50);
				position[i][1]= (short) ay;
			}else if(i==1){
				position[i][0]= (short) ax;
				position[i][1]= (short) (ay+50);
			}else if(i==2){
				position[i][0]= (short) (me.getWidth()+ax+50);
				position[i][1]= (short) ay;
			}else {
				position[i][0]= (short) ax;
				position[i][1]= (short) (ay-50);
			}
		}
		return position;
	}else {
		ax=x;
		ay=y;
	}
	for(int i=0;i<position.length;i++){
		//设置召唤怪物的站位
		switch(i%8){
		// Indices 0 to 7 give ax-25,ay-25; ax,ay-25; ax+25,ay-25; ax+25,ay; ax+25,ay+25; ax,ay+25;
		// ax-25,ay; ax-25,ay+25. The offset uses i rather than i % 8, so index 8 lands at
		// ax+175,ay-25.
		case 0:
		case 1:
		case 2:
			position[i][1]= (short) (ay-25);
			position[i][0]= (short) (ax+(i-1)*25);
			break;
		case 3:
		case 4:
			position[i][0]= (short) (ax+25);
			position[i][1]= (short) (ay+(i-3)*25);
			break;
		case 5:
			position[i][0]= (short) ax;
			position[i][1]= (short) (ay+25);
			break;
		case 6:
		case 7:
			position[i][0]= (short) (ax-25);
			position[i][1]= (short) (ay+(i-6)*25);
			break;
		}
		if(!canCross(position[i][0], position[i][1])){
			position[i][0]= (short)ax;
			position[i][1]= (short)ay;
		}
	}
	return position;
}

public static boolean isSpecialFigure(Figure f){
	return f.isSpecial(true);
}


//武功BUFF产生影响
public static void doBuffAffect(Figure figure,Figure magic,short buffCallWayId,short buffTypeId,short buffLevel){
	// Applies one buff around a centre figure. The call-way table gives box width (7), height (8),
	// how many figures it may reach (6) and who qualifies (5): 2 the centre only, 1 anyone, 4
	// living figures of another group, 3 living figures of its group, other values anyone.
	short affectId = 7;
	short buff_w= Buff.getBuffCallWayShortData(buffCallWayId, affectId);
	affectId = 8;
	short buff_h= Buff.getBuffCallWayShortData(buffCallWayId, affectId);
	// The box is centred on the figure's feet: a figure at 100,50 that is 40 wide and 60 high,
	// with an 80 by 20 box, gets a box starting at 80,100.
	short radius_x = (short) (figure.getAx() + figure.getWidth()/2-buff_w/2);
	short radius_y = (short) (figure.getAy() + figure.getHeight()-buff_h/2);
	affectId = 6;
	short acctiveNum= Buff.getBuffCallWayShortData(buffCallWayId, affectId);
	affectId = 5;
	short affectId1= Buff.getBuffCallWayShortData(buffCallWayId, affectId);
	for (int m = 0; m < map.player.size(); m++) {
		Figure mon = (Figure) map.player.elementAt(m);
		if(isSpecialFigure(mon)){
			continue;
		}
		boolean canDo = false;
		if(affectId1==2){
			if(mon==figure){
				canDo = true;
			}
		}else if(affectId1==1){
			canDo = true;
		}else if(affectId1==4){
			if(Pub.getByteData(mon.data_byte, Figure.byte_isDead)==0&&Pub.getByteData(mon.data_byte, Figure.byte_group)!=Pub.getByteData(figure.data_byte, Figure.byte_group)){
				canDo = true;
			}
		}else if(affectId1==3){
			if(Pub.getByteData(mon.data_byte, Figure.byte_isDead)==0&&Pub.getByteData(mon.data_byte, Figure.byte_group)==Pub.getByteData(figure.data_byte, Figure.byte_group)){
				canDo = true;
			}
		}else{
			canDo = true;
		}
		if(!canDo){
			continue;
		}

		
		// Hits are tested against each figure's 9-pixel foot strip; once the count reaches 0 the
		// method returns, so later figures in the list get nothing.
		if (Pub.isIntersection(mon.getAx(), mon.getAy() + mon.getHeight()-9, mon.getWidth(), 9,radius_x, radius_y,
				buff_w, buff_h)) {
			if(acctiveNum<=0){
				return;
			}
			acctiveNum--;
			mon.initBuff(buffTypeId, buffLevel, figure, magic);
			
		}
	}
}

//武功装备BUFF产生影响
public static void doBuffData(Figure figure, Skill skill,Equipment equ,Figure targetMan){
	// A given target replaces the caster as the centre of the buff area.
	if(targetMan!=null){
		figure = targetMan;
	}
	int buff_x,buff_y,buff_w,buff_h;
	buff_x=buff_y=buff_w=buff_h=0;
	byte pos = 0;
	short id = Pub.getShortData(skill.data_short, pos);
	int sharp = -1;
	int radius_x=-1,radius_y=-1;
	byte targetType = -1;
	short buffCallWayId1=Skill.getShortData(id, (byte) 31);
	short buffCallWayId2=Skill.getShortData(id, (byte) 34);
	// Skill fields 31 and 34 are the call ways of the two buffs. The area comes from fields 20
	// (shape), 22 (width), 21 (height) and 26 (target type): type 1 shape 1 is centred on the
	// feet, shape 2 covers the half in the facing direction; type 2 is a box 40 pixels ahead.
	// Facing 2 leaves the box at 0,0 with zero size.
	if(buffCallWayId1!=-1||buffCallWayId2!=-1){
		pos = 20;
		sharp = Skill.getByteData(id, pos);
		pos = 22;
		radius_x= Skill.getShortData(id, pos);
		pos = 21;
		radius_y= Skill.getShortData(id, pos);
		pos = 26;
		targetType = Skill.getByteData(id, pos);
		if (targetType == 1) {
			if (sharp == 1) {
				buff_x = figure.getAx() + figure.getWidth()/2-radius_x/2;
				buff_w = radius_x;
				buff_y = figure.getAy() + figure.getHeight()-radius_y/2;
				buff_h = radius_y;
			} else if (sharp == 2) {
				if (figure.player.getDir() == 1) {
					buff_x = figure.getAx() + figure.getWidth()/2 -radius_x;
					buff_w = radius_x;
					buff_y = figure.getAy() + figure.getHeight() -radius_y/2;
					buff_h = radius_y;
				} else if (figure.player.getDir() == 0) {
					buff_x = figure.getAx() + figure.getWidth()/2 ;
					buff_w = radius_x;
					buff_y = figure.getAy() + figure.getHeight() -radius_y/2;
					buff_h = radius_y;
				} else if (figure.player.getDir() == 2) {
				}
			}
		} else if (targetType == 2) {
			int dis = 40;
			if (figure.player.getDir() == 1) {
				buff_x = figure.getAx() - dis -radius_x/2;
				buff_w = radius_x;
				buff_y = figure.getAy() + figure.getHeight() -radius_y/2;
				buff_h = radius_y;
			} else if (figure.player.getDir() == 0) {
				buff_x = figure.getAx() + figure.getWidth()/2 + dis;
				buff_w = radius_x;
				buff_y = figure.getAy() + figure.getHeight() -radius_y/2;
				buff_h = radius_y;
			} else if (figure.player.getDir() == 2) {
			}
		}
		
		
		// Each call passes only one call way and -1 for the other, so doBuffTarget applies one
		// buff pair per call.
		if(buffCallWayId1!=-1){
			doBuffTarget(skill, buff_x, buff_y, buff_w, buff_h, figure, null,buffCallWayId1, (short)-1,null);
		}
		if(buffCallWayId2!=-1){
			doBuffTarget(skill, buff_x, buff_y, buff_w, buff_h, figure, equ, (short)-1,buffCallWayId2,null);
		}		
	}
	if(equ!=null){
		pos=28;
		Equipment.getShortData(id, pos);
	}
}

/**
 * Picks figures inside the skill's box and applies its buffs through doBuffAffect, which spreads
 * each buff again around that figure using its call-way box. Field 23 limits how many are picked
 * and field 25 who qualifies: 2 living figures of another group not of group 10 or occupation 10,
 * 5 living same-group figures, 4 the caster, 6 nobody, others anyone. With targetMan set only that
 * figure is used.
 */
public static void doBuffTarget(Skill skill,int skill_x,int skill_y,int skill_w,int skill_h,Figure figure,Equipment equipment,short buffCallWayId1,short buffCallWayId2,Figure targetMan){
	if(skill!=null){
		short[] data_short = skill.data_short;
		byte pos = 0;
		short id = Pub.getShortData(data_short, pos);
		int sharp = Skill.getShortData(id, (byte) 23);
		short affectId = Skill.getShortData(id, (byte) 25);
		pos = 32;
		short firstBuffTypeId = Skill.getShortData(id, pos);
		pos = 33;
		short firstBuffLevel = Skill.getShortData(id, pos);
		pos = 35;
		short secondBuffTypeId = Skill.getShortData(id, pos);
		pos = 36;
		short secondBuffLevel = Skill.getShortData(id, pos);

		
		if(targetMan==null){
			for (int m = 0; m < map.player.size(); m++) {
				Figure mon = (Figure) map.player.elementAt(m);	
				if(isSpecialFigure(mon)){
					continue;
				}
				boolean canDo = false;
				if(affectId==2){
					if(Pub.getByteData(mon.data_byte, Figure.byte_isDead)==0&&Pub.getByteData(mon.data_byte, Figure.byte_group)!=Pub.getByteData(figure.data_byte, Figure.byte_group)&&Pub.getByteData(mon.data_byte, Figure.byte_group)!=10&&Pub.getByteData(mon.data_byte, Figure.byte_occupation)!=10){
						canDo = true;
					}
				}else if(affectId==5){
					if(Pub.getByteData(mon.data_byte, Figure.byte_isDead)==0&&Pub.getByteData(mon.data_byte, Figure.byte_group)==Pub.getByteData(figure.data_byte, Figure.byte_group)){
						canDo = true;
					}
				}else if(affectId==4){
					if(mon==figure){
						canDo = true;
					}
				}else if(affectId!=6){
					canDo = true;
				}
				
				if(!canDo){
					continue;
				}
				
				if (Pub.isIntersection(mon.getAx(), mon.getAy() + mon.getHeight()-9, mon.getWidth(), 9,skill_x, skill_y,
						skill_w, skill_h)) {
					
					// The count is checked before use: when it reaches 0 the scan stops.
					if(sharp<=0){
						break;
					}
					sharp--;
					
					if(firstBuffLevel!=-1&&firstBuffTypeId!=-1&&buffCallWayId1!=-1){
						doBuffAffect(mon,figure,buffCallWayId1,firstBuffTypeId,firstBuffLevel);
					}
					if(secondBuffLevel!=-1&&secondBuffTypeId!=-1&&buffCallWayId2!=-1){
						doBuffAffect(mon,figure,buffCallWayId2,secondBuffTypeId,secondBuffLevel);
					}
					
				}
			}
		}else{
			if(firstBuffLevel!=-1&&firstBuffTypeId!=-1&&buffCallWayId1!=-1){
				doBuffAffect(targetMan,figure,buffCallWayId1,firstBuffTypeId,firstBuffLevel);
			}
			if(secondBuffLevel!=-1&&secondBuffTypeId!=-1&&buffCallWayId2!=-1){
				doBuffAffect(targetMan,figure,buffCallWayId2,secondBuffTypeId,secondBuffLevel);
			}
		}
	}
}

public void clearMapData(){	
	
}


/**
 * Performs a staged map change. The current figure list is saved under the current map id, then
 * initThisMap loads the target from its cached list when there is one, or fresh otherwise, at door
 * nextMapData[1]. loadMe is false, so a cached me is not copied and me is placed at the arrival
 * point instead.
 */
public void comeToNextMap() {
	if (nextMapData != null) {
		if (map != null && map.player != null) {
			// 保存上一张地图
			mapPlayer.put(new Integer(map.id), new Object[] {
					new int[] { map.id }, map.player });
		}
		

		Object[] v = (Object[]) mapPlayer.get(new Integer(nextMapData[0]));
		if (v != null) {
			// 已经有人加载过了
			Game.this.initThisMap(nextMapData[0], nextMapData[1],
					(Vector) v[1], false);
		} else {
			// 没有人加载过
			Game.this.initThisMap(nextMapData[0], nextMapData[1], null,
					false);
		}
		
		// The black screen from comeToMap ends once the map is loaded.
		if(firstCome){
			firstCome = false;
		}
	} 
}

/**
 * Paints the inherited animals list from the end backwards, so a sprite whose data_byte 4 is 0 can
 * be removed by index without skipping another.
 */
public void paintAnimals(MyGraphics g) {
	if (animals == null) {
		return;
	}
	for (int i = animals.size() - 1; i > -1; i--) {

		SpriteX spx = (SpriteX) animals.elementAt(i);
		if (Pub.getByteData(spx.data_byte, 4) == 0) {
			animals.removeElementAt(i);
		} else {
			spx.paint(g);
			spx.nextFrame();
		}
	}
}
/**
 * Finds the first eventData row whose element 0 equals id and runs it through doOneEvent.
 */
public void doEvent(int id, int nextId) {
	short[] event = null;
	short[][] eventData = Manage
			.getData(Manage.eventData);
	for (int i = 0; i < eventData.length; i++) {
		if (id == eventData[i][0]) {
			event = eventData[i];
			break;
		}
	}
	doOneEvent(event);
}

	
	
	
	//执行一个事件：e[1]为事件类型，其后为参数；未处理的类型交给doGameEvent
	public void doOneEvent(short[] e) {
		// Event rows: e[0] is the event id, e[1] the type and the rest parameters. Types that must
		// wait insert monitored commands at the head of autoDo in their run order, so they run
		// before anything queued earlier; the others act at once.
		System.out.println("执行事件："+e[0]);
		// Type 1: fade out (command 12), then fade in (command 21).
		if(e[1]==1){//战斗
			autoDo.insertElementAt(new short[]{2,12,-1,}, 0);
			autoDo.insertElementAt(new short[]{2,21,-1,}, 1);
		}else if(e[1] ==3){//接受任务
			Task newTask = Task.initTask(e[2], false);

			setYellowTextOnScreen(Task.getTaskName(newTask)+" 接受成功");
			Manage.myTask.addElement(newTask);
			scanThisMapNpcTaskInfo();
			
		}else if(e[1]==4) {//完成任务
			Task task = null;
			for(int i=0;i<Manage.myTask.size();i++) {
				Task t = (Task)Manage.myTask.elementAt(i);
				if(Pub.getShortData(t.data_short, 0) ==e[2]) {
					task = t;
					break;
				}
			}
			
			if(task==null) {
				Task target = Task.initTask(e[2], true);
				setYellowTextOnScreen(Task.getTaskName(target) +" 任务完成");
				Pub.setByteData(target.data_byte, 3, (byte)1);
				Manage.myTask.addElement(target);
				if(Manage.isMainTask(target.getId())) {
					Manage.addScore(Manage.MainTask_Score);
				}else {
					Manage.addScore(Manage.UnMainTask_Score);
				}
				scanThisMapNpcTaskInfo();
			}else {
				Pub.setByteData(task.data_byte, 3, (byte)1);
				setYellowTextOnScreen(Task.getTaskName(task)+" 任务完成");
				if(Manage.isMainTask(task.getId())) {
					Manage.addScore(Manage.MainTask_Score);
				}else {
					Manage.addScore(Manage.UnMainTask_Score);
				}
				scanThisMapNpcTaskInfo();
			}
		}else if(e[1] ==5){//黑屏
			System.out.println("黑屏");
			autoDo.insertElementAt(new short[]{2,12,-1,}, 0);
			autoDo.insertElementAt(new short[]{2,13,-1,e[2]}, 1);
			autoDo.insertElementAt(new short[]{2,21,-1}, 2);
		}
		else if(e[1] ==6){//对话
			Dialogue dig = new Dialogue(e[2]);
			talks.addElement(dig);
		}else if(e[1] ==7){
			
		}else if(e[1] ==8){//播放动画
			int leng = (e.length-2)/3;
			for(int i=0;i<leng;i++) {
				initOnScreenAnimal(Pub.getAbs(e[i*3+2]), e[i*3+3], e[i*3+4], (byte)0);
			}
		}else if(e[1] ==9){//指定位置
			int x=e[2]+Windows.width/2;
			int y=e[3]+Windows.height/2;
			
			if(x>map.width)
				x=map.width;
			if(y>map.height)
				y=map.height;
			x=x-Windows.width;
			y=y-Windows.height;
			if(x<0)
				x=0;
			if(y<0)
				y=0;
			
			autoDo.insertElementAt(new short[]{2,5000,(short)x,(short)y,e[4]}, 0);	
		}else if(e[1] ==10){//返回上座标
			short[] paras;
			if(e.length>5)
				paras= new short[]{2,5000,(short)MapEngine.ox,(short)MapEngine.oy,1,e[5]};
			else
				paras= new short[]{2,5000,(short)MapEngine.ox,(short)MapEngine.oy,1,1};
			autoDo.insertElementAt(paras, 0);		
		}else if(e[1] ==11){//加载地图转换
			System.out.println("切换到指定的地图 ="+e[2]+",传送点？"+e[3]);
			if(e[2] == 3)
				hasJump = true;
			mapPlayer.clear();
			mapPlayer.put(new Integer(map.id), new Object[]{new int[]{map.id},map.player});
			if(mapPlayer.get(new Integer(e[2]))!=null){
				initThisMap(e[2],e[3],(Vector)((Object[])mapPlayer.get(new Integer(e[2])))[1],false);				
			}else{
				initThisMap(e[2],e[3],null,false);
			}			
		}
		else if(e[1] ==12){//移动人物，同时转换地图
			autoDo.insertElementAt(new short[]{2,12,-1}, 0);
			autoDo.insertElementAt(new short[]{2,13,-1,e[2]}, 1);
			autoDo.insertElementAt(new short[]{2,11,e[3]},2);			
		}
		else if(e[1]==13){//移动到哪个人物身边
			autoDo.insertElementAt(new short[]{2,14,-1,e[2]}, 0);
		}
		else if(e[1]==14||e[1]==15||e[1]==16||e[1]==17||e[1]==18||e[1]==19){
			
		}else if(e[1]==20){//复活指定人物
			int leng = e.length-2;
			for(int i=0;i<leng;i++) {
				Figure figure = getThisMapFigure(e[i+2]);
				if(figure!=null) {
					figure.revive();
	                figure.setStand((byte)0);
				}
			}
		}else if(e[1]==21){
			short[]result = getScreenStartPos(e[2]);
			if(result!=null) {
				autoDo.insertElementAt(new short[]{2,5000,result[0],result[1],1}, 0);
			}
		}else if(e[1]==22){
			
		}else if(e[1]==23){
			int leng = e.length-3;
			for(int i=0;i<leng;i++) {
				Figure figure = getThisMapFigure(e[i+3]);
				if(figure!=null) {
					Pub.setByteData(figure.data_byte, Figure.byte_type,(byte)e[2]);
					figure.setAx(Pub.getIntData(figure.data_int, Figure.int_oldX));
					figure.setAy(Pub.getIntData(figure.data_int, Figure.int_oldY));
				}
			}			
		}else if(e[1]==24){
			int leng = (e.length-2)/3;
			for(int i=0;i<leng;i++) {
				initNewEquipment(e[i*3+2], e[i*3+3], e[i*3+4]);
			}
		}else if(e[1]==25){
			summanMonsterBySpId((short)Pub.getAbs(e[2]), e[3], e[4]);
		}else if(e[1]==27){
			int leng = e.length-3;
			for(int i=0;i<leng;i++) {
				Figure figure = getThisMapFigure(e[i+3]);
				
				if(figure!=null) {
					initAnimals(e[2],figure.getAx(),figure.getAy()+figure.getHeight(),figure.player.getDir());
				}
			}
		}else if(e[1]==28){
			int leng = e.length-2;
			for(int i=0;i<leng;i++) {
				Figure figure = getThisMapFigure(e[i+2]);
				
				if(figure!=null) {
					Pub.setBooleanData(figure.data_byte, Figure.byte_visible, false);
				}
			}
			
		}else if(e[1]==29){
			int leng = e.length-2;
			for(int i=0;i<leng;i++) {
				Figure figure = getThisMapFigure(e[i+2]);
				
				if(figure!=null) {
					Pub.setBooleanData(figure.data_byte, Figure.byte_visible, true);
				}
			}
		}else if(e[1]==30||e[1]==31||e[1]==32||e[1]==33){
			
		}else if(e[1]==34){
			for(int i=0;i<map.player.size();i++) {
				Figure f = (Figure)map.player.elementAt(i);
				if(Pub.getByteData(f.data_byte, Figure.byte_type) ==Figure.Type_Monster && 
						Pub.getByteData(f.data_byte, Figure.byte_group) != Pub.getByteData(me.data_byte, Figure.byte_group)){
					if(Pub.getByteData(f.data_byte, Figure.byte_isDead) == 0){						
						Pub.setByteData(f.data_byte, Figure.byte_isDead, (byte)1);
						if(f.myBuff != null)f.myBuff.removeAllElements();
						f.player.setAction((byte)9);
						f.addExp(me);
					}					
				}
			}
			
			if(me.myBuff!=null){
				for(int i=me.myBuff.size()-1;i>-1;i--){
					Buff b = (Buff)me.myBuff.elementAt(i);
					if(b.fromFigure!=null&&b.fromFigure!=me)
						me.myBuff.removeElementAt(i);
				}				
			}
			me.renewBuff();
		}else if(e[1]==35){
			autoDo.insertElementAt(new short[]{2,27,e[2],-1}, 0);
		}else if(e[1]==36||e[1]==37){
			
		}else if(e[1]==38){
			hint = new Hint(e[2], ui);
			ui.addHintCom(hint);
		}else if(e[1]==39){
			Figure t = getThisMapFigure(e[2]);
			if(t!=null){
				map.setCamera(t);
			}
		}else if(e[1]==40){
			int leng = (e.length-2)/3;
			for(int i=0;i<leng;i++) {
				Figure figure = getThisMapFigure(e[i*3+2]);
				if(figure!=null) {
					figure.setAx(e[i*3+3]);
					figure.setAy(e[i*3+4]-figure.getHeight()+10);
                }				
			}
		}else if(e[1] == 41){//将第一个人物移到第二个人物的相对位置
			int leng = (e.length-2)/4;
			for(int i=0;i<leng;i++) {
				Figure figure = getThisMapFigure(e[i*4+2]);
				if(figure!=null) {
					Figure to = getThisMapFigure(e[i*4+3]);
					if(to==null)
						continue;
					System.out.println("瞬移到目标："+e[i*4+3]+",目标坐标："+to.getAx()+","+to.getAy());
					figure.setAx(to.getAx()+e[i*4+4]);
					figure.setAy(to.getAy()+e[i*4+5]-figure.getHeight()+10);
				}
			}
		}else if(e[1] == 42){
			int leng = (e.length-2)/2;
			for(int i=0;i<leng;i++) {
				Figure figure = getThisMapFigure(e[i*2+2]);
				if(figure!=null) {
					figure.player.setDir((byte)e[i*2+3]);
				}
			}
		}else if(e[1] == 43){//指定人物播放动画
			int leng = (e.length-2)/2;
			for(int i=0;i<leng;i++) {
				Figure f = getThisMapFigure(e[i*2+2]);
				if(f!=null) {
					int anId = e[i*2+3];
					System.out.println("动画id："+anId);
					f.addAnimation(0, -1, 0, anId,null);
				}
			}
		}else if(e[1] == 44){//图片特效
			autoDo.insertElementAt(new short[]{2,29,e[2]}, 0);
		}else if(e[1] == 45){//新人物
			int[] data= new int[(e.length-2)/3];
			for(int i=0;i<data.length;i++){
				System.out.println("加载NPC："+e[i*3+2]);
				Figure n = initNewNpc(e[i*3+2], e[i*3+3], e[i*3+4]);			
				map.player.addElement(n);
			}
		}else if(e[1] == 46){//设置动作
			System.out.println("设置动作");
			int leng = (e.length-2)/2;
			for(int i=0;i<leng;i++) {
				System.out.println("人物："+e[i*2+2]+"动作："+e[i*2+3]);
				Figure figure = getThisMapFigure(e[i*2+2]);
				if(figure!=null) {
					if(figure.player == null)
						figure.init();
					if(figure.player != null)
						figure.player.setAction((byte)e[i*2+3]);			
                }				
			}
		}else if(e[1] == 47){//指定位置（指定人物所在）和移动
			short[] result = getScreenStartPos(e[2]);
			if(result!=null) {
				autoDo.insertElementAt(new short[]{2,5000,result[0],result[1],1}, 0);
				autoDo.insertElementAt(new short[]{2,30,e[2]}, 1);
			}
		}else if(e[1] == 48){
			
		}else if(e[1] == 49){//去掉玩家的主人
			Figure master = getThisMapFigure(e[2]);
			if(master!=null&&master.master!=null)
				master.master = null;
		}else if(e[1] == 50){
			
		}else if(e[1] == 51){//按数量加怪物到该地图 (事件id，id，x，y，数量)
			// Groups of four: id, x, y, count. A count of zero or less adds nothing.
			int groups = (e.length-2)/4;
			for(int i=0;i<groups;i++) {
				short num = e[i*4+5];
				System.out.println("add num is "+num+",add id is "+e[i*4+2]);
				for(int j=0;j<num;j++){
					Figure f = new Figure();
					// Each monster is built hidden, at level 1, hostile group 1 with walk mode 3;
					// y is its foot line, and its home point is the foot centre used by patrol and
					// retreat.
					f = Manage.setMapDataToFigure(f, Manage.getMapDataToFigure(e[i*4+2], map.id),0);						
					Pub.setByteData(f.data_byte, Figure.byte_walkMode, (byte)3);
		            Pub.setByteData(f.data_byte, Figure.byte_type, Figure.Type_Monster);
		            Pub.setShortData(f.data_short, Figure.short_mapId, (short)map.id);
		          
		            Pub.setByteData(f.data_byte, Figure.byte_group,(byte)1);                    
		            f.init();
		            Pub.setBooleanData(f.data_byte, Figure.byte_visible,false);
		            Pub.setShortData(f.data_short, Figure.short_level,(short)1);
		            
					f = Manage.initFigure(f);
					f.setAx(e[i*4+3]);
					f.setAy(e[i*4+4]-f.getHeight());
					Pub.setIntData(f.data_int, Figure.int_oldX, f.getAx() + f.getWidth() / 2);
		            Pub.setIntData(f.data_int, Figure.int_oldY, f.getAy() + f.getHeight() - 9);
		            		            
					map.player.addElement(f);
				}				
			}
			
		}else if(e[1] == 52){
			int groups = (e.length-2)/4;
			for(int i=0;i<groups;i++) {
				Figure f = getThisMapFigure(e[i*4+2]);
				System.out.println("fig.id = "+e[i*4+2]);
				Figure from = getThisMapFigure(e[i*4+3]);
				short buffId = e[i*4+4];
				short level = e[i*4+5];
				if(f!=null)
					f.initBuff(buffId, level, f, from);
			}
		}else if(e[1] == 53){
			int leng = e.length-2;
			for(int i=0;i<leng;i++) {
				Figure figure = getThisMapFigure(e[i+2]);
				if(figure!=null) {
					System.out.println("清除buff："+e[i+2]);
					figure.removeAllBuff();
				}
			}		
		}else if(e[1] == 54){
			int x=e[2]+Windows.width/2;
			int y=e[3]+Windows.height/2;
			
			if(x>map.width)
				x=map.width;
			if(y>map.height)
				y=map.height;
			x=x-Windows.width;
			y=y-Windows.height;
			if(x<0)
				x=0;
			if(y<0)
				y=0;
			
			MapEngine.dx=x;
			MapEngine.dy= y;
		}else if(e[1] ==55){
			short type = e[2];
			if(type<3){
				String con =null;
				if(e.length>3){
					con = Manage.getIndexString(e[3]);
				}
				Fly f = new Fly(type,con);
				f.init();
				ui.addCom(f);
			}else{
				autoDo.insertElementAt(new short[]{2,34,-1,e[2],e[3]}, 0);
			}
		}else if(e[1] == 56){
			autoDo.insertElementAt(new short[]{2,12,-1}, 0);
		}
		else if(e[1] == 57){
			autoDo.insertElementAt(new short[]{2,21,-1}, 0);
		}
		else if(e[1] == 58){//关闭ui
			short closeCount = e[2];
			if(closeCount>=ui.panels.size()){
				ui.closeAll();
			}else{
				for(int i=0;i<closeCount;i++){
					ui.close();
				}
			}
		}else if(e[1] == 59){//播放动画
			int leng = (e.length-2)/3;
			for(int i=0;i<leng;i++) {
				initAnimals(Pub.getAbs(e[i*3+2]), e[i*3+3], e[i*3+4], (byte)0);
			}
		}else if(e[1] == 60){//隐藏影子
			int leng = e.length-2;
			for(int i=0;i<leng;i++) {
				Figure f = getThisMapFigure(e[i+2]);
				if(f!=null)
					f.isDrawShadow = false;
			}
		}else if(e[1] == 61){//显示影子
			int leng = e.length-2;
			for(int i=0;i<leng;i++) {
				Figure f = getThisMapFigure(e[i+2]);
				if(f!=null){
					System.out.println("x = "+(f.getAx()+f.getWidth()/2)+"y = "+(f.getAy()+f.getHeight()));
					f.isDrawShadow = true;
				}					
			}	
		}else if(e[1] == 63){//移除地图动画
			int leng = e.length-2;
			for(int i=0;i<leng;i++) {
				if(e[i+2] == 88){
					onMapAnim.removeAllElements();
					continue;
				}
				for(int j=0;j<animals.size();j++){
					Player p = (Player)animals.elementAt(j);
					short id = Pub.getShortData(p.data_short, 5);
					if(id==e[i+2]){
						animals.removeElement(p);
					}
				}
			}	
		}else if(e[1] == 64){//黑屏
			times = e[2];
			isBlackScreen = true;
		}else if(e[1] == 65){//地震
			MapEngine.earthquake = (byte)MapEngine.earthquakeDis.length;
		}else if(e[1] == 66){
			if(e[2] == 1)
				isInVedio = true;
			else
				isInVedio = false;
		}else if(e[1] == 67){
			Figure f = getThisMapFigure(e[2]);
			if(f!=null){
				f.setAx(e[3]);
				f.setAy(e[4]);
			}
		}else if(e[1] == 69){
			Figure locker = getThisMapFigure(e[2]);
			for(int i=0;i<map.player.size();i++){
				Figure f = (Figure)map.player.elementAt(i);
				if(Pub.getByteData(f.data_byte, Figure.byte_type) == Figure.Type_Monster)
				f.locker = locker;
			}
		}else if(e[1] == 70){
			Figure pet = getThisMapFigure(e[2]);
			if(pet!=null)
				Pub.setByteData(pet.data_byte, Figure.byte_type, Figure.Type_Pet);
			Figure master = getThisMapFigure(e[3]);
			if(pet!=null&&master!=null){
				System.out.println("设置主人，宠物id："+e[2]+",主人id："+e[3]+ "   "+(master==me));
				Pub.setIntData(pet.data_int, Figure.int_masterId, master.getId());
				pet.master = master;
			}
		}else if(e[1] == 71){
			String[]cons = new String[e.length-2];
			for(int i=0;i<cons.length;i++){
				cons[i]=Manage.getIndexString(e[i+2]);
			}
			WhiteEffectWindow w = new WhiteEffectWindow((short)1);
			w.init();
			w.init(cons, 0, 0, Windows.width, Windows.height);
			ui.addCom(w);
			autoDo.insertElementAt(new short[]{2,32,(short)-1}, 0);
		}else if(e[1] == 72){
			if(!Pub.closeMusic){
				Frame.closeSoundAll();
				Frame.playerSound(e[2],true);
			}
		}else if(e[1] == 73){
			for(int i=0;i<e.length-2;i++){
				Figure f = getThisMapFigure(e[i+2]);
				if(f!=null){
					System.out.println("删除指定人物："+e[i+2]);
					map.player.removeElement(f);
				}
			}
		}else if(e[1] == 75){
			if(e[2] == 1){
				talkNeedBlackScreen = true;
			}else{
				talkNeedBlackScreen = false;
			}
		}else if(e[1] == 76){//设置传送点可视度，对应传送点ID号
			int doorid = e[2];
			for(int i=0;i<map.door.size();i++){
				Figure door = (Figure)map.door.elementAt(i);
				if(door.getId() == doorid){
					System.out.println("设置传送点可视度,id = "+doorid+",可视度 = "+e[3]);
					Pub.setByteData(door.data_byte, Figure.byte_visible, (byte)e[3]);
				}
			}
		}else if(e[1] == 77){//设置人物属性
			short num = (short)((e.length-2)/4);
			for(int i=0;i<num;i++){
				Figure f = getThisMapFigure(e[i*4+2]);
				System.out.println("设置人物属性,id = "+e[i*4+2]+",类型:"+e[i*4+3]+",位置:"+e[i*4+4]+",值:"+e[i*4+5]);
				if(f!=null){
					switch(e[i*4+3]){
					case 1:
						Pub.setShortData(f.data_short, e[i*4+4], e[i*4+5]);
						break;
					case 0:
						Pub.setByteData(f.data_byte, e[i*4+4], (byte)e[i*4+5]);
						break;
					case 2:
						Pub.setIntData(f.data_int, e[i*4+4], e[i*4+5]);
						break;
					}
				}			
			}				
		}else if(e[1] == 78){//加载资源
			System.out.println("事件加载资源");
			for(int i=0;i<e.length-2;i++){
				System.out.println("事件加载资源。编号："+e[i+2]);
				Manage.addResChapter(e[i+2],true);
			}
		}else if(e[1] == 97){
			ui.setAlert(null, "——————游戏已通关——————", new String[]{"返回主菜单","还有任务没完成"}, new short[]{1018,0});
		}else{
			doGameEvent(e);
		}
	}
	
	/**
	 * Once figures 2014 and 2015 are both on the map and dead, offers every event in Event_Index
	 * row 13. It can run again on later calls; the single-id addEvents skips events already
	 * running or finished.
	 */
	public static void scanForDeadEvent() {
		Figure f2 = getThisMapFigure(2014);
		Figure f3 = getThisMapFigure(2015);
		if (f2 != null && f3 != null) {
			if (f2.isLive() == false && f3.isLive() == false) {// 两只怪都被杀死后,触发脚本
				short[][] eventIndex = Manage.getData(Manage.Event_Index);
				System.out.println("特殊怪物事件序列：14");
				for (short j = 0; j < eventIndex[13].length; j++) {
					addEvents(eventIndex[13][j]);
				}
				return;

			}
		}
	}
	
	public void doGameEvent(short[] event) {
	}
	
	/**
	 * command must be the head of autoDo, because every finished command removes element 0. A command
	 * stays at the head and is re-run on each call until it finishes. command[2] == -1 marks the
	 * first call, where setup runs once.
	 */
	public void doMonitoredEvent(short[] command) {
		if (command[1] == 11) {
			return;
		} else if (command[1] == 12) {
			if (command[2] == -1) {
				transTimes = 1;
				command[2] = 0;
			}
			if (transTimes == 6) {
				transTimes = 106;
				autoDo.removeElementAt(0);
			}
		} else if (command[1] == 13) {
			if (command[2] == -1) {
				thp.canDraw = false;
				command[2] = 0;
				if (portrait == null) {
					portrait = new Portrait();
				}
				System.out.println(Manage.getIndexString(command[3]));
				portrait.setString(Manage.getIndexString(command[3]));
				portrait.setLocation(Windows.width / 10, Windows.height,
						Windows.width - Windows.width / 5, -1);
				portrait.init();
			}
			if (portrait.isPortraitOver) {
				autoDo.removeElementAt(0);
				transTimes = 106;
				portrait.ta = null;
				portrait = null;
				thp.canDraw = true;
				isFirstInGame = false;
				ui.cmdBar.canDraw = true;
			}
		} else if (command[1] == 14) {
			if (command[2] == -1) {
				command[2] = 0;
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
						.getIndexString(command[3]));
				rowText.init();
			}
			if (rowText.isBroadwiseOver) {
				autoDo.removeElementAt(0);
				rowText = null;
			}
		} else if (command[1] == 15
				|| command[1] == 16
				|| command[1] == 20) {
			return;
		} else if (command[1] == 21) {
			if (command[2] == -1) {
				transTimes = 106;
				command[2] = 0;
			}
			if (transTimes == 100) {
				autoDo.removeElementAt(0);
			}
		} else if (command[1] == 5000) {
			int x = map.getCameraX();
			int y = map.getCameraY();
			int mx, my;
			if (Math.abs(x - command[2]) >= 20) {
				if ((x - command[2]) > 0) {
					mx = -20;
				} else {
					mx = 20;
				}
				map.setMoveScene(mx, 0, true);
			} else {
				map.setMoveScene(command[2] - MapEngine.ox,
						-10000, false);
			}
			if (Math.abs(y - command[3]) >= 20) {
				if ((y - command[3]) > 0) {
					my = -20;
				} else {
					my = 20;
				}
				map.setMoveScene(0, my, true);
			} else {
				map.setMoveScene(-10000,
						command[3] - MapEngine.oy, false);
			}
			// Once the camera is on target, command[4] counts extra calls to wait before the command
			// is dropped.
			if (x == command[2] && y == command[3]) {
				if (command[4] > 0) {
					command[4]--;
				} else {
					autoDo.removeElementAt(0);
				}
			}
		} else if (command[1] == 23
				|| command[1] == 24
				|| command[1] == 25
				|| command[1] == 26
				|| command[1] == 27
				|| command[1] == 28) {
			return;
		} else if (command[1] == 4000) {// 四位数一组,参数，人物地址，按键，时间
			for (int i = 2, next; i < command.length; i = (next - 1 + 1)) {// i是当前起始地址,next是下一个起始地址
				int sindex = command[i];// 索引位
				next = (i + 1 /* 再过一个单位 */+ sindex);
				Figure fig = getThisMapFigure(command[i + 1]);// 取得要操作的人物
				if (fig != null) {
					// 先按下某个键，让它跑起来
					// 计时结束后
					// 停止这个键
					fig.keyPressed(KeyCode.getAutoKey(command[i + 2]));
					Pub.setBooleanData(
							fig.data_byte,
							Figure.byte_autoKeyMode,
							true);
					command[i + 3]--;
					if (command[i + 3] == 0) {
						if (sindex == 3) {// 3位数组之后已经没有元素了,这个元素全部删除
							command = Pub.delShort(command, i,
									4);
							next -= 4;
							fig.setStand((byte) 0);
							Pub.setBooleanData(
									fig.data_byte,
									Figure.byte_autoKeyMode,
									false);
						} else {
							command = Pub
									.delShort(
											command,
											i + 2,
											2);// 删除已完成的按键和时间
							command[i] -= 2;// 索引的可用个数会变少
							next -= 2;
						}
					}
				} else {// 直接把这个控制人物的全部删除
					command = Pub.delShort(command, i,
							sindex + 1);
					next -= (sindex + 1);
				}
			}
			if (command.length == 2) {// 说明所有的控制人物已经完成,直接删除
				autoDo.removeElementAt(0);
			} else {// 还没有完成,还有人物没有自动完成动作,还有信息,重新把数组置回去
				// command was replaced by shortened copies, so the shortened array has to be written
				// back into the head of autoDo.
				autoDo.setElementAt(command, 0);
			}
		} else if (command[1] == 4501) {
			for (int i = 2; i < command.length; i += 2) {
				Figure fig = getThisMapFigure(command[i]);
				if (fig == null) {
					command = Pub.delShort(command, i, 2);
					i -= 2;
				} else {
					Figure target = getThisMapFigure(command[i + 1]);
					if (target != null) {
						if (goHere(fig, target, (short) 0) == true) {
							command = Pub.delShort(command, i, 2);
							i -= 2;
						}
					} else {
						command = Pub.delShort(command, i, 2);
						i -= 2;
					}
				}
			}
			if (command.length == 2) {
				autoDo.removeElementAt(0);
			} else {
				autoDo.setElementAt(command, 0);
			}
		} else if (command[1] == 4502) {
			for (int i = 2; i < command.length - 2; i += 3, i++) {
				System.out.println("i = " + i);
				Figure fig = getThisMapFigure(command[i]);
				if (fig == null) {
					command = Pub.delShort(command, i, 4);
					i -= 4;
				} else {
					Figure target = getThisMapFigure(command[i + 1]);
					if (target != null) {
						if (goHere(fig, target.getAx() + command[i + 2], target
								.getAy()
								+ command[i + 3]) == true) {
							System.out.println("删除 i=" + i);
							command = Pub.delShort(command, i, 4);
							i -= 4;
						}
					} else {
						command = Pub.delShort(command, i, 4);
						i -= 4;
					}
				}
			}
			if (command.length == 2) {
				autoDo.removeElementAt(0);
			} else {
				autoDo.setElementAt(command, 0);
			}
		} else if (command[1] == 4500) {
			for (int i = 2; i < command.length; i += 2, i++) {
				Figure fig = getThisMapFigure(command[i]);
				if (fig == null) {
					command = Pub.delShort(command, i, 3);
					i -= 3;
				} else {
					Pub.setBooleanData(fig.data_byte, Figure.byte_autoKeyMode, true);
					if (goHere(fig, command[i + 1], command[i + 2]) == true) {
						command = Pub.delShort(command, i, 3);
						Pub.setBooleanData(
								fig.data_byte,
								Figure.byte_autoKeyMode,
								false);
						i -= 3;
					}
				}
			}
			if (command.length == 2) {
				autoDo.removeElementAt(0);
			} else {
				autoDo.setElementAt(command, 0);
			}
		} else if (command[1] == 29) {
			if (command[2] > 0) {
				command[2]--;
			} else {
				autoDo.removeElementAt(0);
			}
		} else if (command[1] == 5002) {
			return;
		} else if (command[1] == 30) {
			Figure f = getThisMapFigure(command[2]);
			if (f != null) {
				map.setCamera(f);
			}
			autoDo.removeElementAt(0);
		} else if (command[1] == 31) {// 星空
			if (command[2] == -1) {
				command[2] = 0;
				final StarrySky sky = new StarrySky(Manage.getIndexString(31));
				sky.cons = new String[6];
				for (int i = 0; i < sky.cons.length; i++) {
					sky.cons[i] = Manage.getIndexString(i + 32);
				}
				sky.init();
				sky.initCons();
				ui.addCom(sky);
			} else {
				if (ui.isEmpty()) {
					autoDo.removeElementAt(0);
				}
			}
		} else if (command[1] == 32) {// 星空
			if (ui.isEmpty()) {
				autoDo.removeElementAt(0);
			}
		} else if(command[1] == 34) {
			if (command[2] == -1) {
				command[2] = 1;
				final String con = Manage.getIndexString(command[4]);
				final Fly f = new Fly(command[3], con);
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

	/**
	 * Builds the damage box for a skill and hands it to doSkillTargetAffect. Type 1 shape 1 is
	 * centred on the feet and shape 2 covers the facing half; type 2 is a box 100 pixels ahead. A
	 * figure at 200,100 that is 40 by 60, with a 120 by 30 shape 1 area, gets a box from 160,145
	 * of 120 by 30. Facing 2 leaves a zero box.
	 */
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
					skill_x = figure.getAx() + figure.getWidth() / 2
							- radius_x / 2;
					skill_w = radius_x;
					skill_y = figure.getAy() + figure.getHeight() - radius_y
							/ 2;
					skill_h = radius_y;
				} else {
					if (sharp == 2) {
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

	/**
	 * Applies a skill's effect to figures whose foot strip meets the box, up to field 23 of them,
	 * filtered by field 25 (4 the caster, 3 any living figure, 2 living enemies not of group 10 or
	 * occupation 10, 5 living allies, 6 nobody). Field 19 above 0 deals damage from getLossHp with
	 * field 19 + 100, field 28 above 0 restores that share of HP, and the field 18 animation plays
	 * on each figure hit.
	 */
	public static void doSkillTargetAffect(Figure figure, Skill skill,
			int skill_x, int skill_y, int skill_w, int skill_h) {
		if (skill != null) {
			short id = Pub.getShortData(skill.data_short, 0);
			short acctiveNum = Skill.getShortData(id,
					(byte) 23);// 最大攻击单位数目
			short affectId = Skill.getShortData(id,
					(byte) 25);// 影响对象
			Figure mon;
			byte type;
			for (int m = 0; m < Game.map.player.size(); m++) {
				mon = (Figure) Game.map.player.elementAt(m);
				type = Pub.getByteData(mon.data_byte, Figure.byte_type);
				// Special figures, transporters and hidden figures are never hit.
				if (type == Figure.Type_Special
						|| type == Figure.Type_Trans) {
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
				if (Pub.isIntersection(mon.getAx(), mon.getAy()
						+ mon.getHeight() - 9, mon.getWidth(), 9, skill_x,
						skill_y, skill_w, skill_h)) {// 判断直线加上形状的交错
					if (acctiveNum <= 0) {
						return;// 攻击单位数已用完
					}
					acctiveNum--;
					if (Skill.getShortData(skill.getId(), (byte) 19) > 0) {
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

	/**
	 * Runs a kind-1 entry {1, slot, value}. The entry is removed first, so a command that
	 * initEvent inserts at the head runs before the rest of the queue.
	 */
	public void doUnfinished(short[] command) {
		autoDo.removeElementAt(0);// 继续下一条指令
		initEvent(command[2]);// 初始化任务
	}

	public void drawMonsterLockerHp(MyGraphics g) {

	}

	public void drawSkillReady(MyGraphics g) {
	}

	/**
	 * Paints the inherited systemHint until it reports that it is over, then drops it.
	 */
	public void drawSystemInfo(MyGraphics g, boolean onTop) {
		if (systemHint != null) {
			if (!systemHint.isOver()) {
				systemHint.paint(g);
			} else {
				systemHint = null;
			}
		}
	}

	/**
	 * Only the first dialogue is painted; the command bar is hidden while any dialogue waits and
	 * shown again when none is left.
	 */
	public void drawTalk(MyGraphics g) {//画会话框
		if (talks != null && talks.size() > 0) {
			ui.cmdBar.canDraw = false;
			Dialogue talk = (Dialogue) talks.elementAt(0);
			talk.paint(g);
		} else {
			ui.cmdBar.canDraw = true;
		}
	}

	/**
	 * Counts living, visible figures in the caster's group (1) or any other group (2), leaving out
	 * special figures, transporters, group 10 and occupation 10; the caster itself counts for
	 * group 1. Returns a random number from 1 to that count, such as 1 to 4 when four qualify, or
	 * 0 when none do.
	 */
	public int getRanOfThisGroup(Figure figure, byte group) {//在同组或异组的怪中随机取一个序号,没有则为0
		int num = 0;
		for (int i = 0; i < Game.map.player.size(); i++) {
			Figure mon = (Figure) Game.map.player.elementAt(i);
			byte type = Pub.getByteData(mon.data_byte, Figure.byte_type);
			if (type == Figure.Type_Special || type == Figure.Type_Trans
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
		return num != 0 ? Pub.getAbs(Pub.ran.nextInt() % num) + 1 : 0;
	}

	/**
	 * Arrival is tested on cross points with a box of distance + 10 pixels across and distance / 2
	 * + 10 up and down: for distance 40 that is 50 and 30. Otherwise the figure takes one step
	 * toward the target's cross point and the result of that step is returned.
	 */
	public boolean goHere(Figure figure, Figure targetMan, short distance) {
		int x, y;
		y = targetMan.getCrossY();
		int sw = figure.getCrossX() - targetMan.getCrossX();
		int sh = figure.getCrossY() - targetMan.getCrossY();
		boolean z;
		if (Pub.getAbs(sw) <= distance + 10
				&& Pub.getAbs(sh) <= distance / 2 + 10) {
			z = true;
		} else {
			x = targetMan.getCrossX();
			z = goHere(figure, x, y);
		}
		return z;
	}
    
    public void initSmallMap(int index){}
    public void initNewEquipment(int id,int x,int y){}
    
    /**
     * 人物去地图的某点,唯一需要的参数是在地图上的点的绝对坐标
     * @param x 点的X像素点坐标（在地图上面）
     * @param y 点的Y像素点坐标（在地图上面）
     */
    public boolean goHere(Figure fig,int x,int y)
    {  
        // 状态非法就不用再走了
        if(fig.player.getAnimation()>=10 && fig.player.getAnimation()<=12)
        {
            // A figure whose animation is 10 to 12 is not moved and reports not arrived.
            return false;
        }               
        // 如果是中断式寻路
        if(Pub.getByteData(fig.data_byte,Figure.byte_getRoadMode)==0)
        {        
            // Road mode 0 steps straight toward x,y one key press at a time: the key is chosen on
            // the longer axis and the step length is capped at the figure's walk length. When the
            // figure cannot move that way, mode 1 is entered and a waypoint path is built.
            int key = getAutoRunKey(fig.getAx(),fig.getCrossY(),x,y);
            int len = 0;
            if(key!=KeyCode.Key_Right && key!=KeyCode.Key_Left)
            {
                len = Pub.getAbs(fig.getCrossY()-y);
            }
            else
            {
                len = Pub.getAbs(fig.getAx()-x);
            }
            if(len>fig.getFigureWalkLength())
            {
                len = fig.getFigureWalkLength();
            }
            // Arrival means both axes within one walk length. The figure is snapped so its foot
            // centre is on x and its top is y + 9 minus its height, if it is retreating or
            // couldMove reports 0; it then stands and true is returned.
            if(Pub.getAbs(fig.getAx()-x)<fig.getFigureWalkLength()
             && Pub.getAbs(fig.getCrossY() - y)<fig.getFigureWalkLength())
            {
                if(Pub.getByteData(fig.data_byte,Figure.byte_runStatus)==2)
                {
                    fig.setAx(x- fig.getWidth()/2);
                    fig.setAy(y + 9 - fig.getHeight()); 
                }
                else if(map.couldMove(fig,x- fig.getWidth()/2,y + 9 - fig.getHeight(),16,16)==0)
                {
                    fig.setAx(x- fig.getWidth()/2);
                    fig.setAy(y + 9 - fig.getHeight());   
                }            
                // 设置停止
                fig.setStand((byte)0);
                // 重设置全局参数
                fig.resetPointPostion();
                return true;
            }
            else if(key == KeyCode.Key_NoDistinguish)
            {
                
            }
            else if(fig.keyPressedCouldMove(key,len))        
            {
                // 可以移动
                try
                {
                    fig.keyPressed(key);
                }
                catch (Exception e)
                {
                    System.out.println("\u8bbe\u7f6e\u52a8\u4f5c\u5f02\u5e38\uff1aid= " + fig.getId() + ",type = " + fig.getType()); 
                }
            }
            else
            {
                // 中断式寻路   
                Pub.setByteData(fig.data_byte,Figure.byte_getRoadMode,(byte)1);
                // 设置目标
                Pub.setShortData(fig.data_short,Figure.short_pointSpriteX,(short)(x));
                // The target is also kept in the figure's point fields; playerAutoRunRoad and
                // monsterControl keep calling goHere while those fields are not 0.
                Pub.setShortData(fig.data_short,Figure.short_pointSpriteY,(short)y);
                // 开始寻路
                fig.initGotoPath(map,x,y);
                // When no path is found the figure stands and its walk point is reset.
                if(fig.move==null || fig.move.size()==0)
                {
                    // 设置停止
                    fig.setStand((byte)0);
                    // 重设置全局参数
                    fig.resetPointPostion();
                }
                
            }            
        }
        //  继续寻路
        else if(Pub.getByteData(fig.data_byte,Figure.byte_getRoadMode)==1)
        {
            // Mode 1 follows fig.move, a list of tile waypoints byte[]{column, row} taken from the
            // end. Every 20th tick the stored target is refreshed from x,y.
            if(Windows.times%20==0)
            {
                // 修正目标点
                int ox = Pub.getShortData(fig.data_short,Figure.short_pointSpriteX);
                int oy = Pub.getShortData(fig.data_short,Figure.short_pointSpriteY);
                if(ox!=x || oy!=y)
                {
                    Pub.setShortData(fig.data_short,Figure.short_pointSpriteX,(short)(x));
                    Pub.setShortData(fig.data_short,Figure.short_pointSpriteY,(short)y);
                }
            }     
            int sx = fig.getCrossX();
            int sy = fig.getCrossY();  
            sx/=MapEngine.tile_w;
            sy/=MapEngine.tile_h;
            
            // An empty path ends the walk with true.
            if(fig.move==null || fig.move.size()==0)
            {
                // 设置停止
                fig.setStand((byte)0);
                // 重设置全局参数
                fig.resetPointPostion();
                return true;
            }
            if(fig.move!=null && fig.move.size()>0)
            {   
                byte[] waypoint = (byte[])fig.move.elementAt(fig.move.size()-1);
                // Standing on the last waypoint's tile pops it; if it was the only one, the walk
                // ends.
                if(sx==waypoint[0] && sy==waypoint[1])
                {   
                    if(fig.move.size()==1)
                    {
                        // 设置停止
                        fig.setStand((byte)0);
                        // 重设置全局参数
                        fig.resetPointPostion();
                         
                        return true;
                    }
                    else
                    {
                        fig.move.removeElementAt(fig.move.size()-1);
                        waypoint = (byte[])fig.move.elementAt(fig.move.size()-1);
                    }
                }
                // Only a waypoint in the same column or row is followed: the figure presses the
                // key toward it, and if the way is blocked the waypoint is dropped and mode 0 is
                // restored so straight steps are tried again.
                if(sx==waypoint[0] || sy==waypoint[1])
                {
                    if(sx==waypoint[0])
                    {
                        // 上下
                        if(waypoint[1] < sy)
                        {
                            // 向上
                            if(fig.keyPressedCouldMove(KeyCode.Key_Up))
                            {
                                fig.keyPressed(KeyCode.Key_Up);
                            }
                            else
                            {
                                // 无法移动就重设路径
                                fig.move.removeElementAt(fig.move.size()-1);
                                Pub.setByteData(fig.data_byte,Figure.byte_getRoadMode,(byte)0);
                            }
                        }
                        else
                        {
                            // 向下
                            if(fig.keyPressedCouldMove(KeyCode.Key_Down))
                            {
                                fig.keyPressed(KeyCode.Key_Down);
                            }
                            else
                            {
                                // 无法移动就重设路径
                                fig.move.removeElementAt(fig.move.size()-1);
                                Pub.setByteData(fig.data_byte,Figure.byte_getRoadMode,(byte)0);
                            }
                        }
                    }
                    else if(sy==waypoint[1])
                    {
                        // 左右
                        if(waypoint[0] < sx)
                        {
                            // 向左
                            if(fig.keyPressedCouldMove(KeyCode.Key_Left))
                            {
                                fig.keyPressed(KeyCode.Key_Left);
                            }
                            else
                            {
                                fig.move.removeElementAt(fig.move.size()-1);
                                Pub.setByteData(fig.data_byte,Figure.byte_getRoadMode,(byte)0);
                            }
                        }
                        else
                        {
                            // 向右
                            if(fig.keyPressedCouldMove(KeyCode.Key_Right))
                            {
                                fig.keyPressed(KeyCode.Key_Right);
                            }
                            else
                            {
                                fig.move.removeElementAt(fig.move.size()-1);
                                Pub.setByteData(fig.data_byte,Figure.byte_getRoadMode,(byte)0);
                            }
                        }
                    }
                }
                else
                {
                    // 路径点不在同一行或列上,放弃该点并停止
                    fig.move.removeElementAt(fig.move.size()-1);
                    fig.setStand((byte)0);
                    fig.resetPointPostion();
                    
                    return true;
                }
                // The tile is checked again after the key press, so a waypoint reached this tick
                // is popped at once; an empty path then ends the walk.
                sx = fig.getCrossX();
                sy = fig.getCrossY();  
                sx/=MapEngine.tile_w;
                sy/=MapEngine.tile_h;  
                if(sx==waypoint[0] && sy==waypoint[1])
                {
                    fig.move.removeElementAt(fig.move.size()-1);
                    // 判断是否是最后一项
                    if(fig.move.size()==0)
                    {
                        // 设置停止
                        fig.setStand((byte)0);
                        // 重设置全局参数
                        fig.resetPointPostion();
                        return true;
                    }
                }
                if(fig.move.size()==0)
                {
                    // 设置停止
                    fig.setStand((byte)0);
                    // 重设置全局参数
                    fig.resetPointPostion();
                }
            }
        }
        
        return false;
    }
    
    /**
     * 根据坐标得到在人物行走控制
     * @param startx
     * @param starty
     * @param overx
     * @param overy
     * @return
     */
    public int getAutoRunKey(int startx,int starty,int overx,int overy)
    {
        // Ties go to the vertical keys: dx 30 and dy 30 give Down when the end is below or level,
        // Up otherwise. The result is always one of the four directions.
        byte key = KeyCode.Key_NoDistinguish;
        if(Pub.getAbs(overx-startx)>Pub.getAbs(overy-starty))
        {
            if(overx >= startx)
            {
                key = KeyCode.Key_Right;
            }
            else
            {
                key = KeyCode.Key_Left;
            }
        }
        else
        {
            if(overy >= starty)
            {
                key = KeyCode.Key_Down;
            }
            else
            {
                key = KeyCode.Key_Up;
            }
        }
        return key;
    }
    
    /**
     * 是否能发动攻击
     * @param fig
     * @return
     */
    public boolean isIcanAttack(Figure fig)
    {
        // A figure whose animation is 2 or above never attacks; otherwise the roll must be below
        // its attack probability.
        int probability = Pub.getRandomNum(100,false);
        if(fig.player.getAnimation()>=2)
        {
            return false;
        }
        return probability < Pub.getByteData(fig.data_byte,Figure.byte_attackProbability);
    }
    
    public boolean isChantNull(Figure fig)
    {
        return false;
    }
    
    /**
     * 事件开始
     * @param eventId
     */
    public void initEvent(int eventId)
    {
       // Event ids are split by range: 10001 to 19999 open dialogue id - 10001 and make me stand;
       // 20001 to 29999 go to doEvent; any other id reads row id - 1 of data block 33 as a
       // monitored command placed at the head of the queue.
       if(eventId>10000 && eventId<20000)
       {
            // 直接运行
            Dialogue dig = new Dialogue(eventId-10001);
            talks.addElement(dig);
            me.setStand((byte)1);            
       }
       else if(eventId>20000 && eventId<30000)
       {
           // 任务相关
           doEvent(eventId,-1);
           
       }
       else
       {
           short[] row = Manage.getIndexData(eventId-1,33);
           if(row!=null)
           {
               // Element 0 of the row is overwritten with kind 2 and the rest is copied, so row
               // element 1 is the command code: a row {9, 29, 40} becomes {2, 29, 40}, a wait of
               // 40 calls.
               short[] command = new short[row.length];
               command[0] = 2;
               System.arraycopy(row,1,command,1,command.length-1);
               autoDo.insertElementAt(command,0);      
           }
       }        
    }
    
    /**
     * 以某人物为中心计算屏幕左上角在地图上的坐标
     * @param figureId
     * @return 人物不存在时返回null
     */
    public short[] getScreenStartPos(int figureId)
    {
        // Computes the screen origin that centres the figure, clamped so the view stays inside the
        // map; null when the figure is not on this map. A figure at 100,300 that is 40 by 60, on a
        // 240 by 320 screen and a large enough map, gives 0 and 170.
        short[] end = null;
        Figure fig = getThisMapFigure(figureId);
        if(fig!=null)
        {
            end = new short[2];
            int x = fig.getAx();
            int y = fig.getAy();
            end[0] = (short)(fig.getWidth()/2 + x + Windows.width/2);
            end[1] = (short)(fig.getHeight()/2 + y + Windows.height/2);
            if(end[0] > map.width)
            {
                end[0] = (short)map.width;
            }
            if(end[1] > map.height)
            {
                end[1] = (short)map.height;
            }
            end[0] -= Windows.width;
            end[1] -= Windows.height;
            if(end[0] < 0)
            {
                end[0] = 0;
            }
            if(end[1] < 0)
            {
                end[1] = 0;
            }
        }
        return end;
    }
    
    /**
     * 动画播放结束
     * @param p
     */
    @Override
    public void endOfAnimation(Player p)
    {
        super.endOfAnimation(p);
        // When sprite 111 ends, the last UI component is taken as the starry sky window and told
        // playback has finished, and sprite data 111 is released.
        if(Pub.getShortData(p.data_short,1)==111)
        {
            // 星际幻想
            StarrySky sk = (StarrySky)ui.getLastCom();
            sk.playerEnd = true;
            // 删除
            Manage.delSpriteData(111);
        }   
    }
    
    @Override
    public void endOfCurAction(Player gamer)
    {
        
    }
    
    // 完成任务
    private void doFinish(short taskId)
    {
        // Called for a kind-3 entry. An event whose prerequisite field is not -1 is added to the
        // finished list, so it never runs again; a must-run event (-1) is only taken off the
        // running list and can be queued again when its trigger fires.
        short[] script = Manage.getIndexData(taskId-1,Manage.allEventData);
        
        if(script[0]!= -1)
        {
            // 系列任务 
            Manage.myEvents[1] = Pub.addShort(Manage.myEvents[1],taskId);
        } 
        for(int i=0;i<Manage.myEvents[0].length;i++)
        {
            if(taskId == Manage.myEvents[0][i])
            {
                // 去除
                Manage.myEvents[0] = Pub.delShort(Manage.myEvents[0],(short)i);
                break;
            }
        } 
    }
    
    /**
     * 怪物AI控制主算法
     *
     */
    public void monsterControl(Figure mon)
    {
        // Figures with no player sprite, or moved by a script in auto-key mode, are left alone.
        if(mon.player == null || Pub.getBooleanData(mon.data_byte,Figure.byte_autoKeyMode))
        {
            // 没有动作则不执行
            return;
        }
        if(Pub.getByteData(mon.data_byte,Figure.byte_type)==Figure.Type_Trans
         || Pub.getByteData(mon.data_byte,Figure.byte_type)==Figure.Type_Equipment)
        {
            return;
        }
        
        // 有AI
        if(mon.ai!=null && mon.ai.size()>0)
        {
            // A figure with scripted AI entries runs them through scanMonsterAI instead of the
            // normal logic.
            scanMonsterAI(mon);
        }
        else
        {
            // 怪物环境检测
            if(Pub.getBooleanData(mon.data_byte,Figure.byte_isDizziness) // 晕状态不执行
            || Pub.getByteData(mon.data_byte,Figure.byte_isDead)!=0 // 死状态不执行
            || Pub.getByteData(mon.data_byte,Figure.byte_occupation)==10
            || (mon.player.getAnimation()>=10 && mon.player.getAnimation()<=12)
            || mon.player.getAnimation()==6 || mon.player.getAnimation()==7
            || mon.player.getAnimation()>=2 && mon.player.getAnimation()<=5)
            {
                // Normal logic stops here while the figure is stunned, dead, occupation 10, or in
                // animation 2 to 7 or 10 to 12.
                return ;
            }
            // 检测AI
            checkAIHz--;
            // checkAIHz is one counter for all monsters, so DoAI.scanAi runs for only one monster
            // every 20 calls.
            if(checkAIHz<=0)
            {
                DoAI.scanAi(mon,(byte)1,0);
                checkAIHz = this.maxAICheck;
            }
            
            // Without a target: NPC 11 never acts. A standing figure picks the first non-special
            // figure of another group in its hatred area, leaving out my followers; failing that,
            // followers walk to their walk point or back to their master, and other figures turn
            // in place (walk mode 1) or patrol (walk mode 3).
            if(mon.locker == null)
            {   
                if(Pub.getByteData(mon.data_byte,Figure.byte_type)==Figure.Type_Npc && Pub.getIntData(mon.data_int,Figure.int_id)==11)
                    return;
                if(Pub.getByteData(mon.data_byte,Figure.byte_runStatus)==0)
                {
                    // 站着状态
                    // 检测出附近的人物
                    for(int i=0;i<map.player.size();i++)
                    {
                         Figure sm = (Figure)map.player.elementAt(i);
                        // 只攻击不同阵营的人物
                        if(!sm.isSpecial(true))
                        {
                            if(sm.master != null && sm.master == me)
                            {
                                // 主角的随从
                                continue;
                            }
                            if(Pub.getByteData(mon.data_byte,Figure.byte_group)!=Pub.getByteData(sm.data_byte,Figure.byte_group))
                            {
                                if(mon.isInHatredArea(sm))
                                {
                                    mon.doHatred(sm,20,1);
                                    return;
                                }
                            }                          
                        }                       
                    }
                    
                    if(mon.master!=null)
                    {
                        if(Pub.getShortData(mon.data_short,Figure.short_pointSpriteX)!=0
                         && Pub.getShortData(mon.data_short,Figure.short_pointSpriteY)!=0)
                        {
                            goHere(mon,Pub.getShortData(mon.data_short,Figure.short_pointSpriteX),Pub.getShortData(mon.data_short,Figure.short_pointSpriteY));
                        }
                        else if(goHere(mon,mon.master,(short)40))
                        {
                            // A follower within 40 pixels of its master stands once its current
                            // animation reaches its last frame.
                            if(mon.player.isEndFrame())
                            {
                                // 设置停止
                                mon.setStand((byte)0);
                            }                            
                        }                        
                    }
                    else
                    {
                    
                        if(Pub.getByteData(mon.data_byte,Figure.byte_walkMode)==1)
                        {
                            // 原地转向
                            if(mon.player.getDir()==1)
                            {
                                mon.keyPressed(KeyCode.Key_Left);
                                if(!mon.keyPressedCouldMove(KeyCode.Key_Left))
                                {
                                    mon.keyPressed(KeyCode.Key_Right);
                                }
                            }
                            else if(mon.player.getDir()==0)
                            {
                                mon.keyPressed(KeyCode.Key_Right);
                                if(!mon.keyPressedCouldMove(KeyCode.Key_Right))
                                {
                                    mon.keyPressed(KeyCode.Key_Left);
                                }
                            }
                        }
                        else if(Pub.getByteData(mon.data_byte,Figure.byte_walkMode)==3)
                        {
                            // 行走
                            monsterWalk(mon);
                        }
                    }                  
                }
                else if(Pub.getByteData(mon.data_byte,Figure.byte_runStatus)==2 
                 && Pub.getByteData(mon.data_byte,Figure.byte_type)!=Figure.Type_Npc)
                {
                    // 后退状态
                    if(mon.master!=null)
                    {
                        // Retreat (run status 2, not for NPCs): followers return to their master
                        // and others to their home point, and the status goes back to 0 on
                        // arrival.
                        if(goHere(mon,mon.master,(short)40))
                        {
                            if(mon.player.isEndFrame())
                            {
                                // 设置停止
                                mon.setStand((byte)0);
                                Pub.setByteData(mon.data_byte,Figure.byte_runStatus,(byte)0);
                            }                            
                        }                        
                    }
                    else if(mon.getAx() == Pub.getIntData(mon.data_int,Figure.int_oldX) 
                    && mon.getAy() == Pub.getIntData(mon.data_int,Figure.int_oldY) + mon.getHeight())
                    {
                        Pub.setByteData(mon.data_byte,Figure.byte_runStatus,(byte)0);
                    }
                    else if(goHere(mon,Pub.getIntData(mon.data_int,Figure.int_oldX),
                            Pub.getIntData(mon.data_int,Figure.int_oldY) + mon.getHeight()))
                    {
                        Pub.setByteData(mon.data_byte,Figure.byte_runStatus,(byte)0);
                    }
                }
            }
            else
            {
                if(mon.master!=null && mon.master == me)
                {
                    if(Pub.getAbs(mon.master.getAx()-mon.getAx()) > 80 
                    || Pub.getAbs(mon.master.getAy()-mon.getAy()) > 80)
                    {   
                        // 主人跑远,自动消除仇恨
                        mon.unLocker();
                        Pub.setByteData(mon.data_byte,Figure.byte_runStatus,(byte)2);
                        return;
                    }
                }
                
                // Targets of the same group, and transporters, are dropped.
                if(Pub.getByteData(mon.locker.data_byte,Figure.byte_group) == Pub.getByteData(mon.data_byte,Figure.byte_group)
                 || Pub.getByteData(mon.locker.data_byte,Figure.byte_type)==Figure.Type_Trans)
                {
                    mon.unLocker();
                    return;
                }

                // A living, visible target is kept unless it is special or an NPC, or the figure
                // itself is an NPC; a dead or hidden target is dropped.
                if(Pub.getByteData(mon.locker.data_byte,Figure.byte_isDead)==0 && Pub.getBooleanData(mon.locker.data_byte,Figure.byte_visible))
                {
                    // 检测目标是否特殊
                    if(mon.locker.isSpecial(true))
                    {
                        // 清除锁定目标
                        mon.unLocker();
                        return ;
                    }
                    
                    if(Pub.getByteData(mon.locker.data_byte,Figure.byte_type)==Figure.Type_Npc)
                    {
                        // 目标类型为2时不攻击
                        mon.unLocker();
                        return;
                    }
                    if(Pub.getByteData(mon.data_byte,Figure.byte_type)==Figure.Type_Npc)
                    {
                        // 自身类型为2时不攻击
                        mon.unLocker();
                        return;
                    }
                    
                    if(mon.player.getAnimation()>=10 && mon.player.getAnimation()<=12)
                    {
                        return; 
                    }
                    
                    // 判断目标是否已经在攻击范围内
                    short distanceR = Pub.getShortData(mon.data_short,Figure.short_cirArea_3);
                    
                    // Attack range is short_cirArea_3 across and 12 pixels up and down. In range
                    // the figure faces the target, stops walking and attacks when its timer is 0
                    // or below, or has passed attackSpeed * 100 / waitTimes ticks: speed 10 at 100
                    // ms per tick is 10 ticks.
                    if(mon.isInArea(mon.locker,0,-12,distanceR,12))
                    {   
                        // 转向
                        if(mon.locker.getAx() > mon.getAx())
                        {
                            Pub.setByteData(mon.player.data_byte,7,(byte)0);
                        }
                        else
                        {
                            Pub.setByteData(mon.player.data_byte,7,(byte)1);
                        }
                        // 停止
                        if(mon.player.getAnimation()==1)
                        {
                            mon.setStand((byte)0);
                        }
                        long startTime = Pub.getLongData(mon.data_long,Figure.long_startTime);
                        byte attackSpeed = Pub.getByteData(mon.data_byte,Figure.byte_attackSpeed);
                        if(startTime>0)
                        {
                            if(startTime>(attackSpeed)*100/Windows.waitTimes)
                            {
                                monsterAttack(mon);
                            } 
                        }
                        else
                        {
                            monsterAttack(mon);
                        }
                    }
                    else
                    {
                        // Out of range the timer is stopped at -1 once past the threshold, so the
                        // first attack on reaching range comes at once, and the figure chases its
                        // target.
                        long startTime = Pub.getLongData(mon.data_long,Figure.long_startTime);
                        byte attackSpeed = Pub.getByteData(mon.data_byte,Figure.byte_attackSpeed);
                        if(startTime>(attackSpeed)*100/Windows.waitTimes)
                        {
                            Pub.setLongData(mon.data_long,Figure.long_startTime,-1);
                        }
                        try
                        {
                            goHere(mon,mon.locker,(short)0);
                        }
                        catch (Exception e)
                        {
                            System.out.println("\u6355\u6349\u5230\u5f02\u5e38,\u8be5\u4eba\u7269\u6ca1\u6709\u8d70\u52a8\u4f5c\uff1aid = "+mon.getId()+",type = "+mon.getType());
                        }
                        
                        mon.doHatred(null,0,0);  
                    }
                    
                }
                else
                {
                    mon.unLocker();
                }
                
            }   
        }        
    }
    
    @Override
    public void noPaint()
    {
        thp.canDraw = false;
        ui.cmdBar.canDraw = false;
    }
    
    /**
     * 怪物攻击
     */
    public void monsterAttack(Figure mon)
    {
        // On a failed roll the timer is set to 0; playersControl raises it to 1 later in the same
        // tick, so the next try waits the full attack interval.
        if(isIcanAttack(mon))
        {
            // 攻击
            mon.keyPressed(KeyCode.Key_NoDistinguish,KeyCode.Key_Fire);
        }
        else
        {
            // 记录
            Pub.setLongData(mon.data_long,Figure.long_startTime,0);
        }
    }
    
    /**
     * 处理某人物是否能施展技能
     * @param skill
     * @param fig
     * @param setNumThisTag 是否扣除消耗
     * @return
     */
    public static boolean isSkillCanUse(Skill skill,Figure fig,boolean setNumThisTag)
    {
        // 眩晕时不能施放
        if(Pub.getBooleanData(fig.data_byte,Figure.byte_isDizziness))
        {
            return false;
        }
        // -->防多重施放
        if(fig.player.getDir()==7)
        {
            return false;
        }
        // 技能施放几率
        int userPercent = Skill.getShortData(Pub.getShortData(skill.data_short,0),(byte)53);
        if(Pub.getShortData(skill.data_short,4)!=0)
        {
            // 附加几率
            short[] cmmData = Manage.getIndexData(Pub.getShortData(skill.data_short,4)-1,Manage.SkillCorrect);
            userPercent += cmmData[53];
        }
        int roll = Pub.getRandomNum(100,false);
        if(roll>userPercent)
        {
            return false;
        }
        // -->时间休整判断
        if(Pub.getIntData(skill.data_int,0)>0)
        {
            // Only me gets a message: string 45 for a skill still cooling down, 106 for too little
            // MP, 121 for too little HP.
            if(fig == me)
            {
                setYellowTextOnScreen(Manage.getIndexString(45));
            }                   
            return false;
        }
        // --判断MP是否足够
        short[][] skillCommonDatas = Manage.getData(Manage.skillCommonData);
        int mp = Pub.getIntData(fig.data_int,Figure.int_mp);
        int hp = Pub.getIntData(fig.data_int,Figure.int_hp);
        // The MP cost is column 11 of the common skill data row indexed by the skill's data id.
        if(mp < skillCommonDatas[Pub.getShortData(skill.data_short,0)][11])
        {
             if(fig == me)
            {
                setYellowTextOnScreen(Manage.getIndexString(106));
            }           
            return false;
        }
        // --判断HP是否足够
        if(Skill.getShortData(Pub.getShortData(skill.data_short,0),(byte)10) != -1)
        {
            // Field 10 is a percentage of max HP that must be held and is paid when costs are
            // taken: with 500 max HP and field 10 equal to 10 the figure needs 50 HP and loses 50.
            if(hp < (Pub.getIntData(fig.data_int,Figure.int_maxHp)*Skill.getShortData(Pub.getShortData(skill.data_short,0),(byte)10)/100))
            {
                if(fig == me)
                {
                    setYellowTextOnScreen(Manage.getIndexString(121));
                }                
                return false;
            }
            else if(setNumThisTag)
            {
                hp = Pub.getIntData(fig.data_int,Figure.int_hp) - (Skill.getShortData(Pub.getShortData(skill.data_short,0),(byte)10)* Pub.getIntData(fig.data_int,Figure.int_maxHp))/100;
                Pub.setIntData(fig.data_int,Figure.int_hp,hp);
            }           
        }
        // MP is taken only after the HP check passes, so a refused cast keeps its mana.
        if(setNumThisTag)
        {
            // 减少
            mp = mp - skillCommonDatas[Pub.getShortData(skill.data_short,0)][11];
            Pub.setIntData(fig.data_int,Figure.int_mp,mp);
        }
        return true;
    }
    
    public static void figureTalk(Figure human,String text)
    {
        
    }

    @Override
    public boolean isShowNewGuide() {
        return false;
    }

	@Override
	public void doRun() {

		// One game tick: nothing while the temp thread waits, a pending map change takes the whole
		// tick, and a dead me is put into action 9. Then figures, trigger tiles, one queued
		// command, cooldowns of living figures, item timers and revivals. Figure control has its
		// own try, so an exception there still lets the event scan run.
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
				if (me.player.getAnimation() != 9) {
					me.player.setAction((byte) 9);
				}
			}

			try {
				playersControl();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			scanMapEvent();
			scanEvent();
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

	/**
	 * Draws the screen fade for map transitions; the phase depends on the range transTimes is in.
	 */
	public void wait(MyGraphics g) {
		// Fade-out: steps 1 to 7 draw a blend at level transTimes - 1, one step about every three
		// calls; from 8 to 86 the screen is solid black.
		if (transTimes > 0 && transTimes < 87) {
			Windows.getInstance().showVirtualKeyboard(false);
			thp.canDraw = false;
			ui.cmdBar.canDraw = false;
			if (transTimes <= 7) {
				JDraw.fillRGBRect(g, 0, 0, Windows.width, Windows.height, transTimes - 1);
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
			Windows.getInstance().showVirtualKeyboard(false);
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
			Windows.getInstance().showVirtualKeyboard(false);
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
			Windows.getInstance().showVirtualKeyboard(false);
			if (transATimes <= 0) {
				transTimes--;
				transATimes = maxTransATimes;
			} else {
				transATimes--;
			}
		}
	}

	/**
	 * Reads the trigger value under my cross point; values above 2 select Event_Index row value -
	 * 3, whose events are offered to addEvents. It runs every tick and is skipped while a dialogue
	 * shows; addEvents keeps events from repeating.
	 */
	public void scanMapEvent() {
		if (talks == null || talks.size() <= 0) {
			int eventId = map.getEvent(me.getCrossX(), me.getCrossY());
			if (eventId > 2) {
				System.out.println(eventId);
				short[][] eventIndex = Manage.getData(Manage.Event_Index);
				System.out.println("temp.length = " + eventIndex.length);
				for (short i = 0; i < eventIndex[eventId - 3].length; i++) {
					addEvents(eventIndex[eventId - 3][i]);
				}
			}
		}
	}

	/**
	 * Queues one event if it is neither running nor finished and its prerequisite is met, and
	 * returns whether it did. The script's nonzero slots become kind-1 entries, followed by a
	 * kind-3 entry, and the id joins the running list.
	 */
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
		short[] script = Manage.getIndexData(eventId - 1, Manage.allEventData);
		boolean hasMustDo = false;
		boolean hasOtherDo = false;
		// script[0]: prerequisite event that must be finished, or -1 for none
		if (script[0] >= 0) {
			// A prerequisite of 0 passes while the finished list still holds the single 0 it
			// starts with after gameClearData; any other value must already be finished.
			for (i = 0; i < Manage.myEvents[1].length; i++) {
				if (script[0] == Manage.myEvents[1][i]) {
					hasOtherDo = true;
					break;
				}
			}
		} else if (script[0] == -1) {
			hasMustDo = true;
		}
		// Negative prerequisites other than -1, and unmet ones, stop here without queuing.
		if (!hasMustDo && !hasOtherDo) {
			return false;
		}
		if (autoDo == null) {
			autoDo = new Vector();
		}
		for (int m = 1; m < script.length; m++) {
			if (script[m] != 0) {
				autoDo.addElement(new short[] { 1, (short) m, script[m] });
			}
		}
		autoDo.addElement(new short[] { 3, eventId });
		Manage.myEvents[0] = Pub.addShort(Manage.myEvents[0], eventId);
		return true;
	}

	/**
	 * Runs a figure's scripted AI list. Entry kind 1 casts the figure's skill at list index
	 * entry[1] and is removed; with dead state 2 the entry is removed without casting. Kind 4
	 * offers every event in Event_Index row entry[1] - 1 and is removed. Other kinds stay in the
	 * list.
	 */
	public static void scanMonsterAI(Figure figure) {
		if (figure.ai != null && figure.ai.size() > 0) {
			for (int i = 0; i < figure.ai.size(); i++) {
				int[] aiEntry = (int[]) figure.ai.elementAt(i);
				switch (aiEntry[0]) {
				case 1: {
					if (Pub.getByteData(figure.data_byte, Figure.byte_isDead) == 2) {
						figure.ai.removeElementAt(i);
						break;
					}
					Skill skill = (Skill) figure.mySkill.elementAt(aiEntry[1]);
					if (figure.master == null) {
						System.out.println("\u4f7f\u7528\u6280\u80fd - " + aiEntry[1] + "   \u957f\u76f8="
								+ Pub.getShortData(figure.data_short, Figure.short_posType)
								+ "  \u6280\u80fdID=" + skill.getId());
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
					short[][] eventIndex = Manage.getData(Manage.Event_Index);
					System.out.println("\u4e8b\u4ef6\u5e8f\u5217\uff1a" + aiEntry[1]);
					for (short j = 0; j < eventIndex[aiEntry[1] - 1].length; j++) {
						addEvents(eventIndex[aiEntry[1] - 1][j]);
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

	/**
	 * Runs the head of autoDo once per call unless a dialogue is showing. Kind 1 is removed and
	 * then started by doUnfinished, kind 2 runs until it removes itself, and kind 3 marks its
	 * event finished and is removed.
	 */
	public void scanEvent() {
		if (autoDo != null && autoDo.size() != 0 && (talks == null || talks.size() <= 0)) {
			short[] command = (short[]) autoDo.elementAt(0);
			if (command != null) {
				if (command != null && command[0] == 1) {
					doUnfinished(command);
				} else if (command[0] == 2) {
					doMonitoredEvent(command);
				} else if (command[0] == 3) {
					doFinish(command[1]);
					autoDo.removeElementAt(0);
				}
			}
		}
	}

	/**
	 * Advances every figure once per tick, from the end of the list so a figure removed here does
	 * not shift those not yet visited. Animation frames always advance, but AI, movement, attack
	 * timers and lifetimes are frozen while a dialogue, a UI panel or a queued command is present.
	 */
	public void playersControl() {

		boolean stop = false;
		if (talks != null && talks.size() > 0)
			stop = true;
		if (!ui.isEmpty())
			stop = true;
		if (autoDo != null && autoDo.size() > 0) {

			stop = true;
		}

		Figure figure = null;

		for (int i = map.player.size() - 1; i > -1; i--) {
			figure = (Figure) map.player.elementAt(i);

			// Hidden figures only advance frames; figures with dead state 2 are skipped entirely.
			if (!Pub.getBooleanData(figure.data_byte, Figure.byte_visible)) {
				figure.nextFrame();
				continue;
			}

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

				// A visible monster at 0 HP not already in action 7 or 9 is put into action 9.
				if (Pub.getIntData(figure.data_int, Figure.int_hp) <= 0
						&& Pub.getByteData(figure.data_byte, Figure.byte_type) == Figure.Type_Monster
						&& Pub.getBooleanData(figure.data_byte, Figure.byte_visible)
						&& (figure.player.getAnimation() != 7)
						&& (figure.player.getAnimation() != 9)) {
					figure.player.setAction((byte) 9);
				}

				// Attack timer: counts up by one per unfrozen tick from 0; -1 holds it still.
				if (Pub.getLongData(figure.data_long, Figure.long_startTime) >= 0) {
					Pub.setLongData(figure.data_long, Figure.long_startTime, Pub.getLongData(figure.data_long,
							Figure.long_startTime) + 1);

				}

				// Lifetime: -1 means no limit; a positive value falls by one per tick, and at 0
				// the figure is removed, and also taken from map.ourGroupPlayer when it is a
				// monster of my group. A summon with 50 ticks is removed on the 51st unfrozen
				// tick.
				if (Pub.getShortData(figure.data_short, Figure.short_liveForTime) > -1) {
					if (Pub.getShortData(figure.data_short, Figure.short_liveForTime) == 0) {
						map.player.removeElement(figure);
						if (Pub.getByteData(figure.data_byte, Figure.byte_group)

						== Pub.getByteData(me.data_byte, Figure.byte_group)) {
							if (Pub.getByteData(figure.data_byte, Figure.byte_type) == Figure.Type_Monster) {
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

		// A stored walk point takes priority; otherwise me chases attacker and presses fire once
		// goHere reports it within 20 pixels.
		if (figure == me) {
			if (
			Pub.getShortData(me.data_short, Figure.short_pointSpriteX) != 0
					&& Pub.getShortData(me.data_short, Figure.short_pointSpriteY) != 0)
				goHere(figure, Pub.getShortData(me.data_short, Figure.short_pointSpriteX), Pub.getShortData(
						me.data_short, Figure.short_pointSpriteY));
			else if (attacker != null) {
				if (goHere(figure, Game.attacker, (short) 20)) {
					me.keyPressed(KeyCode.Key_Fire);
				}
			}
			// While transProtect counts down after arrival, doors are ignored.
			if(transProtect > 0){
				transProtect--;
				return;
			}
			Figure fig = null;
			// Door check: the first door whose box meets a box at my cross point, my width wide
			// and 9 high, ends the scan; only a door whose visibility byte is 1 stages a change.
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

	/**
	 * Looks up the mapDatas row for the current map: element 0 is the map id, then groups of five
	 * of door id, target map, target door (1000 meaning the start point, stored as -1) and two
	 * extra values kept in nextMapData[2] and [3]. Staging the result with counter 0 makes
	 * startGoToMap run the change over later ticks.
	 */
	public void goNextMap(int id) {
		short[] next = null;
		short[][] nextMapDatas = Manage.getData(Manage.mapDatas);

		for (int i = 0; i < nextMapDatas.length; i++) {
			if (map.id == nextMapDatas[i][0]) {
				next = nextMapDatas[i];
				break;
			}
		}

		if (next != null) {
			int max = next.length / 5;
			short[] mapnext = new short[5];
			for (int i = 0; i < max; i++) {
				if (id == next[1 + i * 5]) {
					mapnext[0] = next[1 + i * 5 + 1];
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

	/**
	 * Patrol driven by short_movetime, which rises by one per call: above 40 walk left, 31 to 40
	 * stand, 21 to 30 walk right, 11 to 20 stand, up to 10 nothing, and at 50 or more it restarts
	 * at 0. While standing, every third tick adds a random amount so pauses vary. A retreating
	 * figure more than 50 pixels from home is put back there and loses its target.
	 */
	public void monsterWalk(Figure figure) {

		if ((Pub.getAbs(Pub.getIntData(figure.data_int, Figure.int_oldX) - figure.getAx()) > 50
				|| Pub.getAbs(Pub.getIntData(figure.data_int, Figure.int_oldY) - figure.getAy()) > 50)
				&& Pub.getByteData(figure.data_byte, Figure.byte_runStatus) == 2) {
			figure.setAx(Pub.getIntData(figure.data_int, Figure.int_oldX));
			figure.setAy(Pub.getIntData(figure.data_int, Figure.int_oldY));
			figure.locker = null;
		} else {
			if (Pub.getShortData(figure.data_short, Figure.short_movetime) >= 50)
				Pub.setShortData(figure.data_short, Figure.short_movetime, (short) 0);
			else if (Pub.getShortData(figure.data_short, Figure.short_movetime) > 40)
				figure.keyPressed(KeyCode.Key_Left);
			else if (Pub.getShortData(figure.data_short, Figure.short_movetime) > 30) {
				figure.setStand((byte) 0);
				if ((Windows.times % 3) == 0)
					Pub.setShortData(figure.data_short, Figure.short_movetime, (short) (Pub.getShortData(figure.data_short,
							Figure.short_movetime) + Pub.getRandomNum(3, true)));
			} else if (Pub.getShortData(figure.data_short, Figure.short_movetime) > 20)
				figure.keyPressed(KeyCode.Key_Right);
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

	/**
	 * Paints from the end so expired sprites can be removed by index without skipping another.
	 */
	public void paintOnScreenAnim(MyGraphics g) {
		if (!onScreenAnim.isEmpty()) {
			for (int i = onScreenAnim.size() - 1; i > -1; i--) {
				SpriteX spx = (SpriteX) onScreenAnim.elementAt(i);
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
		// While the temp thread waits nothing is drawn and the HUD is hidden; firstCome draws only
		// black; a black-screen event draws black and screen sprites. Otherwise the map, HUD,
		// keyboard, UI, dialogue, fade, system hint and portrait are drawn in that order, with the
		// HUD on only when map.paint returns true.
		if (Windows.tempThread.isWait()) {
			thp.canDraw = false;
			ui.cmdBar.canDraw = false;
		} else if (firstCome) {
			if (thp != null) {
				thp.canDraw = false;
			}
			ui.cmdBar.canDraw = false;
			Windows.getInstance().showVirtualKeyboard(false);
			JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0);
		} else {
			Windows.getInstance().showVirtualKeyboard(false);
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
				// A full-screen UI hides the HUD; during the opening it also blacks out the frame
				// first.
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
					Windows.getInstance().showVirtualKeyboard(false);
				}
				if (map != null) {
					if (map.paint(g)) {
						Windows.getInstance().showVirtualKeyboard(true);
						thp.canDraw = true;
						ui.cmdBar.canDraw = true;
					} else {
						Windows.getInstance().showVirtualKeyboard(false);
						thp.canDraw = false;
						ui.cmdBar.canDraw = false;
					}
				} else {
					Windows.getInstance().showVirtualKeyboard(false);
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
				wait(g);
				drawSystemInfo(g, true);
				if (portrait != null) {
					portrait.paint(g);
					thp.canDraw = false;
					((Game) Windows.frame).ui.cmdBar.canDraw = false;
				}
				// Until the intro is skipped, map 2 shows the skip button image 179, at the left
				// edge on touch screens and centred otherwise.
				if (!jump && map != null && map.id == 2) {
					JDraw.setFullScreen(g);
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
		// nextMapData holds {target map, door, extra, extra, counter}. Counter 0 starts the
		// fade-out; at 7 the temp thread starts its GOTO_MAP job, and the counter keeps rising
		// each tick until the load sets it to 107 or it reaches 100. From there it counts down to
		// 100 during the fade-in. True is returned on every tick of the change, so doRun does
		// nothing else.
		if (nextMapData == null) {
			return false;
		}
		thp.canDraw = false;
		ui.cmdBar.canDraw = false;
		Windows.getInstance().showVirtualKeyboard(false);
		if (nextMapData[4] < 100) {
			if (nextMapData[4] == 0) {
				transTimes = 1;
			}
			if (nextMapData[4] == 7) {
				nextMapData[4]++;
				Windows.tempThread.startThread(TempThread.GOTO_MAP);
			} else {
				nextMapData[4]++;
			}
		} else if (nextMapData[4] >= 100) {
			// Makes sure a fade-in is running even if transTimes was left below 100.
			if (transTimes < 100) {
				transTimes = 104;
			}
			// At 100: an extra value of 4000 or more queues command 4000 to hold key
			// nextMapData[2] for nextMapData[3] ticks on me, doors are ignored for 20 ticks, and
			// the change is cleared.
			if (nextMapData[4] == 100) {
				if (nextMapData[2] >= 4000) {
					autoDo.addElement(new short[] { 2, 4000, 3, (short) Pub.getIntData(me.data_int, Figure.int_id),
							nextMapData[2], nextMapData[3] });
				}
				transProtect = 20;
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

		// Skill cooldowns in data_int 0 fall by one per tick down to 0.
		if (f.mySkill != null) {
			for (int i = 0; i < f.mySkill.size(); i++) {
				Skill skill = (Skill) f.mySkill.elementAt(i);
				int time = Pub.getIntData(skill.data_int, 0);
				if (time > 0) {
					time -= 1;
					Pub.setIntData(skill.data_int, 0, time);
				}
			}
		}

	}

	public void renewGoods() {

		// Item timers in data_short 0 of goods slot 0 fall by one per tick down to 0.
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
	
	/**
	 * 处理所有会话需要的按键
	 * @param keyCode
	 * @return 是否有会话处理了该按键
	 */
	public boolean pressedTalk(int keyCode){
		// The first dialogue takes every key while any is queued, and true is returned even when
		// it does not finish. When it finishes, carray element 0, if present, opens that task's
		// alert, and the dialogue is dropped.
		if(talks!=null && talks.size()>0){
			Dialogue talk=(Dialogue)talks.elementAt(0);
			if(talk.keyPressed(keyCode,KeyCode.getKeyCode(keyCode))){
				if(talk.carray!=null){
					short taskId=((short[])talk.carray)[0];
					initTaskAlert(taskId);
				}
				talks.removeElementAt(0);
			}
			return true;
		}else
			return false;
	}
	
	@Override
	protected void keyPressed(int keyCode) {
		// Keys are ignored while the temp thread waits or the gauge is shown.
		if(Windows.tempThread.isWait() || (gauge!=null && gauge.isVisible())){
			return;
		}
		
		// The star key skips the intro on map 2 when panels 700 and 701 are not open: UI,
		// dialogue, queue and portrait are cleared, me loses its buffs and a change to map 43 is
		// staged. Otherwise the key goes to the open panel first.
		if(KeyCode.getKeyCode(keyCode)==KeyCode.Star){
			//*键跳过剧情
			System.out.println("key Star");
			if(!jump && map!=null && map.id==2){
				Component com1=ui.get((short)700);
				Component com2=ui.get((short)701);

				if(com1==null && com2==null){
					jump=true;  //很重要不能删除
					ui.closeAll();
					if(onMapAnim!=null){
						onMapAnim.removeAllElements();
					}

					talks=new Vector();
					autoDo=new Vector();
					portrait=null;
					me.removeAllBuff();
					initThisMap(43);

					return;
				}

				//必须把此弹框关闭
				if(ui.keyPressed(keyCode)) return;
			}
		}
		
		// Priority: dialogue, then a busy queue that swallows the key, then the UI, then the
		// controlled figure.
		if(pressedTalk(keyCode)){
			
		}else if(autoDo!=null && autoDo.size()>0){
			
		}else if(ui.keyPressed(keyCode)) {
			
		}else if(control!=null){
			control.keyPressed(keyCode,KeyCode.getKeyCode(keyCode));
		}
	}
	
	@Override
	protected void keyReleased(int keyCode) {
		// Key releases are ignored while a command is queued or a panel is open.
		if((autoDo!=null && autoDo.size()>0) || !ui.isEmpty())  return;
		
		KeyCode.getNums(keyCode);
		
		if(control!=null){
			control.keyReleased(keyCode,-1);
		}
	}
	
	/**
	 * 当使用功能键时需要处理的事情
	 * @param id
	 */
	@Override
	public void doFunctionKeys(int id){
		// Function ids: 1 and 3 use shortcut items 0 and 1, 10 casts skill 0, 0 casts skill 1 and
		// 11 casts skill 2 of my skill list.
		switch(id){
		case 1:
			if(Manage.comEqu!=null && Manage.comEqu[0]!=null)
				me.useGoods(Manage.comEqu[0],(short)1,(byte)1);		break;
		case 3:
			if(Manage.comEqu!=null && Manage.comEqu[1]!=null)
				me.useGoods(Manage.comEqu[1],(short)1,(byte)1);		break;
		case 7:
		case 9:
			break;
		case 0:
			if(me!=null && me.mySkill!=null){
				Skill skill=(Skill)me.mySkill.elementAt(1);
				useSkill(skill.getId(),me,null);
			}
			break;
		case 10:
			if(me!=null && me.mySkill!=null){
				Skill skill=(Skill)me.mySkill.elementAt(0);
				useSkill(skill.getId(),me,null);
			}
			break;
		case 11:
			if(me!=null && me.mySkill!=null){
				Skill skill=(Skill)me.mySkill.elementAt(2);
				useSkill(skill.getId(),me,null);
			}
			break;
		}
	}

	@Override
	protected void pointerReleased(int x,int y){
		if(Windows.tempThread.isWait())  return;
		ui.pointerReleased(x, y);
	}
	
	@Override
	protected void pointerDragged(int x,int y){
		if(Windows.tempThread.isWait())  return;
		ui.pointerDragged(x, y);
	}
	
	@Override
	protected void pointerPressed(int x,int y) {
		// Taps are ignored while the temp thread waits or the gauge is shown.
		if(Windows.tempThread.isWait() || (gauge!=null && gauge.isVisible())){
			return;
		}
		
		// The top-left 97 by 44 area on map 2 is the skip button: after hasJump it goes to map 1,
		// otherwise to map 43 when panels 700 and 701 are closed. The animation list is cleared
		// here so no map effect survives the skip.
		if(!jump && Pub.isIntersection(x, y, 0, 0, 97, 44) && map!=null && map.id==2){
			if(hasJump){
				ui.closeAll();
				if(onMapAnim!=null){  //必须放在这里不然里面的地图特效动画不能清空
					onMapAnim.removeAllElements();
				}

				jump=true;   //很重要不能删除

				talks=new Vector();
				autoDo=new Vector();
				portrait=null;
				me.removeAllBuff();
				initThisMap(1);
				
				return;
			}else{
				Component com1=ui.get((short)700);
				Component com2=ui.get((short)701);
				System.out.println("跳过剧情被点中。目标x="+x+",y="+y);
				if(com1==null && com2==null){
					ui.closeAll();
					if(onMapAnim!=null){  //必须放在这里不然里面的地图特效动画不能清空
						onMapAnim.removeAllElements();
					}

					jump=true;   //很重要不能删除

					talks=new Vector();
					autoDo=new Vector();
					portrait=null;
					me.removeAllBuff();
					initThisMap(43);

					return;
				}
				//有弹框时交给下面的界面处理
			}
		}
		
		// Otherwise the tap goes to the UI, then to the dialogue as key 5, then, when auto-walk is
		// allowed, into the world.
		if(ui.pointerPressed(x, y) || pressedTalk(5)){
			
		}else if(Windows.couldAutoGo==false) {
			//不允许自动行走
			
		}else{
			
			// Screen taps become map points by adding the camera origin. A tap on a monster that
			// is not a follower of the controlled figure makes it the attacker, and any monster
			// tap stops here; a tap elsewhere clears the attacker and walks there.
			short gotox=(short)(MapEngine.ox+x);
			short gotoy=(short)(MapEngine.oy+y);
			for(int i=0;i<map.player.size();i++) {
				Figure fig=(Figure)map.player.elementAt(i);
				if(Pub.getByteData(fig.data_byte,Figure.byte_type)==Figure.Type_Monster){
					if(Pub.isIntersection(gotox, gotoy,2,2,fig.getAx(),fig.getAy(),fig.getWidth(),fig.getHeight())){
						if(fig.master!=control){
							attacker=fig;
						}
						return;
					}
				}
			}
			
			if(canCross(gotox,gotoy)){
				attacker=null;
				control.autoGoto(gotox,gotoy);
			}
			return;
		}
	}

	//根据技能id返回我的技能
	public static Skill getSkillById(int id,Figure figure){
		// Linear search of the figure's own skill list by id; null when absent.
		Skill skill=null;
		for(int i=0;i<figure.mySkill.size();i++){
			Skill candidate=(Skill)figure.mySkill.elementAt(i);
			if(id==candidate.getId()){
				skill=candidate;
				break;
			}
		}
		return skill;
	}

	//返回一个角色身边是否有NPC
	public static Figure getNearNPC(Figure pos){
		Figure f;
		// Searches from the end of the list; an NPC counts as near when 15-pixel-high boxes at
		// both cross points, each its figure's width, meet.
		for(int i=map.player.size()-1;i>-1;i--){
			f=(Figure)map.player.elementAt(i);
			if(Figure.Type_Npc == Pub.getByteData(f.data_byte, Figure.byte_type) &&//必须为NPC类型
				Pub.isIntersection(pos.getCrossX(), pos.getCrossY(), pos.getWidth(), 15, 
						f.getCrossX(), f.getCrossY(),f.getWidth(),15) 
			){
				return f;
			}
		}
		
		return null;
	}
	
	//查找NPC身上的接的任务,包括可做的和正在做的
	public static Vector getThisNpcTask(Figure pos){
		// Task rows hold the giving NPC id at index 16 and the completing NPC id at index 17; a
		// row matching either is returned.
		Vector matched=new Vector();
		short[][] task=Manage.getData(Manage.taskData);
		int id=Pub.getIntData(pos.data_int, Figure.int_id);
		
		for(int i=0;i<task.length;i++){
			int getTaskNPCid=task[i][16];
			int completeTaskNPCid=task[i][17];
			
			if(id==getTaskNPCid || id==completeTaskNPCid){
				matched.addElement(task[i]);
			}
		}
		
		return matched;
	}

	//查找NPC身上可接的任务
	public static Vector getThisNpcGetTask(Figure f){
		// Only rows whose giver (index 16) is this NPC.
		Vector matched=new Vector();
		short[][] task=Manage.getData(Manage.taskData);
		int id=Pub.getIntData(f.data_int, Figure.int_id);
		
		for(int i=0;i<task.length;i++){
			int getTaskNPCid=task[i][16];
			
			if(id==getTaskNPCid){
				matched.addElement(task[i]);
			}
		}
		
		return matched;
	}

	//查找NPC身上的可完成的任务
	public static Vector getThisNpcCompleteTask(Figure f){
		// Only rows whose completer (index 17) is this NPC.
		Vector matched=new Vector();
		short[][] task=Manage.getData(Manage.taskData);
		int id=Pub.getIntData(f.data_int, Figure.int_id);
		
		for(int i=0;i<task.length;i++){
			int completeTaskNPCid=task[i][17];
			
			if(id==completeTaskNPCid){
				matched.addElement(task[i]);
			}
		}
		
		return matched;
	}
	
	//初始化任务说明
	public void initTaskAlert(short taskId){
		// Opens the alert for task taskId as a UI component.
		TaskAlert ta=new TaskAlert(taskId);
		ta.init();
		ui.addCom(ta);
	}
	
	//初始化NPC菜单
	public static void initThisNpcMenu(Figure npc){
		//初始化NPC的功能拓展数据
		short[][] npcFuncationDatas= Manage.getData(Manage.NPCFuncationIndex);
		// The last row whose element 0 is this NPC's id becomes its menu list.
		int npcId=Pub.getIntData(npc.data_int, Figure.int_id);
		short[] thisIdNpcFunction=null;
		for(int i=0;i<npcFuncationDatas.length;i++){
			if(npcId==npcFuncationDatas[i][0]){
				thisIdNpcFunction=npcFuncationDatas[i];
			}
		}

		//初始化菜单
		NPCMenu npcMenu=new NPCMenu();
		npcMenu.setNpc(npc);

		// When the NPC offers, runs or completes a task, entries 76 and 1002 are inserted after
		// the id: a row {5, 80, 81} becomes {5, 76, 1002, 80, 81}.
		if(Pub.getByteData(npc.data_byte, Figure.byte_canGetTask)!=0 ||
				Pub.getByteData(npc.data_byte, Figure.byte_doTask)==1 ||
				Pub.getByteData(npc.data_byte, Figure.byte_canCompleteTask)==1){
			short[] newshorts=new short[thisIdNpcFunction.length+2];
			newshorts[0]=thisIdNpcFunction[0];
			newshorts[1]=76;
			newshorts[2]=1002;
			System.arraycopy(thisIdNpcFunction, 1, newshorts, 3, thisIdNpcFunction.length-1) ;
			npcMenu.allPro=newshorts;
		}else{
			npcMenu.allPro=thisIdNpcFunction;
		}
		npcMenu.init();
		Windows.frame.ui.addCom(npcMenu);
	}
	
	/**
	 * 扫描我的任务,处理所有关于任务事件
	 * @param type
	 * @param ids
	 */
	public static boolean scanMyTask(byte type,int ids){
		
		// Handles talking to the nearest NPC and task progress: type 2 is a talk, 0 a kill of
		// monster ids, 3 a pickup of item ids. Returns true when a map or menu window was opened.
		// NPC 12 and 23 open the large map in modes 0 and 1, and figure 2 and NPC 11 return false
		// at once.
		Figure npc=getNearNPC(me);  //角色身边的NPC
		if(npc!=null) {
			if(12==Pub.getIntData(npc.data_int, Figure.int_id)){
				LargeMap large=new LargeMap((byte)0);
				large.init();
				Windows.frame.ui.addCom(large);
				return true;
			}else if(23==Pub.getIntData(npc.data_int, Figure.int_id)){
				LargeMap large=new LargeMap((byte)1);
				large.init();
				Windows.frame.ui.addCom(large);
				return true;
			}
			else if(npc.getId()==2){
				System.out.println("你和狗对话?");
				return false;
			}else if(11==Pub.getIntData(npc.data_int, Figure.int_id)){
                return false;
			}
		}

		// With no tasks held, a nearby NPC just opens its menu.
		if(Manage.myTask.size()==0){
			if(npc!=null){
				initThisNpcMenu(npc);
				return true;
			}
			return false;
		}
		
		Task task;
		for(int i=0;i<Manage.myTask.size();i++){
			task=(Task)Manage.myTask.elementAt(i);
			short taskId=Pub.getShortData(task.data_short, 0);
			
			//2说话任务
			if(type==2 && Task.getShortData(taskId, (byte)19)==2){
				// Talk tasks (field 19 equal to 2) have up to three steps: field 10 + j is the NPC
				// for step j and field 20 + j its 1-based dialogue. data_byte j records step j
				// done and data_byte 3 equal to 1 the task done; a step NPC id of 0 counts as done
				// at once.
				if(npc==null)
							return false;
				
				if(Pub.getByteData(task.data_byte, 3)==1)
							continue;  //当该任务任务完成过了
				
				//按次序做对应的ID的任务action对话
				for(int j=0;j<3;j++){
					short tid=Task.getShortData(taskId, (byte)(10+j));
					int npcId=Pub.getIntData(npc.data_int, Figure.int_id);
					
					// Talking to the NPC of the first unfinished step plays its dialogue and marks
					// it; an unfinished step for another NPC stops the scan.
					if(tid==npcId){
						if(Pub.getByteData(task.data_byte, 0+j)!=1){
							Dialogue dialogue=new Dialogue(Task.getShortData(taskId, (byte)(20 + j))-1);
							((Game)Windows.frame).talks.addElement(dialogue);
							Pub.setByteData(task.data_byte, 0+j, (byte)1);
							
							Pub.setByteData(npc.data_byte, Figure.byte_canCompleteTask, (byte)0);
						}else
									continue;
						break;
					}else if(tid==0){
								Pub.setByteData(task.data_byte, 0+j, (byte)1);
					}else{
						if(Pub.getByteData(task.data_byte, 0+j)!=1){
									break;
						}
					}
				}
				
				//判断任务是否完成
				if(Pub.getByteData(task.data_byte, 0)==1 && Pub.getByteData(task.data_byte, 1)==1 &&
						Pub.getByteData(task.data_byte, 2)==1 && Pub.getByteData(task.data_byte, 3)!=1){
					// With all three steps done the task is complete: the giver stops showing its
					// marker, experience and score are added and markers refresh.
					Pub.setByteData(task.data_byte, 3, (byte)1);
					setYellowTextOnScreen("任务 "+Task.getTaskName(task)+" 完成");
					
					Figure getNpc=getThisMapFigure(Task.getShortData(task.getId(), (byte)16));
					if(getNpc!=null){
                                    Pub.setByteData(getNpc.data_byte, Figure.byte_doTask, (byte)0);
					}
					
					//给人物加经验
					Manage.addExpByTask(task.getId());
					
					if(Manage.isMainTask(task.getId())){
						Manage.addScore(Manage.MainTask_Score);
					}else{
						Manage.addScore(Manage.UnMainTask_Score);
					}
					
					//刷新
					scanThisMapNpcTaskInfo();
				}
				
			//0消灭任务
			}else if(type==0 && Task.getShortData(taskId, (byte)19)==0){
				// Kill tasks (field 19 equal to 0) count down data_short 1 when field 6 matches
				// ids, and data_byte 3 becomes 4, ready to hand in, at 0. With 5 needed and 3
				// left, a kill leaves 2 and shows 3/5.
				if(Pub.getByteData(task.data_byte, 3)==1)
							continue;  //当该任务任务完成过了
				
				if(ids!=0){
					if(Task.getShortData(taskId, (byte)6)==ids){
						if(Pub.getShortData(task.data_short, 1)>0){
								Pub.setShortData(task.data_short, 1, (short)(Pub.getShortData(task.data_short, 1)-1));
								
								if(Pub.getShortData(task.data_short, 1)<=0){ //任务完成
									Pub.setByteData(task.data_byte, 3, (byte)4);
									setYellowTextOnScreen("任务 "+Task.getTaskName(task)+" 完成,请回去交任务.");
									
									int getTaskFigureId=Task.getShortData(task.getId(), (byte)16);
									Figure figure=getThisMapFigure(getTaskFigureId);
									if(figure!=null)
										Pub.setByteData(figure.data_byte, Figure.byte_doTask, (byte)0);
									scanThisMapNpcTaskInfo();
								}else{
									int maxNum=Task.getShortData(task.getId(), (byte)7);
									setYellowTextOnScreen(Task.getTaskName(task)+" 任务进度:"+
											(maxNum-Pub.getShortData(task.data_short, 1))+"/"+maxNum);
								}
						}else{ //剩余数量已为0,任务完成
							Pub.setByteData(task.data_byte, 3, (byte)4);
							setYellowTextOnScreen("任务 "+Task.getTaskName(task)+" 完成,请回去交任务.");
							Pub.setShortData(task.data_short, 1, (short)0);
							
							int getTaskFigureId=Task.getShortData(task.getId(), (byte)16);
							Figure figure=getThisMapFigure(getTaskFigureId);
							if(figure!=null)
								Pub.setByteData(figure.data_byte, Figure.byte_doTask, (byte)0);
							scanThisMapNpcTaskInfo();
						}
					}
				}else
							setYellowTextOnScreen("要求击杀的怪物id出现错误,没有id为"+ids+"的怪物,请检查任务数据表的数据.");
                        
			//3收集任务
			}else if(type==3){
				// Pickup tasks skip tasks done or ready (state 1 or 4) and tasks whose data_byte 4
				// is not 3.
				if(Pub.getByteData(task.data_byte, 3)==1 || Pub.getByteData(task.data_byte, 3)==4)  //当该任务任务完成过了
							continue;
			
				if(Pub.getByteData(task.data_byte, 4)!=3)
							continue;
				
				short needId=Pub.getShortData(task.data_short, 3);
				// A negative data_short 3 means several items: comData1 holds their ids and
				// remaining counts, and the task is ready when every count is 0. Progress text
				// uses field 9 as the total.
				if(needId<0){ //任务是数个物品组合成的
					for(int j=0;j<task.comData1.dat_short.length;j++)
						if(task.comData1.dat_short[j]==ids){
							short needNum=Pub.getByteData(task.comData1.dat_byte, j);
							short maxNum=Task.getShortData(task.getId(), (byte)9);
							
							if(needNum>0){
								Pub.setByteData(task.comData1.dat_byte, j, (byte) (needNum-1));
								setYellowTextOnScreen(Task.getTaskName(task)+" 任务进度:"+(maxNum-(needNum-1))+"/"+maxNum);
							}
						}
					
					//判断任务是否完成
					boolean hasDone=true;
					for(int j=0;j<task.comData1.dat_byte.length;j++){
						if(task.comData1.dat_byte[j]>0){
							hasDone=false;
						}
					}
					if(hasDone){
						Pub.setByteData(task.data_byte, 3, (byte)4);
					
						int getTaskFigureId=Task.getShortData(task.getId(), (byte)16);
						Figure figure=getThisMapFigure(getTaskFigureId);
						if(figure!=null)
                                            Pub.setByteData(figure.data_byte, Figure.byte_doTask, (byte)0);
						
						scanThisMapNpcTaskInfo();
					}

				}else{ //任务是一种物品
					// One item: data_short 3 is the item id and data_short 2 the count left; each
					// matching pickup lowers it, and at 0 the task is ready.
					short needNum=Pub.getShortData(task.data_short, 2);
					if(needNum<=0){ //任务完成
						Pub.setByteData(task.data_byte, 3, (byte)4);
						int getTaskFigureId=Task.getShortData(task.getId(), (byte)16);
						Figure figure=getThisMapFigure(getTaskFigureId);
						if(figure!=null)
									Pub.setByteData(figure.data_byte, Figure.byte_doTask, (byte)0);
						
						scanThisMapNpcTaskInfo();
					}else{
						if(needId==ids){  //如果是该物品就减少所需数量
							Pub.setShortData(task.data_short, 2, (short)(needNum-1));
							
							//显示提示消息
							short maxNum=Task.getShortData(task.getId(), (byte)9);
							setYellowTextOnScreen(Task.getTaskName(task)+" 任务进度:"+(maxNum-(needNum-1))+"/"+maxNum);
							
							if(Pub.getShortData(task.data_short, 2)<=0){ //任务完成
								Pub.setByteData(task.data_byte, 3, (byte)4);
								
								int getTaskFigureId=Task.getShortData(task.getId(), (byte)16);
								Figure figure=getThisMapFigure(getTaskFigureId);
								if(figure!=null)
											Pub.setByteData(figure.data_byte, Figure.byte_doTask, (byte)0);
								
								scanThisMapNpcTaskInfo();
							}
						}
					}
				}
			}
		}
		
		// Afterwards, with no dialogue queued, an NPC other than 10, 11 and 25 opens its menu.
		if(npc!=null){
			if(((Game)Windows.frame).talks.size()==0){
				if(11!=Pub.getIntData(npc.data_int, Figure.int_id) &&
                                        10 != npc.getId() ){
					if(11!=npc.getId() && 25!=npc.getId()){
						initThisNpcMenu(npc);
						return true;
					}else{
                        return false;
					}
				}else{
					return false;
				}
			}else{
				return false;
			}
		}else{
			return false;
		}
		
	}
	
	/**
	 * Opens the menu of an NPC other than 11 when no dialogue is queued.
	 */
	public static void initNPCTalkMenu(Figure f){
		if(f!=null){
			if(((Game)Windows.frame).talks.size()==0){
				if(Pub.getIntData(f.data_int, Figure.int_id)!=11){
					initThisNpcMenu(f);
				}
			}
		}
	}

	/**
	 * Monsters with dead state 2 that are neither bosses nor special count down short_nowWaitTime
	 * by one per tick and revive, with their loot list cleared, once it is 0.
	 */
	public void scanMapPlayerRevive() {
		Figure f;
		for (int i = 0; i < map.player.size(); i++) {
			f = (Figure) map.player.elementAt(i);
			if (Pub.getByteData(f.data_byte, Figure.byte_isDead) == 2
					&& Pub.getByteData(f.data_byte, Figure.byte_type) == Figure.Type_Monster)// 是否死亡
			{
				if (Pub.getByteData(f.data_byte, Figure.byte_bossType) == 1)// boss不自动复活
					continue;
				if (Pub.getByteData(f.data_byte, Figure.byte_isSpecialMonster) == 1)// 排除特殊怪物
					continue;

				short deadForRevive = Pub.getShortData(f.data_short,
						Figure.short_nowWaitTime);
				if (deadForRevive <= 0)// 死亡时间到
				{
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
			if (f.getType() == Figure.Type_Npc)
			{
				// 获取玩家的任务
				if (Manage.myTask != null) {
					// 判断有没有任务
					if (!Manage.myTask.isEmpty()) {
						// Held tasks: one ready to hand in (state 4) clears doTask on its giver; a
						// ready task, or a talk task not yet complete, sets canCompleteTask on its
						// completer and ends this loop.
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
							// Offers are examined only when the NPC is not marked for completion.
							// A task not held is offered once its prerequisite (index 18), if any,
							// is held with complete state 1.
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
											// For a held task: done (state byte 1) clears doTask;
											// a talk task (index 19 equal to 2) also marks its
											// three step NPCs for completion. doTask is then 0
											// when other tasks can be offered or the task is ready
											// (state 4), otherwise 1, and canGetTask is cleared
											// when nothing else is offered.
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
						// With no tasks held, every task of this NPC that has no prerequisite, or
						// whose prerequisite is held and complete, is offered.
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
					Manage.myTask = new Vector();
				}
			}
		}
	}

	/** 获取一个NPC是否还有其它任务可接 */
	public static Vector thisNpcHasOtherTaskCanGet(Figure n) {
		// Tasks of this NPC not yet held whose prerequisite, if any, is held and complete.
		Vector canGet = new Vector();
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
								canGet.addElement(task);
							}
						} else {
							System.out.println("前置任务取出空,前置任务 有问题,请检查任务："
									+ task[18] + "的前置任务:" + t.getId());
						}
					}
				} else {
					canGet.addElement(task);
				}
			}
		}
		return canGet;
	}

	/** 扫描这个任务是否满足接 */
	public static void scanCanGetTaskInfo(short[] task, Figure f) {
		// Index 25 equal to 1 sets the marker to 1 and overrides; any other value sets 2 unless
		// the marker is already 1.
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
		// First held task with this id, or null.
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
		// The index steps back after a removal so the next notice is not skipped.
		if (getGoods != null) {
			GetGoods get;
			for (int i = 0; i < getGoods.size(); i++) {
				get = (GetGoods) getGoods.elementAt(i);
				if (get.isOver == 1) {
					getGoods.removeElementAt(i--);
				} else {
					get.paint(g, 0, 0);
				}
			}
		}
	}

	/** 获取地图上花 */
	public static Figure getFlower(Figure pos) {
		// A visible flower is found when 25-pixel-high boxes at both cross points meet; the search
		// runs from the end of the list.
		Figure f;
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
		// Gives every figure that has a player sprite and no stop frames pending a stop of 2
		// frames.
		for (int i = 0; i < map.player.size(); i++) {
			Figure f = (Figure) map.player.elementAt(i);
			if (f.player == null)
				continue;

			if (f.player.getStopFrame() > 0)
				continue;

			f.player.setMaxStopFrame((byte) 2);
		}
	}

	public void comeToMap(int id) {
		// Stages a change to map id at its start point with the screen black; the fade and load
		// follow in startGoToMap.
		firstCome = true;
		// nextMap[0] is the map id, nextMap[1] to nextMap[3] are -1, and nextMap[4] stays 0.
		short[] nextMap = new short[5];
		nextMap[0] = (short) id;
		nextMap[1] = -1;
		nextMap[2] = -1;
		nextMap[3] = -1;
		nextMapData = nextMap;
	}

	public void playerThisSound() {
		// Waits 11 calls, then starts the track once: from 0 the 12th call plays it and sets -1.
		// While music is off or the opening runs the counter stays above 10 and the check repeats
		// on each call.
		if (soundsTime < 0)
			return;

		if (soundsTime > 10) {
			if (!Pub.closeMusic) {
				if (!isFirstInGame) {
					short[][] bgMusic = Manage.getData(Manage.MapBgMusic);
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
		// Stops all sound and loops the track for this map from row map.id of the background music
		// table, or curMusicId when one is set; silent while music is off or the opening runs.
		if (!Pub.closeMusic) {
			if (!isFirstInGame) {
				short[][] bgMusic = Manage.getData(Manage.MapBgMusic);

				Frame.closeSoundAll();

				if (curMusicId == -1)
					playerSound(bgMusic[Game.map.id][0], true);
				else
					playerSound(curMusicId, true);
			}
		}

	}
}
