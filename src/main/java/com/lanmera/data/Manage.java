/*
 * Central static store for the game's data tables, resource caches, inventory and player progress.
 * getGameConfigData decodes packed files into gameConfigData, gameData, gameIndexData, npc_talks,
 * scriptData, widgetLocalData and the AI tables, and must run before any getter that indexes those
 * arrays. The typed getters return a table slot by number, or null when the index is past the end
 * or the slot holds another array type. Images and animations are loaded on demand into img and
 * spriteDatas by numeric id, and chapter loading preloads and later clears batches of them.
 * Figures, skills and equipment are filled from table rows through gameIndexData rows, which
 * encode the target byte, short or int field by thousands.
 */
package com.lanmera.data;

import android.widget.Toast;

import com.lanmera.engine.Player;
import com.lanmera.engine.SpriteX;
import com.lanmera.engine.motionwelder.MPlayer;
import com.lanmera.engine.motionwelder.MSpriteData;
import com.lanmera.engine.motionwelder.MSpriteLoader;
import com.lanmera.tom.game.Game;
import com.lanmera.tom.game.MyMIDlet;
import com.lanmera.tom.game.Windows;
import com.lanmera.util.JFile;
import com.lanmera.util.Pub;

import java.io.InputStream;
import java.util.Vector;

public class Manage
{
	/**
	 * Id bases for the img cache, as getImage uses them: ids below 400 load from /ui/, 400–999
	 * from /man/, 1000–3999 from /map/ and 4000 upward from /menu/, each with its base subtracted.
	 * For example, id 1005 loads /map/5.png and id 402 loads /man/2.png.
	 */
	public static final short			UIImage								= 0;
	public static final short			ManImage							= 400;
	public static final short			MapImage							= 1000;
	public static final short			SpeicalImage						= 4000;
	/**
	 * UIAni sets the length of uiPlayers, so getUIPlayer serves ids 0–99 and returns null for
	 * anything higher.
	 */
	public static final short			UIAni								= 100;
	public static final short			ManAni								= 0;
	public static final short			HeadAni								= 50;

	/**
	 * Row numbers into gameIndexData, each row mapping source columns to figure or equipment
	 * fields; Map_To_Figure also serves as column 0 of commonData rows in the map lookups.
	 */
	public static final byte	   Map_To_Figure 				 = 0;
	public static final byte   To_Me 				 		 = 1;
	public static final byte   Step_To_Figure 		 = 2;
	public static final byte   Correct_To_Figure 	 = 3;
	public static final byte   CorrectPet_To_Figure 	 = 4;
	public static final byte   Npc_To_Figure 		 = 6;
	public static final byte   Equpment_Values 		 = 7;

	public static final byte	Config_Logo = 0;
	public static final byte	Config_About = 1;
	public static final byte	Config_Menu = 2;
	public static final byte	Config_MenuCols = 3;
	public static final byte	Config_Help = 4;
	public static final byte	Config_ExitFromGame = 5;

	public static final byte	Script_Draw = 0;
	
	/**
	 * Slot numbers into gameData, whose order follows the entries of /d.dat. Several names share a
	 * number, for example skillCommonData and monsterData are both 5, so they reach the same
	 * table.
	 */
	public static final byte 	allString = 2;
	public static final byte 	taskData = 3;
		/**
		 * shortOne_fabaoLevel also serves as the gameConfigData row read by
		 * getGameConfigData(int).
		 */
		public static final byte TaskGoodsIndex = 56;
		public static final byte 	shortOne_fabaoLevel = 0;
		public static final byte 	buff_CayWay = 1;
	public static final byte 	uiImageData = 4;
	public static final byte 	skillCommonData = 5;
	public static final byte 	monsterData = 5;
	public static final byte 	occupationCorrectData = 6;
	public static final byte 	summanMonsterId = 7;
	public static final byte 	longrangAttackData = 8;
	public static final byte 	commonData = 9;
	public static final byte 	flyWeaponData = 10;
	public static final byte 	attackQue = 10;
	public static final byte 	randomSkill = 11;
	public static final byte 	beFlyPos = 12;
	public static final byte 	beFlyPos_shandow = 13;
	public static final byte flyDis = 14;
	public static final byte 	skillStateStart = 14;
	public static final byte 	allSkillData = 15;
	public static final byte 	attackMove = 16;
	public static final byte 	monsterUseSkill = 17;
	public static final byte 	position = 18;
	public static final byte 	attackArea = 18;
	public static final byte 	attackAreaStart = 19;
	public static final byte 	level_for_me = 20;
	public static final byte 	monster_step_1 = 21;
	public static final byte 	monster_step_2 = 22;
	public static final byte 	monster_step_3 = 23;
	public static final byte 	monster_step_4 = 24;
	public static final byte 	monster_step_5 = 37;
	public static final byte 	monster_step_6 = 38;
	public static final byte curDrops = 24;
	public static final byte 	drops = 25;
	public static final byte 	petCorrectData = 25;
	public static final byte  transform = 26;
	public static final byte skillArea = 27;
	public static final byte 	allEventData = 28;
	public static final byte 	addStrategy = 29;
	public static final byte 	tacitlyDir = 30;
	public static final byte 	mapBgData = 30;
	public static final byte animationName 		 = 39;	
	public static final byte 	getResName = 31;
	public static final byte 	eventData = 32;
	public static final byte 	autoKeyData = 33;
	public static final byte 	teachPlay = 34;
	public static final byte 	rgbImages = 35;
	public static final byte 	imagesCompose = 36;
	public static final byte 	npcDatas = 37;
	public static final byte 	mapDatas = 38;
		public static final byte 	mapBgAniData = 39;
	public static final byte 	goodsZones = 40;
	public static final byte 	uii = 41;
	public static final byte 	Event_Index = 42;
	public static final byte 	LargeMap_Position = 43;
	public static final byte 	Task_Goods = 44;
	public static final byte 	Normal_Goods = 45;
	public static final byte 	Shadow_fit = 46;
	public static final byte 	Money = 47;
	public static final byte 	GoodsShow = 48;
	public static final byte	NPCFuncationIndex  = 53;
	public static final byte 	MapIdToImageName = 54;
	public static final byte 	MapBgMusic = 55;
	public static final byte		BuffDataIndex = 0;
	public static final byte		SkillAreaStart = 49;
	public static final byte		SkillCorrect = 50;
	public static final byte		SkillAniArea = 51;
	public static final byte		SkillAniAreaStart = 52;
	public static final byte		SendMsgType_Hong = 0;
	public static final byte		SendMsgType_Lan = 1;
	public static final byte		SendMsgType_Hu = 2;
	public static final byte		SendMsgType_Bing = 3;
	public static final byte		SendMsgType_Xuan = 4;
	public static final byte		SendMsgType_Jing = 5;
	public static final byte		SendMsgType_GoOnGame = 6;
	public static final byte 	   SendMsgType_Alive = 7;
	public static final byte		SendMsgType_Shuang = 10;
	public static final byte		SendMsgType_Xian = 9;
	public static final byte		SendMsgType_Zheng = 8;
	
	/**
	 * Payment identifiers and numbers; no method in this class reads them.
	 */
	public static final String	APPID										= "YOUR_APP_ID";
	public static final String GoOneGame = "YOUR_CHARGE_CODE_GO_ON_GAME";
	public static final String Hong = "YOUR_CHARGE_CODE_HONG";
	public static final String Lan = "YOUR_CHARGE_CODE_LAN";
	public static final String Hu = "YOUR_CHARGE_CODE_HU";
	public static final String Bing = "YOUR_CHARGE_CODE_BING";
	public static final String Xuan = "YOUR_CHARGE_CODE_XUAN";
	public static final String Jing = "YOUR_CHARGE_CODE_JING";
	public static final String Alive = "YOUR_CHARGE_CODE_ALIVE";
	
	public static final String MM_GoOnGame = "YOUR_MM_PAYCODE_01";
	public static final String MM_Alive = "YOUR_MM_PAYCODE_02";
	public static final String MM_Hong = "YOUR_MM_PAYCODE_03";
	public static final String MM_Lan = "YOUR_MM_PAYCODE_04";
	public static final String MM_Hu = "YOUR_MM_PAYCODE_05";
	public static final String MM_Bing = "YOUR_MM_PAYCODE_06";
	public static final String MM_Xuan = "YOUR_MM_PAYCODE_07";
	public static final String MM_Jing = "YOUR_MM_PAYCODE_08";
	
	public static final String TwoRMB = "YOUR_SMS_NUMBER_TWO";
	public static final String ThreeRMB = "YOUR_SMS_NUMBER_THREE";

	/**
	 * Running score. addScore adds to it only when MyMIDlet.Vesion is 4, and it adds the task id
	 * passed in, not the per-kind amounts declared below.
	 */
	public static int Score = 0;
	public static int MainTask_Score = 100;
	public static int UnMainTask_Score = 50;
	public static int KillBoss_Score = 20;
	public static int UpdateSkill_Score = 2;

	/**
	 * Fifteen sound streams filled by initAllUIdata.
	 */
	public static InputStream[] music = null;
	public static short[][] myEvents = new short[2][1];
	/**
	 * Ten rows of four coordinates, set by initBoomAttackP from the screen size.
	 */
	public static short[][] boomAttackPosition = new short[10][4];
	
	/**
	 * Returns element id of row index in gameOneData through getShortOneData, giving 0 rather than
	 * null when the row is missing or id is past its end.
	 */
	public static short getIndexShortOneData(int id,int index)
	{
		short temp[] = getShortOneData(index);
		if (temp == null || id >= temp.length)
		{
			return 0;
		}
		return temp[id];
	}
	
	/**
	 * Returns a draw script table from /draw.dat. An index past the end, or a slot that is not
	 * short[][], yields null; a negative index throws.
	 */
	public static short[][] getScriptData(int index)
	{
		if (index >= scriptData.length)
		{
			return null;
		}
		else
		{
			if (scriptData[index] instanceof short[][])
			{
				return (short[][])scriptData[index];
			}
		}
		return null;
	}
	
	/**
	 * Same lookup as getScriptData, over the tables read from /widLocalget.dat.
	 */
	public static short[][] getWidgetData(int index)
	{
		if (index >= widgetLocalData.length)
		{
			return null;
		}
		else
		{
			if (widgetLocalData[index] instanceof short[][])
			{
				return (short[][])widgetLocalData[index];
			}
		}
		return null;
	}
	
	
	/**
	 * The type check on gameData[index] comes before any range test. Inside it, an id past the end
	 * of the CommData array returns null instead of throwing.
	 */
	public static CommData getIndexCommData(int id,int index)
	{
		if (gameData[index] instanceof CommData[])
		{
			CommData temp[] = Manage.getCommData(index);
			if (temp == null || id >= temp.length)
			{
				return null;
			}
			return temp[id];
		}
		return null;
	}
	
	
	public static short[] getIndexData(int id,int index)
	{
		short temp[][] = Manage.getData(index);
		if (temp == null || id >= temp.length)
		{
			return null;
		}
		return temp[id];
	}
	
	/**
	 * If the first talk entry starts with "~", the whole table counts as empty and every id gets
	 * null. Ids below 1000 index the entries directly. Ids from 1001 up map to entry id - 1001, so
	 * 1003 reads entry 2. Id 1000, or a high id with no matching entry, returns null.
	 */
	public static String[] getNpcTalk(int id)
	{
		if (npc_talks != null)
		{
			String[] temp = (String[])npc_talks.elementAt(0);
			if (temp[0].equals(new String("~")))
			{
				return null;
			}
			
			if (id < 1000)
			{
				temp = (String[])npc_talks.elementAt(id);
				return temp;
			}
			else
			{
				for (int i =0;i < npc_talks.size();i++)
				{
					if (i == (id - 1001))
					{
						temp = (String[])npc_talks.elementAt(i);
						return temp;
					}
				}
			}
		}
		return null;
	}
	/**
	 * Main typed accessor for gameData; returns null for an out-of-range slot or for a slot
	 * decoded as another type.
	 */
	public static short[][] getData(int id)
	{
		if (id >= gameData.length)
		{
			return null;
		}
		else
		{
			if (gameData[id] instanceof short[][])
			{
				return (short[][])gameData[id];
			}
		}
		return null;
	}
	/**
	 * int[][] counterpart of getData, with the same null results.
	 */
	static public int[][] getDataInt(int i)
	{
		int ret[][] = null;
		if( i < gameData.length )
		{
			if( gameData[ i ] instanceof int[][] )
			{
				ret = (int[][])gameData[ i ];
			}
		}
		return ret;
	}
	
	private static short[][] gameOneData = null;
	/**
	 * One decoded object per entry of /d.dat, indexed by the slot constants. Slots uiImageData and
	 * LargeMap_Position may be replaced afterwards from /bgu.dat and /map.dat.
	 */
	public static Object gameData[] = null;
	public static Object scriptData[] = null;
	public static Object widgetLocalData[] = null;
	/**
	 * Mapping rows from /copy.dat. A value below 1000 is a byte field index, 1000–1999 a short
	 * field plus 1000, 2000–2999 an int field plus 2000, and -1 means skip; for example, 2003
	 * targets int field 3.
	 */
	public static short[][] gameIndexData= null;
	/**
	 * Image cache indexed by the id ranges set by ManImage, MapImage and SpeicalImage; getImage
	 * fills it on demand and chapter loading fills it in advance.
	 */
	public static ImageData img[] = new ImageData[5000];
	/**
	 * Cache for getRGBImage, so RGB image indexes must stay below 256.
	 */
	public static ImageData rgbImg[] = new ImageData[256];
/**
 * Filled on the first getIndexString call from slot allString and kept afterwards, so a later
 * reload of gameData does not refresh it.
 */
public static String[] content = null;
	public static String[] gameConfigString = null;
	public static short gameConfigData[][] = null;
	/**
	 * Reads column id of row 0 of the /c.dat config table.
	 */
	public static short getGameConfigData(int id)
	{
		return gameConfigData[Manage.shortOne_fabaoLevel][id];
	}

	public static Vector npc_talks = null;
	public static String[] OKAndCancel = null;
	
	/**
	 * Row accessor for gameOneData; an index past the end gives null.
	 */
	public static short[] getShortOneData(int index)
	{
		if (index >= gameOneData.length)
		{
			return null;
		}
		return gameOneData[index];
	}
	
	/**
	 * Row occupationId of the monsterUseSkill table: a list of skill ids, where -1 marks an empty
	 * entry, consumed by monsterStudySkill.
	 */
	public static short[] getThisOccupationSkill(int occupationId)
	{
		short[][] allMonsterUseSkillData = Manage.getData(monsterUseSkill);
		return allMonsterUseSkillData[occupationId];
	}
	

	/**
	 * Order matters here. /d.dat must fill gameData before /bgu.dat and /map.dat override two of
	 * its slots, and before allUICommData is read from slot uiImageData. The results of /c.dat,
	 * /d.dat, /copy.dat, /talk.dat, /draw.dat and /widLocalget.dat are used without a null check,
	 * while /bgu.dat and /map.dat may be absent. Each call appends the AI tables again.
	 */
	public static void getGameConfigData()
	{

		Vector files = null;

		// The first entry of /c.dat is the config number table and the second is its string list.
		files = JFile.readFileData("/c.dat");
		gameConfigData = (short[][])(JFile.getFileData((byte[])files.elementAt(0)));
		
		gameConfigString = (String[])JFile.getFileData((byte[])(files.elementAt(1)));
		
		files = JFile.readFileData("/d.dat");
		gameData = new Object[files.size()];
		for (int i = 0;i < files.size();i++)
		{
			gameData[i] = JFile.getFileData((byte[])files.elementAt(i));
		}
		
		// Optional replacement files, each using only its first entry.
		files = JFile.readFileData("/bgu.dat");
		if (files != null)
		{
			gameData[Manage.uiImageData] = JFile.getFileData((byte[])files.elementAt(0));
		}
		files = JFile.readFileData("/map.dat");
		if (files != null)
		{
			gameData[Manage.LargeMap_Position] = JFile.getFileData((byte[])files.elementAt(0));
		}
		
		gameIndexData = (short[][])JFile.getFileData((byte[])JFile.readFileData("/copy.dat").elementAt(0));
		files = JFile.readFileData("/talk.dat");
		npc_talks = new Vector();
		for (int i = 0;i < files.size();i++)
		{
			npc_talks.addElement(JFile.getFileData((byte[])files.elementAt(i)));
		}

		files = JFile.readFileData("/draw.dat");
		scriptData = new Object[files.size()];
		for (int i = 0;i < files.size();i++)
		{
			scriptData[i] = JFile.getFileData((byte[])files.elementAt(i));
		}

		files = JFile.readFileData("/widLocalget.dat");
		widgetLocalData = new Object[files.size()];
		for (int i = 0;i < files.size();i++)
		{
			widgetLocalData[i] = JFile.getFileData((byte[])files.elementAt(i));
		}
		
		// Taken only while still null, so a repeated load keeps the first table.
		if (allUICommData == null)
		{
			allUICommData = Manage.getData(Manage.uiImageData);
			
		}
		files = JFile.readFileData("/ai.dat");
		for (int i = 0;i < files.size();i++)
		{
			AIData.aiData.addElement((short[][])JFile.getFileData((byte[])files.elementAt(i)));
		}
	}
/**
 * Returns a fixed placeholder message instead of null when the index is past the end or the entry
 * is null, so callers always receive a String.
 */
public static String getIndexString(int index)
{
	 if (content == null)
	 {
		 content = (String[])gameData[Manage.allString];
	 }
	 if (index >= content.length)
	 {
		 return "超出限制";
	 }
	 String str = content[index];
	 if (str == null)
	 {
		 return "没有内容";
	 }
	 return str;
}

/**
 * commonData rows whose column 0 equals a map id act as headers. The rows after a header belong to
 * it while column 0 stays at 1000 or more. For example, with rows [5], [6001..], [6002..], [7],
 * the call (6002, 5) returns the third row. It returns null when the header is absent or no member
 * row matches.
 */
public static short[] getMapDataToFigure(int dataId,int mapId)
{
	int startIndex = -1;
	short commonData[][] = getData(Manage.commonData);
	for (int i =0;i < commonData.length;i++)
	{
		if (commonData[i][Map_To_Figure] == mapId)
		{
			startIndex = i;
			break;
		}
	}
	if (startIndex != -1)
	{
		for (int i = startIndex + 1;i < commonData.length;i++)
		{
			if (commonData[i][Map_To_Figure] < 1000)
			{
				break;
			}
			if (commonData[i][Map_To_Figure] == dataId)
			{
				return commonData[i];
			}
		}
	}
	return null;
}

public static short[] getThisIDMapData(int id,int mapId)
{
	// Starts at 0, so an unknown mapId scans members from row 1 instead of returning at once.
	int startIndex = 0;
	short common[][] = getData(Manage.commonData);
	for (int i = 0;i < common.length;i++)
	{
		if (common[i][0] == mapId)
		{
			startIndex = i;
			break;
		}
	}
	// entries of the map follow its header row while their id is at least 6000
	for (int i = startIndex + 1;i < common.length && common[i][0] >= 6000;i++)
	{
		if (id == common[i][0])
		{
			return common[i];
		}
	}
	return null;
}

/**
 * Slot 0 mirrors the bag item with id 1 and slot 1 the item with id 2. A filled slot is kept while
 * that item is still owned and cleared once it is gone.
 */
public static void renewComEqu()
{
	Equipment equ = isIHaveThisIdEqu(1);
	if (equ != null)
	{
		if (comEqu[0] == null)
		{
			comEqu[0] = equ;
		}
	}
	else
	{
		comEqu[0] = null;
	}
	equ = isIHaveThisIdEqu(2);
	if (equ != null)
	{
		if (comEqu[1] == null)
		{
			comEqu[1] = equ;
		}
	}
	else
	{
		comEqu[1] = null;
	}
}

public static Equipment comEqu[] = new Equipment[2];
/**
 * With maxNums other than 1, items stack. A bag entry with the same id has its count raised by
 * one; otherwise a fresh entry, built from the goods table, gets its count raised and is appended.
 * With maxNums equal to 1, every call appends a separate entry and comEqu is not refreshed.
 */
public static void addGoods(int id,int maxNums)
{
	// Creates the one-slot bag array on first use; only goods[0] holds items.
	if (goods == null)
	{
		goods = new Vector[1];
		goods[0] = new Vector();
	}
	if (goods[0] == null)
	{
		goods[0] = new Vector();
	}
	Equipment equ = null;
	if (maxNums != 1)
	{
		int isI = -1;
		for (int i = 0;i < goods[0].size();i++)
		{
			equ = (Equipment)goods[0].elementAt(i);
			if (Pub.getIntData(equ.data_int, Equipment.int_id) == id)
			{
				Pub.setIntData(equ.data_int, Equipment.int_nums,Pub.getIntData(equ.data_int, Equipment.int_nums) + 1);
				isI = i;
				break;
			}
		}
		if (isI == -1)
		{
			equ = getThisIdEquipment(id);
			Pub.setIntData(equ.data_int, Equipment.int_nums,Pub.getIntData(equ.data_int, Equipment.int_nums) + 1);
			goods[0].addElement(equ);
		}
		renewComEqu();
		// Rewrites the display name suffix from the current count: any old " x" tail is cut first,
		// so "Potion x 2" becomes "Potion x 3" rather than growing a second suffix.
		if (Pub.getIntData(equ.data_int, Equipment.int_nums) > 1)
		{
			String temp = Pub.getStringData(equ.data_string, Equipment.string_name);
			if (temp.indexOf(" x") != -1)
			{
				temp = temp.substring(0, temp.indexOf(" x"));
			}
			int num = Pub.getIntData(equ.data_int, Equipment.int_nums);
			Pub.setStringData(equ.data_string, Equipment.string_name,temp + " x " + num);
		}
	}
	else
	{
		equ = Manage.getThisIdEquipment(id);

		goods[0].addElement(equ);
	}
}

/**
 * Bag storage; every method here reads and writes only goods[0], a Vector of Equipment.
 */
public static Vector goods[] = null;


/**
 * Searches the goods table by column 0. getThisIdEquipment, by contrast, uses id directly as a row
 * number.
 */
public static short[] getEquipmentData(int id)
{
	short temp[][] = Manage.getData(Manage.goodsZones);
	for (int i = 0;i < temp.length;i++)
	{
		if (temp[i][0] == id)
		{
			return temp[i];
		}
	}
	return null;
}

/**
 * Its effect is to refresh comEqu through renewComEqu.
 */
public static void renewQuickEqu(int id)
{
	renewComEqu();
	if (id == 2 && comEqu[1] != null)
	{
		Equipment equ = comEqu[1];
	}
}
/**
 * Returns the first bag entry whose int_id matches, or null when the bag is missing or empty.
 */
public static Equipment isIHaveThisIdEqu(int id)
{
	if (goods == null || goods[0].isEmpty())
	{
		return null;
	}
	
	for (int i=0;i < goods[0].size();i++)
	{
		Equipment equ = (Equipment)goods[0].elementAt(i);
		if (Pub.getIntData(equ.data_int, Equipment.int_id) == id)
		{
			return equ;
		}
	}
	return null;
}

public static void strengthenPlayer(int id,int strenLevel)
{
}

/**
 * Slots 3 and 5–10 each open /mu/4.mid through their own call, so every slot holds a separate
 * stream. Slots 11–14 are wav files. The boom positions are computed afterwards from Windows
 * sizes, which must already be set.
 */
public static void initAllUIdata()
{
	music = new InputStream[15];
	
	music[0] = JFile.loadFileForStream("/mu/0.mid");
	music[1] = JFile.loadFileForStream("/mu/1.mid");
	music[2] = JFile.loadFileForStream("/mu/3.mid");
	music[3] = JFile.loadFileForStream("/mu/4.mid");
	music[4] = JFile.loadFileForStream("/mu/5.mid");
	
	music[5] = JFile.loadFileForStream("/mu/4.mid");
	music[6] = JFile.loadFileForStream("/mu/4.mid");
	music[7] = JFile.loadFileForStream("/mu/4.mid");
	music[8] = JFile.loadFileForStream("/mu/4.mid");
	music[9] = JFile.loadFileForStream("/mu/4.mid");
	music[10] = JFile.loadFileForStream("/mu/4.mid");

	music[11] = JFile.loadFileForStream("/mu/11.wav");
	music[12] = JFile.loadFileForStream("/mu/12.wav");
	music[13] = JFile.loadFileForStream("/mu/13.wav");
	music[14] = JFile.loadFileForStream("/mu/14.wav");

	initBoomAttackP();
}

/**
 * Each row is an x,y start point plus a second x,y pair, or -1,-1 when there is none. Only row 2
 * has a second pair, pointing to the door point. For example, on a 240x320 screen doorY is 142,
 * doorX is 65 and startX is 170.
 */
public static void initBoomAttackP()
{
	short doorPositionY = (short)(Windows.height /2-18);
	short doorPositionX = (short)(Windows.width /2-55);
	short startPositionX = (short)(Windows.isFive?Windows.width-70:Windows.width-70);
	boomAttackPosition[0] = new short[]
	{
			2,doorPositionY,-1,-1
	};
	boomAttackPosition[1] = new short[]
	{
			doorPositionX,doorPositionY,-1,-1
	};
	boomAttackPosition[2] = new short[]
	{
			startPositionX,doorPositionY,doorPositionX,doorPositionY
	};
	boomAttackPosition[3] = new short[]
	{
			(short)(startPositionX-10),doorPositionY,-1,-1
	};
	boomAttackPosition[4] = new short[]
	{
			(short)(startPositionX-2),doorPositionY,-1,-1
	};
	boomAttackPosition[5] = new short[]
	{
			(short)(startPositionX-8),doorPositionY,-1,-1
	};
	boomAttackPosition[6] = new short[]
	{
			(short)(startPositionX-4),doorPositionY,-1,-1
	};
	boomAttackPosition[7] = new short[]
	{
			(short)(startPositionX-6),doorPositionY,-1,-1
	};
	boomAttackPosition[8] = new short[]
	{
			(short)(startPositionX-5),doorPositionY,-1,-1
	};
	boomAttackPosition[9] = new short[]
	{
			(short)(startPositionX-5),doorPositionY,-1,-1
	};
}

/**
 * Returns the addStrategy row whose column 0 is the map id. Its remaining columns are chapter ids
 * that initThisMapChapter loads.
 */
public static short[] getMapResId(int id)
{
	short temp[][] = Manage.getData(Manage.addStrategy);
	if (temp != null)
	{
		for (int i = 0;i < temp.length;i++)
		{
			if (temp[i][0] == id)
			{
				return temp[i];
			}
		}
	}
	return null;
}

/**
 * Name lists of loaded chapters, recorded when addResChapter is called with isNeedSave;
 * delChapterRes walks them.
 */
public static Vector addRes = new Vector();


/**
 * Entry 0 of /c<id>.dat is a name list, and each name is a prefix letter followed by a number: m
 * for a map image, p for a character image, w for an animation. The entries that follow hold the
 * bytes in the same order. A missing file leaves everything unchanged.
 */
public static void addResChapter(int chapterId,boolean isNeedSave)
{

	Vector chapter = JFile.readPackedFile("/c" + chapterId +".dat", -1, -1);
	if (chapter == null)
	{
		return;
	}
	int addIndex = 0;

	String resName[] = JFile.readStringConfig((byte[])chapter.elementAt(0));
	if (isNeedSave)
	{
		addRes.addElement(resName);
	}
	
	// each handled entry is removed, so i stays at 1 while the names advance
	for (int i = 1;i < chapter.size() - 1;i++,addIndex++)
	{
		// The loop runs while more than two entries remain. With 5 entries it handles entries 1–3
		// against names 0–2, and the final entry is left unhandled.
		if (resName[addIndex].charAt(0) == 'm')
		{
			int id = Integer.parseInt(resName[addIndex].substring(1));
			ImageData img = new ImageData();
			byte[] imgByte;
			imgByte = (byte[])chapter.elementAt(i);
			img = JFile.createImage(imgByte);

			System.out.println("预加载地图资源：" + id + ".png");
			// Map images go to the MapImage range, so name m12 fills img[1012].
			Manage.img[id + MapImage] = img;
		}
		else if (resName[addIndex].charAt(0) == 'p')
		{
			
			int id = Integer.parseInt(resName[addIndex].substring(1));
			ImageData img = new ImageData();
			byte[] imgByte;
			imgByte = (byte[])chapter.elementAt(i);
			img = JFile.createImage(imgByte);

			System.out.println("预加载人物资源：" + id + ".png");
			Manage.img[id + ManImage] = img;
		}
		else if (resName[addIndex].charAt(0) == 'w')
		{
			int id = Integer.parseInt(resName[addIndex].substring(1));
			byte[] spTemp = (byte[])chapter.elementAt(i);
			
			System.out.println("预加载动画文件：" + id + ".bin");
			// Only an empty slot is filled. A getResName row starting with -1 selects the plain
			// SpriteData format, using the UI variant for ids 200 and up; any other value selects
			// a MotionWelder sprite built from the preloaded bytes.
			if (spriteDatas[id] == null)
			{
				if (getIndexData(id, Manage.getResName)[0] == -1)
				{
					if (spTemp != null)
					{
						SpriteData sp = new SpriteData();
						if (id >= 200)
						{
							sp.initUIAni(spTemp);
						}
						else
						{
							sp.init(spTemp);
						}
						spriteDatas[id] = sp;
					}
				}
				else
				{
					MSpriteData data = MSpriteLoader.loadMSprite("/man/" + id +".bin", spTemp,true, true);
					data.id = (short)id;
					data.anuNums = (short)id;
					spriteDatas[id] = data;
				}
			}
		}
		// Removing the handled entry releases its bytes and shifts the next resource into position
		// 1.
		chapter.removeElementAt(i);
		i--;
	}
	chapter = null;
}



/**
 * For a SpriteData, also clears every cached image it refers to, using the ManImage base below id
 * 200 and the SpeicalImage base otherwise. For example, sprite 5 with imageId {3} clears img[403].
 * A MotionWelder entry is only dropped from its slot.
 */
public static void delSpriteData(int index)
{
	if (index < spriteDatas.length)
	{
		if (spriteDatas[index] instanceof SpriteData)
		{
			SpriteData sp = (SpriteData)spriteDatas[index];
			
			if (index < 200)
			{
				for (int i = 0;i < sp.imageId.length;i++)
				{
					img[sp.imageId[i] + ManImage] = null;
				}
			}
			else
			{
				for (int i = 0;i < sp.imageId.length;i++)
				{
					img[sp.imageId[i] + SpeicalImage] = null;
				}
			}
		}
		else
		{
			MSpriteData mp = (MSpriteData)spriteDatas[index];
		}
		spriteDatas[index] = null;
	}
}
/**
 * Mirrors addResChapter's m, p and w prefixes to release every image and animation recorded in
 * addRes. Image slots that are already empty are skipped silently.
 */
public static void delChapterRes()
{
	for (int i = 0;i < addRes.size();i++)
	{
		String delRes[] = (String[])addRes.elementAt(i);
		if (delRes == null)
		{
			continue;
		}
		int id = 0;
		for (int j = 0;j < delRes.length;j++)
		{
			if (delRes[j].charAt(0) == 'm')
			{
				id = Integer.parseInt(delRes[j].substring(1));
				if (img[id + MapImage] != null)
				{
					img[id+MapImage] = null;
					System.out.println("删除地图资源：" + id + ".png");
				}
			}
			else if (delRes[j].charAt(0) == 'p')
			{
				id = Integer.parseInt(delRes[j].substring(1));
				if (img[id + ManImage] != null)
				{
					img[id + ManImage] = null;
					System.out.println("删除人物资源：" + id + ".png");
				}
			}
			else if (delRes[j].charAt(0) == 'w')
			{
				id = Integer.parseInt(delRes[j].substring(1));
				System.out.println("删除动画：" + id + ".bin");
				Manage.delSpriteData(id);
			}
		}
	}
}

/**
 * Holds either SpriteData or MSpriteData per animation id; the getResName table decides which type
 * a given id uses.
 */
public static Object[] spriteDatas = new Object[300];

/**
 * Loads on first request and caches the result. A getResName row not starting with -1 means a
 * MotionWelder file in /man/. Otherwise the sprite is read from /menu/ for ids 200 and up or from
 * /man/ below that. A failed read for ids below 200 is caught and returns null without caching, so
 * a later call tries again. Ids of 300 and up return null.
 */
public static Object getSpriteData(int i)
{
	Object ret = null;
	if( i >= spriteDatas.length )
	{
		ret = null;
	}
	else
	{
		if( spriteDatas[ i ] == null )
		{	
			if (Manage.getIndexData(i, Manage.getResName)[0] != -1)
			{
				System.out.println("加载motionWelder动画文件：" + i);
				MSpriteData data = MSpriteLoader.loadMSprite("/man/" + i +".bin", true, true);
				data.id = (short)i;
				data.anuNums = (short)i;
				spriteDatas[ i ] = data;
				ret = data;
			}
			else
			{
				
				byte fileBytes[] = null;
				if( i >= 200 )
				{
					fileBytes = JFile.loadFile( "/menu/"+i+".bin" );
				}
				else
				{
					try
					{
						fileBytes = JFile.loadFile( "/man/"+i+".bin" );
					}
					catch (Exception e)
					{
						System.out.println("加载动画文件出错："+i);
					}
				}
				if( fileBytes != null )
				{
					SpriteData sp = new SpriteData();
					if( i >= 200 )
					{
						sp.initUIAni( fileBytes );
					}
					else
					{
						sp.init( fileBytes );
					}
					spriteDatas[ i ] = sp;
					ret = sp;
				}
			}
		}
		else
		{
			ret = spriteDatas[i];
		}
	}
	
	return ret;
}

/**
 * Id 1002 always yields null. Failed loads are not cached, so each later request retries the file.
 */
public static ImageData getImage(int id)
{
	if (id == 1002)
	{
		return null;
	}
	if (id >= img.length)
	{
		return null;
	}
	if (img[id] == null)
	{
		String name;
		if (id < ManImage)
		{
			name = "/ui/" + id + ".png";
		}
		else if (id < MapImage)
		{
			name = "/man/" + (id - ManImage) + ".png";
		}
		else if (id < SpeicalImage)
		{
			name = "/map/" + (id - MapImage) + ".png";
		}
		else
		{
			name = "/menu/" + (id - SpeicalImage) + ".png";
		}
		ImageData image = null;
		try
		{
			image = JFile.loadImage(name);
		}
		catch (Exception e)
		{
			System.out.println("加载资源：" + name + "出错了.");
		}
		if (image != null)
		{
			img[id] = image;
		}
		return image;
	}
	return img[id];
}
	
	/**
	 * Type 12 uses the To_Me mapping and the level_for_me table. Other types use mapping
	 * Step_To_Figure and slot monster_step_1 + steplevel - 1, so steplevel 2 reads slot 22. The
	 * row chosen is level - 1, which makes level 1-based.
	 */
	static public Figure initFigure( Figure fig , int steplevel, int level , int occupation )
	{
		int dataIndex = Step_To_Figure;
		CommData levCom[] = null;
		if ( Pub.getByteData(fig.data_byte, Figure.byte_type) == 12)
		{
			dataIndex = To_Me;
			levCom = getCommData(Manage.level_for_me);
		}
		else
		{
			levCom = getCommData(Manage.monster_step_1 + (steplevel-1));
		}
		
		// The byte, short and int values are laid out one after another in one mapping row. With 3
		// bytes and 4 shorts, the shorts use mapping positions 3–6 and the ints start at position
		// 7.
		int index = 0;

		CommData thisCom = levCom[level-1];
		
		if (thisCom.dat_byte != null)
		{
			for (int i = 0;i < thisCom.dat_byte.length;i++)
			{
				fig.data_byte[gameIndexData[dataIndex][i]] = thisCom.dat_byte[i];
			}
			index += thisCom.dat_byte.length;
		}
		if (thisCom.dat_short != null)
		{
			for (int i = 0;i < thisCom.dat_short.length;i++)
			{
				// Short and int targets drop the thousands part with % 1000, so mapping 1005
				// writes short field 5; only the int section skips -1 entries.
				fig.data_short[gameIndexData[dataIndex][i + index] % 1000] = thisCom.dat_short[i];
			}
			index += thisCom.dat_short.length;
		}
		if (thisCom.dat_int != null)
		{
			for (int i = 0;i < thisCom.dat_int.length;i++)
			{
				if (gameIndexData[dataIndex][i + index] != -1)
				{
					fig.data_int[gameIndexData[dataIndex][i + index] % 1000] = thisCom.dat_int[i];
					Pub.getIntData(fig.data_int, Figure.int_id);
				}
			}
		}
		// Occupation correction, skill learning, setBakMe and renewBuff run before hp and mp are
		// refilled, so the refill uses the corrected maximums.
		fig = setFigureOccupationCorrectData(fig,occupation);
		Pub.setShortData(fig.data_short, Figure.short_liveForTime, (short)-1);
		System.out.println("死亡等待时间：" + Pub.getShortData(fig.data_short, Figure.short_deadForRevive));
		Pub.setShortData(fig.data_short, Figure.short_nowWaitTime,  Pub.getShortData(fig.data_short, Figure.short_deadForRevive));
		monsterStudySkill(fig,steplevel,level,occupation);
		fig.setBakMe();
		fig.renewBuff();
		Pub.setIntData(fig.data_int, Figure.int_hp, Pub.getIntData(fig.data_int, Figure.int_maxHp));
		Pub.setIntData(fig.data_int, Figure.int_mp, Pub.getIntData(fig.data_int, Figure.int_maxMp));
		Pub.setLongData(fig.data_long, Figure.long_startTime, -1L);
		return fig;
	}
	
	
	/**
	 * Does nothing when the figure already has skills. For each non -1 skill id of the occupation,
	 * skillStateStart supplies a [start, end] range of grade rows in skillCommonData; when the id
	 * is absent the range stays 0–0, and when it occurs more than once the last match wins.
	 */
	public static void monsterStudySkill(Figure fig,int steplevel,int level,int occupation)
	{
		Pub.getByteData(fig.data_byte, Figure.byte_type);
		if (fig == Game.me)
		{
			System.out.println("me");
		}
		else
		{
			System.out.println("other");
		}
		if (fig.mySkill != null && fig.mySkill.size() > 0)
		{
			return;
		}
		
		short skills[] = getThisOccupationSkill(occupation);
		
		fig.mySkill = new Vector(skills.length);
		short skillStart[][] = getData(skillStateStart);
		short skillCommon[][] = getData(skillCommonData);
		for (int k = 0;k < skills.length;k++)
		{
			if (skills[k] == -1)
			{
				continue;
			}
			int startPosition = 0;
			int endPosition = 0;
			for (int i = 0;i < skillStart.length;i++)
			{
				if (skillStart[i][0] == skills[k])
				{
					startPosition = skillStart[i][1];
					endPosition = skillStart[i][2];
				}
			}
			{
				// pick the highest skill grade the level allows
				for (int i = endPosition;i > startPosition - 1;i--)
				{
					if (level >= skillCommon[i][Skill.SKILL_studyLevel])
					{
						Skill skill = getOneSkill(i);
						System.out.println(Pub.getShortData(fig.data_short, Figure.short_posType) + "  学习技能数据表索引 - " + i);
						Pub.setShortData(skill.data_short, Skill.short_maxChantTime, Skill.getShortData( Pub.getShortData(skill.data_short, Skill.short_id), Skill.SKILL_chantTime));
						fig.mySkill.addElement(skill);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * The skill id and data id are both the grade row. The cooldown from the table is scaled by
	 * 1000 / Windows.waitTimes, so a cool time of 3 with waitTimes 100 gives 30. The counter
	 * starts at that maximum.
	 */
	public static Skill getOneSkill(int dataIndex)
	{
		
		Skill skill = new Skill();
		Pub.setShortData(skill.data_short, Skill.short_id, (short)dataIndex);
		Pub.setShortData(skill.data_short, Skill.short_dataId, (short)dataIndex);
		Pub.setShortData(skill.data_short, Skill.short_correctId, Skill.getShortData((short)dataIndex, Skill.SKILL_CorrectStartId));
		Pub.setIntData(skill.data_int, Skill.int_maxOverTime, Skill.getShortData( (short)dataIndex, Skill.SKILL_coolTime ) * 1000 / Windows.waitTimes);
		System.out.println("冷却时间 = " + Skill.getShortData( (short)dataIndex, Skill.SKILL_coolTime ));
		Pub.setIntData(skill.data_int, Skill.int_overTime, Pub.getIntData(skill.data_int,  Skill.int_maxOverTime));
		Pub.setBooleanData(skill.data_byte, Skill.byte_isStudy, true);
		return skill;
	}
	
	/**
	 * Reads dat_int[5] of row level - 1 of the level_for_me table. A level past the table returns
	 * 100000000, which makes any later gap effectively unreachable.
	 */
	public static int getThisLevelExps(int level)
	{
		CommData mv[] = Manage.getCommData(level_for_me);
		if (level > mv.length)
		{
			return 100000000;
		}
		int exp = mv[level-1].dat_int[5];
		System.out.println("当前等级经验是：" + exp);
		return exp;
	}
	
	/**
	 * Uses id directly as the goods table row. Columns from 1 on map through the Equpment_Values
	 * row, and mapping values of 3000 or more are ignored. Short field 4 and int_id are then set
	 * to id, and the name is the string whose index sits in column 1.
	 */
	public static Equipment getThisIdEquipment(int id)
	{
		Equipment equ = new Equipment();
		short data[][] = getData(goodsZones);
		for (int i = 1;i < gameIndexData[Equpment_Values].length;i++)
		{
			if (gameIndexData[Equpment_Values][i] != -1)
			{
				if (gameIndexData[Equpment_Values][i] < 1000)
				{					
					Pub.setByteData(equ.data_byte, gameIndexData[Equpment_Values][i], (byte)data[id][i]);
				}
				else if (gameIndexData[Equpment_Values][i] < 2000)
				{
					Pub.setShortData(equ.data_short, gameIndexData[Equpment_Values][i] % 1000, data[id][i]);
				}
				else if (gameIndexData[Equpment_Values][i] < 3000)
				{
					Pub.setIntData(equ.data_int, gameIndexData[Equpment_Values][i] % 1000, data[id][i]);
				}
			}
		}
		Pub.setShortData(equ.data_short, 4, (short)id);
		Pub.setIntData(equ.data_int, Equipment.int_id, id);
		Pub.setStringData(equ.data_string, Equipment.string_name, getIndexString(data[id][1]));
		return equ;
	}
	
	
	/**
	 * Copies column i of mapData into the field encoded by mapping value i. For example, 1012
	 * writes short field 12 and 7 writes byte field 7. mapData must be at least as long as the
	 * mapping row.
	 */
	public static Figure setMapDataToFigure(Figure fig,short[] mapData,int dataId)
	{
		for (int i = 0;i < gameIndexData[dataId].length;i++)
		{
			if (gameIndexData[dataId][i] != -1)
			{
				if (gameIndexData[dataId][i] < 1000)
				{
					Pub.setByteData(fig.data_byte, gameIndexData[dataId][i], (byte)mapData[i]);
				}
				else if (gameIndexData[dataId][i] < 2000)
				{
					Pub.setShortData(fig.data_short, gameIndexData[dataId][i] % 1000, mapData[i]);
				}
				else if (gameIndexData[dataId][i] < 3000)
				{
					Pub.setIntData(fig.data_int, gameIndexData[dataId][i] % 1000, mapData[i]);
				}
			}
		}
		return fig;
	}
	
	/**
	 * Same encoding as setMapDataToFigure, writing into an Equipment instead of a Figure.
	 */
	public static Equipment setDataToEquipment(Equipment equ,short[] equipmentData,int dataId)
	{
		for (int i = 0;i < gameIndexData[dataId].length;i++)
		{
			if (gameIndexData[dataId][i] != -1)
			{
				if (gameIndexData[dataId][i] < 1000)
				{
					Pub.setByteData(equ.data_byte, gameIndexData[dataId][i], (byte)equipmentData[i]);
				}
				else if (gameIndexData[dataId][i] < 2000)
				{
					Pub.setShortData(equ.data_short, gameIndexData[dataId][i] % 1000, equipmentData[i]);
				}
				else if (gameIndexData[dataId][i] < 3000)
				{
					Pub.setIntData(equ.data_int, gameIndexData[dataId][i] % 1000, equipmentData[i]);
				}
			}
		}
		return equ;
	}
	
	
	/**
	 * Linear search of the NPC table by column 0; returns null when no row matches.
	 */
	public static short[] getNpcDataToFigure(int id)
	{
		short[][] npcData = Manage.getData(npcDatas);
		for (int i = 0;i < npcData.length;i++)
		{
			if (npcData[i][0] == id)
			{
				return npcData[i];
			}
		}
		return null;
	}
	
	/**
	 * CommData[] counterpart of getData, returning null for an out-of-range slot or another type.
	 */
	public static CommData[] getCommData(int id)
	{
		if (id >= gameData.length)
		{
			return null;
		}
		else
		{
			if (gameData[id] instanceof CommData[])
			{
				return (CommData[])gameData[id];
			}
		}
		return null;
	}
	
	/**
	 * An occupation argument of 0 leaves the figure unchanged. Otherwise the correction row is the
	 * figure's own byte_occupation minus 1, column 0 is skipped, and each mapped field is replaced
	 * by getCorrect(current value, correction).
	 */
	public static Figure setFigureOccupationCorrectData(Figure fig,int thisOccupation)
	{
		if (thisOccupation != 0)
		{
			short data[][] = getData(Manage.occupationCorrectData);
			for (int i = 1;i < gameIndexData[Correct_To_Figure].length;i++)
			{
				
				if (gameIndexData[Correct_To_Figure][i] < 1000)
				{
					Pub.setByteData(fig.data_byte, gameIndexData[Correct_To_Figure][i], (byte)getCorrect(
							fig.data_byte[gameIndexData[Correct_To_Figure][i] % 1000],
							data[Pub.getByteData(fig.data_byte,Figure.byte_occupation)-1][i]));
				}
				else if (gameIndexData[Correct_To_Figure][i] < 2000)
				{
					Pub.setShortData(fig.data_short, gameIndexData[Correct_To_Figure][i] % 1000, (short)getCorrect(
							fig.data_short[gameIndexData[Correct_To_Figure][i] % 1000],
							data[Pub.getByteData(fig.data_byte,Figure.byte_occupation)-1][i]));
				}
				else if (gameIndexData[Correct_To_Figure][i] < 3000)
				{
					Pub.setIntData(fig.data_int, gameIndexData[Correct_To_Figure][i] % 1000, getCorrect(
							fig.data_int[gameIndexData[Correct_To_Figure][i] % 1000],
							data[Pub.getByteData(fig.data_byte,Figure.byte_occupation)-1][i]));
				}
			}
		}
		return fig;
	}
	
	/**
	 * Unlike the occupation version, this one uses row byte_occupation without subtracting 1,
	 * starts at column 0 and has no zero guard.
	 */
	public static Figure setFigurePetCorrectData(Figure fig)
	{
		short data[][] = getData(Manage.petCorrectData);
		for (int i = 0;i < gameIndexData[CorrectPet_To_Figure].length;i++)
		{
			if (gameIndexData[CorrectPet_To_Figure][i] < 1000)
			{
				Pub.setByteData(fig.data_byte, gameIndexData[CorrectPet_To_Figure][i], (byte)getCorrect(
						fig.data_byte[gameIndexData[CorrectPet_To_Figure][i] % 1000],
						data[Pub.getByteData(fig.data_byte,Figure.byte_occupation)][i]));
			}
			else if (gameIndexData[CorrectPet_To_Figure][i] < 2000)
			{
				Pub.setShortData(fig.data_short, gameIndexData[CorrectPet_To_Figure][i] % 1000, (short)getCorrect(
						fig.data_short[gameIndexData[CorrectPet_To_Figure][i] % 1000],
						data[Pub.getByteData(fig.data_byte,Figure.byte_occupation)][i]));
			}
			else if (gameIndexData[CorrectPet_To_Figure][i] < 3000)
			{
				Pub.setIntData(fig.data_int, gameIndexData[CorrectPet_To_Figure][i]% 1000, getCorrect(
						fig.data_int[gameIndexData[CorrectPet_To_Figure][i] % 1000],
						data[Pub.getByteData(fig.data_byte,Figure.byte_occupation)][i]));
			}
		}
		return fig;
	}
	
	/**
	 * 0 keeps the value. Above 10000 the value is multiplied by corr % 10000 + 10, so 10005 with
	 * 20 gives 300. -10 forces 1. Any other value scales by tenths, so 15 with 20 gives 30.
	 */
	static public int getCorrect( int sour , int corr  )
	{
		int ret = sour;
		if( corr == 0 )
		{
			ret = sour;
		}
		else if( corr > 10000  )
		{
			ret = (corr % 10000 + 10)*sour;
		}
		else if( corr> 20000 )
		{
			ret = corr%10000;
		}
		else if( corr> 30000 )
		{
			ret = sour+corr%10000;
		}
		else if( corr == -10)
		{
			ret = 1;
		}
		else
		{
			ret = sour*(corr%10000)/10;	
		}
		
		return ret;
	}

	/**
	 * Reads step level, level and occupation from the figure's own fields and passes them to the
	 * full initializer.
	 */
	public static Figure initFigure(Figure fig)
	{
		int stepLevel = Pub.getByteData(fig.data_byte, Figure.byte_steplevel);
		int level = Pub.getShortData(fig.data_short, Figure.short_level);
		int occupation = Pub.getByteData(fig.data_byte, Figure.byte_occupation);
		return initFigure(fig,stepLevel,level,occupation);
	}
	
	/**
	 * Maps the whole goods row, column 0 included, without setting int_id or the name as
	 * getThisIdEquipment does.
	 */
	public static Equipment initThisIdEqu(int id)
	{
		Equipment equ = new Equipment();
		short[][] equData = Manage.getData(goodsZones);
		return setDataToEquipment(equ,equData[id],Equpment_Values);
	}
	
	/**
	 * Acts on the first matching stack only. A count above 1 is decremented; otherwise the entry
	 * is removed from the bag.
	 */
	public static void delOneMyEqu(int iden)
	{
		if (goods == null || goods[0] == null)
		{
			return;
		}
		
		for (int i=0;i < goods[0].size();i++)
		{
			Equipment equ = (Equipment)goods[0].elementAt(i);
			int id = Pub.getIntData(equ.data_int,  Equipment.int_id);
			if( iden == id )
			{
				int count = Pub.getIntData(equ.data_int, Equipment.int_nums);
				if (count > 1)
				{
					Pub.setIntData(equ.data_int,  Equipment.int_nums, count - 1);
				}	
				else
				{
					goods[0].removeElement(equ);
				}
				break;
			}
		}
	}
	
	/**
	 * Same search as getThisEquipment, but takes a short id.
	 */
	public static Equipment getThisIdEquFromMyBag(short id)
	{
		if (Manage.goods == null || Manage.goods[0] == null)
		{
			return null;
		}
		
		for (int i=0;i < Manage.goods[0].size();i++)
		{
			Equipment equ = (Equipment)Manage.goods[0].elementAt(i);
			int ide = Pub.getIntData(equ.data_int,  Equipment.int_id);
			if( id == ide )
			{
				return equ;
			}
		}
		return null;
	}
	/**
	 * Linear scan of myTask comparing Task.getId with the given id.
	 */
	public static boolean isIhaveThisIdTask(int id)
	{
		boolean isIhave = false;
		for (int i =0;i < myTask.size();i++)
		{
			Task t = (Task)myTask.elementAt(i);
			if (t.getId() == id)
			{
				isIhave = true;
				break;
			}
		}
		return isIhave;
	}
	static public Vector myTask = new Vector();
	
	/**
	 * Previous chapter resources are released before the map's chapters load, and each chapter's
	 * names are recorded so the next map switch can release them.
	 */
	public static void initThisMapChapter(int mapId)
	{
		Manage.delChapterRes();
		short[] addMapRes = Manage.getMapResId(mapId);
		if (addMapRes != null)
		{
			for (int i = 1;i < addMapRes.length;i++)
			{
				Manage.addResChapter(addMapRes[i],true);
			}
		}
	}

	/**
	 * Clears ui image slots 20, 21, 22 and 25 so that getImage reloads them on the next request.
	 */
	public static void delLargeMapImg()
	{
		img[20] = null;
		img[21] = null;
		img[22] = null;
		img[25] = null;
	}
	
	/**
	 * Runs only while the player has no skill list: it creates skills 0–2, each learned and with
	 * its cooldown counter full.
	 */
	public static void initMySkill()
	{
		if (Game.me.mySkill == null)
		{
			Game.me.mySkill = new Vector();
			for (int i = 0;i < 3;i++)
			{
				Skill s = new Skill();
				Pub.setShortData(s.data_short, Skill.short_id, (short)i);
				int maxOverTime = Skill.getShortData((short)i, Skill.SKILL_coolTime)*1000/Windows.waitTimes;
				Pub.setIntData(s.data_int, Skill.int_maxOverTime, maxOverTime);
				Pub.setIntData(s.data_int, Skill.int_overTime, maxOverTime);
				Pub.setByteData(s.data_byte, Skill.byte_isStudy, (byte)1);
				Game.me.mySkill.addElement(s);
			}
		}
	}

	public static boolean isIhaveThisEqu(int id)
	{
		if (goods == null)
		{
			return false;
		}
		if (goods[0] == null)
		{
			return false;
		}
		
		for (int i=0;i < goods[0].size();i++)
		{
			Equipment equ = (Equipment)goods[0].elementAt(i);
			if (Pub.getIntData(equ.data_int, Equipment.int_id) == id)
			{
				return true;
			}
		}
		return false;
	}
	
	public static Equipment getThisEquipment(int id)
	{
		if (Manage.goods == null)
		{
			return null;
		}
		if (Manage.goods[0] == null)
		{
			return null;
		}
		
		for (int i=0;i < Manage.goods[0].size();i++)
		{
			Equipment equ = (Equipment)Manage.goods[0].elementAt(i);
			if (Pub.getIntData(equ.data_int, Equipment.int_id) == id)
			{
				return equ;
			}
		}
		return null;
	}
	
	
	/**
	 * Adds exactly the gap between the next level's threshold and the current one. For example,
	 * 350 - 200 adds 150 on top of any experience already held in the current level.
	 */
	public static void addOneLevel()
	{
		int lev = Pub.getShortData(Game.me.data_short, Figure.short_level);
		Pub.getIntData(Game.me.data_int, Figure.int_expNums);
		int maxExp = getThisLevelExps(lev+1) - getThisLevelExps(lev);
		addExpToMe(maxExp);
	}
	
		
		
	/**
	 * Task rows are 1-based. The reward is column 5 plus column 26 times 10000, so 500 and 2 give
	 * 20500. A Toast shows the amount, which needs MyMIDlet.instance.
	 */
	public static void addExpByTask(int taskId)
	{
		short[][] taskDatas = Manage.getData(taskData);
		int addExp = taskDatas[taskId -1 ][5]+taskDatas[taskId -1 ][26]*10000;
		
		System.out.println("获得任务经验值：" + addExp);
		Toast.makeText(MyMIDlet.instance, "获得经验值:" + addExp, Toast.LENGTH_SHORT).show();
		addExpToMe(addExp);
	}
	/**
	 * int_expNums holds experience within the current level. Each step compares what is still
	 * needed for the next level with what remains. For example, at level 3 with gap 150, 100 held
	 * and 120 added, 50 is spent, level 4 begins and 70 carries over. The loop stops at level 30,
	 * and experience beyond that step is dropped. A figure already at 30 gains nothing.
	 */
	public static void addExpToMe(int exp)
	{
		int remainingExp = exp;
		int lev = Pub.getShortData(Game.me.data_short, Figure.short_level);
		for (int i = lev;i < 30;i++)
		{
			int myNowExp = Pub.getIntData(Game.me.data_int, Figure.int_expNums);
			
			int maxlevelExp = getThisLevelExps(i+1) - getThisLevelExps(i);
			int more = maxlevelExp - myNowExp;
			if (more > remainingExp)
			{
				myNowExp += remainingExp;
				Pub.setIntData(Game.me.data_int, Figure.int_expNums, myNowExp);
				break;
			}
			else
			{
				remainingExp -= more;
				myNowExp = 0;
				Pub.setIntData(Game.me.data_int, Figure.int_expNums, myNowExp);
				Pub.setShortData(Game.me.data_short, Figure.short_level, (short)(i+1));
				
				// Each level-up rebuilds the player, plays animation 118, refreshes hp, and sets
				// the pet to the same level with a cleared skill list.
				Game.me.initNewPlayer();
				Game.me.addAnimation(0, -1, 0, 118, null);
				setMaxArract();
				upDateMyHp();
				Figure pet = Game.getMyPet(Game.me);
				if (pet != null)
				{
					Pub.setShortData(pet.data_short, Figure.short_level, (short)(i+1));
					pet.mySkill = new Vector();
					pet.initNewPlayer();
				}
			}
		}
	}

	/**
	 * When the stored "updatahp" record has a nonzero first byte, max hp is doubled and current hp
	 * is refilled to it.
	 */
	public static void upDateMyHp()
	{
		byte data[] = JFile.get_RMSStoreBytes("updatahp");
		if (data != null && data[0] != 0)
		{
			int maxHp = Pub.getIntData(Game.me.data_int, Figure.int_maxHp);
			Pub.setIntData(Game.me.data_int, Figure.int_maxHp, maxHp * 2);
			Pub.setIntData(Game.me.data_int, Figure.int_hp, Pub.getIntData(Game.me.data_int, Figure.int_maxHp));
		}
	}
	public static Player uiPlayers[] = new Player[UIAni];
	/**
	 * Builds each UI player once: a SpriteX when the getResName row starts with -1, otherwise an
	 * MPlayer, initialised with null and -1 and then cached.
	 */
	public static Player getUIPlayer(int id)
	{
		if (id >= uiPlayers.length)
		{
			return null;
		}
		if (uiPlayers[id] == null)
		{
			Player p = new Player();
			if (getIndexData(id, Manage.getResName)[0] == -1)
			{
				p = new SpriteX((SpriteData)getSpriteData(id));
			}
			else
			{
				p = new MPlayer((MSpriteData)getSpriteData(id));
			}
			p.init(null,(short)-1);
			uiPlayers[id] = p;
		}
		return uiPlayers[id];
	}
	
	/**
	 * Copied from the uiImageData slot by getGameConfigData, only while still null.
	 */
	static public short allUICommData[][] = null;
	
	/**
	 * Row i of the int[][] rgbImages table supplies the two arguments passed to loadRGBImage, and
	 * the result is cached in rgbImg[i].
	 */
	static public ImageData getRGBImage( final int i )
	{
		final int imgsId[] = ((int[][])(gameData[Manage.rgbImages]))[i];
		
		if( rgbImg[i] == null )
		{
			rgbImg[ i ] = JFile.loadRGBImage( imgsId[0] , imgsId[1] );
		}
		
		return rgbImg[i];
	}


	public static boolean isDrawFont = false;
	/**
	 * Main tasks are a fixed list of ids; every other id counts as a side task.
	 */
	static public boolean isMainTask(int taskId)
	{
						
		if (taskId == 3||taskId == 11||taskId == 12||taskId == 23||taskId == 24||taskId == 25||taskId == 26||taskId == 35||taskId == 45||taskId == 46||taskId == 55)
		{
			return true;
		}
		return false;
	}
	
	static public void setMaxArract()
	{
	}
	
	/**
	 * Adds the task id itself to Score, and only when MyMIDlet.Vesion is 4; a Toast then shows the
	 * new total.
	 */
	static public void addScore(int taskId)
	{
		if (MyMIDlet.Vesion == 4)
		{
			Score += taskId;
			Toast.makeText(MyMIDlet.instance, "积分:" + Score, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A boss is a figure whose byte_bossType field is exactly 1.
	 */
	static public boolean isBoss(Figure figure)
	{
		return Pub.getByteData(figure.data_byte, Figure.byte_bossType)==1;
	}
}
