/*
 * Holds one skill's runtime state in three small typed arrays (byte, short and int), addressed by
 * the byte_, short_ and int_ index constants, and links those arrays into a CommData holder so
 * they can travel together. The skill's fixed definition sits in a shared table from
 * Manage.getData(Manage.skillCommonData). The static getByteData and getShortData read one cell of
 * that table by row and column, and the SKILL_ column constants name the columns. paintSkill turns
 * the two int slots into a cooldown overlay. Both constructors call set() first, so the fields and
 * comData start out pointing at the same arrays, while reset() copies the references back the
 * other way.
 */
package com.lanmera.data;

import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

/**
 * 技能数据
 */
public class Skill
{
	/**
	 * Instance field initializers run before this body, so the arrays and comData already exist
	 * when set() links them.
	 */
	public Skill()
	{
		set();
	}
	
	public Skill(short id)
	{
		set();
		// set() has already run, so comData.dat_short is this same array and sees the id too.
		data_short[short_id] = id;
	}
	
	/**
	 * Assigns array references, not copies, so a write through a field or through comData lands in
	 * the same storage.
	 */
	public void set()
	{
		comData.dat_byte = data_byte;
		comData.dat_int = data_int;
		comData.dat_short = data_short;
	}
	
	/**
	 * Reverse of set(): re-points the fields at whatever arrays comData now holds, so if comData's
	 * arrays have been swapped the fields follow them.
	 */
	public void reset()
	{
		data_byte = comData.dat_byte; 
		data_int = comData.dat_int; 
		data_short = comData.dat_short;
	}
	
	public short getId()
	{
		return Pub.getShortData(data_short, short_id);
	}
	
	public short getDataId()
	{
		return Pub.getShortData(data_short, short_dataId);
	}
	
	/**
	 * Draws nothing while the remaining cooldown is 0. Otherwise it draws the same centred image
	 * twice, once clipped to the whole cell and once clipped to a top band whose height tracks the
	 * cooldown left.
	 */
	public void paintSkill(MyGraphics g,int x,int y,int w,int h)
	{
		int h1 = 0;
		ImageData img = Manage.getImage(165);
		if(data_int[int_overTime] != 0)
		{
			// Band height is the remaining share of the cell: h 22 with 30 of 60 remaining gives
			// 22 * 30 / 60 = 11 rows. The total must be non-zero whenever the remaining time is,
			// or the integer division throws.
			h1 = h * data_int[int_overTime] / data_int[int_maxOverTime];
			JDraw.setClip(g, x, y, w, h);
			// Centring offsets: a 16-pixel-wide image in a 22-pixel cell starts (22 - 16) / 2 = 3
			// pixels in.
			JDraw.drawImage(g, img, (w - img.getWidth())/2 + x, (h - img.getHeight())/2 + y);
			JDraw.setClip(g, x, y, w, h1);
			JDraw.drawImage(g, img, (w - img.getWidth())/2 + x, (h - img.getHeight())/2 + y);
		}
	
	}
	/**
	 * 获取技能信息
	 * @param dataId
	 * @param index
	 */
	public static byte getByteData(short dataId,byte index)
	{
		// dataId is used as the zero-based row, unlike Task.getShortData, which subtracts one. The
		// byte cast keeps only the low 8 bits, so a stored 200 comes back as -56.
		short[][] data = Manage.getData(Manage.skillCommonData);
		return (byte)data[dataId][index];
	}
	
	public static short getShortData(short dataId,byte index)
	{
		short[][] data = Manage.getData(Manage.skillCommonData);
		return data[dataId][index];
	}
	
	/**
	 * 初始化变量
	 */
	public static byte data_byte_Nums = 1;
	/**
	 * These counts are static and not final, and each instance sizes its arrays from them when it
	 * is built, so changing one affects only Skills created later.
	 */
	public static byte data_short_Nums = 5;
	public static byte data_int_Nums = 2;
	
	//byte类型变量初始化信息
	public byte[] data_byte = new byte[Skill.data_byte_Nums];
	//short类型变量初始化信息
	public short[] data_short = new short[Skill.data_short_Nums];
	//int类型变量初始化信息
	public int[] data_int = new int[Skill.data_int_Nums];
	//CommData类型变量初始化信息
	public CommData comData = new CommData();
	
	/**
	 * 变量索引
	 */
	public static final byte byte_isStudy = 0;//是否已学习
	/**
	 * Slots 0 to 4 of the five-element data_short; data_byte has a single slot, byte_isStudy.
	 */
	public static final byte short_id = 0;//技能编号
	public static final byte short_stronglevel = 1;//强化等级
	public static final byte short_dataId = 2;//数据编号
	public static final byte short_maxChantTime = 3;//最大吟唱时间
	public static final byte short_correctId = 4;//修正编号
	/**
	 * The two int slots paintSkill divides: remaining cooldown over its total.
	 */
	public static final byte int_overTime = 0;//剩余冷却时间
	public static final byte int_maxOverTime = 1;//冷却总时间
	
	/**
	 * 技能常量
	 */
	public static final byte SKILL_HEIGHT = 21;
	public static final byte SKILL_WIDTH = 22;
	public static final byte SKILL_ATACK_DISTANCE = 4;
	//长按技能
	public static byte SKILL_ISLongAttack = 1;
	//非长按技能
	public static byte SKILL_NotLongAttack = 0;
	public static final byte SKILL_Pro = 60;
	public static final byte SKILL_CorrectStartId = 61;
	

	/**
	 * 技能使用方式
	 */
	//瞬发
	public static final byte SKILL_First_ACTIVE_USE = 1;
	//被动技能
	public static final byte SKILL_First_PASSIVE_USE = 2;
	
	public static final byte SKILL_TYPE_ID = 3;
	//移动
	public static final short SKILL_HurtID_Move = 11;
	/**
	 * 骑宠技能ID
	 */
	public static final short SKILL_HurtID_Animal = 50;
	/**
	 * 召唤技能ID
	 */
	public static final short SKILL_HurtID_Summon = 10;
	/**
	 * 飞行技能Id
	 */
	public static final short SKILL_HurtID_Fly = 52;
	//特效发声技能
	public static final short SKILL_HurtID_Special = 55;
	//当前骑宠被攻击伤害
	public static final short SKILL_HurtId_Hurt = 1;
	//自己效果使用之后
	public static final short SKILL_HurtId_Hurt_Me = 2;
	/**
	 * 目标类型
	 */
	//自身
	public static final byte SKILL_TargetType_ME = 1;
//	 离目标距离
	public static final byte SKILL_TargetType_DIS = 2;
//	 队员
	public static final byte SKILL_TargetType_ListTeammate = 3;
//	 敌人
	public static final byte SKILL_TargetType_ListEnemy = 4;
//	 死亡目标
	public static final byte SKILL_TargetType_ListDeadth = 5;
//	 无目标
	public static final byte SKILL_TargetType_None = 6;

	/**
	 * 作用类型
	 */
	public static final byte SKILL_AFFECT_Enemy = 2;
	public static final byte SKILL_AFFECT_Teammate = 1;
	public static final byte SKILL_AFFECT_ALL = 3;
	public static final byte SKILL_AFFECT_ME = 4;
	public static final byte SKILL_AFFECT_Friendly = 5;
	public static final byte SKILL_AFFECT_None = 6;
	/**
	 * 作用类型
	 */
	//点目标为主要作用者，影响周围的其他人
	public static final byte SKILL_AFFECT_Player = 7;
	
	
	
	public static final byte SKILL_Shape_Rect_Center = 1;
	public static final byte SKILL_Shape_Line = 2;
	
	/**
	 * 吟唱表现:对应各状态动画编号
	 */
	public static final byte SKILL_Chant_Running = 1;
	public static final byte SKILL_Chant_InSitu = 2;
	public static final byte SKILL_Animals_NO = -1;

	/**
	 * 技能数据表 byte
	 */
	public static final byte SKILL_nameId = 0;//名字ID
	/**
	 * Column indices into a skillCommonData row, passed as index to getByteData or getShortData;
	 * columns 3, 4, 21 and 22 have no name here.
	 */
	public static final byte SKILL_state_one = 1;//强化状态1
	public static final byte SKILL_state_two = 2;//强化状态2
	public static final byte SKILL_imageId = 5;//图标ID
	
	public static final byte SKILL_studyLevel = 6;//学习等级要求
	public static final byte SKILL_drawPos = 7;//绘制位置
	public static final byte SKILL_coolTime = 8;//冷却时间
	public static final byte SKILL_coolTogether = 9;//同时冷却技能
	
	public static final byte SKILL_cutHp = 10;//消耗hp
	public static final byte SKILL_cutMp = 11;//消耗mp
	public static final byte SKILL_chantType = 12;//吟唱模式
	public static final byte SKILL_chantTime = 13;//吟唱时间
	public static final byte SKILL_useTogether = 14;//同时能使用技能
	
	public static final byte SKILL_userNums = 15;//使用次数
	public static final byte SKILL_action = 16;//吟唱动作
	public static final byte SKILL_animalId = 17;//骑宠编号，是原型还是变身
	public static final byte SKILL_animalIdAfter = 18;//骑宠编号,只改变形象不改变原型
	public static final byte SKILL_attackPercent = 19;//攻击比率
	
	
	public static final byte SKILL_shape = 20;//绘制形状
	public static final byte SKILL_affect = 23;//影响目标数
	public static final byte SKILL_hate = 24;//招架仇恨
	public static final byte SKILL_affectType = 25;//影响类型
	public static final byte SKILL_targetType = 26;//目标类型
	
	public static final byte SKILL_addHpREAL = 27;//每秒增加生命
	public static final byte SKILL_addHpPercent = 28;//一次增加生命
	public static final byte SKILL_reviveHpPercent = 29;//复活生命百分比
	public static final byte SKILL_reviveMpPercent = 30;//复活魔法百分比
	
	public static final byte SKILL_firstUseBUffWayId = 31;//首先作用状态方式，瞬发，吟唱，
	public static final byte SKILL_firstUseBuffStateId = 32;//首次作用状态的编号
	public static final byte SKILL_firstUseBuffLevel = 33;//首次作用状态等级
	public static final byte SKILL_secondUseBuffWayId = 34;//二次作用状态方式，瞬发，吟唱
	public static final byte SKILL_secondUseBuffStateId = 35;//二次作用状态编号
	public static final byte SKILL_secondUseBuffLevel = 36;//二次作用状态等级
	public static final byte SKILL_moveLength = 37;//目标位移
	
	public static final byte SKILL_moveDir = 38;//位移方向：远离，靠近目标
	public static final byte SKILL_firstSummonMonsterId = 39;//首个召还怪物编号
	public static final byte SKILL_firstSummonMonsterTime = 40;//生存时间
	public static final byte SKILL_firstSnummonMonsterNums = 41;//数量，根据技能等级、区域限制、玩家等级限制数量
	public static final byte SKILL_secondSummonMonsterId = 42;//二次召还怪物编号：根据属性判断是否召还
	public static final byte SKILL_secondSummonMonsterTime = 43;//生存时间
	public static final byte SKILL_secondSnummonMonsterNums = 44;//数量根据技能等级
	public static final byte SKILL_hateChangePercent = 45;//仇恨加成百分比
	public static final byte SKILL_hateChangeArea = 46;//加在仇恨加成数值：超出该值，都是最高仇恨
	public static final byte SKILL_LongAttack = 47;//远程攻击长按时使用该技能，判断距离
	
	public static final byte SKILL_isBlackScreen = 48;//是否是黑屏技能
	public static final byte SKILL_isFollow = 49;//目标是否跟随
	public static final byte SKILL_hurtDataId = 50;//技能效果数据id
	public static final byte SKILL_ShoutedImageId = 51;//喊话图像面板效果
	public static final byte SKILL_ExplanationId = 52;//解释说明，用于新手提示
	public static final byte SKILL_UsedSuccessProportion = 53;//技能使用成功，是否由技能成功率决定
	public static final byte SKILL_UseTouchPlot = 54;//使用是否触发剧情
	public static final byte SKILL_FlyTrack = 55;//飞行轨迹
	public static final byte SKILL_FlyAtFrame = 56;//飞行攻击动画帧数
	

	public static final byte SKILL_NextLevelId = 57;//后置技能编号
	public static final byte SKILL_StudyMoney = 58;//技能升级需求晶石数
	
	public static final byte SKILL_MyPetUseSkill = 59;//我方宠物是否使用该技能
}
