/*
 * Saves and restores game progress in record stores. saveRecord flattens the map id, camera and
 * control ids, tasks, goods, auto actions, events and the figures of this and other maps into one
 * byte array of count-prefixed sections, then zips it and stores it under recordTitle plus the
 * slot number. readRecord unzips the data and walks the same layout back into live objects.
 * setCommData/getCommData and setOneFigure/getOneFigure are paired writers and readers, so a field
 * added to one must be added at the same position in the other. The readers report where they
 * stopped through the static readOffset, and a separate index string holds each slot's title and
 * time.
 */
package com.lanmera.data;

import com.lanmera.engine.MapEngine;
import com.lanmera.engine.Player;
import com.lanmera.engine.SpriteX;
import com.lanmera.engine.motionwelder.MPlayer;
import com.lanmera.engine.motionwelder.MSpriteData;
import com.lanmera.tom.game.Game;
import com.lanmera.util.JFile;
import com.lanmera.util.Pub;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

public class GameRecords {
	/**
	 * Save slots indexed by record id; element 0 is the slot title and element 1 its save time,
	 * and a null title marks an empty slot.
	 */
	public static String[][] curSaves = new String[5][2];
	public static byte pos[] = { 7, 7, 7, 8 };
	/**
	 * Position just past the last CommData or Figure decoded by getCommData or getOneFigure; every
	 * read call overwrites it, so callers copy it into their own index immediately after each
	 * call.
	 */
	public static int readOffset = 0;
	/**
	 * saveTitle follows "ms" in the key of the slot index, while recordTitle prefixes each slot's
	 * data key, followed by the slot number.
	 */
	public static String saveTitle = "02";
	public static String recordTitle = "02x";
	/**
	 * Set by saveRecord to the offset of the first figure in the uncompressed save data.
	 */
	public static int headerLength = 0;

	/**
	 * Writes each element of curSaves as "title/time|" into one string, so the index keeps one
	 * entry per slot even when some slots are empty.
	 */
	public static void saveFirstRecord() {
		if (curSaves != null) {
			StringBuffer temp = new StringBuffer();
			for (int i = 0; i < curSaves.length; i++) {
				if (curSaves[i][0] != null) {
					temp.append(curSaves[i][0]);
				} else {
					// An empty slot gets the placeholder text at index 23 and the time "1", so its
					// entry still has a slash to split on when read back.
					temp.append(Manage.getIndexString(23));
				}
				temp.append("/");
				if (curSaves[i][0] != null) {
					temp.append(curSaves[i][1]);
				} else {
					temp.append("1");
				}
				temp.append("|");
			}
			JFile.addUTF_RMSStore("ms" + saveTitle, temp.toString());
		}
	}

	/**
	 * Splits the stored index on "|" and cuts each piece at its first "/", with the text before it
	 * going to the title and the rest to the time. When nothing is stored, curSaves keeps its
	 * contents. After a reload, an empty slot holds the placeholder title rather than null.
	 */
	public static void getFirstRecord() {
		String temp = JFile.getUTF_RMSStore("ms" + saveTitle);
		if (temp != null) {
			String[] one = Pub.split(temp, "|");
			for (int i = 0; i < one.length; i++) {
				curSaves[i][0] = one[i].substring(0, one[i].indexOf("/"));
				curSaves[i][1] = one[i].substring(one[i].indexOf("/") + 1);
			}
		}
	}

	/**
	 * The slot is nulled and the index rewritten before the slot's data store is deleted.
	 */
	public static void delRecord(int index) {
		curSaves[index][0] = null;
		curSaves[index][1] = null;
		saveFirstRecord();
		JFile.delete_RMSStore(recordTitle + index);
	}

	/**
	 * Returns a new array holding src followed by val; for example, lengths 3 and 2 give length 5,
	 * with val copied from offset 3. With a null src, val itself is returned rather than a copy,
	 * which lets callers start accumulating from null.
	 */
	public static byte[] addByte(byte[] src, byte[] val) {
		byte newres[] = null;
		if (src != null) {
			int len = src.length;
			newres = new byte[len + val.length];
			System.arraycopy(src, 0, newres, 0, len);
			System.arraycopy(val, 0, newres, len, val.length);
		} else {
			newres = val;
		}
		return newres;
	}

	// 读取第index个大端int，越界返回0
	public static int getIndex(byte des[], int index) {
		// Bytes are folded in high byte first: with des = {0, 0, 1, 2} and index 0, r is 1 after
		// the third byte and 1 * 256 + 2 = 258 after the fourth. The & 255 keeps a negative byte
		// from sign-extending into the upper bits.
		if (des == null || des.length < index * 4 + 4)
			return 0;
		int r = 0;
		for (int i = index * 4; i < (index * 4) + 4; i++) {
			r <<= 8;
			r |= (des[i] & 255);
		}
		return r;
	}

	/**
	 * Formats local time as "HH:mm", two spaces, then "year/MM/dd", padding hour, minute, month
	 * and day to two digits; hour 9 and minute 5 give "09:05".
	 */
	public static String getTime() {

		TimeZone t = TimeZone.getDefault();
		Calendar c = Calendar.getInstance(t);

		String hour = "";
		if (c.get(Calendar.HOUR_OF_DAY) < 10) {
			hour = "0" + c.get(Calendar.HOUR_OF_DAY);
		} else {
			hour = "" + c.get(Calendar.HOUR_OF_DAY);
		}
		String minute = "";

		if (c.get(Calendar.MINUTE) < 10) {
			minute = "0" + c.get(Calendar.MINUTE);
		} else {
			minute = "" + c.get(Calendar.MINUTE);
		}
		String time = hour + ":" + minute;
		String strYear = String.valueOf(c.get(Calendar.YEAR));// 取得年份
		String strMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 取得月份
		String strDate = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		// Calendar months start at 0, so month index 2 becomes "03" after adding one and padding.
		if (c.get(Calendar.MONTH) + 1 < 10) {
			strMonth = "0" + (c.get(Calendar.MONTH) + 1);// 取得月份
		}
		if (c.get(Calendar.DAY_OF_MONTH) < 10) {
			strDate = "0" + c.get(Calendar.DAY_OF_MONTH);
		}
		time += "  " + strYear + "/" + strMonth + "/" + strDate;
		return time;
	}

	/**
	 * 把CommData序列化为字节数组
	 */
	public static byte[] setCommData(CommData commData) {
		// Writes five sections in the order bytes, shorts, ints, longs, strings, each led by a
		// count that getCommData reads as 2 bytes. A null array is written as count 0 and reads
		// back as an empty array, not null. For example, dat_byte {5} and dat_short {7} with the
		// rest null give 2+1+2+2+2+2+2 = 13 bytes.
		Vector data = new Vector();
		if (commData.dat_byte != null) {
			data.addElement(Pub.getShorts(commData.dat_byte.length));
			data.addElement(commData.dat_byte);
		} else {
			data.addElement(Pub.getShorts(0));
		}
		if (commData.dat_short != null) {
			data.addElement(Pub.getShorts(commData.dat_short.length));
			for (int i = 0; i < commData.dat_short.length; i++) {
				data.addElement(Pub.getShorts(commData.dat_short[i]));
			}
		} else {
			data.addElement(Pub.getShorts(0));
		}
		if (commData.dat_int != null) {
			data.addElement(Pub.getShorts(commData.dat_int.length));
			for (int i = 0; i < commData.dat_int.length; i++) {
				data.addElement(Pub.getBytes(commData.dat_int[i]));
			}
		} else {
			data.addElement(Pub.getShorts(0));
		}
		if (commData.dat_long != null) {
			data.addElement(Pub.getShorts(commData.dat_long.length));
			for (int i = 0; i < commData.dat_long.length; i++) {
				data.addElement(Pub.getLongBytes(commData.dat_long[i]));
			}
		} else {
			data.addElement(Pub.getShorts(0));
		}
		if (commData.dat_string != null) {
			data.addElement(Pub.getShorts(commData.dat_string.length));
			for (int i = 0; i < commData.dat_string.length; i++) {
				// Each string is led by the length of its encoding; a null encoding writes length
				// 0 with no bytes, and getCommData leaves any length-0 entry null.
				byte[] sd = Pub.encodeUTF(commData.dat_string[i]);
				if (sd == null) {
					data.addElement(Pub.getShorts(0));
				} else {
					data.addElement(Pub.getShorts(sd.length));
					data.addElement(sd);
				}
			}
		} else {
			data.addElement(Pub.getShorts(0));
		}
		byte[] da = null;
		for (int i = 0; i < data.size(); i++) {
			da = addByte(da, (byte[]) data.elementAt(i));
		}
		return da;
	}

	public static byte[] setOneFigure(Figure figure) {
		byte[] da = null;
		Vector data = new Vector();
		byte[] t = setCommData(figure.comData);
		data.addElement(t);
		// The second block comes from the attached player when there is one and from comd
		// otherwise; getOneFigure always loads it into comd.
		if (figure.player == null) {
			t = setCommData(figure.comd);
			data.addElement(t);
		} else {
			t = setCommData(figure.player.comData);
			data.addElement(t);
		}
		// Each buff is written as its CommData, then a count of its animation players and one
		// CommData per player.
		if (figure.myBuff == null) {
			data.addElement(Pub.getShorts(0));
		} else {
			data.addElement(Pub.getShorts(figure.myBuff.size())); // 数量
			for (int i = 0; i < figure.myBuff.size(); i++) {
				Buff buff = (Buff) figure.myBuff.elementAt(i);
				t = setCommData(buff.comData);
				data.addElement(t);

				int max = 0;
				if (buff.animails != null) {
					data.addElement(Pub.getShorts(buff.animails.size())); // 数量
					max = buff.animails.size();
				} else {
					data.addElement(Pub.getShorts(0));
				}
				for (int n = 0; n < max; n++) {
					Player player = (Player) buff.animails.elementAt(n);
					t = setCommData(player.comData);
					data.addElement(t);
				}
			}
		}
		if (figure.mySkill == null) {
			data.addElement(Pub.getShorts(0));
		} else {
			data.addElement(Pub.getShorts(figure.mySkill.size())); // 数量
			for (int i = 0; i < figure.mySkill.size(); i++) {
				Skill skill = (Skill) figure.mySkill.elementAt(i);
				t = setCommData(skill.comData);
				data.addElement(t);
			}
		}

		if (figure.myAnimal == null) {
			data.addElement(Pub.getShorts(0));
		} else {
			data.addElement(Pub.getShorts(figure.myAnimal.size())); // 数量
			for (int i = 0; i < figure.myAnimal.size(); i++) {
				Player player = (Player) figure.myAnimal.elementAt(i);
				t = setCommData(player.comData);
				data.addElement(t);
			}
		}

		if (figure.weapon == null) {
			data.addElement(Pub.getShorts(0));
		} else {
			data.addElement(Pub.getShorts(figure.weapon.size())); // 数量
			for (int i = 0; i < figure.weapon.size(); i++) {
				Weapon weapon = (Weapon) figure.weapon.elementAt(i);
				t = setCommData(weapon.comData);
				data.addElement(t);

				// Each weapon contributes two blocks, its own and its player's, so weapon.player
				// must be set for every weapon written.
				t = setCommData(weapon.player.comData);
				data.addElement(t);
			}

		}
		if (figure.ai == null) {
			data.addElement(Pub.getShorts(0));
		} else {
			data.addElement(Pub.getShorts(figure.ai.size())); // 数量
			for (int i = 0; i < figure.ai.size(); i++) {
				int[] aiEntry = (int[]) figure.ai.elementAt(i);
				data.addElement(Pub.getShorts(aiEntry.length)); // 数量
				for (int m = 0; m < aiEntry.length; m++) {
					data.addElement(Pub.getBytes(aiEntry[m]));
				}
			}

		}
		if (figure.readyAi == null) {
			data.addElement(Pub.getShorts(0));
		} else {
			data.addElement(Pub.getShorts(figure.readyAi.size()));// 数量
			for (int i = 0; i < figure.readyAi.size(); i++) {
				int[] readyAiEntry = (int[]) figure.readyAi.elementAt(i);
				data.addElement(Pub.getShorts(readyAiEntry.length)); // 数量
				for (int m = 0; m < readyAiEntry.length; m++) {
					data.addElement(Pub.getBytes(readyAiEntry[m]));
				}
			}

		}
		if (figure.hatredList == null) {
			data.addElement(Pub.getShorts(0));
		} else {
			data.addElement(Pub.getShorts(figure.hatredList.size()));// 数量
			for (int i = 0; i < figure.hatredList.size(); i++) {
				// Only elements 0 and 1 of each hatred entry are written, as two ints.
				int[] temp = (int[]) figure.hatredList.elementAt(i);
				data.addElement((Pub.getBytes(temp[0])));
				data.addElement(Pub.getBytes(temp[1]));
			}
		}
		if (figure.move == null) {
			data.addElement(Pub.getShorts(0));
		} else {
			data.addElement(Pub.getShorts(figure.move.size()));
			// Steps are packed two bytes each after the count, so steps {1,2} and {3,4} become
			// 1,2,3,4; with count 0 no bytes follow.
			if (figure.move.size() > 0) {
				byte[] temp = new byte[figure.move.size() * 2];
				for (int i = 0; i < figure.move.size(); i++) {
					byte[] t1 = (byte[]) figure.move.elementAt(i);
					temp[i * 2] = t1[0];
					temp[(i * 2) + 1] = t1[1];
				}
				data.addElement(temp);
			}
		}
		// The three bak arrays are written without null checks, so they must be non-null, though
		// they may be empty.
		data.addElement(Pub.getShorts(figure.bakByte.length));
		data.addElement(figure.bakByte);
		data.addElement(Pub.getShorts(figure.bakShort.length));
		for (int i = 0; i < figure.bakShort.length; i++) {
			data.addElement(Pub.getShorts(figure.bakShort[i]));
		}
		data.addElement(Pub.getShorts(figure.bakInt.length));
		for (int i = 0; i < figure.bakInt.length; i++) {
			data.addElement(Pub.getBytes(figure.bakInt[i]));
		}
		for (int i = 0; i < data.size(); i++) {
			da = addByte(da, (byte[]) data.elementAt(i));
		}
		return da;
	}

	/**
	 * Adds the header pieces to one Vector and concatenates them once to measure headerLength,
	 * then appends the figure and other-map data to the same Vector and concatenates everything
	 * again. Any exception is printed and not rethrown.
	 */
	public static void saveRecord(Game game, int recordID) {
		try {
			Vector data = new Vector();
			// Header order is map id, camera target id, controlled figure id, then tasks, goods,
			// auto actions and events, the order readRecord reads.
			data.addElement(Pub.getShorts(Game.map.id));
			data.addElement(Pub.getBytes(Pub.getIntData(Game.map.camera.data_int, Figure.int_id)));
			System.out.println("control- " + Pub.getIntData(Game.control.data_int, Figure.int_id));
			data.addElement(Pub.getBytes(Pub.getIntData(Game.control.data_int, Figure.int_id)));
			byte[] t;

			// Each task writes comData then comData1; a null or empty task list writes count 0.
			if (Manage.myTask != null && Manage.myTask.size() > 0) {
				data.addElement(Pub.getShorts(Manage.myTask.size()));
				for (int i = 0; i < Manage.myTask.size(); i++) {
					Task task = (Task) Manage.myTask.elementAt(i);
					t = setCommData(task.comData);
					data.addElement(t);

					t = setCommData(task.comData1);
					data.addElement(t);
				}
			} else {
				data.addElement(Pub.getShorts(0));
			}

			if (Manage.goods != null && (Manage.goods == null || Manage.goods[0] != null)) {
				// Only the first goods list is written, and readRecord rebuilds goods as a
				// one-element array holding it.
				data.addElement(Pub.getShorts(Manage.goods[0].size()));

				for (int i = 0; i < Manage.goods[0].size(); i++) {
					Equipment equ = (Equipment) Manage.goods[0].elementAt(i);
					t = setCommData(equ.comData);
					data.addElement(t);
				}
			} else {
				data.addElement(Pub.getShorts(0));
			}
			if (Game.autoDo == null) {
				data.addElement(Pub.getShorts(0));
			} else {
				data.addElement(Pub.getShorts(Game.autoDo.size()));
				for (int i = 0; i < Game.autoDo.size(); i++) {
					// Each auto action is its length followed by its shorts.
					short[] autoDoEntry = (short[]) Game.autoDo.elementAt(i);
					data.addElement(Pub.getShorts(autoDoEntry.length)); // 数量
					for (int m = 0; m < autoDoEntry.length; m++) {
						data.addElement(Pub.getShorts(autoDoEntry[m]));
					}
				}
			}
			// Events are two short arrays, each led by its length; a null myEvents still writes
			// two zero counts so the reader's layout holds. When myEvents is set, both rows must
			// be non-null.
			if (Manage.myEvents != null) {
				data.addElement(Pub.getShorts(Manage.myEvents[0].length));
				for (int m = 0; m < Manage.myEvents[0].length; m++) {
					data.addElement(Pub.getShorts(Manage.myEvents[0][m]));

				}
				data.addElement(Pub.getShorts(Manage.myEvents[1].length));
				for (int m = 0; m < Manage.myEvents[1].length; m++) {
					data.addElement(Pub.getShorts(Manage.myEvents[1][m]));

				}
			} else {
				data.addElement(Pub.getShorts(0));
				data.addElement(Pub.getShorts(0));
			}

			// Counts the map figures other than Game.me whose byte_isDead is not 2, the same
			// filter the write loop uses; if the two differed, readRecord would read the wrong
			// number of figures.
			int max = 0;
			for (int i = 0; i < Game.map.player.size(); i++) {
				Figure figure = (Figure) Game.map.player.elementAt(i);
				if (figure != Game.me && Pub.getByteData(figure.data_byte, Figure.byte_isDead) != 2) {
					max++;
				}
			}
			// The extra one is Game.me, written first whether or not the filter would pass it.
			max++;
			data.addElement(Pub.getShorts(max));
			byte[] temps = null;

			for (int i = 0; i < data.size(); i++) {
				byte[] t1 = (byte[]) data.elementAt(i);
				temps = addByte(temps, t1);
			}
			// Length of the header up to and including the figure count, that is, the offset of
			// the first figure in the uncompressed data. With no tasks, goods, autoDo or events it
			// is 2 + 4 + 4 + 2 + 2 + 2 + 2 + 2 + 2 = 22.
			headerLength = temps.length;

			// Game.me goes first because readRecord treats figure 0 as the player's own figure.
			t = setOneFigure(Game.me);
			data.addElement(t);
			for (int i = 0; i < Game.map.player.size(); i++) {
				Figure figure = (Figure) Game.map.player.elementAt(i);
				if (figure != Game.me && Pub.getByteData(figure.data_byte, Figure.byte_isDead) != 2) {
					t = setOneFigure(figure);
					data.addElement(t);
				}
			}
			// Other maps are written as a map count, then per map its figure count, map id and
			// figures. An entry keyed by the current map id is left out of both the count and the
			// loop, so three entries including the current map give a count of 2.
			if (Game.mapPlayer == null || Game.mapPlayer.size() == 0) {
				data.addElement(Pub.getShorts(0));
			} else {
				int mnums = Game.mapPlayer.size();
				if (Game.mapPlayer.get(new Integer(Game.map.id)) != null) {
					data.addElement(Pub.getShorts(mnums - 1));
				} else {
					data.addElement(Pub.getShorts(mnums));
				}
				for (Enumeration keys = Game.mapPlayer.keys(); keys.hasMoreElements();) {
					Object obj = keys.nextElement();

					Object[] p = (Object[]) Game.mapPlayer.get(obj);
					int[] id = (int[]) p[0];

					Vector p1 = (Vector) p[1];
					if (id[0] != Game.map.id) {
						mnums = p1.size();
						data.addElement(Pub.getShorts(mnums));
						data.addElement(Pub.getShorts(id[0]));
						for (int m = 0; m < p1.size(); m++) {
							Figure fig = (Figure) p1.elementAt(m);
							t = setOneFigure(fig);
							data.addElement(t);
						}
					}
				}
			}
			// The Vector still holds the header pieces, so the rebuild starts from null and
			// includes the header exactly once.
			temps = null;
			for (int i = 0; i < data.size(); i++) {
				byte[] t1 = (byte[]) data.elementAt(i);
				temps = addByte(temps, t1);
			}
			// The whole buffer is zipped before storing; readRecord unzips it before parsing.
			t = JFile.toZip(temps);
			JFile.add_RMSStore(recordTitle + String.valueOf(recordID), t);
			// The slot title and time are set only after the store write returns, and then the
			// index is rewritten.
			curSaves[recordID][0] = "地图ID-" + Game.map.id;
			curSaves[recordID][1] = getTime();
			saveFirstRecord();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Reads the setCommData layout from index and sets readOffset to the byte after it; the
	 * 13-byte example above starting at index 10 ends with readOffset 23. Counts are read as
	 * signed shorts, and each element takes 2, 4 or 8 bytes.
	 */
	public static CommData getCommData(byte[] data, int index) {
		CommData commData = new CommData();
		short max = Pub.bytesToShort(data, index);
		int i = index;
		i += 2;
		// Count 0 still creates an empty array, so dat_byte comes back empty rather than null.
		if (max > 0) {
			commData.dat_byte = new byte[max];
			System.arraycopy(data, i, commData.dat_byte, 0, max);
			i += max;
		} else {
			commData.dat_byte = new byte[max];
		}
		max = Pub.bytesToShort(data, i);
		i += 2;
		commData.dat_short = new short[max];
		for (int m = 0; m < max; m++) {
			commData.dat_short[m] = Pub.bytesToShort(data, i);
			i += 2;
		}
		max = Pub.bytesToShort(data, i);
		i += 2;
		commData.dat_int = new int[max];
		for (int m = 0; m < max; m++) {
			commData.dat_int[m] = Pub.getInt(data, i);
			i += 4;
		}

		max = Pub.bytesToShort(data, i);
		i += 2;
		commData.dat_long = new long[max];
		for (int m = 0; m < max; m++) {
			commData.dat_long[m] = Pub.getLong(data, i);
			i += 8;
		}
		max = Pub.bytesToShort(data, i);
		i += 2;
		commData.dat_string = new String[max];
		for (int m = 0; m < max; m++) {
			int length = Pub.bytesToShort(data, i);
			i += 2;
			// A length of 0 advances past the length only and leaves the entry null.
			if (length > 0) {
				commData.dat_string[m] = Pub.decodeUTF(data, i, length);
				i += length;
			}
		}
		readOffset = i;
		return commData;
	}

	/**
	 * Rebuilds one figure from the setOneFigure layout section by section, copying readOffset into
	 * index after every getCommData call, and sets readOffset past the figure at the end. When me
	 * is true, Game.me points at the new figure before any of its parts are built.
	 */
	public static Figure getOneFigure(byte[] data, int index, boolean me) {
		Figure figure = new Figure();
		if (me) {
			Game.me = figure;
		}
		// 读取CommData
		figure.comData = getCommData(data, index);
		figure.reset();
		index = readOffset;
		// 读取Figure.comd
		figure.comd = getCommData(data, index);
		// 读取BUFF
		index = readOffset;
		int max = Pub.bytesToShort(data, index);
		index += 2;
		figure.myBuff = new Vector();
		for (int i = 0; i < max; i++) {
			Buff buff = new Buff();
			CommData cmd = getCommData(data, index);
			buff.comData = cmd;
			buff.reset();
			index = readOffset;

			int max1 = Pub.bytesToShort(data, index);
			index += 2;

			for (int n = 0; n < max1; n++) {
				Player player = null;
				// Each player is first built as a plain Player only to read its id from data_short
				// after reset. The id then picks the class: SpriteX when element 0 of the resource
				// lookup is -1, MPlayer otherwise. The same CommData is then assigned to the new
				// object and reset again.
				CommData pcmd = getCommData(data, index);
				player = new Player();
				player.comData = pcmd;
				player.reset();
				short pid = Pub.getShortData(player.data_short, Player.short_id);
				if (Manage.getIndexData(pid, Manage.getResName)[0] == -1) {
					player = new SpriteX((SpriteData) Manage.getSpriteData(pid));
				} else {
					player = new MPlayer((MSpriteData) Manage.getSpriteData(pid));
				}
				player.comData = pcmd;
				player.reset();
				// Buff players are flagged with byte_isBuff set to 1 and initialised against the
				// owning figure with their stored playerTimes.
				Pub.setByteData(player.data_byte, Player.byte_isBuff, (byte) 1);
				player.init(figure, Pub.getShortData(player.comData.dat_short, Player.short_playerTimes));
				index = readOffset;
				if (buff.animails == null) {
					buff.animails = new Vector();
				}
				buff.animails.addElement(player);
			}
			figure.myBuff.addElement(buff);
		}
		// 读取技能
		max = Pub.bytesToShort(data, index);
		index += 2;
		figure.mySkill = new Vector();
		for (int i = 0; i < max; i++) {
			Skill skill = new Skill();
			CommData cmd = getCommData(data, index);
			skill.comData = cmd;
			skill.reset();
			index = readOffset;
			figure.mySkill.addElement(skill);
		}
		// 读取召唤兽
		max = Pub.bytesToShort(data, index);
		index += 2;
		figure.myAnimal = new Vector();
		// Summoned animals are rebuilt the same way as buff players but without the buff flag.
		for (int i = 0; i < max; i++) {
			Player player = null;
			CommData pcmd = getCommData(data, index);
			player = new Player();
			player.comData = pcmd;
			player.reset();
			short pid = Pub.getShortData(player.data_short, Player.short_id);
			if (Manage.getIndexData(pid, Manage.getResName)[0] == -1) {
				player = new SpriteX((SpriteData) Manage.getSpriteData(pid));
			} else {
				player = new MPlayer((MSpriteData) Manage.getSpriteData(pid));
			}
			player.comData = pcmd;
			player.reset();
			player.init(figure, Pub.getShortData(player.comData.dat_short, Player.short_playerTimes));
			index = readOffset;
			figure.myAnimal.addElement(player);
		}
		// 读取武器
		max = Pub.bytesToShort(data, index);
		index += 2;
		figure.weapon = new Vector();
		for (int i = 0; i < max; i++) {
			Weapon weapon = new Weapon();
			CommData cmd = getCommData(data, index);
			weapon.comData = cmd;
			weapon.reset();
			index = readOffset;
			// rePlayerInit runs before the second block is read, because that block is assigned to
			// weapon.player.
			weapon.rePlayerInit();
			cmd = getCommData(data, index);
			weapon.player.comData = cmd;
			weapon.player.reset();
			index = readOffset;
			figure.weapon.addElement(weapon);
		}
		// 读取整体AI
		max = Pub.bytesToShort(data, index);
		figure.ai = new Vector();
		index += 2;
		for (int i = 0; i < max; i++) {
			int len = Pub.bytesToShort(data, index);
			index += 2;
			int[] temp = new int[len];
			for (int m = 0; m < len; m++) {
				temp[m] = Pub.getInt(data, index);
				index += 4;
			}
			figure.ai.addElement(temp);
		}
		// 读取具体AI
		max = Pub.bytesToShort(data, index);
		figure.readyAi = new Vector();
		index += 2;
		for (int i = 0; i < max; i++) {
			int len = Pub.bytesToShort(data, index);
			index += 2;
			int[] temp = new int[len];
			for (int m = 0; m < len; m++) {
				temp[m] = Pub.getInt(data, index);
				index += 4;
			}
			figure.readyAi.addElement(temp);
		}
		// 读取仇恨链表
		max = Pub.bytesToShort(data, index);
		index += 2;
		figure.hatredList = new Vector();
		for (int i = 0; i < max; i++) {
			int[] temp = new int[2];
			temp[0] = Pub.getInt(data, index);
			index += 4;
			temp[1] = Pub.getInt(data, index);
			index += 4;
			figure.hatredList.addElement(temp);
		}
		// 读取移动轨迹
		max = Pub.bytesToShort(data, index);
		index += 2;
		figure.move = new Vector();
		for (int i = 0; i < max; i++) {
			// Each step reads two bytes at offset i*2 from the section start while index stays
			// fixed; the statement after the loop skips all steps at once, so 3 steps advance
			// index by 6.
			figure.move.addElement(new byte[] { data[i * 2 + index], data[i * 2 + index + 1] });
		}
		index += (max * 2);
		// 读取剩余数据
		// 读取byte
		max = Pub.bytesToShort(data, index);
		index += 2;
		figure.bakByte = new byte[max];
		System.arraycopy(data, index, figure.bakByte, 0, max);
		index += max;
		// 读取short
		max = Pub.bytesToShort(data, index);
		index += 2;
		figure.bakShort = new short[max];
		for (int i = 0; i < max; i++) {
			figure.bakShort[i] = Pub.bytesToShort(data, index);
			index += 2;

		}
		// 读取int
		max = Pub.bytesToShort(data, index);
		index += 2;
		figure.bakInt = new int[max];
		for (int i = 0; i < max; i++) {
			figure.bakInt[i] = Pub.getInt(data, index);
			index += 4;

		}
		readOffset = index;
		return figure;
	}

	/**
	 * Loads slot id into the static game state and returns game, creating one when it is null.
	 * When the slot has no stored data, the given game is returned as it was, possibly null.
	 * Exceptions are printed, and any partly loaded state is left in place.
	 */
	public static Game readRecord(Game game, int id) {
		try {

			byte[] da = JFile.get_RMSStoreBytes(recordTitle + String.valueOf(id));
			if (da != null) {
				da = JFile.unZip(da);
				int index = 0;
				if (game == null) {
					game = new Game();
				}
				Game.gameClearData();

				int mapID = Pub.bytesToShort(da, index);
				short addMapRes[] = Manage.getMapResId(mapID);
				if (addMapRes != null) {
					// Resource chapters from element 1 onward of the map's resource list are
					// added; element 0 is skipped.
					for (int i = 1; i < addMapRes.length; i++) {
						Manage.addResChapter((addMapRes[i]), true);
					}
				}
				index += 2;
				int lockId = Pub.getInt(da, index);
				// The camera target id goes straight to MapEngine, while the control id is kept to
				// pick Game.control among the figures below.
				MapEngine.cameraPlayerId = lockId;
				index += 4;
				int controlId = Pub.getInt(da, index);
				index += 4;
				// 读取任务
				int max = Pub.bytesToShort(da, index);
				index += 2;
				Manage.myTask = new Vector();
				for (int i = 0; i < max; i++) {
					Task task = new Task();
					CommData cmd = getCommData(da, index);
					task.comData = cmd;
					task.reset();
					index = readOffset;
					cmd = getCommData(da, index);
					task.comData1 = cmd;
					index = readOffset;
					Manage.myTask.addElement(task);
				}
				// 读取物品
				max = Pub.bytesToShort(da, index);
				index += 2;
				// Goods become a one-element array because saveRecord writes only the first list.
				Manage.goods = new Vector[1];
				Manage.goods[0] = new Vector();
				for (int i = 0; i < max; i++) {

					Equipment equ = new Equipment();
					CommData cmd = getCommData(da, index);
					equ.comData = cmd;
					equ.reset();
					index = readOffset;
					Manage.goods[0].addElement(equ);
				}
				// 读取自动点

				max = Pub.bytesToShort(da, index);
				index += 2;
				Game.autoDo = new Vector();
				for (int i = 0; i < max; i++) {
					short num = Pub.bytesToShort(da, index);
					index += 2;
					short[] temp = new short[num];
					for (int m = 0; m < num; m++) {
						temp[m] = Pub.bytesToShort(da, index);
						index += 2;
					}
					Game.autoDo.addElement(temp);
				}
				// 读取事件
				Manage.myEvents = new short[2][1];

				// Two event rows are always read, matching the two counts saveRecord writes even
				// without events; the temporary rows of length 1 are replaced.
				short num = Pub.bytesToShort(da, index);
				index += 2;
				Manage.myEvents[0] = new short[num];
				for (int m = 0; m < num; m++) {
					Manage.myEvents[0][m] = Pub.bytesToShort(da, index);
					index += 2;
				}
				num = Pub.bytesToShort(da, index);
				index += 2;
				Manage.myEvents[1] = new short[num];
				for (int m = 0; m < num; m++) {
					Manage.myEvents[1][m] = Pub.bytesToShort(da, index);
					index += 2;
				}
				// 读取需要存储的玩家信息
				max = Pub.bytesToShort(da, index);
				index += 2;
				Figure fig;
				Vector allFig = new Vector();
				for (int i = 0; i < max; i++) {

					// Figure 0 is the player's own figure: getOneFigure sets Game.me for it, and
					// it is assigned again here.
					fig = getOneFigure(da, index, (i == 0));
					index = readOffset;
					if (i == 0) {
						Game.me = fig;
					}
					// The first figure whose id matches becomes Game.control; controlId is then
					// set to -2 so later figures with that id do not replace it.
					if (fig.getId() == controlId) {
						Game.control = fig;
						controlId = -2;
					}
					// visible is read before init and written back after it, so the loaded
					// visibility survives initialisation.
					byte visible = Pub.getByteData(fig.data_byte, Figure.byte_visible);
					fig.init();
					Pub.setByteData(fig.data_byte, Figure.byte_visible, visible);
					allFig.addElement(fig);
				}
				// 读取跨地图信息
				int mnums = Pub.bytesToShort(da, index);
				index += 2;
				for (int i = 0; i < mnums; i++) {
					int nums = Pub.bytesToShort(da, index);
					index += 2;
					int mid = Pub.bytesToShort(da, index);
					index += 2;
					Vector v = new Vector();
					for (int j = 0; j < nums; j++) {
						// Figures of other maps are not initialised; they go into mapPlayer keyed
						// by map id with the value {int[]{mid}, figures}, the shape saveRecord
						// reads back from it.
						fig = getOneFigure(da, index, false);
						index = readOffset;
						byte visible = Pub.getByteData(fig.data_byte, Figure.byte_visible);
						Pub.setByteData(fig.data_byte, Figure.byte_visible, visible);
						v.addElement(fig);
					}
					if (Game.mapPlayer == null) {
						Game.mapPlayer = new Hashtable();
					}
					Game.mapPlayer.put(new Integer(mid), new Object[] { new int[] { mid }, v });
				}

				controlId = -2;
				game.initThisMap(mapID, controlId, allFig, true);
			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		return game;
	}
}
