package com.lanmera.data;

import java.util.Vector;

/**
 * Code tables for monster AI. DoAI casts each aiData element to short[][], one row per rule, and
 * matches rows by the codes below.
 */
public class AIData {
	/**
	 * Element occupation - 1 belongs to that occupation; DoAI never reads a table for occupations
	 * 0 and 10.
	 */
	public static Vector aiData = new Vector();// AI data of all monsters, index = occupation - 1

	/**
	 * Trigger codes sit in row[0] and the trigger's value in row[1], e.g. 25 for "hp below 25
	 * percent". The codes are matched by value, not by declaration order.
	 */
	public static final byte Trigger_AttackVeryTimes = 1;

	public static final byte Trigger_BeAttacked = 2;
	public static final byte Trigger_BombAttack = 3;
	public static final byte Trigger_DownFirstHp = 4;
	public static final byte Trigger_DownFirstMp = 6;
	public static final byte Trigger_DownHp = 5;// Decrease the health to a few percent
	public static final byte Trigger_DownHpOtherMonster = 8;// Other monsters' health decreased to a few percent
	public static final byte Trigger_DownMp = 7;
	public static final byte Trigger_MonsterDead = 13;// Monster dead
	public static final byte Trigger_MonsterDeadNoAction = 14;// Monster Station death
	public static final byte Trigger_OtherMonsterDead = 11;// Other monsters dead
	public static final byte Trigger_PlayerDead = 12;// Player dies
	public static final byte Trigger_PlayerDeadForMe = 15;// Me die
	public static final byte Trigger_UpHurt = 9;// Damage of one blow above a value
	public static final byte Trigger_UpHurtOfAll = 10;// Harm accumulated to a few percent of health
	
	// Event code
	public static final byte Event_CopyHatred = 3;// Copy the target's hate
	public static final byte Event_DoEvents = 4;// Send all events in a batch
	public static final byte Event_Drop = 8;// Drops a random magic equipment
	public static final byte Event_NPCControl = 6;// Dialogue control event
	public static final byte Event_NPCTalk = 7;// Only some of the dialogue
	public static final byte Event_OneEvent = 5;// Send an event
	public static final byte Event_Talk = 2;// People talk 
	public static final byte Event_UseSkill = 1;// use a skill 
	
	/**
	 * Condition codes sit in row[2]. row[4] is the chance compared against a random draw out of
	 * 100 before the rule fires.
	 */
	public static final byte Con_DownHp = 3;// Monster health below a percentage
	public static final byte Con_DownMp = 5;// Monster MP below a percentage
	public static final byte Con_No = 1;// No condition
	public static final byte Con_Skill_noCoolTime = 2;// The skill has no cooling time
	
	public static final byte Con_UpHp = 4;// Monster health above a percentage
	public static final byte Con_UpMp = 6;// Monster MP above a percentage
	
	public static final byte Target_EnemyMaxHp = 7;// The highest health among hostile units
	public static final byte Target_EnemyMinHp = 6;// The lowest health among hostile units
	public static final byte Target_FriendDownMinHp = 4;// The lowest health among friends
	public static final byte Target_FriendMinDef = 5;// The lowest defence among friends
	public static final byte Target_FriendlyBoss = 2;// The boss among friends
	public static final byte Target_Me = 1;// AI himself 
	public static final byte Target_Player = 12;// Around players
	
	public static final byte Target_RandomEnemy = 8;// Any one of the hostile units
	public static final byte Target_RandomFriendly = 3;// Any one of the friends
	
	/**
	 * scanAi's mode argument takes these states, 1 to 6.
	 */
	public static final byte Normal = 1;// Normal state
	public static final byte Attack = 2;// AI has attacked
	public static final byte BeAttacked = 3;// AI has been attacked
	public static final byte BombAttack = 4;// AI hit by a bomb attack
	public static final byte Dead = 5;// AI is dead
	public static final byte PlayerDead = 6;
	
	// Description of AI
	public static final byte TriggerDataIndex = 0;// Byte [] Trigger sub-position
	public static final byte TriggerIndex = 1;// Trigger Code 
	public static final byte ConData = 4;// At short[ConDataIndex] A list of condition codes in this position data
	public static final byte ConDataIndex = 2;// Position of the condition code
	public static final byte ConIndex = 3;// short[Index]-Location of condition code
	public static final byte EventIndex = 7;// Position of the start code in the short[Data]
	
	public static final byte EventIndexAssignment = 8;// Position in short [] to start assigning goals down the slot
	
	public static final byte TargetIndex = 5;// Specifies the position in the target code short[]
	public static final byte TargetIndexAssignment = 6;// Start assigning values in short[]
}
