/*
 * Loads game resources from the Android asset tree through MyActivity.assets and decodes them into
 * byte arrays, short tables, strings, message groups, bitmaps and typed records. Every asset read
 * first tries a region folder built from Pub.resId; if that open throws, it retries the path from
 * changeCommonDir. That path is the shared m0 folder for a fixed set of regions and the same
 * regional path for all others. loadFile returns raw bytes, which the config readers check for
 * even length, an optional .map checksum and a leading version word before splitting them into
 * rows. readFileData cuts a typed data file into records tagged with a type byte, and getFileData
 * turns one record into typed arrays or CommData rows. The *_RMSStore methods keep byte arrays in
 * app-private files through MyMIDlet.instance.
 */
package com.lanmera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.lanmera.data.CommData;
import com.lanmera.data.ImageData;
import com.lanmera.tom.game.MyActivity;
import com.lanmera.tom.game.MyMIDlet;
import com.lanmera.util.zip.JZlib;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class JFile {

	/**
	 * Builds the regional path from Pub.resId, e.g. resId 5 and "/a.bin" give "/m5/a.bin"; callers
	 * then strip the leading slash.
	 */
	public static String changeDir(String s) {
		return "/m" + Pub.resId + s;
	}

	/**
	 * Regions 1, 2, 3, 10, 11 and 12 share m0, so resId 2 with "/a.bin" gives "m0/a.bin". Any
	 * other resId gives "m<resId>" plus s, the same relative path the regional attempt already
	 * tried.
	 */
	public static String changeCommonDir(String s) {

		// 这些地区共用m0目录下的资源
		if (Pub.resId != 3)
			if (Pub.resId != 1)
				if (Pub.resId != 10)
					if (Pub.resId != 2)
						if (Pub.resId != 11)
							if (Pub.resId != 12) {
								return "m" + Pub.resId + s;
							}
		return "m0" + s;

	}

	// 压缩byte对象
	public static byte[] toZip(byte[] b) {
		return JZlib.toZip(b);
	}

	// 解压byte对象
	public static byte[] unZip(byte[] cb) {
		return JZlib.unZip(cb);
	}

	/**
	 * @note 读取打包文件
	 * @param fileName
	 * @return Vector 依次存放各子文件的字节数组，最后一个元素是版本号（文件的最后一个字节）；文件读取失败时返回null
	 */
	public static Vector readPackedFile(String fileName, int subLength, int version) {
		// Layout: a 4-byte count, then that many 4-byte lengths, then the payloads back to back,
		// and a final version byte. With count 2 and lengths 3 and 5, payloads start at offset 12
		// and 15.
		Vector subFiles = new Vector();
		DataInputStream dataInputStream = null;
		byte[] bytes = null;
		byte[] versionByte = null;
		String dir = fileName;
		String libPath = changeDir(fileName);
		// 资源路径不能以'/'开头
		if (libPath.charAt(0) == '/')
			libPath = libPath.substring(1);
		try {
			try {
				InputStream is = null;
				try {
					is = MyActivity.assets.open(libPath);
				} catch (Exception ex) {
					is = null;
				}

				// 如果读取不到本地区域文件，改成读取公共文件
				if (is == null) {
					// A failure to open this fallback path goes to the catch below and makes the
					// whole method return null.
					libPath = changeCommonDir(dir);
					is = MyActivity.assets.open(libPath);
				}

				// The buffer is sized from available() and filled by a single read call.
				int avaLlength = is.available();

				bytes = new byte[avaLlength];
				is.read(bytes);
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}

			// 数组的最后一个字节是版本号
			versionByte = new byte[] { bytes[bytes.length - 1] };

			// 文件头: 子文件数量，之后依次是各子文件的长度
			byte[] countBytes = new byte[4];
			System.arraycopy(bytes, 0, countBytes, 0, 4);
			int subFileCount = Pub.getInt(countBytes);
			byte[] lengthBytes = new byte[4];
			Vector lengths = new Vector();
			for (int i = 0; i < subFileCount; i++) {
				System.arraycopy(bytes, (i + 1) * 4, lengthBytes, 0, 4);
				int m = Pub.getInt(lengthBytes);
				lengths.addElement(new Integer(m));
			}
			int length = 0;
			for (int i = 0; i < lengths.size(); i++) {
				byte[] b = new byte[Integer.parseInt(String.valueOf(lengths.elementAt(i)))];
				// The payload area starts after the count word and the length table, at 4 +
				// 4*count; length is the running sum of the earlier payload sizes.
				System.arraycopy(bytes, (lengths.size() * 4 + 4) + length, b, 0, b.length);
				length = length + b.length;
				subFiles.addElement(b);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (dataInputStream != null)
					dataInputStream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// If parsing fails after the read, the sub-files finished so far are kept and the version
		// byte is still appended. For an empty asset the version lookup itself throws, so the
		// appended element is null.
		subFiles.addElement(versionByte);

		return subFiles;
	}

	public static ImageData loadRGBImage(int color, int alpha) {

		return null;
	}

	public static ImageData loadImage(String res) {
		ImageData image = new ImageData();
		byte[] imgs = ReadBytes(res, false);
		// If loadFile fails, imgs is null and imgs.length throws a NullPointerException to the
		// caller.
		Bitmap bit = BitmapFactory.decodeByteArray(imgs, 0, imgs.length);
		image.setImage(bit);
		return image;
	}

	public static ImageData createImage(int w, int h, int bpc) {
		ImageData image = new ImageData();
		return image;
	}

	public static ImageData createImage(byte[] data) {
		ImageData image = new ImageData();

		// BitmapFactory.decodeByteArray returns null for data it cannot decode, so the ImageData
		// can end up holding a null bitmap.
		Bitmap bit = BitmapFactory.decodeByteArray(data, 0, data.length);

		image.setImage(bit);
		return image;
	}

	/**
	 * Returns null when neither path opens, because every exception is swallowed; the caller owns
	 * the returned stream and must close it.
	 */
	public static DataInputStream loadFileForStream(String dir) {
		DataInputStream dataInputStream = null;
		String libPath = changeDir(dir);
		// 资源路径不能以'/'开头
		if (libPath.charAt(0) == '/')
			libPath = libPath.substring(1);
		try {
			InputStream is = null;
			try {
				is = MyActivity.assets.open(libPath);
			} catch (Exception ex) {
			}
			// 如果读取不到本地区域文件，改成读取公共文件
			if (is == null) {
				libPath = changeCommonDir(dir);
				is = MyActivity.assets.open(libPath);
			}
			dataInputStream = new DataInputStream(is);
		} catch (Exception ex) {
		}
		return dataInputStream;
	}

	/**
	 * Returns the whole asset as bytes, or null on any failure, so every caller has to check for
	 * null.
	 */
	public static byte[] loadFile(String dir) {
		byte[] bytes = null;
		String s = dir;
		String libPath = changeDir(dir);
		// 资源路径不能以'/'开头
		if (libPath.charAt(0) == '/')
			libPath = libPath.substring(1);
		try {

			// Logs the regional path at verbose level before the first open attempt.
			Log.v("\u6587\u4ef6\u8def\u5f84", libPath);
			InputStream is = null;
			try {
				is = MyActivity.assets.open(libPath);
			} catch (Exception ex) {
			}

			// 如果读取不到本地区域文件，改成读取公共文件
			if (is == null) {
				// The fallback is built from the original dir argument, not from the stripped
				// regional path.
				s = changeCommonDir(s);
				is = MyActivity.assets.open(s);
			}
			int avaLlength = is.available();
			bytes = new byte[avaLlength];
			is.read(bytes);

		} catch (Exception ex) {
			System.out.println("error *****************  " + ex.getMessage());
			ex.printStackTrace();
			bytes = null;
		}

		return bytes;
	}

	private static byte[] ReadBytes(String fname, boolean useCompress) {
		return loadFile(fname);
	}

	/**
	 * For an even byte count n it allocates n/2 - 1 shorts, one per word after the leading version
	 * word; 10 bytes give 4 entries. An odd count gives null, and a missing file makes
	 * mbyte.length throw, which is caught and also gives null.
	 */
	public static short[] readConfigShort(String fname) {
		short[] res = null;

		byte[] bytes = ReadBytes(fname, false);

		try {
			byte[] mbyte = bytes;
			if (mbyte.length % 2 != 0) {
				res = null;
			} else {
				res = new short[mbyte.length / 2 - 1];
			}

		} catch (Exception e) {
			e.printStackTrace();
			res = null;
		}

		return res;
	}

	/**
	 * Bytes 0-1 are skipped. Each group then has a skipped byte, a count byte and count entries,
	 * each a length byte followed by its data. E.g. [v,v, x,2, 1,'a', 2,'b','c'] gives one group
	 * {"a","bc"}.
	 */
	public static byte[][][] readMsgConfig(byte[] bytes) {
		try {
			int m = 0;
			Vector vector = new Vector();
			boolean isFirst = true;
			byte[][] tmp = null;
			for (int n = 2; n < bytes.length;) {
				// 每组开头跳过一个字节，下一个字节是该组的条目数
				if (isFirst) {
					n++;
					// Counts and lengths are signed bytes, so values above 127 are negative and
					// throw. A count of 0 makes the next tmp[m] assignment throw. In both cases
					// the catch returns null.
					tmp = new byte[bytes[n]][];
					n++;
					isFirst = false;
				}

				tmp[m] = new byte[bytes[n++]];
				System.arraycopy(bytes, n, tmp[m], 0, tmp[m].length);
				n += tmp[m].length;
				m++;
				// A group is stored only once all of its entries are read, so a truncated last
				// group is either dropped or throws.
				if (m >= tmp.length) {
					vector.addElement(tmp);
					tmp = null;
					m = 0;
					isFirst = true;
				}
			}
			if (vector.size() > 0) {
				byte[][][] res = new byte[vector.size()][][];
				vector.copyInto(res);
				return res;
			} else
				return null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static byte[][][] readMsgConfig(String fname) {
		return readMsgConfig(ReadBytes(fname, false));
	}

	/**
	 * Version -1 turns off the version check in readConfigData.
	 */
	public static short[][] readConfig(String fname) {
		return readConfig(fname, -1);
	}

	private static byte[] readConfigs(String fname) {
		byte[] mbyte = null;
		try {
			mbyte = ReadBytes(fname, false);
			if (mbyte.length % 2 != 0) {
				mbyte = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mbyte = null;
		}

		return mbyte;
	}

	/**
	 * Returns null when the file is missing, has odd length, fails the .map checksum or has the
	 * wrong version, or when row parsing throws.
	 */
	public static short[][] readConfig(String fname, int version) {

		short[][] res = null;
		try {
			byte[] mbyte = readConfigData(fname, version);
			if (mbyte != null) {
				res = byteToShorts(mbyte);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	public static byte[][] readBytesConfig(String fname, int version) {

		byte[][] res = null;
		try {
			byte[] mbyte = readConfigData(fname, version);
			if (mbyte != null) {
				res = byteToBytes(mbyte);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	public static byte[] readConfigData(String fname, int version) {
		byte[] mbyte = null;
		try {
			mbyte = ReadBytes(fname, false);
			// An odd length cannot be whole 16-bit words, so the data is rejected.
			if (mbyte.length % 2 != 0) {
				mbyte = null;
			} else {
				// 数据完整性校验
				if (fname.endsWith(".map")) {
					// Pub.checksum is shared state, so it is reset before each check. The sum covers
					// bytes 0-1, bytes 4-5 and offset 10 to the end. It skips bytes 6-9, which
					// hold the stored big-endian checksum.
					Pub.checksum.reset();
					Pub.checksum.update(mbyte, 0, 2);
					Pub.checksum.update(mbyte, 4, 2);
					Pub.checksum.update(mbyte, 4 + 6, mbyte.length - (4 + 6));

					if (getInt(mbyte, 6) != Pub.checksum.getValue()) {
						return null;
					}
				}
				// The first word of every config file is its version, read as a signed big-endian
				// short.
				int thisversion = bytesToShort(mbyte, 0);
				// 版本号为-1时不检查版本
				if ((thisversion != version) && (version != -1)) {
					mbyte = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mbyte = null;
		}
		return mbyte;
	}

	/**
	 * Starts at offset 2, after the version word, and alternates between a 2-byte length and that
	 * many bytes of data. [v,v,0,3,a,b,c] gives one row {a,b,c}. A zero length adds an empty row;
	 * a length word with no data after it ends the loop and is dropped.
	 */
	public static byte[][] byteToBytes(byte[] mbyte) {
		byte[][] res = null;
		if (mbyte != null) {
			byte[] eff_shorti = null;
			Vector vector = new Vector();

			int n = 2;
			int i = 2;
			for (; i < mbyte.length;) {
				if (eff_shorti == null) {
					int len = bytesToShort(mbyte, i);
					eff_shorti = new byte[len];
					n += 2;
				} else {
					System.arraycopy(mbyte, n, eff_shorti, 0, eff_shorti.length);
					n += eff_shorti.length;
					vector.addElement(eff_shorti);
					eff_shorti = null;
				}
				// i tracks n, so the next length is read right after the last consumed byte.
				i = n;
			}
			if (vector.size() > 0) {
				res = new byte[vector.size()][];
				vector.copyInto(res);
			}
		}

		return res;
	}

	/**
	 * Works in 16-bit words from word 1: a length word, then that many value words. Words
	 * [ver,2,10,20,1,5] give {{10,20},{5}}. A partial last row is dropped. A zero length makes the
	 * next word index an empty array and throw, which readConfig turns into null.
	 */
	public static short[][] byteToShorts(byte[] mbyte) {

		short[][] res = null;
		if (mbyte != null) {
			short[] eff_shorti = null;
			Vector vector = new Vector();
			int n = 0;
			int i = 1;
			for (; i < mbyte.length / 2; i++) {
				if (eff_shorti == null) {
					int len = bytesToShort(mbyte, i * 2);
					eff_shorti = new short[len];
				} else {
					eff_shorti[n] = bytesToShort(mbyte, i * 2);
					n++;
					if (n == eff_shorti.length) {
						n = 0;
						vector.addElement(eff_shorti);
						eff_shorti = null;
					}
				}
			}

			if (vector.size() > 0) {
				res = new short[vector.size()][];
				for (i = 0; i < vector.size(); i++) {
					res[i] = (short[]) vector.elementAt(i);
				}
			}
		}

		return res;
	}

	/**
	 * Bytes 0-1 are skipped, bytes 2-3 hold the string count, then each string is a 2-byte length
	 * plus its encoded bytes. Extra strings beyond the count throw and give null; fewer leave
	 * trailing nulls in the array.
	 */
	public static String[] readStringConfig(byte[] mbtye) {
		String[] res = null;
		try {
			// 前两个字节跳过，之后是字符串数量
			int n = 2;
			int len = bytesToShort(mbtye, n);
			n += 2;

			res = new String[len];
			int index = 0;
			while (n < mbtye.length) {
				len = bytesToShort(mbtye, n);
				n += 2;
				res[index++] = Pub.decodeUTF(mbtye, n, len);
				n += len;
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = null;
		}
		return res;
	}

	/**
	 * Big-endian 4-byte int: bytes 00 00 01 02 give 258.
	 */
	private static int getInt(byte[] bb, int index) {
		return ((bb[index + 0] & 0xff) << 24) | ((bb[index + 1] & 0xff) << 16) | ((bb[index + 2] & 0xff) << 8)
				| ((bb[index + 3] & 0xff) << 0);
	}

	public static String[] readStringConfig(String fname) {
		String[] res = null;
		byte[] mbtye = ReadBytes(fname, false);
		res = readStringConfig(mbtye);

		return res;
	}

	/**
	 * Only the low byte is masked, so the high byte keeps its sign: FF FE gives -2, 01 02 gives
	 * 258.
	 */
	private static short bytesToShort(byte[] mbtye, int offset) {
		int m = mbtye[offset++];
		int n = mbtye[offset++] & 0xFF;

		int data = (m << 8) | n;
		return (short) data;
	}

	public static void addUTF_RMSStore(String name, String data) {
		add_RMSStore(name, Pub.encodeUTF(data));
	}

	public static String getUTF_RMSStore(String name) {
		return get_RMSStore(name, true);
	}

	public static String get_RMSStore(String name) {
		return get_RMSStore(name, false);
	}

	/**
	 * The stored bytes are decoded with Pub.decodeUTF; the result is null when the file cannot be
	 * read.
	 */
	private static String get_RMSStore(String name, boolean isUTF) {
		String res = null;
		byte[] bytes = get_RMSStoreBytes(name);
		if (bytes != null) {
			res = Pub.decodeUTF(bytes);
		}
		return res;
	}

	/**
	 * Writes data as the whole content of an app-private file; MODE_PRIVATE replaces any earlier
	 * content. Errors are printed, not thrown.
	 */
	public static void add_RMSStore(String name, byte[] data) {
		FileOutputStream rms = null;
		try {
			rms = MyMIDlet.instance.openFileOutput(name, Context.MODE_PRIVATE);

			rms.write(data);
			rms.flush();
			rms.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (rms != null) {
				try {
					rms.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Reads the whole file in one call. A missing file leaves b null, and an IOException sets it
	 * to null.
	 */
	public static byte[] get_RMSStoreBytes(String name) {
		byte[] b = null;
		FileInputStream rms = null;
		try {
			rms = MyMIDlet.instance.openFileInput(name);
			int n = rms.available();
			b = new byte[n];
			rms.read(b);
			rms.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			b = null;
		} finally {
			if (rms != null) {
				try {
					rms.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return b;
	}

	public static void delete_RMSStore(String name) {
		MyMIDlet.instance.deleteFile(name);
	}

	/**
	 * Each stored record is an id byte, a type byte, 4 skipped bytes, a 4-byte data length and the
	 * data. The output element is the type byte followed by the data, so a 6-byte payload becomes
	 * a 7-byte array. The id is read but not kept.
	 */
	public static Vector readFileData(String fileName) {
		Vector vect = new Vector();

		// 存储格式: id字节 + 类型字节 + 4字节(跳过) + 数据长度int + 数据
		byte[] bytes = loadFile(fileName);

		int n = 0;
		// A missing file makes loadFile return null, and bytes.length then throws a
		// NullPointerException to the caller.
		while (n < bytes.length) {

			byte idInt = bytes[n++];
			int typeIndex = n;
			byte dataType = bytes[n++];
			Pub.getInt(bytes, n);
			n += 4; // 先跳过size
			int byteLen = Pub.getInt(bytes, n);
			n += 4;

			byte[] vv;

			if (dataType == 5)
				vv = new byte[byteLen + 1];
			else
				vv = new byte[byteLen + 1];
			// 第一个字节存放类型
			System.arraycopy(bytes, typeIndex, vv, 0, 1);

			if (dataType == 5)
				System.arraycopy(bytes, n, vv, 1, byteLen);
			else
				System.arraycopy(bytes, n, vv, 1, byteLen);
			n += byteLen;
			vect.addElement(vv);
		}
		return vect;
	}

	/**
	 * Takes one record from readFileData and switches on its first byte: 0 gives strings, 1 bytes,
	 * 2 shorts, 3 ints, 4 longs, 5 CommData rows, and any other type gives null. A null record
	 * also gives null.
	 */
	public static Object getFileData(byte[] dat) {
		if (dat == null)
			return null;
		int currIndex = 0;
		byte dataType = dat[currIndex++];
		byte rowTypeLen = 0;
		CommData[] comDats = null;
		// Type 5 header: the number of fields per row, then the row count, each one signed byte.
		if (dataType == 5) {
			rowTypeLen = dat[currIndex++];
			comDats = new CommData[dat[currIndex++]];
		}
		Vector items = new Vector();
		if (dataType == 5) {
			if (comDats != null)
				for (int i = 0; i < comDats.length; i++) {
					comDats[i] = new CommData();
					items.removeAllElements();
					for (int m = 0; m < rowTypeLen; m++) {
						// Each field's dataLen includes its own 2-byte type word, so the data
						// takes dataLen - 2 bytes. A short field with dataLen 6 holds 2 shorts.
						short dataLen = Pub.bytesToShort(dat, currIndex);
						currIndex += 2;
						short rowType = Pub.bytesToShort(dat, currIndex);
						currIndex += 2;
						// Within one row each type has its own CommData array, so a second field
						// of the same type replaces the first.
						if (rowType == 0) {// string
							String ss = null;
							byte[] b = new byte[dataLen - 2];
							System.arraycopy(dat, currIndex, b, 0, dataLen - 2);
							currIndex += dataLen - 2;
							int q = 0;
							while (q < b.length) {
								short len = Pub.bytesToShort(b, q);
								q += 2;
								ss = Pub.decodeUTF(b, q, len);
								q += len;
								items.addElement(ss);
							}
							if ((items != null) && (!items.isEmpty())) {
								comDats[i].dat_string = new String[items.size()];
								for (int a = 0; a < items.size(); a++) {
									comDats[i].dat_string[a] = (String) items.elementAt(a);
								}
							}
						} else if (rowType == 2) {// short
							comDats[i].dat_short = new short[((dataLen - 2)) / 2];
							for (int n = 0; n < dataLen / 2 - 1; n++) {
								comDats[i].dat_short[n] = Pub.bytesToShort(dat, currIndex);
								currIndex += 2;
							}

						} else if (rowType == 1) {// byte
							comDats[i].dat_byte = new byte[dataLen - 2];
							for (int n = 0; n < comDats[i].dat_byte.length; n++) {
								comDats[i].dat_byte[n] = dat[currIndex++];
							}
						} else if (rowType == 3) {// int
							comDats[i].dat_int = new int[((dataLen - 2)) / 4];
							for (int n = 0; n < comDats[i].dat_int.length; n++) {
								comDats[i].dat_int[n] = Pub.getInt(dat, currIndex);
								currIndex += 4;
							}
						} else if (rowType == 4) {// long
							comDats[i].dat_long = new long[((dataLen - 2)) / 8];
							for (int n = 0; n < comDats[i].dat_long.length; n++) {
								comDats[i].dat_long[n] = Pub.getLong(dat, currIndex);
								currIndex += 8;
							}
						}
					}
				}
			return comDats;
		}
		// Types 0 to 4 read chunks until the end: a 2-byte length, then that many bytes, and each
		// chunk becomes one element of the result.
		if (dataType == 0) {// string
			String str = null;
			while (currIndex < dat.length) {
				short len = Pub.bytesToShort(dat, currIndex);
				currIndex += 2;
				byte[] bb = new byte[len];
				System.arraycopy(dat, currIndex, bb, 0, len);
				str = Pub.decodeUTF(bb);
				currIndex += len;
				items.addElement(str);
			}
			String[] mydata = new String[items.size()];
			for (int i = 0; i < items.size(); i++) {
				mydata[i] = (String) items.elementAt(i);
			}
			items.removeAllElements();
			return mydata;
		}
		if (dataType == 1) {// byte
			while (currIndex < dat.length) {
				short dataLen = Pub.bytesToShort(dat, currIndex);
				currIndex += 2;
				byte[] b = new byte[dataLen];
				System.arraycopy(dat, currIndex, b, 0, dataLen);
				currIndex += dataLen;
				items.addElement(b);
			}
			byte[][] mydata = new byte[items.size()][];
			for (int i = 0; i < items.size(); i++) {
				mydata[i] = (byte[]) items.elementAt(i);
			}
			items.removeAllElements();
			return mydata;
		}
		if (dataType == 2) {// short
			short[][] shorts = null;
			new CommData();
			while (currIndex < dat.length) {
				short dataLen = Pub.bytesToShort(dat, currIndex);
				currIndex += 2;
				byte[] b = new byte[dataLen];
				System.arraycopy(dat, currIndex, b, 0, dataLen);
				int ss = 0;
				// The element count is the chunk length divided by the element size: 8 bytes give
				// 4 shorts here, 2 ints for type 3 and 1 long for type 4.
				short[] eff_short = new short[b.length / 2];
				while (ss < b.length) {
					for (int i = 0; i < eff_short.length; i++) {
						eff_short[i] = Pub.bytesToShort(b, ss);
						ss += 2;
					}
				}
				currIndex += dataLen;
				items.addElement(eff_short);
			}
			shorts = new short[items.size()][];
			for (int i = 0; i < shorts.length; i++) {
				shorts[i] = (short[]) items.elementAt(i);
			}
			items.removeAllElements();
			return shorts;
		}
		if (dataType == 3) {// int
			while (currIndex < dat.length) {
				short dataLen = Pub.bytesToShort(dat, currIndex);
				currIndex += 2;
				byte[] b = new byte[dataLen];
				System.arraycopy(dat, currIndex, b, 0, dataLen);
				int ss = 0;
				int[] eff_int = new int[b.length / 4];
				while (ss < b.length) {
					for (int i = 0; i < eff_int.length; i++) {
						eff_int[i] = Pub.getInt(b, ss);
						ss += 4;
					}
				}
				currIndex += dataLen;
				items.addElement(eff_int);
			}
			int[][] ints = new int[items.size()][];
			for (int i = 0; i < items.size(); i++) {
				ints[i] = (int[]) items.elementAt(i);
			}
			items.removeAllElements();
			return ints;
		}
		if (dataType == 4) {// long
			while (currIndex < dat.length) {
				short dataLen = Pub.bytesToShort(dat, currIndex);
				currIndex += 2;
				byte[] b = new byte[dataLen];
				System.arraycopy(dat, currIndex, b, 0, dataLen);
				int ss = 0;
				long[] eff_long = new long[b.length / 8];
				while (ss < b.length) {
					for (int i = 0; i < eff_long.length; i++) {
						eff_long[i] = Pub.getLong(b, ss);
						ss += 8;
					}
				}
				currIndex += dataLen;
				items.addElement(eff_long);
			}
			long[][] longs = new long[items.size()][];
			for (int i = 0; i < items.size(); i++) {
				longs[i] = (long[]) items.elementAt(i);
			}
			items.removeAllElements();
			return longs;
		}
		return null;
	}
}
