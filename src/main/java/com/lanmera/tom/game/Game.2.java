package com.lanmera.tom.game;

import android.widget.Toast;
import com.lanmera.data.Figure;
import com.lanmera.data.Manage;
import com.lanmera.data.Skill;
import com.lanmera.data.SpriteData;
import com.lanmera.engine.MapEngine;
import com.lanmera.engine.Player;
import com.lanmera.engine.SpriteX;
import com.lanmera.util.Pub;
import java.util.Vector;

public class Game extends  Frame
{
	
	//人物主角
	public static Figure me=null;
	static public MapEngine map = null; //当前地图
	public static Vector autoDo = new Vector();//需要自动执行的命令
	public static Vector skillReady = new Vector();//技能CD时间数组
	public static Figure myLocker = null;	//负责小黑角HP显示
	public static short lockerHpShowTime = 0; //显示血条的时间
	public static short lockerHpShowMaxTime = 50;
	public static byte shakeStrength = 1;	 //抖动强度(目前允许1到3)
	public static byte isKillOver = 0;
	
	public static byte[] chapters = null;
	
	public static short currentSkillId = -1; //人物当前使用的技能ID
 
	public static int shoutedLostTime = 0;
	/**
	 * Whole frames in 2 s, using integer division. With waitTimes 50 this is 40.
	 */
	public static int maxLastTime = 2000/Windows.waitTimes; //2000为2秒

	/**
	 * 获取当前场景人物对象
	 * @param id		人物id
	 * @return
	 */
	public static Figure getThisMapFigure(int id)
	{
		Figure temp = null;
		for (int i = 0; i < map.player.size(); i++)
		{
			temp = (Figure) (map.player.elementAt(i));
			// Returns the first match. Portals (type 11) with the same id are skipped.
			if (Pub.getIntData(temp.data_int, Figure.int_id) == id
					&& Pub.getByteData(temp.data_byte, Figure.byte_type) != 11)
				return temp;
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
		Figure temp = null;
		for (int i = 0; i < map.player.size(); i++)
		{
			temp = (Figure) (map.player.elementAt(i));
			// Identity match: the first figure whose master is this exact object.
			if (temp.master == fig)
				return temp;
		}
		return null;
	}
	
	public Vector onMapAnim = new Vector();
	public Vector onScreenAnim = new Vector();

	public void addTrans()
	{
		for (int i = 0; i < map.player.size(); i++)
		{
			Figure trans = (Figure) (map.player.elementAt(i));
			// Portals get posType 92 and are added to map.door. They also stay in map.player.
			if (Pub.getByteData(trans.data_byte, Figure.byte_type) == 11)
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
		// Every cell counts as walkable.
		return true;
	}

	/**
	 * 在事件要进行时,把后面的事件合并进来,并且自动执行
	 * 
	 * @param temp
	 *            事件行数组
	 * @return
	 */
	public boolean addEvents(short[] temp)
	{
		boolean hasDoEvent = false;
		short[] temps = new short[temp.length];
		System.arraycopy(temp, 0, temps, 0, temp.length);
		//删除已执行过的事件
		int m = 1;
		// Index 0 of temp is never an event id; every loop here starts at 1. A zero in temps marks
		// an event as dropped, so temp itself is left unchanged.
		for (; m < temp.length; m++)
		{
			for (int i = 0; i < Manage.myEvents[0].length; i++)
				if (temp[m] == Manage.myEvents[0][i])
				{//删去该行ID的事件
					temps[m] = 0;
				}
		}
		for (m = 1; m < temp.length; m++)
		{
			for (int i = 0; i < Manage.myEvents[1].length; i++)
				if (temp[m] == Manage.myEvents[1][i])
				{//删去该行ID的事件
					temps[m] = 0;
				}
		}

		boolean hasMustDo = false;
		boolean hasOtherDo = false;
		short[] tmp;
		for (m = 1; m < temp.length; m++)
		{
			if (temps[m] == 0)
				continue;
			// Event ids are 1-based: the script row for id n is read at index n - 1. Slot 0 of the
			// row is a gate (>0: that id must already be in myEvents[1]; -1: a must-do event), and
			// slots 1.. are commands.
			tmp = Manage.getIndexData(temp[m] - 1, 28);//找事件的自动执行脚本
			//是否要执行前置条件判断
			if (tmp[0] > 0)
			{//是否需检验前置条件的ID
				boolean has = false;
				for (int i = 0; i < Manage.myEvents[1].length; i++)
				{//前置事件已存在则通过
					if (tmp[0] == Manage.myEvents[1][i])
					{
						hasOtherDo = true;
						has = true;
						break;
					}
				}
				if (!has)
				{//将没有通过前置条件判断的事件剔除出去
					temps[m] = 0;
				}
			}
			else if (tmp[0] == -1)
			{
				hasMustDo = true;
			}
		}
		// Must-do (-1) events are dropped when a gated event also passed, or when autoDo still
		// holds queued commands, so they wait instead of stacking.
		if ((hasMustDo && hasOtherDo) || (autoDo != null && autoDo.size() > 0))
		{//既有要自动执行的事件,又有其它事件,后面的不执行
			for (m = 1; m < temp.length; m++)
			{
				if (temps[m] == 0)
					continue;
				if (Manage.getIndexData(temp[m] - 1, 28)[0] == -1)
					temps[m] = 0;
			}
		}
		for (int i = 1; i < temps.length; i++)
		{//不为0则表明需执行该事件
			if (temps[i] != 0)
			{
				hasDoEvent = true; //现有需要执行的任务
				tmp = Manage.getIndexData(temps[i] - 1, 28);
				if (autoDo == null)
					autoDo = new Vector();
				// Example: event 5 with script {0, 7, 0, 9} queues {1,1,7}, {1,3,9} and then the
				// end marker {3,5}. Zero slots are skipped.
				for (m = 1; m < tmp.length; m++)
				{
					if (tmp[m] != 0)
						autoDo.addElement(new short[]
						{ 1, (short) m, tmp[m] });
				}
				autoDo.addElement(new short[]
				{ 3, temps[i] });
				// Recording the id in myEvents[0] means a later call drops this event at the first
				// filter.
				Manage.myEvents[0] = Pub.addShortger(Manage.myEvents[0], temps[i]);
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
		// Only the current locker is affected. Its bar stays for 20 frames, not the usual 50.
		if (myLocker == locker)
		{
			lockerHpShowTime = 20;
			Pub.setIntData(locker.data_int, Figure.int_cutHps, 0);
		}
	}
	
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
			if (Pub.getByteData(f.data_byte, Figure.byte_type) != 3)
				continue;//不是怪物类型
			if (Pub.getByteData(f.data_byte, Figure.byte_group) == Pub.getByteData(me.data_byte, Figure.byte_group))
				continue;//是没有攻击对象的阵营
			// The loop returns early only while chapters is set and a visible, living, hostile
			// monster exists. If chapters is null, the state always advances.
			if (chapters != null)
				return;
		}
		// isKillOver goes 0 -> 1 -> 2 within one call. The banner can show only in the call that
		// leaves 0, only outside map 63, and only once while isFirstCanChangeMap stays false.
		if (isKillOver == 0)
		{
			isKillOver = 1;
		}
		Manage.getData(30);
		if (isFirstCanChangeMap && Game.map.id != 63 && isKillOver == 1)
		{

			String title = Manage.getIndexString(114);
			setYellowTextOnScreen(title);
			isFirstCanChangeMap = false;
		}
		if (isKillOver == 1)
			isKillOver = 2;
	}
	
	public static boolean isFirstCanChangeMap = true;
	public static void setLockerHp(Figure locker)
	{
		// Hitting the same target again raises the shake up to the cap of 3. A new target resets
		// the shake to 1 and clears the old target's cutHps. Both reset the bar time to the
		// maximum.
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
		Player spx = new SpriteX((SpriteData) Manage.getSpriteData(id));

		Pub.setShortData(spx.data_short, 5, (short) id);
		// Sprite 88 is initialized with -1 and goes to onMapAnim. All others go to animals. Slots
		// 3, 4, 5 and 7 hold x, y, id and dir.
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
	
	public void initOnScreenAnimal(int id, int x, int y, byte dir)
	{
		Player spx = new SpriteX((SpriteData) Manage.getSpriteData(id));

		Pub.setShortData(spx.data_short, 5, (short) id);
		Pub.setByteData(spx.data_byte, 4, (byte) 1);
		spx.init(this, (short) (1));
		
		// -1000 centers the sprite. Example: screen width 240 and sprite width 40 give x = 100.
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
		Skill skill = getSkillById(id,figure);//找到技能数据,判断是否出错
		if (skill == null)
			return;
		// Field 59 holds a second skill id. When it is set, the caster's skill runs first and that
		// skill then runs for the pet. Without a pet, only a toast is shown.
		if(Skill.getShortData(skill.getDataId(), (byte) 59)>0)
		{//如果有提供召唤兽就先召唤
			if(isSkillCanUse(skill,figure,false))
			{
				Figure fig = getMyPet(figure);
				if (fig != null)
				{
					useSkill(skill,id, figure,targetMan);
					Skill skills = getSkillById(Skill.getShortData(skill.getDataId(), (byte) 59),fig);
					useSkill(skills,Skill.getShortData(skill.getDataId(), (byte) 59), fig, null);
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
	
	public static void useSkill(Skill skill,int id,Figure figure,Figure targetMan)
	{
		if (skill == null)
			skill = Manage.getOneSkill((int) id);
		if (isSkillCanUse(skill, figure, true))
		{
			if (figure == me)
			{
				currentSkillId = (short) id;
				shoutedLostTime = maxLastTime;//2秒后必掉
				if (skillReady != null && skillReady.size() > 0)
				{
					for (int i = 0; i < skillReady.size(); i++)
					{
						int[] temp = (int[]) skillReady.elementAt(i);
						if (temp[1] == id)
						{
							temp[0] = 2;
							break;
						}
					}
				}
			}
			// Animations 10 to 12 block the cast (the existing comment calls this moving). The
			// player's skillReady and shout timer above are still updated.
			if (figure.player.getAnimation() < 10 || figure.player.getAnimation() > 12)
			{//防移动中使用技能
				if (figure != me && Pub.getShortData(figure.data_short, Figure.short_useTalkSkillId) > 0)
				{
					figure.ta.setString(Manage.getIndexString(Pub.getShortData(figure.data_short, Figure.short_useTalkSkillId)), figure.getAx(), 
							figure.getAy() - 50, Pub.oneWordLength * 7, -1, 3, (byte) 1);
				}
				short ids = Pub.getShortData(skill.data_short, 0);
				int actionIndex = Skill.getShortData(ids, (byte) 16);			//技能动作
				short animal = Skill.getShortData(ids, (byte) 17);						//技能动画
				byte isLong = Skill.getByteData(ids, (byte) 47);	//是不是远程攻击
				if (figure == me)
					MapEngine.blackscreen = 4;
				if (isLong==Skill.SKILL_NotLongAttack)
				{//近攻
					isLong = -1;
					if (actionIndex != -1)
						figure.player.setAction((byte) actionIndex);
					Pub.setShortData(figure.data_short, Figure.short_skillIndex, (short) id);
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
								// Non-player casters pass id - 1 as the animation argument. The
								// player passes id.
								figure.addAnimation(0, (byte) id - 1, 0, animal, null);
								// An NPC melee skill with an animation but no target returns here,
								// skipping buffs, summons and the data_int[0] reset at the end.
								return;
							}
							else
								figure.addAnimation(0, (byte) id - 1, 0, animal, null);
						}
					}
					else if (Skill.getShortData(ids, (byte) 18) != -1)
					{//如果动画为-1时,否直接造成伤害
						doSkillAffect(figure, skill);
					}
					//增加buff
					short firstBuffTypeId = Skill.getShortData(ids, (byte) 32);
					short firstBuffLevel = Skill.getShortData(ids, (byte) 33);
					short secondBuffTypeId = Skill.getShortData(ids, (byte) 35);
					if ((Skill.getShortData(ids, (byte) 36)!=-1 && secondBuffTypeId!=-1) || 
						(firstBuffLevel!=-1&& firstBuffTypeId!=-1))
						doBuffData(figure, skill, null, targetMan);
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
					// Ranged skills store id + 1, not id.
					Pub.setShortData(figure.data_short, Figure.short_carrySkillId, (short) (id + 1));
					if (actionIndex != -1)
						figure.player.setAction((byte) actionIndex);
				}
				// Copies data_int[1] into data_int[0]. useSkillBefore treats data_int[0] > 0 as
				// cooling down and shows text 113.
				Pub.setIntData(skill.data_int, 0, Pub.getIntData(skill.data_int, 1));
			}
		}
	}

	public void useSkillBefore(int id,Figure figure,Figure targetMan)
	{
		Skill skill = getSkillById(id,figure);//找到技能数据,判断是否出错
		short ids = Pub.getShortData(skill.data_short, 0);
		// When field 13 is not -1, this path only shows text 113 while data_int[0] > 0. It never
		// calls useSkill.
		if(Skill.getShortData(ids, (byte) 13)!=-1)
		{//技能冷却中则提示
			if (Pub.getIntData(skill.data_int, 0) > 0)
			{
				String title = Manage.getIndexString(113);
				setYellowTextOnScreen(title);
			}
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
		Figure realTarget = null,targetMan = null;
		boolean  isfirstTarget = true;
		int friendlyRan = getRanOfThisGroup(figure, (byte) 1);
		int enemyRan = getRanOfThisGroup(figure, (byte) 2);
		// friendlyRan <= 0 returns the caster whatever the target kind. enemyRan <= 0 returns
		// null.
		if (friendlyRan <= 0)
		{
			realTarget = figure;
		}
		else
		{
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
					else if (Pub.getByteData(targetMan.data_byte, Figure.byte_type) == 10)
					{
						continue;
					}
					if (Pub.getByteData(targetMan.data_byte, Figure.byte_isDead) != 0)
					{
						continue;
					}
					else if (Pub.getByteData(targetMan.data_byte, Figure.byte_type) == 11)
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
						// Strict comparisons keep the earliest figure in list order on ties.
						// Target 2 instead keeps the last boss found.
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
						// Targets 3 and 8 pick the Nth matching figure in list order. Example:
						// friendlyRan 3 becomes 2 above, the first ally makes it 1 and the second
						// makes it 0, so the second ally is picked. -1 then stops further picks.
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
		// A negative monsterId goes to summanMonsterBySpId. A zero id or num <= 0 summons nothing.
		if(monsterId<=0 || num<=0)
		{
			if(monsterId<0)
				summanMonsterBySpId(monsterId, x, y);
			return;
		}

        // position must have at least num rows, because row i places summon i.
        short[][] position = getEightPositionOfPlayer(num, x, y);
        for (int i = 0; i < num; i++) {
            Figure figer = new Figure();
            Pub.setByteData(figer.data_byte, Figure.byte_bossType, (byte) 0);
            Pub.setIntData(figer.data_int, Figure.int_mapId, map.id);
            // nextInt() % 20 lies in -19..19, so this stores -9..29.
            Pub.setShortData(figer.data_short, Figure.short_movetime, (byte) (Pub.ran.nextInt() % 20 + 10));
            Pub.setIntData(figer.data_int, Figure.int_id, monsterId);

            Pub.setByteData(figer.data_byte, Figure.byte_type,
                    (byte) 3);
            figer = Manage.setMapDataToFigure(figer, Manage.getMapDataToFigure(
                    monsterId, map.id), 0);
            figer.init();
            figer.initNewPlayer();
            // These fields are set after setMapDataToFigure and init, so the loaded map data does
            // not supply them.
            Pub.setShortData(figer.data_short, Figure.short_liveForTime, time);
            Pub.setByteData(figer.data_byte, Figure.byte_group,
                    (byte) 1);
            Pub.setShortData(figer.data_short, Figure.short_nowWaitTime,
                    (short) 30000);
            figer.locker = me;
            figer.setAx(position[i][0]);
            figer.setAy(position[i][1]);
            Pub.setIntData(figer.data_int, Figure.int_oldX, position[i][0]);
            Pub.setIntData(figer.data_int, Figure.int_oldY, position[i][1]);
            figer.addAnimation(0, (byte) (0), 0, 75, null);
            map.player.addElement(figer);
        }
	}
}
