package com.lanmera.data;

import java.util.Vector;

/**
 * One status effect. Its per-instance values live in the three arrays, indexed by the byte_,
 * short_ and int_ constants; the BUFF_ and Buff_ constants index the shared tables.
 */
public class Buff {

	public static final byte BUFF_stateId = 0;// State of access to the position
	public static final byte BUFF_level = 1;// Position of the level in status attributes
	/**
	 * Not final; the constructor reads it. A change only affects Buffs created afterwards, and
	 * each size must exceed the highest index used for its array: byte 2, short 5, int 3.
	 */
	public static byte data_byte_Nums = 2;
	public static final byte byte_isDoShort = 0;
	public static final byte byte_affectMe = 1;
	public static final byte short_id = 0;// State number ID
	public static final byte short_curHurtTimes = 1;
	public static final byte short_curAddHpTimes = 2;
	public static final byte short_hurt = 3;
	public static final byte short_lastType = 4;
	public static final byte BUFF_time = 2;// Time position
	public static final byte BUFF_one_Level = 3;// State A position
	public static final byte BUFF_two_Level = 4;// State B Position
	public static byte data_int_Nums = 3;
	public static final byte int_overTime = 0;// Elapsed time
	public static final byte int_fromId = 1;// The party who originated the state 
	public static final byte int_fromFigureId = 2;
	public static byte data_short_Nums = 5;
	public static final byte Buff_CallWay = 0;// The proposition of getting state parameters
	public static final byte Buff_CallWay_Attack = 1;// Call on the Attack
	public static final byte Buff_CallWay_BeAttack = 2;// Call when injured
	public static final byte Buff_CallWay_KillTarget = 3;// Call after killing the target
	public static final byte Buff_CallWay_None = 4;// Do not need to call it 
	public static final byte Buff_CallProbability = 1;// The probability that the state will appear
	public static final byte Buff_isForever = 2;// Is it always so 
	public static final byte Buff_isForever_Yes = 1;// Permanent
	public static final byte Buff_isForever_No = 2;// Not permanent
	public static final byte Buff_isGain = 3;// To identify the positive and negative effects 
	public static final byte Buff_isGain_Yes = 1;// identifies the beneficial state
	public static final byte Buff_isGain_No = 2;// Identify non-beneficial status 
	public static final byte Buff_AffectType = 5;// Status impacts stuff
	public static final byte Buff_AffectType_Me = 2;// Only affect myself
	public static final byte Buff_AffectType_Teammate = 1;// Only affect friendlies
	public static final byte Buff_AffectType_Friendly = 3;// Affect our side
	public static final byte Buff_AffectType_Enemy = 4;// Affects opposing camps
	public static final byte Buff_AffectNum = 6;// The number of effects
	public static final byte Buff_AffectWidth = 7;// Affect Width
	public static final byte Buff_AffectHeight = 8;// Height
	public static final byte Buff_isShowImg = 9;// Showing the effect
	public static final byte Buff_isShowImg_Yes = 1;// Showing
	public static final byte Buff_isShowImg_No = 2;// Not to appear
	public static final byte Buff_HartedCorrection = 4;// Modify the corresponding type of suffering 
	
	
	
	/**
	 * These are built during static initialization from constants declared further down. That
	 * works because those constants are compile-time constants and are inlined. Each two-element
	 * array is {flat column, percent column}.
	 */
	public static final byte[] Buff_GetAttack = new byte[] { Buff.BUFF_attack,
			Buff.BUFF_attackPercent };// Access to an attack state location
	public static final byte[] Buff_GetDef = new byte[] { Buff.BUFF_def,
			Buff.BUFF_defPercent };// Access to a defence state location
	public static final byte[] Buff_GetBomb = new byte[] { Buff.BUFF_bomb,
			Buff.BUFF_bombPercent };// Getting to the burst condition
	public static final byte[] Buff_GetHp = new byte[] { Buff.BUFF_hp,
			Buff.BUFF_hpPercent };// Getting to the blood position
	public static final byte[] Buff_GetMp = new byte[] { Buff.BUFF_mp,
			Buff.BUFF_mpPercent };// Getting to the mp position
	public static final byte[] Buff_GetYingzhi = new byte[] { Buff.BUFF_yingzhi,
			Buff.BUFF_yingzhiPercent };// Getting to the yingzhi position
	public static final byte[] Buff_GetSpeed = new byte[] { Buff.BUFF_speed,
			Buff.BUFF_speedPercent };// Access to the speed state location 
	public static final byte[] Buff_GethurtTime = new byte[] { Buff.BUFF_hurtTime };// Bleeding per second position 
	public static final byte[] Buff_GetHpTime = new byte[] { Buff.BUFF_hpTime };// Recovery per second position 
	
	public static final byte[] Buff_GetDizziness = new byte[]{Buff.BUFF_dizziness};//buff check dizzy
	public static final byte[] Buff_GetFly = new byte[]{Buff.BUFF_fly};//buff check fly
	
	public static final byte[] Buff_GetHurt = new byte[]{Buff.BUFF_hurt};//wound 

	
	
	
	
	
	/*
	 * Specific state of coefficient
	 */
	public static final byte BUFF_attack = 8;// Attack upgrade
	public static final byte BUFF_attackPercent = 9;// Attack upgrades the percentage value
	public static final byte BUFF_bomb = 14;// Bomb
	public static final byte BUFF_bombPercent = 15;// bomb percentages
	public static final byte BUFF_def = 12;// Defence value
	public static final byte BUFF_defPercent = 13;// Defence percentage
	public static final byte BUFF_hurtTime = 24;// Continuous bleeding time
	public static final byte BUFF_hpTime = 25;// Continuous recovery time
	public static final byte BUFF_hp = 16;// Blood regeneration and hemorrhage
	public static final byte BUFF_hpPercent = 17;// Blood regeneration of percentages with hemorrhage
	public static final byte BUFF_mp = 18;// Mp regeneration
	public static final byte BUFF_mpPercent = 19;// Mp regeneration percentages
	public static final byte BUFF_hurt = 10;// Injury upgrades
	public static final byte BUFF_hurtPercent = 11;// raise the injury percentage
	public static final byte BUFF_animal = 6;
	public static final byte BUFF_image = 5;// State of imaging effects

	public static final byte BUFF_proState = 7;
	public static final byte BUFF_speed = 22;// Movable speedup 
	public static final byte BUFF_speedPercent = 23;// Movable speedup percentage
	public static final byte BUFF_yingzhi = 20;
	public static final byte BUFF_yingzhiPercent = 21;
	public static final byte BUFF_dizziness = 26;// vertigo 
	public static final byte BUFF_fly = 27;// fly
	public static final byte BUFF_changeGroup = 28;// change group
	public static final byte BUFF_MonsterBuffID = 29;
	public static final byte BUFF_ChangePostype = 30;
	public byte[] data_byte = null;// Byte data
	public short[] data_short = null;// Short data
	public int[] data_int = null;// Integer data
	public Vector animails = null;// Frame image 
	public Figure fromFigure = null;

	public CommData comData = new CommData();

	/**
	 * Copies the array references, not their contents, so comData and the fields share the same
	 * arrays. Replacing a field array without calling set leaves comData on the old one.
	 */
	public void set() {
		comData.dat_byte = data_byte;
		comData.dat_int = data_int;
		comData.dat_short = data_short;
	}

	/**
	 * Reverse of set: points the fields back at whatever arrays comData holds.
	 */
	public void reset() {
		data_byte = comData.dat_byte;
		data_int = comData.dat_int;
		data_short = comData.dat_short;
	}

	public Buff() {
		data_byte = new byte[data_byte_Nums];
		data_short = new short[data_short_Nums];
		data_int = new int[data_int_Nums];
		set();
	}

	/**
	 * Table 0 layout: row 0 col 0 holds the type count N. Each type then has a header row whose
	 * col 0 is its level count L, followed by L level rows. id and level both start at 1. Example
	 * with rows {2},{2},a1,a2,{1},b1: id 2, level 1 skips to row 4, reads L = 1, and returns row 5
	 * = b1. An id outside 1..N gives -1, but level is not range-checked, so a level above L reads
	 * the rows that follow.
	 */
	public static short getShortData(int id, int level, int index) {

		short reValue = -1;

		int curIndex = 0;
		short[][] bigBuffData = Manage.getData(Manage.BuffDataIndex);
		// first row holds the number of state types, each type starts with its level count
		short allType = bigBuffData[curIndex++][0];
		for (int i = 0; i < allType; i++) {
			int nowTypeNum = bigBuffData[curIndex++][0];
			if (i == id - 1) {
				return bigBuffData[curIndex + level - 1][index];
			} else {
				curIndex = curIndex + nowTypeNum;
			}
		}
		return reValue;
	}

	/**
	 * Here id is the row index of table 1 used as is, starting at 0, unlike getShortData.
	 */
	public static short getBuffCallWayShortData(int id, int index) {

		short[][] bigBuffData = Manage.getData(Manage.buff_CayWay);

		return bigBuffData[id][index];
	}
}
