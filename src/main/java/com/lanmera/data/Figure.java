/*
 * Holds one figure on the map, such as Game.me, a monster, an NPC or a ground item, and keeps
 * nearly all of its numeric state in parallel byte, short, int, String and long arrays addressed
 * by the static slot constants. Its sprite, built by init from short_posType, calls back into
 * doAction, endOfAction and endOfAnimation. These run per-frame hit tables through
 * doActionForOneFrame and doActionCalculate, then getLossHp and addLoseHp, which feed doHatred,
 * death handling and the loot rolls in getGoods. Buffs are added by initBuff, ticked by scanBuff
 * (reached through paint), and folded into live stats by renewBuff, starting from the baseline
 * that setBakMe saves in the bak arrays, so setBakMe has to run before buffs are applied. Input
 * goes through keyPressed and keyPressedAll into doMove, which asks Game.map whether the 9-pixel
 * foot band fits at the new spot. Much of the state it reads and changes is static elsewhere:
 * Game.me, Game.control, Game.map.player and the Manage tables.
 */
package com.lanmera.data;

import com.lanmera.engine.MapEngine;
import com.lanmera.engine.Player;
import com.lanmera.engine.SpriteX;
import com.lanmera.engine.motionwelder.MPlayer;
import com.lanmera.engine.motionwelder.MSpriteData;
import com.lanmera.tom.game.Frame;
import com.lanmera.tom.game.Game;
import com.lanmera.tom.game.MyMIDlet;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.myswing.UIMenu;
import com.lanmera.ui.special.TitleHp;
import com.lanmera.ui.text.TextAlert;
import com.lanmera.util.JDraw;
import com.lanmera.util.JFile;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

import java.util.Vector;

/**
 * Numeric state lives in data_byte, data_short, data_int, data_long and data_string and is read
 * and written through Pub helpers with the static slot numbers below. Links to other objects, such
 * as sprites, buffs, targets and effect lists, are ordinary fields.
 */
public class Figure {
	/**
	 * Modes passed to setStand. That method acts on Walk_Stand and Walk and ignores the other two
	 * values.
	 */
	public static final byte Walk_Stand = 0;
	public static final byte Walk = 1;
	public static final byte Walk_Random = 2;
	public static final byte Walk_Patrol = 3;

	/** 字节属性*/
	//玩家类型
	public static final byte Type_Player = 0;
	//触碰怪
	public static final byte Type_Monster_Touch = 1;

	/**
	 * Values kept in data_byte[byte_type]. isSpecial, doActionCalculate and revive skip Type_Npc,
	 * Type_MapAnimal, Type_Special, Type_Trans, Type_Pet and Type_Equipment figures when choosing
	 * who can be hit.
	 */
	public static final byte Type_Npc = 2;
	public static final byte Type_Monster = 3;
	public static final byte Type_SummonMonster = 4;
	public static final byte Type_Pet = 5;
	public static final byte Type_MapAnimal = 6;
	public static final byte Type_Special = 10;
	public static final byte Type_Trans = 11;
	public static final byte Type_Me = 12;
	public static final byte Type_Equipment = 13;
	/**
	 * Values for byte_getRoadMode. autoGoto and resetPointPostion both store GetRoad_Normal.
	 */
	public static final byte GetRoad_Normal = 0;
	public static final byte GetRoad_Auto = 1;
	/**
	 * Values for byte_attackMode. With AttackMode_Successive, attackSuccessive re-sends key 18
	 * while the sprite plays animations 2 to 4, which chains the combo without new input.
	 */
	public static final byte AttackMode_Normal = 0;
	public static final byte AttackMode_Successive = 1;

	/**
	 * Passed as the parentId group to addAnimation. setLocker requests the Action_NoMove group
	 * every time it is called.
	 */
	public static final short Action_NoMove = 51;
	public static final short Action_Fly = 52;
	//怪物基本运动模式
	public static final byte Run_Patrol = 0;
	/**
	 * Values for byte_runStatus. unLocker writes Run_Back when the hatred target is dropped.
	 */
	public static final byte Run_Pursuit = 1;
	public static final byte Run_Back = 2;
	public static final byte Run_Flee = 3;

	public static final byte Bak_violentAttack = 0;
	public static final byte Bak_yingzhi = 1;
	public static final byte Bak_fly = 2;
	public static final byte Bak_minAttack = 2;
	public static final byte Bak_maxAttack = 3;
	public static final byte Bak_def = 4;
	public static final byte Bak_walkLength = 48;
	public static final byte Bak_walkMaxLen = 49;
	public static final byte Bak_walkLeave = 50;
	public static final byte action_cal = 3;

	/**
	 * Positions inside bakInt and bakByte. setBakMe, getBakMe and renewBuff use them to save and
	 * restore the unbuffed attack, defence, walk and related bytes.
	 */
	public static final byte bakInt_minAttack = 0;
	public static final byte bakInt_maxAttack = 1;
	public static final byte bakInt_def = 2;
	public static final byte bakByte_violentAttack = 0;
	public static final byte bakByte_yingzhi = 1;
	public static final byte bakByte_fly = 2;
	public static final byte bakByte_walkLength = 3;
	public static final byte bakByte_walkMaxLen = 4;
	public static final byte bakByte_walkLeave = 5;

	/**
	 * Defence divisor in getLossHp. def * 100 / commDef is the percent taken off, so def 1000
	 * removes 20%. A def of 5000 or more leaves nothing, because the result is clamped at 0.
	 */
	public static int commDef = 5000;

	/**
	 * Sizes of the per-figure arrays. Each slot constant must stay below its count: bytes 0 to 63,
	 * shorts 0 to 50, ints 0 to 28. These are plain statics, so changing one affects only figures
	 * created afterwards.
	 */
	public static byte data_byte_Nums = 64;
	public static byte data_short_Nums = 51;
	public static byte data_int_Nums = 29;
	public static byte data_String_Nums = 1;
	public static byte data_long_Nums = 1;

	/** 整形变量 */
	public static byte int_hp = 0;
	/**
	 * Slot numbers into data_int. int_hp 0 through int_locker 28 fill all 29 slots. int_id is the
	 * identity that hatred entries, lockers and masters store.
	 */
	public static byte int_mp = 1;
	public static byte int_minAttack = 2;
	public static byte int_maxAttack = 3;
	public static byte int_def = 4;
	public static byte int_maxHp = 5;
	public static byte int_maxMp = 6;
	public static byte int_cutHps = 7;
	public static byte int_nameLength = 8;
	public static byte int_id = 9;
	public static byte int_mapId = 10;
	public static byte int_posIndex = 11;
	public static byte int_posIndexWorld = 12;
	public static byte int_npcMoves = 13;
	public static byte int_expNums = 14;
	public static byte int_moved = 15;
	public static byte int_enmity = 16;
	public static byte int_dbId = 17;
	public static byte int_selectTarget = 18;
	public static byte int_times = 19;
	public static byte int_nowUseEquY = 20;
	public static byte int_step = 21;
	public static byte int_x = 22;
	public static byte int_y = 23;
	public static byte int_oldX = 24;
	public static byte int_oldY = 25;
	public static byte int_masterId = 26;
	public static byte int_aiLocker = 27;
	public static byte int_locker = 28;

	/** 短变量 */
	public static byte short_level = 0;
	/**
	 * Slot numbers into data_short. short_level 0 through short_sosoTalk 50 fill all 51 slots.
	 */
	public static byte short_dataId = 1;
	public static byte short_posType = 2;
	public static byte short_posTypeForHead = 3;
	public static byte short_serialNumber = 4;
	public static byte short_typeID = 5;
	public static byte short_title = 6;
	public static byte short_spriteX = 7;
	public static byte short_spriteY = 8;
	public static byte short_oldX = 9;
	public static byte short_oldY = 10;
	public static byte short_spriteXGoto = 11;
	public static byte short_spriteYGoto = 12;
	public static byte short_spriteWGoto = 13;
	public static byte short_spriteHGoto = 14;
	public static byte short_weaponId = 15;
	public static byte short_shadowsIndex = 16;
	public static byte short_plotId = 17;
	public static byte short_money = 18;
	public static byte short_skillIndex = 19;
	public static byte short_picId = 20;
	public static byte short_refurbish = 21;
	public static byte short_goodsIndex = 22;
	public static byte short_taskGoodsIndex = 23;
	public static byte short_carrySkillId = 24;
	public static byte short_pointSpriteX = 25;
	public static byte short_pointSpriteY = 26;
	public static byte short_animation = 27;
	public static byte short_movetime = 28;
	public static byte short_addHpSecond = 29;
	public static byte short_addMpSecond = 30;
	public static byte short_useTalkSkillId = 31;
	public static byte short_talkLiveTime = 32;
	public static byte short_goodsId = 33;
	public static byte short_attackTimeTub = 34;
	public static byte short_liveForTime = 35;
	public static byte short_cirArea_1 = 36;
	public static byte short_cirArea_2 = 37;
	public static byte short_cirArea_3 = 38;
	public static byte short_cirArea_4 = 39;
	public static byte short_isPress = 40;
	public static byte short_headId = 41;
	public static byte short_mapId = 42;
	public static byte short_talkId = 43;
	public static byte short_deadForRevive = 44;
	public static byte short_nowWaitTime = 45;
	public static byte short_taskGoodsIndexMap = 46;
	public static byte short_normalGoodsIndexMap = 47;
	public static byte short_moneyIndexMap = 48;
	public static byte short_functionId = 49;
	public static byte short_sosoTalk = 50;

	/** 字节变量及其它 */
	public static byte byte_violentAttack = 0;
	/**
	 * Slot numbers into data_byte. byte_violentAttack 0 through byte_fromSkillAttackId 63 fill all
	 * 64 slots.
	 */
	public static byte byte_yingzhi = 1;
	public static byte byte_fly = 2;
	public static byte byte_exp = 3;
	public static byte byte_violentAttackPer = 4;
	public static byte byte_type = 5;
	public static byte byte_occupation = 6;
	public static byte byte_group = 7;
	public static byte byte_allowAcross = 8;
	public static byte byte_isDead = 9;
	public static byte byte_talkTimes = 10;
	public static byte byte_autoDir = 11;
	public static byte byte_autoDirC = 12;
	public static byte byte_steplevel = 13;
	public static byte byte_bossType = 14;
	public static byte byte_runStatus = 15;
	public static byte byte_actionWaitTime = 16;
	public static byte byte_actionTime = 17;
	public static byte byte_stateAI = 18;
	public static byte byte_state = 19;
	public static byte byte_couldToMine = 20;
	public static byte byte_beHit = 21;
	public static byte byte_isCanLive = 22;
	public static byte byte_taskState = 23;
	public static byte byte_pickUp = 24;
	public static byte byte_MyLockMode = 25;
	public static byte byte_changeTimes = 26;
	public static byte byte_shadowFlyPos = 27;
	public static byte byte_isPress = 28;
	public static byte byte_visible = 29;
	public static byte byte_showBlood = 30;
	public static byte byte_isLocker = 31;
	public static byte byte_isFirst = 32;
	public static byte byte_autoDirection = 33;
	public static byte byte_couldMove = 34;
	public static byte byte_isDizziness = 35;
	public static byte byte_addCanvisible = 36;
	public static byte byte_addMenu = 37;
	public static byte byte_isBoomAttack = 38;
	public static byte byte_textAreaVisiable = 39;
	public static byte byte_fromAttackId = 40;
	public static byte byte_flyWeaponId = 41;
	public static byte byte_speed_pursue = 42;
	public static byte byte_speed_patrol = 43;
	public static byte byte_speed_escape = 44;
	public static byte byte_flyWeapon = 45;
	public static byte byte_flyPos = 46;
	public static byte byte_attackSpeed = 47;
	public static byte byte_walkLength = 48;
	public static byte byte_walkMaxLen = 49;
	public static byte byte_walkLeave = 50;
	public static byte byte_speed_back = 51;
	public static byte byte_attackProbability = 52;
	public static byte byte_walkMode = 53;
	public static byte byte_getRoadMode = 54;
	public static byte byte_attackMode = 55;
	public static byte byte_autoKeyMode = 56;
	public static byte byte_flyWalk = 57;
	public static byte byte_canGetTask = 58;
	public static byte byte_canCompleteTask = 59;
	public static byte byte_doTask = 60;
	public static byte byte_isSpecialMonster = 61;
	public static byte byte_isFlower = 62;
	public static byte byte_fromSkillAttackId = 63;
	/**
	 * Slot 0 of data_long. The combo, attack-start and hit-reaction code writes 0 here whenever it
	 * starts a new attack or hit animation.
	 */
	public static byte long_startTime = 0;

	/** 存活状态 */
	public static final byte alive = 0;

	/** 变量集合 */
	public byte[] data_byte = new byte[data_byte_Nums];
	/**
	 * Allocated at construction from the static counts, then shared with comData by the
	 * constructor's call to set().
	 */
	public short[] data_short = new short[data_short_Nums];
	public int[] data_int = new int[data_int_Nums];
	public String[] data_string = new String[data_String_Nums];
	public long[] data_long = new long[data_long_Nums];
	/**
	 * After set(), it names the same arrays as this figure; see set and reset.
	 */
	public CommData comData = new CommData();
	/**
	 * Row of Manage.boomAttackPosition drawn next by paintBoom. It advances once per paint while
	 * isBoomAttack is true.
	 */
	private int step = 0;

	/** 其它字段 */
	public int[] bakInt = new int[3];
	/**
	 * bakInt, bakShort and bakByte hold the unbuffed baseline. setBakMe fills it, getBakMe and
	 * renewBuff read it, and setBak writes one entry through a combined index.
	 */
	public short[] bakShort = new short[4];
	public byte[] bakByte = new byte[6];
	/**
	 * mySkill is searched by getMySkill. myAnimal holds effect sprites added by addAnimation;
	 * endOfAction removes one when it reports for a sprite other than player. weapon holds flying
	 * objects moved and tested by doFlyWeaponFrame.
	 */
	public Vector mySkill = null, myAnimal = null, action = null, weapon = new Vector();
	/**
	 * myBuff is created on first use by initBuff and locked around changes. getGoods holds this
	 * figure's floating pop-ups. ai is the event queue filled by addAI. readyAi holds candidates
	 * until chooseOneSkillForAI moves them into ai.
	 */
	public Vector myBuff = null, getGoods = new Vector(), ai = null, readyAi = null;
	/**
	 * Each entry is int[]{attacker int_id, hatred}; doHatred decays, raises and clears them.
	 */
	public Vector hatredList = new Vector(); //仇恨列表,用于存放仇恨值
	/**
	 * Route set by initGotoPath. It is the path finder's own rs vector, assigned by reference.
	 */
	public Vector move = null;
	/**
	 * setLocker, setAiLocker and setMaster mirror these links into data_int ids. doHatred and
	 * unLocker assign locker directly and leave int_locker as it was.
	 */
	public Figure master = null, locker = null, nearNpc = null, npc = null, aiLocker = null;
	public short[][] firstCut = new short[2][0];
	
	/**
	 * Speech bubble created by setTalk. drawTalk drops it once the bubble reports itself
	 * invisible.
	 */
	public TextAlert ta = null;
	/**
	 * Combo state. [0] is the attack step now playing, [1] is the step queued by the next key 18
	 * press (-1 when none), and [2] is the bound a queued step must stay under. Step n plays
	 * sprite animation n + 2.
	 */
	public byte[] attackNextQueId = getNormalQueId();
	
	/**
	 * Main sprite, rebuilt by init whenever short_posType changes. It stays null until init runs;
	 * paint and revive call init when it is missing.
	 */
	public Player player=null;
	/**
	 * Sprite shadow. init creates it only when short_shadowsIndex is negative and not -1;
	 * otherwise paintShadow draws a still image.
	 */
	public Player playerShadow=null;
	public boolean isDrawShadow=true;
	public short[] transInfos=null;
	/**
	 * isBoomAttack makes paintBoom run its overlay sequence, and needWhiteScreen adds a
	 * full-screen white fill on its first frame. addLoseHp sets both on the figure struck by a
	 * critical from Game.me.
	 */
	public boolean isBoomAttack=false;
	public boolean needWhiteScreen=false;

	/**
	 * Data handed to a freshly built sprite in paint and revive, just before player.reset().
	 */
	public CommData comd = null;
	
	/**
	 * Set in the first pass of doActionCalculate when Game.me hits an enemy with a sound code 11
	 * to 15. The second pass plays the sound once and clears it.
	 */
	private boolean playSE = false;

	/**
	 * 创建时同步数据存储
	 */
	public Figure() {
		set();
	}

	/**
	 * 数据恢复
	 */
	public void reset() {
		// Points the figure's arrays at whatever arrays comData holds. After set() both name the
		// same objects, so this changes something only when comData's fields have been reassigned.
		this.data_byte = comData.dat_byte;
		this.data_int = comData.dat_int;
		this.data_short = comData.dat_short;
		this.data_long = comData.dat_long;
		this.data_string = comData.dat_string;
	}

	/**
	 * 数据存储
	 */
	public void set() {
		// Makes comData name these same array objects, so a write through either side is seen by
		// both.
		comData.dat_byte = this.data_byte;
		comData.dat_int = this.data_int;
		comData.dat_short = this.data_short;
		comData.dat_long = this.data_long;
		comData.dat_string = this.data_string;
	}

	/**
	 * Stores the target and its int_id in int_locker, or 0 for null. It also requests the
	 * Action_NoMove effect group, even for null; addAnimation skips the request when a sprite with
	 * that parentId is already attached.
	 */
	public void setLocker(Figure fig) {
		this.locker = fig;
		addAnimation(0, -1, 0, Action_NoMove, null);
		if (fig == null) {
			Pub.setIntData(this.data_int, int_locker, 0);
		} else {
			Pub.setIntData(this.data_int, int_locker, Pub.getIntData(
					fig.data_int, int_id));
		}
	}

	/**
	 * Keeps aiLocker and int_aiLocker in step. A null target is written as id 0.
	 */
	public void setAiLocker(Figure fig) {
		this.aiLocker = fig;
		if (fig == null) {
			Pub.setIntData(this.data_int, int_aiLocker, 0);
		} else {
			Pub.setIntData(this.data_int, int_aiLocker, Pub.getIntData(
					fig.data_int, int_id));
		}
	}
	
	/**
	 * Same pattern for master and int_masterId. 0 means no master, so a master whose own id is 0
	 * cannot be told apart from none.
	 */
	public void setMaster(Figure fig) {
		this.master = fig;
		if (fig == null) {
			Pub.setIntData(this.data_int, int_masterId, 0);
		} else {
			Pub.setIntData(this.data_int, int_masterId, Pub.getIntData(
					fig.data_int, int_id));
		}
	}
	
	/**
	 * Builds a new combo state: step 0, nothing queued (-1), and a bound of 5 when
	 * MyMIDlet.mSeriesID is 3, otherwise 4. With bound 4, doAction promotes queued steps up to 3,
	 * which is animation 5.
	 */
	public static byte[] getNormalQueId(){
		if(MyMIDlet.mSeriesID == 3){
			byte[] data = new byte[3];
			data[1] = -1;
			data[2] = 5;
			return data;
		}else{
			byte[] data = new byte[3];
			data[1] = -1;
			data[2] = 4;
			return data;
		}
	}

	/**
	 * Picks the sprite class from the getResName row of short_posType: MPlayer when its first
	 * entry is not -1, otherwise SpriteX. The new sprite replaces the old one, so callers that
	 * change posType (buffs, death) save the direction before this call and restore it after. It
	 * also makes the figure visible and sets short_liveForTime to -1.
	 */
	public void init() {
		short posType = Pub.getShortData(data_short, short_posType);
		if (Manage.getIndexData(posType, Manage.getResName)[0] != -1) {
			player = new MPlayer((MSpriteData) Manage.getSpriteData(posType));
		} else {
			player = new SpriteX((SpriteData) Manage.getSpriteData(posType));
		}
		// The main sprite gets 1 here, while the shadow sprite and buff effect sprites get -1.
		player.init(this, (short) 1);
		Pub.setBooleanData(data_byte, byte_visible, true);
		Pub.setShortData(data_short, short_liveForTime, (short) -1);
		
		short shadowId = Pub.getShortData(data_short, short_shadowsIndex);
		// A negative short_shadowsIndex other than -1 names a shadow sprite by its absolute value.
		// -1 and non-negative values leave playerShadow as it was, and paintShadow then uses its
		// image path.
		if(shadowId<0 && shadowId!=-1 ){
			playerShadow = new SpriteX((SpriteData)Manage.getSpriteData(Pub.getAbs(shadowId)));
			playerShadow.init(this, (short)-1);
		}
	}

	/** 新角色初始化，满血满蓝 */
	public void initNewPlayer() {
		// Manage.initFigure fills the stats first, so the maxima read below are the new values.
		Manage.initFigure(this);
		Pub.setIntData(data_int, int_hp, Pub.getIntData(data_int, int_maxHp));
		Pub.setIntData(data_int, int_mp, Pub.getIntData(data_int, int_maxMp));
	}

	/** 特殊规定 */
	public boolean isSpecial(boolean box) {
		// Returns true for figures that attacks and targeting skip: invisible, not alive
		// (byte_isDead other than 0), byte_isFlower 1, occupation 10 when box is true, or one of
		// the non-combat types.
		if (!Pub.getBooleanData(data_byte, byte_visible)) {
			return true;
		} else if (Pub.getByteData(data_byte, byte_isDead) != alive) {
			return true;
		} else if (Pub.getByteData(data_byte, byte_isFlower) == 1) {
			return true;
		} else if (box && Pub.getByteData(data_byte, byte_occupation) == 10) {
			return true;
		} else if (Pub.getByteData(data_byte, byte_type) == Type_Npc ||
				Pub.getByteData(data_byte, byte_type) == Type_MapAnimal
				|| Pub.getByteData(data_byte, byte_type) == Type_Special
				|| Pub.getByteData(data_byte, byte_type) == Type_Trans
				|| Pub.getByteData(data_byte, byte_type) == Type_Pet
				|| Pub.getByteData(data_byte, byte_type) == Type_Equipment) {
			return true;
		}
		return false;
	}

	/**
	 * Only Game.me scans; for any other figure it returns null at once. It walks Game.map.player
	 * from the end and returns the first Type_Trans figure it touches, before later contacts are
	 * handled.
	 */
	public Figure isNearNpc() {
		if (this == Game.me) {
			Figure figure = null;
			for (int i = Game.map.player.size() - 1; i > -1; i--) {
				Figure poss = (Figure) Game.map.player.elementAt(i);
				if (!Pub.getBooleanData(poss.data_byte, byte_visible)) {
					continue;
				} else if (Pub.getByteData(poss.data_byte, byte_type) == Type_Special) {
					continue;
				} else if (Pub.getByteData(poss.data_byte, byte_type) == Type_Trans) {
					// Contact tests this figure's bottom 9 pixels, the foot band, against the
					// other figure's whole box. The same band is used by doMove and getCrossY.
					if (Pub.isIntersection(this.getAx(), this.getAy()
							+ this.getHeight() - 9, this.getWidth(), 9, poss
							.getAx(), poss.getAy(), poss.getWidth(), poss
							.getHeight())) {
						figure = poss;
						return figure;
					}
				} else if (Pub.getByteData(poss.data_byte, byte_type) == Type_Npc) {
					// NPC ids 12 and 23 only show a hint while touched, worded by
					// Windows.isCanPoint. They are not returned.
					if (Pub.getIntData(poss.data_int, int_id) == 12
							|| Pub.getIntData(poss.data_int, int_id) == 23) {
						if (Pub.isIntersection(this.getAx(), this.getAy()
								+ this.getHeight() - 9, this.getWidth(), 9,
								poss.getAx(), poss.getAy(), poss.getWidth(),
								poss.getHeight())) {
							if (Windows.isCanPoint) {
								Frame
										.setYellowTextOnScreen("请点击虚拟攻击按钮打开大地图");
							}else{
								Frame
								.setYellowTextOnScreen("请按5键打开大地图");
							}
						}
					}
				} else if (Pub.getByteData(poss.data_byte, byte_type) == Type_Monster) {
					continue;
				} else if (Pub.getByteData(poss.data_byte, byte_type) == Type_Equipment) {
					if (Pub.isIntersection(this.getAx(), this.getAy()
							+ this.getHeight() - 9, this.getWidth(), 9, poss
							.getAx(), poss.getAy(), poss.getWidth(), poss
							.getHeight())) {
						// Ground pickups carry the goods id plus 10000 in int_id (see getGoods),
						// so subtracting 10000 gives the row in goodsZones.
						Equipment equ = new Equipment();
						short[][] equData = Manage.getData(Manage.goodsZones);
						equ = Manage.setDataToEquipment(equ, equData[Pub
								.getIntData(poss.data_int, int_id) - 10000], Manage.Equpment_Values);
						if (Manage.goods == null) {
							Manage.goods = new Vector[4];
							Manage.goods[0] = new Vector();
						}
						short showId = Pub.getShortData(equ.data_short, Equipment.short_getShowId);
						// byte_collitionOrGet 1 puts the item into bag Manage.goods[0]. Any other
						// value makes Game.me use it at once through useGoods.
						if (Pub.getByteData(equ.data_byte, Equipment.byte_collitionOrGet) == 1) {
							if (Manage.isIhaveThisEqu(Pub.getIntData(
									equ.data_int, Equipment.int_id))) {
								// A stackable item already held is counted on the held instance.
								// If that stack is already at 99, the method returns null and the
								// pickup stays on the map.
								if (Pub.getByteData(equ.data_byte, Equipment.byte_canAdd) == 1) {
									equ = Manage
											.getThisEquipment(Pub.getIntData(
													equ.data_int, Equipment.int_id));
									if (Pub.getIntData(equ.data_int, Equipment.int_nums) >= 99) {
										System.out.println("物品过多");
										return null;
									}
									Pub.setIntData(equ.data_int, Equipment.int_nums, Pub
											.getIntData(equ.data_int, Equipment.int_nums) + 1);
								} else {
									Manage.goods[0].addElement(equ);
									Game.me.setAction((byte) 12);
								}
							} else {
								Pub.setIntData(equ.data_int, Equipment.int_nums, 1);
								if (Manage.goods == null) {
									System.out.println("goods空");
									Manage.goods = new Vector[4];
								}
								if (Manage.goods[0] == null) {
									System.out.println("goods[0]空");
									Manage.goods[0] = new Vector();
								}
								Manage.goods[0].addElement(equ);
								Game.me.setAction((byte) 12);
							}
							// The cooldown is stored in frame ticks as Equ_CoolTime * 1000 /
							// Windows.waitTimes; for example 3 with waitTimes 100 gives 30.
							Pub
									.setShortData(
											equ.data_short,
											Equipment.short_maxCoolTime,
											(short) (Equipment
													.getShortData(
															(short) Pub
																	.getIntData(
																			equ.data_int,
																			Equipment.int_id),
															Equipment.Equ_CoolTime)
													* 1000 / Windows.waitTimes));
						} else {
							Game.me.useGoods(equ, (short) 1, (byte) 1);
						}
						// Items 1 and 2 also refresh their quick slot through
						// Manage.renewQuickEqu.
						if (Pub.getIntData(equ.data_int, Equipment.int_id) == 1
								|| Pub.getIntData(equ.data_int, Equipment.int_id) == 2) {
							Manage.renewQuickEqu(Pub.getIntData(equ.data_int,
									Equipment.int_id));
						}
						// The pickup is removed only after the item is handled. The downward loop
						// then continues with lower indices, which this removal does not shift.
						Game.map.player.removeElement(poss);
						showGetGoods(showId);
					}
				}
			}
			return figure;

		}
		return null;
	}
	
	/**
	 * Returns false only when myBuff was never created; an existing but empty list returns true.
	 */
	public boolean removeAllBuff(){
		boolean remove = false;
		if(myBuff!=null) {
			synchronized (myBuff) {
				
				if (myBuff != null && !myBuff.isEmpty()) {
					// Undone last to first, as in addLoseHp, so the oldest saved shape is kept.
					for (int m = myBuff.size() - 1; m > -1; m--) {
						short posType = Pub.getShortData(((Buff) myBuff.elementAt(m)).data_short, Buff.short_lastType);
						if (posType != -1) {
							// Each restore rebuilds the sprite through init, so the facing is read
							// before and written back after.
							Pub.setShortData(this.data_short, short_posType, posType);
							byte dir = player.getDir();
							this.init();
							player.setDir(dir);
						}
					}
					myBuff.removeAllElements();
					remove = true;
					// With the list now empty, renewBuff takes its else branch and copies the bak
					// baseline back through getBakMe.
					renewBuff();
				} else {
					remove = true;
				}
			}
		}else{
			remove = false;
		}
		return remove;
	}
	
	/**
	 * Adds buff stateId at level, cast by magic; the figure argument is used only as the knock
	 * target when the buff table sets fly. Before adding, it reconciles with buffs already held so
	 * that the same state does not stack.
	 */
	public void initBuff(int stateId, int level, Figure figure, Figure magic) {
		if (myBuff != null) {
			boolean replace = false;
			boolean hasFound = false;
			int i;
			test: for (i = myBuff.size() - 1; i > -1; i--) {
				Buff buff = (Buff) myBuff.elementAt(i);
				// short_id packs the state in the high byte and the level in the low byte.
				int buff_state = Pub.getShortData(buff.data_short, Buff.short_id) >> 8;
				int buff_level = Pub.getShortData(buff.data_short, Buff.short_id)
						& 0xff;
				if (stateId == buff_state) {
					hasFound = true;
					// Same state with the same BUFF_one_Level value: an older buff of equal or
					// lower level is removed so the new one replaces it. A higher older level
					// stays, and the search stops.
					if (Buff.getShortData(buff_state, buff_level, Buff.BUFF_one_Level) == Buff
							.getShortData(stateId, level, Buff.BUFF_one_Level)) {
						if (buff_level <= level) {
							myBuff.removeElementAt(i);
							replace = true;
						}
						break test;
					}
				}
			}
			if (!replace) {
				// Different state: the first older buff, scanning from the end, whose
				// BUFF_two_Level value equals the new buff's is removed, so the two cannot be held
				// together.
				test: for (i = myBuff.size() - 1; i > -1; i--) {
					Buff buff = (Buff) myBuff.elementAt(i);
					int buff_state = Pub.getShortData(buff.data_short, Buff.short_id) >> 8;
					int buff_level = Pub.getShortData(buff.data_short, Buff.short_id)
							& 0xff;
					if (stateId != buff_state) {
						if (Buff.getShortData(buff_state, buff_level, Buff.BUFF_two_Level) == Buff
								.getShortData(stateId, level, Buff.BUFF_two_Level)) {
							myBuff.removeElementAt(i);
							replace = true;
							break test;
						}
					}
				}
			}
			// Nothing was replaced but the same state is present, so the new buff is dropped
			// instead of stacked. A state seen for the first time falls through and is added.
			if (!replace) {
				if (hasFound) {
					return;
				}
			}

		}
		System.out.println("增加新BUFF");
		// 初始化buff
		Buff buff = new Buff();
		buff.fromFigure = magic;
		// Example: stateId 3 and level 2 give (3 << 8) + 2 = 770, which decodes as 770 >> 8 = 3
		// and 770 & 0xff = 2. A level above 255 would spill into the state byte.
		Pub.setShortData(buff.data_short, Buff.short_id, (short) ((stateId << 8) + level));

		int overTime = Buff.getShortData(stateId, level, Buff.BUFF_time);
		System.out.println("持续时间：" + overTime);
		// BUFF_time becomes frame ticks; for example 5 with waitTimes 100 gives 50. -2 is kept as
		// is; scanBuff neither ticks nor removes such a buff.
		if (overTime != -2) {
			overTime = overTime * 1000 / Windows.waitTimes;
		}
		// A look change saves the current posType in short_lastType so that scanBuff,
		// removeAllBuff and addLoseHp can restore it. -1 there means the buff changed nothing.
		short posType = Buff.getShortData(stateId, level, Buff.BUFF_ChangePostype);
		if (posType != -1) {
			short lposType = Pub.getShortData(this.data_short, short_posType);
			Pub.setShortData(this.data_short, short_posType, posType);
			Pub.setShortData(buff.data_short, Buff.short_lastType, lposType);
			byte dir = player.getDir();
			this.init();
			player.setDir(dir);
		} else {
			Pub.setShortData(buff.data_short, Buff.short_lastType, (short) -1);
		}
		Pub.setIntData(buff.data_int, Buff.int_overTime, overTime);
		int times = Buff.getShortData(stateId, level, Buff.BUFF_hpTime);
		// A BUFF_hpTime of 0 heals once, now. Otherwise the interval becomes a tick countdown that
		// scanBuff decrements and reloads.
		if (times == 0) {
			addBuffHp(buff);
		} else {
			Pub.setShortData(buff.data_short, Buff.short_curAddHpTimes, (short) (times * 1000 / Windows.waitTimes));
		}
		times = Buff.getShortData(stateId, level, Buff.BUFF_hurtTime);
		short hurt = Buff.getShortData(stateId, level, Buff.BUFF_hurt);
		short hurtPercent = Buff.getShortData(stateId, level, Buff.BUFF_hurtPercent);
		short isCanfly = Buff.getShortData(stateId, level, Buff.BUFF_fly);
		// BUFF_fly 1 knocks the figure argument away from magic through attackToFly.
		if (isCanfly == 1) {
			attackToFly(magic, figure);
		}
		// A fixed BUFF_hurt is used only when BUFF_hurtPercent is 0. Otherwise the damage is
		// rolled from magic's attack range and scaled, which needs a non-null magic. Example: min
		// 40, max 60, percent 50 and a roll of 50 give 50 * 50 / 100 = 25.
		if (hurt != 0 && hurtPercent == 0) {
			Pub.setShortData(buff.data_short, Buff.short_hurt, hurt);
		} else {
			int maxAttack = Pub.getIntData(magic.data_int, int_maxAttack);
			int minAttack = Pub.getIntData(magic.data_int, int_minAttack);
			// An equal min and max would make the modulo below divide by zero, so the roll is
			// min itself.
			if (maxAttack - minAttack == 0) {
				Pub.setShortData(buff.data_short, Buff.short_hurt, (short) (minAttack * hurtPercent / 100));
			} else {
				Pub.setShortData(buff.data_short, Buff.short_hurt, (short) ((Pub
						.getAbs(Pub.ran.nextInt()
								% (maxAttack - minAttack))
						+ minAttack)
						* hurtPercent / 100));
			}
		}
		// Same rule as the heal: interval 0 applies the damage once now, otherwise scanBuff counts
		// it down.
		if (times == 0) {
			addBuffHurt(buff);
		} else {
			Pub.setShortData(buff.data_short, Buff.short_curHurtTimes, (short) (times * 1000 / Windows.waitTimes));
		}
		// BUFF_changeGroup moves the figure into Game.me's group, but only when byte_couldToMine
		// is 1.
		if (Buff.getShortData(stateId, level, Buff.BUFF_changeGroup) == 1
				&& Pub.getByteData(data_byte, byte_couldToMine) == 1) {
			Game.changeGroup(this, Pub.getByteData(Game.me.data_byte,
					byte_group));
		}
		// Effect animations go into the buff's own list, not myAnimal, so they leave with the
		// buff. A negative value is used by its absolute value.
		int gamerId = Buff.getShortData(stateId, level, Buff.BUFF_animal);
		if (gamerId != 0) {
			if (gamerId > 0) {
				if (buff.animails == null) {
					buff.animails = new Vector();
				}
				addAnimation(0, 0, 0, gamerId, buff);
			} else if (gamerId < 0) {
				if (buff.animails == null) {
					buff.animails = new Vector();
				}
				addAnimation(0, 0, 0, (short) Pub.getAbs(gamerId), buff);
			}
		}
		if (myBuff == null) {
			myBuff = new Vector();
		}

		// renewBuff runs inside the lock right after the add, so the stats include the new buff
		// before the next frame.
		synchronized (myBuff) {
			myBuff.addElement(buff);
			renewBuff();
		}
	}

	/**
	 * 获取任务物品
	 */
	public void getTaskGoods(Figure fig) {
		// Drops quest items from the Task_Goods row picked by fig's short_taskGoodsIndexMap, which
		// is 1-based; 0 or less means none. The row holds (goods id, chance) pairs, and each pair
		// is tested against the same single roll, so several items can drop from one kill.
		short[][] taskGoods = Manage.getData(Manage.Task_Goods);
		short taskIndex = Pub.getShortData(fig.data_short,
				short_taskGoodsIndexMap);
		if (taskIndex > 0) {
			short[] taskGoodsIndexs = taskGoods[taskIndex - 1];
			short[] random = new short[taskGoodsIndexs.length / 2];
			for (int i = 0; i < taskGoodsIndexs.length / 2; i++) {
				random[i] = taskGoodsIndexs[i * 2 + 1];
				System.out.println("i = " + i + ",value = " + random[i]);
			}
			int ran = Pub.getRandomNum(101, false);
			System.out.println("任务随即数：" + ran);
			Task t = null;
			for (int i = 0; i < random.length; i++) {
				// A pair drops when the roll is below its chance; a chance of 25 drops on rolls
				// under 25.
				if (ran < random[i]) {
					if (taskGoodsIndexs[i] == -1) {
						continue;
					}
					// An item drops only if a Task_TypeKillAndCollection task in progress still
					// needs it.
					for (int j = 0; j < Manage.myTask.size(); j++) {
						t = (Task) Manage.myTask.elementAt(j);
						System.out.println("j = " + j + ",状态:"
								+ t.getComplete() + ",任务id = "
								+ t.getId());
						if (Pub.getByteData(t.data_byte, Task.byte_taskType) == Task.Task_TypeKillAndCollection) {
							if (Pub.getByteData(t.data_byte, Task.byte_complete) == Task.Task_Doing) {
								System.out.println("需要得到的任务物品id："
										+ Pub.getShortData(t.data_short, Task.short_getGoodsId));
								// A negative short_getGoodsId marks a task needing several items.
								// comData1.dat_short lists their ids, and the matching dat_byte
								// entry holds how many are still needed.
								if (Pub.getShortData(t.data_short, Task.short_getGoodsId) < 0) {
									for (int k = 0; k < t.comData1.dat_short.length; k++) {
										short goodid = t.comData1.dat_short[k];
										if (goodid == taskGoodsIndexs[i * 2]) {
											if (t.comData1.dat_byte[k] > 0) {
												System.out
														.println("多个任务物品,掉落任务物品+"
																+ taskGoodsIndexs[i * 2]);
												// scanMyTask with 3 reports the found item to the
												// tasks before it goes into the bag.
												Game.scanMyTask((byte) 3,
														taskGoodsIndexs[i * 2]);
												Equipment equ = Manage
														.initThisIdEqu(taskGoodsIndexs[i * 2]);
												if (Manage.goods == null) {
													Manage.goods = new Vector[4];
													Manage.goods[0] = new Vector();
												}
												if (Manage.goods[0] == null) {
													Manage.goods[0] = new Vector();
												}
												short showId = Pub.getShortData(
														equ.data_short, Equipment.short_getShowId);
												// Same stacking rule as isNearNpc: a held stackable
												// item has its count raised on the held instance,
												// and a full stack of 99 ends the whole method.
												// Otherwise a new entry with count 1 is added.
												if (Manage.isIhaveThisEqu(Pub
														.getIntData(equ.data_int, Equipment.int_id))) {
													if (Pub.getByteData(
															equ.data_byte, Equipment.byte_canAdd) == 1) {
														equ = Manage
																.getThisEquipment(Pub
																		.getIntData(
																				equ.data_int,
																				Equipment.int_id));
														if (Pub.getIntData(
																equ.data_int, Equipment.int_nums) >= 99) {
															System.out
																	.println("物品过多");
															return;
														}
														Pub.setIntData(
																equ.data_int,
																Equipment.int_nums,
																Pub.getIntData(
																		equ.data_int,
																		Equipment.int_nums) + 1);
													} else {
														Manage.goods[0]
																.addElement(equ);
													}
												} else {
													Pub.setIntData(equ.data_int,
															Equipment.int_nums, 1);
													Manage.goods[0]
															.addElement(equ);
												}
												showGetGoods(showId);
											}
										}
									}

								} else {
									// Single-item task: the item drops only while
									// short_surplusGoodsNums is above 0.
									if (Pub.getShortData(t.data_short, Task.short_getGoodsId) == taskGoodsIndexs[i * 2]) {
										if (Pub.getShortData(t.data_short, Task.short_surplusGoodsNums) > 0) {
											System.out
													.println("掉落任务物品+"
															+ taskGoodsIndexs[i * 2]);
											Game.scanMyTask((byte) 3,
													taskGoodsIndexs[i * 2]);
											Equipment equ = Manage
													.initThisIdEqu(taskGoodsIndexs[i * 2]);
											if (Manage.goods == null) {
												Manage.goods = new Vector[4];
												Manage.goods[0] = new Vector();
											}
											short showId = Pub.getShortData(
													equ.data_short, Equipment.short_getShowId);
											if (Manage.isIhaveThisEqu(Pub
													.getIntData(equ.data_int, Equipment.int_id))) {
												if (Pub.getByteData(
														equ.data_byte, Equipment.byte_canAdd) == 1) {
													equ = Manage
															.getThisEquipment(Pub
																	.getIntData(
																			equ.data_int,
																			Equipment.int_id));
													if (Pub.getIntData(
															equ.data_int, Equipment.int_nums) >= 99) {
														System.out
																.println("物品过多");
														return;
													}
													Pub.setIntData(
															equ.data_int,
															Equipment.int_nums,
															Pub.getIntData(
																	equ.data_int,
																	Equipment.int_nums) + 1);
												} else {
													Manage.goods[0]
															.addElement(equ);
												}
											} else {
												Pub.setIntData(equ.data_int,
														Equipment.int_nums, 1);
												if (Manage.goods == null) {
													Manage.goods = new Vector[4];
												}
												if (Manage.goods[0] == null) {
													Manage.goods[0] = new Vector();
												}
												Manage.goods[0]
														.addElement(equ);

											}
											showGetGoods(showId);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 获取掉落物品
	 */
	public void getGoods(boolean task, boolean normal, boolean money,
			Figure fig) {
		// Runs up to three drop rolls for the killed or gathered figure fig, each switched on by
		// its flag: quest items, one normal item, and money.
		if (task) {
			// 1、任务物品
			getTaskGoods(fig);
		}
		
		// 2、普通物品
		if (normal) {
			short[][] normalGoods = Manage.getData(Manage.Normal_Goods);
			short goodsIndex = Pub.getShortData(fig.data_short,
					short_goodsIndex);
			System.out
					.println("掉落普通物品集合：" + goodsIndex
							+ ",怪物职业:"
							+ Pub.getByteData(fig.data_byte, byte_occupation)
							+ ",怪物阶层:"
							+ Pub.getByteData(fig.data_byte, byte_steplevel)
							+ ",怪物等级:"
							+ Pub.getShortData(fig.data_short, short_level));
			// short_goodsIndex is 1-based into Normal_Goods; 0 or less drops nothing.
			if (goodsIndex > 0) {
				short[] normalGoodindexs = normalGoods[goodsIndex - 1];
				short[] randoms = new short[normalGoodindexs.length / 2];
				for (int i = 0; i < normalGoodindexs.length / 2; i++) {
					randoms[i] = normalGoodindexs[i * 2 + 1];
					System.out.println("i = " + i + ",value = " + randoms[i]);
				}
				// temp holds running sums of the chances, with 100 as the last edge, and the roll
				// picks the slot whose (lower, upper] range contains it. Example: chances 30, 50
				// and 20 give edges 0, 30, 80 and 100, so a roll of 55 picks the second pair.
				short[] temp = new short[randoms.length + 1];
				for (int i = 0; i < randoms.length; i++) {
					for (int j = 0; j < i; j++) {
						temp[i] += randoms[j];
					}
					System.out.println("randoms[" + i + "]=" + temp[i]);
				}
				temp[temp.length - 1] = 100;
				int ran = Pub.getRandomNum(101, false);
				System.out.println("随即数：" + ran);
				for (int i = 0; i < temp.length - 1; i++) {
					if (ran > temp[i] && ran <= temp[i + 1]) {
						System.out.println("temp[" + i + "]=" + temp[i]
								+ ",temp[" + (i + 1) + "] = " + temp[i + 1]);
						// An id of -1 is a planned empty slot.
						if (normalGoodindexs[i * 2] == -1) {
							System.out.println("恭喜你，普通物品爆空气了");
						} else {
							System.out.println("掉落普通物品："
									+ normalGoodindexs[i * 2]);
							Equipment equ = Manage
									.initThisIdEqu(normalGoodindexs[i * 2]);
							// An item with a ground animation becomes a Type_Equipment figure at
							// fig's x and at fig's y plus fig's height. It carries id + 10000 so
							// that isNearNpc can find the goods row when Game.me walks over it.
							if (Pub.getShortData(equ.data_short, Equipment.short_palyerId) != 0) {
								// 有地面动画,放到地上
								Figure f = new Figure();
								Pub.setIntData(f.data_int, int_id,
										normalGoodindexs[i * 2] + 10000);
								System.out.println("掉落在地上的动画展示："
										+ Pub.getShortData(equ.data_short, Equipment.short_palyerId));
								Pub.setShortData(f.data_short, short_posType,
										Pub.getShortData(equ.data_short, Equipment.short_palyerId));
								Pub.setByteData(f.data_byte, byte_type,
										Type_Equipment);
								Pub
										.setIntData(f.data_int, int_x, Pub
												.getIntData(fig.data_int, int_x));
								Pub.setIntData(f.data_int, int_y, Pub
										.getIntData(fig.data_int, int_y)
										+ fig.getHeight());
								// init must run before the figure is used, since its size and
								// animations come from the sprite.
								f.init();
								f.setStand(Walk_Stand);
								Game.map.player.addElement(f);
							} else {
								short showId = Pub.getShortData(equ.data_short,
										Equipment.short_getShowId);
								// Without a ground animation the item goes straight into
								// Manage.goods[0], which must already exist, because this branch
								// does not create it.
								Manage.goods[0].addElement(equ);
								showGetGoods(showId);
							}
						}

					}
				}
			}
		}
		// 3、钱
		if (money) {
			// Money uses the same cumulative pick. The first value of the chosen pair is added to
			// Pub.moneys, and -1 adds nothing.
			short[][] moneyData = Manage.getData(Manage.Money);
			short moneyIndex = Pub.getShortData(fig.data_short,
					short_moneyIndexMap);
			System.out.println("金币索引：" + moneyIndex);
			if (moneyIndex > 0) {
				short[] moneyIndexs = moneyData[moneyIndex - 1];
				short[] randoms = new short[moneyIndexs.length / 2];
				for (int i = 0; i < moneyIndexs.length / 2; i++) {
					randoms[i] = moneyIndexs[i * 2 + 1];
				}
				short[] temp = new short[randoms.length + 1];
				for (int i = 0; i < randoms.length; i++) {
					for (int j = 0; j < i; j++) {
						temp[i] += randoms[j];
					}
				}
				temp[temp.length - 1] = 100;
				int ran = Pub.getRandomNum(101, false);
				System.out.println("随即数：" + ran);
				for (int i = 0; i < temp.length - 1; i++) {
					if (ran > temp[i] && ran <= temp[i + 1]) {
						System.out.println("temp[" + i + "]=" + temp[i]
								+ ",temp[" + (i + 1) + "] = " + temp[i + 1]);
						if (moneyIndexs[i * 2] == -1) {
							System.out.println("恭喜你，金币爆空气了");
						} else {
							System.out.println("掉落金币数量："
									+ moneyIndexs[i * 2]);
							Pub.moneys += moneyIndexs[i * 2];
						}
					}
				}
			}
		}

	}

	/**
	 * 显示得到的物品
	 * 
	 * @param showId
	 *            显示动画的id
	 */
	public void showGetGoods(short showId) {
		// Queues a pop-up in the shared Game.getGoods list, not this figure's list. showId indexes
		// the GoodsShow table, and the pop-up's time starts at 20.
		GetGoods get = new GetGoods((byte) 1);
		get.initImage(Manage.getData(Manage.GoodsShow)[showId]);
		get.time = 20;
		if (Game.getGoods != null) {
			Game.getGoods.addElement(get);
		} else {
			Game.getGoods = new Vector();
			Game.getGoods.addElement(get);
		}
	}

	/**
	 * 按阶层掉落表随机获得物品
	 */
	public void initGoods() {
		// Rolls once against this figure's step-level row. curDrops[steplevel - 1] holds [from,
		// to) roll ranges in pairs, and the matching pair's index selects the id at index * 2 in
		// drops[steplevel - 1]. byte_steplevel must be at least 1. Example: ranges (0,40) and
		// (40,101) with a roll of 55 select index 1, which reads entry 2.
		int rand = Pub.getRandomNum(101, false);
		short[][] curDrops = Manage.getData(Manage.curDrops);
		short[][] drops = Manage.getData(Manage.drops);
		byte steplevel = Pub.getByteData(data_byte, byte_steplevel);
		short[] goodsGet = curDrops[steplevel - 1];
		int index = -1;
		for (int i = 0; i < goodsGet.length / 2; i++) {
			if (rand >= goodsGet[i * 2] && rand < goodsGet[i * 2 + 1]) {
				// 可以得到物品
				index = i;
				break;
			}
		}
		if (index != -1) {
			// Id 0 means nothing drops.
			if (drops[steplevel - 1][index * 2] == 0) {
				return;
			} else {
				int id = drops[steplevel - 1][index * 2];
				// 放到地上
				if (Equipment.getShortData((short) id, Equipment.Equ_OnGroundAnimals) > 0) {
					Figure pos = new Figure();
					Pub.setByteData(pos.data_byte, byte_type, Type_Special);
					Pub.setIntData(pos.data_int, int_id, id);
					Pub.setShortData(pos.data_short, short_posType, (short) 39);
					// init has to come before the y position below, because pos.getHeight() needs
					// the sprite.
					pos.init();
					Pub.setShortData(pos.data_short, short_goodsId, (short) id);
					Pub.setIntData(pos.data_int, int_x, this.getAx());
					Pub.setIntData(pos.data_int, int_y, this.getAy()
							+ this.getHeight() - pos.getHeight());
					Game.map.player.addElement(pos);
					return;
				} else {
					// Only ids under 500 are added to the bag here; larger ids without a ground
					// animation are not added anywhere.
					if (id < 500) {
						short showId = Equipment.getShortData((short) id, Equipment.Equ_GetShowImgId);
						if (showId > 0) {
							this.showDynaEquImage(showId);
						}
						
						// Item 11 also raises Game.getStoneNums.
						if(id == 11){
							Game.getStoneNums ++;
						}

						Manage.addGoods(id, Equipment
								.getShortData((short) id, Equipment.Equ_CanOverLap));
						
						// After the add, items 7 to 10 are checked. The first one with
						// Pub.getInt(data_byte, 1) at 10 or more shows message 131, once, because
						// Game.firstNotify is then cleared.
						for (int i = 0; i < 4; i++) {
							Equipment equ = Manage
									.isIHaveThisIdEqu(i + 7);
							if (equ == null) continue ;
							if(Game.firstNotify == true && Pub.getInt(equ.data_byte, 1) >= 10){
								Game.firstNotify = false;
								Frame.setYellowTextOnScreen(Manage.getIndexString(131),true) ;
							}
						}
						return;
					}
				}

			}
		}
	}

	/**
	 * Adds to hp and mp and clamps each at its maximum, with no lower clamp. Dead figures are left
	 * untouched.
	 */
	public void addHpMpSecond(int hpm, int mpm, byte hpc, byte mpc) {
		if (Pub.getByteData(data_byte, byte_isDead) == alive) {
			int hp = Pub.getIntData(data_int, int_hp);
			int mp = Pub.getIntData(data_int, int_mp);
			int maxHp = Pub.getIntData(data_int, int_maxHp);
			int maxMp = Pub.getIntData(data_int, int_maxMp);
			hp += hpm;
			if (hp > maxHp) {
				hp = maxHp;
			}
			mp += mpm;
			if (mp > maxMp) {
				mp = maxMp;
			}
			Pub.setIntData(data_int, int_hp, hp);
			Pub.setIntData(data_int, int_mp, mp);

		}
	}

	/**
	 * 使用物品
	 * 
	 * @param equ
	 */
	public void useGoods(Equipment equ, short nums, byte del) {
		// A positive short_coolTime blocks use and shows message 105. The hp and mp gains always
		// go to Game.me, whichever figure calls this.
		if (Pub.getShortData(equ.data_short, Equipment.short_coolTime) > 0) {
			Frame.setYellowTextOnScreen(Manage.getIndexString(105));
			return;
		} else {
			System.out.println("血量百分比："+Pub.getByteData(equ.data_byte, Equipment.byte_addHpPer));
			if(Pub.getByteData(equ.data_byte, Equipment.byte_addHpPer) != 0){
				Game.me.addHpPercent(Pub.getByteData(equ.data_byte, Equipment.byte_addHpPer));
			}
			System.out.println("怒气百分比："+Pub.getByteData(equ.data_byte, Equipment.byte_addMpPer));
			if(Pub.getByteData(equ.data_byte, Equipment.byte_addMpPer) != 0){
				Game.me.addMpPercent(Pub.getByteData(equ.data_byte, Equipment.byte_addMpPer));
			}
			//使用物品使其开始CD
			if(Pub.getIntData(equ.data_int, Equipment.int_nums) > 1){
				// With more than one in the stack, the count drops by one and the cooldown
				// restarts from short_maxCoolTime. The last one is removed from Manage.goods[0]
				// instead. The quick slot is refreshed in both cases.
				Pub.setIntData(equ.data_int, Equipment.int_nums, Pub.getIntData(equ.data_int, Equipment.int_nums) - 1);
				Pub.setShortData(equ.data_short, Equipment.short_coolTime, Pub.getShortData(equ.data_short, Equipment.short_maxCoolTime));
				Manage.renewQuickEqu(Pub.getIntData(equ.data_int, Equipment.int_id));
			}else{
				Manage.goods[0].removeElement(equ);
				Manage.renewQuickEqu(Pub.getIntData(equ.data_int, Equipment.int_id));
			}
		}
	}

	/**
	 * Acts only while the sprite plays animation 7. It reads x offsets for the current frame from
	 * the beFlyPos row for byte_flyWeaponId, and moves only where Game.map.couldMove does not
	 * report 1.
	 */
	public void setFlyPos() {
		if (player.getAnimation() == 7) {
			int frames = Pub.getByteData(player.data_byte, Player.byte_curCountFrame);
			short[] temp = Manage.getIndexData(Pub.getByteData(data_byte,
					byte_flyWeaponId), Manage.beFlyPos);
			if (temp != null) {
				if (frames * 2 < temp.length) {
					int x = temp[frames * 2];
					if (player.getAnimation() == 1) {
						if (Pub.getIntData(data_int, int_x) + x > Game.map.width
								- player.getWidth()) {
							x = Game.map.width - player.getWidth();
						} else {
							x += Pub.getIntData(data_int, int_x);
						}
						if (Game.map.couldMove(this, Pub.getIntData(data_int,
								int_y)
								+ player.getHeight(), (player.getWidth() / 2)
								+ x) != 1) {
							this.setAx(x);
						}
					} else if (player.getAnimation() == 0) {
						if (Pub.getIntData(data_int, int_x) - x < 0) {
							x = 0;
						} else {
							x = Pub.getIntData(data_int, int_x) - x;
						}
						if (Game.map.couldMove(this, Pub.getIntData(data_int,
								int_y)
								+ player.getHeight(), (player.getWidth() / 2)
								+ x) != 1) {
							this.setAx(x);
						}
					}
				}
			}
		}
	}

	/**
	 * Walk_Stand returns the sprite to animation 0 unless it already plays 0 or 10. Walk does the
	 * same for animations 1 to 12 and leaves anything above 12 playing. Both clear byte_walkLeave
	 * when they switch.
	 */
	public void setStand(byte mode) {
		if(player == null){
			return ;
		}
		if (mode == Walk_Stand) {
			if (player.getAnimation() != 0 && player.getAnimation() != 10) {
				Pub.setByteData(data_byte, byte_walkLeave, (byte) 0);
				player.setAction((byte) 0);
			}
		} else if (mode == Walk) {
			if (player.getAnimation() > 12) {
				return;
			}
			if (player.getAnimation() != 0) {
				Pub.setByteData(data_byte, byte_walkLeave, (byte) 0);
				player.setAction((byte) 0);
			}
		}
	}

	/**
	 * The bubble is 60 pixels wide and lives 5000 / Windows.waitTimes ticks, e.g. 50 with
	 * waitTimes 100. A new call replaces any bubble still showing.
	 */
	public void setTalk(String s) {
		TextAlert text = new TextAlert();
		int w = 60;
		text.setString(s, 0, 0, w, -1, 3,
				(byte) 1);
		text.liveTime = (short) (5000 / Windows.waitTimes);
		ta = text;
	}

	/**
	 * Only state 0 fills the pop-up with amount n and figure f. It goes into this figure's
	 * getGoods list, which drawGetGoods paints over the figure.
	 */
	public void addBloodLoss(int n, int state, Figure f) {
		GetGoods blood = new GetGoods((byte) 0);
		blood.time = 5;
		if (state == 0) {
			blood.init(n, f);
		}
		if (getGoods != null) {
			getGoods.addElement(blood);
		}
	}

	/**
	 * Runs the Buff_GetHp columns of this one buff on the current hp, then clamps at maxHp. For
	 * example, BUFF_hpPercent 10 with maxHp 500 adds 50.
	 */
	public void addBuffHp(Buff buff) {
		int n_hp = Pub.getIntData(data_int, int_hp);
		n_hp = getAllBuffResult(Buff.Buff_GetHp, n_hp, buff);
		if (n_hp > Pub.getIntData(data_int, int_maxHp)) {
			n_hp = Pub.getIntData(data_int, int_maxHp);
		}
		Pub.setIntData(data_int, int_hp, n_hp);
	}
	
	
	/**
	 * 直接加血
	 * @param hpm
	 */
	public void addHpReal(int hpm){
		// Clamps only at the top, so a negative hpm can take hp below zero without starting the
		// death steps of addLoseHp.
		int hp = Pub.getIntData(data_int, int_hp) + hpm;
		if(hp > Pub.getIntData(data_int, int_maxHp)){
			hp = Pub.getIntData(data_int, int_maxHp);
		}
		Pub.setIntData(data_int, int_hp, hp);
	}
	
	/**
	 * The gain is maxHp / (100 / percent) in integer steps, so maxHp 1000 and percent 30 give 1000
	 * / 3 = 333, not 300. percent must be between 1 and 100 for the inner division to be non-zero.
	 */
	public void addHpPercent(int percent){
		int maxHp = Pub.getIntData(data_int, int_maxHp);
		int hpm = maxHp / (100 / percent);
		int hp = Pub.getIntData(data_int, int_hp) + hpm;
		if(hp > Pub.getIntData(data_int, int_maxHp)){
			hp = Pub.getIntData(data_int, int_maxHp);
		}
		Pub.setIntData(data_int, int_hp, hp);
	}
	
	/**
	 * Same integer steps as addHpPercent, applied to mp and maxMp.
	 */
	public void addMpPercent(int percent){
		int maxMp = Pub.getIntData(data_int, int_maxMp);
		int mpm = maxMp / (100 / percent);
		int mp = Pub.getIntData(data_int, int_mp) + mpm;
		if(mp > Pub.getIntData(data_int, int_maxMp)){
			mp = Pub.getIntData(data_int, int_maxMp);
		}
		Pub.setIntData(data_int, int_mp, mp);
	}

	/**
	 * Buff damage goes through addLoseHp with rate -1 and the buff's caster as source, so hatred,
	 * effects and death handling apply as for a normal hit.
	 */
	public void addBuffHurt(Buff buff) {
		addLoseHp(Pub.getShortData(buff.data_short, Buff.short_hurt), -1, buff.fromFigure);
	}

	/**
	 * indexs lists buff-table columns. For each column where this buff's level has a non-zero
	 * value, getResult folds it into cur in list order. A null buff returns cur unchanged.
	 */
	public int getAllBuffResult(byte[] indexs, int cur, Buff buff) {
		if (buff != null) {
			for (int m = 0; m < indexs.length; m++) {
				int id = Pub.getShortData(buff.data_short, Buff.short_id);
				if (Buff.getShortData(id >> 8, (byte) (id & 0x0ff), indexs[m]) != 0) {
					cur = getResult(indexs[m], cur, buff);
				}
			}
			return cur;
		}
		return cur;
	}

	/**
	 * Flat columns add the table value, and percent columns scale: value 20 on cur 50 gives (100 +
	 * 20) * 50 / 100 = 60. BUFF_hpPercent instead adds that percent of maxHp, BUFF_speed adds
	 * value / 100 (250 adds 2), and BUFF_dizziness replaces cur with the value. Columns not listed
	 * return cur unchanged.
	 */
	public int getResult(int index, int cur, Buff buff) {
		int id = Pub.getShortData(buff.data_short, Buff.short_id);
		if (index == Buff.BUFF_attack) {
			cur += Buff.getShortData(id >> 8, (0x00ff) & id, index);
			return cur;
		} else if (index == Buff.BUFF_attackPercent) {
			cur = (100 + Buff.getShortData(id >> 8, (0x00ff) & id, index))
					* cur / 100;
			return cur;
		} else if (index == Buff.BUFF_bomb) {
			cur += Buff.getShortData(id >> 8, (0x00ff) & id, index);
			return cur;
		} else if (index == Buff.BUFF_bombPercent) {
			cur = (100 + Buff.getShortData(id >> 8, (0x00ff) & id, index))
					* cur / 100;
			return cur;
		} else if (index == Buff.BUFF_def) {
			cur += Buff.getShortData(id >> 8, (0x00ff) & id, index);
			return cur;
		} else if (index == Buff.BUFF_defPercent) {
			cur = (100 + Buff.getShortData(id >> 8, (0x00ff) & id, index))
					* cur / 100;
			return cur;
		} else if (index == Buff.BUFF_mp) {
			cur += Buff.getShortData(id >> 8, (0x00ff) & id, index);
			return cur;
		} else if (index == Buff.BUFF_mpPercent) {
			cur = (100 + Buff.getShortData(id >> 8, (0x00ff) & id, index))
					* cur / 100;
			return cur;
		} else if (index == Buff.BUFF_hp) {
			cur += Buff.getShortData(id >> 8, (0x00ff) & id, index);
			return cur;
		} else if (index == Buff.BUFF_hpPercent) {
			cur += Pub.getIntData(data_int, int_maxHp)
					* Buff.getShortData(id >> 8, (0x00ff) & id, index) / 100;
			return cur;
		} else if (index == Buff.BUFF_speed) {
			cur += Buff.getShortData(id >> 8, (0x00ff) & id, index) / 100;
			return cur;
		} else if (index == Buff.BUFF_speedPercent) {
			cur = (100 + Buff.getShortData(id >> 8, (0x00ff) & id, index))
					* cur / 100;
			return cur;
		} else if (index == Buff.BUFF_yingzhi) {
			cur += Buff.getShortData(id >> 8, (0x00ff) & id, index);
			return cur;
		} else if (index == Buff.BUFF_yingzhiPercent) {
			cur = (100 + Buff.getShortData(id >> 8, (0x00ff) & id, index))
					* cur / 100;
			return cur;
		} else if (index == Buff.BUFF_fly) {
			cur += Buff.getShortData(id >> 8, (0x00ff) & id, index);
			return cur;
		} else if (index == Buff.BUFF_hpTime) {
			cur += Buff.getShortData(id >> 8, (0x00ff) & id, index);
			return cur;
		} else if (index == Buff.BUFF_hurtTime) {
			cur += Buff.getShortData(id >> 8, (0x00ff) & id, index);
			return cur;
		} else if (index == Buff.BUFF_dizziness) {
			cur = Buff.getShortData(id >> 8, (0x00ff) & id, index);
			return cur;
		}
		return cur;
	}

	/**
	 * Queues an AI event for this figure and creates the queue on first use.
	 */
	public void addAI(int[] eventId) {
		if (ai == null) {
			ai = new Vector();
		}
		ai.addElement(eventId);
	}

	/**
	 * Gives Game.me experience equal to this figure's int_expNums, doubled when the RMS record
	 * updataexp starts with 1. Both the amount and the level test (below 30) come from this
	 * figure, which for a kill is the dead one.
	 */
	public void addExp(Figure figure) {
		if (Pub.getShortData(data_short, short_level) < 30) {
			int expNums = Pub.getIntData(data_int, int_expNums);
			byte[] b = JFile.get_RMSStoreBytes("updataexp");
			if(b != null && b[0] == 1){
				System.out.println("双倍经验开启");
				expNums = 2 * expNums;
			}
			Manage.addExpToMe(expNums);
		}
	}

	/**
	 * Pushes the pop-up into Game.me's list whichever figure calls it, so drops from initGoods
	 * show over the player.
	 */
	public void showDynaEquImage(short showId) {
		if (Game.me.getGoods == null) {
			Game.me.getGoods = new Vector();
		}
		GetGoods get = new GetGoods((byte) 1);
		get.initImage(showId);
		Game.me.getGoods.addElement(get);
	}

	/**
	 * Collects candidate AI events until chooseOneSkillForAI sorts them.
	 */
	public void addReadyAI(int[] eventId) {
		if (readyAi == null) {
			readyAi = new Vector();
		}
		readyAi.addElement(eventId);
	}

	/**
	 * Moves every readyAi entry into ai except that, among entries whose first value is 1, only
	 * one chosen at random goes through. Example: entries A(0), B(1), C(0), D(1) and a roll of 2
	 * count down on B, then D, then B again, so ai gets A, B and C. With no flagged entries,
	 * everything moves. readyAi is emptied afterwards.
	 */
	public void chooseOneSkillForAI() {
		if (readyAi == null || readyAi.size() == 0) {
			return;
		}
		int nums = Pub.getRandomNum(readyAi.size(), false);
		int[] oneSkill = null;
		boolean has = false;
		for (int i = 0; i < readyAi.size(); i++) {
			int[] temp = (int[]) readyAi.elementAt(i);
			if (temp[0] == 1) {
				has = true;
				break;
			}
		}
		test: for (int i = 0; nums >= 0 && has;) {
			int[] temp = (int[]) readyAi.elementAt(i % readyAi.size());
			if (temp[0] == 1) {
				nums--;
				if ((nums) < 0) {
					oneSkill = temp;
					break test;
				}
			}
			i++;
		}
		for (int i = 0; i < readyAi.size(); i++) {
			int[] temp = (int[]) readyAi.elementAt(i);
			if (oneSkill != null && temp[0] == 1) {
				if (oneSkill == temp) {
					this.addAI(temp);
				}
			} else {
				this.addAI(temp);
			}
		}

		readyAi.removeAllElements();
	}

	/** 按概率随机选取一个技能数据 */
	public int chooseRandomSkill(short[] skillIdData) {
		int[] skillIDdatas = new int[skillIdData.length / 2];
		int max = 0;
		for (int i = 0; i < skillIdData.length / 2; i++) {
			// A pair passes when the roll is below its chance plus one fifth of
			// Manage.getIndexShortOneData(i, 0); for example 30 + 50 / 5 = 40.
			if (Pub.getRandomNum(100, false) < (skillIdData[i * 2 + 1] + Manage
					.getIndexShortOneData(i, 0) / 5)) {
				skillIDdatas[max] = skillIdData[i * 2];
				max++;
			}
		}
		// Passing ids are packed at the front of skillIDdatas. If none pass, the result is -1.
		if (max > 0) {
			int nums = Pub.getRandomNum(max, false);
			int index = 0, p = 0;
			// Finds the (nums + 1)-th positive id.
			while (nums >= 0) {
				if (skillIDdatas[index % skillIDdatas.length] > 0) {
					nums--;
					p = index;
				}
				index++;
			}
			if (p < 4 && skillIDdatas[p] != 54 && skillIDdatas[p] != 55) {
				int skillId = skillIDdatas[p];
			}
			return skillIDdatas[p];
		}
		return -1;
	}

	/**
	 * Frame callback from a sprite; only the main sprite is handled. Exceptions are printed and
	 * swallowed so that one bad table entry does not stop the frame.
	 */
	public void doAction(int frameIndex, int curFrame, Player sprite) {
		try {
			if (sprite == player) {
				// Melee animations 2 to 5 run hit detection only while byte_flyWeapon is 0.
				if (player.getAnimation() >= 2 && player.getAnimation() <= 5) {
					if (Pub.getByteData(data_byte, byte_flyWeapon) == 0) {
						this.doActionForOneFrame(frameIndex, curFrame, sprite);
						short[] que = Manage.getIndexData(Pub.getShortData(
								data_short, short_posType), Manage.attackQue);

						// attackQue holds a (from, to) frame window per combo step, scaled by
						// Windows.speed. While the frame is inside the window of the step playing,
						// a queued step under the bound in [2] is promoted and its animation, step
						// + 2, is set as the next action. Example: window 3 to 6 with speed 2
						// accepts frames 6 to 11.
						if (que != null && que.length != 0) {
							byte index = attackNextQueId[0];
							if (que[index * 2] * Windows.speed <= frameIndex
									&& frameIndex < que[index * 2 + 1]
											* Windows.speed
									&& attackNextQueId[0] != attackNextQueId[1]
									&& attackNextQueId[1] < attackNextQueId[2]) {
								attackNextQueId[0] = attackNextQueId[1];
								player.setNextAction((byte) (attackNextQueId[1] + 2));
								Pub.setLongData(data_long, long_startTime, 0L);
							}
						}
					}
				} else {
					// Outside melee, movement is allowed again. Hit frames still run for animation
					// 7 and for skill animations 10 to 12.
					Pub.setBooleanData(data_byte, byte_couldMove, true);
					if (player.getAnimation() == 7) {
						this.doActionForOneFrame(frameIndex, curFrame, sprite);
					} else if (player.getAnimation() >= 10
							&& player.getAnimation() <= 12) {
						this.doActionForOneFrame(frameIndex, curFrame, sprite);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Called once per paint of a visible figure, through drawBuff. Each buff with overTime at 0 or
	 * above ticks its heal and damage countdowns and loses one tick. Once overTime has gone below
	 * 0 (and is not -2), the buff is removed and its saved look restored. Exceptions are
	 * swallowed.
	 */
	public void scanBuff() {
		try {
			if (myBuff != null) {
				boolean replace = false;
				for (int m = myBuff.size() - 1; m > -1; m--) {
					synchronized (myBuff) {
						Buff buff = (Buff) myBuff.elementAt(m);
						int id = Pub.getShortData(buff.data_short, Buff.short_id);
						// A buff with overTime -2 fails both this test and the removal test below,
						// so it neither ticks nor expires. Only removeAllBuff or death clear it.
						if (Pub.getIntData(buff.data_int, Buff.int_overTime) >= 0) {
							int times = Buff.getShortData(id >> 8,
									(0x00ff) & id, Buff.BUFF_hpTime);
							// When a countdown reaches 0, the effect fires and the countdown
							// reloads from the table. An interval of 2 with waitTimes 100 reloads
							// to 20 and counts down, so it fires every 21 calls.
							if (times > 0) {
								if (Pub.getShortData(buff.data_short, Buff.short_curAddHpTimes) == 0) {
									addBuffHp(buff);
									Pub.setShortData(buff.data_short, Buff.short_curAddHpTimes,
											(short) (times * 1000 / Windows.waitTimes));
								} else {
									Pub.setShortData(buff.data_short, Buff.short_curAddHpTimes,
											(short) (Pub.getShortData(
													buff.data_short, Buff.short_curAddHpTimes) - 1));
								}
							}
							times = Buff.getShortData(id >> 8, (0x00ff) & id,
									Buff.BUFF_hurtTime);
							if (times > 0) {
								if (Pub.getShortData(buff.data_short, Buff.short_curHurtTimes) == 0) {
									addBuffHurt(buff);
									Pub.setShortData(buff.data_short, Buff.short_curHurtTimes,
											(short) (times * 1000 / Windows.waitTimes));
								} else {
									Pub.setShortData(buff.data_short, Buff.short_curHurtTimes,
											(short) (Pub.getShortData(
													buff.data_short, Buff.short_curHurtTimes) - 1));
								}
							}
							if (Pub.getIntData(buff.data_int, Buff.int_overTime) != -2) {
								Pub
										.setIntData(buff.data_int, Buff.int_overTime, Pub
												.getIntData(buff.data_int, Buff.int_overTime) - 1);
							}
						} else if (Pub.getIntData(buff.data_int, Buff.int_overTime) != -2) {
							// buff到期，恢复原外形后移除
							short posType = Pub.getShortData(buff.data_short,
									Buff.short_lastType);
							// Restoring the look rebuilds the sprite, keeping its facing.
							if (posType != -1) {
								Pub.setShortData(this.data_short,
										short_posType, posType);
								byte dir = player.getDir();
								this.init();
								player.setDir(dir);
							}
							myBuff.removeElementAt(m);
							replace = true;
						}
					}
					// After the first removal, renewBuff runs at the end of this and of every
					// later step of the loop.
					if (replace) {
						renewBuff();
					}
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 移动,攻击
	 */
	public void doActionForOneFrame(int frameIndexs, int curFrame, Player gamer) {

		// Hit frames for melee (animations 2 to 5) and skills (10 to 12). In both paths, a
		// start/over pair picks a block of rows in an area table and frameIndexs offsets into it;
		// past the block, nothing happens.
		if (player.getAnimation() >= 2 && player.getAnimation() <= 5) {
			short posType = Pub.getShortData(data_short, short_posType);
			short[] attackMove = Manage.getIndexData(posType, Manage.attackMove);
			// attackMove gives a lunge distance per frame for this posType, with -10000 in the
			// first entry meaning none. Facing 1 moves x down and facing 0 moves it up, each only
			// when doMove reports the step free (0).
			if (attackMove != null && attackMove.length > 0
					&& attackMove[0] != -10000) {
				if (attackMove[curFrame] != 0) {
					if (player.getDir() == 1) {
						if (doMove(attackMove[curFrame], 12) == 0) {
							this.setAx((this.getAx() - attackMove[curFrame]));
						}
					} else if (player.getDir() == 0) {
						if (doMove(attackMove[curFrame], 15) == 0) {
							this.setAx((this.getAx() + attackMove[curFrame]));
						}
					}
				}
			}

			short[][] attackAreaStart = Manage.getData(Manage.attackAreaStart);
			short[][] attackArea = Manage.getData(Manage.attackArea);

			byte fromAttackId = Pub.getByteData(data_byte, byte_fromAttackId);

			// attackAreaStart[byte_fromAttackId] gives the first row in attackArea and one past
			// the last. Start 10, over 14 and frame 2 use row 12.
			int start = attackAreaStart[fromAttackId][0];
			int over = attackAreaStart[fromAttackId][1];
			int frameIndex = frameIndexs + start;
			if (frameIndex <= over - 1) {
				// A row acts when any of its first three codes is non-zero or when it carries an
				// area (longer than 3). doActionCalculate runs at most once per frame.
				for (int i = 0; i < 3; i++) {
					if (attackArea[frameIndex][i] != 0
							|| attackArea[frameIndex].length > 3) {
						this.doActionCalculate(gamer, attackArea[frameIndex],
								0);
						break;
					}
				}
			} else {
				return;
			}
		} else if (player.getAnimation() >= 10
				&& player.getAnimation() <= 12) {

			short skillDataId = Pub.getShortData(data_short, short_skillIndex);
			if (skillDataId > 0) {

				// The skill's SKILL_hurtDataId is 1-based into SkillAreaStart; 0 leaves nothing to
				// do.
				short[] skillData = Manage.getIndexData(skillDataId, Manage.skillCommonData);
				if (skillData[Skill.SKILL_hurtDataId] > 0) {

					short[][] skillAreaStart = Manage.getData(Manage.SkillAreaStart);
					short[][] skillArea = Manage.getData(Manage.skillArea);
					byte fromAttackId = (byte) (skillData[Skill.SKILL_hurtDataId] - 1);
					// fromAttackId 通过技能表可以计算出来
					if (fromAttackId == -1) {
						return;
					}
					int start = skillAreaStart[fromAttackId][0];
					int over = skillAreaStart[fromAttackId][1];
					int frameIndex = frameIndexs + start;
					if (frameIndex <= over - 1) {
						for (int i = 0; i < 3; i++) {
							if (skillArea[frameIndex][i] != 0
									|| skillArea[frameIndex].length > 3) {
								this.doActionCalculate(gamer,
										skillArea[frameIndex], skillDataId);
								break;
							}
						}
					} else {
						return;
					}
				}
			}
		}
	}

	/**
	 * data is one area row: entries 0 to 2 are event codes, 3 and 4 the area offset, 5 and 6 its
	 * width and height, and 7 an optional extra damage percent. Rows of length 3 or less do
	 * nothing here. The first pass applies codes to each enemy inside the area; the second applies
	 * self codes once.
	 */
	public void doActionCalculate(Player gamer, short[] data, int skillId) {
		int starty = 0;
		boolean add = false;
		if (data.length > 3) {
			for (int i = 0; i < Game.map.player.size(); i++) {
				Figure mon = (Figure) Game.map.player.elementAt(i);
				if (!Pub.getBooleanData(mon.data_byte, byte_visible)) {
					continue;
				} else if (Pub.getByteData(mon.data_byte, byte_isDead) != alive) {
					continue;
				} else if (Pub.getByteData(mon.data_byte, byte_isFlower) == 1) {
					continue;
				} else if (Pub.getByteData(mon.data_byte, byte_type) == Type_Npc
						|| Pub.getByteData(mon.data_byte, byte_type) == Type_MapAnimal
						|| Pub.getByteData(mon.data_byte, byte_type) == Type_Special
						|| Pub.getByteData(mon.data_byte, byte_type) == Type_Trans
						|| Pub.getByteData(mon.data_byte, byte_type) == Type_Pet
						|| Pub.getByteData(mon.data_byte, byte_type) == Type_Equipment) {
					continue;
				}
				// Only figures of another byte_group are tested. A same-group figure sets this
				// figure's byte_couldMove back to true instead.
				if (Pub.getByteData(mon.data_byte, byte_group) != Pub
						.getByteData(this.data_byte, byte_group)) {
					int widthx = data[5];
					int heightx = data[6];
					int startx = data[3];

					starty = data[4];
					// Negative sizes are placeholders. y -1 becomes minus short_cirArea_3 and -2
					// becomes height - 12. Width -1 becomes short_cirArea_3. Height -1 becomes
					// twice short_cirArea_3 and -2 becomes 12. With cirArea_3 20, width and height
					// -1 give a 20 by 40 area.
					if (starty == -1) {
						starty = -Pub.getShortData(data_short,
								short_cirArea_3);
					} else if (starty == -2) {
						starty = this.getHeight() - 12;
					}
					if (widthx == -1) {
						widthx = Pub.getShortData(data_short,
								short_cirArea_3);
					}
					if (heightx == -1) {
						heightx = Pub.getShortData(data_short,
								short_cirArea_3) * 2;
					} else if (heightx == -2) {
						heightx = 12;
					}
					if (this.isInArea(mon, startx, starty, widthx, heightx)) {
						for (int m = 0; m < 3; m++) {
							// Code 1 deals damage. For Game.me it also counts a combo hit and
							// shows the target's hp bar.
							if (data[m] == 1) {
								if (this == Game.me) {
									TitleHp.doubleStroke++;
									Game.setLockerHp(mon);
								}
								int a = 0;
								int percent = 0;
								// The damage percent is 100 plus the row's extra, plus the skill's
								// SKILL_attackPercent and, for a skill with a correction id,
								// column 19 of its SkillCorrect row. Extra 20 and skill 30 give
								// getLossHp(mon, 150).
								if (data.length > 7) {
									percent = data[7];
								}
								if (skillId > 0) {
									Skill skill = this.getMySkill(skillId);
									if (skill != null) {
										percent += Skill.getShortData(
												(short) skillId, Skill.SKILL_attackPercent);
										if (Pub.getShortData(skill.data_short,
												Skill.short_correctId) == 0) {

										} else {
											a = Pub.getShortData(
													skill.data_short, Skill.short_correctId) - 1;
											percent += Manage
													.getIndexData(a, Manage.SkillCorrect)[19];
										}
									}
								}
								System.out.println("攻击有效百分比 - " + percent);
								// A target already in animation 7 takes the damage with rate 0.
								if (mon.player.getAnimation() == 7) {
									int cutHp = this.getLossHp(mon,
											percent + 100);
									mon.addLoseHp(cutHp, 0, this);
								} else {
									int cutHp = this.getLossHp(mon,
											percent + 100);
									// Game.me passes its byte_yingzhi as the hit-reaction chance
									// and lets the target's AI react to being attacked.
									if (this == Game.me) {
										mon
												.addLoseHp(
														cutHp,
														Pub
																.getByteData(
																		this.data_byte,
																		byte_yingzhi),
														this);
										DoAI.scanAi(mon, AIData.BeAttacked, cutHp);
									} else {
										// A basic attack by another figure first fires its Attack
										// AI. The damage lands only if that scan queued no new AI
										// event, judged by comparing the ai size before and after.
										if (skillId == 0) {
											int size = 0;
											if(this.ai != null){
												size = this.ai.size() ;
											}											
											DoAI.scanAi(this, AIData.Attack, 0);
											if (this.ai == null || this.ai.size() == size) {
												mon
												.addLoseHp(
														cutHp,
														Pub
																.getByteData(
																		this.data_byte,
																		byte_yingzhi),
														this);
											}
										} else {
											mon
													.addLoseHp(
															cutHp,
															Pub
																	.getByteData(
																			this.data_byte,
																			byte_yingzhi),
															this);
										}

									}
									// A plot id on the target fires once: it is queued as event
									// {0, plotId} and then cleared.
									short plotId = Pub.getShortData(mon.data_short, short_plotId);
									if(plotId != 0){
										Game frame = (Game)Windows.frame;
										frame.addEvents(new short[]{0,plotId});
										Pub.setShortData(mon.data_short, short_plotId, (short) 0);
									}
								}
								// 是自己才加fp
								if (add == false && Game.me == this) {
									// The add flag limits the gain to 3 mp per call, however many
									// targets were hit.
									add = true;
									if (Pub.getByteData(Game.me.data_byte,
											byte_isDead) == alive) {
										this.addHpMpSecond(0, 3, (byte) 0,
												(byte) 0);
									}
								}
							} else if (data[m] == 50) {
								// Code 50 starts the screen shake at its full length.
								MapEngine.earthquake = (byte) MapEngine.earthquakeDis.length;
							} else if (data[m] == 52) {
								// Code 52 knocks the target into animation 7, facing away from the
								// attacker. Other figures knock every target not already in 7;
								// Game.me does so with chance byte_fly.
								if (this != Game.me) {
									if (mon.player.getAnimation() != 7) {
										if (mon.getAx() > this.getAx()) {
											Pub
													.setByteData(
															mon.player.data_byte,
															Player.byte_curDir, (byte) 1);
										} else {
											Pub
													.setByteData(
															mon.player.data_byte,
															Player.byte_curDir, (byte) 0);
										}
										mon.player.setAction((byte) 7);
									}
								} else {
									
									int t = Pub.getRandomNum(100, false);
									
									if(t < Pub.getByteData(this.data_byte,byte_fly)){
										if (mon.player.getAnimation() != 7) {
											if (mon.getAx() > Game.me.getAx()) {
												Pub
														.setByteData(
																mon.player.data_byte,
																Player.byte_curDir, (byte) 1);
											} else {
												Pub
														.setByteData(
																mon.player.data_byte,
																Player.byte_curDir, (byte) 0);
											}
											mon.player.setAction((byte) 7);
										}
									}
								}
							} else if (data[m] >= 10000 && data[m] < 11000) {
								// 技能添加
								Game.useSkill(null, (short) (data[m] - 10000),
										this, null);
							} else if (data[m] >= 11000 && data[m] < 12000) {
								// buff添加
								short[][] buffs = Manage.getData(11);

							} else {
								//攻击声音
								if(data[m] >= 12000 && data[m] < 13000){
									
								}else if(data[m] >= 11 && data[m] <=15){
									// Codes 11 to 15 only arm playSE for Game.me here. The sound
									// plays in the second pass, so it is heard only when an enemy
									// was inside the area.
									if(this == Game.me){
										if(playSE == false){
											playSE = true ;
										}
									}
								}
							}
						}
					}
				} else {
					// The second pass below runs after this, so a code 51 in the same row still
					// ends with movement off.
					Pub.setBooleanData(data_byte, byte_couldMove, true);
				}
			}
			// Self codes: 51 turns movement off; 100 to 199 step the figure along its facing by
			// code % 100 pixels (105 moves 5), x down for facing 1 and up for facing 0, when
			// doMove allows; 11 to 15 play the armed sound, or sound 15 while isBoomAttack is set.
			for (int m = 0; m < 3; m++) {
				if (data[m] == 51) {
					Pub.setBooleanData(data_byte, byte_couldMove, false);
				} else if (data[m] >= 100 && data[m] < 200) {
					if (player.getDir() == 1) {
						if (doMove(data[m] % 100, 12) == 0) {
							this.setAx((this.getAx() - data[m] % 100));
							System.out.println("move_left 1 " + this.getAx()
									+ "   " + m);
						}
					} else if (player.getDir() == 0) {
						if (doMove(data[m] % 100, 15) == 0) {
							this.setAx((this.getAx() + data[m] % 100));
							System.out.println("move_right 1 " + this.getAx()
									+ "   " + m);
						}
					}
				}else if(data[m] >= 11 && data[m] <=15){
					//攻击声音
					if(playSE){
						if(this.isBoomAttack){
							Frame.playerSound(15, false);
						}else{
							Frame.playerSound(data[m], false) ;
						}
						playSE = false ;
					}
				}
			}
		}
	}

	/**
	 * Called when a sprite finishes. For the main sprite, it clears short_carrySkillId after skill
	 * animations, loops walk (1), and otherwise resets the combo: it runs doDIEAction and stays on
	 * death animation 9, repeats animations above 12, or returns to 0. Other sprites are removed
	 * from myAnimal.
	 */
	public void endOfAction(Player sprite) {
		if (sprite == player) {
			if (sprite.getAnimation() >= 10 && sprite.getAnimation() <= 12) {
				short wid = Pub.getShortData(data_short, short_carrySkillId);
				if (wid > 0) {
					Pub.setShortData(data_short, short_carrySkillId, (short) 0);
				}
			}
			if (player.getAnimation() == 1) {
				Pub.setByteData(sprite.data_byte, Player.byte_visible, (byte) 1);
				sprite.setAction((byte) 1);
			} else {
				attackNextQueId[0] = 0;
				attackNextQueId[1] = -1;
				Pub.setByteData(sprite.data_byte, Player.byte_visible, (byte) 1);
				if (sprite.getAnimation() == 9) {
					this.doDIEAction();
				}
				if (sprite.getAnimation() > 12) {
					sprite.setAction((byte) sprite.getAnimation());
				} else if (sprite.getAnimation() != 9) {

					sprite.setAction((byte) 0);
				}
			}

		} else if (this.myAnimal != null) {
			this.myAnimal.removeElement(sprite);
		}
	}

	/**
	 * Last death step: byte_isDead becomes 2 and the figure stays visible. A monster loads its
	 * revive countdown into short_nowWaitTime, rolls all three drops on itself, and fires its
	 * death AI and events.
	 */
	public void doDIEAction() {
		Pub.setByteData(this.data_byte, byte_visible, (byte) 1);
		Pub.setByteData(this.data_byte, byte_isDead, (byte) 2);
		if (Pub.getByteData(this.data_byte, byte_type) == Type_Monster) {
			Pub.setShortData(this.data_short, short_nowWaitTime, Pub
					.getShortData(this.data_short, short_deadForRevive));
			this.getGoods(true, true, true, this);
			DoAI.scanAi(this, AIData.Dead, AIData.Trigger_MonsterDead);
			Game.scanMonsterAI(this);
			Game.scanForDeadEvent();
		}
	}

	/**
	 * Both 1, set by addLoseHp when hp reaches 0, and 2, set by doDIEAction, count as not alive;
	 * any other value counts as alive.
	 */
	public boolean isLive() {
		return (Pub.getByteData(data_byte, byte_isDead) != 2)
				&& (Pub.getByteData(data_byte, byte_isDead) != 1);
	}

	public void endOfAnimation(Player sprite) {
		if (sprite == player) {
			this.endOfAction(sprite);
		}
	}

	public void setAction(byte action) {
		if (player != null) {
			this.player.setAction(action);
		}
	}

	/**
	 * Size comes from the sprite, so it is 0 until init has run.
	 */
	public int getWidth() {
		return player != null ? player.getWidth() : 0;
	}

	public int getHeight() {
		return player != null ? player.getHeight() : 0;
	}

	/**
	 * Clears only the reference; int_locker keeps the old id.
	 */
	public void unLocker() {
		this.locker = null;
		Pub.setByteData(data_byte, byte_runStatus, Run_Back);
	}

	/**
	 * Hatred table per attacker. State 0 decays it: on calls where Windows.times % 11 is 0, every
	 * entry loses 1, and entries at 0 or below are removed, dropping the locker if it was one of
	 * them. State 1 adds hatred from from. State 2 clears the table and the locker.
	 */
	public synchronized void doHatred(Figure from, int hatred, int state) {
		if (state == 0) {
			for (int i = this.hatredList.size() - 1; i > -1; i--) {
				int[] ids = (int[]) this.hatredList.elementAt(i);
				ids[1] -= (Windows.times % 11 == 0 ? 1 : 0);
				if (ids[1] <= 0) {
					if (this.locker != null
							&& Pub.getIntData(this.locker.data_int, int_id) == ids[0]) {
						this.unLocker();
					}
					this.hatredList.removeElementAt(i);
				}
			}
		} else if (state == 1) {
			if (hatred > 0) {
				int curChangedHatred = -1;
				int curLockerHatred = -1;
				boolean hasIt = false;
				for (int i = 0; i < this.hatredList.size(); i++) {
					int[] ids = (int[]) this.hatredList.elementAt(i);
					if (ids[0] == Pub.getIntData(from.data_int, int_id)) {

						// Hatred taken from a damage value has the 100000000 critical marker
						// stripped by % 100000000.
						ids[1] = ids[1] + hatred % (1 * 100000000);
						curChangedHatred = ids[1];
						this.hatredList.setElementAt(ids, i);
						hasIt = true;
					}
					if (this.locker != null
							&& Pub.getIntData(this.locker.data_int, int_id) == ids[0]) {
						curLockerHatred = ids[1];
					}
					if (curChangedHatred != -1 && curLockerHatred != -1) {
						break;
					}
				}
				// A first hit by a new attacker makes it the locker at once and fires the plot
				// events tied to this figure through Event_Index.
				if (!hasIt) {
					this.hatredList.addElement(new int[] {
							Pub.getIntData(from.data_int, int_id), hatred });
					this.locker = from;
					// 事件
					short plot = Pub.getShortData(data_short, short_plotId);
					if (plot != 0) {
						short[][] temp = Manage.getData(Manage.Event_Index);
						for (short j = 0; j < temp[plot].length; j++) {
							//产生仇恨,怪物身上绑定剧情事件
							System.out.println("产生仇恨,怪物身上绑定剧情plot = "+ plot + ",事件数据："+temp[plot][0]);
							Game.addEvents(temp[plot][j]);
						}
					}
				} else {
					// For a known attacker, the locker switches when its updated hatred exceeds
					// the locker's; a locker missing from the table counts as -1. A locker at 30
					// and an attacker raised to 40 switch the target.
					if (curChangedHatred > curLockerHatred) {
						this.locker = from;
					}
				}
			}
		} else if (state == 2) {
			this.hatredList = new Vector();
			this.locker = null;
		}
	}

	public int getId() {
		return Pub.getIntData(data_int, int_id);
	}

	/**
	 * Applies cutHp from from to this figure, if it is alive. rate is the chance of starting hit
	 * animation 6. Hatred, damage pop-ups and effects come first, then hp, then death. Game.me
	 * takes nothing at all while Game.map.id is 3.
	 */
	public void addLoseHp(int cutHp, int rate, Figure from) {
		if (Pub.getByteData(data_byte, byte_isDead) == alive) {
			if (!(this == Game.me && Game.map.id == 3)) {
				if (this != Game.me) {
						doHatred(from, cutHp, 1);
						addBloodLoss(cutHp, 0, this);
					// A figure already in animation 7 keeps it. Otherwise the hit can start
					// animation 6, with chance rate.
					if (player.getAnimation() != 7) {
						if (Pub.getRandomNum(100, false) < rate) {
							player.setAction((byte) 6);
							Pub.setLongData(this.data_long, this.long_startTime, 0);
						}
					}
				} else {
					if (this == Game.me) {
						// Game.me is not interrupted during skill animations 10 to 12 or during
						// animation 7.
						if (Pub.getRandomNum(100, false) < rate) {
							if ((player.getAnimation() < 10 || player
									.getAnimation() > 12) && player.getAnimation() != 7) {
								player.setAction((byte) 6);
							}
						}
					}
				}
				if (cutHp > 0) {
					if (this != Game.me) {
						// Criticals carry the 100000000 marker, so they pass this bound. A
						// critical from Game.me plays effect 95, arms the overlay, darkens,
						// pauses, shakes and vibrates. A normal hit by Game.me plays 94, and a hit
						// from a posType 3 attacker plays 96.
						if (cutHp > (10000000)) {
							if (from == Game.me) {
								this.addAnimation(0, 0, 0, 95, null);
								if(this.isBoomAttack == false){
									this.isBoomAttack = true ;
								}
								MapEngine.black = 2;
								if(needWhiteScreen == false){
									needWhiteScreen = true ;
								}
								if (Windows.nowStopTime == 0) {
									Windows.nowStopTime = Windows.maxStopTime;
								}
								if (MapEngine.earthquake == 0) {
									MapEngine.earthquake = (byte) MapEngine.earthquakeDis.length;
								}
								Frame.playerSound(15, false);
								MyMIDlet.instance.onVibrator(50L);
								Game.allPlayerDelay();
							} else {
								short posType = Pub.getShortData(
										from.data_short, short_posType);
							}
						} else {
							if (from == Game.me) {
								this.addAnimation(0, 0, 0, 94, null);
							} else {
								System.out.println("else posType == "
										+ Pub.getShortData(from.data_short,
												short_posType));
								if (Pub.getShortData(from.data_short,
										short_posType) == 3) {
									this.addAnimation(0, 0, 0, 96, null);
								}
							}
						}
					} else {
						this.addAnimation(0, 0, 0, 94, null);
					}
					System.out.println("cutHp = " + cutHp);
				}

				int hp = Pub.getIntData(this.data_int, int_hp);
				int cutHps = Pub.getIntData(this.data_int, int_cutHps);
				// The marker is removed with % 100000000 before hp changes; 100000093 takes 93 hp.
				// A marked hit on another figure by Game.me also sets byte_isBoomAttack, and the
				// attacker's BombAttack AI fires.
				if (Pub.getAbs(cutHp) >= 100000000 * 1) {
					if (!(this == Game.me)) {
						if (from == Game.me) {
							Pub.setBooleanData(data_byte, byte_isBoomAttack,
									true);

						}
					}
					hp -= cutHp % (1 * 100000000);
					Pub.setIntData(data_int, int_hp, hp);
					cutHps += cutHp % (1 * 100000000);
					DoAI.scanAi(from, AIData.BombAttack, 0);
				} else {
					hp -= cutHp;
					cutHps += cutHp;
				}
				// hp is clamped at 0, while int_cutHps keeps the full total dealt, overkill
				// included.
				if (hp <= 0) {
					hp = 0;
				}
				Pub.setIntData(data_int, int_cutHps, cutHps);
				Pub.setIntData(data_int, int_hp, hp);
				if (this == Game.me) {
					int i = (Pub.getIntData(data_int, int_maxHp) * 30 / 100);
				}
				// Death. Game.me opens menu 4 and fires PlayerDead on the attacker; other figures
				// report the kill to tasks and drop their locker. byte_isDead becomes 1, looks
				// changed by buffs are restored, buffs are cleared and stats reset, and death
				// animation 9 starts unless the figure is in 7, in which case doDIEAction runs at
				// once.
				if (hp <= 0) {
					int i = cutHps - Pub.getAbs(hp);
					if (this == Game.me) {
						UIMenu u = new UIMenu((byte) 4);
						u.init();
						Windows.frame.ui.addCom(u);
						if (from != null) {
							DoAI.scanAi(from, AIData.PlayerDead, 0);
						}
					} else {
						Game.scanMyTask((byte) 0,this.getId());
						this.locker = null;
					}
					Game.lockerIsDead(this);
					if (this == Game.me) {
						DoAI.scanAi(this, AIData.Dead, AIData.Trigger_PlayerDead);
					} else {
						DoAI.scanAi(this, AIData.Dead, AIData.Trigger_MonsterDeadNoAction);
					}
					Pub.setByteData(this.data_byte, byte_isDead, (byte) 1);
					if (myBuff != null) {
						for (int m = myBuff.size() - 1; m > -1; m--) {
							Buff buff = (Buff) myBuff.elementAt(m);
							short posType = Pub.getShortData(buff.data_short, Buff.short_lastType);
							if (posType != -1) {
								System.out.println("改长相");
								Pub.setShortData(this.data_short,
										short_posType, posType);
								this.init();
							}
						}
						synchronized(myBuff){
							myBuff.removeAllElements();
						}
					}
					renewBuff();
					if(player.getAnimation() != 7){
						player.setAction((byte)9);
					}else{
						this.doDIEAction() ;
					}
					// Game.me gains experience for any other figure's death, whoever dealt the
					// blow.
					if (this != Game.me) {
						this.addExp(Game.me);
					}
				}
			}
		}
	}

	/**
	 * Defence removes def * 100 / commDef percent from a roll in [min, max), then percent scales
	 * the result. Example: def 1000 takes 20; min 50, max 60 and roll 55 give 80 * 55 / 100 = 44,
	 * and percent 120 makes it 52. A target with def 0 takes exactly 1, and an attacker with min
	 * and max both 0 deals 0.
	 */
	public int getLossHp(Figure locker, int percent) {
		int def = Pub.getIntData(locker.data_int, int_def);
		int min = Pub.getIntData(this.data_int, int_minAttack);
		int max = Pub.getIntData(this.data_int, int_maxAttack);
		int att;
		if (def == 0) {
			att = 1;
		} else {
			if (min == 0 && max == 0) {
				att = 0;
			} else {
				att = (int) (def * 100 / commDef);
				int range = max - min;
				att = (100 - att) * ((range == 0 ? 0 : Pub.getAbs(Pub.ran.nextInt()
						% range))
						+ min)
						/ 100
						* percent / 100;
				if (att <= 0) {
					att = 0;
				}
				int att2 = Pub.getRandomNum(100, false);
				int violent = Pub.getByteData(this.data_byte,
						byte_violentAttack);
				byte violentAttackPer = Pub.getByteData(this.data_byte,
						byte_violentAttackPer);
				// Critical chance is byte_violentAttack plus byte_violentAttackPer against the
				// roll. Each miss raises byte_violentAttackPer by 1 and a critical resets it. A
				// critical multiplies by 180 / 100 and adds the 100000000 marker that addLoseHp
				// and doHatred strip, so 52 becomes 93 + 100000000.
				if ((violent + violentAttackPer) > att2) {
					att = att * 180 / 100;
					Pub.setByteData(this.data_byte, byte_violentAttackPer,
							(byte) 0);
					att += 1 * 100000000;
				} else {
					violentAttackPer++;
					Pub.setByteData(this.data_byte, byte_violentAttackPer,
							violentAttackPer);
				}
			}
		}
		return att;
	}

	/**
	 * Builds one effect sprite tied to this figure, using the same MPlayer or SpriteX choice as
	 * init. Buff sprites get init mode -1 and byte_isBuff 1. Errors are printed, and the result
	 * can then be null.
	 */
	public Player addOneAnimation(int animationId, int dataId,
			int parentId, int place, boolean isBuff) {
		Player ger = null;
		try {
			if (Manage.getIndexData(animationId, Manage.getResName)[0] != -1) {
				ger = new MPlayer((MSpriteData) Manage
						.getSpriteData(animationId));
			} else {
				ger = new SpriteX((SpriteData) Manage
						.getSpriteData(animationId));
			}
			if (!isBuff) {
				ger.init(this, (short) 1);
			} else {
				ger.init(this, (short) -1);
				Pub.setByteData(ger.data_byte, Player.byte_isBuff, (byte) 1);
			}
			// short_dataId is written only when dataId is -1.
			if(dataId == -1){
				Pub.setShortData(ger.data_short, Player.short_dataId, (short) dataId);
			}
			Pub.setShortData(ger.data_short, Player.short_id, (short) animationId);
			ger.figure = this;
			//记录父动画id
			Pub.setShortData(ger.data_short, Player.short_parentId, (short) parentId);
			// place packs three digits: thousands go to byte_back, hundreds to byte_relative,
			// units to byte_place. 1205 gives back 1, relative 2, place 5.
			byte relative = (byte) ((place % 1000) / 100);
			Pub.setByteData(ger.data_byte, Player.byte_relative, relative);
			byte back = (byte) (place / 1000);
			Pub.setByteData(ger.data_byte, Player.byte_back, back);
			byte places = (byte) (place % 10);
			Pub.setByteData(ger.data_byte, Player.byte_place, places);
			// Relative 0 records this figure's current world position, where the effect then
			// stays.
			if (relative == 0) {
				short x = (short) this.getAx();
				short y = (short) this.getAy();
				Pub.setShortData(ger.data_short, Player.short_x, x);
				Pub.setShortData(ger.data_short, Player.short_y, y);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ger;
	}

	/**
	 * Attaches one group of effect sprites from table 15, to myAnimal when buff is null, otherwise
	 * to the buff's list. A non-buff group whose parentId is already attached is not added twice.
	 */
	public void addAnimation(int animationId, int dataId, int layer,
			int parentId, Buff buff) {
		if (buff == null && myAnimal == null) {
			myAnimal = new Vector();
		}
		if (buff == null) {
			for (int i = 0; i < myAnimal.size(); i++) {
				Player gcx = (Player) myAnimal.elementAt(i);
				if (Pub.getShortData(gcx.data_short, Player.short_parentId) == parentId) {
					return;
				}
			}
		}
		// Rows start with a group id compared with parentId % 1000. A matching row is required,
		// since temp is read without a null check.
		short[][] data = Manage.getData(15);
		short[] temp = null;
		for (int i = 0; i < data.length; i++) {
			if (data[i][0] == parentId % 1000) {
				temp = data[i];
				break;
			}
		}
		// Layer 0: temp[2] is the count, followed by (animation id, place) pairs starting at
		// temp[3]; every pair is added.
		if (layer == 0) {
			for (int i = 0; i < temp[2]; i++) {
				int aid = temp[i * 2 + 3];
				int place = temp[i * 2 + 4];
				System.out.println("动画位置place = " + place);
				Player sp = null;
				if (buff == null) {
					sp = addOneAnimation(aid, dataId, parentId, place, false);
				} else {
					sp = addOneAnimation(aid, dataId, parentId, place, true);
				}
				if (sp != null) {
					Pub.setByteData(sp.data_byte, Player.byte_layer, (byte) layer);
					if (buff != null) {
						buff.animails.addElement(sp);
					} else {
						myAnimal.addElement(sp);
					}
				}
			}
		} else {
			// Other layers apply only while temp[0] exceeds the layer. Earlier blocks are skipped
			// by their counts, then entries of three shorts whose first value equals animationId
			// are added.
			if (temp[0] > layer) {
				int start = 0;
				for (int i = 0; i < temp[0]; i++) {
					start += temp[start + 2] * 2 + 2;
					if (layer == i) {
						break;
					}
				}
				for (int i = 0; i < temp[start + 1]; i++) {
					if (temp[start + 2 + i * 3] == animationId) {
						int aid = temp[start + 3 + i * 3];
						int place = temp[start + 4 + i * 3];
						Player sp = null;
						if (buff == null) {
							sp = addOneAnimation(aid, dataId, parentId, place,
									false);
						} else {
							sp = addOneAnimation(aid, dataId, parentId, place,
									true);
						}
						if (sp != null) {
							Pub.setByteData(sp.data_byte, Player.byte_layer, (byte) layer);
							if (buff != null) {
								buff.animails.addElement(sp);
							} else {
								myAnimal.addElement(sp);
							}
						}
					}
				}
			}
		}
	}

	public void doGoodsTarget(Equipment equ, int x, int y, int w, int h) {
		short active_number = Equipment.getShortData((short) Pub.getIntData(
				equ.data_int, Equipment.int_id), Equipment.Equ_AffectNum);
		short affect = Equipment.getShortData((short) Pub.getIntData(
				equ.data_int, Equipment.int_id), Equipment.Equ_AffectType);
	}

	/**
	 * 使用物品
	 */
	public void useGoodsConditions(Equipment equ) {
		// Handles using a prop-type item. For UseActive items it checks the cooldown and the hp
		// and mp thresholds, then takes any companion item. Passive items other than 7 to 10 show
		// message 157.
		int id = Pub.getIntData(equ.data_int, Equipment.int_id);
		if (Equipment.getShortData((short) id, Equipment.Equ_FirstType) == Equipment.Equ_FirstType_Prop) {
			int x = 0;
			int y = 0;
			int w = 0;
			int h = 0;
			short shape = Equipment.getShortData((short) id, Equipment.Equ_AreaShape);
			short radius_x = (short) (Equipment.getShortData((short) id, Equipment.Equ_AreaRadius)
					* 2);
			short radius_y = radius_x;
			if (Equipment.getShortData((short) id, Equipment.Equ_CastTarget) == 1) {
				// 自身为目标

				if (shape == 1) {
					x = (Game.me.getAx() + Game.me.getWidth() / 2 + radius_x / 2);
					y = (Game.me.getAy() + Game.me.getHeight() / 2 + radius_y / 2);
					w = radius_x;
					h = radius_y;
				}
			} else if (Equipment.getShortData((short) id, Equipment.Equ_CastTarget) == 2) {
				// 选择玩家为目标

			} else if (Equipment.getShortData((short) id, Equipment.Equ_CastTarget) == 3) {
				// 选择地面为目标

			} else if (Equipment.getShortData((short) id, Equipment.Equ_CastTarget) == 4) {
				// 为npc或怪物为目标

			}

			doGoodsTarget(equ, x, y, w, h);

			if (Equipment.getShortData((short) id, Equipment.Equ_SecondType) == Equipment.Equ_SecondType_UseActive) {
				// 使用间隔类物品
                if(Pub.getShortData(equ.data_short, Equipment.short_coolTime) > 0){
                	return ;
                }
				// Thresholds are percents of the maxima: short_useCutHp 20 with maxHp 500 needs hp
				// of at least 100.
				if (Pub.getIntData(data_int, int_hp) >= (Pub.getShortData(
						equ.data_short, Equipment.short_useCutHp) * Pub.getIntData(data_int, int_maxHp) / 100)) {
					if (Pub.getIntData(data_int, int_mp) >= (Pub.getShortData(
							equ.data_short, Equipment.short_useCutMp) * Pub.getIntData(data_int,
							int_maxMp) / 100)) {
						// 是否和其他物品同使用
						if (Equipment.getShortData((short) id, Equipment.Equ_SameTimeUseId) != -1) {
							// A companion item must be held in at least Equ_SameUseNum. That many
							// are then removed one at a time through Manage.delOneMyEqu.
							short useSameTimeId = Equipment.getShortData(
									(short) id, Equipment.Equ_SameTimeUseId);
							Equipment equs = Manage
									.getThisEquipment(useSameTimeId);
							if (equs == null) {
								Pub.println("对不起，你的背包中没有需要的物品");
								return;
							} else if (Pub
									.getIntData(equs.data_int, Equipment.int_nums) < Equipment
									.getShortData((short) id, Equipment.Equ_SameUseNum)) {
								Pub.println("对不起，你没有那么多物品");
								return;
							}
							short useNums = Equipment.getShortData((short) id,
									Equipment.Equ_SameUseNum);
							for (int i = 0; i < useNums; i++) {
								Manage.delOneMyEqu(useSameTimeId);
							}
						}
						Equipment.getShortData((short) id, Equipment.Equ_ChantStyle);
					}
				}
			} else if (Equipment.getShortData((short) id, Equipment.Equ_SecondType) == Equipment.Equ_SecondType_UsePassive) {
				if (id != 7 && id != 8 && id != 9 && id != 10) {
					Frame.setYellowTextOnScreen(Manage.getIndexString(157));
				}
			} else if (Equipment.getShortData((short) id, Equipment.Equ_SecondType) == Equipment.Equ_SecondType_UseTouch) {
			}
		}

	}

	/**
	 * Clamps x to 0 .. map width minus figure width; with no map, only the lower bound applies.
	 * Map 480, width 40 and x 460 give 440.
	 */
	public void setAx(int x) {
		if(x < 0){
			x = 0;
		}
		if (Game.map != null) {
			if (getWidth() + x >= Game.map.width) {
				x = Game.map.width - getWidth();
			}
		}
		Pub.setIntData(data_int, int_x, x);
	}

	/**
	 * The lowest y is 9 - height, which keeps the foot band at or below row 0. The upper bound is
	 * the map height itself.
	 */
	public void setAy(int y) {
		if (y < -getHeight() + 9) {
			y = -getHeight() + 9;
		}
		if (Game.map != null) {
			if (y >= Game.map.height) {
				y = Game.map.height;
			}
		}
		Pub.setIntData(data_int, int_y, y);
	}

	/**
	 * One index reaches all three bak arrays: below 10 is bakInt, 10 to 19 is bakShort at index -
	 * 10, 20 and up is bakByte at index - 20. So 1 is bakInt[1], 12 is bakShort[2] and 23 is
	 * bakByte[3].
	 */
	public void setBak(int index, int data) {
		if (index < 10) {
			bakInt[index] = data;
		} else if (index < 20) {
			bakShort[index - 10] = (short) data;
		} else {
			bakByte[index - 20] = (byte) data;
		}
	}

	/**
	 * x坐标
	 * @return
	 */
	public int getAx() {
		return Pub.getIntData(data_int, int_x);
	}

	/** y坐标 */
	public int getAy() {
		return Pub.getIntData(data_int, int_y);
	}

	/** 交叉点 站立点*/
	public int getCrossX() {
		// Horizontal centre of the figure.
		return Pub.getIntData(data_int, int_x) + getWidth() / 2;
	}

	/** 站立点 的y位置*/
	public int getCrossY() {
		// Top of the 9-pixel foot band used for contact and movement tests.
		return Pub.getIntData(data_int, int_y) + getHeight() - 9;
	}

	public void paintGoto(MyGraphics g, int sx, int sy) {
	}

	/**
	 * Draws nothing for invisible figures. With a shadow sprite it is drawn 9 pixels below the
	 * feet and advanced a frame. Otherwise a Shadow_fit row gives an image id and offsets: entries
	 * 1 and 2 for facing 1, entries 3 and 4 for other facings. Type_Trans and Type_Equipment
	 * figures and index -1 get none.
	 */
	public void paintShadow(MyGraphics g, int sx, int sy){
		if(!Pub.getBooleanData(data_byte, byte_visible)){
			return ;
		}else{
			if(this.playerShadow != null){
				if(this.isDrawShadow){
					playerShadow.paint(g,getWidth() / 2 + sx, getHeight() + sy + 9, (byte)0 );
					this.playerShadow.nextFrame();
				}
			}else{
				if(this.isDrawShadow){
					short shadowIndex  = Pub.getShortData(data_short, short_shadowsIndex);
					if(shadowIndex != -1 && Pub.getByteData(this.data_byte, byte_type) != Type_Trans && Pub.getByteData(this.data_byte, byte_type) != Type_Equipment){
						short[][] shadowDatas = Manage.getData(Manage.Shadow_fit);
						short[] shadowData = shadowDatas[shadowIndex];
						
						JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
						if(this.player != null){
							short shadowId = shadowData[0];
							short px = 0,py = 0 ;
							if(player.getDir() == 1){
								px = shadowData[1];
								py = shadowData[2] ;
							}else{
								px = shadowData[3];
								py = shadowData[4] ;
							}
							JDraw.drawImage(g, Manage.getImage(shadowId), sx + px, this.getHeight() + sy + py);
						}
					}
				}
			}
		}

	}

	/**
	 * Converts this figure's foot point and the target to tiles and asks map.aStar for a route.
	 * Tile numbers are passed as bytes, so they hold only up to 127.
	 */
	public void initGotoPath(MapEngine map, int x, int y) {
		int sx = this.getAx() + this.getWidth() / 2;
		int sy = this.getCrossY();
		sx = sx / MapEngine.tile_w;
		sy = sy / MapEngine.tile_h;

		int ex = x / MapEngine.tile_w;
		int ey = y / MapEngine.tile_h;
		map.aStar.findPath((byte) sx, (byte) sy, (byte) ex, (byte) ey);
		move = new Vector();
		move = map.aStar.rs;
	}

	/**
	 * Records the target point in short_pointSpriteX and short_pointSpriteY with road mode
	 * GetRoad_Normal; nothing moves here.
	 */
	public void autoGoto(int x, int y) {

		Pub.setByteData(data_byte, byte_getRoadMode, GetRoad_Normal);
		Pub.setShortData(data_short, short_pointSpriteX, (short) x);
		Pub.setShortData(data_short, short_pointSpriteY, (short) y);
	}

	/**
	 * Clears the target point to 0, 0. keyPressed(int, int) calls this for keys 12 to 17, so
	 * manual input cancels a route.
	 */
	public void resetPointPostion() {
		Pub.setByteData(data_byte, byte_getRoadMode, GetRoad_Normal);
		Pub.setShortData(data_short, short_pointSpriteX, (short) 0);
		Pub.setShortData(data_short, short_pointSpriteY, (short) 0);
	}

	/**
	 * Draws the figure with x, y as its screen top-left and also runs per-frame logic: the fly
	 * shift, buff ticking, flying objects and the overlay.
	 */
	public void paint(MyGraphics g, int x, int y) {
		if (Pub.getBooleanData(data_byte, byte_visible)) {
			// A figure loaded without a sprite gets one here, followed by the saved comd data.
			if (player == null) {
				this.init();
				// 角色数据重新再传一次
				player.comData = this.comd;
				player.reset();
			}
			// While in animation 7, each frame shifts x by the beFlyPos row for byte_flyPos and
			// adds the y offset to the drawing only, when doMove allows the step. Facing 0 moves x
			// down and facing 1 up, the opposite of the attack lunge.
			if (player.getAnimation() == 7) {
				byte flyPos = Pub.getByteData(this.data_byte, byte_flyPos);
				short[][] flyIndex = Manage.getData(Manage.beFlyPos);
				short[] flydatas = flyIndex[flyPos];
				byte frameIndexs = Pub.getByteData(player.data_byte, Player.byte_curCountFrame);

				if (player.getDir() == 0) {
					if (this.doMove(flydatas[frameIndexs * 2], 12) == 0) {
						this.setAx(this.getAx() - flydatas[frameIndexs * 2]);
						y += flydatas[frameIndexs * 2 + 1];
					}
				} else if (player.getDir() == 1) {
					if (this.doMove(flydatas[frameIndexs * 2], 15) == 0) {
						this.setAx(this.getAx() + flydatas[frameIndexs * 2]);
						y += flydatas[frameIndexs * 2 + 1];
					}
				}
			}
			drawAnimal(g, true, x, y);
			byte dir = 0;
			// dir 1 mirrors the drawing when the facing differs from the posType's default in
			// tacitlyDir.
			if (player.getDir() == 1 || player.getDir() == 0) {
				short[] temp = Manage.getIndexData(Pub.getShortData(this.data_short, short_posType), Manage.tacitlyDir);
				if (temp != null) {
					if (player.getDir() != temp[0]) {
						dir = 1;
					}
				}
			}

			// Only SpriteX drawing is guarded; an error there prints the figure id.
			if (player instanceof SpriteX) {
				try {
					player.paint((MyGraphics) g, getWidth() / 2 + x, getHeight()
							+ y, dir);
				} catch (Exception e) {
					System.out.println("id = "
							+ Pub.getIntData(data_int, int_id));
					e.printStackTrace();
				}
			} else {
				player.paint((MyGraphics) g, getWidth() / 2 + x, getHeight()
						+ y, dir);
			}
			// Order: back effects, body, buff tick, front effects, speech, pop-ups, name, quest
			// icon, boss bar.
			drawBuff(g, x, y);
			drawAnimal(g, false, x, y);
			drawTalk(g, x, y);
			drawGetGoods(g, x, y);
			drawName(g, x, y);
			drawTaskInfo(g, x, y);
			drawBloodOnhead(g, x, y);
		}else{
			// Invisible figures still draw their own effect sprites. Flying objects and the
			// overlay are handled for every figure.
			drawAnimal(g, true, x, y);
			drawAnimal(g, false, x, y);
		}
		doFlyWeaponFrame();
		drawFlyWeapon(g);

		paintBoom(g);
	}

	/**
	 * Draws the myAnimal sprites for one pass, then buff sprites only while the figure is alive
	 * and visible.
	 */
	public void drawAnimal(MyGraphics g, boolean isBack, int x, int y) {
		if (myAnimal != null) {
			if (!myAnimal.isEmpty()) {
				drawAnimalAssemble(g, this.myAnimal, isBack, x, y, true);
			}
		}
		if (this.myBuff != null) {
			if (Pub.getByteData(data_byte, byte_isDead) == alive) {
				if (Pub.getBooleanData(data_byte, byte_visible)) {
					if (this.myBuff != null) {
						for (int i = 0; i < this.myBuff.size(); i++) {
							Buff buff = (Buff) myBuff.elementAt(i);
							if (buff.animails != null) {
								if (Pub.getByteData(data_byte, byte_visible) == 1) {
									drawAnimalAssemble(g, buff.animails,
											isBack, x, y, false);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Paints effect sprites for one pass. Relative 0 sprites stay at their stored world position;
	 * other sprites follow the figure at screen position x, y.
	 */
	public void drawAnimalAssemble(MyGraphics g, Vector data, boolean isBack,
			int x, int y, boolean isGameC) {
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				Player ger = null;
				if (isGameC) {
					ger = (Player) data
							.elementAt(i);
				} else {
					ger = (Player) data
							.elementAt(i);
				}
				if (ger == null) {
					continue;
				}
				// The back pass draws sprites with byte_back 1; the front pass draws those with 0.
				if (isBack) {
					if (Pub.getByteData(ger.data_byte, Player.byte_back) == 1) {
						if (Pub.getByteData(ger.data_byte,
								Player.byte_relative) == 0) {
							// 固定在生成时的位置
							int x1 = 0;
							// Relative 0: x1 and y1 add an anchor on the body to the stored
							// position, and the map scroll MapEngine.ox + dx, oy + dy is
							// subtracted.
							int y1 = 0;
							byte place = Pub.getByteData(ger.data_byte, Player.byte_place);
							// Anchors: 0 centres the effect vertically on the body, 1 top middle,
							// 2 bottom middle, 3 left middle, 4 right middle, 5 centre, and 6
							// middle with the draw y.
							if (place == 0) {
								x1 = player.getWidth() / 2;
								y1 = (player.getHeight() - ger.getHeight()) / 2;
							} else if (place == 1) {
								x1 = player.getWidth() / 2;
								y1 = 0;
							} else if (place == 2) {
								x1 = player.getWidth() / 2;
								y1 = player.getHeight();
							} else if (place == 3) {
								x1 = 0;
								y1 = player.getHeight() / 2;
							} else if (place == 4) {
								x1 = player.getWidth();
								y1 = player.getHeight() / 2;
							} else if (place == 5) {
								x1 = player.getWidth() / 2;
								y1 = player.getHeight() / 2;
							} else if (place == 6) {
								x1 = player.getWidth() / 2;
								y1 = y;
							}
							ger.paint((MyGraphics) g, ger.getX() + x1
									- MapEngine.ox - MapEngine.dx, ger.getY()
									+ y1 - MapEngine.oy - MapEngine.dy, (byte)(ger.getDir()));
						} else {
							// 跟随角色
							int x1 = 0;
							// Other relatives follow the figure on screen. Relative 2 forces
							// facing 1, 3 forces facing 0, and any other value copies the figure's
							// facing.
							int y1 = 0;
							byte place = Pub.getByteData(ger.data_byte, Player.byte_place);
							if (place == 0) {
								x1 = x + player.getWidth() / 2;
								y1 = y + (player.getHeight() - ger.getHeight())
										/ 2;
							} else if (place == 1) {
								x1 = x + player.getWidth() / 2;
								y1 = y;
							} else if (place == 2) {
								x1 = x + player.getWidth() / 2;
								y1 = y + player.getHeight();
							} else if (place == 3) {
								x1 = x;
								y1 = y + player.getHeight() / 2;
							} else if (place == 4) {
								x1 = x + player.getWidth();
								y1 = y + player.getHeight() / 2;
							} else if (place == 5) {
								x1 = x + player.getWidth() / 2;
								y1 = y + player.getHeight() / 2;
							} else if (place == 6) {
								x1 = x + player.getWidth() / 2;
								y1 = y;
							}
							if (Pub.getByteData(ger.data_byte, Player.byte_relative) == 2) {
								ger.setDir((byte) 1);
							} else if (Pub.getByteData(ger.data_byte, Player.byte_relative) == 3) {
								ger.setDir((byte) 0);
							} else {
								ger.setDir(player.getDir());
							}
							ger.setPosition(x1, y1);
							ger.paint((MyGraphics) g);
						}
					}
				} else {
					// Front pass, with the same anchors and relatives for sprites whose byte_back
					// is 0.
					byte back = Pub.getByteData(ger.data_byte, Player.byte_back);
					if (back == 0) {
						if (Pub.getByteData(ger.data_byte, Player.byte_relative) == 0) {
							// 固定在生成时的位置
							int x1 = 0;
							int y1 = 0;
							byte place = Pub.getByteData(ger.data_byte, Player.byte_place);
							if (place == 0) {
								x1 = player.getWidth() / 2;
								y1 = (player.getHeight() - ger.getHeight()) / 2;
							} else if (place == 1) {
								x1 = player.getWidth() / 2;
								y1 = 0;
							} else if (place == 2) {
								x1 = player.getWidth() / 2;
								y1 = player.getHeight();
							} else if (place == 3) {
								x1 = 0;
								y1 = player.getHeight() / 2;
							} else if (place == 4) {
								x1 = player.getWidth();
								y1 = player.getHeight() / 2;
							} else if (place == 5) {
								x1 = player.getWidth() / 2;
								y1 = player.getHeight() / 2;
							} else if (place == 6) {
								x1 = player.getWidth() / 2;
								y1 = y;
							}
							ger.paint((MyGraphics) g, ger.getX() + x1
									- MapEngine.ox - MapEngine.dx, ger.getY()
									+ y1 - MapEngine.oy - MapEngine.dy, ger.getDir());
						} else {
							// 跟随角色
							int x1 = 0;
							int y1 = 0;
							byte place = Pub.getByteData(ger.data_byte, Player.byte_place);
							if (place == 0) {
								x1 = x + player.getWidth() / 2;
								y1 = y + (player.getHeight() - ger.getHeight())
										/ 2;
							} else if (place == 1) {
								x1 = x + player.getWidth() / 2;
								y1 = y;
							} else if (place == 2) {
								x1 = x + player.getWidth() / 2;
								y1 = y + player.getHeight();
							} else if (place == 3) {
								x1 = x;
								y1 = y + player.getHeight() / 2;
							} else if (place == 4) {
								x1 = x + player.getWidth();
								y1 = y + player.getHeight() / 2;
							} else if (place == 5) {
								x1 = x + player.getWidth() / 2;
								y1 = y + player.getHeight() / 2;
							} else if (place == 6) {
								x1 = x + player.getWidth() / 2;
								y1 = y;
							}
							if (Pub.getByteData(ger.data_byte, Player.byte_relative) == 2) {
								ger.setDir((byte) 1);
							} else if (Pub.getByteData(ger.data_byte, Player.byte_relative) == 3) {
								ger.setDir((byte) 0);
							} else {
								ger.setDir(player.getDir());
							}
							ger.setPosition(x1, y1);
							ger.paint((MyGraphics) g);
						}
					}
				}
			}
		}
	}

	/**
	 * Centres the bubble over the figure, 4 pixels above it, and drops it once it turns invisible.
	 */
	public void drawTalk(MyGraphics g, int x, int y) {
		if (ta != null) {
			ta
					.setAlertPosition((getWidth() - ta.text.area[2]) / 2 + x, y
							- ta.text.area[3] - 4);
			ta.paint(g);
			if (!ta.visible) {
				ta = null;
			}
		}
	}

	/**
	 * Moves each flying object and tests it against every figure that Game.isSpecialFigure does
	 * not exclude and whose group differs from the object's.
	 */
	public void doFlyWeaponFrame() {
		if (weapon != null) {
			Figure from = null;
			if (weapon.size() > 0) {
				for (int i = 0; i < weapon.size(); i++) {
					Weapon wp = (Weapon) weapon.elementAt(i);
					from = Game.getThisMapFigure(Pub.getIntData(wp.data_int, Weapon.int_FromPlayer));
					for (int m = 0; m < Game.map.player.size(); m++) {
						Figure fig = (Figure) Game.map.player.elementAt(m);
						if (Game.isSpecialFigure(fig) == false) {
							if (Pub.getByteData(fig.data_byte,
									byte_group) != Pub.getByteData(
									wp.data_byte, Weapon.byte_group)) {
								short anum = Pub.getShortData(wp.data_short, Weapon.short_attackNum);
								// An object with no hits left stops testing more figures this
								// frame.
								if (anum <= 0) {
									break;
								}
								int wx = Pub.getShortData(wp.data_short, Weapon.short_weaponX);
								int wy = Pub.getShortData(wp.data_short, Weapon.short_weaponY);
								int w1 = wp.getWidth();
								int h1 = wp.getHeight();
								// The target box is 18 pixels tall, starting at the top of its
								// foot band, tested against the object's box.
								if (Pub.isIntersection(fig.getAx(), fig.getAy()
										+ fig.getHeight() - 9, fig.getWidth(),
										18, wx, wy, w1, h1)) {
									short[][] skillCommonData = Manage
											.getData(Manage.skillCommonData);
									int skillId = Pub.getShortData(wp.data_short, Weapon.short_carrySkillId);
									// Damage applies only when column 19 of the carried skill's
									// row is non-zero. The percent is SKILL_attackPercent plus any
									// SkillCorrect column 19, and the target is put in animation
									// 7. The hit-reaction chance and source come from the figure
									// found by int_FromPlayer, which must still be on the map.
									if (skillCommonData[skillId][19] != 0) {
										if (this == Game.me) {
											TitleHp.doubleStroke++;
											Game.setLockerHp(fig);
										}
										int a = 0;
										int per = skillCommonData[skillId][Skill.SKILL_attackPercent];
										Skill skill = getMySkill(skillId - 1);
										if (skill != null) {
											if (Pub.getShortData(
													skill.data_short, Skill.short_correctId) == 0) {
											} else {
												a = Pub.getShortData(
														skill.data_short, Skill.short_correctId) - 1;

												per += Manage
														.getIndexData(a, Manage.SkillCorrect)[19];
											}
										}
										System.out.println(per);
										int cutHp = this.getLossHp(fig, per);
										
										fig.addLoseHp(
												cutHp,
												Pub.getByteData(from.data_byte,
														byte_yingzhi), from);
										fig.setAction((byte) 7);
									}
									// Each contact costs one hit, whether or not damage applied.
									Pub.setShortData(wp.data_short, Weapon.short_attackNum, --anum);
								}
							}
						}
					}
					wp.nextFrame();
					// An object whose short_counter has run out is removed, and i steps back so
					// the next one is not skipped.
					if (Pub.getShortData(wp.data_short, Weapon.short_counter) <= 0) {
						weapon.removeElementAt(i);
						i--;
					}
	
				}
			}
		}
	}

	public void drawFlyWeapon(MyGraphics g) {
		if (weapon != null) {
			if (weapon.size() > 0) {
				for (int i = 0; i < weapon.size(); i++) {
					Weapon wp = (Weapon) weapon.elementAt(i);
					wp.paintWeapon(g);
				}
			}
		}
	}

	/**
	 * Advances effect sprites one frame. myAnimal sprites with a non-zero data id run doSkillData
	 * first.
	 */
	public void drawAnimalAssembleUpdata(Vector data, boolean isGameC) {
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				Player ger = null;
				if (isGameC) {
					ger =  (Player) data.elementAt(i);
				} else {
					ger =  (Player) data.elementAt(i);
				}
				if (isGameC) {
					if (ger.getDataId() != 0) {
						this.doSkillData(ger);
					}
				}
				if (ger != null) {
					ger.nextFrame();
				}
			}
		}
	}

	/**
	 * Like the melee path but for an effect sprite: the row is the sprite's frame plus
	 * SkillAniAreaStart[byte_fromAttackId][0], and the sprite's data id is passed on as the skill
	 * id.
	 */
	public void doSkillAnimalAction(Player ger) {
		if (ger.getDataId() > -1) {
			int frameIndex = Pub.getByteData(ger.data_byte, Player.byte_curCountFrame);
			short[][] skillAniAreaStart = Manage.getData(Manage.SkillAniAreaStart);
			short[][] SkillAniArea = Manage.getData(Manage.SkillAniArea);
			byte fromAttackId = Pub.getByteData(data_byte, byte_fromAttackId);
			int start = skillAniAreaStart[fromAttackId][0];
			int over = skillAniAreaStart[fromAttackId][1];
			frameIndex += start;
			if (frameIndex <= over - 1) {
				for (int i = 0; i < 3; i++) {
					if (SkillAniArea[frameIndex][i] != 0
							|| SkillAniArea[frameIndex].length > 3) {
						this.doActionCalculate(ger, SkillAniArea[frameIndex],
								ger.getDataId());
						return;
					}
				}
			} else {
				return;
			}
		}
	}

	/**
	 * Works out the area of an effect sprite's skill or item at this frame and hands it to
	 * doSkillTarget.
	 */
	public void doSkillData(Player ger) {

		if (ger.getDataId() > -1) {

			int frameIndex = Pub.getByteData(ger.data_byte, Player.byte_curCountFrame);
			int start = ger.getDataId(), mode = 0;
			// Index 6 is the byte_occupation slot. 0 reads Skill tables and any other value reads
			// Equipment tables; a skill whose column 1 is 10000 is skipped.
			byte status = Pub.getByteData(data_byte, 6);
			if (status == 0) {
				if (Skill.getShortData(ger.getDataId(), (byte) 1) == 10000) {
					return;
				}
				start = Skill.getShortData(ger.getDataId(),
						Skill.SKILL_hurtDataId) - 1;
			}
			if (start != -1) {
				short[][] skillArea = Manage.getData(Manage.skillArea);
				// mode is the code at this frame in the skill's area row. Frames past the row's
				// end leave it 0, and nothing happens.
				if (frameIndex < skillArea[start].length) {
					mode = skillArea[start][frameIndex];
				}
				if (mode != 0) {
					int skill_x = 0;
					int skill_y = 0;
					int skill_w = 0;
					int skill_h = 0;
					byte stat = Pub.getByteData(data_byte, 6);
					byte sharp;
					short radius_x, radius_y;
					byte targetType;
					if (stat == 0) {
						sharp = (byte) Skill.getByteData(
								ger.getDataId(), Skill.SKILL_shape);
						radius_x = (short) Skill.getShortData(
								ger.getDataId(), (byte) 22);
						radius_y = (short) Skill.getShortData(
								ger.getDataId(), (byte) 21);
						targetType = (byte) Skill.getByteData(
								ger.getDataId(),
								Skill.SKILL_targetType);
					} else {
						sharp = (byte) Equipment.getShortData(
								ger.getDataId(), Equipment.Equ_AreaShape);
						radius_x = (short) Skill.getShortData(
								ger.getDataId(), (byte) 19);
						radius_y = (short) Skill.getShortData(
								ger.getDataId(), (byte) 19);
						targetType = (byte) Skill.getByteData(
								ger.getDataId(), (byte) 23);
					}
					// targetType 1 places the box at this figure's foot: shape 1 centred on it,
					// shape 2 placed by facing. targetType 2 places the box about 40 pixels to the
					// side given by facing.
					if (targetType == 1) {
						// 自身
						if (sharp == 1) {
							// 圆形
							skill_x = (this.getAx() + this.getWidth() / 2 - radius_x / 2);
							skill_w = (radius_x);
							skill_y = (this.getAy() + this.getHeight() - radius_y / 2);
							skill_h = (radius_y);
						} else if (sharp == 2) {
							// 矩形非居中
							if (player.getDir() == 1) {
								skill_x = (this.getAx() + this.getWidth() / 2 - radius_x);
								skill_w = (radius_x);
								skill_y = (this.getAy() + this.getHeight() - radius_y / 2);
								skill_h = (radius_y);
							} else if (player.getDir() == 0) {
								skill_x = (this.getAx() - this.getWidth() / 2);
								skill_w = (radius_x);
								skill_y = (this.getAy() + this.getHeight() - radius_y / 2);
								skill_h = (radius_y);
							} else if (player.getDir() == 2) {
							} else if (player.getDir() == 3) {
							}
						}
					} else if (targetType == 2) {
						// 地面
						short dis = 40;
						if (player.getDir() == 1) {
							skill_x = (this.getAx() - dis - radius_x / 2);
							skill_w = (radius_x);
							skill_y = (this.getAy() + this.getHeight() - radius_y / 2);
							skill_h = (radius_y);
						} else if (player.getDir() == 0) {
							skill_x = (this.getAx() - this.getWidth() / 2 + dis);
							skill_w = (radius_x);
							skill_y = (this.getAy() + this.getHeight() - radius_y / 2);
							skill_h = (radius_y);
						} else if (player.getDir() == 2) {
						} else if (player.getDir() == 3) {
						}
					}
					this.doSkillTarget(ger, skill_x, skill_y, skill_w, skill_h,
							mode);
				}
			}
		}
	}

	/**
	 * Applies one area code: 1, 50, 52 and 55 hit figures in the box, 2 hurts this figure, 10
	 * summons and 11 dashes. magic is the figure carried by the sprite and is treated as the
	 * caster.
	 */
	public void doSkillTarget(Player ger, int skill_x, int skill_y,
			int skill_w, int skill_h, int mode) {
		short acctiveNum;
		short affectId;
		byte stat = Pub.getByteData(data_byte, 6);
		if (stat == 0) {
			acctiveNum = Skill.getShortData(ger.getDataId(),
					Skill.SKILL_affect);
			affectId = Skill
					.getShortData(ger.getDataId(), Skill.SKILL_affectType);
		} else {
			acctiveNum = Equipment.getShortData(ger.getDataId(),
					Equipment.Equ_AffectNum);
			affectId = Equipment.getShortData(ger.getDataId(),
					Equipment.Equ_AffectType);
		}
		Figure magic = (Figure) ger.carry;
		if (mode == 1 || mode == 50 || mode == 52 || mode == 55) {
			for (int m = 0; m < Game.map.player.size(); m++) {
				Figure mon = (Figure) Game.map.player.elementAt(m);
				byte type = Pub.getByteData(mon.data_byte, byte_type);
				// Always skipped: Type_Special, Type_Trans, occupation 10, group 10 and invisible
				// figures. affectId then narrows the set: 4 this figure only, 3 any living figure,
				// 2 living enemies, 5 living allies, 6 nobody, 7 Game.me only.
				if (type == Type_Special || type == Type_Trans
						|| Pub.getByteData(mon.data_byte, byte_occupation) == 10
						|| Pub.getByteData(mon.data_byte, byte_group) == 10) {
					continue;
				} else if (!Pub.getBooleanData(mon.data_byte, byte_visible)) {
					continue;
				} else if (affectId == 4) {
					if (mon != this) {
						continue;
					}
				} else if (affectId == 3) {
					if (Pub.getByteData(mon.data_byte, byte_isDead) != alive) {
						continue;
					}
				} else if (affectId == 2) {
					if (!(Pub.getByteData(mon.data_byte, byte_isDead) == alive
							&& Pub.getByteData(mon.data_byte, byte_group) != Pub
									.getByteData(data_byte, byte_group)
							&& Pub.getByteData(mon.data_byte, byte_group) != 10 && Pub
							.getByteData(mon.data_byte, byte_occupation) != 10)) {
						continue;
					}
				} else if (affectId == 5) {
					if (!(Pub.getByteData(mon.data_byte, byte_isDead) == alive
							&& Pub.getByteData(mon.data_byte, byte_group) == Pub
									.getByteData(data_byte, byte_group))) {
						continue;
					}
				} else if (affectId == 6) {
					continue;
				} else if (affectId == 7) {
					if (mon != Game.me) {
						continue;
					}
				}
				if (Pub.isIntersection(mon.getAx(), mon.getAy()
						+ mon.getHeight() - 9, mon.getWidth(), 9, skill_x,
						skill_y, skill_w, skill_h)) {
					// acctiveNum caps the number of targets; once it is used up, the method
					// returns.
					if (acctiveNum <= 0) {
						// 作用目标数已用完
						return;
					}
					acctiveNum--;
					// Mode 50 attaches the skill's column-17 effect group unless that value is -1.
					if (mode == 50) {
						short[][] skillCommonData = Manage.getData(Manage.skillCommonData);
						if(skillCommonData[ger.getDataId()][17] !=-1){
							mon.addAnimation(0, 0, 0,
									skillCommonData[ger.getDataId()][17], null);
						}
					} else if (mode == 52) {
						// Mode 52 knocks the target into animation 7 with the chance from column
						// 18 of Game.me's level row.
						short[] gamedata = Manage.getIndexData(Pub
								.getShortData(Game.me.data_short,
										short_level), Manage.level_for_me);
						int t = Pub.getRandomNum(100, false);
						if (t < gamedata[18]) {
							if (mon.getAx() > Game.me.getAx()) {
								Pub.setByteData(mon.player.data_byte, Player.byte_curDir,
										(byte) 1);
							} else {
								Pub.setByteData(mon.player.data_byte, Player.byte_curDir,
										(byte) 0);
							}
							mon.player.setAction((byte) 7);
						}
					} else {

						// 伤害效果
						short[][] skillCommonData = Manage.getData(Manage.skillCommonData);
						// Other modes deal damage from magic when SKILL_attackPercent is non-zero.
						// They then heal by SKILL_addHpREAL and SKILL_addHpPercent unless those
						// are -1 or the affect type is 2.
						if (skillCommonData[ger.getDataId()][Skill.SKILL_attackPercent] != 0) {
							if (this == Game.me) {
								TitleHp.doubleStroke++;
								Game.setLockerHp(mon);
							}
							int cutHp = this.getLossHp(mon,
									skillCommonData[ger.getDataId()][Skill.SKILL_attackPercent]);
							
							mon
									.addLoseHp(
											cutHp,
											Pub.getByteData(magic.data_byte,
													Figure.byte_yingzhi), magic);
						}
						// 加血
						if(Skill.getShortData(ger.getDataId(), Skill.SKILL_addHpREAL) != -1
								&& Skill.getShortData(ger.getDataId(), Skill.SKILL_affectType) != 2){
							int hpm = Skill.getShortData(ger.getDataId(), Skill.SKILL_addHpREAL);
							mon.addHpReal(hpm);
						}
						if(Skill.getShortData(ger.getDataId(), Skill.SKILL_addHpPercent) != -1
								&& Skill.getShortData(ger.getDataId(), Skill.SKILL_affectType) != 2){
							int percent = Skill.getShortData(ger.getDataId(), Skill.SKILL_addHpPercent);
							mon.addHpPercent(percent);
						}
					}
				}
			}
		} else if (mode == 2) {
			// Mode 2 hurts this figure, with magic as the attacker.
			short[][] skillCommonData = Manage.getData(Manage.skillCommonData);
			int cutHp = magic.getLossHp(this, skillCommonData[ger.getDataId()][Skill.SKILL_attackPercent]);
			this.addLoseHp(cutHp,
					Pub.getByteData(data_byte, Figure.byte_yingzhi), magic);
		} else if (mode == 10) {
			// Mode 10 summons at this figure's position. A time of -1 is passed as -1; otherwise
			// the time becomes ticks through * 1000 / Windows.waitTimes.
			if (Skill.getShortData(ger.getDataId(),
					Skill.SKILL_firstSummonMonsterId) != 0
					&& Skill.getByteData(ger.getDataId(),
							Skill.SKILL_firstSummonMonsterTime) != 0) {
				if (Skill.getShortData(ger.getDataId(), Skill.SKILL_firstSummonMonsterTime) == -1) {
					Game frame = (Game) Windows.frame;
					Game.addMonstersUseSkill((short) Skill.getShortData(
							ger.getDataId(), Skill.SKILL_firstSummonMonsterId),
							(short) -1, (short) Skill.getShortData(
									ger.getDataId(), Skill.SKILL_firstSnummonMonsterNums),
							this.getAx(), this.getAy());
				} else {
					Game frame = (Game) Windows.frame;
					Game.addMonstersUseSkill((short) Skill.getShortData(
							ger.getDataId(), Skill.SKILL_firstSummonMonsterId), (short) (Skill
							.getShortData(ger.getDataId(),
									Skill.SKILL_firstSummonMonsterTime)
							* 1000 / Windows.waitTimes),
							(short) Skill.getShortData(ger.getDataId(),
									Skill.SKILL_firstSnummonMonsterNums), this.getAx(), this.getAy());
				}
			}
			if (Skill.getShortData(ger.getDataId(),
					Skill.SKILL_secondSummonMonsterId) != 0
					&& Skill.getByteData(ger.getDataId(),
							Skill.SKILL_secondSummonMonsterTime) != 0) {
				if (Skill.getShortData(ger.getDataId(), Skill.SKILL_firstSummonMonsterTime) == -1) {
					Game frame = (Game) Windows.frame;
					Game.addMonstersUseSkill((short) Skill.getShortData(
							ger.getDataId(), Skill.SKILL_secondSummonMonsterId),
							(short) -1, (short) Skill.getShortData(
									ger.getDataId(), Skill.SKILL_secondSnummonMonsterNums),
							this.getAx(), this.getAy());
				} else {
					Game frame = (Game) Windows.frame;
					Game.addMonstersUseSkill((short) Skill.getShortData(
							ger.getDataId(), Skill.SKILL_secondSummonMonsterId), (short) (Skill
							.getShortData(ger.getDataId(),
									Skill.SKILL_secondSummonMonsterTime)
							* 1000 / Windows.waitTimes),
							(short) Skill.getShortData(ger.getDataId(),
									Skill.SKILL_secondSnummonMonsterNums), this.getAx(), this.getAy());
				}
			}
		} else if (mode == 11) {
			// Mode 11 moves the figure moveLen along its facing and clamps to the map. It needs
			// both SKILL_moveLength and column 38 set to something other than -1.
			if (Skill.getShortData(ger.getDataId(),
					Skill.SKILL_moveLength) != -1
					&& Skill.getShortData(ger.getDataId(),
							(byte) 38) != -1) {
				short moveLen = Skill.getShortData(ger.getDataId(),
						Skill.SKILL_moveLength);
				short speed = Skill.getShortData(ger.getDataId(),
						(byte) 38);
				int x = Pub.getIntData(data_int, int_x);
				if(player.getDir() == 1){
					x -= moveLen;
					if(x <= 0){
						x = 0;
					}
					this.setAx(x);
				}else if(player.getDir() == 0){
					x += moveLen;
					if(x >= Game.map.width){
						x = (short) Game.map.width;
					}
					this.setAx(x);
				}
			}
		}
	}

	/**
	 * Advances the main sprite, printing any error, and then all effect sprites.
	 */
	public void nextFrame() {
		if (player != null) {
			boolean isEffective = false;
			if (isEffective == true) {
				if (this != Game.me) {
					int cutHp = this.getLossHp(locker, 100);
					locker.addBloodLoss(cutHp, 0, this);
				}
			}
			try {
				player.nextFrame();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		this.drawAnimalUpdata();
	}

	/**
	 * Effect sprites from myAnimal run skill data; buff sprites only advance.
	 */
	public void drawAnimalUpdata() {
		if (myAnimal != null) {
			this.drawAnimalAssembleUpdata(myAnimal, true);
		}
		if (myBuff != null) {
			for (int i = 0; i < myBuff.size(); i++) {
				Buff buff = (Buff) myBuff.elementAt(i);
				if (buff.animails != null) {
					this.drawAnimalAssembleUpdata(buff.animails, false);
				}
			}
		}

	}

	/**
	 * Releasing a direction key stops walk animation 1.
	 */
	public void keyReleased(int keyCode, int key) {
		if (player != null) {
			byte keyCode1 = KeyCode.getKeyCode(keyCode);
			if (keyCode1 != -1) {
				if (keyCode1 == 12
						|| keyCode1 == 15
						|| keyCode1 == 13
						|| keyCode1 == 17) {
					if (player.getAnimation() == 1) {
						player.setAction((byte) 0);
					}
				}
			}
		}
	}

	/**
	 * Lets a successive-mode figure keep attacking by re-sending key 18 during animations 2 to 4.
	 */
	public void attackSuccessive() {
		if (Pub.getByteData(data_byte, byte_attackMode) == AttackMode_Successive) {
			if (player.getAnimation() >= 2 && player.getAnimation() <= 4) {
				this.keyPressed(18);
			}
		}
	}

	/**
	 * Returns true when input is refused: not alive, byte_isDizziness, animations 6, 7 or 8, or
	 * invisible. Otherwise it runs keyPressedAll and returns false.
	 */
	public boolean keyPressed(int key) {
		if (Pub.getByteData(data_byte, byte_isDead) != alive) {
			return true;
		}else if(Pub.getBooleanData(data_byte, byte_isDizziness)){
			return true;
		} else if (player.getAnimation() == 8) {
			return true;
		} else if (Pub.getBooleanData(data_byte, byte_visible) == false) {
			return true;
		} else if (player.getAnimation() == 6
				|| player.getAnimation() == 7) {
			return true;
		} else {
			// The controlled figure takes one press per Windows.times value; a second press in the
			// same tick returns true without acting.
			if (this == Game.control) {
				if (Pub.getShortData(data_short, short_isPress) != Windows.times) {
					Pub.setShortData(data_short, short_isPress, Windows.times);
					keyPressedAll(key, true);
				} else {
					return true;
				}
			} else {
				keyPressedAll(key, false);
			}
		}

		return false;
	}

	/**
	 * Tests one step without moving: Type_Me uses byte_walkMaxLen and other types byte_walkLength,
	 * divided by Windows.speed.
	 */
	public boolean keyPressedCouldMove(int key) {
		int t;
		if(this.getType() != Type_Me){
			t = Pub.getByteData(data_byte, byte_walkLength);
		}else{
			t = Pub.getByteData(data_byte, byte_walkMaxLen);
		}
		int state = this.doMove(t / Windows.speed, key);
		return !(state > 0);
	}

	/**
	 * Handles one key: 12, 15, 13 and 17 walk, and 18 acts. Melee animations 2 to 5 block walking.
	 * Key 12 faces 1 and key 15 faces 0 before the step.
	 */
	public boolean keyPressedAll(int key, boolean isMine) {
		if (player == null) {
			return true;
		}
		if (key == 12 || key == 15 || key == 13 || key == 17) {
			// 移动
			if (player.getAnimation() >= 2 && player.getAnimation() <= 5) {
				return true;
			}
			if (key == 12 && player.getDir() != 1) {
				Pub.setByteData(player.data_byte, Player.byte_curDir, (byte) 1);// 设置角色转向
			} else if (key == 15 && player.getDir() != 0) {
				Pub.setByteData(player.data_byte, Player.byte_curDir, (byte) 0);// 设置角色转向
			}
			if (player.getAnimation() == 0) {
				player.setAction((byte) 1);
			}
			int p_walkLength = this.getFigureWalkLength();
			int state = this.doMove(p_walkLength, key);
			// When Game.control is blocked going up or down, it retries sideways along its facing;
			// a block there too returns false.
			if (state > 0 && this == Game.control && (key == 13 || key == 17)) {
				// 上下受阻时按朝向横向移动
				if (player.getDir() == 1) {
					key = 12;
				} else {
					key = 15;
				}
				state = this.doMove(p_walkLength, key);
			}
			if (state > 0) {
				return false;
			}
			// After a step, isNearNpc checks the contacts, which does something only for Game.me.
			this.setPostFigure(key, p_walkLength);
			this.isNearNpc();
		} else if (key == 18) {
			if (this == Game.control) {
				// Key 18 first lets tasks take the press. It then gathers a nearby flower (marks
				// it dead, starts its revive timer and rolls its drops), and only if there is none
				// does it attack.
				if (Game.scanMyTask((byte) 2, 0)) {
					return true;
				}
				// 采集
				Figure flower = Game.getFlower(Game.control);
				if (flower != null) {
					Pub.setByteData(flower.data_byte, byte_isDead, (byte) 1);
					Pub.setByteData(flower.data_byte, byte_visible, (byte) 0);
					Pub.setShortData(flower.data_short, short_nowWaitTime,
							Pub.getShortData(flower.data_short,
									short_deadForRevive));
					getGoods(true, true, true, flower);
					player.setAction((byte) 12);
					return true;
				}
			}
			if (player.getAnimation() != 10
					&& player.getAnimation() != 11
					&& player.getAnimation() != 12) {
				// Outside melee the combo is reset. A press then queues the next step when the
				// queued step equals the playing one, or starts step 0 with animation 2.
				if (player.getAnimation() >= 2 && player.getAnimation() <= 5) {

				} else {
					attackNextQueId[1] = -1;
					attackNextQueId[0] = 0;
				}
				if (attackNextQueId[0] == attackNextQueId[1]
						&& attackNextQueId[1] > -1) {
					attackNextQueId[1] += 1;
				} else {
					if (attackNextQueId[1] == -1) {
						attackNextQueId[1] = 0;
						player.setAction((byte) 2);
						Pub.setLongData(data_long, long_startTime, 0);
					}
				}
				return true;
			}
			return true;
		}

		return false;
	}

	/**
	 * Moves by length in a key direction: 12 x down, 15 x up, 13 y down, 17 y up, through the
	 * clamping setters.
	 */
	public void setPostFigure(int dir, int length) {
		if (dir == 12) {
			this.setAx(this.getAx() - length);
		} else if (dir == 15) {
			this.setAx(this.getAx() + length);
		} else if (dir == 13) {
			this.setAy(this.getAy() - length);
		} else if (dir == 17) {
			this.setAy(this.getAy() + length);
		}
	}

	/**
	 * Tests the foot band at the new position, clamped to the map edges, and returns
	 * Game.map.couldMove. Callers treat 0 as free and any value above 0 as blocked.
	 */
	public int doMove(int length, int dir) {
		int x = this.getAx();
		int y = this.getAy() + this.getHeight() - 9;
		if (dir == 12) {
			x -= length;
		} else if (dir == 15) {
			x += length;
		} else if (dir == 13) {
			y -= length;
		} else if (dir == 17) {
			y += length;
		}
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}
		if (x > Game.map.width) {
			x = Game.map.width;
		}
		if (y > Game.map.height) {
			y = Game.map.height;
		}
		int state = Game.map.couldMove(this, x, y, getWidth(), 9);
		return state;
	}

	/**
	 * Brings the figure back with full hp and mp, visible and able to move, with auto-key mode
	 * off, standing and with baseline stats.
	 */
	public void revive() {
		if (player == null) {
			this.init();
			// 角色数据重新再传一次
			player.comData = this.comd;
			player.reset();
		}
		Pub.setByteData(data_byte, byte_isDead, (byte) 0);
		Pub.setBooleanData(data_byte, byte_visible, true);
		Pub.setBooleanData(data_byte, byte_couldMove, true);
		Pub.setIntData(data_int, int_hp, Pub.getIntData(data_int, int_maxHp));
		Pub.setIntData(data_int, int_mp, Pub.getIntData(data_int, int_maxMp));
		Pub.setBooleanData(data_byte, byte_autoKeyMode, false);
		// The saved position is used only when both old coordinates are non-zero.
		if (Pub.getIntData(data_int, int_oldX) != 0
				&& Pub.getIntData(data_int, int_oldY) != 0) {
			Pub.setIntData(data_int, int_x, Pub.getIntData(data_int, int_oldX));
			Pub.setIntData(data_int, int_y, Pub.getIntData(data_int, int_oldY));
		}
		setStand(Walk_Stand);
		getBakMe();
		// Reviving Game.me knocks every living enemy on the map into animation 7.
		if (this == Game.me) {
			Figure mon = null;
			for (int i = 0; i < Game.map.player.size(); i++) {
				mon = (Figure) Game.map.player.elementAt(i);
				if (!Pub.getBooleanData(mon.data_byte, byte_visible)) {
					continue;
				} else if (Pub.getByteData(mon.data_byte, byte_isDead) != alive) {
					continue;
				} else if (Pub.getByteData(mon.data_byte, byte_isFlower) == 1) {
					continue;
				} else if (Pub.getByteData(mon.data_byte, byte_type) == Type_Npc
						|| Pub.getByteData(mon.data_byte, byte_type) == Type_MapAnimal
						|| Pub.getByteData(mon.data_byte, byte_type) == Type_Special
						|| Pub.getByteData(mon.data_byte, byte_type) == Type_Trans
						|| Pub.getByteData(mon.data_byte, byte_type) == Type_Pet
						|| Pub.getByteData(mon.data_byte, byte_type) == Type_Equipment) {
					continue;
				}
				if (Pub.getByteData(mon.data_byte, byte_group) != Pub
						.getByteData(this.data_byte, byte_group)) {
					mon.setAction((byte) 7);
				}
			}
		}

	}

	/**
	 * Copies the bak baseline back into the live slots. Before setBakMe runs, the baseline is all
	 * zero.
	 */
	public void getBakMe() {
		Pub.setIntData(data_int, int_minAttack, bakInt[bakInt_minAttack]);
		Pub.setIntData(data_int, int_maxAttack, bakInt[bakInt_maxAttack]);
		Pub.setIntData(data_int, int_def, bakInt[bakInt_def]);
		Pub.setByteData(data_byte, byte_violentAttack,
				bakByte[bakByte_violentAttack]);
		Pub.setByteData(data_byte, byte_fly, bakByte[bakByte_fly]);
		Pub.setByteData(data_byte, byte_walkLeave, bakByte[bakByte_walkLeave]);
		Pub.setByteData(data_byte, byte_walkLength,
				bakByte[bakByte_walkLength]);
		Pub.setByteData(data_byte, byte_walkMaxLen,
				bakByte[bakByte_walkMaxLen]);
		Pub.setByteData(data_byte, byte_yingzhi, bakByte[bakByte_yingzhi]);
	}

	/**
	 * Returns 0 while movement is off. walkMaxLen 8 with Windows.speed 2 gives 4 pixels.
	 */
	public int getFigureWalkLength() {
		if (!Pub.getBooleanData(data_byte, byte_couldMove)) {
			return 0;
		}
		short p_walkLength = Pub.getByteData(data_byte, byte_walkMaxLen);
		Pub.getByteData(data_byte, byte_walkLength);
		if(this.getType() != Type_Me){
			p_walkLength = Pub.getByteData(data_byte, byte_walkLength);
		}
		int t = p_walkLength;
		t /= Windows.speed;
		return t;
	}

	/**
	 * Direction keys 12 to 17 cancel any target point. A key code that KeyCode does not tell apart
	 * uses the given key directly; otherwise the code is mapped through KeyCode.getKeyCode.
	 */
	public void keyPressed(int keyCode, int key) {
		if (key >= 12 && key <= 17) {
			this.resetPointPostion();
		}
		if (keyCode == KeyCode.Key_NoDistinguish
				&& key != KeyCode.Key_NoDistinguish) {
			this.keyPressed(key);
		} else {
			this.keyPressed(KeyCode.getKeyCode(keyCode));
		}
	}

	/**
	 * Rebuilds attack, defence, critical, walk, yingzhi and fly bytes from the bak baseline by
	 * applying every buff, from last to first, and clamps hp and mp at their maxima. With no
	 * buffs, it restores the baseline and clears the stun.
	 */
	public void renewBuff() {
		if (myBuff != null && !myBuff.isEmpty()) {
			int n_hp = Pub.getIntData(data_int, int_hp);
			int n_mp = Pub.getIntData(data_int, int_mp);
			int n_minAttack = bakInt[bakInt_minAttack];
			int n_maxAttack = bakInt[bakInt_maxAttack];
			int n_def = bakInt[bakInt_def];
			byte n_violentAttack = bakByte[this.bakByte_violentAttack];
			if (this != Game.me) {
				n_minAttack = bakInt[bakInt_minAttack];
				n_maxAttack = bakInt[bakInt_maxAttack];
				n_def = bakInt[bakInt_def];
				n_violentAttack = bakByte[this.bakByte_violentAttack];
			}
			byte n_walkLength = bakByte[this.bakByte_walkLength];
			byte n_walkLeave = bakByte[this.bakByte_walkLeave];
			byte n_walkMaxLen = bakByte[this.bakByte_walkMaxLen];
			byte n_yingzhi = bakByte[this.bakByte_yingzhi];
			byte n_fly = bakByte[this.bakByte_fly];

			byte n_walkLengths;
			byte n_walkMaxLens;
			boolean changeSpeed = false;
			boolean couldMoveBuff = false;
			if (myBuff != null) {
				for (int i = myBuff.size() - 1; i > -1; i--) {
					synchronized (myBuff) {
						Buff buff = (Buff) myBuff.elementAt(i);
						// Byte 0 of a buff marks its mp bonus as applied, so mp is added once per
						// buff, while the other stats are rebuilt from the baseline on every call.
						if (Pub.getByteData(buff.data_byte, 0) == 0) {
							n_mp = getAllBuffResult(Buff.Buff_GetMp, n_mp,
									buff);
							Pub.setByteData(buff.data_byte, 0, (byte) 1);
						}
						n_minAttack = getAllBuffResult(Buff.Buff_GetAttack,
								n_minAttack, buff);
						n_maxAttack = getAllBuffResult(Buff.Buff_GetAttack,
								n_maxAttack, buff);
						n_def = getAllBuffResult(Buff.Buff_GetDef, n_def, buff);
						n_violentAttack = (byte) getAllBuffResult(
								Buff.Buff_GetBomb, n_violentAttack, buff);
						// Speed results are clamped at 0 and carry on into the next buffs. Any
						// change from the baseline sets changeSpeed.
						n_walkLengths = (byte) getAllBuffResult(
								Buff.Buff_GetSpeed, n_walkLength, buff);
						if (n_walkLengths <= 0) {
							n_walkLengths = 0;
						}
						if (n_walkLengths != n_walkLength) {
							changeSpeed = true;
							n_walkLength = n_walkLengths;
						}
						n_walkMaxLens = (byte) getAllBuffResult(
								Buff.Buff_GetSpeed, n_walkMaxLen, buff);
						if (n_walkMaxLens <= 0) {
							n_walkMaxLens = 0;
						}
						if (n_walkMaxLens != n_walkMaxLen) {
							changeSpeed = true;
							n_walkMaxLen = n_walkMaxLens;
						}
						n_yingzhi = (byte) getAllBuffResult(
								Buff.Buff_GetYingzhi, n_yingzhi, buff);
						n_fly = (byte) getAllBuffResult(
								Buff.Buff_GetFly, n_fly, buff);
						// Any buff whose dizziness column gives 1 stuns the figure, and keyPressed
						// refuses input while byte_isDizziness is set.
						if(getAllBuffResult(
								Buff.Buff_GetDizziness, 0, buff) == 1){
							couldMoveBuff = true;
						}
					}
				}
			}

			int maxHp = Pub.getIntData(data_int, int_maxHp);
			int maxMp = Pub.getIntData(data_int, int_maxMp);
			Pub.setBooleanData(data_byte, byte_isDizziness, couldMoveBuff);
			if (n_hp > maxHp) {
				n_hp = maxHp;
			}
			if (n_mp > maxMp) {
				n_mp = maxMp;
			}
			Pub.setIntData(data_int, int_hp, n_hp);
			Pub.setIntData(data_int, int_mp, n_mp);
			Pub.setIntData(data_int, int_minAttack, n_minAttack);
			Pub.setIntData(data_int, int_maxAttack, n_maxAttack);
			Pub.setIntData(data_int, int_def, n_def);
			Pub.setByteData(data_byte, byte_violentAttack, n_violentAttack);
			// Without a speed change, the walk bytes come back from the baseline, which ends any
			// earlier slowdown.
			if (changeSpeed) {
				Pub.setByteData(data_byte, byte_walkLength, n_walkLength);
				Pub.setByteData(data_byte, byte_walkLeave, n_walkLeave);
				Pub.setByteData(data_byte, byte_walkMaxLen, n_walkMaxLen);
			} else {
				Pub.setByteData(data_byte, byte_walkLength,
						bakByte[bakByte_walkLength]);
				Pub.setByteData(data_byte, byte_walkLeave,
						bakByte[bakByte_walkLeave]);
				Pub.setByteData(data_byte, byte_walkMaxLen,
						bakByte[bakByte_walkMaxLen]);
			}
			Pub.setByteData(data_byte, byte_yingzhi, n_yingzhi);
			Pub.setByteData(data_byte, byte_fly, n_fly);
		}else{
			Pub.setBooleanData(data_byte, byte_isDizziness, false);
			getBakMe();
		}

	}

	/**
	 * Tests fig's lower half against this figure's lower half grown by short_cirArea_2 on every
	 * side. With l 30, a figure at x 100, y 200, width 40 and height 60 gives x 70, y 200, width
	 * 100 and height 90.
	 */
	public boolean isInHatredArea(Figure fig) {
		int x1 = fig.getAx();
		int y1 = fig.getAy() + fig.getHeight() / 2;
		int w1 = fig.getWidth();
		int h1 = fig.getHeight() / 2;
		int l = Pub.getShortData(data_short, short_cirArea_2);
		int x2 = this.getAx() - l;
		int y2 = this.getAy() + this.getHeight() / 2 - l;
		int w2 = this.getWidth() + 2 * l;
		int h2 = this.getHeight() / 2 + 2 * l;
		return Pub.isIntersection(x1, y1, w1, h1, x2, y2, w2, h2);
	}

	/**
	 * Hit if p's lower half overlaps this figure's box. Otherwise the area row starts at this
	 * figure's bottom plus y and is w + width wide: to the left by w plus x for facing 1, or
	 * starting at x for other facings.
	 */
	public boolean isInArea(Figure p, int x, int y, int w, int h) {
		int x1 = this.getAx();
		int y1 = this.getAy();
		int w1 = this.getWidth();
		int h1 = this.getHeight();
		if (Pub.isIntersection(x1, y1, w1, h1, p.getAx(), p.getAy()
				+ p.getHeight() / 2, p.getWidth(), p.getHeight() / 2)) {
			return true;
		} else {
			if (player.getDir() == 1) {
				int ax = p.getAx();
				int ay = p.getAy();
				if (Pub.isIntersection(x1 - w + x, y1 + h1 + y, w + w1, h, ax,
						p.getHeight() / 2 + ay, p.getWidth(), p.getHeight() / 2)) {
					return true;
				}
			} else {
				int ax = p.getAx();
				int ay = p.getAy();
				if (Pub.isIntersection(x1 + x, y1 + h1 + y, w + w1, h, ax, p
						.getHeight()
						/ 2 + ay, p.getWidth(), p.getHeight() / 2)) {
					return true;
				}
			}
			return false;
		}
	}

	public void paintPlayerBloodOnHead(MyGraphics g, int x, int y) {
	}

	/**
	 * Paints this figure's pop-ups and removes those whose isOver is 1, stepping i back after each
	 * removal.
	 */
	public void drawGetGoods(MyGraphics g, int x, int y) {
		if (getGoods != null){
			for (int i = 0; i < getGoods.size(); i++) {
				GetGoods get = (GetGoods) getGoods.elementAt(i);
				if (get.isOver == 1) {
					getGoods.removeElementAt(i);
					i--;
				} else {
					get.paint(g, x, y);
				}
			}
		}
	}

	private void drawName(MyGraphics g, int x, int y){
	}

	/**
	 * Spawns flying objects from animation frames, group and source set for skill objects.
	 */
	public void doActionForFlyWeapon(int frameIndex, int curFrame,
			Player gamer) {
		if (gamer == player) {
			if (gamer.getAnimation() >= 2 && gamer.getAnimation() <= 5) {
				short wid = Pub.getShortData(data_short, short_weaponId);
				if (wid != 0) {
					short[] temp = Manage.getIndexData(wid - 1, Manage.longrangAttackData);
					// Melee throws: the longrangAttackData row for short_weaponId - 1 fires once,
					// on frame temp[1].
					if (frameIndex == temp[1]) {
						// 飞行道具添加
						Weapon pon = new Weapon();
						pon.setPos(this.getAx(), this.getAy() + this.getHeight() , this
								.getWidth(), player.getDir(), wid, temp[0],
								temp[13]);
						weapon.addElement(pon);
					}
				}
			} else if (gamer.getAnimation() >= 10
					&& gamer.getAnimation() <= 12) {
				short wid = Pub.getShortData(data_short, short_carrySkillId);
				if (wid != 0) {
					Skill skill = Manage.getOneSkill(wid - 1);
					int fly = Skill.getShortData(skill.getDataId(),
							Skill.SKILL_FlyTrack);
					// Skill objects fire from frame flys[1] up to flys[10], every flys[11] frames;
					// with 3, 9 and 2 that is frames 3, 5 and 7.
					if (fly > -1) {
						short[] flys = Manage.getIndexData(fly, Manage.longrangAttackData);
						if (flys != null
								&& frameIndex >= flys[1]
								&& frameIndex < flys[10]
								&& (frameIndex - flys[1]) % flys[11] == 0) {
							Weapon pon = new Weapon();
							pon.setPos(this.getAx(), this.getAy()
									+ this.getHeight(), this.getWidth(),
									player.getDir(), (short) fly, flys[0],
									flys[12]);
							Pub.setIntData(pon.data_int, Weapon.int_FromPlayer, this.getId());
							Pub.setByteData(pon.data_byte, Weapon.byte_group, Pub
									.getByteData(this.data_byte, byte_group));
							Pub.setShortData(pon.data_short, Weapon.short_carrySkillId, wid);
							weapon.addElement(pon);
						}
					}
				}
			}
		}
	}

	/**
	 * Linear search by id; returns null when the skill is not held or there are no skills.
	 */
	public Skill getMySkill(int id) {
		if (mySkill != null) {
			for (int i = 0; i < mySkill.size(); i++) {
				Skill skill = (Skill) mySkill.elementAt(i);
				if (skill.getId() == id) {
					return skill;
				}
			}
		}
		return null;
	}

	/**
	 * Drawing buffs only ticks them, so buffs advance once per painted visible frame.
	 */
	public void drawBuff(MyGraphics g, int x, int y) {
		scanBuff() ;
	}
	
	/**
	 * Turns targetMan to face 1 when it is to the right of magic, otherwise 0, and starts
	 * animation 7. Type_Special, Type_Trans, occupation 10, group 10 and invisible targets are
	 * skipped.
	 */
	public void attackToFly(Figure magic, Figure targetMan){
		byte type = Pub.getByteData(targetMan.data_byte, byte_type);
		if (type == Type_Special || type == Type_Trans
				|| Pub.getByteData(targetMan.data_byte, byte_occupation) == 10
				|| Pub.getByteData(targetMan.data_byte, byte_group) == 10) {
			return;
		} else if (!Pub.getBooleanData(targetMan.data_byte, byte_visible)) {
			return;
		}
		if (targetMan.getAx() > magic.getAx()) {
			Pub.setByteData(targetMan.player.data_byte, Player.byte_curDir, (byte) 1);
		} else {
			Pub.setByteData(targetMan.player.data_byte, Player.byte_curDir, (byte) 0);
		}
		targetMan.player.setAction((byte) 7);
	}

	/**
	 * Saves the live stats as the baseline that getBakMe and renewBuff rebuild from; call it after
	 * base stats change and before buffs apply.
	 */
	public void setBakMe() {
		bakInt[bakInt_minAttack] = Pub.getIntData(data_int, int_minAttack);
		bakInt[bakInt_maxAttack] = Pub.getIntData(data_int, int_maxAttack);
		bakInt[bakInt_def] = Pub.getIntData(data_int, int_def);
		bakByte[bakByte_violentAttack] = Pub.getByteData(data_byte,
				byte_violentAttack);
		bakByte[bakByte_fly] = Pub.getByteData(data_byte, byte_fly);
		bakByte[bakByte_walkLeave] = Pub.getByteData(data_byte, byte_walkLeave);
		bakByte[bakByte_walkLength] = Pub.getByteData(data_byte,
				byte_walkLength);
		bakByte[bakByte_walkMaxLen] = Pub.getByteData(data_byte,
				byte_walkMaxLen);
		bakByte[bakByte_yingzhi] = Pub.getByteData(data_byte, byte_yingzhi);
	}
	
	/**
	 * Boss monsters get a bar: frame image 81, then image 177 clipped to the hp share of bar 82's
	 * width. hp 300 of 1000 with width 80 shows 24 pixels.
	 */
	public void drawBloodOnhead(MyGraphics g, int x, int y){
		if (Pub.getByteData(data_byte, byte_type) == Type_Monster) {
			if (Pub.getByteData(data_byte, byte_bossType) == 1) {
				short[] temp = Manage.allUICommData[81];
				int i = x + (this.getWidth() - temp[2]) / 2;
				int i1 = y  - temp[3] - 4;
				JDraw.drawImage(g,
						81,
						i,
						i1);
				temp = Manage.allUICommData[82];
				int i2 = i + 6;
				int i3 = i1 + 3 ;
				JDraw.setClip(g, i2, i3, Pub
						.getIntData(data_int, int_hp)
						* temp[2]
						/ Pub.getIntData(data_int,
								int_maxHp), temp[3]);
				JDraw.drawImage(g,
						Manage.getImage(177),
						i2,
						i3);
			}
		}
	}
	
	/**
	 * Shows one quest icon above an NPC, in this priority: can complete (23), can get (24),
	 * byte_canGetTask 2 (157), doing (25).
	 */
	public void drawTaskInfo(MyGraphics g, int x, int y){
		if(Pub.getByteData(data_byte, byte_type) == Type_Npc){
			JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
			if (Pub.getByteData(data_byte, byte_canCompleteTask) == 1) {
				JDraw.drawImage(g, 23, getWidth() / 2 + x
						- Manage.allUICommData[23][2] / 2,
						y - getHeight() / 2 - 10);
			} else if (Pub.getByteData(data_byte, byte_canGetTask) == 1) {
				JDraw
						.drawImage(g, 24, getWidth() / 2 + x
								- Manage.allUICommData[24][2] / 2,
								y - getHeight() / 2 - 10);
			} else if (Pub.getByteData(data_byte, byte_canGetTask) == 2) {
				JDraw
						.drawImage(g, 157, getWidth() / 2 + x
								- Manage.allUICommData[157][2] / 2,
								y - getHeight() / 2 - 10);
			} else if (Pub.getByteData(data_byte, byte_doTask) == 1) {
				JDraw.drawImage(g, 25, getWidth() / 2 + x
						- Manage.allUICommData[25][2] / 2,
						y - getHeight() / 2 - 10);
			}
		}
	}
	
	/**
	 * Runs the overlay one row per paint. The white fill appears on the first frame only. The
	 * second image is drawn unless either of its coordinates is -1. With six rows, rows 0 to 4
	 * play before the flag clears and step returns to 0.
	 */
	public void paintBoom(MyGraphics g){
	    if(this.isBoomAttack){
	    	JDraw.setFullScreen(g);

	    	if (this.needWhiteScreen) {
	    		JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0xffffff);
	    		this.needWhiteScreen = false;
	    	}

	    	JDraw.drawImage(g,26,Manage.boomAttackPosition[step][0],Manage.boomAttackPosition[step][1]);
	    	if (!(Manage.boomAttackPosition[step][2] == -1 || Manage.boomAttackPosition[step][3] == -1)) {
	    		JDraw.drawImage(g,27,Manage.boomAttackPosition[step][2],Manage.boomAttackPosition[step][3]);
	    	}

	    	step++;
	    	if (step >= Manage.boomAttackPosition.length - 1) {
	    		step = 0;
	    		this.isBoomAttack = false;
	    	}
	    }

	}

	/**
	 * Reads byte_type.
	 */
	public byte getType() {
		return Pub.getByteData(data_byte, byte_type);
	}
	
	/**
	 * Probes a step of len in direction key without moving; true when doMove reports 0 or less.
	 */
	public boolean keyPressedCouldMove(int key, int len){
		int state = this.doMove(len, key);
		return !(state > 0);
	}
	
}
