/*
 * Runs the game's numbered UI orders. doDefineOrder lets the base class act first, then sends ids
 * 1000–1999 to dealCJB and ids of 2000 and above to dealLJ. Those orders open menus and alerts,
 * list, accept and hand in NPC tasks, gate map travel on held tasks, upgrade skills and talents,
 * save, and leave to the main menu. Orders often chain: an alert built by one order carries the
 * next order id in its action array, such as 1011 to 1012, 2015 to 2017 and 2016 to 2018–2020.
 * Purchases go either through SMS calls chosen by MyMIDlet.Vesion, or through boxBuy. boxBuy
 * stores boxBuyIndex and billingIndex in static fields and posts message 2 to mHandler, whose
 * readyBuy shows the billing view; the callback maps boxBuyIndex to a buy case, and exit restores
 * the game view. All of these read and write shared static state such as Manage.myTask,
 * Manage.goods, Game.me and Pub.moneys.
 */
package com.lanmera.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.emagsoftware.gamebilling.api.GameInterface;
import cn.emagsoftware.gamebilling.view.BillingView;

import com.lanmera.data.CommData;
import com.lanmera.data.Equipment;
import com.lanmera.data.Figure;
import com.lanmera.data.Manage;
import com.lanmera.data.Skill;
import com.lanmera.data.Task;
import com.lanmera.tom.game.Frame;
import com.lanmera.tom.game.Game;
import com.lanmera.tom.game.Menu;
import com.lanmera.tom.game.MyActivity;
import com.lanmera.tom.game.MyMIDlet;
import com.lanmera.tom.game.R;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.myswing.CommonUI;
import com.lanmera.ui.myswing.FullScreenAlert;
import com.lanmera.ui.myswing.LargeZone;
import com.lanmera.ui.myswing.MyGoods;
import com.lanmera.ui.myswing.MySkill;
import com.lanmera.ui.myswing.MyTask;
import com.lanmera.ui.myswing.NPCMenu;
import com.lanmera.ui.myswing.RecordList;
import com.lanmera.ui.myswing.UIMenu;
import com.lanmera.ui.special.LargeMap;
import com.lanmera.ui.text.ChooseAlert;
import com.lanmera.ui.text.Dialogue;
import com.lanmera.ui.text.TaskAlert;
import com.lanmera.ui.text.TextAlert;
import com.lanmera.ui.text.TextArea;
import com.lanmera.ui.widget.Widget;
import com.lanmera.util.JFile;
import com.lanmera.util.Pub;

import java.util.Vector;

/**
 * 游戏函数处理层
 * 执行游戏中的指令逻辑及计费处理
 * */
public class DealGame extends DealUI {

	public DealGame(UIManage ui){
		super(ui);
	}
	
	/**
	 * 处理1000~1999的指令
	 */
	public void dealCJB(int id,Component com){
		//和NPC对话->选择功能
		if(id==1000){
			// The row picked in the NPC's common UI chooses the action. Indexes without a case,
			// such as 2 and 4, fall through and do nothing.
			switch(((CommonUI)com).getSelectedIndex()){
				case 0:{
					ui.initCommonUI(1007);
					break;
				}
				case 1:{
					ui.close();
					// The bag list (widget 10 of UI 1008) is rebuilt from goods[0] right after
					// addGoods and before init. Each entry is that item's comData, in bag order.
					Manage.addGoods(0, 0);
					CommonUI coms = ui.getCommonUI(1008);
					Widget goodsList = coms.getIdWidget((short)10);
					goodsList.con = new CommData[Manage.goods[0].size()];
					for (int i = 0; i < goodsList.con.length; i++) {
						goodsList.con[i] =((Equipment)Manage.goods[0].elementAt(i)).comData;
					}
					coms.init();
					ui.addCom(coms);
					break;
				}
				case 3:{
					ui.initCommonUI(1010);
					break;
				}
				case 5:{
					ui.initCommonUI(1011);
					break;
				}
				case 6:{
					ui.initCommonUI(1009);
					break;
				}
				case 7:{
					// Two-button alert: the first button runs order 1002 (this NPC's task list),
					// the second runs action 0. Option 8 below does the same but leads to 1001,
					// the NPC's talk.
					ui.setAlert(Manage.getIndexString(14), Manage.getIndexString(24), new String[]{Manage.getIndexString(26),Manage.getIndexString(14)}, new short[]{1002,0}, null);
					break;
				}
				case 8:{
					ui.setAlert(null, Manage.getIndexString(25), new String[]{Manage.getIndexString(26),Manage.getIndexString(14)}, new short[]{1001,0}, null);
					break;
				}
			}
			return;
		}
		if(id==1001){
			ui.close();
			Figure npc = ((NPCMenu)com).getNpc();
			if(npc == null){
				return;
			}
			// A talkId of -1 marks an NPC with nothing to say. Any other id is one-based, so it is
			// passed to Dialogue minus one and queued on the game's talks list.
			short talkId = Pub.getShortData(npc.data_short, Figure.short_talkId);
			if(talkId==-1){
				System.out.println("没有对话");
				return;
			}
			System.out.println("talkid = "+talkId);
			Dialogue dia = new Dialogue(talkId-1);
			((Game)Windows.getInstance().frame).talks.addElement(dia);
			return;
		}
		
		if(id==1002){
			Figure npc = ((NPCMenu)com).getNpc();
			ui.close();
			if(npc==null){
				return;
			}
			// Each element is a short[] row of the task table: [0] task id, [1] name string id,
			// [16] giving NPC, [17] hand-in NPC, [18] prerequisite task id (0 = none). Fields 16
			// and 17 are read the same way in order 1004.
			Vector allNpcTask = Game.getThisNpcTask(npc);
			Vector doNpcTask = new Vector();
			// A new short array is zero-filled, so any task not marked below keeps state 0, which
			// means it can be accepted.
			short[] taskStates = new short[allNpcTask.size()];
			for(int i=0;i<allNpcTask.size();i++){
				doNpcTask.addElement(allNpcTask.elementAt(i));
			}
			// The copy into doNpcTask runs first. When the NPC has no tasks, the copy is empty and
			// the menu is never built.
			if(allNpcTask.size()==0){
				System.out.println("没有任务");
				ui.close();
				return;
			}else{
				System.out.println("有"+allNpcTask.size()+"个任务！");
			}
			
			// taskStates: 1000 不显示, 1001 进行中, 1002 可交, 0 可接
			for(int i = allNpcTask.size()-1;i>-1;i--){
				short[] data = (short[])allNpcTask.elementAt(i);
				short id_task = data[0];
				short onTask = data[18];
				boolean haveGet = false;
				// Looks up this task among the held tasks. At most one match is read, because the
				// loop breaks on the first id match.
				if(!Manage.myTask.isEmpty()){
					for (int j = 0; j < Manage.myTask.size(); j++) {
						Task t = (Task)Manage.myTask.elementAt(j);
						if(Pub.getShortData(t.data_short,0)==id_task){
							haveGet = true;
							// Byte 3 equal to 1 means the held task is finished, so it is hidden.
							// This rule wins over the hand-in test below only when the hand-in
							// test does not match.
							if(Pub.getByteData(t.data_byte, 3) == 1){
								System.out.println("任务已经完成了，删除");
								taskStates[i] = 1000;
							}
							// getComplete()==4 with field 17 equal to this NPC marks it as ready
							// to hand in here. At any other NPC, the task stays "in progress".
							if(t.getComplete()==4){
								System.out.println("任务最后一步");
								if(Task.getShortData(t.getId(), (byte)17)!=npc.getId()){
									System.out.println("交任务NPC="+Task.getShortData(t.getId(), (byte)17)+",当前任务NPC："+npc.getId());
								}else{
									taskStates[i] = 1002;
								}
							}
							break;
						}else{
							haveGet = false;
						}
					}
					// A held task that is neither hidden nor ready to hand in is shown as in
					// progress (1001).
					if(haveGet){
						if(!(taskStates[i]==1000)&&!(taskStates[i]==1002)){
							taskStates[i] = 1001;
						}
					}else{
						// An unheld task is hidden at an NPC that only takes it back. Example:
						// giver 5 and hand-in 9. At NPC 9 it is hidden; at NPC 5 it is offered
						// with state 0.
						if(data[17]==npc.getId()&&data[16]!=npc.getId()){
							System.out.println("你没有接这个任务，但是任务在这交,删除不显示");
							taskStates[i] = 1000;
						}
					}
				}else{
					if(data[17]==npc.getId()&&data[16]!=npc.getId()){
						System.out.println("你没有接这个任务，但是任务在这交,删除不显示");
						taskStates[i] = 1000;
					}
				}
				System.out.println("前置任务编号:"+onTask+",当前任务编号："+id_task );
				// With a prerequisite, ok ends true only when a held task with that id has byte 3
				// equal to 1. Any other held task sets it false. Example: onTask 3 and held task 3
				// unfinished gives false, so the task is hidden. With onTask 0, ok stays true.
				boolean ok = false;
				if(onTask ==0){
					ok = true;
				}
				for (int j = 0; j < Manage.myTask.size(); j++) {
					Task t = (Task)Manage.myTask.elementAt(j);
					if(Pub.getShortData(t.data_short, 0)==onTask){
						if(Pub.getByteData(t.data_byte, 3) == 1){
							System.out.println("前置任务完成："+onTask);
							ok = true;
							break;
						}
						if(onTask!=0){
							System.out.println("请先完成前置任务："+onTask);
							ok = false;
						}
					}else{
						if(onTask!=0){
							System.out.println("请先接受并完成前置任务："+onTask);
							ok = false;
						}
					}
				}
				if(ok == false){
					System.out.println("前置剧情问题删除当前任务："+id_task);
					taskStates[i] = 1000;
				}
			}
			// Walks backwards so that removing entry i from doNpcTask and from taskStates does not shift
			// the entries still to be checked. Both shrink together, so taskStates[i] stays the state of
			// doNpcTask[i] when the menu is built.
			for(int i = taskStates.length-1;i>-1;i--){
				if(taskStates[i]==1000){
					doNpcTask.removeElementAt(i);
					taskStates = Pub.delShort(taskStates, i, 1);
				}
			}
			// Checks whether any row survived the removals. When none did, the NPC's three task
			// flags are cleared and no menu opens.
			boolean have = false;
			for(int i = 0;i<doNpcTask.size();i++){
				short[] data = (short[])doNpcTask.elementAt(i);
				if(data!=null){
					have = true;
					break;
				}
			}
			if(have ==false){
				System.out.println("木有任务");
				Pub.setByteData(npc.data_byte, Figure.byte_doTask, (byte)0);
				Pub.setByteData(npc.data_byte, Figure.byte_canGetTask, (byte)0);
				Pub.setByteData(npc.data_byte, Figure.byte_canCompleteTask, (byte)0);
				return;
			}
			// The menu gets one entry per remaining task. Labels and carry are built in the same
			// index order as taskStates, so state, name and task id stay matched.
			UIMenu taskMenu = new UIMenu((byte)2);
			taskMenu.setMax((byte)doNpcTask.size());
			String []valueStr = new String[doNpcTask.size()];
			short[] carry = new short[doNpcTask.size()];
			for(int i = 0;i<valueStr.length;i++){
				short[] data = (short[])doNpcTask.elementAt(i);
				// A null row stops the method before the menu is added, so nothing is shown.
				if(data==null){
					return;
				}
				System.out.println("NameId = "+data[1]+",needDel["+i+"] = "+taskStates[i]);
				valueStr[i] = Manage.getIndexString(data[1]);
				if(taskStates[i]==1001){
					valueStr[i] = valueStr[i]+"[未完成]";
				}else if(taskStates[i]==1002){
					valueStr[i] = valueStr[i]+"[可交]";
				}else if(taskStates[i]==0){
					valueStr[i] = valueStr[i]+"[可接]";
				}
				System.out.println("values["+i+"] = "+valueStr[i]);
				carry[i] = data[0];
			}
			taskMenu.setValues(valueStr);
			taskMenu.setCarry(carry);
			// Every entry runs order 1003, which reads the selected index back into carry to find
			// the task id.
			short[] actions = new short[doNpcTask.size()];
			for(int i = 0;i<actions.length;i++){
				actions[i] = 1003;
			}
			taskMenu.setActions(actions);
			taskMenu.init();
			ui.addCom(taskMenu);
			// The vector is cleared only after the menu has taken its arrays. The menu keeps
			// valueStr and carry, not doNpcTask.
			doNpcTask.removeAllElements();
			return;
		}
		
		if(id==1003){
			if(com instanceof UIMenu){//选择了执行任务
				short[] carry = (short[])((UIMenu)com).getCarry();
				// The nearest NPC to the player is what the hand-in test compares with field 17.
				// The NPC that opened the menu is not used here.
				Figure npc = Game.getNearNPC(Game.me);
				short doTaskId= (short)com.getSelectedIndex();
				for (int i = 0; i < Manage.myTask.size(); i++) {
					Task t = (Task)Manage.myTask.elementAt(i);
					// carry holds task ids in menu order (set by order 1002), so the selected index picks
					// the task. A held task whose byte 3 is 0 or 4 counts as in progress.
					if(Pub.getShortData(t.data_short,0)==carry[doTaskId] &&(Pub.getByteData(t.data_byte, 3)==0||Pub.getByteData(t.data_byte, 3)==4)){
						System.out.println("任务正在进行中");
						ui.close();
						// The task is handed in only when byte 3 is 4 and the nearest NPC is the
						// hand-in NPC in field 17. Otherwise the field-14 dialogue below plays.
						if(Pub.getByteData(t.data_byte, 3)==4&&(Task.getShortData(t.getId(), (byte)17)==npc.getId())){
							
							// Byte 4 equal to 3 makes hand-in need items. Short 3 is the item id
							// and short 4 the count. A negative id means a list instead:
							// comData1.dat_short holds the ids and dat_int holds the counts.
							if(Pub.getByteData(t.data_byte, 4)==3){
								short needNum = Pub.getShortData(t.data_short, 4);
								short needId = Pub.getShortData(t.data_short, 3);
								// All listed items must exist with int field 1 at least the needed
								// count before any is taken. Each matching Equipment object is
								// then removed from goods[0] whole.
								if(needId<0){
									boolean have = true;
									for (int j = 0; j < t.comData1.dat_short.length; j++) {
										Equipment equ = Manage.getThisEquipment(t.comData1.dat_short[j]);
										if(equ==null||Pub.getIntData(equ.data_int, 1)<t.comData1.dat_int[j]){
											have = false;
										}
									}
									if(have){
										for (int j = 0; j < t.comData1.dat_short.length; j++) {
											Equipment equ = Manage.getThisEquipment(t.comData1.dat_short[j]);
											if(equ!=null){
												Manage.goods[0].removeElement(equ);
											}
										}
									}else{
										System.out.println("你没有物品,或者物品数量不足。");
										return;
									}
								}else{
									Equipment equ = Manage.getThisEquipment(needId);
									if(equ==null||Pub.getIntData(equ.data_int, 1)<needNum){
										System.out.println("你没有物品,或者物品数量不足。");
										// As with a list of items, a missing or short stack
										// returns here. The task stays unfinished.
										return;
									}
									Manage.goods[0].removeElement(equ);	
								}
							}
							// From here the hand-in goes ahead: close every UI, then queue the
							// field-15 dialogue.
							this.ui.closeAll();
							// Dialogue ids in the task table are passed to Dialogue minus one, as
							// in order 1001 and initGetTaskDialog.
							Dialogue d = new Dialogue(Task.getShortData(Pub.getShortData(t.data_short, 0), (byte)15)-1);
							((Game)Windows.frame).talks.addElement(d);
							// Byte 3 set to 1 is the "finished" state that the list and the
							// prerequisite check of order 1002 read back. It is written before the NPC
							// flags are reset and the map is rescanned.
							Pub.setByteData(t.data_byte, 3, (byte)1);
							// The hand-in NPC is looked up on the current map. When it is not
							// there, its flags are left as they are, and the rescan below runs
							// anyway.
							Figure f = Game.getThisMapFigure(Task.getShortData(Pub.getShortData(t.data_short, 0), (byte)17));
							if(f!=null){
								Pub.setByteData(f.data_byte, Figure.byte_doTask,(byte)0);
								Pub.setByteData(f.data_byte, Figure.byte_canGetTask, (byte)0);
								Pub.setByteData(f.data_byte, Figure.byte_canCompleteTask, (byte)0);
							}
							Frame.setYellowTextOnScreen("任务 "+Manage.getIndexString(Task.getShortData(carry[doTaskId], (byte)1))+" 完成");
							// Experience comes from the task id. Main tasks add MainTask_Score;
							// every other task adds UnMainTask_Score.
							Manage.addExpByTask(t.getId());
							if(Manage.isMainTask(t.getId())){
								Manage.addScore(Manage.MainTask_Score);
							}else{
								Manage.addScore(Manage.UnMainTask_Score);
							}
							Game.scanThisMapNpcTaskInfo();
							// Tasks 12 and 26 queue the events of rows 6 and 7 of data table 42.
							// The log prints these rows one-based, as 7 and 8.
							if(t.getId()==12){
								short[][] data = Manage.getData(42);
								System.out.println("特殊任务完成事件序列："+7);
								for (short s = 0; s < data[6].length; s++) {
									Game.addEvents(data[6][s]);
								}
							}else if(t.getId()==26){
								short[][] data = Manage.getData(42);
								System.out.println("特殊任务完成事件序列："+8);
								for (short s = 0; s < data[7].length; s++) {
									Game.addEvents(data[7][s]);
								}
							}
							return;
						}else{
							Dialogue d = new Dialogue(Task.getShortData(Pub.getShortData(t.data_short, 0), (byte)14)-1);
							((Game)Windows.frame).talks.addElement(d);
						}
						return;
					}
				}
				// Reached when no held task with this id is in byte-3 state 0 or 4. The selection
				// is then offered as a new task.
				this.ui.closeAll();
				initGetTaskDialog(carry[doTaskId]);
			}
			return;
		}
		
		if(id==1004){
			if(com instanceof TaskAlert){
				ui.close();
				// The alert's id is the task id. It is one-based, hence the id-1 row index into
				// data table 3 just below.
				Task task = Task.initTask(((TaskAlert)com).id,false);
				Manage.myTask.addElement(task);
				Frame.setYellowTextOnScreen("任务 "+Manage.getIndexString(Task.getShortData(((TaskAlert)com).id,(byte)1))+" 接受成功");
				short[][] taskData = Manage.getData(3);
				short getNpcId = taskData[((TaskAlert)com).id-1][16];
				short compNpcId = taskData[((TaskAlert)com).id-1][17];
				System.out.println("任务id = "+(((TaskAlert)com).id-1)+",完成任务NPCid = "+compNpcId+",接任务的NpcId = "+getNpcId);
				// Only the giving NPC on the current map has its can-give flag cleared. The rescan
				// then recomputes the task flags for the map.
				Figure f = Game.getThisMapFigure(getNpcId);
				if(f!=null){
					Pub.setByteData(f.data_byte, Figure.byte_canGetTask, (byte)0);
				}
				Game.scanThisMapNpcTaskInfo();
			}
			return;
		}
		
		if(id==1005){
			ui.closeAll();
			// The ChooseAlert carries the LargeMap it was opened from. Its type and selected index
			// choose a destination: type 0 has indexes 0–5 for maps 6, 8, 25, 17, 39 and 21, and
			// type 1 has indexes 0–2 for maps 29, 13 and 33.
			LargeMap largeMap = (LargeMap)((ChooseAlert)com).getCarray();
			if(largeMap.type==0){
				switch(largeMap.getSelectedIndex()){
				case 0:{
					if(canChangeMap(largeMap.type,(short)largeMap.getSelectedIndex())){
						((Game)Windows.frame).initThisMap(6);
					}else{
						// This resId test recurs through the file. resId 0, 1, 3, 10, 11 and 12
						// use the setAlert form with short label ids {35,34}; all others use
						// strings 26 and 14. Both buttons here have action 0.
						if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
							ui.setAlert(Manage.getIndexString(50), Manage.getIndexString(49), new String[]{Manage.getIndexString(26),Manage.getIndexString(14)}, new short[2]);
						}else{
							ui.setAlert(Manage.getIndexString(50), Manage.getIndexString(49), new short[]{35,34}, new short[2]);
						}
						// The large-map image is released only on a refused move. A successful
						// move goes straight to initThisMap.
						Manage.delLargeMapImg();
					}
					break;
				}
				case 1:{
					if(canChangeMap(largeMap.type,(short)largeMap.getSelectedIndex())){
						((Game)Windows.frame).initThisMap(8);
					}else{
						if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
							ui.setAlert(Manage.getIndexString(50), Manage.getIndexString(49), new String[]{Manage.getIndexString(26),Manage.getIndexString(14)}, new short[2]);
						}else{
							ui.setAlert(Manage.getIndexString(50), Manage.getIndexString(49), new short[]{35,34}, new short[2]);
						}
						Manage.delLargeMapImg();
					}
					break;
				}
				case 2:{
					if(canChangeMap(largeMap.type,(short)largeMap.getSelectedIndex())){
						((Game)Windows.frame).initThisMap(25);
					}else{
						if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
							ui.setAlert(Manage.getIndexString(50), Manage.getIndexString(258), new String[]{Manage.getIndexString(26),Manage.getIndexString(14)}, new short[2]);
						}else{
							ui.setAlert(Manage.getIndexString(50), Manage.getIndexString(258), new short[]{35,34}, new short[2]);
						}
						Manage.delLargeMapImg();
					}
					break;
				}
				case 3:{
					if(canChangeMap(largeMap.type,(short)largeMap.getSelectedIndex())){
						((Game)Windows.frame).initThisMap(17);
					}else{
						if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
							ui.setAlert(Manage.getIndexString(50), Manage.getIndexString(191), new String[]{Manage.getIndexString(26),Manage.getIndexString(14)}, new short[2]);
						}else{
							ui.setAlert(Manage.getIndexString(50), Manage.getIndexString(191), new short[]{35,34}, new short[2]);
						}
						Manage.delLargeMapImg();
					}
					break;
				}
				case 4:{
					if(canChangeMap(largeMap.type,(short)largeMap.getSelectedIndex())){
						((Game)Windows.frame).initThisMap(39);
					}else{
						if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
							ui.setAlert(Manage.getIndexString(50), Manage.getIndexString(256), new String[]{Manage.getIndexString(26),Manage.getIndexString(14)}, new short[2]);
						}else{
							ui.setAlert(Manage.getIndexString(50), Manage.getIndexString(256), new short[]{35,34}, new short[2]);
						}
						Manage.delLargeMapImg();
					}
					break;
				}
				case 5:{
					if(canChangeMap(largeMap.type,(short)largeMap.getSelectedIndex())){
						((Game)Windows.frame).initThisMap(21);
					}else{
						if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
							ui.setAlert(Manage.getIndexString(50), Manage.getIndexString(254), new String[]{Manage.getIndexString(26),Manage.getIndexString(14)}, new short[2]);
						}else{
							ui.setAlert(Manage.getIndexString(50), Manage.getIndexString(254), new short[]{35,34}, new short[2]);
						}
						Manage.delLargeMapImg();
					}
					break;
				}
				}
			}else if(largeMap.type==1){
				switch(largeMap.getSelectedIndex()){
				case 0:{
					if(canChangeMap((byte)1,(short)0)){
						((Game)Windows.frame).initThisMap(29);
					}else{
						if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
							ui.setAlert(Manage.getIndexString(50), Manage.getIndexString(223), new String[]{Manage.getIndexString(26),Manage.getIndexString(14)}, new short[2]);
						}else{
							ui.setAlert(Manage.getIndexString(50), Manage.getIndexString(223), new short[]{35,34}, new short[2]);
						}
						Manage.delLargeMapImg();
					}
					break;
				}
				case 1:{
					if(canChangeMap((byte)1,(short)1)){
						((Game)Windows.frame).initThisMap(13);
					}else{
						if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
							ui.setAlert(Manage.getIndexString(50), Manage.getIndexString(190), new String[]{Manage.getIndexString(26),Manage.getIndexString(14)}, new short[2]);
						}else{
							ui.setAlert(Manage.getIndexString(50), Manage.getIndexString(190), new short[]{35,34}, new short[2]);
						}
						Manage.delLargeMapImg();
					}
					break;
				}
				case 2:{
					if(canChangeMap((byte)1,(short)2)){
						((Game)Windows.frame).initThisMap(33);
					}else{
						if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
							ui.setAlert(Manage.getIndexString(50), Manage.getIndexString(226), new String[]{Manage.getIndexString(26),Manage.getIndexString(14)}, new short[2]);
						}else{
							ui.setAlert(Manage.getIndexString(50), Manage.getIndexString(226), new short[]{35,34}, new short[2]);
						}
						Manage.delLargeMapImg();
					}
					break;
				}
				}
			}
			return;
		}
		//使用物品
		if(id==1006){
			if(com instanceof UIMenu){
				if(((UIMenu)com).carry!=null){
					Equipment equ = (Equipment)((UIMenu)com).carry;
					// Short field 7 of the item chooses the result. 1 uses one unit through
					// useGoods; 4 shows message 102; any other value shows message 103.
					if(Pub.getShortData(equ.data_short, 7)==4){
						ui.close();
						Frame.setYellowTextOnScreen(Manage.getIndexString(102));
					}else if(Pub.getShortData(equ.data_short, 7)==1){
						ui.close();
						Game.me.useGoods(equ,(short)1,(byte)1);
					}else{
						ui.close();
						Frame.setYellowTextOnScreen(Manage.getIndexString(103));
					}
				}
			}
			return;
		}
		
		//记录列表
		if(id==1007){
			RecordList re = new RecordList((byte)2);
			re.init();
			ui.addCom(re);
			return;
		}
		//原地满血
		if(id==1008){
			ui.close();
			// Order 1008 is also run by buy case 7 after a paid revive, with com null. The order
			// does not read com.
			Game.me.addAnimation(0, -1, 0, 120, null);
			Game.me.revive();
			return;
		}
		if(id==1009){
			// Confirm alert whose first button runs 2014, which calls MyMIDlet.showDialog(1).
			if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
				ui.setAlert(null, Manage.getIndexString(107), new String[]{Manage.getIndexString(26),Manage.getIndexString(14)}, new short[]{2014,0});
			}else{
				ui.setAlert(null, Manage.getIndexString(107), new short[]{35,34}, new short[]{2014,0});
			}
			return;
		}
		if(id==1010){
			MyGoods g = (MyGoods)com;
			int select = g.getSelectedIndex();
			// The selected row of the goods UI is passed straight through as the boxBuy index.
			// Only indexes 0–4 map to a billing code there.
			boxBuy(select);
			return;
		}
		//购买确认提示
		if(id==1011){
			StringBuffer text = new StringBuffer();
			text.append(TextArea.colorSign);
			text.append('&');
			MyGoods g = (MyGoods)((ChooseAlert)com).carray;
			if(g!=null){
				// Cases 0–5 add a confirm text. Other indexes leave only the colour prefix. The
				// alert keeps g, so order 1012 reads the same selection.
				switch(g.getSelectedIndex()){
				case 0:
					text.append("\"生命药\"能瞬间恢复50%的生命值,是否确认购买?");
					break;
				case 1:
					text.append("\"怒气水\"能瞬间恢复50%的魔法值,是否确认购买?");
					break;
				case 2:
					text.append("\"琥珀\"用于升级天赋<<无法抑制>>,是否确认购买?");
					break;
				case 3:
					text.append("\"冰魄\"用于升级天赋<<暴躁>>,是否确认购买?");
					break;
				case 4:
					text.append("\"玄铁\"用于升级天赋<<疯乱>>,是否确认购买?");
					break;
				case 5:
					text.append("\"经验泉\"购买之后角色等级立刻提升一级,是否确认购买?");
					break;
				default:
					break;
				}
			}
			ui.setAlert(null, text.toString(), new short[]{35,34}, new short[]{1012,0}, g);
			return;
		}
		//短信计费
		if(id==1012){
			ui.close();
			// The full-screen "sending" alert is added before any send, so it shows whichever
			// branch runs.
			FullScreenAlert a = new FullScreenAlert((byte)5);
			a.str = "短信发送中";
			ui.addCom(a);
			MyGoods g = (MyGoods)((ChooseAlert)com).carray;
			String buyStr = null;
			if(g!=null){
				switch(g.getSelectedIndex()){
				case 0:
					// sendMsgType uses the same numbers as the cases of buy: 0–5 for goods, 7 for
					// revive (order 1017), 9 and 10 for the two upgrade cases.
					MyMIDlet.instance.sendMsgType = 0;
					// With Vesion 1, the break after SendMsg leaves buyStr null, so the Vesion-2
					// purchase below is skipped.
					if(MyMIDlet.Vesion==1){
						MyMIDlet.instance.SendMsg("SMS_ORDER_CODE_03", "10600000000");
						break;
					}
					if(MyMIDlet.Vesion==2){
						buyStr = "MM_PAYCODE_03";
					}
					break;
				case 1:
					MyMIDlet.instance.sendMsgType = 1;
					if(MyMIDlet.Vesion==1){
						MyMIDlet.instance.SendMsg("SMS_ORDER_CODE_04", "10600000000");
						break;
					}
					if(MyMIDlet.Vesion==2){
						buyStr = "MM_PAYCODE_04";
					}
					break;
				case 2:
					MyMIDlet.instance.sendMsgType = 2;
					if(MyMIDlet.Vesion==1){
						MyMIDlet.instance.SendMsg("SMS_ORDER_CODE_05", "10600000000");
						break;
					}
					if(MyMIDlet.Vesion==2){
						buyStr = "MM_PAYCODE_05";
					}
					break;
				case 3:
					MyMIDlet.instance.sendMsgType = 3;
					if(MyMIDlet.Vesion==1){
						MyMIDlet.instance.SendMsg("SMS_ORDER_CODE_06", "10600000000");
						break;
					}
					if(MyMIDlet.Vesion==2){
						buyStr = "MM_PAYCODE_06";
					}
					break;
				case 4:
					MyMIDlet.instance.sendMsgType = 4;
					if(MyMIDlet.Vesion==1){
						MyMIDlet.instance.SendMsg("SMS_ORDER_CODE_07", "10600000000");
						break;
					}
					if(MyMIDlet.Vesion==2){
						buyStr = "MM_PAYCODE_07";
					}
					break;
				case 5:
					MyMIDlet.instance.sendMsgType = 5;
					if(MyMIDlet.Vesion==1){
						MyMIDlet.instance.SendMsg("SMS_ORDER_CODE_08", "10600000000");
						break;
					}
					if(MyMIDlet.Vesion==2){
						buyStr = "MM_PAYCODE_08";
					}
					break;
				case 6:
					MyMIDlet.instance.sendMsgType = 9;
					break;
				case 7:
					MyMIDlet.instance.sendMsgType = 10;
					break;
				default:
					break;
				}
				// The Vesion-4 send uses config strings 6 and 5 whatever item was picked. With
				// Vesion 2, buy runs only when a paycode was set, which happens for indexes 0–5.
				if(MyMIDlet.Vesion==4){
					MyMIDlet.instance.SendMsg(Manage.gameConfigString[6], Manage.gameConfigString[5]);
				}else if(MyMIDlet.Vesion==2&&buyStr!=null){
					MyMIDlet.instance.mm.buy(buyStr);
				}
			}
			return;
		}
		//开启后续剧情
		if(id==1013){
			// Runs only while activation flag "000" is unset. buy case 6 sets it, so the prompt
			// disappears after the unlock is bought.
			if(!GameInterface.getActivateFlag("000")){
				StringBuffer text = new StringBuffer();
				text.append(TextArea.colorSign);
				text.append('&');
				text.append("开启剧情对所有存档都有效,是否确认开启?");
				// Yes runs 1014, which is boxBuy(11), the story unlock. No runs 1018, which
				// returns to the main menu.
				ui.setAlert(null, text.toString(), new short[]{35,34}, new short[]{1014,1018});
			}
			return;
		}
		if(id==1014){
			boxBuy(11);
			return;
		}
		//购买立即复活
		if(id==1015){
			StringBuffer text = new StringBuffer();
			text.append(TextArea.colorSign);
			text.append('&');
			text.append("购买\"立即复活\",需要200点,折合人民币2元,是否确认购买?");
			// Vesion 4 confirms through order 1017 (an SMS with config strings). Every other
			// version goes through 1016, which is boxBuy(10).
			if(MyMIDlet.Vesion==4){
				ui.setAlert(null, text.toString(), new short[]{35,34}, new short[]{1017,0});
			}else{
				ui.setAlert(null, text.toString(), new short[]{35,34}, new short[]{1016,0});
			}
			return;
		}
		if(id==1016){
			boxBuy(10);
			return;
		}
		if(id==1017){
			ui.close();
			FullScreenAlert a = new FullScreenAlert((byte)5);
			a.str = "短信发送中";
			ui.addCom(a);
			MyMIDlet.instance.sendMsgType = 7;
			if(MyMIDlet.Vesion==4){
				MyMIDlet.instance.SendMsg(Manage.gameConfigString[6], Manage.gameConfigString[5]);
			}else if(MyMIDlet.Vesion==1){
				MyMIDlet.instance.SendMsg("SMS_ORDER_CODE_02", "10600000000");
			}else if(MyMIDlet.Vesion==2){
				MyMIDlet.instance.mm.buy("MM_PAYCODE_02");
			}
			return;
		}
		
		//返回主菜单
		if(id==1018){
			// Leaving the game drops the player and the map's buffers, data and figure lists, then
			// installs a freshly initialised Menu as the frame. Order 1021 below repeats this and
			// also stops all sound.
			Menu menu = new Menu();
			menu.init();
			Game.me = null;
			Game.map.id = 0;
			Game.map.bgBuffer = null;
			Game.map.mapByteData = null;
			Game.map.mapBgData = null;
			Game.map.wholeLayerData = null;
			Game.map.player.removeAllElements();
			Game.mapPlayer.clear();
			Windows.getInstance().setFrame(menu);
			return;
		}
		if(id==1019){
			return;
		}
		//进入广告墙
		if(id==1020){
			StringBuffer text = new StringBuffer();
			text.append(TextArea.colorSign);
			text.append('&');
			text.append("进入广告墙免费下载软件并安装即可获得金币,是否确定进入?");
			ui.setAlert(null, text.toString(), new short[]{35,34}, new short[]{1019,0});
			return;
		}
		//退出到主菜单
		if(id==1021){
			Frame.closeSoundAll();
			Menu menu = new Menu();
			menu.init();
			Game.me = null;
			Game.map.id = 0;
			Game.map.bgBuffer = null;
			Game.map.mapByteData = null;
			Game.map.mapBgData = null;
			Game.map.wholeLayerData = null;
			Game.map.player.removeAllElements();
			Game.mapPlayer.clear();
			Windows.getInstance().setFrame(menu);
			if(MyMIDlet.Vesion==4){
				// The score submit is wrapped so that an exception is only printed. The switch to
				// the menu has already happened.
				try{
					if(MyActivity.cpinvoke!=null){
						MyActivity.cpinvoke.submitScore(MyMIDlet.instance, Manage.Score, "");
					}

				}catch (Exception e) {
					System.out.println(e.getMessage());
				}
			}
			return;
		}
	}
	
	/**
	 * 处理2000及以上的指令
	 * @param id
	 * @param com
	 */
	public void dealLJ(int id,Component com){
		if(id==2001){
			LargeZone lg = new LargeZone();
			lg.init();
			ui.addCom(lg);
			return;
		}
		if(id==2002){
			MyGoods goods = new MyGoods((byte)0);
			goods.init();
			ui.addCom(goods);
			return;
		}
		if(id==2003){
			MyTask task = new MyTask();
			task.init();
			ui.addCom(task);
			return;
		}
		//显示技能列表
		if(id==2004){
			MySkill skillMenu = new MySkill(0);
			skillMenu.init();
			ui.addCom(skillMenu);	
			return;
		}
		//显示记录列表
		if(id==2005){
			RecordList re = new RecordList((byte)1);
			re.init();
			ui.addCom(re);
			return;
		}
		if(id==2006){
			TextAlert textAlert = new TextAlert();
			if(Manage.getGameConfigData(4)==0){
				// Config value 4 indexes gameConfigString; 0 shows the literal text instead. The
				// box is centred at two thirds size. Example: width 480, height 800, uiCloseHeight
				// 40 gives x 80, y 113, w 320, h 493.
				textAlert.setString("默认", Windows.width/6, Windows.height/6-Windows.uiCloseHeight/2,Windows.width*2/3,Windows.height*2/3-Windows.uiCloseHeight, 3,(byte)0);
			}else{
				textAlert.setString(Manage.gameConfigString[Manage.getGameConfigData(4)],Windows.width/6, Windows.height/6-Windows.uiCloseHeight/2,Windows.width*2/3,Windows.height*2/3-Windows.uiCloseHeight, 3,(byte)0);
			}
			textAlert.cmdRight = CommandBar.Back;
			textAlert.rightCommand = 0;
			ui.addCom(textAlert);
			return;
		}
		//天赋技能列表
		if(id==2007){
			MySkill skillMenu = new MySkill(1);
			skillMenu.init();
			ui.addCom(skillMenu);	
			return;
		}
		if( id==2008){
			MyGoods goods = new MyGoods((byte)1);
			goods.init();
			ui.addCom(goods);	
			return;
		}
		if(id == 2009){
			if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
				// Config value 5 picks the yes action: nonzero exits through 2013; zero runs 2014,
				// showDialog(1).
				if(Manage.getGameConfigData(5)!=0){
					ui.setAlert(null, Manage.getIndexString(25), new String[]{Manage.getIndexString(26),Manage.getIndexString(14)}, new short[]{2013,0});
				}else{
					ui.setAlert(null, Manage.getIndexString(25), new String[]{Manage.getIndexString(26),Manage.getIndexString(14)}, new short[]{2014,0});
				}
			}else{
				if(Manage.getGameConfigData(5)!=0){
					ui.setAlert(null, Manage.getIndexString(25), new short[]{35,34}, new short[]{2013,0});
				}else{
					ui.setAlert(null, Manage.getIndexString(25), new short[]{35,34}, new short[]{2014,0});
				}
			}
			return;
		}
		if(id==2010){
			return;
		}
		//保存记录
		if(id==2011){
			ui.close();
			// The selected row of the record list becomes the save slot before saveRecord runs.
			Game.recordID = (byte)com.getSelectedIndex();
			((Game)Windows.frame).saveRecord();
			Frame.setYellowTextOnScreen("保存成功");
			return;
		}
		if(id==2012){
			UIMenu menu = new UIMenu((byte)0);
			menu.init();
			ui.addCom(menu);
			return;
		}
		if(id==2013){
			MyMIDlet.instance.exit();
			return;
		}
		if(id==2014){
			MyMIDlet.instance.showDialog(1);
			return;
		}
		//技能升级
		if(id==2015){
			// UI 606 is the skill list. Its selected index is also the index into Game.me.mySkill.
			MySkill sk = (MySkill)ui.get((short)606);
			if(sk==null){
				return;
			}
			int cur = sk.getSelectedIndex();
			if(Game.me.mySkill==null){
				return;
			}
			Skill skill = (Skill)Game.me.mySkill.elementAt(cur);
			// Field 57 of the skill data is the id of the next-level skill. When field 59 is
			// nonzero, the percentage shown comes from the skill that 59 points to, taken one step
			// further through its field 57.
			Skill skillnext =Manage.getOneSkill(Skill.getShortData(skill.getDataId(), (byte)57));
			Skill show = skillnext;
			if(Skill.getShortData(skill.getDataId(), (byte)59)!=0){
				show = Manage.getOneSkill(Skill.getShortData(Skill.getShortData(skill.getDataId(), (byte)59),(byte)57));
			}
			short cid = Pub.getShortData(skill.data_short, 4);
			Pub.setShortData(skill.data_short, 4, cid);
			// Field 6 of the next skill is the required player level. A value above 30 is treated
			// as the top level, and only a notice is shown.
			int level = Skill.getShortData(skillnext.getDataId(), (byte)6);
			if(level>30){
				if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
					ui.setAlert(null, "技能等级已满", new String[]{Manage.getIndexString(14)}, new short[1]);
				}else{
					ui.setAlert(null, "技能等级已满", new short[]{34}, new short[1]);
				}
			}else{
				// Field 58 is the gold cost. It is checked against Pub.moneys after the level
				// check, and order 2017 deducts it.
				int moneys = Skill.getShortData(skillnext.getDataId(), (byte)58);
				StringBuffer hint = new StringBuffer();
				hint.append(TextArea.colorSign).append('\u0011');
				if(cur == 0){
					hint.append(Manage.getIndexString(80));
					hint.append(Skill.getShortData(show.getId(), (byte)19)).append("%");
					hint.append(Manage.getIndexString(81));
				}else if(cur == 1){
					hint.append(Manage.getIndexString(77));
					// Heal's percentage is column 28, where the heal reads it; 19 is damage.
					hint.append(Skill.getShortData(show.getId(), (byte)28)).append("%");
					hint.append(Manage.getIndexString(78));
				}else if(cur == 2){
					hint.append(Manage.getIndexString(79));
				}
				hint.append('\n');
				hint.append("当前技能等级为"+Skill.getShortData(skill.getDataId(),(byte)1));
				hint.append('\n');
				if(Skill.getShortData(skill.getDataId(), (byte)59)!=0){
					hint.append("学习这级技能需要等级"+level+"级,消耗金币"+moneys+",");
				}else{
					hint.append("学习这级技能需要等级"+level+"级,消耗金币"+moneys+",");
				}
				// Level is checked before gold, so a player short on both sees only the level
				// message. Only when both pass does yes run order 2017 with skillnext carried.
				if(Pub.getShortData(Game.me.data_short, Figure.short_level)<level){
					hint.append("你等级不够!");
					if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
						ui.setAlert(null, hint.toString(), new String[]{Manage.getIndexString(14)}, new short[1]);
					}else{
						ui.setAlert(null, hint.toString(), new short[]{34}, new short[1]);
					}
				}else if(Pub.moneys<moneys){
					hint.append("你金币不够!");
					if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
						ui.setAlert(null, hint.toString(), new String[]{Manage.getIndexString(14)}, new short[1]);
					}else{
						ui.setAlert(null, hint.toString(), new short[]{34}, new short[1]);
					}
				}else{
					hint.append("是否学习?");
					if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
						ui.setAlert(null, hint.toString(), new String[]{Manage.getIndexString(26),Manage.getIndexString(14)}, new short[]{2017,0},skillnext);
					}else{
						ui.setAlert(null, hint.toString(), new short[]{35,34}, new short[]{2017,0},skillnext);
					}
				}
			}
			return;
		}
		//天赋升级
		if(id==2016){
			MySkill sk = (MySkill)ui.get((short)607);
			if(sk==null){
				return;
			}
			int cur = sk.getSelectedIndex();
			Skill skill = null;
			// Rows 0 and 1 upgrade skills 1 and 2 of the player's pet, and need the pet to exist.
			// Row 2 upgrades the player's own skill 2.
			if(cur==0){
				 Figure fig = Game.getMyPet(Game.me);
				 if(fig==null){
					 if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
						 ui.setAlert(null, "没有哮天犬,无法升级此技能", new String[]{Manage.getIndexString(14)}, new short[1]);
					 }else{
						 ui.setAlert(null, "没有哮天犬,无法升级此技能", new short[]{34}, new short[1]);
					 }
					 return;
				 }
				 skill = (Skill)fig.mySkill.elementAt(1);
			}else if(cur==1){
				 Figure fig = Game.getMyPet(Game.me);
				 if(fig==null){
					 if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
						 ui.setAlert(null, "没有哮天犬,无法升级此技能", new String[]{Manage.getIndexString(14)}, new short[1]);
					 }else{
						 ui.setAlert(null, "没有哮天犬,无法升级此技能", new short[]{34}, new short[1]);
					 }
					 return;
				 }
				 skill = (Skill)fig.mySkill.elementAt(2);
			}else if(cur==2){
				 skill = (Skill)Game.me.mySkill.elementAt(2);
			}
			// Short field 4 of the skill is the talent row id in data table 50. A missing row, or
			// a level (column 1) above 10, counts as full.
			short talentRow[] = Manage.getIndexData(Pub.getShortData(skill.data_short, 4), 50);
			if(talentRow==null){
				if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
					ui.setAlert(null, "天赋等级已满", new String[]{Manage.getIndexString(14)}, new short[1]);
				}else{
					ui.setAlert(null, "天赋等级已满", new short[]{34}, new short[1]);
				}
			}else if(talentRow[1]>10){
				if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
					ui.setAlert(null, "天赋等级已满", new String[]{Manage.getIndexString(14)}, new short[1]);
				}else{
					ui.setAlert(null, "天赋等级已满", new short[]{34}, new short[1]);
				}
			}else{
				// The cost is one unit of item cur+7. Holding any stack of it is enough to offer
				// the upgrade. Example: cur 1 needs item 8, and yes runs order 2019.
				int rocks = 1;
				StringBuffer hint = new StringBuffer();
				hint.append(TextArea.colorSign).append('\u0011');
				hint.append("每升一级").append(Manage.getIndexString(82)).append(Manage.getIndexString(cur+83)).append("1%").append('\n');
				hint.append("当前等级为").append(talentRow[1]-1).append('\n');
				Equipment rock = Manage.getThisEquipment(cur+7);
				hint.append("学习下一级技能需要消耗"+Manage.getIndexString(cur+61)).append(TextArea.colorSign).append('\u0011').append(rocks).append("个.");
				if(rock!=null){
					hint.append("是否升级天赋?");
					if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
						ui.setAlert(null, hint.toString(), new String[]{Manage.getIndexString(26),Manage.getIndexString(14)}, new short[]{(short)(cur+2018),0},skill);
					}else{
						ui.setAlert(null, hint.toString(), new short[]{35,34}, new short[]{(short)(cur+2018),0},skill);
					}
				}else{
					hint.append("你当前升级材料不足!");
					if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
						ui.setAlert(null, hint.toString(), new String[]{Manage.getIndexString(14)}, new short[1]);
					}else{
						ui.setAlert(null, hint.toString(), new short[]{34}, new short[1]);
					}
				}
			}
			return;
		}
		//学习技能
		if(id==2017){
			Skill skill = (Skill)((ChooseAlert)com).carray;
			int moneys = Skill.getShortData(skill.getDataId(), (byte)58);
			for (int i = 0; i < Game.me.mySkill.size(); i++) {
				// The new skill replaces the held one whose field 3 matches, at the same index.
				// That keeps the list order that order 2015's selection relies on.
				Skill s = (Skill)Game.me.mySkill.elementAt(i);
				if(Skill.getShortData(s.getId(),(byte)3)==Skill.getShortData(skill.getId(),(byte)3)){
					Game.me.mySkill.setElementAt(skill, i);
					break;
				}
			}
			Pub.moneys-=moneys;
			if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
				ui.setAlert(null, "升级成功,当前等级为"+Skill.getShortData(skill.getDataId(),(byte)1), new String[]{Manage.getIndexString(14)}, new short[1]);
			}else{
				ui.setAlert(null, "升级成功,当前等级为"+Skill.getShortData(skill.getDataId(),(byte)1), new short[]{34}, new short[1]);
			}
			return;
		}
		//确认升级天赋
		if(id==2018||id==2019||id==2020){
			// The talent level is field 4 of the skill. The success text uses the row for the old
			// value. For example, if cid's row gives talentRow[1]=3, the prompt of order 2016 showed 2 and
			// this shows 3.
			Skill sk = (Skill)((ChooseAlert)com).carray;
			short cid = Pub.getShortData(sk.data_short, 4);
			Pub.setShortData(sk.data_short, 4, (short)(cid+1));
			short talentRow[] = Manage.getIndexData(cid, 50);
			// Consumes one material per order: 2018→7, 2019→8, 2020→9, the same item ids checked
			// in order 2016 (cur+7).
			Manage.delOneMyEqu(id+7-2018);
			if(Pub.resId!=1&&Pub.resId!=3&&Pub.resId!=10&&Pub.resId!=0&&Pub.resId!=11&&Pub.resId!=12){
				ui.setAlert(null, "升级成功,当前等级为"+talentRow[1], new String[]{Manage.getIndexString(14)}, new short[1]);
			}else{
				ui.setAlert(null, "升级成功,当前等级为"+talentRow[1], new short[]{34}, new short[1]);
			}
			Manage.addScore(Manage.UpdateSkill_Score);
			return;
		}
		if(id==2021){
			// Starts a new game: a fresh Game frame with autoDo reset, map 1 loaded, then init,
			// then installed as the window's frame.
			Game game = new Game();
			Game.autoDo = new Vector<Object>();
			game.initThisMap(1);
			game.init();
			Windows.getInstance().setFrame(game);
			return;
		}
	}
	
	@Override
	public void doDefineOrder(int id,Component com){
		System.out.println("游戏执行指令="+id);
		super.doDefineOrder(id, com);
		if(id==-1){
			ui.close();
		}
		// super.doDefineOrder always runs first. -1 also closes the top UI. Ids 1000–1999 go to
		// dealCJB and 2000 and above to dealLJ. Other ids are left to the base class alone.
		if(id>=1000&&id<2000){
			dealCJB(id,com);
		}
		if(id>=2000){
			dealLJ(id, com);
		}
	}
	
	/**
	 * 接任务初始化提示框是否接受
	 * */
	public void initGetTaskDialog(short id){
		// Field 13 of the task is its accept dialogue id, one-based like the other dialogue ids.
		// When it is set, the dialogue is queued carrying the task id; when it is 0, a TaskAlert
		// for the task opens instead.
		ui.close();
		short getID = Task.getShortData(id, (byte)13);
		if(getID!=0){
			Dialogue d = new Dialogue(getID-1);
			((Game)Windows.frame).talks.addElement(d);
			d.carray = new short[]{id};
		}else{
			TaskAlert ta = new TaskAlert(id);
			ta.init();
			ui.addCom(ta);
		}
	}
	
	//根据已接任务判断能否进入所选地图
	public boolean canChangeMap(byte type,short index){
		// Each destination needs one held task, in any state. Type 0 uses indexes 0–5 with tasks
		// 3, 11, 26, 35, 12 and 55; index 3 also needs getComplete()==1. Any other type uses
		// indexes 0–2 with tasks 45, 35 and 46. An empty task list or an unknown index returns
		// false.
		if(type==0){
			if(index==0){
				for (int i = 0; i < Manage.myTask.size(); i++) {
					Task t = (Task)Manage.myTask.elementAt(i);
					if(Pub.getShortData(t.data_short, 0) == 3){
						return true;
					}
				}
				return false;
			}else if(index == 1){
                for (int i = 0; i < Manage.myTask.size(); i++) {
                    Task t = (Task)Manage.myTask.elementAt(i);
                    if(Pub.getShortData(t.data_short, 0) == 11){
                        return true;
                    }
                }
				return false;
			}else if(index == 2){
                for (int i = 0; i < Manage.myTask.size(); i++) {
                    Task t = (Task)Manage.myTask.elementAt(i);
                    if(Pub.getShortData(t.data_short, 0) == 26){
                        return true;
                    }
                }
				return false;
			}else if(index == 3){
                for (int i = 0; i < Manage.myTask.size(); i++) {
                    Task t = (Task)Manage.myTask.elementAt(i);
                    if(Pub.getShortData(t.data_short, 0) == 35&&t.getComplete()==1){
                        return true;
                    }
                }
                return false;
			}else if(index == 4){
                for (int i = 0; i < Manage.myTask.size(); i++) {
                    Task t = (Task)Manage.myTask.elementAt(i);
                    if(Pub.getShortData(t.data_short, 0) == 12){
                        return true;
                    }
                }
                return false;
			}else if(index == 5){
                for (int i = 0; i < Manage.myTask.size(); i++) {
                    Task t = (Task)Manage.myTask.elementAt(i);
                    if(Pub.getShortData(t.data_short, 0) == 55){
                        return true;
                    }
                }
                return false;
			}
		}else{
			if(index==0){
                for (int i = 0; i < Manage.myTask.size(); i++) {
                    Task t = (Task)Manage.myTask.elementAt(i);
                    if(Pub.getShortData(t.data_short, 0) == 45){
                        return true;
                    }
                }
				return false;
			}else if(index == 1){
                for (int i = 0; i < Manage.myTask.size(); i++) {
                    Task t = (Task)Manage.myTask.elementAt(i);
                    if(Pub.getShortData(t.data_short, 0) == 35){
                        return true;
                    }
                }
				return false;
			}else if(index == 2){
                for (int i = 0; i < Manage.myTask.size(); i++) {
                    Task t = (Task)Manage.myTask.elementAt(i);
                    System.out.println("Task Id = "+Pub.getShortData(t.data_short, 0));
                    if(Pub.getShortData(t.data_short, 0) == 46){
                        return true;
                    }
                }
				return false;
			}
		}
		return false;
	}
	/**
	 * Static Handler built when the class is initialised, so it posts to the looper of the thread
	 * that first loads DealGame. Message 1 shows msg.obj as a long toast; message 2 opens the
	 * billing view through readyBuy.
	 */
	public static Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(MyMIDlet.instance, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case 2:
				readyBuy();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	/* 计费结果提示，不做处理 */
	public static void buyHint(String str){
	}
	/**
	 * 计费失败
	 * */
	public static void buyFalse(){
		
 		// On failure the top UI is closed unless the UI count is 1. sendMsgType is reset to -1 so
 		// no purchase stays pending.
 		Toast.makeText(MyMIDlet.instance, "购买失败", Toast.LENGTH_SHORT).show();
		if(MyMIDlet.instance.win.frame.ui.getUIsize()!=1){
			MyMIDlet.instance.win.frame.ui.close();
		}
		MyMIDlet.instance.sendMsgType = -1;
	}
	
	/**
	 * 计费成功
	 * */
	public static void buy(byte index){
		// Every case starts with closeAll. The alert at the end shows the text, with one button
		// (label 34, action 0).
		MyMIDlet.instance.win.frame.ui.closeAll();
		StringBuffer text = new StringBuffer();
		text.append(TextArea.colorSign);
		text.append('&');
		Equipment equ;
		switch(index){
		case 0:
			text.append("\"生命药\"5个购买成功,请注意及时存档.");
			// After addGoods, the stack count is raised by 4 for items 1 and 2 and by 1 for items
			// 7–9.
			Manage.addGoods(1, 0);
			equ = Manage.getThisEquipment(1);
			equ.setNums(equ.getNums()+4);
			break;
		case 1:
			text.append("\"怒气水\"5个购买成功,请注意及时存档.");
			Manage.addGoods(2, 0);
			equ = Manage.getThisEquipment(2);
			equ.setNums(equ.getNums()+4);
			break;
		case 2:
			text.append("\"琥珀\"2个购买成功,请注意及时存档.");
			Manage.addGoods(7, 0);
			equ = Manage.getThisEquipment(7);
			equ.setNums(equ.getNums()+1);
			break;
		case 3:
			text.append("\"冰魄\"2个购买成功,请注意及时存档.");
			Manage.addGoods(8, 0);
			equ = Manage.getThisEquipment(8);
			equ.setNums(equ.getNums()+1);
			break;
		case 4:
			text.append("\"玄铁\"2个购买成功,请注意及时存档.");
			Manage.addGoods(9, 0);
			equ = Manage.getThisEquipment(9);
			equ.setNums(equ.getNums()+1);
			break;
		case 5:
			text.append("\"经验泉\"1个购买成功,你已经成功升级,请注意及时存档.");
			Manage.addOneLevel();
			break;
		// Case 6 stores the "yjtom" record and sets activation flag "000", the flag that order
		// 1013 checks. Index 8, like any other value without a case, shows only the colour prefix.
		case 6:
			Windows.getInstance();
			Windows.frame.ui.close();
			text.append("杨戬无双后续剧情全部开启,请注意及时存档.");
			JFile.add_RMSStore("yjtom", new byte[]{1});
			GameInterface.setActivateFlag("000", true);
			break;
		case 7:
			text.append("你已经成功复活,请注意及时存档.");
			// Revive runs through the frame's own deal object with order 1008, the same path as
			// the in-game option.
			MyMIDlet.instance.win.frame.ui.deal.doDefineOrder(1008, null);
			break;
		case 9:
			text.append("角色最大生命上限提升一倍,请注意及时存档.");
			JFile.add_RMSStore("updatahp", new byte[]{1});
			Manage.upDateMyHp();
			break;
		case 10:
			text.append("双倍经验购买成功,请注意及时存档.");
			JFile.add_RMSStore("updataexp", new byte[]{1});
			break;
		default:
			break;
		}
		MyMIDlet.instance.win.frame.ui.setAlert(null,text.toString(), new short[]{34}, new short[1]);
	}
	/**
	 * Set by readyBuy each time the billing view is shown.
	 */
	public static BillingView billingView=null;// 计费界面
	public static void exit(){
		// Undoes what boxBuy and readyBuy changed: keys are allowed again and the main layout
		// replaces the billing view.
		MyActivity.allowKey = true;
		MyMIDlet.instance.setContentView(R.layout.main);
		// The new view takes the keys and the pad's presses, so held keys repeat again.
		MyMIDlet.instance.win = Windows.getInstance();
		if (Windows.keyboard != null)
			Windows.keyboard.win = Windows.getInstance();
	}
	/**
	 * The billing code passed to readyBuy. boxBuy overwrites it only for indexes 0–4, 10 and 11;
	 * any other index keeps the previous code.
	 */
	public static String billingIndex = "000";
	/**
	 * Every outcome ends in exit(). Only success grants anything, and error calls buyHint, whose
	 * body is empty.
	 */
	public static GameInterface.BillingViewCallBack callback = new GameInterface.BillingViewCallBack() {

		@Override
		public void onBillingFinish() {
			// 此处通知界面计费点购买行为结束返回,用户购买成功在onBillingSuccess中回调
            exit();
		}

		@Override
		public void onBillingSuccess() {
			// 此处通知游戏用户购买成功
			if(boxBuyIndex<10){
				if(boxBuyIndex==0){
					buy((byte)0);
				}else if(boxBuyIndex==1){
					buy((byte)1);
				}else if(boxBuyIndex==2){
					buy((byte)2);
				}else if(boxBuyIndex==3){
					buy((byte)3);
				}else if(boxBuyIndex==4){
					buy((byte)4);
				}
			}else{
				if(boxBuyIndex==10){
					buy((byte)7);
				}else if(boxBuyIndex==11){
					buy((byte)6);
				}
			}
			exit();
		}

		@Override
		public void onUserOperCancel() {
			// 此处通知界面用户取消购买
			exit();
		}

		@Override
		public void onUserOperError(int errorCode) {
			// 此处通知界面购买出现某种错误，错误码为errorCode
			buyHint("购买失败!");
			exit();
		}
	};
	public static void readyBuy() {
		// Runs from mHandler message 2. It builds the billing view for the current billingIndex
		// with the shared callback and makes it the content view.
		billingView = GameInterface.getBillingView(MyMIDlet.instance, 0, callback, billingIndex);
		MyMIDlet.instance.setContentView(billingView);
	}
	/**
	 * Set by boxBuy and read back by the callback once billing succeeds.
	 */
	public static int boxBuyIndex = 0;
	public void boxBuy(int index){
		// Index to billing code: 0–4 give "002"–"006", 10 gives "001", 11 gives "000". Example:
		// boxBuy(10) from order 1016 uses "001", and success runs buy(7), a revive.
		boxBuyIndex = index;
		if(index<10){
			if(index==0){
				billingIndex = "002";
			}else if(index==1){
				billingIndex = "003";
			}else if(index==2){
				billingIndex = "004";
			}else if(index==3){
				billingIndex = "005";
			}else if(index==4){
				billingIndex = "006";
			}
		}else{
			if(index==10){
				billingIndex = "001";
			}else if(index==11){
				billingIndex = "000";
			}
		}
		// The billing view is opened through the handler message, not called directly. Keys are
		// blocked right after posting, and exit() lets them through again.
		Message msg = new Message();
		msg.what =2;
		msg.obj = "购买";
		mHandler.sendMessage(msg);
		MyActivity.allowKey = false;
	}
}
