/*
 * Runs the per-occupation monster AI table: scanAi picks rows whose trigger matches the given mode
 * and the figure's state, scanCon applies each row's condition and random roll, and
 * addThisIndexAiIDs turns the row's event pairs into int arrays queued with Figure.addReadyAI.
 * Each row of the short[][] at AIData.aiData[occupation - 1] is laid out by the AIData index
 * constants: trigger code, trigger value, condition code, condition value, chance, target code,
 * target value, then event code/value pairs. Once past its early checks, scanAi ends by calling
 * chooseOneSkillForAI, so queued entries are in place before that choice.
 */
package com.lanmera.data;

import com.lanmera.tom.game.Game;
import com.lanmera.util.Pub;

public class DoAI {

	/**
	 * Health check, resource check for trigger 
	 * 
	 */
	public static void scanAi(Figure p, byte mode, int dat) {
		// The vector holds one table per occupation at index occupation - 1, so an occupation
		// above its size would fall outside it; such figures, and a null figure, get no AI and no
		// skill choice.
		if (p == null
				|| AIData.aiData.size() < Pub.getByteData(p.data_byte, Figure.byte_occupation)) {
			return;
		}

		// Occupations 0 and 10 skip the lookup entirely; 0 would otherwise give index -1 below.
		if (Pub.getByteData(p.data_byte, Figure.byte_occupation) == 0 || Pub.getByteData(p.data_byte, Figure.byte_occupation) == 10) {
			return;
		}
		
		short[][] aiData = (short[][]) AIData.aiData
				.elementAt(Pub.getByteData(p.data_byte, Figure.byte_occupation) - 1);

		// A null slot means that occupation has no AI rows.
		if (aiData == null) {
			return;
		}
		if (mode == AIData.Normal) {// Normal state
			// The loop start reuses TriggerDataIndex, which is 0, so every row is scanned.
			for (int i = AIData.TriggerDataIndex; i < aiData.length; i++) {
				if (aiData[i][AIData.TriggerDataIndex] == AIData.Trigger_DownHp) {// Decrease the health to a few percent
					// Percent thresholds multiply before dividing so integer math keeps them:
					// maxHp 1000 and value 30 give 300, so hp 299 triggers and 300 does not.
					if (Pub.getIntData(p.data_int, Figure.int_hp) < Pub
							.getIntData(p.data_int, Figure.int_maxHp)
							* (aiData[i][AIData.TriggerDataIndex + 1]) / 100) {
						scanCon(p, i);
					}
				} else if (aiData[i][AIData.TriggerDataIndex] == AIData.Trigger_DownMp) {
					if (Pub.getIntData(p.data_int, Figure.int_mp) < Pub
							.getIntData(p.data_int, Figure.int_maxMp)
							* (aiData[i][AIData.TriggerDataIndex + 1]) / 100) {
						scanCon(p, i);
					}
				} else if (aiData[i][AIData.TriggerDataIndex] == AIData.Trigger_DownHpOtherMonster) {// Other monster HP below a certain number %
					// Each visible, living figure on the same map below the percentage calls
					// scanCon separately, so several matches can queue the same row's events
					// several times.
					int s = Game.map.player.size();
					for (int j = 0; j < s; j++) {
						Figure player = (Figure) Game.map.player.elementAt(j);
						if (!Pub.getBooleanData(player.data_byte, Figure.byte_visible)) {
							continue;
						}
						if (Pub.getIntData(player.data_int, Figure.int_hp) < Pub
								.getIntData(player.data_int, Figure.int_maxHp)
								* (aiData[i][AIData.TriggerDataIndex + 1]) / 100
								&& Pub.getByteData(player.data_byte, Figure.byte_isDead) == 0
								&& Pub.getIntData(player.data_int, Figure.int_mapId) == Pub
										.getIntData(p.data_int, Figure.int_mapId)) {
							scanCon(p, i);
						}
					}
				}
			}
		} else if (mode == AIData.Attack) { // Triggers on attack
			for (int i = AIData.TriggerDataIndex; i < aiData.length; i++) {
				if (aiData[i][AIData.TriggerDataIndex] == AIData.Trigger_AttackVeryTimes) {
					scanCon(p, i);
				}
			}
		} else if (mode == AIData.BeAttacked) {// Triggers when attacked
			for (int i = AIData.TriggerDataIndex; i < aiData.length; i++) {
				if (aiData[i][AIData.TriggerDataIndex] == AIData.Trigger_UpHurtOfAll) {// Harm accumulated reaches a certain percentage of health
					// Here dat is compared with a percentage of maxHp: with maxHp 2000 and value
					// 25 it must exceed 500.
					if (
							dat > Pub.getIntData(p.data_int, Figure.int_maxHp)
									* (aiData[i][AIData.TriggerDataIndex + 1]) / 100) {
						scanCon(p, i);
					}
				}else if(aiData[i][AIData.TriggerDataIndex] == AIData.Trigger_UpHurt){//Damage of one blow above a value
					// For this trigger the row value is a raw amount, not a percentage.
					if(dat > aiData[i][AIData.TriggerDataIndex + 1]){
						scanCon(p, i);
					}
				} else if (aiData[i][AIData.TriggerDataIndex] == AIData.Trigger_DownFirstHp){// Health below a threshold, triggers once per threshold
					// This uses <= while the MP variant uses <, so hp exactly at the threshold
					// fires here.
					if(Pub.getIntData(p.data_int, Figure.int_hp) <= 
						Pub.getIntData(p.data_int, Figure.int_maxHp) * (aiData[i][AIData.TriggerDataIndex + 1]) / 100){
						// firstCut[0] lists HP thresholds already fired; a row whose value is
						// listed is skipped, so a 50 percent row fires once even if hp stays low
						// across many hits.
						boolean alreadyFired = false;
						if(p.firstCut != null){
							for(int j = 0; j<p.firstCut[0].length; j++){
								if(aiData[i][AIData.TriggerDataIndex + 1] == p.firstCut[0][j]){
									alreadyFired = true;
									break;
								}
							}
						}
						if(!alreadyFired){
							// The threshold is recorded before scanCon, so it counts as fired even
							// when the condition or chance in scanCon then fails.
							p.firstCut[0] = Pub.addShort(p.firstCut[0], aiData[i][AIData.TriggerDataIndex + 1]);
							scanCon(p, i);
						}
					}
				} else if(aiData[i][AIData.TriggerDataIndex] == AIData.Trigger_DownFirstMp){//MP below a threshold, triggers once per threshold
					if(Pub.getIntData(p.data_int, Figure.int_mp) < 
						Pub.getIntData(p.data_int, Figure.int_maxMp) * (aiData[i][AIData.TriggerDataIndex + 1]) / 100){
						boolean alreadyFired = false;
						if(p.firstCut != null){
							for(int j = 0; j < p.firstCut[1].length; j++){
								if(aiData[i][AIData.TriggerDataIndex + 1] == p.firstCut[1][j]){
									alreadyFired = true;
									break;
								}
							}
						}
						if(!alreadyFired){
							// firstCut[1] plays the same once-only role for MP thresholds.
							p.firstCut[1] = Pub.addShort(p.firstCut[1], aiData[i][AIData.TriggerDataIndex + 1]);
							scanCon(p, i);
						}
					}
				}else if(aiData[i][AIData.TriggerDataIndex] == AIData.Trigger_BeAttacked){// Triggers on every hit
					scanCon(p, i);
				}
			}
		} else if (mode == AIData.BombAttack) { // Triggers on bomb attack
			for (int i = AIData.TriggerDataIndex; i < aiData.length; i++) {
				if (aiData[i][AIData.TriggerDataIndex] == AIData.Trigger_BombAttack) {
					scanCon(p, i);
				}
			}
		} else if (mode == AIData.Dead) { // Death trigger
			for (int i = AIData.TriggerDataIndex; i < aiData.length; i++) {
				if (aiData[i][AIData.TriggerDataIndex] == AIData.Trigger_OtherMonsterDead) {
					// As in Normal mode, scanCon runs once per visible figure on the same map,
					// here with no dead check.
					int s = Game.map.player.size();
					for (int j = 0; j < s; j++) {
						Figure player = (Figure) Game.map.player.elementAt(j);
						if (Pub.getBooleanData(player.data_byte, Figure.byte_visible) && (Pub.getIntData(player.data_int, Figure.int_mapId) == Pub.getIntData(p.data_int,
							Figure.int_mapId))){
							scanCon(p, i);
						}
						
					}
				} else if (aiData[i][AIData.TriggerDataIndex] == AIData.Trigger_PlayerDead) {// Player death
					// dat names which death happened; each death row fires only when dat equals
					// its own trigger code.
					if(dat == AIData.Trigger_PlayerDead){
						// Player-death rows also require Game.me to be marked dead.
						if(Pub.getByteData(Game.me.data_byte, Figure.byte_isDead) != 0){
							scanCon(p, i);
						}
					}
					
				}else if(aiData[i][AIData.TriggerDataIndex] == AIData.Trigger_MonsterDead){//Monster died
					if(dat == AIData.Trigger_MonsterDead){
						scanCon(p, i);
					}
				}else if(aiData[i][AIData.TriggerDataIndex] == AIData.Trigger_MonsterDeadNoAction){//Death (station death)
					if(dat == AIData.Trigger_MonsterDeadNoAction){
						scanCon(p, i);
					}
				}

			}
		}else if(mode == AIData.PlayerDead){//Player dead
			for (int i = AIData.TriggerDataIndex; i < aiData.length; i++) {	
				if(aiData[i][AIData.TriggerDataIndex] == AIData.Trigger_PlayerDeadForMe){
					scanCon(p, i);
				}
			}	
		}
		
		// Runs after whichever mode branch ran, including when no row fired.
		p.chooseOneSkillForAI();
	}

	/**
	 * Condition Check
	 * 
	 */
	public static void scanCon(Figure p, int index) {
		// Looks up the same table as scanAi; index is a row number in it.
		short[][] aiData = (short[][]) AIData.aiData
				.elementAt(Pub.getByteData(p.data_byte, Figure.byte_occupation) - 1);
		// Every case ends with the same roll against the ConData column; an unknown condition code
		// queues nothing.
		switch (aiData[index][AIData.ConDataIndex]) {
		case AIData.Con_No:// Not judging
			if (Pub.getRandomNum(100, false) < aiData[index][AIData.ConData]) {
				addThisIndexAiIDs(aiData, index, p);
			}
			break;
		case AIData.Con_Skill_noCoolTime:// This skill has no cooling time
			// ConIndex holds a position in p.mySkill here, and the skill counts as ready when its
			// int_overTime is 0 or less.
			short skillid = aiData[index][AIData.ConIndex];
			Skill skill = (Skill) p.mySkill.elementAt(skillid);
			if (Pub.getIntData(skill.data_int, Skill.int_overTime) <= 0) {
				if (Pub.getRandomNum(100, false) < aiData[index][AIData.ConData]) {
					addThisIndexAiIDs(aiData, index, p);
				}
			}
			break;
		case AIData.Con_DownHp:// Monster health below a percentage
			// Same integer percent math as scanAi, using ConIndex: maxHp 800 and value 50 require
			// hp below 400.
			if (Pub.getIntData(p.data_int, Figure.int_hp) < Pub
					.getIntData(p.data_int, Figure.int_maxHp)
					* (aiData[index][AIData.ConIndex]) / 100) {
				if (Pub.getRandomNum(100, false) < aiData[index][AIData.ConData]) {
					addThisIndexAiIDs(aiData, index, p);
				}
			}
			break;
		case AIData.Con_DownMp:// Monster MP below a percentage
			if (Pub.getIntData(p.data_int, Figure.int_mp) < Pub
					.getIntData(p.data_int, Figure.int_maxMp)
					* (aiData[index][AIData.ConIndex]) / 100) {
				if (Pub.getRandomNum(100, false) < aiData[index][AIData.ConData]) {
					addThisIndexAiIDs(aiData, index, p);
				}
			}
			break;
		case AIData.Con_UpHp:// Monster health above a percentage
			// The Up variants use strict >, so a value exactly at the threshold fails both the
			// Down and Up checks.
			if (Pub.getIntData(p.data_int, Figure.int_hp) > Pub
					.getIntData(p.data_int, Figure.int_maxHp)
					* (aiData[index][AIData.ConIndex]) / 100) {
				if (Pub.getRandomNum(100, false) < aiData[index][AIData.ConData]) {
					addThisIndexAiIDs(aiData, index, p);
				}
			}
			break;
		case AIData.Con_UpMp:// Monster MP above a percentage
			if (Pub.getIntData(p.data_int, Figure.int_mp) > Pub
					.getIntData(p.data_int, Figure.int_maxMp)
					* (aiData[index][AIData.ConIndex]) / 100) {
				if (Pub.getRandomNum(100, false) < aiData[index][AIData.ConData]) {
					addThisIndexAiIDs(aiData, index, p);
				}
			}
			break;
		}
	}

	/**
	 * Add the events of this AI entry to the figure's ready list
	 */
	public static void addThisIndexAiIDs(short[][] aiData, int index, Figure p) {
		// Counts event pairs after EventIndex: a row of length 11 has (11 - 7) / 2 = 2 pairs at
		// columns 7-8 and 9-10, and an odd leftover column is not a pair.
		int num = (aiData[index].length - AIData.EventIndex) / 2;
		for (int i = 0; i < num; i++) {
			// A pair with -1 in either half is an empty slot and is skipped.
			if (aiData[index][i * 2 + AIData.EventIndex] == -1
					|| aiData[index][i * 2 + AIData.EventIndex + 1] == -1) {
				continue;
			}
			
			// A skill event is queued with the row's target code and target value.
			if (aiData[index][i * 2 + AIData.EventIndex] == AIData.Event_UseSkill) {
				// a following valid pair supplies an extra value and is consumed
				if (i + 1 < num && aiData[index][(i + 1) * 2 + AIData.EventIndex] != -1
						&& aiData[index][(i + 1) * 2 + AIData.EventIndex + 1] != -1) {
					// For pairs (1,5),(4,9) this yields {1, 5, target code, target value, 9}; the
					// i++ below stops the second pair from also being queued on its own.
					p.addReadyAI(new int[] {
							aiData[index][i * 2 + AIData.EventIndex],
							aiData[index][i * 2 + AIData.EventIndex + 1],
							aiData[index][AIData.TargetIndex],
							aiData[index][AIData.TargetIndexAssignment],
							aiData[index][(i + 1) * 2 + AIData.EventIndex + 1] });
					i++;
				} else {
					p.addReadyAI(new int[] {
							aiData[index][i * 2 + AIData.EventIndex],
							aiData[index][i * 2 + AIData.EventIndex + 1],
							aiData[index][AIData.TargetIndex],
							aiData[index][AIData.TargetIndexAssignment] });
				}
			} else if (aiData[index][i * 2 + AIData.EventIndex] == AIData.Event_OneEvent) {
				// When exactly three columns follow EventIndex, the third is sent as a third
				// element; longer rows send only the code and value.
				if(aiData[index].length-AIData.EventIndex == 3){
					p.addReadyAI(new int[] {
							aiData[index][i * 2 + AIData.EventIndex],
							aiData[index][i * 2 + AIData.EventIndex + 1],
							aiData[index][i * 2 + AIData.EventIndex + 2] });
				}else{
					p.addReadyAI(new int[] {
							aiData[index][i * 2 + AIData.EventIndex],
							aiData[index][i * 2 + AIData.EventIndex + 1] });
				}
				
			} else {
				// Any other event code is queued with the row's target code and target value.
				p.addReadyAI(new int[] {
						aiData[index][i * 2 + AIData.EventIndex],
						aiData[index][i * 2 + AIData.EventIndex + 1],
						aiData[index][AIData.TargetIndex],
						aiData[index][AIData.TargetIndexAssignment] });
			}
		}
	}
}
