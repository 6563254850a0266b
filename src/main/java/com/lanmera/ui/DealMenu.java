/*
 * Handles main-menu order ids after the parent DealUI has handled them: new game, load, sound
 * prompt, about text, exit, more games, save-slot choice and overwrite confirmation. How a new
 * game starts depends on MyMIDlet.Vesion. Version 4 sets isNewGame and starts through the game
 * hall service; other versions call initGame on the Menu frame. Game.recordID is set before either
 * path so the new game uses the chosen slot.
 */
package com.lanmera.ui;

import android.content.Intent;
import android.net.Uri;

import cn.emagsoftware.gamebilling.api.GameInterface;

import com.norvavel.pkgame.PKGame;
import com.norvavel.pkgame.apis.Apis;
import com.lanmera.data.Manage;
import com.lanmera.tom.game.Game;
import com.lanmera.tom.game.Menu;
import com.lanmera.tom.game.MyMIDlet;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.myswing.FullScreenAlert;
import com.lanmera.ui.myswing.RecordList;
import com.lanmera.ui.text.TextAlert;
import com.lanmera.util.Pub;

public class DealMenu extends DealUI {
	public DealMenu(UIManage uiManage) {
		super(uiManage);
	}

	@Override
	public void doDefineOrder(int id, Component com) {
		// The parent runs first for every id, so shared orders are handled before the
		// menu-specific ones.
		super.doDefineOrder(id, com);
		if (id == 101) {// 新游戏
			if (MyMIDlet.Vesion == 4) {// 天翼
				// A new game from the main menu always uses slot 0.
				Game.recordID = 0;
				MyMIDlet.instance.isNewGame = true;
				Apis.getInstance().getGamehallService()
						.startSingleGame(MyMIDlet.instance);
			} else {
				Game.recordID = 0;
				((Menu) Windows.frame).initGame(true);
			}

		} else if (id == 102) {// 读取游戏
			RecordList re = new RecordList((byte) 2);
			re.init();
			ui.addCom(re);
		} else if (id == 103) {
			
		} else if (id == 104) {// 更改音效
			// Resource sets other than 0, 3, 10, 11 and 12 get text button labels; the listed sets
			// use label ids 158 and 159. Both forms send 30001 to turn sound on or 30002 to turn
			// it off.
			if (Pub.resId != 3 && Pub.resId != 10 && Pub.resId != 0
					&& Pub.resId != 11 && Pub.resId != 12) {
				ui.setAlert(null,
						"是否开启声音?", new String[] {
								"开启声音",
						"关闭声音" }, new short[] {
								30001,
								30002 });
			} else {
				ui.setAlert(null,
						"是否开启声音?", new short[] {
								158,
								159 }, new short[] {
								30001,
								30002 });
			}
		} else if (id == 105) {// 更多游戏

			// Any exception from launching the browser intent is ignored, so the menu stays
			// usable.
			try {
				Intent intent = new Intent("android.intent.action.VIEW", Uri
						.parse("http://wapgame.189.cn"));
				intent.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
				MyMIDlet.instance.startActivity(intent);
			} catch (Exception e) {
			}
		} else if (id == 106) {// 游戏简介
			TextAlert ta = new TextAlert();
			// Default box: 10-pixel margin and 60 pixels kept free at the bottom. Resource sets 6
			// to 9 instead keep 20 plus uiCloseHeight. For example, on a 240x320 screen with
			// uiCloseHeight 24, this gives 220x260 or 220x276.
			int x = 10;
			int y = 10;
			int w = (Windows.width - 20);
			int h = (Windows.height - 60);
			if (Pub.resId == 9 || Pub.resId == 8 || Pub.resId == 6
					|| Pub.resId == 7) {
				x = 10;
				y = 10;
				w = (short) (Windows.width - 2 * 10);
				h = (short) (Windows.height - 2 * 10 - Windows.uiCloseHeight);
			}
			// Config value 0 shows a placeholder. Any value n instead shows gameConfigString[n-1],
			// inset a further 10 pixels on each side.
			if (Manage.getGameConfigData(1) == 0) {
				ta.setString("...", x, y, w, h, 3, (byte) 0);
			} else {
				ta.setString(Manage.gameConfigString[Manage
						.getGameConfigData(1) - 1], x + 10,
						y + 10, w - 20, h - 20, 3, (byte) 0);
			}
			ta.cmdRight = CommandBar.Back;

			ta.rightCommand = 0;
			ui.addCom(ta);
		} else if (id == 107) {// 退出游戏
			MyMIDlet.instance.exit();
		} else if (id == 108) {
			FullScreenAlert fsa = new FullScreenAlert((byte) 0);
			ui.addCom(fsa);
		} else if (id == 109) {
		} else if (id == 111) {// 选中存档
			// The slot is taken from the selected index. An empty slot (null object) starts at
			// once; a filled slot asks first, sending 117 to overwrite or -1 to cancel.
			Game.recordID = (byte) com.getSelectedIndex();
			if (com.getSelectedObject() == null) {
				if (MyMIDlet.Vesion == 4) {// 天翼
					MyMIDlet.instance.isNewGame = true;
					Apis.getInstance().getGamehallService()
							.startSingleGame(MyMIDlet.instance);
				} else {
					((Menu) Windows.frame).initGame(true);
				}
			} else {
				ui.setAlert(
						"提示",
						"是否覆盖此存档重新开始?",
						new String[] {
								Manage.getIndexString(26),
								Manage.getIndexString(14) }, new short[] {
								117, -1 });
			}
		} else if (id == 112) {// 退出游戏
			MyMIDlet.instance.exit();
		} else if (id == 113) {

		} else if (id == 114) {// 退出游戏
			MyMIDlet.instance.exit();
		} else if (id == 115) {
			((FullScreenAlert) com).exitNextStep();
		} else if (id == 116) {// 更多游戏
			GameInterface.viewMoreGames(MyMIDlet.instance);
		} else if (id == 117) {// 开始新游戏
			if (MyMIDlet.Vesion == 4) {// 天翼
				// The slot index is read again from com, so com must still be the list the slot
				// was chosen from.
				Game.recordID = (byte) com.getSelectedIndex();
				MyMIDlet.instance.isNewGame = true;
				Apis.getInstance().getGamehallService()
						.startSingleGame(MyMIDlet.instance);
			} else {
				Game.recordID = (byte) com.getSelectedIndex();
				((Menu) Windows.frame).initGame(true);
			}
		} else if (id == 118) {
			Intent it = new Intent(MyMIDlet.instance, PKGame.class);
			MyMIDlet.instance.startActivity(it);
		}
	}
}
