/*
 * Builds CommData records from flat short arrays: getData cuts the array into length-prefixed
 * segments, and getOneCommData turns each segment into one record. The static initializer first
 * loads getLog, a text store named by gameName, whose '\0'-separated fields can supply string
 * values.
 */
package com.lanmera.data;

import com.lanmera.util.JFile;
import com.lanmera.util.Pub;

import java.util.Vector;

/**
 * @describe 数据获取类
 * 
 * 
 */
public class GetData {

	public static final byte type_Byte = 0;
	public static final byte type_short = 1;
	public static final byte type_int = 2;
	public static final byte type_String = 3;
	public static String getLog = null;
	public static String gameName = "kg1";
	static {
		getLog = JFile.getUTF_RMSStore(gameName);

	}

	/** 组装一组数据,数据内容形象为<type,index,dat> */
	public static CommData getOneCommData(short get[], int index, int over) {
		CommData comd = new CommData();
		// The first pass counts records of each type into num[0] to num[3] to size the arrays, and
		// num[7] is then the write position for strings; byte, short and int slots stay zero.
		byte num[] = new byte[8];
		for (int i = index; i < over; i += 4) {
			if (get[i] == type_Byte) {
				num[0]++;
			} else if (get[i] == type_short) {
				num[1]++;

			} else if (get[i] == type_int) {
				num[2]++;
			} else if (get[i] == type_String) {
				num[3]++;
			}
		}
		comd.dat_byte = new byte[num[0]];
		comd.dat_short = new short[num[1]];
		comd.dat_int = new int[num[2]];
		comd.dat_string = new String[num[3]];
		for (int i = index; i < over; i += 4) {
			if (get[i] == type_Byte) {

			} else if (get[i] == type_short) {

			} else if (get[i] == type_int) {

			} else if (get[i] == type_String) {
				// Source -1 stops the segment. Source 0 reads Manage.getIndexString(value % 1000),
				// so 2017 reads entry 17. Sources 20001 to 20003 read fields 0 to 2 of getLog.
				// Other sources fill nothing, leaving trailing slots null.
				if (get[i + 1] == -1) {
					break;
				}
				if (get[i + 1] == 0) {
					comd.dat_string[num[7]] = Manage.getIndexString(get[i + 2]
							% 1000);
					num[7]++;
				} else if (get[i + 1] == 1 || get[i + 1] == 3
						|| get[i + 1] == 2) {

				} else if (get[i + 1] == 20001) {// 在RMS中
					if (getLog != null) {
						String temp[] = Pub.split(getLog, String.valueOf('\0'));
						comd.dat_string[num[7]] = temp[0];
						num[7]++;
					}
				} else if (get[i + 1] == 20002) {
					if (getLog != null) {
						String temp[] = Pub.split(getLog, String.valueOf('\0'));
						comd.dat_string[num[7]] = temp[1];
						num[7]++;
					}
				}
				if (get[i + 1] == 20003) {
					if (getLog != null) {
						String temp[] = Pub.split(getLog, String.valueOf('\0'));
						comd.dat_string[num[7]] = temp[2];
						num[7]++;
					}
				}
			}
		}

		return comd;
	}

	/**
	 * 获得数据 ,拆离保护，保证数据类型一致
	 * 
	 * @param get
	 *            ：短整型数组
	 * @return 返回一组完整的CommData
	 */
	public static CommData[] getData(short get[]) {
		if (get != null) {
			Vector v = new Vector();
			// A positive value L spans the next L shorts, and i += L plus the loop's i++ lands on
			// the next prefix; for {8, ...} the segment is indexes 1 to 8 and the next prefix is
			// at 9. Values of zero or less are skipped one at a time.
			for (int i = 0; i < get.length; i++) {
				if (get[i] > 0) {
					// 起始拆分位置为i+1
					CommData cd = getOneCommData(get, i + 1, i + get[i] + 1);
					v.addElement(cd);
					i += get[i];
				}
			}
			CommData[] temp = new CommData[v.size()];
			v.copyInto(temp);
			return temp;
		}
		return null;
	}
}
