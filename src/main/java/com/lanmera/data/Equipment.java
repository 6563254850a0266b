/*
 * Holds one item instance and draws its inventory slot. The Equ_* constants are column indexes
 * into the shared goods table that getShortData reads, and the suffixed Equ_* names are codes
 * stored in those columns. The byte_, short_, int_, string_ and long_ constants are slot indexes
 * into the instance's five typed arrays, whose lengths come from the data_*_Nums counts. Those
 * arrays are shared by reference with comData, so set() and reset() keep both views on the same
 * storage. paint draws the icon and stack count, and paintCool overlays a cooldown mask sized from
 * the remaining cool time against the table's full cool time.
 */
package com.lanmera.data;

import com.lanmera.tom.game.Windows;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

/**
 * @describe 装备类 可以追加到武器中
 * 
 * 
 */
public class Equipment {
	/**
	 * Columns run from 0 here to 44 at Equ_MustGet_Hint; a constant named after a column plus a
	 * suffix, such as Equ_FirstType_Equipment, is a value that column can hold, not another
	 * column.
	 */
	public static final byte Equ_Id = 0;
	public static final byte Equ_NameId = 1;
	public static final byte Equ_FirstType = 2;
	public static final byte Equ_FirstType_Equipment = 1;
	public static final byte Equ_FirstType_Prop = 2;

	public static final byte Equ_SecondType = 3;// 追加二级类别
	public static final byte Equ_SecondType_UseActive = 1;
	public static final byte Equ_SecondType_UsePassive = 2;
	public static final byte Equ_SecondType_UseTouch = 3;
	public static final byte Equ_SecondType_Task = 4;

	public static final byte Equ_ImageId = 4;// 追加图标
	public static final byte Equ_CoolTime = 5;
	public static final byte Equ_SkillIdCoolWith = 6;// 受某个技能冷却时间影响,0表示不受影响，1表示武器1，2表示武功2

	public static final byte Equ_CutHp = 7;
	public static final byte Equ_CutMp = 8;
	public static final byte Equ_ChantStyle = 9;// 吟唱方式
	public static final byte Equ_ChantStyle_None = 3;
	public static final byte Equ_ChantStyle_Running = 2;// 奔跑被打断
	public static final byte Equ_ChantStyle_InSuit = 1;// 在原地被打断
	public static final byte Equ_ChantTime = 10;// 吟唱时间
	public static final byte Equ_SameTimeUseId = 11;// 同时使用id
	public static final byte Equ_SameUseNum = 12;// 同时使用数量

	public static final byte Equ_MontionId = 13;// 动作id
	public static final byte Equ_MonBeforeUseId = 14;// 使用前事件
	public static final byte Equ_MonAfterUseId = 15;// 使用后事件

	public static final byte Equ_ExplanationId = 16;// 表示装备时提示内容
	public static final byte Equ_AttackPercent = 17;// 比较特殊，为攻击强度的百分比

	public static final byte Equ_AreaShape = 18;// 区域形状
	public static final byte Equ_AreaShap_Circle = 1;
	public static final byte Equ_AreaShap_Sector = 2;

	public static final byte Equ_AreaRadius = 19;// 半径
	public static final byte Equ_AffectNum = 20;// 受影响数量

	public static final byte Equ_HartedFixedPercent = 21;// 固定值与百分比攻击比例自乘值
	public static final byte Equ_AffectType = 22;
	public static final byte Equ_AFFECT_Teammate = 1;// 只对同一国家对齐，不能对本方对其技能
	public static final byte Equ_AFFECT_Enemy = 2;// 和己方是对手的
	public static final byte Equ_AFFECT_ALL = 3;
	public static final byte Equ_AFFECT_ME = 4;
	public static final byte Equ_AFFECT_Friendly = 5;
	public static final byte Equ_AFFECT_None = 6;

	public static final byte Equ_CastTarget = 23;// 施放目标
	public static final byte Equ_TargetType_ME = 1;
	public static final byte Equ_TargetType_DIS = 2;
	public static final byte Equ_TargetType_ListTeammate = 3;
	public static final byte Equ_TargetType_ListEnemy = 4;
	public static final byte Equ_TargetType_ListDeadth = 5;
	public static final byte Equ_TargetType_None = 6;

	public static final byte Equ_AddHpPercent = 24;// 表示装备加的HP百分比
	public static final byte Equ_AddMpPercent = 25;// 表示装备加的Mp百分比
	public static final byte Equ_RevivalHpPercent = 26;// 表示装备加的HP恢复能力百分比
	public static final byte Equ_RevivalMpPercent = 27;// 表示装备加的Mp恢复能力百分比

	public static final byte Equ_UseBuffStyleId = 28;// 使用Buff方式
	public static final byte Equ_UseBuffTypeId = 29;// 使用buff种类
	public static final byte Equ_UseBuffLevel = 30;// 该类buff等级

	public static final byte Equ_MoveDistance = 31;// 位移距离
	public static final byte Equ_MoveDirection = 32;// 位移方向
	public static final byte Equ_MoveDirection_None = 3;
	public static final byte Equ_MoveDirection_MeFaced = 2;// 对己方的脸
	public static final byte Equ_MoveDirection_Me = 1;

	public static final byte Equ_SummonMonsterId = 33;// 召唤怪物id
	public static final byte Equ_SummonMonsterNum = 34;// 召唤怪物数量

	public static final byte Equ_HartedChangPercent = 35;// 对目前对方血量改变百分比
	public static final byte Equ_HartedChangeArea = 36;// 对应显示的动画范围

	public static final byte Equ_GetShowImgId = 37;// hint获得时显示的图片资源
	public static final byte Equ_CanOverLap = 38;// 是否可以叠加
	public static final byte Equ_OnGroundAnimals = 39;// 地面显示动画
	public static final byte Equ_TouchAnimals = 40;// 触碰时显示动画
	public static final byte Equ_Touch_GetOrUse = 41;// 触碰时获得还是使用
	public static final byte Equ_Use_ImageId = 42;// 使用的资源ID
	public static final byte Equ_Get_EventsId = 43;// 获得触发的事件ID
	public static final byte Equ_MustGet_Hint = 44;// 必须获得触发的文字

	/**
	 * Once set() has run, its dat_* fields point at the same arrays as the data_* fields, so
	 * writes through either side are seen by the other.
	 */
	public CommData comData;

	public byte data_byte[];
	public short data_short[];
	public int data_int[];
	public String data_string[];
	public long data_long[];

	/**
	 * The counts are read only here, so changing a data_*_Nums value later affects only instances
	 * built afterwards.
	 */
	public Equipment() {
		data_byte = new byte[data_byte_Nums];
		data_short = new short[data_short_Nums];
		data_int = new int[data_int_Nums];
		data_string = new String[data_String_Nums];
		data_long = new long[data_long_Nums];
		comData = new CommData();
		set();
	}

	/**
	 * Copies array references, not contents, into comData; call it after replacing any data_*
	 * array so comData sees the new storage.
	 */
	public void set() {
		comData.dat_byte = data_byte;
		comData.dat_int = data_int;
		comData.dat_short = data_short;
		comData.dat_long = data_long;
		comData.dat_string = data_string;
	}

	/**
	 * The inverse of set(): after comData's arrays are filled or swapped, this rebinds the data_*
	 * fields so getNums, paint and paintCool read the new values.
	 */
	public void reset() {
		data_byte = comData.dat_byte;
		data_int = comData.dat_int;
		data_short = comData.dat_short;
		data_long = comData.dat_long;
		data_string = comData.dat_string;
	}

	public void init() {

	}

	/**
	 * 通过ID和index取数据
	 */
	public static short getShortData(short id, int index) {
		// id picks the row and index an Equ_* column, so getShortData((short) 3, Equ_CoolTime)
		// returns column 5 of row 3.
		short equipmentData[][] = Manage.getData(Manage.goodsZones);
		return equipmentData[id][index];
	}

	/**
	 * Each count must exceed the largest slot index declared below for its type: short_ slots run
	 * 0 to 17 for 18 entries, byte_ 0 to 3 for 4 and int_ 0 to 2 for 3.
	 */
	public static byte data_byte_Nums = 4;
	public static byte data_short_Nums = 18;
	public static byte data_int_Nums = 3;
	public static byte data_String_Nums = 1;
	public static byte data_long_Nums = 1;

	public static final byte byte_addHpPer = 0;// 加血百分比
	public static final byte byte_addMpPer = 1;// 加蓝百分比
	public static final byte byte_canAdd = 2;// 是否可以加
	public static final byte byte_collitionOrGet = 3;// 0表示碰撞后，1表示“Get”

	public static final byte short_coolTime = 0;
	public static final byte short_useCutMp = 1;
	public static final byte short_useCutHp = 2;
	public static final byte short_imageId = 3;

	public static final byte int_id = 0;
	public static final byte int_nums = 1;
	public static final byte int_nameId = 2;

	public static final byte string_name = 0;

	public static final byte long_startTime = 0;

	public static final byte short_ValuesFrom = 4; // 1表示RMS中读取,//-1表示底层基础数值中读取

	public static final byte short_Explanation_id = 5; // 表示装备时提示内容id
	public static final byte short_firstType = 6; // 1表示装备,2表示道具

	public static final byte short_secondType = 7;
	public static final byte short_getBuffWayId = 8; // 获取buff方式
	public static final byte short_getBuffTypeId = 9; // 获取buff种类
	public static final byte short_getBuffLevel = 10; // 获取buff等级

	public static final byte short_getShowId = 11; // 动画资源ID

	public static final byte short_palyerId = 12;
	public static final byte short_collitionPlayerId = 13;

	public static final byte short_useShowId = 14; // 动画资源ID
	public static final byte short_doEventId = 15;
	public static final byte short_promptId = 16;
	public static final byte short_maxCoolTime = 17;

	/**
	 * This is the stack count in slot int_nums, which paint shows only when it is above 1.
	 */
	public int getNums() {
		return Pub.getIntData(data_int, int_nums);
	}

	public void setNums(int nums) {
		Pub.setIntData(data_int, int_nums, nums);
	}

	public int getId() {
		return Pub.getIntData(data_int, int_id);
	}

	/**
	 * 绘制武器
	 * 
	 * @param g
	 * @param x
	 *            左上角X
	 * @param y
	 *            左上角Y
	 * @param w
	 * @param h
	 */
	public void paint(MyGraphics g, int x, int y, int w, int h) {
		short imgID = Pub.getShortData(data_short, short_imageId);
		// 图片居中：索引2为宽，3为高
		JDraw.drawImage(g, imgID, (w - Manage.allUICommData[imgID][2]) / 2
				+ x, (h - Manage.allUICommData[imgID][3]) / 2 + y);
		// One digit uses a 7-pixel box 14 pixels in from the right edge, two or more a 14-pixel
		// box 21 pixels in; with x 0, y 0 and a 40 by 40 slot, a single digit sits at 26, 29.
		int num = Pub.getIntData(data_int, int_nums);
		if (num > 1) {
			if (num < 10)
				JDraw.drawNumbers(g, true, num, 28, x + w - 14, y + h - 11, 7,
						9, x + w - 14, y + h - 11, 7, 9, true);
			else
				JDraw.drawNumbers(g, true, num, 28, x + w - 21, y + h - 11, 14,
						9, x + w - 21, y + h - 11, 14, 9, true);
		}
	}

	/**
	 * 绘制武器CD 参数类似paint
	 * 
	 * @param g
	 * @param x
	 *            左上角X
	 * @param y
	 *            左上角Y
	 * @param w
	 * @param h
	 */
	public void paintCool(MyGraphics g, int x, int y, int w, int h) {
		// The full period is Equ_CoolTime * 1000 / Windows.waitTimes, and the remaining
		// short_coolTime is scaled to h against it; cool time 3, waitTimes 100 and 15 remaining
		// give divisor 30 and, with h 40, h1 20. The divisor must be non-zero, since integer
		// division by zero throws.
		int h1 = (data_short[short_coolTime] * h)
				/ (getShortData((short) getId(), Equ_CoolTime) * 1000 / Windows.waitTimes);
		// The clip keeps only the top h1 rows of image 165, which is centred on the whole slot, so
		// the mask shrinks as short_coolTime falls.
		JDraw.setClip(g, x, y, w, h1);
		ImageData img = Manage.getImage(165);
		JDraw.drawImage(g, img, (w - img.getWidth()) / 2 + x,
				(h - img.getHeight()) / 2 + y);

	}

}
