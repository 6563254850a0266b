/*
 * Turns command-bar presses and numeric order ids into actions on the UI stack and game state.
 * doCommand takes the left or right command id from the frame when isEmpty reports no open panel
 * (or a pausing hint), otherwise from the given component, and passes it to doDefineOrder.
 * doDefineOrder tests id ranges from the top down: 30000 and above covers sound, help, alert and
 * exit actions; the 21000 and 10000 ranges open common screens by offset; 110 starts or loads a
 * save slot; 0 closes the top panel and frees large map images.
 */
package com.lanmera.ui;

import com.lanmera.data.Manage;
import com.lanmera.tom.game.Game;
import com.lanmera.tom.game.Menu;
import com.lanmera.tom.game.MyMIDlet;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.myswing.MyHelp;
import com.lanmera.util.JFile;
import com.lanmera.util.KeyCode;
import com.lanmera.util.Pub;

public class DealUI {
	public UIManage ui = null;

	public DealUI(UIManage ui) {
		this.ui = ui;
	}

	public void doCommand(short cmdID, boolean isLeft, Component com) {
		switch (cmdID) {
		case CommandBar.NoUse:
			break;
		case CommandBar.Close:
			ui.close();
			break;
		default:
			// With no open panel the frame's own commands apply and no component is passed on.
			if (ui.isEmpty()) {
				if (isLeft) {
					doDefineOrder(ui.frame.leftCommand, null);
				} else {
					doDefineOrder(ui.frame.rightCommand, null);
				}
			} else {
				if (isLeft) {
					doDefineOrder(com.leftCommand, com);
				} else {
					doDefineOrder(com.rightCommand, com);
				}
			}
			break;
		}
	}

	public void doDefineOrder(int id, Component com) {
		System.out.println("执行ID-" + id);
		// Ranges are tested from the highest threshold down, so an id such as 30001 never reaches
		// the 21000 or 10000 branches.
		if (id >= 30000) {
			if (id == 30001) {
				// 开启声音
				ui.close();
				Pub.closeMusic = false;
				Pub.CloseVibrate = false;
				Windows.frame.playerSound();
			} else if (id == 30002) {// 关闭声音
				ui.close();
				Pub.closeMusic = true;
				Pub.CloseVibrate = true;
				// Any exception from cancelling the vibrator is dropped so the sound shutdown
				// below still runs.
				try {// 关闭震动
					MyMIDlet.instance.vibrator.cancel();
				} catch (Exception e) {
				}
				Windows.frame.closeSoundAll();
			} else if (id == 30003) {
				String s = "默认";
				// A zero in config slot 4 keeps the default label; any other value indexes
				// gameConfigString.
				if (Manage.getGameConfigData(4) != 0)
					s = Manage.gameConfigString[Manage.getGameConfigData(4)];
				MyHelp help = new MyHelp(s);
				help.init();
				ui.addCom(help);
			} else if (id == 30004) {
				if (Windows.isAndroid()) {
					// new short[1] is a single 0, the order id that doDefineOrder handles by
					// closing the top panel and freeing large map images.
					ui.setAlert(null, "对不起,此功能暂未开通", new short[] {34},
							new short[1]);
				} else {
					ui.setAlert(null, "对不起,此功能暂未开通",
							new String[] { Manage.getIndexString(14) },
							new short[1]);
				}
			} else if (id == 30005) {
				// Apart from resId 0, 3, 10, 11 and 12 the button labels are literal strings; for
				// those ids they are text indexes 158 and 159, and both map to orders 30006 and
				// 30007.
				if (Pub.resId != 3 && Pub.resId != 10 && Pub.resId != 0
						&& Pub.resId != 11 && Pub.resId != 12) {
					ui.setAlert(null, "是否开启声音?", new String[] { "开启声音",
							"关闭声音" }, new short[] { 30006, 30007 });
				} else {
					ui.setAlert(null, "是否开启声音?", new short[] { 158, 159 },
							new short[] { 30006, 30007 });
				}
			} else if (id == 30006) {
				// Version 4 counts visits in the RMS record "view" and shows dialog 2 until the
				// count reaches 3: no record stores 1, then 2, then 3, each time showing the
				// dialog, and the fourth visit finds 3 and goes to the Menu.
				if (MyMIDlet.Vesion == 4) {
					ui.close();
					Windows.frame.playerSound();
					Pub.closeMusic = false;
					Pub.CloseVibrate = false;
					byte[] data = JFile.get_RMSStoreBytes("view");
					if (data != null && data[0] >= 3) {
						Windows.getInstance().setFrame(new Menu());
					} else {
						if (data == null) {
							data = new byte[] { 1 };
							JFile.add_RMSStore("view", data);
						} else {
							data[0]++;
							if (data[0] > 3)
								data[0] = 3;
							JFile.add_RMSStore("view", data);
						}
						MyMIDlet.instance.showDialog(2);
					}
				} else {
					ui.close();
					Windows.frame.playerSound();
					Pub.closeMusic = false;
					Pub.CloseVibrate = false;
					Windows.getInstance().setFrame(new Menu());
				}
			} else if (id == 30007) {
				if (MyMIDlet.Vesion == 4) {
					ui.close();
					Windows.frame.closeSoundAll();
					Pub.CloseVibrate = true;
					Pub.closeMusic = true;
					byte[] data = JFile.get_RMSStoreBytes("view");
					if (data != null && data[0] >= 3) {
						Windows.getInstance().setFrame(new Menu());
					} else {
						if (data == null) {
							data = new byte[] { 1 };
							JFile.add_RMSStore("view", data);
						} else {
							data[0]++;
							if (data[0] > 3)
								data[0] = 3;
							JFile.add_RMSStore("view", data);
						}
						MyMIDlet.instance.showDialog(2);
					}
				} else {
					ui.close();
					Windows.frame.closeSoundAll();
					Pub.CloseVibrate = true;
					Pub.closeMusic = true;
					Windows.getInstance().setFrame(new Menu());
				}
			} else if (id == 30008) {
				MyMIDlet.instance.exit();
			} else if (id == 30009) {
				// Same prompt as 30005, but its buttons lead to 30001 and 30002, which only switch
				// sound and close the alert without changing frame.
				if (Pub.resId != 3 && Pub.resId != 10 && Pub.resId != 0
						&& Pub.resId != 11 && Pub.resId != 12) {
					ui.setAlert(null, "是否开启声音?", new String[] { "开启声音",
							"关闭声音" }, new short[] { 30001, 30002 });
				} else {
					ui.setAlert(null, "是否开启声音?", new short[] { 158, 159 },
							new short[] { 30001, 30002 });
				}
			}
		} else if (id >= 21000) {
			ui.initCommonUI(id - 21000);
		} else if (id >= 10000) {
			// 19999 replays a fire key press, 19998 does nothing, and any other id here opens a
			// common screen, e.g. 11005 becomes 1005, which getCommonUI reads as widget row 5.
			if (id == 19999) {
				Windows.getInstance().keyPressed(KeyCode.fire);
			} else if (id != 19998) {
				ui.initCommonUI(id - 10000);
			}
		} else if (id == 110) {
			// The selected index becomes the save slot; on the menu an empty slot starts a new
			// game with initGame(true), while in game only a filled slot is loaded, after all
			// panels are dropped.
			Game.recordID = (byte) com.getSelectedIndex();
			Object selectedRecord = com.getSelectedObject();
			if (Windows.frame instanceof Menu) {
				if (selectedRecord != null) {
					((Menu) Windows.frame).initGame(false);
				} else {
					((Menu) Windows.frame).initGame(true);
				}
			} else {
				if (selectedRecord != null) {
					ui.closeAll();
					((Game) Windows.frame).readRecord();
				}
			}
		} else if (id == 0) {
			ui.close();
			Manage.delLargeMapImg();
		}
	}
}
