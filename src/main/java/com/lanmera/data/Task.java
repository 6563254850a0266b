/*
 * Builds and tracks a quest's runtime state from the taskData table, whose rows are found by task
 * id minus one. initTask fills the fixed short and byte slots from the task's row. When the goods
 * id is negative, it also expands a row of Manage.TaskGoodsIndex into the variable-length goods
 * arrays held by comData1. The static name, content and purpose getters map a task's stored id
 * through its row to a string via Manage.getIndexString. comData and comData1 mirror the fixed and
 * variable arrays, and setCommData1 must precede init(), since init() only links whatever arrays
 * setCommData1 last allocated.
 */
package com.lanmera.data;

import com.lanmera.tom.game.Game;
import com.lanmera.util.Pub;

public class Task
{
	public Task()
	{
		set();
	}

	/**
	 * Links comData to this object's fixed arrays by reference, so both views share storage.
	 */
	public void set()
	{
		comData.dat_byte = data_byte;
		comData.dat_int = data_int;
		comData.dat_short = data_short;
	}

	/**
	 * Allocates fresh goods arrays, with the int array sized by short_nums rather than by a
	 * separate count. comData1 keeps pointing at the old arrays until init() runs.
	 */
	public void setCommData1(byte byte_nums, short short_nums)
	{
		data_byte_GoodsNums_nums = byte_nums;
		data_short_GoodsIds_nums = short_nums;
		data_int_maxNum_nums = short_nums;
		byte_GoodsNums = new byte[data_byte_GoodsNums_nums];
		short_GoodsIds = new short[data_short_GoodsIds_nums];
		int_maxNum = new int[data_int_maxNum_nums];
	}

	public void init()
	{
		comData1.dat_byte = byte_GoodsNums;
		comData1.dat_short = short_GoodsIds;
		comData1.dat_int = int_maxNum;
	}

	/**
	 * Re-points the fixed arrays at whatever comData holds, the reverse of set().
	 */
	public void reset()
	{
		data_byte = comData.dat_byte;
		data_int = comData.dat_int;
		data_short = comData.dat_short;
	}

	/**
	 * 转换任务
	 * 
	 * @param taskId
	 * @return
	 */
	public static Task initTask(short taskId, boolean newBegin)
	{
		Task task = new Task();
		task.data_short[short_id] = taskId;
		// The surplus and required goods counts both start from the same Task_GetGoodsNums column.
		task.data_short[short_killMonsterNums] = Task.getShortData(taskId,
				Task.Task_KillMonsterNums);
		task.data_short[short_surplusGoodsNums] = Task.getShortData(taskId,
				Task.Task_GetGoodsNums);
		task.data_short[short_getGoodsNums] = Task.getShortData(taskId,
				Task.Task_GetGoodsNums);
		task.data_short[short_getGoodsId] = Task.getShortData(taskId,
				Task.Task_GetGoodsId);
		// A negative goods id means a list: id -3 selects row 2 of the table returned by
		// Manage.getData(Manage.TaskGoodsIndex). Each row holds (goodsId, count) pairs, so a row
		// of 6 shorts gives 3 goods.
		if (task.data_short[short_getGoodsId] < 0)
		{
			short[][] taskGoodsIndex = Manage.getData(Manage.TaskGoodsIndex);
			short[] needData = taskGoodsIndex[(short) Math.abs(Pub
					.getShortData(task.data_short, short_getGoodsId)) - 1];
			// Both sizes are the pair count, and integer halving drops a trailing unpaired value,
			// so a 7-short row still yields 3 goods.
			task.setCommData1((byte) (needData.length / 2),
					(short) (needData.length / 2));
			int k;
			for (k = 0; k < needData.length / 2; k++)
			{
				short id = needData[k * 2];
				short num = needData[k * 2 + 1];
				// The byte copy wraps counts above 127 (200 becomes -56), while int_maxNum keeps
				// the full value.
				task.byte_GoodsNums[k] = (byte) num;
				task.int_maxNum[k] = num;
				task.short_GoodsIds[k] = id;
			}
			task.init();
		}
		// Every task starts at complete state 0; talk tasks then switch to 4.
		task.data_byte[Task.byte_complete] = 0;
		// Any other type, such as Task_TypeCollection, leaves byte_taskType at its initial 0,
		// which reads the same as Task_TypeKillMonster.
		if (Task.getShortData(taskId, Task.Task_TaskType) == Task.Task_TypeTalk)
		{
			Pub.setByteData(task.data_byte, byte_taskType, Task_TypeTalk);
			Pub.setByteData(task.data_byte, byte_complete, (byte) 4);
			// 取得与此任务有关的NPC
			int getTaskFigureId = Task.getShortData(task.getId(), Task_TaskGetNPCId);
			// The NPC is looked up on the current map only; if the task-giving NPC is elsewhere, f
			// is null and its doTask flag stays as it was.
			Figure f = Game.getThisMapFigure(getTaskFigureId);
			if(f != null)
			{
				Pub.setByteData(f.data_byte, Figure.byte_doTask, (byte) 0);
			}
		}
		else if (Task.getShortData(taskId, Task.Task_TaskType) == Task.Task_TypeKillMonster)
		{
			Pub.setByteData(task.data_byte, byte_taskType, Task_TypeKillMonster);
		}
		else if (Task.getShortData(taskId, Task.Task_TaskType) == Task.Task_TypeKillAndCollection)
		{
			Pub.setByteData(task.data_byte, byte_taskType, Task_TypeKillAndCollection);
		}
		Pub.setByteData(task.data_byte, byte_talkNpcOne, (byte) 0);
		Pub.setByteData(task.data_byte, byte_talkNpcTwo, (byte) 0);
		Pub.setByteData(task.data_byte, byte_talkNpcThree, (byte) 0);
		return task;
	}

	/**
	 * 获取任务信息
	 * 
	 * @param taskId
	 * @param index
	 */
	public static short getShortData(short taskId, byte index)
	{
		short[][] data = Manage.getData(Manage.taskData);
		// Task ids start at 1: id 1 reads row 0, and id 0 would index -1 and throw.
		return data[taskId - 1][index];
	}

	/**
	 * 获取任务名称
	 * 
	 * @param task
	 * @return
	 */
	public static String getTaskName(Task task)
	{
		// Two lookups: the stored id selects a taskData row, whose Task_NameId cell is then the
		// string index.
		return Manage.getIndexString(getShortData(Pub
				.getShortData(task.data_short, Task.short_id), Task_NameId));
	}

	/**
	 * 获取任务内容
	 * 
	 * @param task
	 * @return
	 */
	public static String getTaskContent(Task task)
	{
		return Manage.getIndexString(getShortData(Pub
				.getShortData(task.data_short, Task.short_id), Task_DescribeId));
	}

	/**
	 * 获取任务目的
	 * 
	 * @param task
	 * @return
	 */
	public static String getTaskPurpose(Task task)
	{
		return Manage.getIndexString(getShortData(Pub
				.getShortData(task.data_short, Task.short_id), Task_PurposeId));
	}

	public short getId()
	{
		return Pub.getShortData(data_short, short_id);
	}

	public byte getComplete()
	{
		return Pub.getByteData(data_byte, byte_complete);
	}

	public byte getType()
	{
		return Pub.getByteData(data_byte, byte_taskType);
	}

	/**
	 * 初始化变量
	 */
	public static byte data_byte_Nums = 5;
	/**
	 * Six short slots hold indices 0 to 5 in the non-sequential order below, five byte slots hold
	 * 0 to 4, and the int array is empty.
	 */
	public static byte data_short_Nums = 6;
	public static byte data_int_Nums = 0;

	// byte类型变量初始化信息
	public byte[] data_byte = new byte[Task.data_byte_Nums];
	// short类型变量初始化信息
	public short[] data_short = new short[Task.data_short_Nums];
	// int类型变量初始化信息
	public int[] data_int = new int[Task.data_int_Nums];
	// CommData类型变量初始化信息
	public CommData comData = new CommData();

	// 变长数据类型

	// 任务所需物品数变长数据
	public CommData comData1 = new CommData();
	// byte类型变量
	public byte[] byte_GoodsNums = null;
	// short类型变量
	public short[] short_GoodsIds = null;
	// int类型变量
	public int[] int_maxNum = null;
	// byte长度
	public int data_byte_GoodsNums_nums = 0;
	// short类型变长
	public int data_short_GoodsIds_nums = 0;
	// int类型变长
	public int data_int_maxNum_nums = 0;

	/**
	 * 任务数据表
	 */
	public static final byte Task_Id = 0; // 任务id
	public static final byte Task_NameId = 1;// 任务名称描述id
	public static final byte Task_DescribeId = 2;// 任务描述id
	public static final byte Task_PurposeId = 3; // 任务目的描述id
	/**
	 * Column indices into a taskData row for getShortData; Task_Lasting below names the same
	 * column 4 as Task_RewardGoodsId.
	 */
	public static final byte Task_RewardGoodsId = 4; // 任务奖励物品id

	// 任务线
	public static final byte Task_LineMain = 1;// 任务线：主线
	public static final byte Task_LineMinor = 0;// 任务线：支线

	// 任务分类
	public static final byte Task_TypeKillMonster = 0;// 类型：杀怪
	public static final byte Task_TypeCollection = 1;// 类型：采集物品
	public static final byte Task_TypeTalk = 2;// 类型：对话
	public static final byte Task_TypeKillAndCollection = 3;// 类型：杀怪与收集
	public static final byte Task_TypeTalkAndSend = 4;// 类型：对话与送物品
	public static final byte Task_TypeTalkAndGive = 5;// 类型：对话然后给予物品
	public static final byte Task_TypeSpecial = 6;// 类型：特权

	public static final byte Task_Lasting = 4;
	public static final byte Task_GetExp = 5;// 获得经验

	public static final byte Task_KillMonsterId = 6; // 杀怪id
	public static final byte Task_KillMonsterNums = 7; // 杀怪数量
	public static final byte Task_GetGoodsId = 8;// 获得货物序号
	public static final byte Task_GetGoodsNums = 9;// 获得货物数量

	public static final byte Task_TaskNpcOneId = 10;// 任务NPC1
	public static final byte Task_TaskNpcTwoId = 11;// 任务NPC2
	public static final byte Task_TaskNpcThreeId = 12;// 任务NPC3

	public static final byte Task_TaskGetTalkID = 13;// 得到该任务的对话字符串ID
	public static final byte Task_TaskUncompleteTalkID = 14;// 未完成该任务的对话字符串ID
	public static final byte Task_TaskCompleteTalkID = 15;// 完成该任务的对话字符串ID

	public static final byte Task_TaskGetNPCId = 16;// 获得任务的NPCID
	public static final byte Task_TaskCompleteNPCId = 17;// 完成任务的NPCID
	public static final byte Task_TaskLastTaskID = 18;// 上个任务的ID

	public static final byte Task_TaskType = 19;// 任务类型
	public static final byte Task_TaskNPCOneTalkId = 20;// NPC1任务对话
	public static final byte Task_TaskNPCTwoTalkId = 21;// NPC2任务对话
	public static final byte Task_TaskNPCThreeTalkId = 22;// NPC3任务对话

	public static final byte Task_TaskShowOnMapId = 23;// 地图上是否显示任务目标
	public static final byte Task_TaskShowSignPicId = 24;// 是否在地图上使用任务标志
	public static final byte Task_TaskLine = 25;// 任务线
	public static final byte Task_TaskGetExpHigh = 26;// 获得额外经验（基准百分比）

	// 1:已完成,0:未完成,2:不能接,3：未接
	public static final byte Task_Complete = 1;
	public static final byte Task_Doing = 0;
	public static final byte Task_CannotGet = 2;
	public static final byte Task_UnGet = 3;

	/**
	 * Indices into data_short; initTask fills all of them except short_killMonsterID.
	 */
	public static final byte short_id = 0;// 任务集编号
	public static final byte short_killMonsterNums = 1;// 杀怪数量
	public static final byte short_getGoodsId = 3;// 获得货物序号
	public static final byte short_surplusGoodsNums = 2;// 剩余所需货物数量
	public static final byte short_getGoodsNums = 4;// 获得货物数量
	public static final byte short_killMonsterID = 5;// 杀怪id

	public static final byte byte_talkNpcOne = 0;// 与NPC1对话
	public static final byte byte_talkNpcTwo = 1;// 与NPC2对话
	public static final byte byte_talkNpcThree = 2;// 与NPC3对话
	/**
	 * Indices into data_byte: three NPC talk flags, then the completion state and the task type.
	 */
	public static final byte byte_taskType = 4;// 任务进行类型
	public static final byte byte_complete = 3;// 完成状态
}
