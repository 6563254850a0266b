/*
 * Named numeric codes for scripted game events: action codes say what an event does, Event_State_
 * codes give an event's progress and Event_Listen_ codes name the condition a running event waits
 * for. Values are reused across these groups, so a code means something only in relation to the
 * field it is compared against. Codes above 127 do not fit in a byte and are declared short. The
 * block from 4000 to 4499 is button control, 4500 upward covers NPC and area movement, and 5000
 * upward holds the screen-movement listeners.
 */
package com.lanmera.data;

/**
 * @describe 记录事件
 * 
 * 
 */
public class Event {
	public static final byte Event_Move_To_Map = 11;

	public static final byte Event_Procedures_Ahead_Completes = 0;// 完结性事件（流程类）

	public static final byte Event_BlackScreen_LightScreen = 1;// 带着记录动画播放的过程 -->动画
	public static final byte Event_BlackScreen_RollContent = 5;// 黑屏图 水平滚动滚动
	public static final byte Event_BlackScreen_RollConent_MoveMap_LightScreen = 12;// 黑屏滚动弹出 地图转移 亮屏

	public static final byte Event_OpenDialog = 6;// 打开对话窗口
	public static final byte Event_OpenMap_Move_To_Map = 7;// 直接在地图界面进行转移
	public static final byte Event_PlayAnimals = 8;// 播放动画（播动画专用）
	public static final byte Event_Screen_Move_To_Area = 9;// 画面聚焦到某个区域（区域聚焦专用）
	public static final byte Event_Screen_Move_To_Me = 10;// 画面聚焦到人物
	public static final byte Event_Screen_Move_To_NPC_And_Move = 22;// 画面聚焦到某个NPC并且这个NPC要动起来
	public static final byte Event_Screen_Move_To_NPC = 21;// 画面聚焦到某个NPC

	public static final byte Event_NearNpc_MissionOver = 18;// 如果远离NPC则任务结束
	/**
	 * The state codes 1 to 3 overlap action codes such as Event_BlackScreen_LightScreen, which is
	 * also 1.
	 */
	public static final byte Event_State_NoCompelet = 1;// 暂未执行
	public static final byte Event_State_Listen = 2;// 正在执行，且处于侦听状态
	public static final byte Event_State_Over = 3;// 执行结束

	/**
	 * Event_Listen_MoveMap equals Event_Move_To_Map at 11, and Event_Listen_BlackScreen equals
	 * Event_BlackScreen_RollConent_MoveMap_LightScreen at 12.
	 */
	public static final byte Event_Listen_MoveMap = 11;
	public static final byte Event_Listen_BlackScreen = 12;// 缺省的黑屏
	public static final byte Event_Listen_ContentVerticalRoll = 13;// 缺省的上下滚屏
	public static final byte Event_Listen_ContentHorizontalRoll = 14;// 缺省的左右滚屏
	public static final byte Event_Listen_AnimalIsOver = 15;// 动画播放完毕
	public static final byte Event_Listen_ChangeMeToNPC = 23;// 主角变成包工头
	public static final byte Event_Listen_ChangeMapCamera = 24;// 改变地图镜头

	public static final byte Event_MonsterAllDead = 34;
	public static final byte Event_CloseUI = 58;
	/**
	 * ****************操作类**********************
	 */
	public static final byte Event_Open_Choose_Dialog = 16;// 打开选择类对话窗口
	public static final byte Event_SummonMonster = 19;// 召唤怪物
	public static final byte Event_MonsterRevive = 20;// 怪物复活
	public static final byte Event_AddListenMonsForDead = 74;// 添加怪物死亡的监听
	public static final byte Event_DelMapPlayerById = 73;

	/**
	 * Event_Drop shares 24 with Event_Listen_ChangeMapCamera.
	 */
	public static final byte Event_Drop = 24;// Drop in

	public static final byte Event_FlashMap_BackToFisrtMap = 17;// 闪现到起始地图，并设置等待结束事件#0
	public static final byte Event_SummonThoseMonster = 25;// 召唤怪物送到指定位置

	/**
	 * These listeners reuse 25 and 26, the values of Event_SummonThoseMonster and Event_Again.
	 */
	public static final byte Event_Listen_NPCToVisibleFalse = 25;
	public static final byte Event_Listen_NPCToVisibleTrue = 26;

	public static final byte Event_MissionOver = 4;// 任务结束

	/**
	 * This listener and Event_PlayAnimalsOnNPC are both 27; the action that shows a goods hint is
	 * Event_GetGoodsHint, at 35.
	 */
	public static final byte Event_Listen_GetGoodsHint = 27;
	public static final byte Event_PlayAnimalsOnNPC = 27;// 角色在NPC上播放动画

	/**
	 * From 28 to 34 listener and action codes pair up on the same values, for example
	 * Event_Listen_WaitTime and Event_NPC_Visible at 29, and Event_Listen_MonsterDead and
	 * Event_ClearData at 33.
	 */
	public static final byte Event_Listen_GameOver = 28;

	public static final byte Event_Listen_WaitTime = 29;
	public static final byte Event_NPC_Disappear = 28;//NPC消失
	public static final byte Event_NPC_Visible = 29;// NPC显示
	public static final byte Event_Again = 26;//再来一次
	public static final byte Event_AutoSave = 30;// 存储
	public static final byte Event_HintSave = 31;// 存储
	public static final byte Event_Listen_LockNPC = 30;
	public static final byte Event_OpenStarrySky = 68;//列出星空
	public static final byte Event_Listen_OpenStarrySky = 31;
	public static final byte Event_PlayPoint = 32;// 播放点
	public static final byte Event_Listen_WhiteScreen = 32;
	public static final byte Event_Listen_UIEmpty = 34;
	public static final byte Event_Listen_MonsterDead = 33;
	public static final byte Event_ClearData = 33;//清除存储游戏数据

	/**
	 * Button control spans 4000 to 4499 inclusive, and the listener and NPC names give the same
	 * bounds, so a range test on either pair selects the same codes; Event_NPC_ButtonControl_LEFT
	 * is the first value after the start.
	 */
	public static final short Event_Listen_ButtonControl_START = 4000;
	public static final short Event_NPC_ButtonControl_START = 4000;
	public static final short Event_NPC_ButtonControl_LEFT = 4001;
	public static final short Event_Listen_ButtonControl_OVER = 4499;// 行走作为某个状态事件的结束标志
	public static final short Event_NPC_ButtonControl_OVER = 4499;// 行走作为某个状态事件的结束标志
	public static final byte Event_NotPaintShadow = 60;//不绘制人物的阴影
	public static final byte Event_PaintShadow = 61;//绘制人物的阴影
	public static final byte Event_InVedio = 66;
	public static final byte Event_EarthQuick = 65;
	public static final byte Event_ScreenMoveAndLockNPC = 47;//记录屏幕移动锁屏并且Lock下当前的NPC，在屏幕移动结束后，自动返场
	public static final byte Event_OpenPoint = 97;
	/**
	 * The screen listeners sit at 5000, 5001 and 5002, above the button and movement ranges.
	 */
	public static final short Event_Listen_GotoNext = 5001;//显示GotoNext
	public static final byte Event_ChangeAttribute = 77;//改变属性
	public static final byte Event_SetTransVisible = 76;//设置全局可见
	public static final short Event_Listen_Move_Screen_To_Area = 5000;// 画面聚焦到某个区域
	public static final short Event_Listen_Move_Screen_Fast_To_Area = 5002;// 快速画面聚焦到某个区域
	/**
	 * This equals Event_NPC_Move_This_To at 4500, the first value past button control; the NPC
	 * move codes go on to 4502.
	 */
	public static final short Event_Listen_Move_To_Area = 4500;// 移动到某个区域的侦听

	/** 开始新的一章 */
	public static final short Event_AddChapters = 78;// 增加一个章回

	public static final byte Event_PlayAnimalOnMap = 59;// 在地图上播放动画

	public static final byte Event_ResetSkill = 37;// 重置技能
	public static final byte Event_GetGoodsHint = 35;// 获取物品
	public static final byte Event_OpenMap = 36;//打开地图
	public static final byte Event_SetMapCamera = 39;//直接设置地图位置
	public static final byte Event_SetPosition = 40;//直接设置人物位置
	public static final byte Event_SetPositionNearNPC = 41;//直接设置人物靠近某个NPC
	public static final byte Event_ChangeNPCDir = 42;//改变NPC方向
	public static final byte Event_BirdFly = 94;
	public static final byte Event_SetPersonAction = 46;//设置人物动作
	public static final byte Event_AddNPCToThisMap = 45;//直接添加某个NPC到本地图
	public static final byte Event_AddAnimalOnPerson = 43;//添加动画混合在人物身上
	/** 在人物上播放动画并且等待结束 */
	public static final byte Event_WaitForAnimationEnd = 44;//等候动画播放结束

	public static final byte Event_HoldActionMove = 48;//在硬解下动作原地不动
	public static final byte Event_AddMonsterToMap = 51;//添加怪物到地图
	public static final byte Event_AddBuffToSB = 52;
	public static final byte Event_removeAllBuff = 53;
	public static final byte Event_MoveScreenFast = 54;
	public static final byte Event_AddUI = 55;
	public static final byte Event_AddWhiteUI = 71;
	public static final byte Event_DelAnimalOnScreen = 63;// 删除屏幕上的动画
	public static final byte Event_AddTalkBlackScreen = 75;// 添加对话黑屏
	public static final byte Event_Unchain = 49;//编队动作
	public static final byte Event_PlayAnimalAndMove = 50;//播放动画并且转移地图
	public static final byte Event_BlackScreen = 56;//添加至黑白屏模块中
	public static final byte Event_LightScreen = 57;//释放
	public static final short Event_NPC_Move_This_To = 4500;//将当前NPC移动到某地
	public static final short Event_NPC_Move_NPC_To = 4501;// 将某个NPC移动到另外一个某地
	public static final short Event_NPC_Move_NPC_To_Correct = 4502;// 将某个NPC移动到另外一个某地
	public static final byte Event_ChangeMusic = 72;
	/**
	 * 13 is also the value of Event_Listen_ContentVerticalRoll.
	 */
	public static final byte Event_RollContent_Width = 13;// 让后的内容平涌宽度
	public static final byte Event_SetAllMonLocker = 69;
	public static final byte Event_SetMansterTo = 70;// 设置仇恨值
	public static final byte Event_GetMission = 3;// 执行获得任务事件

	/**
	 * Event_ChangeGroup, Event_Listen_LargeMapMove and Event_Listen_LightScreen share 23, 20 and
	 * 21 with Event_Listen_ChangeMeToNPC, Event_MonsterRevive and Event_Screen_Move_To_NPC.
	 */
	public static final byte Event_ChangeGroup = 23;//改变分组
	public static final byte Event_Listen_LargeMapMove = 20;//大地图镜头移动侦听
	public static final byte Event_Listen_LightScreen = 21;//白屏侦听
	public static final byte Event_KeyTeacher = 38;
	public static final byte Event_BlackScreenForaTime = 64;
	public static final byte Event_setMapStartXy = 67;

}
