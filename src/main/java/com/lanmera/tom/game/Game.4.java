package com.lanmera.tom.game;

import com.lanmera.data.Buff;
import com.lanmera.data.Figure;
import com.lanmera.data.Manage;
import com.lanmera.data.Task;
import com.lanmera.engine.MapEngine;
import com.lanmera.engine.Player;
import com.lanmera.ui.special.Fly;
import com.lanmera.ui.special.Hint;
import com.lanmera.ui.special.WhiteEffectWindow;
import com.lanmera.ui.text.Dialogue;
import com.lanmera.util.Pub;
import java.util.Hashtable;
import java.util.Vector;
	
public class Game extends Frame{
	
	public static Figure me = null;
	public static MapEngine map = null;
	public static Vector autoDo= new Vector();
	public static boolean isInVedio = false;
	public static Hashtable mapPlayer = new Hashtable();
	public boolean hasJump = false;
	public Vector talks = new Vector();
	public Vector onMapAnim = new Vector();
	public boolean isBlackScreen = false;
	public short times = 0;
	public Hint hint = null;
	public boolean talkNeedBlackScreen = false;

	
	
	
	//执行一个事件：e[1]为事件类型，其后为参数；未处理的类型交给doGameEvent
	public void doOneEvent(short[] e) {
		System.out.println("执行事件："+e[0]);
		if(e[1]==1){//战斗
			// Inserted at indexes 0 and 1, so both run before anything already queued in autoDo,
			// step 12 first and then step 21.
			autoDo.insertElementAt(new short[]{2,12,-1,}, 0);
			autoDo.insertElementAt(new short[]{2,21,-1,}, 1);
		}else if(e[1] ==3){//接受任务
			Task newTask = Task.initTask(e[2], false);

			String str=Task.getTaskName(newTask)+" 接受成功";
			setYellowTextOnScreen(str);
			Manage.myTask.addElement(newTask);
			scanThisMapNpcTaskInfo();
			
		}else if(e[1]==4) {//完成任务
			Task task = null;
			// Looks for an accepted task whose id matches e[2]; the first match wins.
			for(int i=0;i<Manage.myTask.size();i++) {
				Task t = (Task)Manage.myTask.elementAt(i);
				if(Pub.getShortData(t.data_short, 0) ==e[2]) {
					task = t;
					break;
				}
			}
			
			// A task completed without being accepted is created, marked complete and added, so it
			// still counts towards the score.
			if(task==null) {
				Task target = Task.initTask(e[2], true);
				String str=Task.getTaskName(target) +" 任务完成";
				setYellowTextOnScreen(str);
				Pub.setByteData(target.data_byte, 3, (byte)1);
				Manage.myTask.addElement(target);
				if(Manage.isMainTask(target.getId())) {
					Manage.addScore(Manage.MainTask_Score);
				}else {
					Manage.addScore(Manage.UnMainTask_Score);
				}
				scanThisMapNpcTaskInfo();
			}else {
				Pub.setByteData(task.data_byte, 3, (byte)1);
				String str=Task.getTaskName(task)+" 任务完成";
				setYellowTextOnScreen(str);
				if(Manage.isMainTask(task.getId())) {
					Manage.addScore(Manage.MainTask_Score);
				}else {
					Manage.addScore(Manage.UnMainTask_Score);
				}
				scanThisMapNpcTaskInfo();
			}
		}else if(e[1] ==5){//黑屏
			System.out.println("黑屏");
			autoDo.insertElementAt(new short[]{2,12,-1,}, 0);
			autoDo.insertElementAt(new short[]{2,13,-1,e[2]}, 1);
			autoDo.insertElementAt(new short[]{2,21,-1}, 2);
		}
		else if(e[1] ==6){//对话
			Dialogue dig = new Dialogue(e[2]);
			talks.addElement(dig);
		}else if(e[1] ==7){
			
		}else if(e[1] ==8){//播放动画
			// Parameters come in groups of three (id, x, y); leftover values are ignored. Example:
			// length 9 gives (9-2)/3 = 2 groups.
			int leng = (e.length-2)/3;
			for(int i=0;i<leng;i++) {
				initOnScreenAnimal(Pub.getAbs(e[i*3+2]), e[i*3+3], e[i*3+4], (byte)0);
			}
		}else if(e[1] ==9){//指定位置
			// Clamps the camera target. Example: width 240, map width 800, e[2]=900: 900+120=1020,
			// capped to 800, minus 240 gives 560; e[2]=50 gives -70, raised to 0.
			int x=e[2]+Windows.width/2;
			int y=e[3]+Windows.height/2;
			
			if(x>map.width)
				x=map.width;
			if(y>map.height)
				y=map.height;
			x=x-Windows.width;
			y=y-Windows.height;
			if(x<0)
				x=0;
			if(y<0)
				y=0;
			
			autoDo.insertElementAt(new short[]{2,5000,(short)x,(short)y,e[4]}, 0);	
		}else if(e[1] ==10){//返回上座标
			short[] paras;
			// An optional e[5] is passed on as the last parameter; otherwise 1 is used.
			if(e.length>5)
				paras= new short[]{2,5000,(short)MapEngine.ox,(short)MapEngine.oy,1,e[5]};
			else
				paras= new short[]{2,5000,(short)MapEngine.ox,(short)MapEngine.oy,1,1};
			autoDo.insertElementAt(paras, 0);		
		}else if(e[1] ==11){//加载地图转换
			System.out.println("切换到指定的地图 ="+e[2]+",传送点？"+e[3]);
			if(e[2] == 3)
				hasJump = true;
			// The cache keeps only the map being left, stored with its figure list.
			mapPlayer.clear();
			mapPlayer.put(new Integer(map.id), new Object[]{new int[]{map.id},map.player});
			if(mapPlayer.get(new Integer(e[2]))!=null){
				initThisMap(e[2],e[3],(Vector)mapPlayer.get(new Integer(e[2])),false);				
			}else{
				initThisMap(e[2],e[3],null,false);
			}			
		}
		else if(e[1] ==12){//移动人物，同时转换地图
			// Three steps queued ahead of everything else in this order: step 12, step 13 with
			// e[2], then step 11 with target e[3].
			short []p1= new short[]{2,12,-1};
			autoDo.insertElementAt(p1, 0);
			short[] p2=new short[]{2,13,-1,e[2]};
			autoDo.insertElementAt(p2, 1);
			short[]p4=new short[]{2,11,e[3]};
			autoDo.insertElementAt(p4,2);			
		}
		else if(e[1]==13){//移动到哪个人物身边
			short[] p3 = new short[]{2,14,-1,e[2]};	
			autoDo.insertElementAt(p3, 0);
		}
		else if(e[1]==14||e[1]==15||e[1]==16||e[1]==17||e[1]==18||e[1]==19){
			
		}else if(e[1]==20){//复活指定人物
			// Every value from e[2] on is a figure id; ids not on this map are skipped.
			int leng = e.length-2;
			for(int i=0;i<leng;i++) {
				Figure figure = getThisMapFigure(e[i+2]);
				if(figure!=null) {
					figure.revive();
	                figure.setStand((byte)0);
				}
			}
		}else if(e[1]==21){
			short[]result = getScreenStartPos(e[2]);
			if(result!=null) {
				short[] t = new short[]{2,5000,result[0],result[1],1};
				autoDo.insertElementAt(t, 0);
			}
		}else if(e[1]==22){
			
		}else if(e[1]==23){
			// e[2] is the new type; figure ids start at e[3]. Each figure also goes back to its
			// stored int_oldX/int_oldY position.
			int leng = e.length-3;
			for(int i=0;i<leng;i++) {
				Figure figure = getThisMapFigure(e[i+3]);
				if(figure!=null) {
					Pub.setByteData(figure.data_byte, Figure.byte_type,(byte)e[2]);
					figure.setAx(Pub.getIntData(figure.data_int, Figure.int_oldX));
					figure.setAy(Pub.getIntData(figure.data_int, Figure.int_oldY));
				}
			}			
		}else if(e[1]==24){
			int leng = (e.length-2)/3;
			for(int i=0;i<leng;i++) {
				initNewEquipment(e[i*3+2], e[i*3+3], e[i*3+4]);
			}
		}else if(e[1]==25){
			summanMonsterBySpId((short)Pub.getAbs(e[2]), e[3], e[4]);
		}else if(e[1]==27){
			int leng = e.length-3;
			for(int i=0;i<leng;i++) {
				Figure figure = getThisMapFigure(e[i+3]);
				
				if(figure!=null) {
					initAnimals(e[2],figure.getAx(),figure.getAy()+figure.getHeight(),figure.player.getDir());
				}
			}
		}else if(e[1]==28){
			int leng = e.length-2;
			for(int i=0;i<leng;i++) {
				Figure figure = getThisMapFigure(e[i+2]);
				
				if(figure!=null) {
					Pub.setBooleanData(figure.data_byte, Figure.byte_visible, false);
				}
			}
			
		}else if(e[1]==29){
			int leng = e.length-2;
			for(int i=0;i<leng;i++) {
				Figure figure = getThisMapFigure(e[i+2]);
				
				if(figure!=null) {
					Pub.setBooleanData(figure.data_byte, Figure.byte_visible, true);
				}
			}
		}else if(e[1]==30||e[1]==31||e[1]==32||e[1]==33){
			
		}else if(e[1]==34){
			for(int i=0;i<map.player.size();i++) {
				Figure f = (Figure)map.player.elementAt(i);
				// Kills every living type-3 figure outside the player's group; the isDead check
				// means experience is given only once per figure.
				if(Pub.getByteData(f.data_byte, Figure.byte_type) ==3 && 
						Pub.getByteData(f.data_byte, Figure.byte_group) != Pub.getByteData(me.data_byte, Figure.byte_group)){
					if(Pub.getByteData(f.data_byte, Figure.byte_isDead) == 0){						
						Pub.setByteData(f.data_byte, Figure.byte_isDead, (byte)1);
						if(f.myBuff != null)f.myBuff.removeAllElements();
						f.player.setAction((byte)9);
						f.addExp(me);
					}					
				}
			}
			
			if(me.myBuff!=null){
				// Walks backwards so removing an element does not skip the next one. Buffs with no
				// source or cast by the player survive.
				for(int i=me.myBuff.size()-1;i>-1;i--){
					Buff b = (Buff)me.myBuff.elementAt(i);
					if(b.fromFigure!=null&&b.fromFigure!=me)
						me.myBuff.removeElementAt(i);
				}				
			}
			// Recomputed after the removals so the dropped buffs stop applying.
			me.renewBuff();
		}else if(e[1]==35){
			autoDo.insertElementAt(new short[]{2,27,e[2],-1}, 0);
		}else if(e[1]==36||e[1]==37){
			
		}else if(e[1]==38){
			hint = new Hint(e[2], ui);
			ui.addHintCom(hint);
		}else if(e[1]==39){
			Figure t = getThisMapFigure(e[2]);
			if(t!=null){
				map.setCamera(t);
			}
		}else if(e[1]==40){
			int leng = (e.length-2)/3;
			for(int i=0;i<leng;i++) {
				Figure figure = getThisMapFigure(e[i*3+2]);
				if(figure!=null) {
					figure.setAx(e[i*3+3]);
					// e[i*3+4] is the foot line. Example: height 60 and y 200 give ay 150.
					figure.setAy(e[i*3+4]-figure.getHeight()+10);
                }				
			}
		}else if(e[1] == 41){//将第一个人物移到第二个人物的相对位置
			int leng = (e.length-2)/4;
			for(int i=0;i<leng;i++) {
				Figure figure = getThisMapFigure(e[i*4+2]);
				if(figure!=null) {
					Figure to = getThisMapFigure(e[i*4+3]);
					System.out.println("瞬移到目标："+e[i*4+3]+",目标坐标："+to.getAx()+","+to.getAy());
					// Places the figure at an offset from the second figure, with the same
					// foot-line adjustment as type 40.
					figure.setAx(to.getAx()+e[i*4+4]);
					figure.setAy(to.getAy()+e[i*4+5]-figure.getHeight()+10);
				}
			}
		}else if(e[1] == 42){
			int leng = (e.length-2)/2;
			for(int i=0;i<leng;i++) {
				Figure figure = getThisMapFigure(e[i*2+2]);
				if(figure!=null) {
					figure.player.setDir((byte)e[i*2+3]);
				}
			}
		}else if(e[1] == 43){//指定人物播放动画
			int leng = (e.length-2)/2;
			for(int i=0;i<leng;i++) {
				Figure f = getThisMapFigure(e[i*2+2]);
				if(f!=null) {
					int anId = e[i*2+3];
					System.out.println("动画id："+anId);
					f.addAnimation(0, -1, 0, anId,null);
				}
			}
		}else if(e[1] == 44){//图片特效
			short[] t = new short[]{2,29,e[2]};
			autoDo.insertElementAt(t, 0);
		}else if(e[1] == 45){//新人物
			// Only the array's length is used, as the number of (id, x, y) groups.
			int[] data= new int[(e.length-2)/3];
			for(int i=0;i<data.length;i++){
				System.out.println("加载NPC："+e[i*3+2]);
				Figure n = initNewNpc(e[i*3+2], e[i*3+3], e[i*3+4]);			
				map.player.addElement(n);
			}
		}else if(e[1] == 46){//设置动作
			System.out.println("设置动作");
			int leng = (e.length-2)/2;
			for(int i=0;i<leng;i++) {
				System.out.println("人物："+e[i*2+2]+"动作："+e[i*2+3]);
				Figure figure = getThisMapFigure(e[i*2+2]);
				if(figure!=null) {
					if(figure.player == null)
						figure.init();
					if(figure.player != null)
						figure.player.setAction((byte)e[i*2+3]);			
                }				
			}
		}else if(e[1] == 47){//指定位置（指定人物所在）和移动
			short[] result = getScreenStartPos(e[2]);
			if(result!=null) {
				short[] t = new short[]{2,5000,result[0],result[1],1};
				autoDo.insertElementAt(t, 0);
				short[] t1 = new short[]{2,30,e[2]};
				autoDo.insertElementAt(t1, 1);
			}
		}else if(e[1] == 48){
			
		}else if(e[1] == 49){//去掉玩家的主人
			Figure master = getThisMapFigure(e[2]);
			if(master!=null&&master.master!=null)
				master.master = null;
		}else if(e[1] == 50){
			
		}else if(e[1] == 51){//按数量加怪物到该地图 (事件id，id，x，y，数量)
			// Groups of four: id, x, y, count. This local hides the field times, which stays
			// unchanged. A count of zero or less adds nothing.
			int times = (e.length-2)/4;
			for(int i=0;i<times;i++) {
				short num = e[i*4+5];
				System.out.println("add num is "+num+",add id is "+e[i*4+2]);
				for(int j=0;j<num;j++){
					Figure f = new Figure();
					f = Manage.setMapDataToFigure(f, Manage.getMapDataToFigure(e[i*4+2], map.id),0);						
					Pub.setByteData(f.data_byte, Figure.byte_walkMode, (byte)3);
		            Pub.setByteData(f.data_byte, Figure.byte_type, (byte)3);
		            Pub.setShortData(f.data_short, Figure.short_mapId, (short)map.id);
		          
		            Pub.setByteData(f.data_byte, Figure.byte_group,(byte)1);                    
		            f.init();
		            // Visibility is set only after init().
		            Pub.setBooleanData(f.data_byte, Figure.byte_visible,false);
		            Pub.setShortData(f.data_short, Figure.short_level,(short)1);
		            
					f = Manage.initFigure(f);
					f.setAx(e[i*4+3]);
					f.setAy(e[i*4+4]-f.getHeight());
					// Stores the horizontal centre and a point 9 above the bottom. Example: ax
					// 100, width 40, ay 50, height 60 give oldX 120 and oldY 101.
					Pub.setIntData(f.data_int, Figure.int_oldX, f.getAx() + f.getWidth() / 2);
		            Pub.setIntData(f.data_int, Figure.int_oldY, f.getAy() + f.getHeight() - 9);
		            		            
					map.player.addElement(f);
				}				
			}
			
		}else if(e[1] == 52){
			int times = (e.length-2)/4;
			for(int i=0;i<times;i++) {
				Figure f = getThisMapFigure(e[i*4+2]);
				System.out.println("fig.id = "+e[i*4+2]);
				Figure from = getThisMapFigure(e[i*4+3]);
				short buffId = e[i*4+4];
				short level = e[i*4+5];
				f.initBuff(buffId, level, f, from);
			}
		}else if(e[1] == 53){
			int leng = e.length-2;
			for(int i=0;i<leng;i++) {
				Figure figure = getThisMapFigure(e[i+2]);
				if(figure!=null) {
					System.out.println("清除buff："+e[i+2]);
					figure.removeAllBuff();
				}
			}		
		}else if(e[1] == 54){
			// Same clamping as type 9, but it moves the camera at once instead of queuing a step.
			int x=e[2]+Windows.width/2;
			int y=e[3]+Windows.height/2;
			
			if(x>map.width)
				x=map.width;
			if(y>map.height)
				y=map.height;
			x=x-Windows.width;
			y=y-Windows.height;
			if(x<0)
				x=0;
			if(y<0)
				y=0;
			
			MapEngine.dx=x;
			MapEngine.dy= y;
		}else if(e[1] ==55){
			short type = e[2];
			// Types below 3 open a Fly with an optional text; other types are queued and need
			// e[3].
			if(type<3){
				String con =null;
				if(e.length>3){
					con = Manage.getIndexString(e[3]);
				}
				Fly f = new Fly(type,con);
				f.init();
				ui.addCom(f);
			}else{
				autoDo.insertElementAt(new short[]{2,34,-1,e[2],e[3]}, 0);
			}
		}else if(e[1] == 56){
			autoDo.insertElementAt(new short[]{2,12,-1}, 0);
		}
		else if(e[1] == 57){
			autoDo.insertElementAt(new short[]{2,21,-1}, 0);
		}
		else if(e[1] == 58){//关闭ui
			short times = e[2];
			// Asking for at least as many as are open closes all of them; zero or a negative count
			// closes none.
			if(times>=ui.panels.size()){
				ui.closeAll();
			}else{
				for(int i=0;i<times;i++){
					ui.close();
				}
			}
		}else if(e[1] == 59){//播放动画
			int leng = (e.length-2)/3;
			for(int i=0;i<leng;i++) {
				initAnimals(Pub.getAbs(e[i*3+2]), e[i*3+3], e[i*3+4], (byte)0);
			}
		}else if(e[1] == 60){//隐藏影子
			int leng = e.length-2;
			for(int i=0;i<leng;i++) {
				Figure f = getThisMapFigure(e[i+2]);
				if(f!=null)
					f.isDrawShadow = false;
			}
		}else if(e[1] == 61){//显示影子
			int leng = e.length-2;
			for(int i=0;i<leng;i++) {
				Figure f = getThisMapFigure(e[i+2]);
				if(f!=null){
					System.out.println("x = "+(f.getAx()+f.getWidth()/2)+"y = "+(f.getAy()+f.getHeight()));
					f.isDrawShadow = true;
				}					
			}	
		}else if(e[1] == 63){//移除地图动画
			int leng = e.length-2;
			for(int i=0;i<leng;i++) {
				// The value 88 clears onMapAnim instead of matching an animation id.
				if(e[i+2] == 88){
					onMapAnim.removeAllElements();
					continue;
				}
				for(int j=0;j<animals.size();j++){
					Player p = (Player)animals.elementAt(j);
					short id = Pub.getShortData(p.data_short, 5);
					if(id==e[i+2]){
						animals.removeElement(p);
					}
				}
			}	
		}else if(e[1] == 64){//黑屏
			times = e[2];
			isBlackScreen = true;
		}else if(e[1] == 65){//地震
			// Starts the shake at the length of earthquakeDis.
			MapEngine.earthquake = (byte)MapEngine.earthquakeDis.length;
		}else if(e[1] == 66){
			if(e[2] == 1)
				isInVedio = true;
			else
				isInVedio = false;
		}else if(e[1] == 67){
			Figure f = getThisMapFigure(e[2]);
			if(f!=null){
				f.setAx(e[3]);
				f.setAy(e[4]);
			}
		}else if(e[1] == 69){
			Figure locker = getThisMapFigure(e[2]);
			for(int i=0;i<map.player.size();i++){
				Figure f = (Figure)map.player.elementAt(i);
				// Only type-3 figures get the locker, which is null when e[2] is not on this map.
				if(Pub.getByteData(f.data_byte, Figure.byte_type) == 3)
				f.locker = locker;
			}
		}else if(e[1] == 70){
			Figure pet = getThisMapFigure(e[2]);
			// The figure becomes type 5 even when no master is found.
			if(pet!=null)
				Pub.setByteData(pet.data_byte, Figure.byte_type, (byte)5);
			Figure master = getThisMapFigure(e[3]);
			if(pet!=null&&master!=null){
				System.out.println("设置主人，宠物id："+e[2]+",主人id："+e[3]+ "   "+(master==me));
				Pub.setIntData(pet.data_int, Figure.int_masterId, master.getId());
				pet.master = master;
			}
		}else if(e[1] == 71){
			String[]cons = new String[e.length-2];
			for(int i=0;i<cons.length;i++){
				cons[i]=Manage.getIndexString(e[i+2]);
			}
			WhiteEffectWindow w = new WhiteEffectWindow((short)1);
			w.init();
			w.init(cons, 0, 0, Windows.width, Windows.height);
			ui.addCom(w);
			autoDo.insertElementAt(new short[]{2,32,(short)-1}, 0);
		}else if(e[1] == 72){
			// All sounds are stopped first, so only the new track plays; nothing happens while
			// music is turned off.
			if(!Pub.closeMusic){
				Frame.closeSoundAll();
				Frame.playerSound(e[2],true);
			}
		}else if(e[1] == 73){
			for(int i=0;i<e.length-2;i++){
				Figure f = getThisMapFigure(e[i+2]);
				if(f!=null){
					System.out.println("删除指定人物："+e[i+2]);
					map.player.removeElement(f);
				}
			}
		}else if(e[1] == 75){
			if(e[2] == 1){
				talkNeedBlackScreen = true;
			}else{
				talkNeedBlackScreen = false;
			}
		}else if(e[1] == 76){//设置传送点可视度，对应传送点ID号
			int doorid = e[2];
			for(int i=0;i<map.door.size();i++){
				Figure door = (Figure)map.door.elementAt(i);
				if(door.getId() == doorid){
					System.out.println("设置传送点可视度,id = "+doorid+",可视度 = "+e[3]);
					Pub.setByteData(door.data_byte, Figure.byte_visible, (byte)e[3]);
				}
			}
		}else if(e[1] == 77){//设置人物属性
			short num = (short)((e.length-2)/4);
			for(int i=0;i<num;i++){
				Figure f = getThisMapFigure(e[i*4+2]);
				System.out.println("设置人物属性,id = "+e[i*4+2]+",类型:"+e[i*4+3]+",位置:"+e[i*4+4]+",值:"+e[i*4+5]);
				if(f!=null){
					// e[i*4+3] selects the array: 0 byte, 1 short, 2 int; other values change
					// nothing. e[i*4+4] is the index in that array.
					switch(e[i*4+3]){
					case 1:
						Pub.setShortData(f.data_short, e[i*4+4], e[i*4+5]);
						break;
					case 0:
						Pub.setByteData(f.data_byte, e[i*4+4], (byte)e[i*4+5]);
						break;
					case 2:
						Pub.setIntData(f.data_int, e[i*4+4], e[i*4+5]);
						break;
					}
				}			
			}				
		}else if(e[1] == 78){//加载资源
			System.out.println("事件加载资源");
			for(int i=0;i<e.length-2;i++){
				System.out.println("事件加载资源。编号："+e[i+2]);
				Manage.addResChapter(e[i+2],true);
			}
		}else if(e[1] == 97){
			ui.setAlert(null, "——————游戏已通关——————", new String[]{"返回主菜单","还有任务没完成"}, new short[]{1018,0});
		}else{
			// Types not handled above go to doGameEvent.
			doGameEvent(e);
		}
	}

}
