package com.lanmera.tom.game;
import com.lanmera.data.Figure;
import com.lanmera.data.Manage;
import com.lanmera.data.Skill;
import com.lanmera.data.Task;
import com.lanmera.engine.MapEngine;
import com.lanmera.ui.Component;
import com.lanmera.ui.myswing.NPCMenu;
import com.lanmera.ui.special.LargeMap;
import com.lanmera.ui.text.Dialogue;
import com.lanmera.ui.text.TaskAlert;
import com.lanmera.ui.text.TextClear;
import com.lanmera.util.KeyCode;
import com.lanmera.util.Pub;
import java.util.Vector;

/**
 * 游戏主界面,需要显示和处理所有游戏数据操作
 */
public class Game extends Frame {
	
	public static Figure me=null; //主控制人物
	public static Figure control=null; //操作人物
	
	public static Figure attacker = null; //用于保存攻击的目标
	
	public static MapEngine map=null;
	
	public static Vector autoDo=new Vector(); //系统自动操作队列
	
	public boolean hasJump=false; //是否跳过xx章节
	
	TextClear t=null;
	public Vector talks=new Vector();		//会话
	public Vector onMapAnim=new Vector();
	
	public boolean jump=false; //主角是否跳过剧情
	
	/**
	 * 处理所有会话需要的按键
	 * @param keyCode
	 * @return 是否有会话处理了该按键
	 */
	public boolean pressedTalk(int keyCode){
		// Only the first queued dialogue sees the key, and the key counts as handled while any
		// dialogue is queued, even if that dialogue does not finish on it.
		if(talks!=null && talks.size()>0){
			Dialogue talk=(Dialogue)talks.elementAt(0);
			if(talk.keyPressed(keyCode,KeyCode.getKeyCode(keyCode))){
				// When a finished dialogue carries data, its first short is a task id whose alert
				// is shown before the dialogue leaves the queue.
				if(talk.carray!=null){
					short taskId=((short[])talk.carray)[0];
					initTaskAlert(taskId);
				}
				talks.removeElementAt(0);
			}
			return true;
		}else
			return false;
	}
	
	@Override
	protected void keyPressed(int keyCode) {
		if(Windows.tempThread.isWait() || (gauge!=null && gauge.isVisible())){
			return;
		}
		
		if(KeyCode.getKeyCode(keyCode)==10){
			//*键跳过剧情
			System.out.println("key Star");
			if(!jump && map!=null && map.id==2){
				Component com1=ui.get((short)700);
				Component com2=ui.get((short)701);

				if(com1==null && com2==null){
					// Setting jump also stops the skip from firing again, since every skip path
					// checks !jump first.
					jump=true;  //很重要不能删除
					ui.closeAll();

					talks=new Vector();
					autoDo=new Vector();
					me.removeAllBuff();
					initThisMap(43);

					return;
				}

				//必须把此弹框关闭
				if(ui.keyPressed(keyCode)) return;
			}
		}
		
		// Priority order: dialogue, then the auto-action queue (which swallows keys while
		// non-empty), then the UI, then the controlled figure.
		if(pressedTalk(keyCode)){
			
		}else if(autoDo!=null && autoDo.size()>0){
			
		}else if(ui.keyPressed(keyCode)) {
			
		}else if(control!=null){
			control.keyPressed(keyCode,KeyCode.getKeyCode(keyCode));
		}
	}
	
	@Override
	protected void keyReleased(int keyCode) {
		// Releases are dropped while auto actions are pending or any UI component is open.
		if((autoDo!=null && autoDo.size()>0) || !ui.isEmpty())  return;
		
		KeyCode.getNums(keyCode);
		
		if(control!=null){
			control.keyReleased(keyCode,-1);
		}
	}
	
	/**
	 * 当使用功能键时需要处理的事情
	 * @param id
	 */
	@Override
	public void doFunctionKeys(int id){
		// Ids 1 and 3 use quick slots 0 and 1; ids 10, 0 and 11 use skills at index 0, 1 and 2.
		// mySkill therefore needs at least three entries, or elementAt throws.
		switch(id){
		case 1:
			if(Manage.comEqu!=null && Manage.comEqu[0]!=null)
				me.useGoods(Manage.comEqu[0],(short)1,(byte)1);		break;
		case 3:
			if(Manage.comEqu!=null && Manage.comEqu[1]!=null)
				me.useGoods(Manage.comEqu[1],(short)1,(byte)1);		break;
		case 7:
		case 9:
			break;
		case 0:
			if(me!=null && me.mySkill!=null){
				Skill skill=(Skill)me.mySkill.elementAt(1);
				useSkill(skill.getId(),me,null);
			}
			break;
		case 10:
			if(me!=null && me.mySkill!=null){
				Skill skill=(Skill)me.mySkill.elementAt(0);
				useSkill(skill.getId(),me,null);
			}
			break;
		case 11:
			if(me!=null && me.mySkill!=null){
				Skill skill=(Skill)me.mySkill.elementAt(2);
				useSkill(skill.getId(),me,null);
			}
			break;
		}
	}

	@Override
	protected void pointerReleased(int x,int y){
		if(Windows.tempThread.isWait())  return;
		ui.pointerReleased(x, y);
	}
	
	@Override
	protected void pointerDragged(int x,int y){
		if(Windows.tempThread.isWait())  return;
		ui.pointerDragged(x, y);
	}
	
	@Override
	protected void pointerPressed(int x,int y) {
		if(Windows.tempThread.isWait() || (gauge!=null && gauge.isVisible())){
			return;
		}
		
		// The 97x44 area at the top left acts as the skip button, only on map 2.
		if(!jump && Pub.isIntersection(x, y, 0, 0, 97, 44) && map!=null && map.id==2){
			if(hasJump){
				ui.closeAll();
				if(onMapAnim!=null){  //必须放在这里不然里面的地图特效动画不能清空
					onMapAnim.removeAllElements();
				}

				jump=true;   //很重要不能删除

				talks=new Vector();
				autoDo=new Vector();
				me.removeAllBuff();
				initThisMap(1);
				
				return;
			}else{
				Component com1=ui.get((short)700);
				Component com2=ui.get((short)701);
				System.out.println("跳过剧情被点中。目标x="+x+",y="+y);
				if(com1==null && com2==null){
					ui.closeAll();
					if(onMapAnim!=null){  //必须放在这里不然里面的地图特效动画不能清空
						onMapAnim.removeAllElements();
					}

					jump=true;   //很重要不能删除

					talks=new Vector();
					autoDo=new Vector();
					me.removeAllBuff();
					initThisMap(43);

					return;
				}
				//有弹框时交给下面的界面处理
			}
		}
		
		// A tap the UI does not take advances the dialogue as if key 5 was pressed.
		if(ui.pointerPressed(x, y) || pressedTalk(5)){
			
		}else if(Windows.couldAutoGo==false) {
			//不允许自动行走
			
		}else{
			
			// Screen to map coordinates, e.g. ox=100 and x=20 give 120.
			short gotox=(short)(MapEngine.ox+x);
			short gotoy=(short)(MapEngine.oy+y);
			for(int i=0;i<map.player.size();i++) {
				Figure fig=(Figure)map.player.elementAt(i);
				// A tap on a type 3 figure selects it as the target unless its master is the
				// controlled figure. Either way the tap is used up, so no walking follows.
				if(Pub.getByteData(fig.data_byte,Figure.byte_type)==3){
					if(Pub.isIntersection(gotox, gotoy,2,2,fig.getAx(),fig.getAy(),fig.getWidth(),fig.getHeight())){
						if(fig.master!=control){
							attacker=fig;
						}
						return;
					}
				}
			}
			
			if(canCross(gotox,gotoy)){
				attacker=null;
				control.autoGoto(gotox,gotoy);
			}
			return;
		}
	}

	//根据技能id返回我的技能
	public static Skill getSkillById(int id,Figure figure){
		Skill skill=null;
		// Returns null when no skill has the id; figure.mySkill must not be null.
		for(int i=0;i<figure.mySkill.size();i++){
			Skill skills=(Skill)figure.mySkill.elementAt(i);
			if(id==skills.getId()){
				skill=skills;
				break;
			}
		}
		return skill==null ? null : skill;
	}

	//返回一个角色身边是否有NPC
	public static Figure getNearNPC(Figure pos){
		Figure f;
		// Scans from last to first, so where NPCs overlap the one added last wins. The test uses
		// 15-pixel-high strips at the cross points.
		for(int i=map.player.size()-1;i>-1;i--){
			f=(Figure)map.player.elementAt(i);
			if(2 == Pub.getByteData(f.data_byte, Figure.byte_type) &&//必须为NPC类型
				Pub.isIntersection(pos.getCrossX(), pos.getCrossY(), pos.getWidth(), 15, 
						f.getCrossX(), f.getCrossY(),f.getWidth(),15) 
			){
				return f;
			}
		}
		
		return null;
	}
	
	//查找NPC身上的接的任务,包括可做的和正在做的
	public static Vector getThisNpcTask(Figure pos){
		Vector matched=new Vector();
		short[][] task=Manage.getData(3);
		int id=Pub.getIntData(pos.data_int, Figure.int_id);
		
		for(int i=0;i<task.length;i++){
			// Column 16 holds the NPC that gives the task and column 17 the NPC that completes it.
			// A task with both matching is added once.
			int getTaskNPCid=task[i][16];
			int completeTaskNPCid=task[i][17];
			
			if(id==getTaskNPCid || id==completeTaskNPCid){
				matched.addElement(task[i]);
			}
		}
		
		return matched;
	}

	//查找NPC身上可接的任务
	public static Vector getThisNpcGetTask(Figure f){
		Vector matched=new Vector();
		short[][] task=Manage.getData(3);
		int id=Pub.getIntData(f.data_int, Figure.int_id);
		
		for(int i=0;i<task.length;i++){
			int getTaskNPCid=task[i][16];
			short taskValue=task[i][17];
			
			if(id==getTaskNPCid){
				matched.addElement(task[i]);
			}
		}
		
		return matched;
	}

	//查找NPC身上的可完成的任务
	public static Vector getThisNpcCompleteTask(Figure f){
		Vector matched=new Vector();
		short[][] task=Manage.getData(3);
		int id=Pub.getIntData(f.data_int, Figure.int_id);
		
		for(int i=0;i<task.length;i++){
			short taskValue=task[i][16];
			int completeTaskNPCid=task[i][17];
			
			if(id==completeTaskNPCid){
				matched.addElement(task[i]);
			}
		}
		
		return matched;
	}
	
	//初始化任务说明
	public void initTaskAlert(short taskId){
		TaskAlert ta=new TaskAlert(taskId);
		ta.init();
		ui.addCom(ta);
	}
	
	//初始化NPC菜单
	public static void initThisNpcMenu(Figure npc){
		//初始化NPC的功能拓展数据
		short[][] npcFuncationDatas= Manage.getData(53);
		int npcId=Pub.getIntData(npc.data_int, Figure.int_id);
		short[] thisIdNpcFunction=null;
		// There is no break, so the last matching row wins. If no row matches, thisIdNpcFunction
		// stays null and the task branch below throws.
		for(int i=0;i<npcFuncationDatas.length;i++){
			if(npcId==npcFuncationDatas[i][0]){
				thisIdNpcFunction=npcFuncationDatas[i];
			}
		}

		//初始化菜单
		NPCMenu npcMenu=new NPCMenu();
		npcMenu.setNpc(npc);

		if(Pub.getByteData(npc.data_byte, Figure.byte_canGetTask)!=0 ||
				Pub.getByteData(npc.data_byte, Figure.byte_doTask)==1 ||
				Pub.getByteData(npc.data_byte, Figure.byte_canCompleteTask)==1){
			// Inserts 76 and 1002 after the NPC id, e.g. {5,30,31} becomes {5,76,1002,30,31}.
			short[] newshorts=new short[thisIdNpcFunction.length+2];
			newshorts[0]=thisIdNpcFunction[0];
			newshorts[1]=76;
			newshorts[2]=1002;
			System.arraycopy(thisIdNpcFunction, 1, newshorts, 3, thisIdNpcFunction.length-1) ;
			npcMenu.allPro=newshorts;
		}else{
			npcMenu.allPro=thisIdNpcFunction;
		}
		npcMenu.init();
		Windows.getWindow_2();
		Windows.frame.ui.addCom(npcMenu);
	}
	
	/**
	 * 扫描我的任务,处理所有关于任务事件
	 * @param type
	 * @param ids
	 */
	public static boolean scanMyTask(byte type,int ids){
		
		Figure npc=getNearNPC(me);  //角色身边的NPC
		if(npc!=null) {
			// NPCs 12 and 23 open the large map in mode 0 or 1 in place of a menu.
			if(12==Pub.getIntData(npc.data_int, Figure.int_id)){
				LargeMap large=new LargeMap((byte)0);
				large.init();
				Windows.getWindow_2();
				Windows.frame.ui.addCom(large);
				return true;
			}else if(23==Pub.getIntData(npc.data_int, Figure.int_id)){
				LargeMap large=new LargeMap((byte)1);
				large.init();
				Windows.getWindow_2();
				Windows.frame.ui.addCom(large);
				return true;
			}
			else if(npc.getId()==2){
				System.out.println("你和狗对话?");
				return false;
			}else if(11==Pub.getIntData(npc.data_int, Figure.int_id)){
                return false;
			}
		}

		if(Manage.myTask.size()==0){
			if(npc!=null){
				initThisNpcMenu(npc);
				return true;
			}
			return false;
		}
		
		Task task;
		for(int i=0;i<Manage.myTask.size();i++){
			task=(Task)Manage.myTask.elementAt(i);
			short taskId=Pub.getShortData(task.data_short, 0);
			
			//2说话任务
			if(type==2 && Task.getShortData(taskId, (byte)19)==2){
				if(npc==null)
							return false;
				
				// Byte 3 equal to 1 means the task is already handed in.
				if(Pub.getByteData(task.data_byte, 3)==1)
							continue;  //当该任务任务完成过了
				
				//按次序做对应的ID的任务action对话
				for(int j=0;j<3;j++){
					short tid=Task.getShortData(taskId, (byte)(10+j));
					int npcId=Pub.getIntData(npc.data_int, Figure.int_id);
					
					if(tid==npcId){
						if(Pub.getByteData(task.data_byte, 0+j)!=1){
							Dialogue dialogue=new Dialogue(Task.getShortData(taskId, (byte)(20 + j))-1);
							Windows.getWindow_2();
							((Game)Windows.frame).talks.addElement(dialogue);
							Pub.setByteData(task.data_byte, 0+j, (byte)1);
							
							Pub.setByteData(npc.data_byte, Figure.byte_canCompleteTask, (byte)0);
						}else
									continue;
						break;
					}else if(tid==0){
								Pub.setByteData(task.data_byte, 0+j, (byte)1);
					}else{
						if(Pub.getByteData(task.data_byte, 0+j)!=1){
									break;
						}
					}
				}
				
				//判断任务是否完成
				if(Pub.getByteData(task.data_byte, 0)==1 && Pub.getByteData(task.data_byte, 1)==1 &&
						Pub.getByteData(task.data_byte, 2)==1 && Pub.getByteData(task.data_byte, 3)!=1){
					// All three steps are done, so the task is completed here; experience and
					// score are given only once.
					Pub.setByteData(task.data_byte, 3, (byte)1);
					setYellowTextOnScreen("任务 "+Task.getTaskName(task)+" 完成");
					
					Figure getNpc=getThisMapFigure(Task.getShortData(task.getId(), (byte)16));
					if(getNpc!=null){
                                    Pub.setByteData(getNpc.data_byte, Figure.byte_doTask, (byte)0);
					}
					
					//给人物加经验
					Manage.addExpByTask(task.getId());
					
					if(Manage.isMainTask(task.getId())){
						Manage.addScore(Manage.MainTask_Score);
					}else{
						Manage.addScore(Manage.UnMainTask_Score);
					}
					
					//刷新
					scanThisMapNpcTaskInfo();
				}
				
			//0消灭任务
			}else if(type==0 && Task.getShortData(taskId, (byte)19)==0){
				if(Pub.getByteData(task.data_byte, 3)==1)
							continue;  //当该任务任务完成过了
				
				// Column 6 holds the monster id, short 1 the kills left and column 7 the total.
				// Byte 3 equal to 4 means done and waiting for hand-in.
				if(ids!=0){
					if(Task.getShortData(taskId, (byte)6)==ids){
						if(Pub.getShortData(task.data_short, 1)>0){
								Pub.setShortData(task.data_short, 1, (short)(Pub.getShortData(task.data_short, 1)-1));
								
								if(Pub.getShortData(task.data_short, 1)<=0){ //任务完成
									Pub.setByteData(task.data_byte, 3, (byte)4);
									setYellowTextOnScreen("任务 "+Task.getTaskName(task)+" 完成,请回去交任务.");
									
									int getTaskFigureId=Task.getShortData(task.getId(), (byte)16);
									Figure figure=getThisMapFigure(getTaskFigureId);
									if(figure!=null)
										Pub.setByteData(figure.data_byte, Figure.byte_doTask, (byte)0);
								}else{
									// Progress, e.g. total 10 with 7 left shows "3/10".
									int maxNum=Task.getShortData(task.getId(), (byte)7);
									setYellowTextOnScreen(Task.getTaskName(task)+" 任务进度:"+
											(maxNum-Pub.getShortData(task.data_short, 1))+"/"+maxNum);
								}
						}else{ //剩余数量已为0,任务完成
							Pub.setByteData(task.data_byte, 3, (byte)4);
							setYellowTextOnScreen("任务 "+Task.getTaskName(task)+" 完成,请回去交任务.");
							Pub.setShortData(task.data_short, 1, (short)0);
							
							int getTaskFigureId=Task.getShortData(task.getId(), (byte)16);
							Figure figure=getThisMapFigure(getTaskFigureId);
							if(figure!=null)
								Pub.setByteData(figure.data_byte, Figure.byte_doTask, (byte)0);
						}
					}
				}else
							setYellowTextOnScreen("要求击杀的怪物id出现错误,没有id为"+ids+"的怪物,请检查任务数据表的数据.");
                        
			//3收集任务
			}else if(type==3){
				if(Pub.getByteData(task.data_byte, 3)==1 || Pub.getByteData(task.data_byte, 3)==4)  //当该任务任务完成过了
							continue;
			
				// Only tasks with byte 4 equal to 3 count as collection tasks.
				if(Pub.getByteData(task.data_byte, 4)!=3)
							continue;
				
				short needId=Pub.getShortData(task.data_short, 3);
				// A negative item id means several items, with ids in comData1.dat_short and the
				// counts still needed in dat_byte at the same index.
				if(needId<0){ //任务是数个物品组合成的
					for(int j=0;j<task.comData1.dat_short.length;j++)
						if(task.comData1.dat_short[j]==ids){
							short needNum=Pub.getByteData(task.comData1.dat_byte, j);
							short maxNum=Task.getShortData(task.getId(), (byte)9);
							
							if(needNum>0){
								Pub.setByteData(task.comData1.dat_byte, j, (byte) (needNum-1));
								// Uses the count before the decrement, e.g. 4 needed out of 5
								// shows "2/5".
								setYellowTextOnScreen(Task.getTaskName(task)+" 任务进度:"+(maxNum-(needNum-1))+"/"+maxNum);
							}
						}
					
					//判断任务是否完成
					boolean hasDone=true;
					for(int j=0;j<task.comData1.dat_byte.length;j++){
						if(task.comData1.dat_byte[j]>0){
							hasDone=false;
						}
					}
					if(hasDone){
						Pub.setByteData(task.data_byte, 3, (byte)4);
					
						int getTaskFigureId=Task.getShortData(task.getId(), (byte)16);
						Figure figure=getThisMapFigure(getTaskFigureId);
						if(figure!=null)
                                            Pub.setByteData(figure.data_byte, Figure.byte_doTask, (byte)0);
						
						scanThisMapNpcTaskInfo();
					}

				}else{ //任务是一种物品
					// For a single item, short 2 holds the count still needed.
					short needNum=Pub.getShortData(task.data_short, 2);
					if(needNum<=0){ //任务完成
						Pub.setByteData(task.data_byte, 3, (byte)4);
						int getTaskFigureId=Task.getShortData(task.getId(), (byte)16);
						Figure figure=getThisMapFigure(getTaskFigureId);
						if(figure!=null)
									Pub.setByteData(figure.data_byte, Figure.byte_doTask, (byte)0);
						
						scanThisMapNpcTaskInfo();
					}else{
						if(needId==ids){  //如果是该物品就减少所需数量
							Pub.setShortData(task.data_short, 2, (short)(needNum-1));
							
							//显示提示消息
							short maxNum=Task.getShortData(task.getId(), (byte)9);
							setYellowTextOnScreen(Task.getTaskName(task)+" 任务进度:"+(maxNum-(needNum-1))+"/"+maxNum);
							
							if(Pub.getShortData(task.data_short, 2)<=0){ //任务完成
								Pub.setByteData(task.data_byte, 3, (byte)4);
								
								int getTaskFigureId=Task.getShortData(task.getId(), (byte)16);
								Figure figure=getThisMapFigure(getTaskFigureId);
								if(figure!=null)
											Pub.setByteData(figure.data_byte, Figure.byte_doTask, (byte)0);
								
								scanThisMapNpcTaskInfo();
							}
						}
					}
				}
			}
		}
		
		if(npc!=null){
			Windows.getWindow_2();
			// The menu opens only when no dialogue is queued and the NPC is not one of the
			// excluded ids.
			if(((Game)Windows.frame).talks.size()==0){
				if(11!=Pub.getIntData(npc.data_int, Figure.int_id) &&
                                        10 != npc.getId() ){
					if(11!=npc.getId() && 25!=npc.getId()){
						initThisNpcMenu(npc);
						return true;
					}else{
                        return false;
					}
				}else{
					return false;
				}
			}else{
				return false;
			}
		}else{
			return false;
		}
		
	}
	
	public static void initNPCTalkMenu(Figure f){
		if(f!=null){
			Windows.getWindow_2();
			// Opens the menu only when no dialogue is queued, and never for NPC id 11.
			if(((Game)Windows.frame).talks.size()==0){
				if(Pub.getIntData(f.data_int, Figure.int_id)!=11){
					initThisNpcMenu(f);
				}
			}
		}
	}
}
