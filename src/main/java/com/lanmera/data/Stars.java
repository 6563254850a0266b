/*
 * A background star: an MPlayer animation built from sprite data 110, drawn and stepped on each
 * paint and then shifted left and up by its speeds, since move() subtracts them.
 */
package com.lanmera.data;

import com.lanmera.engine.Player;
import com.lanmera.engine.motionwelder.MPlayer;
import com.lanmera.engine.motionwelder.MSpriteData;
import com.lanmera.tom.game.Windows;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class Stars
{
	public byte xspeed = 0;
	public byte yspeed = 0;
	public byte randius = 5;
	public int x = 0;
	public int y = 0;
	public static final int COLOR =0xFFFF;
	/** 星星动画 */
	Player player = null;
	public Stars(byte speedx ,byte speedy)
	{
		xspeed = speedx;
		yspeed = speedy;
		
		MSpriteData mp = (MSpriteData)Manage.getSpriteData(110);
		if(mp == null)
		{
			System.out.println("动画文件空");
		}
		player = new MPlayer((MSpriteData)Manage.getSpriteData(110));
		if(player == null)
		{
			System.out.println("星星空指针");
		}
		player.init(Windows.frame, (short)-1);
		Pub.setByteData(player.data_byte, Player.byte_visible, (byte)1);
		Pub.setShortData(player.data_short, Player.short_dataId, (short)110);
		Pub.setByteData(player.data_byte, Player.byte_curDir,(byte)0 );
	}

	public void init()
	{
		// nextInt() may be negative, so x falls in (-4w, 4w). An x above 2w limits y to (-h, h);
		// otherwise y spans (-2h, 2h), where w and h are the window size.
		x = (Pub.ran.nextInt() % (Windows.width * 4));
		if(x > Windows.width * 2)
		{
			y = (Pub.ran.nextInt() % Windows.height);
		}
		else
		{
			y = (Pub.ran.nextInt() % (Windows.height * 2));
		}
		player.setPosition(x, y);
	}
	public void paint(MyGraphics g)
	{
		player.paint(g);
		player.nextFrame();
		move();
	}
	public void move()
	{
		x -= xspeed;
		y -= yspeed;
		player.setPosition(x, y);
	}
}
