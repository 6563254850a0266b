/*
 * A moving projectile. setPos picks an animation player, records direction, source id, animation
 * id and time, and places the start point using the source's row of longrangAttackData. nextFrame
 * then shifts x by that row's step and counts down, and paintWeapon draws in map-relative
 * coordinates only while the counter stays above 0. rePlayerInit rebuilds the player from the
 * stored animation id, so it needs short_posType already set. getWidth and getHeight need a player
 * from either path.
 */
package com.lanmera.data;

import com.lanmera.engine.MapEngine;
import com.lanmera.engine.Player;
import com.lanmera.engine.SpriteX;
import com.lanmera.engine.motionwelder.MPlayer;
import com.lanmera.engine.motionwelder.MSpriteData;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

/**
 * 武器
 */
public class Weapon
{
	// 常量
	/**
	 * 方向
	 */
	public static final byte byte_dir = 0;
	// 武器是否属于发射武器
	public static final byte byte_group = 1;

	// int类型变量初始化信息
	public static final byte int_attack = 0;
	// 武器只是玩家使用
	public static final byte int_FromPlayer = 1;

	/**
	 * 发射方编号
	 */
	public static final byte short_fromFlyWeaponId = 4;
	public static final byte short_weaponX = 0;
	public static final byte short_weaponY = 1;
	public static final byte short_counter = 2;
	// 使用武器对应的瞬发技能编号
	public static final byte short_carrySkillId = 3;
	// 武器动画编号
	public static final byte short_posType = 5;
	// 实际攻击时间
	public static final byte short_attackNum = 6;
	//武器是否飞
	public static final byte short_fly = 7;

	public Player player = null;
	/**
	 * 变量数量
	 */
	public static byte data_byte_Nums = 2;
	public static byte data_short_Nums = 8;
	public static byte data_int_Nums = 2;
	// byte类型变量初始化信息
	public byte[] data_byte = new byte[Weapon.data_byte_Nums];
	// short类型变量初始化信息
	public short[] data_short = new short[Weapon.data_short_Nums];
	// int类型变量初始化信息
	public int[] data_int = new int[Weapon.data_int_Nums];
	// CommData类型变量初始化信息
	public CommData comData = new CommData();

	public Weapon()
	{
		set();
	}

	public void set()
	{
		comData.dat_byte = data_byte;
		comData.dat_int = data_int;
		comData.dat_short = data_short;
	}

	public void reset()
	{
		data_byte = comData.dat_byte;
		data_int = comData.dat_int;
		data_short = comData.dat_short;
	}

	public void rePlayerInit()
	{

		int aniId = Pub.getShortData(data_short, short_posType);
		short[] data = Manage.getIndexData(aniId, Manage.getResName);
		// A first value of -1 in the resource index row selects the SpriteX player over
		// SpriteData; any other value selects MPlayer over MSpriteData.
		if (data[0] == -1)
			player = new SpriteX((SpriteData) Manage.getSpriteData(aniId));
		else
			player = new MPlayer((MSpriteData) Manage.getSpriteData(aniId));
		player.init(this, (short) -1);
	}

	// 设置武器动画与位置
	public void setPos(int fromX, int fromY, int fromWidth, byte dir,
			short fromId, int aniId, int time)
	{
		short[] data = Manage.getIndexData(aniId, Manage.getResName);
		if (data[0] == -1)
			player = new SpriteX((SpriteData) Manage.getSpriteData(aniId));
		else
			player = new MPlayer((MSpriteData) Manage.getSpriteData(aniId));
		player.init(this, (short) -1);
		Pub.setByteData(data_byte, byte_dir, dir);
		Pub.setShortData(data_short, short_fromFlyWeaponId, fromId);
		Pub.setShortData(data_short, short_posType, (short) aniId);
		Pub.setShortData(data_short, short_attackNum, (short) time);
		data = Manage.getIndexData(fromId, Manage.longrangAttackData);
		// Dir 1 offsets from the source's origin by columns 2 and 3. Dir 0 starts past the
		// source's right edge, so fromX 100, fromWidth 30 and a column 4 value of 5 give x 135.
		// Any other dir value leaves the previous position.
		if (dir == 1)
		{
			Pub.setShortData(data_short, short_weaponX, (short) (data[2] + fromX));
			Pub.setShortData(data_short, short_weaponY, (short) (data[3] + fromY));
		}
		else if (dir == 0)
		{
			Pub.setShortData(data_short, short_weaponX, (short) (fromX + fromWidth + data[4]));
			Pub.setShortData(data_short, short_weaponY, (short) (data[5] + fromY));
		}
		
		// Column 7 becomes the frame counter that gates both drawing and movement.
		Pub.setShortData(data_short, short_counter, data[7]);
	}

	public int getWidth()
	{
		return player.getWidth();
	}

	public int getHeight()
	{
		return player.getHeight();
	}

	public void paintWeapon(MyGraphics g)
	{
		if (Pub.getShortData(data_short, short_counter) > 0)
		{
			byte dir = 0;
			short[] defaultDirRow = Manage.getIndexData(Pub.getShortData(data_short,
					Weapon.short_posType), Manage.tacitlyDir);
			// The flip is relative to the animation's default direction: a stored dir equal to its
			// tacitlyDir value draws with 0, and a different one draws with 1.
			if (Pub.getByteData(data_byte, byte_dir) != defaultDirRow[0])
				dir = 1;
			player.setDir(dir);
			player.paint(g, Pub.getShortData(data_short, Weapon.short_weaponX)
					- MapEngine.ox,
					Pub.getShortData(data_short, Weapon.short_weaponY)
							- MapEngine.oy, dir);
		}
	}

	public void nextFrame()
	{
		short counter = Pub.getShortData(data_short, short_counter);
		if (counter > 0)
		{
			short[] fdata = Manage.getIndexData(Pub.getShortData(data_short,
					short_fromFlyWeaponId), Manage.longrangAttackData);
			short x = Pub.getShortData(data_short, short_weaponX);
			//按方向更新武器位置(方向为0，x增加；方向为1，x减少)
			switch (Pub.getByteData(data_byte, byte_dir))
			{
			case 0:
				// Column 6 is the per-frame step: x 135 with step 8 moves to 143 at dir 0 or 127
				// at dir 1, and the short cast wraps past 32767.
				x = (short)(fdata[6] + x);
				break;
			case 1:
				x = (short)(x - fdata[6]);
				break;
			}
			Pub.setShortData(data_short, short_weaponX, x);
			// Other dir values skip the move but still count down, so the weapon stops after the
			// same number of frames.
			counter--;
			Pub.setShortData(data_short, short_counter, counter);
			player.nextFrame();
		}
	}
}
