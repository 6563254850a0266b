package com.lanmera.tom.game;

import com.lanmera.data.Buff;
import com.lanmera.data.Equipment;
import com.lanmera.data.Figure;
import com.lanmera.data.Manage;
import com.lanmera.data.Skill;
import com.lanmera.engine.MapEngine;
import com.lanmera.engine.SpriteX;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

import java.util.Hashtable;
import java.util.Vector;

public class Game extends Frame{
	
public static Figure me=null;
public static MapEngine map=null;
public static short[] nextMapData = null;
public static Hashtable mapPlayer = new Hashtable();

private boolean firstCome = false;

public static void changeGroup(Figure f,byte group){
	
}

public static void summanMonsterBySpId(short monsterId,int x,int y){
	//加载表c区域资料
	short[][] summanMonsterId=(short[][])Manage.getData(7);
	short trueId,trueNum,trueTime;
	// The sign of monsterId is ignored and the row index is 1-based. Each row holds (id, count,
	// time) triples, so a row of 6 shorts makes two summon calls.
	int len = summanMonsterId[Pub.getAbs(monsterId)-1].length/3;
	for(int i=0;i<len;i++){
		//取出召唤出怪物id，数目，时间
		trueId=summanMonsterId[Pub.getAbs(monsterId)-1][i*3];
		trueNum=summanMonsterId[Pub.getAbs(monsterId)-1][i*3+1];
		trueTime=summanMonsterId[Pub.getAbs(monsterId)-1][i*3+2];
		Game.addMonstersUseSkill(trueId,trueTime,trueNum, x, y);
	}
}

public static short[][] getEightPositionOfPlayer(int num,int x,int y){  
	short[][] position = new short[num][2];
	int ax,ay;
	// The pair (-1000, -1000) means "around the player". This branch only fills four distinct
	// slots (left, below, right past the player's width, above), and every index from 3 on gets
	// the "above" slot.
	if(x==-1000&&y==-1000){
		ax=me.getAx();
		ay=me.getAy();
		for(int i=0;i<position.length;i++){
			if(i==0){
				position[i][0]= (short) (ax-50);
				position[i][1]= (short) ay;
			}else if(i==1){
				position[i][0]= (short) ax;
				position[i][1]= (short) (ay+50);
			}else if(i==2){
				position[i][0]= (short) (me.getWidth()+ax+50);
				position[i][1]= (short) ay;
			}else {
				position[i][0]= (short) ax;
				position[i][1]= (short) (ay-50);
			}
		}
		return position;
	}else {
		ax=x;
		ay=y;
	}
	// This lays out a 25-pixel ring around (ax, ay). With ax=100, slots 0..2 land at x=75, 100,
	// 125 on the row ay-25. Slots 3..4 run down the right column and 6..7 down the left.
	for(int i=0;i<position.length;i++){
		//设置召唤怪物的站位
		switch(i%8){
		case 0:
		case 1:
		case 2:
			position[i][1]= (short) (ay-25);
			position[i][0]= (short) (ax+(i-1)*25);
			break;
		case 3:
		case 4:
			position[i][0]= (short) (ax+25);
			position[i][1]= (short) (ay+(i-3)*25);
			break;
		case 5:
			position[i][0]= (short) ax;
			position[i][1]= (short) (ay+25);
			break;
		case 6:
		case 7:
			position[i][0]= (short) (ax-25);
			position[i][1]= (short) (ay+(i-6)*25);
			break;
		}
		// A blocked slot falls back onto the centre point, so several summons can share one
		// position.
		if(!canCross(position[i][0], position[i][1])){
			position[i][0]= (short)ax;
			position[i][1]= (short)ay;
		}
	}
	return position;
}

public static boolean isSpecialFigure(Figure f){
	return f.isSpecial(true);
}


//武功BUFF产生影响
public static void doBuffAffect(Figure figure,Figure magic,short buffCallWayId,short buffTypeId,short buffLevel){
	short affectId = 7;
	short buff_w= Buff.getBuffCallWayShortData(buffCallWayId, affectId);
	affectId = 8;
	short buff_h= Buff.getBuffCallWayShortData(buffCallWayId, affectId);
	// The area is centred horizontally on the figure and vertically on its feet. For example,
	// ax=100, width=40 and buff_w=60 give x=90.
	short radius_x = (short) (figure.getAx() + figure.getWidth()/2-buff_w/2);
	short radius_y = (short) (figure.getAy() + figure.getHeight()-buff_h/2);
	affectId = 6;
	short acctiveNum= Buff.getBuffCallWayShortData(buffCallWayId, affectId);
	affectId = 5;
	short affectId1= Buff.getBuffCallWayShortData(buffCallWayId, affectId);
	// affectId1 picks targets: 2 is the figure itself, 4 is living figures of another group, 3 is
	// living figures of the same group, and any other value is everyone.
	for (int m = 0; m < map.player.size(); m++) {
		Figure mon = (Figure) map.player.elementAt(m);
		if(isSpecialFigure(mon)){
			continue;
		}
		boolean canDo = false;
		if(affectId1==2){
			if(mon==figure){
				canDo = true;
			}
		}else if(affectId1==1){
			canDo = true;
		}else if(affectId1==4){
			if(Pub.getByteData(mon.data_byte, Figure.byte_isDead)==0&&Pub.getByteData(mon.data_byte, Figure.byte_group)!=Pub.getByteData(figure.data_byte, Figure.byte_group)){
				canDo = true;
			}
		}else if(affectId1==3){
			if(Pub.getByteData(mon.data_byte, Figure.byte_isDead)==0&&Pub.getByteData(mon.data_byte, Figure.byte_group)==Pub.getByteData(figure.data_byte, Figure.byte_group)){
				canDo = true;
			}
		}else{
			canDo = true;
		}
		if(!canDo){
			continue;
		}

		
		// Only a 9-pixel strip at the bottom of each figure is tested, so overlap is judged at the
		// feet, not the whole body.
		if (Pub.isIntersection(mon.getAx(), mon.getAy() + mon.getHeight()-9, mon.getWidth(), 9,(int)radius_x, (int)radius_y,
				(int)buff_w, (int)buff_h)) {
			// acctiveNum caps how many figures are hit. Once it reaches zero the method returns,
			// and later figures in the list are never checked.
			if(acctiveNum<=0){
				return;
			}
			acctiveNum--;
			mon.initBuff(buffTypeId, buffLevel, figure, magic);
			
		}
	}
}

//武功装备BUFF产生影响
public static void doBuffData(Figure figure, Skill skill,Equipment equ,Figure targetMan){
	// A given targetMan replaces figure as the origin of the area.
	if(targetMan!=null){
		figure = targetMan;
	}
	int buff_x,buff_y,buff_w,buff_h;
	buff_x=buff_y=buff_w=buff_h=0;
	byte pos = 0;
	short id = Pub.getShortData(skill.data_short, pos);
	int sharp = -1;
	int radius_x=-1,radius_y=-1;
	byte targetType = -1;
	short buffCallWayId1=Skill.getShortData(id, (byte) 31);
	short buffCallWayId2=Skill.getShortData(id, (byte) 34);
	if(buffCallWayId1!=-1||buffCallWayId2!=-1){
		pos = 20;
		sharp = Skill.getByteData(id, pos);
		pos = 22;
		radius_x= Skill.getShortData(id, pos);
		pos = 21;
		radius_y= Skill.getShortData(id, pos);
		pos = 26;
		targetType = Skill.getByteData(id, pos);
		if (targetType == 1) {
			if (sharp == 1) {
				buff_x = figure.getAx() + figure.getWidth()/2-radius_x/2;
				buff_w = radius_x;
				buff_y = figure.getAy() + figure.getHeight()-radius_y/2;
				buff_h = radius_y;
			} else if (sharp == 2) {
				if (figure.player.getDir() == 1) {
					buff_x = figure.getAx() + figure.getWidth()/2 -radius_x;
					buff_w = radius_x;
					buff_y = figure.getAy() + figure.getHeight() -radius_y/2;
					buff_h = radius_y;
				} else if (figure.player.getDir() == 0) {
					buff_x = figure.getAx() - figure.getWidth()/2 ;
					buff_w = radius_x;
					buff_y = figure.getAy() + figure.getHeight() -radius_y/2;
					buff_h = radius_y;
				} else if (figure.player.getDir() == 2) {
				}
			}
		} else if (targetType == 2) {
			// targetType 2 places the area 40 pixels away from the figure, on the side chosen by
			// its direction.
			int dis = 40;
			if (figure.player.getDir() == 1) {
				buff_x = figure.getAx() - dis -radius_x/2;
				buff_w = radius_x;
				buff_y = figure.getAy() + figure.getHeight() -radius_y/2;
				buff_h = radius_y;
			} else if (figure.player.getDir() == 0) {
				buff_x = figure.getAx() + figure.getWidth()/2 + dis;
				buff_w = radius_x;
				buff_y = figure.getAy() + figure.getHeight() -radius_y/2;
				buff_h = radius_y;
			} else if (figure.player.getDir() == 2) {
			}
		}
		
		
		if(buffCallWayId1!=-1){
			doBuffTarget(skill, buff_x, buff_y, buff_w, buff_h, figure, null,buffCallWayId1, (short)-1,null);
		}
		if(buffCallWayId2!=-1){
			doBuffTarget(skill, buff_x, buff_y, buff_w, buff_h, figure, equ, (short)-1,buffCallWayId2,null);
		}		
	}
	if(equ!=null){
		pos=28;
		Equipment.getShortData(id, pos);
	}
}

public static void doBuffTarget(Skill skill,int skill_x,int skill_y,int skill_w,int skill_h,Figure figure,Equipment equipment,short buffCallWayId1,short buffCallWayId2,Figure targetMan){
	if(skill!=null){
		short[] data_short = skill.data_short;
		byte pos = 0;
		short id = Pub.getShortData(data_short, pos);
		int sharp = Skill.getShortData(id, (byte) 23);
		short affectId = Skill.getShortData(id, (byte) 25);
		pos = 32;
		short firstBuffTypeId = Skill.getShortData(id, pos);
		pos = 33;
		short firstBuffLevel = Skill.getShortData(id, pos);
		pos = 35;
		short secondBuffTypeId = Skill.getShortData(id, pos);
		pos = 36;
		short secondBuffLevel = Skill.getShortData(id, pos);

		
		// Without targetMan, figures on the map are filtered and hit-tested. With one, buffs go
		// straight to it with no area test and no count.
		if(targetMan==null){
			for (int m = 0; m < map.player.size(); m++) {
				Figure mon = (Figure) map.player.elementAt(m);	
				if(isSpecialFigure(mon)){
					continue;
				}
				boolean canDo = false;
				if(affectId==2){
					// For affectId 2, group 10 and occupation 10 are also excluded.
					if(Pub.getByteData(mon.data_byte, Figure.byte_isDead)==0&&Pub.getByteData(mon.data_byte, Figure.byte_group)!=Pub.getByteData(figure.data_byte, Figure.byte_group)&&Pub.getByteData(mon.data_byte, Figure.byte_group)!=10&&Pub.getByteData(mon.data_byte, Figure.byte_occupation)!=10){
						canDo = true;
					}
				}else if(affectId==5){
					if(Pub.getByteData(mon.data_byte, Figure.byte_isDead)==0&&Pub.getByteData(mon.data_byte, Figure.byte_group)==Pub.getByteData(figure.data_byte, Figure.byte_group)){
						canDo = true;
					}
				}else if(affectId==4){
					if(mon==figure){
						canDo = true;
					}
				}else if(affectId!=6){
					canDo = true;
				}
				
				if(!canDo){
					continue;
				}
				
				if (Pub.isIntersection(mon.getAx(), mon.getAy() + mon.getHeight()-9, mon.getWidth(), 9,skill_x, skill_y,
						skill_w, skill_h)) {
					
					// sharp caps the number of figures hit. Once it is used up, the scan stops.
					if(sharp<=0){
						break;
					}
					sharp--;
					
					if(firstBuffLevel!=-1&&firstBuffTypeId!=-1&&buffCallWayId1!=-1){
						doBuffAffect(mon,figure,buffCallWayId1,firstBuffTypeId,firstBuffLevel);
					}
					if(secondBuffLevel!=-1&&secondBuffTypeId!=-1&&buffCallWayId2!=-1){
						doBuffAffect(mon,figure,buffCallWayId2,secondBuffTypeId,secondBuffLevel);
					}
					
				}
			}
		}else{
			if(firstBuffLevel!=-1&&firstBuffTypeId!=-1&&buffCallWayId1!=-1){
				doBuffAffect(targetMan,figure,buffCallWayId1,firstBuffTypeId,firstBuffLevel);
			}
			if(secondBuffLevel!=-1&&secondBuffTypeId!=-1&&buffCallWayId2!=-1){
				doBuffAffect(targetMan,figure,buffCallWayId2,secondBuffTypeId,secondBuffLevel);
			}
		}
	}
}

public void clearMapData(){	
	
}


public void comeToNextMap() {
	if (nextMapData != null) {
		if (map != null && map.player != null) {
			// 保存上一张地图
			mapPlayer.put(new Integer((int) map.id), new Object[] {
					new int[] { map.id }, map.player });
		}
		

		Object[] v = (Object[]) mapPlayer.get(new Integer((int) nextMapData[0]));
		if (v != null) {
			// 已经有人加载过了
			Game.this.initThisMap(nextMapData[0], nextMapData[1],
					(Vector) v[1], false);
		} else {
			// 没有人加载过
			Game.this.initThisMap(nextMapData[0], nextMapData[1], null,
					false);
		}
		
		if(firstCome){
			firstCome = false;
		}
	} 
}

public void paintAnimals(MyGraphics g) {
	if (animals == null) {
		return;
	}
	// The loop walks backwards so that removing an element does not shift the ones still to be
	// visited.
	for (int i = animals.size() - 1; i > -1; i--) {

		SpriteX spx = (SpriteX) animals.elementAt(i);
		if (Pub.getByteData(spx.data_byte, 4) == 0) {
			animals.removeElementAt(i);
		} else {
			spx.paint(g);
			spx.nextFrame();
		}
	}
}
public void doEvent(int id, int nextId) {
	short[] event = null;
	short[][] eventData = (short[][]) Manage
			.getData(32);
	// The first row whose column 0 matches wins. If nothing matches, null is passed on.
	for (int i = 0; i < eventData.length; i++) {
		if (id == eventData[i][0]) {
			event = eventData[i];
			break;
		}
	}
	doOneEvent(event);
}
}
