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

public class Game extends Frame {
	public static boolean isFirstDoEvent = true;
	public static Figure me = null;
	public static Figure control = null;
	public static Figure attacker = null;
	public static MapEngine map = null;
	public static Vector autoDo = new Vector();

	public static Vector skillReady = new Vector();

	public static Figure myLocker = null;
	public static short lockerHpShowTime = 0;
	public static short lockerHpShowMaxTime = 50;

	public static byte shakeStrength = 1;

	public static boolean firstNotify = true;

	// 取到宝石
	public static int getStoneNums = 0;

	public static byte isKillOver = 0;

	public static byte[] chapters = null;
	public static boolean isFirstCanChangeMap = true;

	public static short currentSkillId = -1;
	public static int shoutedLostTime = 0;
	/**
	 * Integer division; with waitTimes 100 this is 20.
	 */
	public static int maxLastTime = 2000 / Windows.waitTimes;

	public static byte recordID = 0;
	public static short transTimes = 0;
	public static byte transATimes = 0;
	public static byte maxTransATimes = 2;

	/* 地图下一个顺序 */
	public static short[] nextMapData = null;

	/* 开场动画用 */
	public static boolean isInVedio = false;

	public static Hashtable mapPlayer = new Hashtable();

	public static Vector getGoods = new Vector();

	public boolean hasJump = false;
	TextClear t = null;
	Portrait portrait = null;
	OneRow rowText = null;
	public Vector talks = new Vector();

	public short checkAIHz = 0;// 每隔一段时间就应该去检测行为
	public short maxAICheck = 20;

	public Vector onMapAnim = new Vector();

	public boolean isBlackScreen = false;
	public short times = 0;

	public Vector onScreenAnim = new Vector();

	public TitleHp thp = new TitleHp();
	public boolean isFirstInGame = false;

	public Hint hint = null;
	public TextClear textC = null;

	public boolean talkNeedBlackScreen = false;

	public boolean jump = false;

	public byte transProtcet = 0;

	private boolean firstCome = false;
	private int soundsTime = 0;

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
			// Inserted at index 0 so this entry runs before anything already queued.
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
	 * The map object is kept; only its id is set to 0 and its players removed.
	 */
	public static void gameClearData() {
		if (mapPlayer != null)
			mapPlayer.clear();
		/* 地图下一个排序 */
		nextMapData = null;
		if (me != null) {
			me = null;
		}
		Manage.myEvents = new short[2][1];
		autoDo = new Vector();
		Manage.goods = new Vector[4];
		Manage.myTask = new Vector();
		Manage.comEqu = new Equipment[2];
		if (map != null) {
			map.id = 0;
		}
		if (map != null && map.player != null)
			map.player.removeAllElements();
	}

	public void initThisMap(int id) {
		Windows.getWindow_2().showVirtualKeyboard(false);
		thp.canDraw = false;
		ui.cmdBar.canDraw = false;
		// The first slot holds the target map id and the last slot starts at 0; initThisMap later
		// sets it to 107.
		nextMapData = new short[] { (short) id, -1, -1, -1, 0 };
	}

	// 把被切换地图上面的角色、场景动画等东东清除、
	// posDoorId表示从哪个门切换过来的、
	public void initThisMap(int id, int posDoorId, Vector cur, boolean loadMe) {
		if (map == null)
			map = new MapEngine();
		Manage.img[20] = null;
		Manage.img[21] = null;
		Manage.img[22] = null;
		Manage.img[25] = null;

		if (posDoorId != -2) {// -2表示是读取存档的、
			Manage.delChapterRes();
			short[] addMapRes = Manage.getMapResId(id);// 这个地图动画资源
			if (addMapRes != null) {
				// Index 0 of the map resource row is not loaded as a resource; loading starts at
				// 1.
				for (int i = 1; i < addMapRes.length; i++) {
					System.out.println("加载资源编号：" + addMapRes[i]);
					Manage.addResChapter(addMapRes[i], true);
				}
			}
		}
		Figure myPet = null;
		// The pet's lock, pending moves, run status and sprite point are cleared so it carries no
		// movement from the old map into the new one.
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
		map.player = new Vector();
		// Reusing the kept figure list: only figures on this map without a master are copied, and
		// the hero type 12 is skipped unless loadMe is set.
		if (cur != null && cur.size() > 0) {
			map.door = new Vector();
			map.loadMap(id, false);
			for (int i = 0; i < cur.size(); i++) {
				Figure fig = (Figure) cur.elementAt(i);
				if (Pub.getShortData(fig.data_short, Figure.short_mapId) == id) {
					if ((Pub.getByteData(fig.data_byte, Figure.byte_type) != 12 || loadMe)
							&& fig.master == null) {
						map.player.addElement(fig);
						if ((Pub.getByteData(fig.data_byte, Figure.byte_type) != 11)
								&& (MapEngine.cameraPlayerId == Pub.getIntData(fig.data_int, Figure.int_id))) {
							map.setCamera(fig);
						}
					}
				}
			}
			// Masters are linked only after every figure of this map is in the list, so
			// getThisMapFigure can find a master stored later in the list than its follower.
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
			addTrans();

			int startx = 0;
			int starty = 0;
			// 转去别的地图的地图起始位置
			if (posDoorId == -1) {
				startx = map.start_x + MapEngine.circle_w;
				starty = map.start_y;
				me.setAx(startx);
				me.setAy(starty + 10);
				Pub.setShortData(me.data_short, Figure.short_mapId, (short) id);
				map.player.addElement(me);

				if (myPet != null) {
					// The pet is placed 16 pixels to the left of the hero, on the same row.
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
				Figure door = null;

				// If no door id matches, the loop leaves door on the last door in the list, so
				// that door's position is used; with no doors at all, door stays null and the
				// start stays at 0,0.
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

				// A start within 100 pixels of either side edge is pulled 16 pixels inward; a door
				// at x 40 puts the hero at 56, and on a 1000-wide map a door at 950 puts him at
				// 934.
				if (startx < 100) {
					startx += 16;
				} else if (startx > map.width - 100) {
					startx -= 16;
				}
				me.setAx(startx);
				me.setAy(starty);
				Pub.setShortData(me.data_short, Figure.short_mapId, (short) id);
				map.player.addElement(me);
				if (myPet != null) {
					// Arriving by a door, the pet is placed 16 pixels below the hero instead.
					Pub.setIntData(myPet.data_int, Figure.int_x, Pub.getIntData(me.data_int, Figure.int_x));
					Pub.setIntData(myPet.data_int, Figure.int_y, Pub.getIntData(me.data_int, Figure.int_y) + 16);
					Pub.setShortData(myPet.data_short, Figure.short_mapId, (short) id);
					myPet.move = new Vector();
					map.player.addElement(myPet);
				}

			}
		} else { // 删除旧地图、初始化新地图、
			map.init(id);
			int startx = 0;
			int starty = 0;
			// initNewMe both creates the hero and adds him (and, off map 1, a pet) to the player
			// list.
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
				startx = map.start_x - MapEngine.circle_w;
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

			// A pet already in the list after initNewMe is moved onto the hero's start point.
			Figure fig = getMyPet(me);
			if (fig != null) {
				fig.setAx(startx);
				fig.setAy(starty);
			}

			if (myPet != null) {
				Pub.setIntData(myPet.data_int, Figure.int_x, Pub.getIntData(me.data_int, Figure.int_x) - 16);
				Pub.setIntData(myPet.data_int, Figure.int_y, Pub.getIntData(me.data_int, Figure.int_y) + 16);
				Pub.setShortData(myPet.data_short, Figure.short_mapId, (short) id);
				myPet.move = new Vector();
				map.player.addElement(myPet);
				System.out.println("增加喔的宠物");
			}
		}

		// Map events run only after the player list is complete, so lookups by id find the figures
		// of this map.
		scanForMapEventToDo();
		System.out.println("当前地图数量=" + map.player.size());
		scanMapEvent();

		scanEvent();

		// A pending queued map change gets 107 in its last slot; otherwise transTimes is set to
		// 106.
		if (nextMapData != null) {
			nextMapData[4] = 107;
		} else {
			transTimes = 106;
		}

		curMusicId = -1;
		playerSound();
		scanThisMapNpcTaskInfo();
	}

	public void scanForMapEventToDo() {

		if (map.id == 2) {
			if (ui != null && ui.isEmpty()) {
				addEvents(Manage.getData(42)[0][0]);
			}
		} else if (map.id == 1) {
			addEvents(Manage.getData(42)[3][0]);
			mapPlayer.clear();
		} else if (map.id == 7) {
			// With a pet present, figure 1011 is hidden.
			Figure pet = getMyPet(me);
			if(pet != null){
				Figure dog = getThisMapFigure(1011);
				if(dog != null){
					Pub.setByteData(dog.data_byte, Figure.byte_visible, (byte) 0);
				}
			}
		} else if (map.id == 12) {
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
			// Door 2 is hidden until task 26 is completed; after that every door of the map is
			// shown.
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
			short temp[][] = Manage.getData(42);
			System.out.println("tem[27][0] = " + temp[26][0]);
			addEvents(temp[26][0]);
		} else if (map.id == 33) {
			short temp[][] = Manage.getData(42);
			System.out.println("tem[15][0] = " + temp[14][0]);
			addEvents(temp[14][0]);
		} else if (map.id == 34) {
			short temp[][] = Manage.getData(42);
			System.out.println("tem[16][0] = " + temp[15][0]);
			addEvents(temp[15][0]);
		} else if (map.id == 35) {
			short temp[][] = Manage.getData(42);
			System.out.println("tem[17][0] = " + temp[16][0]);
			addEvents(temp[16][0]);
		} else if (map.id == 36) {
			short temp[][] = Manage.getData(42);
			System.out.println("tem[18][0] = " + temp[17][0]);
			addEvents(temp[17][0]);
		} else if (map.id == 24) {
			short temp[][] = Manage.getData(42);
			System.out.println("tem[23][0] = " + temp[22][0]);
			addEvents(temp[22][0]);
		} else if (map.id == 38) {
			short temp[][] = Manage.getData(42);
			System.out.println("tem[25][0] = " + temp[24][0]);
			// Here every event in the row is queued, not only the first.
			for (short j = 0; j < temp[24].length; j++) {
				addEvents(temp[24][j]);
			}
		} else if (map.id == 8) {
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
			short temp[][] = Manage.getData(42);
			for (short j = 0; j < temp[27].length; j++) {
				addEvents(temp[27][j]);
			}
			me.removeAllBuff();
		}
	}

	/**
	 * Returns false when there is no task list or task 26 is missing or not completed.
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
		// The hero is built only once; when he already exists he is still added to the list, so
		// the caller must not have added him already.
		if (me == null) {
			me = new Figure();
			me = Manage.setMapDataToFigure(me, Manage
					.getNpcDataToFigure(1), 6);
			Pub.setByteData(me.data_byte, Figure.byte_type, (byte) 12); // 可以操作
			me = Manage.initFigure(me);
			me.revive();
			me.init();
			Pub.setShortData(me.data_short, Figure.short_mapId, (short) map.id);
			me.setAction((byte) 0);
			// Goods are reset with only slot 0 allocated.
			Manage.goods = new Vector[4];
			Manage.goods[0] = new Vector();
			Manage.upDateMyHp();
			Manage.setMaxArract();
		}
		map.player.addElement(me);

		if (map.id != 1) { // 初始场景不用加载鬓发
			Figure pet = new Figure();
			pet = Manage.setMapDataToFigure(pet, Manage
					.getNpcDataToFigure(2), 6);
			Pub.setByteData(pet.data_byte, Figure.byte_type, (byte) 3);
			Pub.setByteData(pet.data_byte, Figure.byte_group, (byte) 0);
			Pub.setByteData(pet.data_byte, Figure.byte_attackMode, (byte) 1);
			Pub.setShortData(pet.data_short, Figure.short_mapId, (short) map.id);

			pet = Manage.initFigure(pet);
			pet.revive();
			pet.init();
			pet.setAction((byte) 0);
			map.player.addElement(pet);
		}
		map.setCamera(me);
		control = me;
	}

	public Figure initNewNpc(int id, int x, int y) {
		Figure pet = new Figure();
		System.out.println("id = " + id);
		// Ids from 1000 to 1999 match neither branch, and the Figure is returned without any data
		// loaded.
		if (id < 1000) {
			pet = Manage.setMapDataToFigure(pet, Manage
					.getNpcDataToFigure(id), 6);
			Pub.setByteData(pet.data_byte, Figure.byte_type, (byte) 2);
			Pub.setByteData(pet.data_byte, Figure.byte_group, (byte) 0);
			Pub.setByteData(pet.data_byte, Figure.byte_attackMode, (byte) 1);
			Pub.setShortData(pet.data_short, Figure.short_mapId, (short) map.id);
			Pub.setByteData(pet.data_byte, Figure.byte_visible, (byte) 1);
			pet = Manage.initFigure(pet);
			pet.revive();
			pet.init();
			// x、y为特殊值时按参照角色定位
			if (x == -1000 && y == -1000) {
				pet.setAx(me.getAx());
				pet.setAy(me.getAy() - 5);
				control = pet;
				map.camera = pet;
				System.out.println("特殊杨戬暴走");
			} else if (x == -1001 && y == -1001) {
				Figure yuan = getThisMapFigure(2011);
				if (yuan != null) {
					pet.setAx(yuan.getAx() - 50);
					pet.setAy(yuan.getAy() - 5);
				}
			} else if (x == -2000 && y == -2000) {
				Figure dog = getThisMapFigure(2);
				if(dog != null){
					pet.setAx(dog.getAx());
					pet.setAy(dog.getAy());
				}
			} else if (x == -1002 && y == -1002) {
				pet.setAx(me.getAx());
				pet.setAy(me.getAy() - 5);
			} else {
				pet.setAx(x);
				pet.setAy(y);
			}
			pet.setAction((byte) 0);
		} else if (id >= 2000) {
			pet = Manage.setMapDataToFigure(pet, Manage
					.getMapDataToFigure(id, map.id), 0);
			Pub.setByteData(pet.data_byte, Figure.byte_walkMode, (byte) 3);
			Pub.setByteData(pet.data_byte, Figure.byte_type, (byte) 3);
			Pub.setByteData(pet.data_byte, Figure.byte_group, (byte) 1);
			Pub.setShortData(pet.data_short, Figure.short_mapId, (short) map.id);
			Pub.setByteData(pet.data_byte, Figure.byte_visible, (byte) 1);
			pet = Manage.initFigure(pet);
			pet.revive();
			pet.init();
			// For these ids, the -1000 code places the figure by figure 9 instead of the hero.
			if (x == -1000 && y == -1000) {
				Figure npc = getThisMapFigure(9);
				if (npc != null) {
					pet.setAx(npc.getAx());
					pet.setAy(npc.getAy() - 5);
				}
				System.out.println("特殊阳炎位置");
			} else {
				pet.setAx(x);
				pet.setAy(y);
			}

			// The old point is the foot centre: ax 100, width 40 gives 120; ay 200, height 60
			// gives 251.
			Pub.setIntData(pet.data_int, Figure.int_oldX, pet.getAx() + pet.getWidth() / 2);
			Pub.setIntData(pet.data_int, Figure.int_oldY, pet.getAy() + pet.getHeight() - 9);
			pet.setAction((byte) 0);

		}
		return pet;
	}

}
